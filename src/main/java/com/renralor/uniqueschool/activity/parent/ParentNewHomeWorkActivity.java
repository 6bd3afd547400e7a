/*
 * Shows two tabs for a child's homework, built from the launching intent's extras. "Given" is
 * built from the class name; "Checked" is built from the first subject, the class id and the roll
 * number.
 */
package com.renralor.uniqueschool.activity.parent;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.fragment.HomeworkCheckedFragment;
import com.renralor.uniqueschool.fragment.HomeworkGivenFragment;

/**
 * A parent's view of the child's homework: the homework given to the class, and the child's
 * checked homework by subject.
 */
public class ParentNewHomeWorkActivity extends AppCompatActivity {
    /**
     * Set from each launching intent. It is public and static, so it holds the subjects of the
     * last launch, or null when that intent lacked the extra.
     */
    public static CharSequence[] subject_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dummy_viewpager);
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Homework");

        String className = getIntent().getStringExtra("class_name");
        String classId = getIntent().getStringExtra("class_id");
        String rollNo = getIntent().getStringExtra("roll_no");
        subject_list = getIntent().getCharSequenceArrayExtra("subject_list");
        // Falls back to an empty subject when the array is missing or empty; {"Maths", "Science"}
        // gives "Maths".
        String subject = subject_list != null && subject_list.length > 0 ? subject_list[0].toString() : "";

        // Tabs take their titles from addFrag and appear in the order they are added.
        StudentStatsActivity.ViewPagerAdapter adapter = new StudentStatsActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new HomeworkGivenFragment(className), "Given");
        adapter.addFrag(new HomeworkCheckedFragment(subject, classId, rollNo), "Checked");
        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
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
