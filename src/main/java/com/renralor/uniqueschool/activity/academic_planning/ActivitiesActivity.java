/*
 * Lists school activities with their dates and scrolls to the first one after today. onCreate
 * formats today with the static sdf before sending the request, because the reply handler
 * reformats each date with that same sdf and compares it with currentDate through isDateAfter. The
 * reply is a JSON array read with org.json. Each item's date is turned into dd-MM-yyyy text and
 * stored with its name, then the whole list goes to an ActivitiesListAdapter.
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
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.ActivitiesListAdapter;
import com.renralor.uniqueschool.model.Activities;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesActivity extends AppCompatActivity {
    private static String TAG = "AcademicPlanning";
    SessionManager sessionManager;
    /**
     * Filled by the reply handler in server order, so an index here matches the scroll target
     * index.
     */
    private List<Activities> activitiesList = new ArrayList<>();
    RecyclerView recyclerView;
    Context context;
    ActivitiesListAdapter activitiesListAdapter;
    LinearLayoutManager llm;
    FrameLayout loaderLayout;
    /**
     * Shared dd-MM-yyyy format, null until getCurrentDate runs; both the reply handler and
     * isDateAfter depend on it.
     */
    public static SimpleDateFormat sdf;
    /**
     * Today as dd-MM-yyyy text, set by getCurrentDate. Comparing against it ignores the time of
     * day.
     */
    public static String currentDate = "";
    /**
     * Becomes true after the first scroll, so later future activities do not move the list again.
     */
    boolean first = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the holidays layout, which provides the abMain, recycler_view and loader ids read
        // below.
        setContentView(R.layout.activity_holidays);
        initToolBar();
        initializeViews();
        // Must run before hitActivitiesApi, so that sdf and currentDate exist when the reply is
        // parsed.
        getCurrentDate();
        setUpRecyclerView();
        hitActivitiesApi();
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Activities");
    }

    public void initializeViews() {
        context = getApplicationContext();
        sessionManager = new SessionManager(context);
        recyclerView = findViewById(R.id.recycler_view);
        loaderLayout = findViewById(R.id.loader);
    }

    public void setUpRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // Kept in a field because the reply handler scrolls through it.
        llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Shows the loader, sends the request, and on reply swaps the loader for the parsed list.
     */
    public void hitActivitiesApi() {
        showLoaderLayout();
        StringRequest activitiesListVolley = VolleyPostRequests.getActivitiesListVolley(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                showContentLayout();
                try {
                    // A body that is not a JSON array, or an item without activity_name or date,
                    // throws JSONException. Parsing then stops and no adapter is set, so the
                    // screen stays empty even for items already read.
                    JSONArray activitiesArray = new JSONArray(response);
                    Activities activities;
                    for (int i = 0; i < activitiesArray.length(); i++) {
                        JSONObject jsonObj = activitiesArray.getJSONObject(i);
                        String activity_name = jsonObj.getString("activity_name");
                        // java.sql.Date.valueOf reads year-month-day text, and sdf writes it back
                        // day first, so the date shown and compared is dd-MM-yyyy.
                        String date = sdf.format(Date.valueOf(jsonObj.getString("date")));

                        // Scroll once to the first activity that lies after today
                        if (isDateAfter(date, currentDate)) {
                            if (!first) {
                                first = true;
                                // Shows the index found, such as "Position3".
                                Toast.makeText(context, "Position" + i, Toast.LENGTH_SHORT).show();
                                // The scroll is recorded before the adapter is set below and takes
                                // effect on the next layout. The offset is activitiesList.size(),
                                // which equals i here because item i is not added yet, so the
                                // fourth item scrolls to index 3 with a 3 pixel offset.
                                llm.scrollToPositionWithOffset(i, activitiesList.size());
                            }
                        }
                        activities = new Activities(activity_name, date);
                        activitiesList.add(activities);
                    }
                    // The adapter receives the list only after every item has been read.
                    activitiesListAdapter = new ActivitiesListAdapter(context, activitiesList);
                    recyclerView.setAdapter(activitiesListAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(activitiesListVolley, TAG);
    }

    public void showLoaderLayout() {
        loaderLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Creates sdf with the pattern dd-MM-yyyy, stores today in that format in currentDate, and
     * returns it; each call replaces both statics.
     */
    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        currentDate = sdf.format(c.getTime());
        return currentDate;
    }

    public void showContentLayout() {
        recyclerView.setVisibility(View.VISIBLE);
        loaderLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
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
     * True only when dateOne is strictly later than dateTwo. Both parse to midnight of their day,
     * so an activity dated today equals currentDate and is not after it.
     */
    public static boolean isDateAfter(String dateOne, String dateTwo) {
        boolean isAfter = false;
        try {
            isAfter = sdf.parse(dateOne).after(sdf.parse(dateTwo));
        } catch (ParseException e) {
            // A parse failure is swallowed and leaves isAfter false.
            e.getMessage();
        }
        return isAfter;
    }
}
