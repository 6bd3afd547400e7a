/*
 * Screen for adding a homework entry: the user ticks classes in a multi-choice dialog, picks a
 * subject loaded for the first chosen class, picks an end date, and types chapter and remarks.
 * Confirming the classes fires one student-list request per class, and the replies fill
 * listOfStudents and listOfStudentId. Submitting posts the form with those ids. A reply containing
 * "success" sends a push to each loaded student, clears the form and finishes the activity once
 * the user confirms. The steps share state through fields, so classes need choosing before the
 * subject (the subject lookup reads etStd) and the student replies need to arrive before submit.
 */
package com.renralor.uniqueschool.activity.homework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.helper.AutofitRecyclerView;
import com.renralor.uniqueschool.helper.MarginDecoration;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.DateFormatUtils;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.utils.Validate;
import com.renralor.uniqueschool.volley.PushResult;
import com.renralor.uniqueschool.volley.VolleyArrayListCallback;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyGetRequests;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AddHomeWorkActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    AutofitRecyclerView recyclerView;
    String className = "";
    private String TAG = "Hello";
    /**
     * Parallel lists rebuilt on each confirmed class selection: index i holds the class id and
     * class name taken from the same selected entry.
     */
    List<String> firstArray;
    List<String> secondArray;

    String multipleClassName = "";
    String teacherId = "", subjectName = "", remarks = "",
            chapterName = "", submissionDate = "";
    SessionManager sessionManager;

    EditText etStd, etSubject, etChapter, etRemarks, etEndDate;
    private Button btnSubmit;
    /**
     * Static, so the last subject list loaded by any instance stays visible to the whole process
     * until the next load overwrites it.
     */
    public static CharSequence[] subjectList;
    public static List<String> listOfSubjects;
    private ArrayList<Student> listOfStudents;
    /**
     * Ids of every student returned for the selected classes; its toString form, such as "[3, 7]",
     * is sent with the homework.
     */
    public ArrayList<String> listOfStudentId;
    public ArrayList<String> listOfTRUE;
    /**
     * Set when a subject is tapped in the dialog, then overwritten on submit with whatever text
     * etSubject holds.
     */
    String selectedSubject;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_homework);
        // Application context serves the session, connectivity checks and request queues; dialogs
        // are built from the activity or a view context instead, because an application context
        // has no window to show them in.
        context = getApplicationContext();
        initToolBar();
        // Views are looked up before listeners are attached, since initializeOnClickListener
        // dereferences these fields.
        initializeViews();
        initializeOnClickListener();
        // The student lists are created here, before any dialog can be opened, because the class
        // dialog's Done handler clears them.
        listOfStudents = new ArrayList<>();
        listOfStudentId = new ArrayList<>();
        etRemarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void initializeOnClickListener() {
        etStd.setOnClickListener(this);
        etSubject.setOnClickListener(this);
        etEndDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    public void initializeViews() {
        context = getApplicationContext();
        sessionManager = new SessionManager(context);
        etStd = findViewById(R.id.et_std);
        etSubject = findViewById(R.id.et_subject);
        etChapter = findViewById(R.id.et_chapter);
        etRemarks = findViewById(R.id.et_remarks);
        etEndDate = findViewById(R.id.end_date);
        btnSubmit = findViewById(R.id.btn_submit);

    }

    public void initToolBar() {
        Toolbar mainToolbar = findViewById(R.id.abMain);
        setSupportActionBar(mainToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Add HW");
        LayoutInflater inflator = getLayoutInflater();
        View v = inflator.inflate(R.layout.appbar, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        ab.setCustomView(v, params);
    }

    private void setRecyclerViewDesign() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(AddHomeWorkActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MarginDecoration(AddHomeWorkActivity.this));
        recyclerView.setHasFixedSize(true);
    }

    /**
     * The labels shown come from items, but the value recorded for a tick is the entry at the same
     * index in DashBoardActivity.stdListId, so the two arrays need to line up index by index.
     */
    public void showStdDialogBox(final CharSequence[] items) {
        final ArrayList itemsSelected = new ArrayList();
        final CharSequence[] finalItems = DashBoardActivity.stdListId;
        AlertDialog.Builder builder = new AlertDialog.Builder(AddHomeWorkActivity.this);
        builder.setTitle("Select class");
        builder.setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean selected) {
                if (selected) {
                    itemsSelected.add(finalItems[which]);
                } else if (itemsSelected.contains(finalItems[which])) {
                    itemsSelected.remove(finalItems[which]);
                }
            }
        })
                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (itemsSelected != null) {
                            // Sorting orders the chosen entries by their full "id|name" text, so
                            // the class shown first in etStd, and later used for the subject
                            // lookup, is the one whose id sorts lowest as text.
                            Collections.sort(itemsSelected);
                            List<String> src = itemsSelected;
                            Log.e("itemSelected", itemsSelected.toString());
                            firstArray = new ArrayList<String>();
                            secondArray = new ArrayList<String>();
                            // Clearing here drops students from a previous selection, so only
                            // replies for the classes just confirmed fill the lists.
                            listOfStudents.clear();
                            listOfStudentId.clear();
                            // each selected entry is "id|className"
                            for (String value : src) {
                                Log.e("aayela", value);
                                // The pipe is a regex metacharacter and so is escaped; each entry
                                // must contain one. For example, "12|5A" gives class id "12" and
                                // class name "5A".
                                String[] parts = value.split("\\|");
                                String classId = parts[0];
                                String selectedClassName = parts[1];
                                firstArray.add(classId);
                                secondArray.add(selectedClassName);
                                // One request per ticked class. Replies arrive in any order and
                                // append to listOfStudentId and listOfStudents, emptied above.
                                loadingData(selectedClassName, false);
                                Log.e("firstArray", String.valueOf(firstArray));
                                Log.e("secondArray", String.valueOf(secondArray));
                            }
                            // secondArray.toString() yields text like "[5A, 6B]", which goes
                            // through Utils.replaceSquareBrackets before display. The subject
                            // lookup later splits the text shown here on commas.
                            etStd.setText(Utils.replaceSquareBrackets(secondArray.toString()));
                            etStd.setError(null);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        builder.create().show();
    }

    /**
     * Fetches the class list from the server and opens the class dialog with it as labels.
     * Recorded values still come from DashBoardActivity.stdListId by index.
     */
    public void getArrayList() {
        StringRequest stringRequest = VolleyGetRequests.getClassDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List listClass) {
                Utils.dismissProgress();
                // The raw list is copied into a CharSequence array because setMultiChoiceItems
                // takes an array.
                CharSequence[] classList = (CharSequence[]) listClass.toArray(new CharSequence[listClass.size()]);
                showStdDialogBox(classList);
            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * Single-choice list: tapping an item fills etSubject and closes the dialog.
     */
    public void showSubjectDialogBox(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select subjects");
        // add a list
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                etSubject.setText(items[which]);
                selectedSubject = items[which].toString();
            }
        });

        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void emptyAllValues() {
        etSubject.setText("");
        etStd.setText("");
        etRemarks.setText("");
        etChapter.setText("");
        etEndDate.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.et_std:
                // The class dialog opens asynchronously, and the subject is cleared right away,
                // even if the dialog is then cancelled, because the subject list depends on the
                // chosen class.
                showStdDialogBox(DashBoardActivity.substdList);
                if(etSubject.getText().toString()!= null){
                    etSubject.setText("");
                }

                break;

            case R.id.et_subject:
                // Only the text before the first comma is used, so subjects are loaded for the
                // first listed class. For "5A, 6B" the key is "5A", looked up in
                // DashBoardActivity.ClassId.
                String[] parts = etStd.getText().toString().split(",");
                String firstClassName = parts[0];
                getSubjectDropDownVolley(DashBoardActivity.ClassId.get(firstClassName));
                break;
            case R.id.btn_submit:
                // Every form value is read into fields at submit time, so addHomeWorkApi sends
                // what the fields hold now, not earlier dialog picks.
                teacherId = sessionManager.getUid();
                selectedSubject = etSubject.getText().toString();
                chapterName = etChapter.getText().toString();
                remarks = etRemarks.getText().toString();
                submissionDate = etEndDate.getText().toString();
                multipleClassName = etStd.getText().toString();
                if (validation()) {
                    addHomeWorkApi(v.getContext(), v);
                }
                break;
            case R.id.end_date:
                // The view and the end date field are handed to DateFormatUtils.datePickerDialog.
                DateFormatUtils.datePickerDialog(v,etEndDate);
                break;


        }
    }

    /**
     * Each check runs even after an earlier one fails, so all three required fields are examined;
     * chapter and remarks are optional.
     */
    protected boolean validation() {
        boolean isValid = true;
        if (!Validate.hasText(etSubject)) isValid = false;
        if (!Validate.hasText(etEndDate)) isValid = false;
        if (!Validate.hasText(etStd)) isValid = false;
        Log.e("validation value", String.valueOf(isValid));
        return isValid;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in initToolBar is handled like the back button.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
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

    public void showClassDialogFromServer() {
        StringRequest stringRequest = VolleyGetRequests.getClassDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List listClass) {
                Utils.dismissProgress();
                CharSequence[] classList = (CharSequence[]) listClass.toArray(new CharSequence[listClass.size()]);
                showStdDialogBox(classList);
            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * The context argument comes from the clicked view and is used for the dialogs; the activity's
     * application context field is used for the connectivity check and the request queue.
     */
    public void addHomeWorkApi(final Context context, final View v) {
        if (Utils.isConnectedToInternet(AddHomeWorkActivity.this.context)) {
            SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.setTitleText("Loading");
            pDialog.show();
            StringRequest stringRequest = VolleyPostRequests.addHomeWorkVolley(AddHomeWorkActivity.this.context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String result) {
                    Log.e("values:", result);
                    // Success is detected by substring, so any reply text containing "success"
                    // counts.
                    if (result.contains("success")) {
                        // Pushes go to the students loaded so far; replies from loadingData that
                        // have not yet arrived are not included.
                        triggerPushNotificationForHomeworkStudents();
                        pDialog.setTitleText("Added!")
                                .setContentText("Homework added successsfully!")
                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        emptyAllValues();
                        // The progress dialog has been turned into a success dialog, and a second
                        // success dialog is shown on top; confirming that one finishes the
                        // activity.
                        sweetAlert(context, "Added!", "Homework added successsfully!", v);
                    } else {
                        pDialog.setTitleText("Oops...")
                                .setConfirmText("Something went wrong!")
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                }
            }, teacherId, multipleClassName, selectedSubject, remarks, chapterName, submissionDate, listOfStudentId.toString());
            VolleySingleton.getInstance(AddHomeWorkActivity.this.context).addRequestToQueue(stringRequest, TAG);
        } else {
            Utils.showToast(context, getString(R.string.no_internet_msg));
        }
    }

    private void triggerPushNotificationForHomeworkStudents() {
        // One push per loaded student, addressed with the current user's uid as sender and the
        // parent user type string as recipient type.
        for (int i = 0; i < listOfStudents.size(); i++) {
            String id = listOfStudents.get(i).getId();
            PushResult.sendSinglePush(context, "Maple Academy", "Please check today's given homework", sessionManager.getUid(), id, "Homework", getString(R.string.parent_user_type));
        }
    }

    public void sweetAlert(Context context, String title, String message, View v) {
        try {
            new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(title)
                    .setContentText(message)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The dialog's context may be a wrapper around the activity, so it is
                            // unwrapped to reach the activity to finish.
                            Activity activity = getRequiredActivity(v);
                            activity.finish();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The subject dropdown is fetched for the given class id; the reply overwrites the static
     * subject fields before the dialog opens.
     */
    public void getSubjectDropDownVolley(String classId) {
        StringRequest stringRequest = VolleyGetRequests.getSubjectDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List listSubject) {
                listOfSubjects = listSubject;
                subjectList = listOfSubjects.toArray(new CharSequence[listOfSubjects.size()]);
                showSubjectDialogBox(subjectList);
            }
        },classId);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity, and
     * returns null when the chain ends without one. A view inflated with a themed wrapper resolves
     * to the activity beneath it.
     */
    private Activity getRequiredActivity(View v) {
        Context context = v.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Posts the class name and appends the returned students to the shared lists; isSelected is
     * copied onto every Student built from this reply.
     */
    public void loadingData(String className, boolean isSelected) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school-api.example/MA/get_class_student_list.php",
                new Response.Listener<String>() {
                    @Override

                    public void onResponse(String response) {
                        try {
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                Student student = new Student();
                                // A missing field here is only logged, so the student is still
                                // appended with the fields read before the failure.
                                try {
                                    student.setName(array.getJSONObject(i).getString("firstname"));
                                    student.setRoll_no(array.getJSONObject(i).getString("roll_no"));
                                    student.setMobileNo(array.getJSONObject(i).getString("mobile_no"));
                                    student.setParentId(array.getJSONObject(i).getString("parent_id"));
                                    student.setEmail(array.getJSONObject(i).getString("email"));
                                    student.setId(array.getJSONObject(i).getString("id"));
                                    student.setSelected(isSelected);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The id is read again outside the inner try, so a missing id
                                // jumps to the outer catch: a toast shows the message, the loop
                                // stops, and students already appended stay in the lists.
                                listOfStudentId.add(array.getJSONObject(i).getString("id"));
                                listOfStudents.add(student);
                            }
                        } catch (JSONException e) {
                            Utils.showToast(context, e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("class_name", className);
                return params;
            }

        };
        // Each call creates a new queue from Volley.newRequestQueue rather than using
        // VolleySingleton, so these requests are not added under TAG.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }
}
