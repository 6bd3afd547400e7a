/*
 * Shows the students still needing marks for one teacher, subject and exam, based on the four
 * extras sent by AddResultActivity. The toolbar shows the exam title, the subject and the total
 * marks. A POST request returns a JSON array of students. A non-empty array is bound to an
 * AddResultMarksAdapter, while an empty one switches to a "marks already entered" message.
 * getBundleData must run before initToolBar and hitVolleyApi, because both read the fields it
 * fills.
 */
package com.renralor.uniqueschool.activity.result;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.renralor.uniqueschool.adapter.AddResultMarksAdapter;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddResultMarksActivity extends AppCompatActivity {


    /**
     * Filled by getBundleData from the intent extras; each is null if its extra was not sent.
     */
    String teacherId, subjectName, examTitle, totalMarks;
    RecyclerView recyclerView;
    TextView tvMarksEntered;
    private Parcelable recyclerViewState;

    /**
     * Also used as the tag under which this screen's request is queued.
     */
    String TAG = "AddResultMarksActivity";
    private List<Student> studentArrayList = new ArrayList<>();
    AddResultMarksAdapter addResultMarksAdapter;
    Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_marks);
        initializeViews();
        setRecyclerView();
        getBundleData();
        // initToolBar sets context, which hitVolleyApi then passes to the request builder and to
        // VolleySingleton, so the toolbar setup comes first.
        initToolBar();
        hitVolleyApi();
    }

    public void initializeViews() {
        recyclerView = findViewById(R.id.recycler_view);
        tvMarksEntered = findViewById(R.id.tv_test);
    }

    public void setRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // At this point addResultMarksAdapter is still null; the real adapter is attached only
        // when the response arrives.
        recyclerView.setAdapter(addResultMarksAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void initToolBar() {
        context = this;
        Toolbar tb = findViewById(R.id.abMain);
        setSupportActionBar(tb);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_close);
        // The subject name and total marks are joined into the subtitle: subject "Maths" with
        // total "50" reads "Maths-50 marks".
        ab.setTitle(examTitle);
        ab.setSubtitle(subjectName + "-" + totalMarks + " marks");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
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

    public void hitVolleyApi() {
        // The request is built from the teacher id, subject and exam title; the callback runs with
        // the raw response body.
        StringRequest studentListRequest = VolleyPostRequests.addResultMarksVolley(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                Log.e(TAG, "response:" + result);
                Gson gson = new GsonBuilder().create();
                List<Student> listOfStudents;
                // The list is made visible before parsing; an empty array then swaps it back out
                // through showDoneLayout.
                showRecyclerView();
                // Gson maps the JSON array onto Student objects. Arrays.asList wraps that array in
                // a fixed-size list, and that list is what the adapter receives.
                listOfStudents = Arrays.asList(gson.fromJson(result, Student[].class));
                studentArrayList = listOfStudents;
                Log.e("Result array list", studentArrayList.toString());
                if (listOfStudents.size() > 0) {
                    // The first non-empty response creates the adapter and attaches it; any later
                    // response only calls notifyDataSetChanged on the adapter that already exists.
                    if (addResultMarksAdapter == null) {
                        addResultMarksAdapter = new AddResultMarksAdapter(context, listOfStudents, teacherId, subjectName, examTitle, totalMarks);
                        recyclerView.setAdapter(addResultMarksAdapter);
                    } else {
                        addResultMarksAdapter.notifyDataSetChanged();

                    }
                } else {
                    // An empty array means no student is left to mark for this subject and exam.
                    showDoneLayout();
                }


            }
        }, teacherId, subjectName, examTitle);

        VolleySingleton.getInstance(context).addRequestToQueue(studentListRequest, TAG);
    }

    public void showRecyclerView() {
        tvMarksEntered.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showDoneLayout() {
        tvMarksEntered.setVisibility(View.VISIBLE);
        // The subject name is set in bold inside HTML that Utils.fromHtml turns into styled text.
        tvMarksEntered.setText(Utils.fromHtml("Marks already entered for <b>" + subjectName + "</b>"));
        recyclerView.setVisibility(View.GONE);
    }

    public void getBundleData() {
        teacherId = getIntent().getStringExtra("teacher_id");
        subjectName = getIntent().getStringExtra("subject");
        examTitle = getIntent().getStringExtra("exam_title");
        totalMarks = getIntent().getStringExtra("total_marks");
    }
}
