/*
 * Inflates the fragment_second layout and returns it with no further setup; each onCreateView call
 * inflates a new view.
 */
package com.renralor.uniqueschool.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renralor.uniqueschool.R;

public class SecondFragment extends Fragment {
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_second, container, false);
        return view;
    }
}
