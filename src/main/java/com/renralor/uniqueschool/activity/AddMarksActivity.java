package com.renralor.uniqueschool.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.AddMarksAdapter;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the students of one class whose marks are still to be entered for one test. Test details
 * arrive as intent extras, are read first, and feed the toolbar, the request and the adapter. The
 * request is a POST through the shared Volley queue. Its JSON response is parsed into `Student`
 * objects. A non-empty result gets an `AddMarksAdapter` carrying all test details, while an empty
 * one swaps the list for a text view. Nothing is requested while offline; a toast is shown
 * instead.
 */
public class AddMarksActivity extends AppCompatActivity {

    AddMarksAdapter addMarksAdapter;
    String TAG = "AddMarksActivity";
    RecyclerView recyclerView;

    private List<Student> studentArrayList = new ArrayList<Student>();
    String className, testTitle, teacherId, subjectName, outOfMarks, dateTaken;

    Context context;
    TextView tvMarksEntered;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_marks);
        initializeViews();
        setRecyclerView();
        // Extras must be read before `initToolBar` and `hitVolleyApi`, since both use these
        // fields.
        getBundleData();
        // `initToolBar` also assigns `context`, which `hitVolleyApi` uses for the request and the
        // queue, so this call must stay before it.
        initToolBar();
        hitVolleyApi();
    }

    public void initializeViews() {
        recyclerView = findViewById(R.id.recycler_view);
        tvMarksEntered = findViewById(R.id.tv_test);
    }

    public void setRecyclerView() {
        // Runs before `initToolBar` assigns `context`, so `context` is still unset at this point.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // `addMarksAdapter` is still null here. The real adapter is attached when the response
        // arrives.
        recyclerView.setAdapter(addMarksAdapter);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void initToolBar() {
        context = this;
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        actionBar.setTitle("Start adding marks");
        // Replaces the title set just above, so the visible title is `testTitle`.
        actionBar.setTitle(testTitle);
        // For example, subject "Maths" and out-of "50" give the subtitle "Maths-50 marks". A
        // missing extra shows as "null".
        actionBar.setSubtitle(subjectName + "-" + outOfMarks + " marks");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // app icon in action bar clicked; go home
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default behaviour, which finishes this activity.
        super.onBackPressed();
    }

    public void hitVolleyApi() {
        if (Utils.isConnectedToInternet(this)) {
            // The class id is looked up by class name through `DashBoardActivity.ClassId`.
            StringRequest request = VolleyPostRequests.addMarksVolley(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String listOfStudents) {
                    Log.e(TAG, "response:" + listOfStudents);
                    Gson gson = new GsonBuilder().create();
                    List<Student> studentList;
                    // The list is made visible before parsing, so an empty result can then switch
                    // to the done view.
                    showRecyclerView();
                    // `Arrays.asList` returns a fixed-size list backed by the parsed array. The
                    // field is replaced, not filled.
                    studentList = Arrays.asList(gson.fromJson(listOfStudents, Student[].class));
                    studentArrayList = studentList;
                    Log.e("studentArrylist", studentArrayList.toString());
                    // An empty array means no student is left to mark for this test.
                    if (studentList.size() > 0) {
                        addMarksAdapter = new AddMarksAdapter(context, studentList, teacherId, className, subjectName, testTitle, dateTaken, outOfMarks);
                        recyclerView.setAdapter(addMarksAdapter);
                    } else {
                        showDoneLayout();

                    }
                }
            }, teacherId, className, testTitle, subjectName, DashBoardActivity.ClassId.get(className));
            VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
        } else {
            // Offline, only the toast appears. The list and the done view keep their current
            // visibility.
            Utils.showToast(AddMarksActivity.this, getString(R.string.no_internet_msg));
        }
    }

    public void showRecyclerView() {
        tvMarksEntered.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showDoneLayout() {
        tvMarksEntered.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void getBundleData() {
        // Each missing extra leaves its field null.
        className = getIntent().getStringExtra("class_name");
        teacherId = getIntent().getStringExtra("teacher_id");
        subjectName = getIntent().getStringExtra("subject_name");
        testTitle = getIntent().getStringExtra("test_title");
        dateTaken = getIntent().getStringExtra("date_taken");
        outOfMarks = getIntent().getStringExtra("out_of");
    }
}
