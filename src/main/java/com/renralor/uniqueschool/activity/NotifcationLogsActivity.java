/*
 * Shows a notification log list and marks those logs as read on the server. onCreate sets up the
 * toolbar and views, then getCurrentDate, then the RecyclerView, then queues two Volley POST
 * requests through VolleySingleton. The fetch response is a JSON array, and each object becomes a
 * NotificationLogs row whose date is reformatted into the static sdf pattern. That static sdf is
 * shared by every instance and by isDateAfter, so the date helpers depend on getCurrentDate having
 * run first.
 */
package com.renralor.uniqueschool.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;
import com.renralor.uniqueschool.adapter.NotificationLogsAdapter;
import com.renralor.uniqueschool.helper.RecyclerTouchListener;
import com.renralor.uniqueschool.model.NotificationLogs;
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

public class NotifcationLogsActivity extends AppCompatActivity {
    NotificationLogsAdapter adapter;
    LinearLayoutManager llm;
    SessionManager sessionManager;
    /**
     * Replaced with a fresh list on each successful fetch, so a second response does not append to
     * rows from the first.
     */
    private List<NotificationLogs> notificationLogsList = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Starts as the activity but is overwritten with the application context in initializeViews,
     * so both requests and the adapter receive the application context.
     */
    Context context = this;
    FrameLayout loaderLayout;
    private static String TAG = "NotifcationLogsActivity";

    /**
     * Static, so every instance and the static isDateAfter share one formatter; null until
     * getCurrentDate first assigns it the pattern dd-MM-yyyy.
     */
    public static SimpleDateFormat sdf;

    /**
     * Today's date in sdf's pattern, in the default time zone, refreshed on every getCurrentDate
     * call.
     */
    public static String currentDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the ids abMain, recycler_view and loader, which are looked up
        // below.
        setContentView(R.layout.activity_holidays);
        initToolBar();
        initializeViews();
        // Must run before hitNotificationLogsApi: it assigns the static sdf that formats each row's date,
        // and sdf has no other initialiser.
        getCurrentDate();

        // Sets the layout manager before either response can arrive and attach an adapter.
        setUpRecyclerView();
        hitNotificationLogsApi();

        // Queued right after the fetch, with no wait on it, so the two responses can arrive in
        // either order.
        hitUpdateNotificationLogsReadStatusApi();

    }




    public void hitNotificationLogsApi() {
        // Reads classId and rollNo from ParentDashBoardActivity's static fields at the moment
        // the request is built.
        StringRequest request = VolleyPostRequests.getNotificationLogsVolley(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                // Only reached on a successful response; an empty array leaves this list empty and
                // sets no adapter.
                notificationLogsList = new ArrayList<>();

                try {
                    JSONArray response = new JSONArray(result);
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject json = response.getJSONObject(i);
                        String name = json.getString("name");
                        String title = json.getString("title");
                        String message = json.getString("message");
                        // Date.valueOf accepts only the yyyy-[m]m-[d]d form, and the result is
                        // reprinted as dd-MM-yyyy.
                        String date = sdf.format(Date.valueOf(json.getString("date")));


                        NotificationLogs notificationLogs = new NotificationLogs(name, title, message, date);
                        notificationLogsList.add(notificationLogs);
                        // A new adapter over the same growing list is set on each pass, so after
                        // the last row the view shows every parsed entry.
                        adapter = new NotificationLogsAdapter(context, notificationLogsList);
                        recyclerView.setAdapter(adapter);

                    }
                } catch (JSONException e) {
                    // A missing key or malformed JSON stops the loop here; rows parsed before it
                    // stay visible through the adapter set at the last good row.
                    e.printStackTrace();
                }
            }
        }, ParentDashBoardActivity.classId, ParentDashBoardActivity.rollNo);


        // Both requests of this screen are queued under the same TAG.
        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }


    /**
     * Sends the same classId and rollNo as the fetch; its outcome changes nothing on screen and
     * failures are only logged.
     */
    public void hitUpdateNotificationLogsReadStatusApi() {
        StringRequest request = VolleyPostRequests.updateNotificationLogsReadStatusApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                try {
                    Log.e("Result",result);
                            if(result.contains("success")){

                            }


                } catch (Exception e) {
                    Log.e("error",e.getMessage());

                    e.printStackTrace();
                }
            }
        }, ParentDashBoardActivity.classId, ParentDashBoardActivity.rollNo);


        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is not null here because setSupportActionBar has just installed the
        // toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Notification Logs");
    }

    public void initializeViews() {
        context = getApplicationContext();
        sessionManager = new SessionManager(context);
        recyclerView = findViewById(R.id.recycler_view);
        loaderLayout = findViewById(R.id.loader);

    }

    public void setUpRecyclerView() {
        // Item changes do not resize the RecyclerView, so layout can skip measuring it again when
        // the adapter changes.
        recyclerView.setHasFixedSize(true);
        llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    /**
     * showLoaderLayout and showContentLayout are opposites: each makes one of the two views
     * VISIBLE and sets the other to GONE.
     */
    public void showLoaderLayout() {
        loaderLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }


    /**
     * Creates a new formatter on each call, so the static sdf always has the dd-MM-yyyy pattern
     * with the default locale.
     */
    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        currentDate = sdf.format(calendar.getTime());
        return currentDate;
    }

    public void showContentLayout() {
        recyclerView.setVisibility(View.VISIBLE);
        loaderLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow reports android.R.id.home and is handled like the back key.
            case android.R.id.home:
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
     * Parses both strings with the shared sdf, so getCurrentDate must have run first. It returns
     * true only when the first date is strictly later: day 02 against day 01 of the same month and
     * year gives true, and equal dates give false. Any unparsable input returns false.
     */
    public static boolean isDateAfter(String dateToValidate, String dateFromUser) {
        boolean isAfter = false;
        try {
            java.util.Date myDate = sdf.parse(dateToValidate);
            java.util.Date dateFromUserDate = sdf.parse(dateFromUser);
            isAfter = myDate.after(dateFromUserDate);

        } catch (ParseException e) {
            e.getMessage();
            isAfter = false;
        }
        return isAfter;
    }


}
