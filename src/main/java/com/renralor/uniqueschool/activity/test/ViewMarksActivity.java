/*
 * Shows the marks recorded for one test. The identifying values arrive as Intent extras, and the
 * class name, teacher id, subject name and date taken are sent in a Volley POST. A reply
 * containing "No data" switches the screen to a text view. Any other reply is read as a JSON array
 * whose first object packs every student's marks into a single string. That string is split into
 * roll-number and mark pairs, which feed a new ViewMarksAdapter on the list.
 */
package com.renralor.uniqueschool.activity.test;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.ViewMarksAdapter;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.model.ViewMarks;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewMarksActivity extends AppCompatActivity {
    Context context;
    RecyclerView recyclerView;
    String className, teacherId, subjectName, testTitle, dateTaken, totalMarks;
    List<ViewMarks> viewMarksList;
    ViewMarksAdapter viewMarksAdapter;
    TextView tvMarksEntered;



    String TAG = ViewMarksActivity.class.getSimpleName();
    private List<Student> studentArrayList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_marks);
        initializeViews();
        // The list is set up before any data exists. The adapter attached here is replaced in
        // parseJsonData once the response has been parsed.
        setRecyclerView();
        totalMarks = getIntent().getStringExtra("total_marks");
        initToolBar();

        className = getIntent().getStringExtra("class_name");
        teacherId = getIntent().getStringExtra("teacher_id");
        subjectName = getIntent().getStringExtra("subject_name");
        dateTaken = getIntent().getStringExtra("date_taken");

        // Must run after the extras are read, because the request is built from these fields.
        hitVolleyApi();
    }

    public void initializeViews() {
        recyclerView = findViewById(R.id.recycler_view);
        tvMarksEntered = findViewById(R.id.tv_test);

    }

    public void setRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(viewMarksAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void initToolBar() {
        // Runs before hitVolleyApi, so this context is the one the request queue and the later
        // adapter receive.
        context = getApplicationContext();
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        actionBar.setTitle("View marks");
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
        /**
         * @PARAMETERS : stdName, teachersId, subjectName, dateTaken
         * **/
        StringRequest str_view_marks = VolleyPostRequests.viewStudentMarks(context, new VolleyBack() {
                    @Override
                    public void onSuccessResponse(String result) {
                        // A response containing "No data" anywhere shows the message view and
                        // hides the list. Anything else is treated as marks data.
                        if (result.trim().contains("No data")) {
                            showDoneLayout();
                        } else {
                            showRecyclerView();
                            parseJsonData(result);

                        }
                    }
                },
                className, teacherId, subjectName, dateTaken);
        VolleySingleton.getInstance(context).addRequestToQueue(str_view_marks, TAG);
    }

    public void showRecyclerView() {
        tvMarksEntered.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showDoneLayout() {
        tvMarksEntered.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void parseJsonData(String result) {
        // A fresh list on each call, so a repeated response does not append to earlier rows.
        viewMarksList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            // Only the first object of the array is read, and its "student_marks" value is a
            // single string, not a nested array.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String marksString = jsonObject.getString("student_marks");

            // marks arrive as "[rollNo=marks,rollNo=marks,...]"
            String s = marksString.replace("[", "");
            // Every bracket is removed, not just the outer pair. For example, "[12=45,13=38]"
            // becomes "12=45,13=38".
            s = s.replace("]", "");
            // Splitting on commas gives "12=45" and "13=38". Surrounding spaces are kept, so ",
            // 13=38" would yield the roll number " 13".
            String[] sList = s.split(",");
            for(int i=0; i<sList.length;i++){
                // Each entry is split on "=": the part before is the roll number and the part
                // after is the mark, so "12=45" gives roll 12 and mark 45. An entry without "="
                // throws here and jumps to the catch.
                String rollNo = sList[i].split("=")[0];
                String marks = sList[i].split("=")[1];
                ViewMarks viewMarks = new ViewMarks();
                viewMarks.setRollNo(rollNo);
                viewMarks.setMarks(marks);

                viewMarksList.add(viewMarks);
            }
            viewMarksAdapter = new ViewMarksAdapter(context, viewMarksList);
            recyclerView.setAdapter(viewMarksAdapter);

        }catch (Exception e){
            // Any JSON or split failure is only printed. Rows parsed before the failure are not
            // shown, because the adapter is assigned only after the loop completes, so whatever
            // adapter was attached before stays on the list.
            e.printStackTrace();
        }

    }




}
