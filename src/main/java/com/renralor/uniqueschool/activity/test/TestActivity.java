/*
 * Collects the details of a new test (class, subject, title, date and out-of marks) and passes
 * them to AddMarksActivity. onCreate first builds the session-dependent helpers, then looks up the
 * views, then wires one click handler that branches on the view id. The class is chosen from a
 * dialog fed by DashBoardActivity's static data. Subjects are fetched over Volley for the chosen
 * class's id, so a class has to be picked before a subject. Submit opens the next screen only when
 * every field has text.
 */
package com.renralor.uniqueschool.activity.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.AddMarksActivity;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.adapter.StudentListAdapter;
import com.renralor.uniqueschool.adapter.TestListAdapter;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.DateFormatUtils;
import com.renralor.uniqueschool.utils.DialogUtility;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Validate;
import com.renralor.uniqueschool.volley.VolleyArrayListCallback;
import com.renralor.uniqueschool.volley.VolleyGetRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends AppCompatActivity implements View.OnClickListener {
    private RadioGroup radioSelectionGroup;
    EditText etStd, etTitle, etSubject, etDate, etOutOfMarks;
    String teacherId, studentIds;
    SessionManager sessionManager;
    FloatingActionButton fabAdd;
    Context context, vContext;
    private List<Student> studentArrayList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    StudentListAdapter studentListAdapter;
    String className = "";
    String selectedSubject = "";
    /**
     * Static, so the most recently fetched subjects are shared by every instance. It is replaced
     * wholesale on each successful subject request, and subjectList holds the same entries as an
     * array for the dialog.
     */
    public static List<String> listOfSubjects;
    DialogUtility dialogUtility;
    public static CharSequence[] subjectList;
    public ArrayList<String> listOfTRUE;
    private RadioButton rbAll, rbChoose;
    private Button btnSubmit;
    TestListAdapter testListAdapter;
    private ArrayList<Student> listOfStudents;

    private String TAG = "Hello";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // initToolBar must run first because it also creates dialogUtility, context and teacherId,
        // which the click handlers rely on. Listeners are attached only after initializeViews has
        // found the views they go on.
        initToolBar();
        initializeViews();
        initializeOnClickListener();
    }

    public void initializeOnClickListener() {
        btnSubmit.setOnClickListener(this);
        etSubject.setOnClickListener(this);
        etStd.setOnClickListener(this);
        etDate.setOnClickListener(this);
    }

    public void setRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(testListAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onClick(View view) {
        // Kept in a field because the subject response arrives later and needs a view context to
        // show its dialog.
        vContext = view.getContext();
        switch (view.getId()) {
            case R.id.end_date:
                // Tapping the date field opens a picker that writes into etDate and also makes the
                // submit button visible.
                DateFormatUtils.datePickerDialog(view, etDate);
                btnSubmit.setVisibility(View.VISIBLE);
                break;
            case R.id.etStd:
                // Subjects depend on the class, so the subject text is reset. This happens when
                // the class dialog is opened, not after a class is actually chosen.
                dialogUtility.showStdDialogBox(vContext, DashBoardActivity.substdList, etStd);
                if (etSubject.getText().toString() != null) {
                    etSubject.setText("");
                }
                break;
            case R.id.etSubject:
                // The class id is looked up in DashBoardActivity.ClassId by the name currently
                // shown in etStd, so this depends on a class having been picked first.
                getSubjectDropDownVolley(DashBoardActivity.ClassId.get(etStd.getText().toString()));
                break;
            case R.id.btn_submit:
                // The values go to AddMarksActivity as typed strings, together with the teacherId
                // read from the session.
                if (validation()) {
                    Intent intent = new Intent(getApplicationContext(), AddMarksActivity.class);
                    intent.putExtra("class_name", etStd.getText().toString());
                    intent.putExtra("teacher_id", teacherId);
                    intent.putExtra("subject_name", etSubject.getText().toString());
                    intent.putExtra("test_title", etTitle.getText().toString());
                    intent.putExtra("date_taken", etDate.getText().toString());
                    intent.putExtra("out_of", etOutOfMarks.getText().toString());
                    startActivity(intent);
                }
                break;
        }
    }

    public void initializeViews() {
        etStd = findViewById(R.id.etStd);
        etTitle = findViewById(R.id.etTitle);
        etSubject = findViewById(R.id.etSubject);
        etDate = findViewById(R.id.end_date);
        etOutOfMarks = findViewById(R.id.et_out_of_marks);
        btnSubmit = findViewById(R.id.btn_submit);

    }

    public void initToolBar() {
        dialogUtility = new DialogUtility();
        context = TestActivity.this;
        sessionManager = new SessionManager(context);
        teacherId = sessionManager.getUid();
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle("Add Test Marks");

    }

    /**
     * Fills etStd from the tapped item, clears any error shown on it and records the choice in
     * className.
     */
    public void showStdDialogBox(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
        builder.setTitle("Select class");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                etStd.setText(items[item]);
                etStd.setError(null);
                className = items[item].toString();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Each check runs whatever the earlier ones returned, so all five fields go through
     * Validate.hasText on every submit. The result is true only when all five have text.
     */
    protected boolean validation() {
        boolean valid = true;
        if (!Validate.hasText(etDate)) valid = false;
        if (!Validate.hasText(etTitle)) valid = false;
        if (!Validate.hasText(etSubject)) valid = false;
        if (!Validate.hasText(etStd)) valid = false;
        if (!Validate.hasText(etOutOfMarks)) valid = false;
        Log.e("validation value", String.valueOf(valid));
        return valid;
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

    /**
     * Clears subject, date and out-of marks and leaves the class and title as they are.
     */
    public void emptyData() {
        etSubject.setText("");
        etDate.setText("");
        etOutOfMarks.setText("");
    }

    /**
     * The request goes onto the shared Volley queue under TAG. On success the returned list
     * replaces both static subject fields and is shown in a dialog that writes the pick into
     * etSubject, using the vContext captured by the last click.
     */
    public void getSubjectDropDownVolley(String classId) {
        StringRequest str_subject = VolleyGetRequests.getSubjectDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List listOfSubjectDetails) {
                listOfSubjects = listOfSubjectDetails;
                subjectList = listOfSubjects.toArray(new CharSequence[listOfSubjects.size()]);
                dialogUtility.showSubjectDialogBox(TestActivity.this.vContext, subjectList, etSubject);
            }
        }, classId);
        VolleySingleton.getInstance(context).addRequestToQueue(str_subject, TAG);
    }

}
