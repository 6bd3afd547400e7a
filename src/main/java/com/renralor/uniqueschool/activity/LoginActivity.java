package com.renralor.uniqueschool.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.fragment.ParentFragment;
import com.renralor.uniqueschool.fragment.TeacherFragment;

/**
 * The launcher: teachers and parents log in on their own tab. A user still logged in is sent on
 * to their dashboard by the tab's fragment.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dummy_viewpager);
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        StudentStatsActivity.ViewPagerAdapter adapter = new StudentStatsActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new TeacherFragment(), "Teacher");
        adapter.addFrag(new ParentFragment(), "Parent");
        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
