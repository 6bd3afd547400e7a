/*
 * Lists the notices for the dashboard's class whose end date is still ahead. hitVolleyApi shows a
 * loader and posts the request. On success it parses the JSON array, keeps notices whose end_date
 * is later than today (both read with the shared dd-MM-yyyy format), and sets a new adapter on the
 * recycler view. The request is sent from onCreate and again from every onResume, so the list is
 * rebuilt each time the screen comes back into view.
 */
package com.renralor.uniqueschool.activity.parent;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.ViewNoticeListAdapter;
import com.renralor.uniqueschool.model.Notice;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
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

public class ParentViewNoticeActivity extends AppCompatActivity {

    private static String TAG = "NewsActivity";
    RecyclerView recyclerView;
    LinearLayoutManager llm;
    private List<Notice> noticeList;
    ViewNoticeListAdapter viewNoticeListAdapter;
    Context context;
    FloatingActionButton fabAddNotice;
    SessionManager sessionManager;
    FrameLayout loaderLayout;
    /**
     * Today's date as dd-MM-yyyy, written by getCurrentDate and compared against each notice's
     * end_date.
     */
    static String currentDate = "";
    /**
     * Shared static formatter used both for the date string and for every parse in isDateAfter.
     */
    static SimpleDateFormat sdf;
    boolean first;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_notice);
        initToolBar();
        // Sets the static sdf that isDateAfter parses with, so it must run before any response
        // arrives.
        getCurrentDate();
        initializeViews();
        setUpRecyclerView();
        hitVolleyApi();
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("View notice");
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
    }

    public void hitVolleyApi() {
        if (Utils.isConnectedToInternet(this)) {
            // The list stays hidden until a response arrives; showContentLayout in the callback
            // swaps it back.
            showLoaderLayout();
            StringRequest stringRequest = VolleyPostRequests.getNoticeListVolley(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String result) {
                    // A new list per response, so the repeated fetch from onResume replaces the
                    // notices rather than appending to them.
                    noticeList = new ArrayList<>();
                    showContentLayout();
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(result);
                        Log.e("view notice size", String.valueOf(jsonArray.length()));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String title = jsonObject.getString("title");
                            String writer_name = jsonObject.getString("name");
                            String notice_type = jsonObject.getString("notice_type");
                            String notice = jsonObject.getString("notice");
                            String end_date = jsonObject.getString("end_date");
                            // The check is strictly after, so a notice whose end_date is today is
                            // left out. A date that cannot be parsed is also left out, since
                            // isDateAfter then returns false.
                            if (isDateAfter(end_date, currentDate)) {
                                Notice noticeItem = new Notice(end_date, title, writer_name, notice_type, notice);
                                noticeList.add(noticeItem);
                            }
                        }
                        // A fresh adapter is set on every response, even when no notice passed, in
                        // which case the list shows empty.
                        viewNoticeListAdapter = new ViewNoticeListAdapter(context, noticeList);
                        recyclerView.setAdapter(viewNoticeListAdapter);

                    } catch (JSONException e) {
                        // A missing key or malformed response stops parsing. Notices read up to
                        // that point are not shown, because the adapter is only set after the
                        // loop.
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, ParentDashBoardActivity.classId, "");
            VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
        } else {
            Utils.showToast(this, getString(R.string.no_internet_msg));

        }
    }

    public void showLoaderLayout() {
        loaderLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void showContentLayout() {
        recyclerView.setVisibility(View.VISIBLE);
        loaderLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this follows onCreate's own call, so two requests go out; each response
        // replaces the list.
        hitVolleyApi();
    }

    /**
     * Also recreates sdf, and returns the same string it stores in currentDate.
     */
    public static String getCurrentDate() {
        final Calendar c = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        currentDate = sdf.format(c.getTime());
        return currentDate;
    }

    /**
     * Parses both strings as dd-MM-yyyy and reports whether the first is strictly later. For
     * example, a date one day after today gives true and today itself gives false. An unparseable
     * string is swallowed and yields false. SimpleDateFormat is lenient by default, so a day such
     * as 32 rolls over into the next month instead of failing.
     */
    public static boolean isDateAfter(String enteredDate, String otherDate) {
        boolean after = false;
        try {

            Date date1 = sdf.parse(enteredDate);
            Date date2 = sdf.parse(otherDate);
            after = date1.after(date2);
        } catch (ParseException ex) {
            ex.getMessage();
        }
        return after;
    }
}
