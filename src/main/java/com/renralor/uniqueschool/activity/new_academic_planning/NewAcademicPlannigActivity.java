/*
 * Loads the academic planning items for the class name passed in the launching intent and shows
 * them as a vertical list with dividers. onCreate sets up the toolbar, looks up the views,
 * configures the RecyclerView and then requests the data. initializeViews must run before
 * setUpRecyclerView and hitPlanningApi, because they use the view fields and context it assigns.
 * While the request is pending, the loader frame replaces the list. On success the body is parsed
 * into Planning objects and a new adapter is attached. Without connectivity only a toast is shown,
 * and the loader never appears.
 */
package com.renralor.uniqueschool.activity.new_academic_planning;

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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.Planning;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewAcademicPlannigActivity extends AppCompatActivity {
    /**
     * Used both as the log tag and as the tag the request is queued under.
     */
    private static String TAG = "AcademicPlanning";
    Context context;
    RecyclerView recyclerView;
    SessionManager sessionManager;
    NewPlanningListAdapter planningListAdapter;
    FrameLayout loaderLayout;
    /**
     * Starts empty and is replaced as a whole on each successful response, never edited in place.
     */
    private List<Planning> planningList = new ArrayList<>();
    /**
     * Taken from the "class_name" extra, so it is null when the extra is absent, and it is
     * forwarded unchanged to the request builder.
     */
    String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_academic_plannig);

        // Read before hitPlanningApi runs, because that method passes it into the request.
        className = getIntent().getStringExtra("class_name");

        initToolBar();
        initializeViews();
        setUpRecyclerView();
        hitPlanningApi();
    }

    /**
     * init the custom toolbar
     */
    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // The up arrow enabled here comes back as android.R.id.home in onOptionsItemSelected.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Academic Planning");
    }

    /**
     * Intialize the all views
     */
    public void initializeViews() {
        // The application context, not the activity, is what the session, the request, the queue
        // and the adapter receive.
        context = getApplicationContext();
        sessionManager = new SessionManager(context);
        recyclerView = findViewById(R.id.recycler_view);
        loaderLayout = findViewById(R.id.loader);
    }

    /**
     * set up the all views of recyclerview
     */
    public void setUpRecyclerView() {
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // Draws a divider line between consecutive rows of the vertical list.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Used for getting the summary and detail list of Academic Planning using volley
     */
    public void hitPlanningApi() {
        // When offline, no loader is shown, no request is made and no adapter is ever set, so the
        // screen stays blank apart from the toast.
        if (Utils.isConnectedToInternet(NewAcademicPlannigActivity.this)) {
            showLoaderLayout();
            StringRequest stringRequest = VolleyPostRequests.getAcademicsListVolley(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String response) {
                    // The loader is hidden before parsing, so even an unparsable body ends on the
                    // list view, just with no rows.
                    showContentLayout();
                    Log.e(TAG, "response:" + response);

                    Gson gson = new GsonBuilder().create();
                    List<Planning> listResponse = new ArrayList<>();
                    // The body must be a JSON array, with each element becoming one Planning; any
                    // other body, or an empty one, leaves the list empty. Arrays.asList returns a
                    // fixed-size list, so adding or removing items throws
                    // UnsupportedOperationException.
                    try {
                        listResponse = Arrays.asList(gson.fromJson(response, Planning[].class));
                    } catch (JsonSyntaxException | NullPointerException e) {
                        Log.e(TAG, "not a planning list: " + response);
                    }

                    // The field and the new adapter share this one fixed-size list, and the
                    // adapter reads rows from it by position.
                    planningList = listResponse;
                    // A new adapter is built for each response rather than notifying an existing
                    // one.
                    planningListAdapter = new NewPlanningListAdapter(context, planningList);
                    recyclerView.setAdapter(planningListAdapter);

                }
            }, className);
            // The request built above is queued on the shared Volley singleton under TAG.
            VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
        } else {
            Utils.showToast(NewAcademicPlannigActivity.this, getString(R.string.no_internet_msg));
        }
    }

    /**
     * making the layout visiblity gone
     */
    public void showLoaderLayout() {
        // Hides the list with GONE, so it takes no space while the loader frame is shown.
        loaderLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * making the layout visiblity visible
     */
    public void showContentLayout() {
        recyclerView.setVisibility(View.VISIBLE);
        loaderLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Treats the toolbar's up arrow like the system back button.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
