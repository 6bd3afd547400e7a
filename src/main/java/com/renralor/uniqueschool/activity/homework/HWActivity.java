/*
 * Lets a user filter a homework list by class, subject and submission date, then open one entry's
 * details. The class comes from a list held statically by DashBoardActivity, and picking one
 * clears any chosen subject. The subject list is fetched for that class's id. Choosing a subject
 * or a date sends the list request with the current className, selectedSubject and submissionDate
 * fields. Each response row becomes a HomeWorkHistory in homeWorkHistoryList, shown by a new
 * HWAdapter, and a row's details button opens CheckHomeWorkActivity for that entry. Every request
 * is queued under TAG so onDestroy can cancel the ones still pending.
 */
package com.renralor.uniqueschool.activity.homework;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.adapter.HWAdapter;
import com.renralor.uniqueschool.model.HomeWorkHistory;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyArrayListCallback;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyGetRequests;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One onClick handles the three filter fields and also the details button of each row, whose
 * clicks reach this activity through the switch below.
 */
public class HWActivity extends AppCompatActivity implements View.OnClickListener {
    EditText etStd, etSubject, etEndDate;
    Context context;
    RecyclerView recyclerView;
    HWAdapter hwAdapter;
    private List<HomeWorkHistory> homeWorkHistoryList;
    /**
     * These filter values go out with every list request. className, selectedSubject and
     * submissionDate start empty, so a request sent before a choice carries an empty string for
     * that filter.
     */
    String className = "";
    private String TAG = "HWActivity";
    String studentIds;
    String selectedSubject = "";
    String submissionDate = "";

    /**
     * Being static, the latest fetched subject list is shared by all instances and is replaced on
     * every subject fetch.
     */
    public static List<String> listOfSubjects; // this is for subject list
    public static CharSequence[] subjectList; // for subject array

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw);
        // initToolBar must run first because it sets context, which initializeViews passes to the
        // LinearLayoutManager. Listeners are attached last because they need the views that
        // initializeViews finds.
        initToolBar();
        initializeViews();
        initializeViewClickListener();
    }

    //init views
    public void initializeViews() {
        etStd = findViewById(R.id.et_std);
        etSubject = findViewById(R.id.et_subject);
        etEndDate = findViewById(R.id.end_date);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    //init listeners
    public void initializeViewClickListener() {
        etStd.setOnClickListener(this);
        etSubject.setOnClickListener(this);
        etEndDate.setOnClickListener(this);
    }

    //init toolbar
    public void initToolBar() {
        // This is the application context, not the activity, so the dialogs below are built with
        // HWActivity.this instead.
        context = getApplicationContext();
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("HW List");
    }

    //shows the class selection dialog
    public void showStdDialogBox(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(HWActivity.this);
        builder.setTitle("Select class");

        // Only the class name is stored here. The subject filter is cleared by onClick when this
        // dialog opens, not when a class is picked.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Do something with the selection
                etStd.setText(items[item]);

                //keep the selected class name
                className = items[item].toString();
            }

        });


        AlertDialog alert = builder.create();
        alert.show();
    }

    public void hitVolleyApi() {

        // Without a connection no request is made, and the list keeps its previous rows.
        if (Utils.isConnectedToInternet(context)) {
            // The three filter values are passed at call time, so changing a field later does not
            // alter a request already queued.
            StringRequest stringRequest = VolleyPostRequests.fetchHomeWorkList(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String response) {
                    try {
                        // If the response is not a JSON array, the exception comes before the new
                        // list is built. The list then stays null, and the old rows go with it.
                        homeWorkHistoryList = null; //to clear previous data

                        JSONArray jsonArray = new JSONArray(response);


                        homeWorkHistoryList = new ArrayList<>();
                        // Each row needs all six keys. A missing key makes getString throw, which
                        // jumps to the catch and drops the whole list, not only that row.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String hwDateJsonStr = jsonArray.getJSONObject(i).getString("hw_given_on");
                            // This local shadows the submissionDate field, so a row's date never
                            // overwrites the filter date.
                            String submissionDate = jsonArray.getJSONObject(i).getString("submission_date");
                            String subject = jsonArray.getJSONObject(i).getString("subject");
                            String chapterName = jsonArray.getJSONObject(i).getString("chapter_name");
                            String remark = jsonArray.getJSONObject(i).getString("remark");
                            String homeworkId = jsonArray.getJSONObject(i).getString("id");

                            //set all data on model
                            HomeWorkHistory homeWorkHistory = new HomeWorkHistory();
                            homeWorkHistory.setGiven_date(hwDateJsonStr);
                            homeWorkHistory.setHwId(homeworkId);
                            homeWorkHistory.setSubmission_date(submissionDate);
                            homeWorkHistory.setSubject(subject);
                            homeWorkHistory.setRemark(remark);
                            homeWorkHistory.setChapter_name(chapterName);

                            //add history to list
                            homeWorkHistoryList.add(homeWorkHistory);
                        }
                        //set data on recyclerview
                        hwAdapter = new HWAdapter(context, homeWorkHistoryList,HWActivity.this);
                        recyclerView.setAdapter(hwAdapter);
                        hwAdapter.notifyDataSetChanged();


                    } catch (JSONException e) {
                        // Removing the adapter empties the screen, so rows from an earlier filter
                        // are not left beside the error toast.
                        recyclerView.setAdapter(null);
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, className, selectedSubject, submissionDate);

            //add the request to the queue under this activity's tag
            VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
        } else {
            Utils.showToast(context, getString(R.string.no_internet_msg));
        }

    }

    /**
     * shows the subject selection dialog; selecting a subject reloads the homework list
     *
     * @param items subject names
     */
    public void showSubjectDialogBox(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(HWActivity.this);
        builder.setTitle("Select subjects");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Do something with the selection
                etSubject.setText(items[item]);
                // The subject is stored before hitVolleyApi so that the request carries the one
                // just picked.
                selectedSubject = items[item].toString();

                //when itm selected we need to hit the api
                hitVolleyApi();
            }

        });


        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * fetches the subjects of a class and shows them in a dialog
     *
     * @param classId get from dashboard activity
     */
    public void getSubjectDropDownVolley(String classId) {

        //call common method for getting the dropdown list

        StringRequest stringRequest = VolleyGetRequests.getSubjectDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List result) {

                // The result is treated as a list of subject names. It replaces the static list,
                // is turned into an array for the dialog, and the dialog opens at once.
                Log.e("value ", String.valueOf(result));
                //keep the subject list in the static field

                listOfSubjects = result;

                //this object can be used for alert dialog
                subjectList = listOfSubjects.toArray(new CharSequence[listOfSubjects.size()]);

                //show subject dialog box
                showSubjectDialogBox(subjectList);
            }
        }, classId);

        //add the request to the queue under this activity's tag
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.et_std:

                //here list is a static variable
                //this class will get the class stored in dashboard activity only for once
                showStdDialogBox(DashBoardActivity.substdList);
                // The class dialog does not block, so the subject is cleared as soon as it opens.
                // This happens before any class is picked, even if the user then dismisses it.
                if (etSubject.getText().toString() != null) {
                    etSubject.setText("");
                    selectedSubject = "";
                }
                break;

            case R.id.et_subject:

                // The class id is looked up by the class name now shown in etStd, so the subject
                // list depends on the class chosen earlier.
                String selectedClassName = etStd.getText().toString();

                //get class id
                String clsIdStr = DashBoardActivity.ClassId.get(selectedClassName);

                //get subject list
                getSubjectDropDownVolley(clsIdStr);
                break;

            case R.id.end_date:

                customDatePickerDialog(view);
                break;
            case R.id.btn_view_details:

                // The clicked button carries its row position as a tag under
                // R.string.btn_view_position. That position indexes homeWorkHistoryList, which
                // matches the adapter's rows because both were built from the same response.
                int position = (Integer) view.getTag(R.string.btn_view_position);
                String selectedHwId = homeWorkHistoryList.get(position).getHwId();


                Intent intent = new Intent(getApplicationContext(), CheckHomeWorkActivity.class);
                // The details screen gets the current class and subject filters along with the
                // chosen homework id.
                intent.putExtra("class_name", className);
                intent.putExtra("subject_name", selectedSubject);
                intent.putExtra("homework_id", selectedHwId);
                startActivity(intent);

                break;


        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_homework, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                return true;
            case R.id.action_add:
                // The add action opens AddHomeWorkActivity. The list here is not reloaded on
                // return until a filter changes.
                Intent myIntent = new Intent(context, AddHomeWorkActivity.class);
                startActivity(myIntent);
                return true;


        }
        return super.onOptionsItemSelected(item);
    }

    public void customDatePickerDialog(View view) {
        DatePickerDialog datePickerDialog;

        // The picker opens on today's date. The listener reads the chosen date from the DatePicker
        // itself and ignores its i, i1 and i2 arguments.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);


        datePickerDialog = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

                String dd, mm, yyyy;

                // DatePicker months start at zero, hence the +1, and day and month are padded to
                // two digits. Example: day 5 with month index 2 gives "05" and "03", so
                // submissionDate becomes "05-03-" followed by the year.
                int month = datePicker.getMonth() + 1;
                int day = datePicker.getDayOfMonth();

                mm = String.valueOf(month);
                dd = String.valueOf(day);
                yyyy = String.valueOf(datePicker.getYear());

                if (month < 10)
                    mm = "0" + mm;
                if (day < 10)
                    dd = "0" + dd;

                // The field is set before hitVolleyApi, so the request already carries the new
                // date. The text field is updated afterwards and plays no part in the request.
                submissionDate = dd + "-" + mm + "-" + yyyy;

                //now hit the volley api to refersh
                hitVolleyApi();
                etEndDate.setText(submissionDate);


            }
        }, year, month, day);
        datePickerDialog.show();
    }

    @Override
    protected void onDestroy() {
        // An answer that comes after the screen is gone would open its dialog on a dead window.
        VolleySingleton.getInstance(context).cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
