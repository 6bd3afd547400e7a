/*
 * Hosts an AttendanceFragment under a toolbar with an up arrow, and passes the launching intent's
 * extras on as the fragment's arguments.
 */
package com.renralor.uniqueschool.activity.parent;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.fragment.AttendanceFragment;

/**
 * The child's attendance for a parent (from the dashboard or an Attendance push).
 */
public class ParentAttendanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_attendance);
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Attendance");
        // Adds the fragment only on a fresh start. After recreation, the FragmentManager restores
        // the existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            AttendanceFragment fragment = new AttendanceFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.attendance_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
