/*
 * Provides a form for one student's formative and summative component marks in a chosen subject
 * and exam. Tapping the exam field opens a chooser over `DashBoardActivity.resultList`. Tapping
 * the subject field fetches the class's subjects and opens a chooser once they arrive. Submit
 * checks that all thirteen inputs hold text, then POSTs them as form parameters. The student id,
 * class id and class name come from static fields of `StudentStatsActivity`, so that screen must
 * have set them first. A progress dialog is shown during the request and turns into a success
 * dialog (confirm closes this screen) or an error dialog.
 */
package com.renralor.uniqueschool.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.utils.DialogUtility;
import com.renralor.uniqueschool.utils.Validate;
import com.renralor.uniqueschool.volley.VolleyArrayListCallback;
import com.renralor.uniqueschool.volley.VolleyGetRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddStudentResultMarks extends AppCompatActivity implements View.OnClickListener {

    EditText etFormativeOral, etFormativePractical, etFormativeProject, etFormativeActivity, etFormativeOpenBook,
            etFormativeSelfStudy, etFormativeOutOf, etSummativeOral, etSummativeWritten, etSummativePractical, etSummativeOutOf;
    EditText etSubjectSelector, etExamSelector;
    Button btnSubmit;
    /**
     * Static, so it is shared by every instance and keeps the last subject response after this
     * screen closes.
     */
    public static CharSequence[] subjectList;
    String classId;
    Context context;
    public static List<String> listOfSubjects;
    DialogUtility dialogUtility;
    /**
     * Context of the last clicked view, kept so the asynchronous subject callback can open its
     * dialog.
     */
    Context vContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student_result_marks);
        context = this;
        initToolBar();
        initViews();
        // Read after the views are set up. Request parameters take the class id from
        // `StudentStatsActivity`, not from this field.
        classId = getIntent().getStringExtra("class_id");
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Add Result Marks");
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

    public void initViews() {
        dialogUtility = new DialogUtility();

        etSubjectSelector = findViewById(R.id.etSubjectSelector);
        etSubjectSelector.setOnClickListener(this);

        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        etExamSelector = findViewById(R.id.etExamSelector);
        etExamSelector.setOnClickListener(this);

        etFormativeOral = findViewById(R.id.etFormativeOral);
        etFormativePractical = findViewById(R.id.etFormativePractical);
        etFormativeProject = findViewById(R.id.etFormativeProject);
        etFormativeActivity = findViewById(R.id.etFormativeActivity);
        etFormativeOpenBook = findViewById(R.id.etFormativeOpenBook);
        etFormativeSelfStudy = findViewById(R.id.etFormativeSelfStudy);
        etFormativeOutOf = findViewById(R.id.etFormativeOutOf);
        etSummativeOral = findViewById(R.id.etSummativeOral);
        etSummativeWritten = findViewById(R.id.etSummativeWritten);
        etSummativePractical = findViewById(R.id.etSummativePractical);
        etSummativeOutOf = findViewById(R.id.etSummativeOutOf);
    }

    @Override
    public void onClick(View v) {
        // Stored before the switch so it is set by the time the subject response arrives.
        this.vContext = v.getContext();
        switch (v.getId()) {
            case R.id.btnSubmit:
                if (validation()) {
                    insertResultMarksWebService();
                }
                break;
            case R.id.etExamSelector:
                // The exam chooser writes its choice into `etExamSelector`, which supplies
                // `test_type` on submit.
                dialogUtility.showExamDialogBox(v.getContext(), DashBoardActivity.resultList, etExamSelector);
                break;
            case R.id.etSubjectSelector:
                // Subjects are fetched again on every tap. The chooser opens only from the
                // response callback, not here.
                getSubjectDropDownVolley(DashBoardActivity.ClassId.get(StudentStatsActivity.className));
                break;
        }
    }

    //////////////Validation//////////////

    protected boolean validation() {
        boolean valid = true;

        // `hasText` is called before `&& valid`, so every field is still checked after one fails.
        // For example, an empty subject sets `valid` false, yet the exam field is checked next.
        valid = Validate.hasText(etSubjectSelector) && valid;
        valid = Validate.hasText(etExamSelector) && valid;
        valid = Validate.hasText(etFormativeOral) && valid;
        valid = Validate.hasText(etFormativePractical) && valid;
        valid = Validate.hasText(etFormativeActivity) && valid;
        valid = Validate.hasText(etFormativeProject) && valid;
        valid = Validate.hasText(etFormativeOpenBook) && valid;
        valid = Validate.hasText(etFormativeSelfStudy) && valid;
        valid = Validate.hasText(etFormativeOutOf) && valid;
        valid = Validate.hasText(etSummativeOral) && valid;
        valid = Validate.hasText(etSummativePractical) && valid;
        valid = Validate.hasText(etSummativeWritten) && valid;
        valid = Validate.hasText(etSummativeOutOf) && valid;

        Log.e("validation value", String.valueOf(valid));
        return valid;
    }

    private void insertResultMarksWebService() {
        // One dialog is created up front and both listeners change its type, so the spinner turns
        // into the result without opening a second dialog.
        final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
        pDialog.show();

        String url = "https://school.example/MA/insert_single_student_result.php";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("output ==> ", response);

                // Success means the body contains "success" anywhere. Any other body goes to the
                // error branch.
                if (response.contains("success")) {
                    pDialog.setTitleText("Added!")
                            .setContentText("Marks added successfully!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    // Closes the form only after the user confirms, leaving the
                                    // entered marks visible until then.
                                    finish();
                                }
                            })
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                } else {
                    pDialog.setTitleText("Oops...")
                            .setConfirmText("Something went wrong!")
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.setTitleText("Oops...")
                        .setConfirmText("Something went wrong!")
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                // Every error switches the dialog to the error state, but only timeouts are
                // logged.
                if (error instanceof TimeoutError) {
                    Log.e("Error ==> ", String.valueOf(error.getMessage()));
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("f_oral", getInputValue(etFormativeOral));
                params.put("f_practical", getInputValue(etFormativePractical));
                params.put("f_activity", getInputValue(etFormativeActivity));
                params.put("f_project", getInputValue(etFormativeProject));
                params.put("f_openbook", getInputValue(etFormativeOpenBook));
                params.put("f_selfstudies", getInputValue(etFormativeSelfStudy));
                params.put("f_total_out_of", getInputValue(etFormativeOutOf));
                params.put("s_oral", getInputValue(etSummativeOral));
                params.put("s_written", getInputValue(etSummativeWritten));
                params.put("s_practical", getInputValue(etSummativePractical));
                params.put("s_total_out_of", getInputValue(etSummativeOutOf));
                params.put("class_id", StudentStatsActivity.classId);
                params.put("test_type", getInputValue(etExamSelector));
                params.put("student_id", StudentStatsActivity.studentId);
                params.put("subject_name", getInputValue(etSubjectSelector));
                // The class name from `StudentStatsActivity` is mapped through
                // `DashBoardActivity.ClassId`, the same lookup used for the subject list.
                params.put("subject_group_id", DashBoardActivity.ClassId.get(StudentStatsActivity.className));
                params.put("login_stauts", "retailer");

                return params;
            }

        };
        // A new request queue is created for each submit instead of using the shared singleton.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Shows a success dialog whose confirm finishes this activity without dismissing the dialog
     * first.
     */
    public void sweetAlert(Context ctx, String title, String description) {
        new SweetAlertDialog(ctx, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(description)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        finish();
                    }
                })
                .show();
    }

    public String getInputValue(EditText et) {
        // Surrounding spaces are dropped, so "  12 " is sent as "12".
        return et.getText().toString().trim();
    }

    /**
     * The parameter shadows the `classId` field; the request uses the value passed in.
     */
    public void getSubjectDropDownVolley(String classId) {

        StringRequest request = VolleyGetRequests.getSubjectDropdown(context , new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List result) {
                listOfSubjects = result;
                // Converted to an array for the chooser. For example, a response of
                // ["Maths","Science"] gives a two-element array in the same order.
                subjectList = listOfSubjects.toArray(new CharSequence[listOfSubjects.size()]);
                dialogUtility.showStdDialogBox(vContext, subjectList, etSubjectSelector);
            }
        }, classId);
        // Queued on the shared singleton queue under this class's name.
        VolleySingleton.getInstance(context).addRequestToQueue(request, "AddStudentResultMarks");

    }

}
