/*
 * Shows the academic planning menu. It fetches a list of Planning entries through Volley, parses
 * the JSON with Gson and hands the result to a PlanningListAdapter, with a loader covering the
 * list until the reply arrives. A tap is routed by row position alone: the first row opens
 * HolidaysActivity and the second opens ActivitiesActivity. What each row opens therefore depends
 * on its place in the server list, not on its content.
 */
package com.renralor.uniqueschool.activity.academic_planning;

import android.content.Context;
import android.content.Intent;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.PlanningListAdapter;
import com.renralor.uniqueschool.helper.RecyclerTouchListener;
import com.renralor.uniqueschool.model.Planning;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AcademicPlanning extends AppCompatActivity {
    private static String TAG = "AcademicPlanning";
    SessionManager sessionManager;
    /**
     * Replaced with the freshly parsed list each time a reply arrives.
     */
    private List<Planning> planningList = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Application context set in initializeViews; it is used for the session, the adapter and the
     * request queue.
     */
    Context context;
    PlanningListAdapter planningListAdapter;
    FrameLayout loaderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academic_planning);
        // The order matters: initializeViews sets context and the views that setUpRecyclerView and
        // hitPlanningApi use.
        initToolBar();
        initializeViews();
        setUpRecyclerView();
        hitPlanningApi();

    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Academic Planning");
    }

    public void initializeViews() {
        context = getApplicationContext();
        sessionManager = new SessionManager(context);
        recyclerView = findViewById(R.id.recycler_view);
        loaderLayout = findViewById(R.id.loader);
    }

    public void setUpRecyclerView() {
        // Adapter changes do not change the RecyclerView's own size, so it can skip a full
        // relayout when the adapter is replaced.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Taps are caught by a touch listener on the RecyclerView, not by the adapter, and pass on
        // only the row position.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Intent intent;
                // Only positions 0 and 1 have a target; taps on any other row do nothing.
                switch (position) {
                    case 0:
                        intent = new Intent(getApplicationContext(), HolidaysActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(getApplicationContext(), ActivitiesActivity.class);
                        startActivity(intent);
                        break;

                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

    }

    /**
     * Loads the planning list. Without a connection it shows a toast, and since the loader is
     * never shown the list view keeps its initial state.
     */
    public void hitPlanningApi() {
        if (Utils.isConnectedToInternet(this)) {
            showLoaderLayout();
            StringRequest planningListVolley = VolleyPostRequests.getPlanningListVolley(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String response) {
                    // The content is shown before parsing, so even an unparseable reply removes
                    // the loader.
                    showContentLayout();
                    Log.e(TAG, "response:" + response);

                    Gson gson = new GsonBuilder().create();
                    List<Planning> plannings = new ArrayList<>();
                    // Any body but a JSON array, or an empty one, leaves the list empty.
                    try {
                        // Arrays.asList wraps the parsed array in a fixed-size list, so a reply
                        // with three objects gives three rows, and adding to this list would
                        // throw.
                        plannings = Arrays.asList(gson.fromJson(response, Planning[].class));
                    } catch (JsonSyntaxException | NullPointerException e) {
                        Log.e(TAG, "not a planning list: " + response);
                    }
                    planningList = plannings;
                    // A new adapter is built for each reply instead of updating the old one.
                    planningListAdapter = new PlanningListAdapter(context, plannings);
                    recyclerView.setAdapter(planningListAdapter);
                }
            });
            // Queued in the shared Volley queue under the tag "AcademicPlanning".
            VolleySingleton.getInstance(context).addRequestToQueue(planningListVolley, TAG);
        } else {
            Utils.showToast(this, getString(R.string.no_internet_msg));
        }
    }

    /**
     * showLoaderLayout and showContentLayout always switch both views together, so only one of the
     * loader and the list is visible at a time.
     */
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
        // The toolbar's up arrow behaves the same as the back key.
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
}
