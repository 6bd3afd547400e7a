/*
 * Shows one student's details as swipeable tabs, built from the intent extras that opened the
 * screen. onCreate sets up the toolbar and copies the extras into static fields. setupViewPager
 * then chooses the tab set from the activity extra and installs a fresh adapter on the ViewPager,
 * and only after that is the TabLayout bound to it. ViewPagerAdapter keeps fragments and their
 * titles in two parallel lists filled by addFrag.
 */
package com.renralor.uniqueschool.activity.stats;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.fragment.AttendanceFragment;
import com.renralor.uniqueschool.fragment.BehaviourFragment;
import com.renralor.uniqueschool.fragment.FirstFragment;
import com.renralor.uniqueschool.fragment.HomeworkFragment;
import com.renralor.uniqueschool.fragment.ParentBehaviourFragment;
import com.renralor.uniqueschool.fragment.ParentRemarksFragment;
import com.renralor.uniqueschool.fragment.ParentShowResultFragment;
import com.renralor.uniqueschool.fragment.ParentTestFragment;
import com.renralor.uniqueschool.fragment.RemarksFragment;
import com.renralor.uniqueschool.fragment.ShowResultFragment;
import com.renralor.uniqueschool.fragment.TestFragment;

import java.util.ArrayList;
import java.util.List;

public class StudentStatsActivity extends AppCompatActivity {

    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager viewPager;

    /**
     * Static, so these hold the extras of the most recent getBundleData call and can be read
     * without an instance of the activity; each later StudentStatsActivity overwrites them.
     */
    public static String classId, studentId, rollNo, gender, activity, className, classNameForSub, login_with;

    public static StudentStatsActivity getInstance() {
        return new StudentStatsActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dummy_viewpager);
        initToolBar();
        // Must run before setupViewPager, which reads activity and className from the fields
        // filled here.
        getBundleData();

        Log.e("rollnumber of studnet", rollNo);

        // setupViewPager below replaces this adapter with one of its own, so the pages shown come
        // from that one.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(viewPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Needs viewPager to be found first, since it sets its adapter on it; the TabLayout is
        // bound afterwards so its tabs take their titles from the final adapter.
        setupViewPager();
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Any extra missing from the intent leaves its field null.
     */
    public void getBundleData() {
        rollNo = getIntent().getStringExtra("roll_no");
        classId = getIntent().getStringExtra("class_id");
        studentId = getIntent().getStringExtra("student_id");
        activity = getIntent().getStringExtra("activity");
        className = getIntent().getStringExtra("class_name");
        classNameForSub = getIntent().getStringExtra("class_name_sub");
        login_with = getIntent().getStringExtra("login_with");
        gender = getIntent().getStringExtra("gender");
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Student Details");
    }

    /**
     * Personal is always the first tab. The parent flow adds four more tabs, its Result last; any
     * other flow adds five, and from "StatsActivity" the teacher's Result tab goes last. The
     * activity extra must be present, because equals on null throws.
     */
    public void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new FirstFragment(), "Personal");


        if (activity.equals("ParentDashBoardActivity")) {
            adapter.addFrag(new ParentBehaviourFragment(), "Behaviour");
            adapter.addFrag(new ParentRemarksFragment(), "Remarks");
            adapter.addFrag(new ParentTestFragment(), "Test Report");
            adapter.addFrag(new ParentShowResultFragment(), "Result");
        } else {
            adapter.addFrag(new HomeworkFragment(), "Homework");
            adapter.addFrag(new AttendanceFragment(), "Attendance");
            adapter.addFrag(new BehaviourFragment(), "Behaviour");
            adapter.addFrag(new RemarksFragment(), "Remarks");
            adapter.addFrag(new TestFragment(), "Test Report");
        }


        if (activity.equals("ParentDashBoardActivity")) {

            Toast.makeText(this, studentId, Toast.LENGTH_SHORT).show();

            if (className.contains("11")) {
                // For 11 class

            } else if (className.contains("12")) {
                // For 12 class

            }
        }
        Log.e("actvityNaame", activity);
        // Checked apart from the branch above so the teacher Result tab lands after Test Report;
        // an activity value other than these two gets no Result tab.
        if (activity.equals("StatsActivity")) {
            adapter.addFrag(new ShowResultFragment(), "Result");
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds fragments and titles in two lists that addFrag keeps in step, so index i of each
     * describes the same page.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a page only when the FragmentManager holds no fragment
            // for that position, so the instance stored here is used the first time the page is
            // built.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Pages appear in the order they are added; setupViewPager adds all of them before handing
         * the adapter to the ViewPager.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager that every page has moved, so on
            // notifyDataSetChanged it drops and rebuilds all pages instead of keeping the old
            // ones.
            return POSITION_NONE;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
