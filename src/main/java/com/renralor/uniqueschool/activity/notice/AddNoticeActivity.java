/*
 * Builds a notice form: the user picks one or more classes in a multi-choice dialog, picks a
 * notice type from three toggle labels, and enters a title, a description and an end date, then
 * submits them to the server. Confirming the class dialog stores the chosen ids in classIds and at
 * once requests the parent ids for those classes. Submit checks connectivity and required fields,
 * then posts the notice with classIds and the type text held in t4. A response containing
 * "success" sends one push to each parent id gathered by then and shows a success dialog that
 * closes the screen.
 */
package com.renralor.uniqueschool.activity.notice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.adapter.StudentListAdapter;
import com.renralor.uniqueschool.helper.AutofitRecyclerView;
import com.renralor.uniqueschool.helper.MarginDecoration;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.DateFormatUtils;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.PushResult;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AddNoticeActivity extends AppCompatActivity implements View.OnClickListener {

    EditText etEndDate;
    private Button btnSubmit;
    TextView t1, t2, t3, t4;
    AutofitRecyclerView recyclerView;
    StudentListAdapter studentListAdapter;
    List<Student> studentList;
    /**
     * Parallel lists rebuilt on each "Done" in the class dialog: firstArray holds the class ids
     * and secondArray the class names, in the same sorted order.
     */
    List<String> firstArray, secondArray;
    /**
     * Joined class ids from the last confirmed class dialog. It stays empty until then, and both
     * the parent-id request and the notice request read it.
     */
    String classIds = "";
    /**
     * Replaced with a new list on every parent-id response, so ids from an earlier class selection
     * don't carry over.
     */
    List<String> parentIds = new ArrayList<>();
    Context context;
    SessionManager sessionManager;
    JSONArray jsonArray;
    String inputDate;

    /**
     * Snapshots taken from the form when submit is tapped. hitVolleyApi reads these fields, not
     * the views.
     */
    String title, desc, noticeType;
    EditText etTitle, etNoticeDesc, etStd;
    private ArrayList<Student> listOfStudents;
    public ArrayList<String> listOfTRUE;

    private String TAG = AddNoticeActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notice);
        initToolBar();
        initializeViews();
        initializeOnClickListener();
        // Preselects the first type so that t4, and with it noticeType, holds a value even if the
        // user never taps a type.
        changeColor(t1);

        etNoticeDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The error is only shown on the field. validation() checks for emptiness alone,
                // so a text longer than 250 characters still passes submit.
                if (charSequence.length() > 250) {
                    etNoticeDesc.setError("Maximum 250 characters long.");
                } else {
                    etNoticeDesc.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        etStd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog maps each checked position into DashBoardActivity.stdListId, so that
                // array must line up index by index with substdList.
                showStdDialogBox(DashBoardActivity.substdList);
            }
        });
    }


    /**
     * t4 is not registered because it only displays the chosen type.
     */
    public void initializeOnClickListener() {
        etEndDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        t1.setOnClickListener(this);
        t2.setOnClickListener(this);
        t3.setOnClickListener(this);
    }

    public void initializeViews() {
        // The application context is used for drawables, the session and Volley. Dialogs take a
        // view's context instead, because they need an activity window.
        context = getApplicationContext();
        sessionManager = new SessionManager(context);
        etStd = findViewById(R.id.et_std);
        etEndDate = findViewById(R.id.end_date);
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
        t4 = findViewById(R.id.t4);
        etTitle = findViewById(R.id.et_title);
        etNoticeDesc = findViewById(R.id.et_notice);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Add Notice");
        LayoutInflater inflator = getLayoutInflater();
        View v = inflator.inflate(R.layout.appbar, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Attaches the inflated appbar layout as a centred custom view on the action bar.
        ab.setCustomView(v, layoutParams);
    }

    private void setRecyclerViewDesign() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
    }

    public void dummyValues() {
        etNoticeDesc.setText("Lorem Ipsum is simply dummy text of the printing and typesetting industry. Lorem Ipsum has" +
                " been the industry's  standard  dummy  text  ever since the 1500s, when an unknown printer" +
                " took a galley of type and scrambled it to make a type specimen book.");
        etTitle.setText("Dummy notice");
    }

    /**
     * Fetches the students of one class. studentList is reset to a new empty list and
     * listOfStudents is filled from the response. A parse failure is only logged.
     */
    public void getClassStudentApi(String id) {
        StringRequest stringRequest = VolleyPostRequests.getClassStudents(
                context,
                new VolleyBack() {
                    @Override
                    public void onSuccessResponse(String result) {
                        try {
                            studentList = null;
                            JSONArray jsonArray = new JSONArray(result);
                            Log.e("Addnotice", jsonArray.toString());
                            studentList = new ArrayList<Student>();
                            showAndParseStudents(jsonArray);

                        } catch (JSONException e) {
                            Log.e("error", e.getMessage());
                        }
                    }
                }, id);

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * Each array element becomes one Student. If a key is missing, the JSONException skips the
     * setters after it, but the partly filled student is still added.
     */
    public void showAndParseStudents(JSONArray jsonArray) {
        listOfStudents = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            Student student = new Student();
            try {
                student.setName(jsonArray.getJSONObject(i).getString("firstname"));
                student.setRoll_no(jsonArray.getJSONObject(i).getString("roll_no"));
                student.setMobileNo(jsonArray.getJSONObject(i).getString("mobile_no"));
                student.setEmail(jsonArray.getJSONObject(i).getString("email"));
                student.setParentId(jsonArray.getJSONObject(i).getString("parent_id"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            listOfStudents.add(student);
        }
    }

    public void showStdDialogBox(CharSequence[] items) {
        // Holds stdIds entries, not display labels, for the rows that are checked, in click order.
        // Unchecking a row removes its entry again.
        final ArrayList itemsSelected = new ArrayList();
        final CharSequence[] stdIds = DashBoardActivity.stdListId;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select class");
        builder.setMultiChoiceItems(items, null,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                        if (isChecked) {
                            itemsSelected.add(stdIds[which]);
                        } else if (itemsSelected.contains(stdIds[which])) {
                            itemsSelected.remove(stdIds[which]);
                        }
                    }
                })
                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (itemsSelected != null) {
                            // The sort is lexical on the raw entries. For example, "2|II" and
                            // "10|X" end up as "10|X", "2|II", and both the ids and the names
                            // follow that order.
                            Collections.sort(itemsSelected);
                            List<String> itemSelected = itemsSelected;

                            Log.e("itemSelected", String.valueOf(itemsSelected.toString()));
                            firstArray = new ArrayList<>();
                            secondArray = new ArrayList<>();
                            // each entry is "classId|className"
                            for (String selectedClass : itemSelected) {
                                Log.e("aayela", selectedClass);
                                // split takes a regex, so the pipe is escaped. An entry without a
                                // pipe would throw at index 1.
                                String first = selectedClass.split("\\|")[0];
                                String second = selectedClass.split("\\|")[1];

                                firstArray.add(first);
                                secondArray.add(second);
                                Log.e("firstArray", String.valueOf(firstArray));
                                Log.e("secondArray", String.valueOf(secondArray));
                            }

                            // For example, ids 3 and 7 give the list text "[3, 7]", which is
                            // passed through Utils.replaceSquareBrackets. This must happen before
                            // hitParentIdsApi, because that request reads classIds.
                            classIds = Utils.replaceSquareBrackets(firstArray.toString());
                            hitParentIdsApi();
                            // setError(null) clears a "required" error that validation() may have
                            // put on this field.
                            etStd.setText(Utils.replaceSquareBrackets(secondArray.toString()));
                            etStd.setError(null);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    public void onClick(View view) {
        // t1 to t3 act as a single choice. The tapped label gets the filled style, the other two
        // get the outlined style, and changeColor copies the tapped label's text into t4.
        int id = view.getId();
        switch (id) {
            case R.id.t1:
                changeColor(t1);
                changeColorBack(t2);
                changeColorBack(t3);
                break;
            case R.id.t2:
                changeColor(t2);
                changeColorBack(t1);
                changeColorBack(t3);
                break;
            case R.id.t3:
                changeColor(t3);
                changeColorBack(t1);
                changeColorBack(t2);
                break;
            case R.id.roll_no:
                // Reads the position stored as a view tag under the
                // R.string.attendance_item_position key and toasts it.
                int position = (int) view.getTag(R.string.attendance_item_position);
                Log.e("Attendance position ", String.valueOf(position));
                Utils.showToast(view.getContext(), String.valueOf(position));
                break;
            case R.id.end_date:
                // DateFormatUtils shows the picker and writes the chosen date into etEndDate.
                DateFormatUtils.oneDayAheadDatePickerDialog(view, etEndDate);
                break;
            case R.id.btn_submit:
                // The values are captured before the connectivity and validation checks, so the
                // request sends what was on screen when submit was tapped.
                title = etTitle.getText().toString();
                desc = etNoticeDesc.getText().toString();
                inputDate = etEndDate.getText().toString();
                noticeType = t4.getText().toString();
                if (Utils.isConnectedToInternet(view.getContext())) {
                    if (validation()) {
                        hitVolleyApi(view.getContext());
                    }
                } else {
                    Utils.showToast(context, getString(R.string.no_internet_msg));
                }
                break;
        }
    }

    /**
     * Checks the fields in on-screen order. The first empty one gets the error and focus, and
     * checking stops there, so only one error shows at a time.
     */
    public boolean validation() {

        if (TextUtils.isEmpty(etStd.getText().toString())) {
            showErrorMsg(etStd, getString(R.string.required_field_msg));
            return false;
        }
        if (TextUtils.isEmpty(etTitle.getText().toString())) {
            showErrorMsg(etTitle, getString(R.string.required_field_msg));
            return false;
        }
        if (TextUtils.isEmpty(etNoticeDesc.getText().toString())) {
            showErrorMsg(etNoticeDesc, getString(R.string.required_field_msg));
            return false;
        }
        if (TextUtils.isEmpty(etEndDate.getText().toString())) {
            showErrorMsg(etEndDate, getString(R.string.required_field_msg));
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Outlined background with black text, the unselected look of a type label.
     */
    public void changeColorBack(TextView t) {
        t.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_stroke));
        t.setTextColor(ContextCompat.getColor(context, R.color.black));
    }

    public void changeColor(TextView t) {
        // Copying the label text into t4 is what records the chosen notice type for submit.
        t4.setText(t.getText().toString());
        t.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_no_stroke));
        t.setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    public void hitVolleyApi(Context viewContext) {
        // Connectivity is checked again here, so the method is also guarded when it is called
        // directly.
        if (Utils.isConnectedToInternet(this)) {
            //Showing Dialog Box
            final SweetAlertDialog pDialog = new SweetAlertDialog(viewContext, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading");
            pDialog.show();

            StringRequest stringRequest = VolleyPostRequests.sendNotice(context,
                    new VolleyBack() {
                        @Override
                        public void onSuccessResponse(String result) {
                            // This is a substring test on the raw response text, so any body that
                            // contains "success" counts as success.
                            if (result.contains("success")) {
                                // Only parent ids that have already arrived from hitParentIdsApi
                                // receive a push. If that response is still pending, the loop
                                // sends nothing.
                                triggerPushNotification();
                                pDialog.setTitleText("Added!")
                                        .setContentText("Notice added successsfully!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                ((AddNoticeActivity) viewContext).finish();
                                            }
                                        })
                                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            } else {
                                pDialog.setTitleText("Oops...")
                                        .setConfirmText("Something went wrong!")
                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            }
                        }
                    }, sessionManager.getUid(), classIds, "", title, desc, noticeType, inputDate);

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
    public void showErrorMsg(EditText et, String msg) {
        et.setError(msg);
        et.requestFocus();
    }

    public void triggerPushNotification() {
        // Sends one push per parent id. parentIds stays empty until hitParentIdsApi's response has
        // arrived.
        for (int i = 0; i < parentIds.size(); i++) {
            String parent_id = parentIds.get(i);
            PushResult.sendSinglePush(context, "Added notice", "parent notice", sessionManager.getUid(),
                    parent_id, "Notice", getString(R.string.parent_user_type));
        }
    }

    /**
     * Expects a JSON array of objects and reads each object's "id" into parentIds. It is called
     * with the classIds value current at the time the request is built.
     */
    public void hitParentIdsApi() {
        StringRequest parentIdsRequest = VolleyPostRequests.getParentIdsApi(
                context,
                new VolleyBack() {
                    @Override
                    public void onSuccessResponse(String result) {
                        // The list is replaced before parsing. If parsing fails partway, the ids
                        // read before the failure remain.
                        parentIds = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String parent_id = jsonArray.getJSONObject(i).getString("id");
                                parentIds.add(parent_id);
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                }, classIds);
        VolleySingleton.getInstance(context).addRequestToQueue(parentIdsRequest, TAG);
    }
}
