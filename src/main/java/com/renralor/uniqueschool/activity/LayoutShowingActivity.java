/*
 * Shows the trying_behaviour layout as this activity's whole screen, without looking up any views
 * or keeping any state.
 */
package com.renralor.uniqueschool.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.renralor.uniqueschool.R;

public class LayoutShowingActivity extends AppCompatActivity{

    private static final String TAG = LayoutShowingActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trying_behaviour);
    }
}
