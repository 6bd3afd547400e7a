/*
 * Shows a screen with the base layout and a toolbar titled "Add marks" whose Up button returns to
 * the previous screen; it loads no data and adds no menu items of its own.
 */
package com.renralor.uniqueschool.activity.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import com.renralor.uniqueschool.R;

public class AddTestMarksActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        initToolBar();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // No menu is inflated here; the superclass result decides whether a menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        // The Up arrow is drawn with the app icon instead of the default arrow, but it still
        // reports android.R.id.home, which onOptionsItemSelected handles.
        ab.setHomeAsUpIndicator(R.drawable.ic_unique_school);
        ab.setTitle("Add marks");
        ab.setCustomView(getLayoutInflater().inflate(R.layout.appbar, null), new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves exactly like the system Back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
