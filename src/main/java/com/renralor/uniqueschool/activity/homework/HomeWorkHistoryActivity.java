package com.renralor.uniqueschool.activity.homework;

import android.app.AlertDialog;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.HomeWorkHistoryAdapter;
import com.renralor.uniqueschool.model.HomeWorkHistory;
import com.renralor.uniqueschool.utils.DateFormatUtils;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyArrayListCallback;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyGetRequests;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the history of given homework with per-item absent, incomplete, not-done and done counts,
 * filtered by class, subject and submission date.
 */
public class HomeWorkHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    EditText etStd, etSubject, etEndDate;
    Context context;
    RecyclerView recyclerView;
    HomeWorkHistoryAdapter homeWorkHistoryAdapter;
    private List<HomeWorkHistory> homeWorkHistoryList;
    String className = "";
    String selectedSubject;
    String absentCount, incompleteCount, notDoneCount, doneCount, studentIds;
    JSONArray historyRows;
    /**
     * All requests from this screen are queued under this tag.
     */
    private String TAG = "Hello";
    String submissionDate = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_history);
        // initToolBar must run before initializeViews, because it sets context and the
        // LinearLayoutManager is built with that context.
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
        context = getApplicationContext();
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("HW History");
    }

    //shows the class selection dialog
    public void showStdDialogBox(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeWorkHistoryActivity.this);
        builder.setTitle("Select class");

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

    /**
     * Fetches the class list again on every tap. It closes the loading dialog that onClick opened
     * before showing the choices.
     */
    public void getArrayList() {

        StringRequest stringRequest = VolleyGetRequests.getClassDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List result) {

                Utils.dismissProgress();

                // Unchecked cast: the callback must deliver an ArrayList whose elements are
                // CharSequence. Otherwise the cast or toArray fails.
                ArrayList<CharSequence> classNames = (ArrayList<CharSequence>) result;
                CharSequence[] items = classNames.toArray(new CharSequence[classNames.size()]);

                //show std dialog box call here only
                showStdDialogBox(items);

            }
        });

        //add the request to the queue under this activity's tag
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);

    }

    public void hitVolleyApi() {


        // Called only from the subject dialog, so selectedSubject is always set here. className is
        // empty if no class was picked. The end date is read now, as the picker writes it only
        // once it closes.
        submissionDate = etEndDate.getText().toString();
        StringRequest stringRequest = VolleyPostRequests.fetchHomeWorkHistory(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    homeWorkHistoryList = null; //to clear previous data

                    // If the response is not a JSON array, the exception comes before the new list
                    // is built. The list then stays null while the old adapter is still attached.
                    JSONArray jsonArray = new JSONArray(response);
                    homeWorkHistoryList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String hwDateJsonStr = jsonArray.getJSONObject(i).getString("given_date");
                        String submissionDate = jsonArray.getJSONObject(i).getString("submission_date");
                        String subject = jsonArray.getJSONObject(i).getString("subject");
                        // A, I, ND and D hold the absent, incomplete, not-done and done counts.
                        // They are stored in activity fields, not in the row model; the details
                        // of a row are read from historyRows.
                        absentCount = jsonArray.getJSONObject(i).getString("A");
                        incompleteCount = jsonArray.getJSONObject(i).getString("I");
                        notDoneCount = jsonArray.getJSONObject(i).getString("ND");
                        doneCount = jsonArray.getJSONObject(i).getString("D");
                        // getString throws JSONException when a key is missing. One bad element
                        // stops the whole parse, and the exception message is shown as a toast.
                        String chapterName = jsonArray.getJSONObject(i).getString("chapter_name");
                        studentIds = jsonArray.getJSONObject(i).getString("student_id");//for view details
                        String remark = jsonArray.getJSONObject(i).getString("remark");

                        //set all data on model
                        HomeWorkHistory homeWorkHistory = new HomeWorkHistory();
                        homeWorkHistory.setGiven_date(hwDateJsonStr);
                        homeWorkHistory.setSubmission_date(submissionDate);
                        homeWorkHistory.setSubject(subject);
                        homeWorkHistory.setRemark(remark);
                        homeWorkHistory.setChapter_name(chapterName);

                        //add history to list
                        homeWorkHistoryList.add(homeWorkHistory);
                    }
                    historyRows = jsonArray;
                    //set data on recyclerview
                    homeWorkHistoryAdapter = new HomeWorkHistoryAdapter(context, homeWorkHistoryList, HomeWorkHistoryActivity.this);
                    recyclerView.setAdapter(homeWorkHistoryAdapter);
                    homeWorkHistoryAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, className, selectedSubject, submissionDate);

        //add the request to the queue under this activity's tag
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * shows the subject selection dialog; selecting a subject reloads the history list
     *
     * @param items subject names
     */
    public void showSubjectDialogBox(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeWorkHistoryActivity.this);
        builder.setTitle("Select subjects");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Do something with the selection
                etSubject.setText(items[item]);
                // selectedSubject must be set before hitVolleyApi runs, because the request reads
                // the field when it is built.
                selectedSubject = items[item].toString();

                //when itm selected we need to hit the api
                hitVolleyApi();
            }

        });


        AlertDialog alert = builder.create();
        alert.show();
    }

    public void getSubjectDropDownVolley() {

        //fetch the subject list without a class filter


        StringRequest stringRequest = VolleyGetRequests.getSubjectDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List result) {
                // Closes the loading dialog that onClick opened for the subject field.
                Utils.dismissProgress();
                //hide the progress bar
                ArrayList<CharSequence> subjectNames = (ArrayList<CharSequence>) result;
                CharSequence[] items = subjectNames.toArray(new CharSequence[subjectNames.size()]);
                showSubjectDialogBox(items);
            }
        }, "");

        //add the request to the queue under this activity's tag
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.et_std:

                // The loading dialog stays up until the class response arrives and the callback
                // dismisses it.
                Utils.showLoadingDialog(view.getContext());
                //fetch the class list
                getArrayList();
                break;

            case R.id.et_subject:
                Utils.showLoadingDialog(view.getContext());
                getSubjectDropDownVolley();
                break;

            case R.id.end_date:

                // DateFormatUtils is handed etEndDate and is expected to write the picked date
                // into it.
                DateFormatUtils.datePickerDialog(view, etEndDate);
                break;
            case R.id.btn_view_details:

                int position = (Integer) view.getTag(R.string.btn_view_position);
                // the tapped row's own counts and student statuses
                JSONObject row = historyRows.optJSONObject(position);

                Intent intent = new Intent(getApplicationContext(), ViewHomeWorkDetailsActivity.class);
                intent.putExtra("class_name", className);
                intent.putExtra("student_ids", row.optString("student_id"));
                intent.putExtra("absent_count", row.optString("A"));
                intent.putExtra("incomplete_count", row.optString("I"));
                intent.putExtra("done_count", row.optString("D"));
                intent.putExtra("notdone_count", row.optString("ND"));
                startActivity(intent);

                break;


        }
    }

    @Override
    protected void onDestroy() {
        // An answer that comes after the screen is gone would open its dialog on a dead window.
        VolleySingleton.getInstance(context).cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
