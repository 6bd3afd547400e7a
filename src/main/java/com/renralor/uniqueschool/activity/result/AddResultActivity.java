/*
 * Collects a subject, an exam and a total-marks value, then passes them as string extras to
 * AddResultMarksActivity. onCreate sets up the toolbar, which also creates the DialogUtility and
 * SessionManager and reads the teacher id. It then finds the views and only after that attaches
 * this activity as their click listener. The subject and exam fields open pick-lists built from
 * DashBoardActivity's static lists. Submit runs validation and starts the next screen only when
 * every field has text.
 */
package com.renralor.uniqueschool.activity.result;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.adapter.TestListAdapter;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.DialogUtility;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Validate;

import java.util.ArrayList;
import java.util.List;

public class AddResultActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    EditText etSubject;
    EditText etExamTitle;
    EditText etTotalMarks;
    String examTitle = "", selectedSubject = "";

    public ArrayList<String> listOfTRUE;
    private List<Student> studentArrayList = new ArrayList<>();
    private ArrayList<Student> listOfStudents;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    TestListAdapter testListAdapter;
    private Button btnSubmit;
    SessionManager sessionManager;
    DialogUtility dialogUtility;
    String teacherId;
    String studentIds;
    private String TAG = "AddResultActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: initToolBar creates dialogUtility and sessionManager, which clicks later
        // use. initializeViews must run before initializeOnClickListener, since setOnClickListener
        // on a still-null field throws NullPointerException.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_result);
        initToolBar();
        initializeViews();
        initializeOnClickListener();

    }

    /**
     * One listener, this activity, serves all three views; onClick tells them apart by view id.
     */
    public void initializeOnClickListener() {
        btnSubmit.setOnClickListener(this);
        etSubject.setOnClickListener(this);
        etExamTitle.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The next screen opens only if validation returns true; otherwise the tap does
                // nothing further here.
                if(validation()) {
                    gotoOtherActivity();
                }
                break;
            case R.id.et_exam_title:
                showExamDialog();
                break;
            case R.id.et_subject:
                // Passes the shared subject list held statically in DashBoardActivity, together
                // with etSubject, to the dialog helper.
                dialogUtility.showSubjectDialogBox(view.getContext(), DashBoardActivity.subjectList, etSubject);
                break;
        }

    }

    public void initializeViews() {

        etSubject = findViewById(R.id.et_subject);
        etExamTitle = findViewById(R.id.et_exam_title);
        etTotalMarks = findViewById(R.id.et_total_marks);
        btnSubmit = findViewById(R.id.btn_submit);

    }

    /**
     * Besides the toolbar, this creates the helpers and reads the teacher id from the session
     * using the application context, so it has to run before any click handler touches
     * dialogUtility or sessionManager.
     */
    public void initToolBar() {
        dialogUtility = new DialogUtility();
        context = getApplicationContext();
        sessionManager = new SessionManager(context);
        teacherId = sessionManager.getUid();
        Toolbar tb = findViewById(R.id.abMain);
        setSupportActionBar(tb);
        ActionBar ab = getSupportActionBar();
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here rather than null.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Add Result Marks");
    }

    public void showExamDialog() {
        // The dialog rows are the entries of DashBoardActivity.examList in order, so the index
        // `which` picks the matching entry from the same array.
        final CharSequence[] items = DashBoardActivity.examList;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select exam");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The exam is stored in examTitle and also shown in the field. gotoOtherActivity
                // sends the field text, not examTitle.
                examTitle = items[which].toString();
                etExamTitle.setText(examTitle);
                // Clears any error message left on the field once an exam has been picked.
                etExamTitle.setError(null);

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    protected boolean validation() {
        // Each check runs even after an earlier one fails, so Validate.hasText is called on all
        // three fields. For example, with a subject and exam chosen but marks empty, only the
        // marks check fails and the result is false.
        boolean result = true;
        if (!Validate.hasText(etSubject)) {
            result = false;
        }
        if (!Validate.hasText(etTotalMarks)) {
            result = false;
        }
        if (!Validate.hasText(etExamTitle)) {
            result = false;
        }
        Log.e("validation value", String.valueOf(result));

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow is routed through onBackPressed, so it behaves exactly like
            // the back key.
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
     * Reads the three fields at click time and takes the teacher id fresh from the session. The
     * extra keys must match those read in AddResultMarksActivity.getBundleData: teacher_id,
     * subject, exam_title and total_marks.
     */
    public void gotoOtherActivity() {

        Intent intent = new Intent(getApplicationContext(), AddResultMarksActivity.class);
        intent.putExtra("teacher_id", sessionManager.getUid());
        intent.putExtra("subject", etSubject.getText().toString());
        intent.putExtra("exam_title", etExamTitle.getText().toString());
        intent.putExtra("total_marks", etTotalMarks.getText().toString());
        startActivity(intent);

    }


}
