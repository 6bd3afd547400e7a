/*
 * Loads a list of holidays from the server and shows it in a scrolling list positioned at the
 * first holiday after today. onCreate sets up the toolbar and views, keeps today's date and a
 * day-month-year formatter in static fields, and then sends the request. The callback converts
 * each holiday date into that format, compares it with today through isDateAfter and builds the
 * adapter once every entry has been read. The request is sent once, from onCreate.
 */
package com.renralor.uniqueschool.activity.academic_planning;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.HolidayListAdapter;
import com.renralor.uniqueschool.helper.RecyclerTouchListener;
import com.renralor.uniqueschool.model.Holiday;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolidaysActivity extends AppCompatActivity {

    Context context;
    RecyclerView recyclerView;
    SessionManager sessionManager;
    LinearLayoutManager llm;
    HolidayListAdapter holidayListAdapter;
    FrameLayout loaderLayout;

    private List<Holiday> holidayList = new ArrayList<>();
    private static String TAG = "AcademicPlanning";
    public static String currentDate = "";
    public static SimpleDateFormat sdf;
    /**
     * Set when the first future holiday is found, so later entries in the same response do not
     * move the scroll position again.
     */
    boolean first = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holidays);
        initToolBar();
        initializeViews();
        // Must run before hitHolidaysApi, because it creates the static sdf used to format dates
        // in the response and by isDateAfter.
        getCurrentDate();
        setUpRecyclerView();
        hitHolidaysApi();
    }


    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Holidays");
    }

    public void initializeViews() {
        context = getApplicationContext();
        sessionManager = new SessionManager(context);
        recyclerView = findViewById(R.id.recycler_view);
        loaderLayout = findViewById(R.id.loader);

    }

    public void setUpRecyclerView() {
        recyclerView.setHasFixedSize(true);
        llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // apply click listener
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    public void hitHolidaysApi()
    {
        // The loader hides the list until a response arrives; the callback shows the list before
        // parsing, so it appears even if parsing fails.
        showLoaderLayout();

        StringRequest stringRequest = VolleyPostRequests.getHolidaysListVolley(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                showContentLayout();
                try {
                    JSONArray jsArray = new JSONArray(response);
                    for(int i =0 ; i<jsArray.length() ;i++)
                    {
                        JSONObject object = jsArray.getJSONObject(i);
                        String title = object.getString("title");
                        // java.sql.Date.valueOf accepts only year-month-day text and throws
                        // IllegalArgumentException for anything else, which the JSONException
                        // handler below does not catch. The date is then reformatted to
                        // day-month-year for display and comparison.
                        String holiday_date = sdf.format(java.sql.Date.valueOf(object.getString("holiday_date")));

                        // The comparison is strict, so a holiday dated today does not count.
                        // holidayList.size() equals i here because the list starts empty and gains
                        // one item per earlier entry, so the pixel offset passed is i.
                        if(isDateAfter(holiday_date,currentDate) && !first) {
                            first = true;
                            llm.scrollToPositionWithOffset(i, holidayList.size());
                        }

                        Holiday holiday = new Holiday(title,holiday_date);
                        holidayList.add(holiday);
                    }
                    // The adapter is set only after the loop, so a JSON error partway through
                    // leaves the earlier items in holidayList with no adapter attached.
                    holidayListAdapter = new HolidayListAdapter(context,holidayList);
                    recyclerView.setAdapter(holidayListAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }
    public void showLoaderLayout(){
        loaderLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Both fields are static and replaced on every call. Comparing holiday dates against
     * currentDate works because both strings come from the same pattern.
     */
    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        currentDate = sdf.format(c.getTime());
        return currentDate;
    }

    public void showContentLayout(){
        recyclerView.setVisibility(View.VISIBLE);
        loaderLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Parses both strings with the shared sdf and reports whether the first is strictly later. If
     * either string fails to parse, the method returns false, and a holiday dated today or earlier
     * also gives false.
     */
    public static boolean isDateAfter(String dateOne, String dateTwo) {
        boolean isAfter = false;
        try {
            Date date1 = sdf.parse(dateOne);
            Date date2 = sdf.parse(dateTwo);
            isAfter=date1.after(date2);

        } catch (ParseException pe) {
            pe.getMessage();
        }

        return isAfter;

    }
}
