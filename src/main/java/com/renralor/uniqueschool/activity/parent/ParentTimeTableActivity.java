/*
 * Shows the timetable for the dashboard's selected class as a zoomable image and as one tab per
 * weekday from Monday to Saturday. onCreate works out today's tab index and the current time, sets
 * the title, then requests the timetable. The success callback stores the raw response in the
 * static result, builds the day tabs from it and loads each entry's image into the image view.
 * Every day fragment is constructed with the same full response string.
 */
package com.renralor.uniqueschool.activity.parent;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.fragment.FriFragment;
import com.renralor.uniqueschool.fragment.MondayFragment;
import com.renralor.uniqueschool.fragment.SaturdayFragment;
import com.renralor.uniqueschool.fragment.ThursFragment;
import com.renralor.uniqueschool.fragment.TuesdayFragment;
import com.renralor.uniqueschool.fragment.WednesdayFragment;
import com.renralor.uniqueschool.utils.TouchImageView;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParentTimeTableActivity extends AppCompatActivity {

    private String TAG = "TimeTableActivity";
    TouchImageView ivTimeTable;
    /**
     * Index of the tab to open, Monday 0 through Saturday 5.
     */
    public int pointer;
    /**
     * Static, so it is shared by every instance and outlives this activity. setupViewPager reads
     * it, so it must be assigned before the tabs are built.
     */
    public static String result="";
    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager viewPager;
    String std;
    public static String classId;
    public static String rollNo;
    Context context = this;

    /**
     * Set once in onCreate from getCurrentTime and only refreshed when the activity is created
     * again.
     */
    public static String currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timetable_viewpager);
        ivTimeTable = findViewById(R.id.imTimetable);

        getDayOfWeek();

        // Must come before initToolBar, which puts std in the title.
        std = ParentDashBoardActivity.className;

        currentTime = getCurrentTime();
        Log.e("current time :", currentTime);

        initToolBar();
        hitTimeTableApi(std);
        ivTimeTable.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                ivTimeTable.getZoomedRect();
                ivTimeTable.getCurrentZoom();
                ivTimeTable.isZoomed();

            }
        });

    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle(std + " TimeTable");
    }

    public void getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // On Sunday nothing is assigned, so pointer keeps its default of 0 and the Monday tab
        // opens. This runs before the request is sent, so setupViewPager can rely on it.
        switch (day) {
            case Calendar.MONDAY:
                pointer = 0;
                break;
            case Calendar.TUESDAY:
                pointer = 1;
                break;
            case Calendar.WEDNESDAY:
                pointer = 2;
                break;
            case Calendar.THURSDAY:
                pointer = 3;
                break;
            case Calendar.FRIDAY:
                pointer = 4;
                break;
            case Calendar.SATURDAY:
                pointer = 5;
                break;
            case Calendar.SUNDAY:
                // Current day is Sunday
                break;
        }
    }

    public String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        // Hour without a leading zero plus the AM/PM marker; 9:05 in the morning gives 9:05AM
        // under an English locale, since the marker follows the device's default locale.
        SimpleDateFormat s = new SimpleDateFormat("h:mmaa");
        return s.format(calendar.getTime());
    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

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
            // POSITION_NONE marks every page as stale on notifyDataSetChanged, so all fragments
            // are recreated rather than reused.
            return POSITION_NONE;
        }
    }

    /**
     * Needs viewPager already found and result already set. The six tabs are fixed in order Monday
     * to Saturday, matching the 0 to 5 values of pointer.
     */
    public void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new MondayFragment(result), "MONDAY");
        adapter.addFrag(new TuesdayFragment(result), "TUESDAY");
        adapter.addFrag(new WednesdayFragment(result), "WEDNESDAY");
        adapter.addFrag(new ThursFragment(result), "THURSDAY");
        adapter.addFrag(new FriFragment(result), "FRIDAY");
        adapter.addFrag(new SaturdayFragment(result), "SATURDAY");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(pointer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void hitTimeTableApi(String className) {
        if (Utils.isConnectedToInternet(this)) {

            StringRequest timeTable = VolleyPostRequests.getTimeTable(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String stringResponse) {
                    // Stored before showDayTabs because setupViewPager builds the fragments from
                    // this field.
                    result = stringResponse;
                    showDayTabs();

                    try {
                        // The response is read as a JSON array of entries each holding an image
                        // URL. Every entry loads into the same view, so the last entry's image is
                        // the one left showing. A parse error is only printed, and the tabs
                        // already built remain.
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject timeTableObject = jsonArray.getJSONObject(i);
                            String imgUrl = timeTableObject.getString("image");

                            Picasso.with(context)
                                    .load(imgUrl)
                                    .placeholder(R.drawable.unique_school)
                                    .into(ivTimeTable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, className);

            // Adding request to request queue
            VolleySingleton.getInstance(context).addRequestToQueue(timeTable, TAG);

        } else {
            Utils.showToast(this, getString(R.string.no_internet_msg));

        }
    }

    public void showDayTabs() {

        // This empty adapter is set first and then replaced by the filled one that setupViewPager
        // creates; the field keeps the empty one.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(viewPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        setupViewPager();
        // Runs after the adapter is in place so the tabs take their titles from getPageTitle.
        tabs.setupWithViewPager(viewPager);
    }
}
