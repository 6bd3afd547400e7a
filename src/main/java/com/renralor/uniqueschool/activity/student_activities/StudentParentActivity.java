/*
 * Shows the class activities for one student as a read-only list. The list and detail flow match
 * the teacher screen, but the add button is hidden and the request is keyed by the class id and
 * roll number passed in the intent. onCreate reads those extras, sets up the toolbar, views and
 * list, then starts the request. The response replaces activityList and attaches a new
 * ActivityListAdapter. Row taps read that field and open ClassDetailActivity with the row's title,
 * description and raw image string.
 */
package com.renralor.uniqueschool.activity.student_activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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
import com.renralor.uniqueschool.adapter.ActivityListAdapter;
import com.renralor.uniqueschool.helper.RecyclerTouchListener;
import com.renralor.uniqueschool.model.ClassesActivty;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StudentParentActivity extends AppCompatActivity {
    /**
     * Same string as StudentActivity's TAG, so the log lines and the queued request from both
     * screens carry the same tag.
     */
    private static String TAG = "StudentActivity";
    Context context;
    RecyclerView recyclerView;
    SessionManager sessionManager;
    FloatingActionButton fbAdd;
    FrameLayout loaderLayout;
    ActivityListAdapter activityListAdapter;
    /**
     * Starts empty so the click handler has a non-null list before any response arrives.
     */
    private List<ClassesActivty> activityList=new ArrayList<>();
    String classId,rollNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        // Must be read before hitActivityListAPI, which sends them; a missing extra is sent as
        // null.
        classId=getIntent().getStringExtra("class_id");
        rollNo=getIntent().getStringExtra("roll_no");
        initToolBar();
        initializeViews();
        setUpRecyclerView();
        hitActivityListAPI();
        fbAdd=findViewById(R.id.fbAdd);
        // The button comes from the activity_class layout shared with the teacher screen, so it is
        // hidden here rather than left out.
        fbAdd.setVisibility(View.GONE);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Values are passed to the detail activity
                ClassesActivty classActivity = activityList.get(position);
                String title=classActivity.getTitle();
                String desc=classActivity.getDescription();
                // Passed unchanged; ClassDetailActivity splits it on commas into image URLs.
                String imageList=classActivity.getImage();

                Intent intent=new Intent(context,ClassDetailActivity.class);
                intent.putExtra("title",title);
                intent.putExtra("desc",desc);
                intent.putExtra("imageList",imageList);
                startActivity(intent);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }
    /**
     * This method initializes the tool bar
     */
    public void initToolBar() {
        Toolbar toolBar = findViewById(R.id.abMain);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Activities");
    }
    public void initializeViews(){
        context = getApplicationContext();
        sessionManager =new SessionManager(context);
        recyclerView = findViewById(R.id.recycler_view);
        loaderLayout = findViewById(R.id.loader);

    }
    public void setUpRecyclerView(){

        recyclerView.setHasFixedSize(true);
        // Rows are laid out in a single vertical list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    public void hitActivityListAPI(){
        // When offline, only a toast is shown, the request is not made and the list stays empty.
        if (Utils.isConnectedToInternet(this)) {
            showLoaderLayout();
            // Unlike the teacher screen, the first and third arguments carry classId and rollNo
            // and the second is empty.
            StringRequest strRequest = VolleyPostRequests.getActivityListVolley(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(final String result) {
                    // Switched before parsing, so a body that fails to parse still leaves the
                    // empty list showing instead of the loader.
                    showContentLayout();
                    Log.e(TAG, "response:" + result);
                    Gson gson = new GsonBuilder().create();
                    List<ClassesActivty> activityList = new ArrayList<>();
                    // The body must be a JSON array of ClassesActivty; any other body, or an empty
                    // one (fromJson gives null), leaves the list empty. The result is fixed-size.
                    try {
                        activityList = Arrays.asList(gson.fromJson(result, ClassesActivty[].class));
                    } catch (JsonSyntaxException | NullPointerException e) {
                        Log.e(TAG, "not an activity list: " + result);
                    }
                    // Qualified with StudentParentActivity.this because the local list shadows the
                    // field that the click handler reads.
                    StudentParentActivity.this.activityList = activityList;
                    // A new adapter is built for each response instead of refreshing the old one.
                    activityListAdapter = new ActivityListAdapter(context,activityList);
                    recyclerView.setAdapter(activityListAdapter);


                }
            },classId,"",rollNo);
            VolleySingleton.getInstance(context).addRequestToQueue(strRequest, TAG);
        } else {
            Utils.showToast(StudentParentActivity.this, getString(R.string.no_internet_msg));
        }

    }

    /**
     * The loader and the list are never visible together; this method and showContentLayout switch
     * between them.
     */
    public void showLoaderLayout(){
        loaderLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void showContentLayout(){
        recyclerView.setVisibility(View.VISIBLE);
        loaderLayout.setVisibility(View.GONE);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in initToolBar acts as back and consumes the event.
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

}
