/*
 * Lets a user pick a class and then a subject, POSTs both to the server, and fills the chapter,
 * remark and given-date fields from the first returned homework entry while listing the returned
 * students side by side. onCreate must run its setup steps in order because later steps use the
 * context and views that earlier ones assign. The class dialog stores className. The subject
 * dialog stores selectedSubject and starts a load. The radio group reloads the same pair with
 * every student marked selected or unselected. className and selectedSubject are shared fields
 * that the request reads only when it is sent, so the class should be picked before the subject.
 */
package com.renralor.uniqueschool.activity.homework;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.adapter.HomeWorkCheckAdapter;
import com.renralor.uniqueschool.helper.AutofitRecyclerView;
import com.renralor.uniqueschool.helper.MarginDecoration;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.utils.Validate;
import com.renralor.uniqueschool.volley.VolleyArrayListCallback;
import com.renralor.uniqueschool.volley.VolleyGetRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkSecondActivtiy extends AppCompatActivity implements View.OnClickListener {

    private Button btnSubmit;

    String className = "";
    private String TAG = HomeWorkSecondActivtiy.class.getSimpleName();

    AutofitRecyclerView recyclerView;
    EditText etStd, etSubject, etChapter, etGivenDate, etRemark;
    String selectedSubject = "";
    HomeWorkCheckAdapter homeWorkCheckAdapter;
    Context context;
    private ArrayList<Student> listOfStudents;

    TextView t1, t2, t3, t4;

    private RadioGroup radioSelectionGroup;
    private RadioButton rbAll, rbChoose;
    public ArrayList<String> listOfTRUE;
    String fHomeworkId;
    String fRemarks, fChapterName, fGivenDate, studentIds;
    SessionManager sessionManager;

    /**
     * The order matters: initToolBar assigns context and sessionManager, and initializeViews
     * assigns the fields that the listener, list and radio setup then dereference, so moving
     * either later causes a NullPointerException.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_check);
        initToolBar();
        initializeViews();
        initializeOnClickListener();
        setRecyclerViewDesign();
        addListenerOnButton();
    }


    /**
     * The button and both text fields report to this activity's onClick, which decides what to do
     * by view id.
     */
    public void initializeOnClickListener() {
        btnSubmit.setOnClickListener(this);
        etStd.setOnClickListener(this);
        etSubject.setOnClickListener(this);
    }

    public void initializeViews() {
        etStd = findViewById(R.id.et_std);
        etSubject = findViewById(R.id.et_subject);

        etChapter = findViewById(R.id.et_chapter);
        etGivenDate = findViewById(R.id.et_date_given);
        etRemark = findViewById(R.id.et_remark);
        radioSelectionGroup = findViewById(R.id.radio_selection);
        rbAll = findViewById(R.id.radioAll);
        rbChoose = findViewById(R.id.radioChooose);
        recyclerView = findViewById(R.id.recycler_view);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    /**
     * Besides the toolbar, this assigns context to the application context, which the toasts,
     * ContextCompat lookups and Volley queue use later. The custom app-bar view is inflated
     * without a parent, so its layout params are supplied here, centred and wrapping its width.
     */
    public void initToolBar() {
        context = getApplicationContext();
        sessionManager = new SessionManager(context);
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Home work");
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.appbar, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        actionBar.setCustomView(view, layoutParams);
    }

    /**
     * A horizontal LinearLayoutManager makes the student rows scroll sideways, and setHasFixedSize
     * tells the RecyclerView that adapter changes never resize the view itself.
     */
    private void setRecyclerViewDesign() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
    }


    /**
     * Picking an entry puts its text in the field and in className, which the student request
     * later sends as class_name. It also reveals the submit button.
     */
    public void showStdDialogBox(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select class");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                btnSubmit.setVisibility(View.VISIBLE);
                etStd.setText(items[item]);
                className = items[item].toString();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks VolleyGetRequests for the class dropdown and queues it on the shared Volley queue under
     * TAG. On success it dismisses the shared progress indicator and turns the list into a
     * CharSequence array.
     */
    public void getArrayList() {
        StringRequest stdReq = VolleyGetRequests.getClassDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List data) {
                Utils.dismissProgress();
                final ArrayList<String> stdList = (ArrayList<String>) data;
                CharSequence[] items = stdList.toArray(new CharSequence[stdList.size()]);
            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(stdReq, TAG);
    }

    /**
     * Choosing a subject stores it and immediately reloads with every student unselected, using
     * whatever className holds at that moment; the empty string is sent if no class was chosen
     * yet.
     */
    public void showSubjectDialogBox(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select subjects");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                etSubject.setText(items[item]);
                selectedSubject = items[item].toString();
                loadingData(className, false);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The request sends the className and selectedSubject fields, read when Volley builds the
     * body, so std is only logged. check becomes every student's selected flag, which is how the
     * All option marks all rows at once.
     */
    public void loadingData(final String std, final boolean check) {

        Log.e(TAG, "std:" + std);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school-api.example/MA/get_homework_student_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "onResponse: " + response);
                        try {
                            // The response must hold both a students and a homework array. If
                            // either is absent, getJSONArray throws, and the outer catch shows the
                            // message as a toast without touching the current list.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("students");
                            JSONArray homeworkArray = jsonObject.getJSONArray("homework");

                            // Only the first homework entry is read. An empty homework array
                            // throws here, before any field or the student list changes.
                            fHomeworkId = homeworkArray.getJSONObject(0).getString("id");
                            fRemarks = homeworkArray.getJSONObject(0).getString("remark");
                            fChapterName = homeworkArray.getJSONObject(0).getString("chapter_name");
                            fGivenDate = homeworkArray.getJSONObject(0).getString("given_date");

                            etChapter.setText(fChapterName);
                            etRemark.setText(fRemarks);
                            etGivenDate.setText(fGivenDate);
                            // A new list is built for every response, replacing the previous
                            // students rather than adding to them.
                            listOfStudents = new ArrayList<Student>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Student student = new Student();
                                // A missing key stops filling that student but it is still added.
                                // For example, without mobile_no the name and roll number are set,
                                // while mobile, email and the selected flag keep their defaults.
                                try {
                                    student.setName(jsonArray.getJSONObject(i).getString("firstname"));
                                    student.setRoll_no(jsonArray.getJSONObject(i).getString("roll_no"));
                                    student.setMobileNo(jsonArray.getJSONObject(i).getString("mobile_no"));
                                    student.setEmail(jsonArray.getJSONObject(i).getString("email"));
                                    student.setSelected(check);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                listOfStudents.add(student);
                            }
                            // A fresh adapter over the new list is attached on every load, and
                            // this activity is passed to it.
                            homeWorkCheckAdapter = new HomeWorkCheckAdapter(getApplicationContext(), listOfStudents, HomeWorkSecondActivtiy.this);
                            recyclerView.setAdapter(homeWorkCheckAdapter);
                            homeWorkCheckAdapter.notifyDataSetChanged();
                            Log.e("Student response ", response.toString());
                        } catch (JSONException e) {
                            Log.e("JSon exception", e.getMessage());
                            Utils.showToast(context, e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (volleyError instanceof TimeoutError) {
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("class_name", className);
                params.put("subject_name", selectedSubject);
                Log.e(TAG, "sdfsdf:" + std);
                return params;
            }
        };

        VolleySingleton.getInstance(getApplicationContext()).addRequestToQueue(stringRequest, TAG);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_homework, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The class and subject choices come from the static lists DashBoardActivity.stdList and
     * subjectList.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_std:
                showStdDialogBox(DashBoardActivity.stdList);
                break;
            case R.id.et_subject:
                showSubjectDialogBox(DashBoardActivity.subjectList);
                break;
            case R.id.btn_submit:
                // the adapter only exists once a student list has been loaded
                if (homeWorkCheckAdapter == null || homeWorkCheckAdapter.getStudentHomeWorkMap() == null)
                {
                    Toast.makeText(context,"Please fill the values",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.roll_no:
                // The tag stored under R.string.attendance_item_position must be an Integer,
                // because the cast unboxes it and throws otherwise.
                int position = (int) v.getTag(R.string.attendance_item_position);
                Log.e("Attendance position ", String.valueOf(position));
                Utils.showToast(v.getContext(), String.valueOf(position));
                break;
            default:
                break;
        }
    }

    /**
     * Only the subject field is checked; the result is true when Validate.hasText accepts
     * etSubject, and it is logged before being returned.
     */
    protected boolean validation() {
        boolean isValid = Validate.hasText(etSubject);
        Log.e("validation value",String.valueOf(isValid));
        return isValid;
    }

    /**
     * Each change of the checked option sends a new request for the current class and subject:
     * with All checked every student arrives selected, and with any other option every student
     * arrives unselected.
     */
    public void addListenerOnButton() {

        radioSelectionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbAll.isChecked()) {
                    loadingData(className, true);
                } else {
                    loadingData(className, false);
                }
            }
        });
    }
    /**
     * The add action opens AddHomeWorkActivity and then still passes the item to super, while the
     * up arrow is handled completely here by going back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_add:
                startActivity(new Intent(context, AddHomeWorkActivity.class));
                break;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Uses the same class-dropdown request as getArrayList, but this version opens the class
     * dialog with the returned names once the progress indicator is dismissed.
     */
    public void showClassDialogFromServer() {
        StringRequest stdReq = VolleyGetRequests.getClassDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List data) {
                Utils.dismissProgress();
                final ArrayList<String> stdList = (ArrayList<String>) data;
                CharSequence[] items = stdList.toArray(new CharSequence[stdList.size()]);
                showStdDialogBox(items);
            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(stdReq, TAG);
    }
    /**
     * Restores a row to its unselected look, with the stroked accent background and black text.
     */
    public void changeColorBack(TextView tv) {
        tv.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_stroke));
        tv.setTextColor(ContextCompat.getColor(context, R.color.black));
    }
    /**
     * Copies the row's text into t4 before highlighting the row with the unstroked accent
     * background and white text.
     */
    public void changeColor(TextView tv) {
        t4.setText(tv.getText().toString());
        tv.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_no_stroke));
        tv.setTextColor(ContextCompat.getColor(context, R.color.white));
    }
}
