/*
 * Collects a class, a subject and a chapter name and posts them as one syllabus entry. Tapping the
 * class field opens a DialogUtility picker over DashBoardActivity.substdList. Tapping the subject
 * field looks up the id of the class currently shown, fetches that class's subjects and opens a
 * second picker. Submit requires all three fields and sends the three names. The reply text then
 * selects a success, already-exists or error dialog, and after a success only the chapter field is
 * cleared, so more chapters can be added for the same class and subject.
 */
package com.renralor.uniqueschool.activity.notice;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.utils.DialogUtility;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyArrayListCallback;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyGetRequests;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.List;

public class AddSyllabusActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = AddSyllabusActivity.class.getSimpleName();
    /**
     * vContext is refreshed on every click. The subject callback later uses it to show its dialog.
     */
    Context vContext, context;
    SessionManager sessionManager;
    Button btnSubmit;
    EditText etClassName, etSubjectName, etChapterName;
    /**
     * These static fields hold the most recently fetched subjects, are shared by every instance of
     * this screen, and are overwritten by each subject fetch.
     */
    public static List<String> listOfSubjects;
    public static CharSequence[] subjectList;
    DialogUtility dialogUtility;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_syllabus);
        initToolBar();
        initializeViews();
        initializeOnClickListener();

    }

    public void initializeOnClickListener() {
        btnSubmit.setOnClickListener(this);
        etClassName.setOnClickListener(this);
        etSubjectName.setOnClickListener(this);
    }

    public void initializeViews() {
        // The activity itself serves as the context here, so dialogs and Volley both get an
        // activity context.
        context = this;
        sessionManager = new SessionManager(context);
        dialogUtility = new DialogUtility();
        etClassName = findViewById(R.id.etClassName);
        etSubjectName = findViewById(R.id.etSubjectName);
        etChapterName = findViewById(R.id.etChapterName);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Add Syllabus");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        vContext = view.getContext();
        switch (id) {
            case R.id.etClassName:
                dialogUtility.showStdDialogBox(vContext, DashBoardActivity.substdList, etClassName);
                break;
            case R.id.etSubjectName:
                // The map is keyed by the displayed class name. If the class field is empty or its
                // text has no entry, get returns null and null is passed on as the class id.
                String classId = DashBoardActivity.ClassId.get(etClassName.getText().toString());
                getSubjectDropDownVolley(classId);
                break;
            case R.id.btn_submit:
                if (Utils.isConnectedToInternet(vContext)) {
                    if (validation()) {
                        hitVolleyApi(view.getContext());
                    }
                } else {
                    Utils.showToast(context, getString(R.string.no_internet_msg));
                }
                break;
        }
    }

    public boolean validation() {
        if (TextUtils.isEmpty(etClassName.getText().toString())) {
            showErrorMsg(etClassName, getString(R.string.required_field_msg));
            return false;
        }
        if (TextUtils.isEmpty(etSubjectName.getText().toString())) {
            showErrorMsg(etSubjectName, getString(R.string.required_field_msg));
            return false;
        }
        if (TextUtils.isEmpty(etChapterName.getText().toString())) {
            showErrorMsg(etChapterName, getString(R.string.required_field_msg));
            return false;
        }
        return true;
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

    public void hitVolleyApi(Context viewContext) {

        // The names are read as entered. The server receives names, not ids.
        String className = Utils.getInputValue(etClassName);
        String subjectName = Utils.getInputValue(etSubjectName);
        String chapterName = Utils.getInputValue(etChapterName);

        if (Utils.isConnectedToInternet(this)) {
            //Showing Dialog Box
            final SweetAlertDialog pDialog = new SweetAlertDialog(viewContext, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
            pDialog.show();

            StringRequest stringRequest = VolleyPostRequests.checkAndInsertSyllabusApi(
                    context,
                    new VolleyBack() {
                        @Override
                        public void onSuccessResponse(String result) {
                            Log.e("Result syllabus add", result);
                            // "success" is tested first, so a reply containing both "success" and
                            // "Already exist" is treated as success.
                            if (result.contains("success")) {
                                pDialog.setTitleText("Added!")
                                        .setContentText("Syllabus added successsfully!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                // Only the chapter is cleared, and the class and
                                                // subject stay filled. The dialog is dismissed
                                                // instead of closing the screen.
                                                etChapterName.setText("");
                                                pDialog.dismiss();
                                            }
                                        })
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                            } else if (result.contains("Already exist")) {
                                // The warning dialog has no confirm listener, so all three fields
                                // keep their text.
                                pDialog.setTitleText("Already exist")
                                        .setConfirmText("Chapter is already entered!")
                                        .changeAlertType(SweetAlertDialog.WARNING_TYPE);
                            } else {
                                pDialog.setTitleText("Oops...")
                                        .setConfirmText("Something went wrong!")
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            }
                        }
                    }, className, subjectName, chapterName);
            VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
        } else {
            Utils.showToast(viewContext, getString(R.string.no_internet_msg));
        }
    }

    /**
     * A standalone success dialog whose confirm button closes this screen.
     */
    public void sweetAlert(Context context, String title, String contentText) {
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(contentText)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Puts the message on the field and moves focus there, so the user lands on the field to fix.
     */
    public void showErrorMsg(EditText editText, String msg) {
        editText.setError(msg);
        editText.requestFocus();
    }

    /**
     * Fetches the subjects of the given class. The callback stores the list, converts it to an
     * array for the picker, and opens the picker that writes into etSubjectName.
     */
    public void getSubjectDropDownVolley(String classId) {
        StringRequest stringRequest = VolleyGetRequests.getSubjectDropdown(
                context,
                new VolleyArrayListCallback() {
                    @Override
                    public void onSuccessResponse(List subjects) {
                        listOfSubjects = subjects;
                        // The array is sized to the list, so toArray fills it in place. An empty
                        // list yields a picker with no rows.
                        subjectList = listOfSubjects.toArray(new CharSequence[listOfSubjects.size()]);
                        dialogUtility.showSubjectDialogBox(vContext, subjectList, etSubjectName);
                    }
                }, classId);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }
}
