/*
 * Lists past tests for a chosen class and an optional subject. Tapping the class field opens a
 * dialog listing DashBoardActivity.substdList, and tapping the subject field fetches that class's
 * subjects by its ClassId and shows them in a second dialog. Picks are kept in className and
 * selectedSubject; every pick calls hitVolleyApi, which posts both and replaces the RecyclerView's
 * adapter with rows built from the JSON array answer. A row's view-details button reaches onClick,
 * which opens ViewMarksActivity with that row's fields, and the menu's add item opens
 * TestActivity.
 */
package com.renralor.uniqueschool.activity.test;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.adapter.MarksHistoryListAdapter;
import com.renralor.uniqueschool.model.ViewMarks;
import com.renralor.uniqueschool.utils.DialogUtility;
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

public class MarksHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    DialogUtility dialogUtility;
    EditText etStd, etSubject;
    RecyclerView recyclerView;
    private List<ViewMarks> historyList;
    private String TAG = MarksHistoryActivity.class.getSimpleName();
    MarksHistoryListAdapter marksHistoryListAdapter;


    /**
     * Both start empty, so a request sent before any pick carries empty class and subject values.
     */
    String className = "";
    String selectedSubject = "";
    /**
     * These are static, so the latest subject list is shared by every instance of this activity
     * and outlives it; each subject fetch overwrites both.
     */
    public static List<String> listOfSubjects;
    public static CharSequence[] subjectList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marks_history);
        // The application context serves the requests, the layout manager, the adapter and the
        // toasts; the dialogs take the activity itself, because a dialog needs an activity's
        // window.
        context = getApplicationContext();
        dialogUtility = new DialogUtility();
        etStd = findViewById(R.id.etStd);
        etSubject = findViewById(R.id.etSubject);
        // The listeners set further down replace these two, so this class's onClick is reached
        // only from views that register the activity themselves.
        etStd.setOnClickListener(this);
        etSubject.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearlayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        initToolBar();

        etStd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not block, so the hitVolleyApi call below runs at once with the
                // class and subject held before this tap; the pick made in the dialog sends its
                // own request.
                showStdDialogBox(DashBoardActivity.substdList);
                hitVolleyApi();
                // The subject is cleared, so the request sent when a class is picked has no
                // subject, and a subject from the earlier class is never paired with the new one.
                if (etSubject.getText().toString() != null) {
                    etSubject.setText("");
                    selectedSubject = "";
                }
            }
        });

        etSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class id is looked up from the text now shown in etStd, so the subject list
                // depends on a class having been picked first.
                getSubjectDropDownVolley(DashBoardActivity.ClassId.get(etStd.getText().toString()));
                // This request leaves at once, before the subject list arrives, with the current
                // class and subject.
                hitVolleyApi();
            }
        });

    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Test History");

    }

    public void showStdDialogBox(final CharSequence[] items) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select class");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                etStd.setText(items[which]);
                className = items[which].toString();
                hitVolleyApi();
            }
        });
        builder.create().show();
    }

    /**
     * Each call posts className and selectedSubject; responses are not matched to their calls, so
     * when several are in flight the last to arrive decides what the list shows.
     */
    public void hitVolleyApi() {
        if (Utils.isConnectedToInternet(this)) {
            StringRequest stringRequest = VolleyPostRequests.marksHistory(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String response) {
                    try {
                        historyList = null;
                        // The answer must be a JSON array whose objects hold test_title,
                        // date_taken, subject_name, total_marks and teacher_id; a missing key in
                        // any element throws into the catch. An array of two objects yields two
                        // ViewMarks rows, in array order.
                        JSONArray jsonArr = new JSONArray(response);
                        historyList = new ArrayList<>();

                        for (int index = 0; index < jsonArr.length(); index++) {
                            ViewMarks viewMarks = new ViewMarks();

                            String testTitle = jsonArr.getJSONObject(index).getString("test_title");
                            String dateTaken = jsonArr.getJSONObject(index).getString("date_taken");
                            String subject = jsonArr.getJSONObject(index).getString("subject_name");
                            String totalMarks = jsonArr.getJSONObject(index).getString("total_marks");
                            String teacherId = jsonArr.getJSONObject(index).getString("teacher_id");
                            viewMarks.setTestTitle(testTitle);
                            viewMarks.setDateTaken(dateTaken);
                            viewMarks.setSubject(subject);
                            viewMarks.setTotalMarks(totalMarks);
                            viewMarks.setTeacherId(teacherId);

                            historyList.add(viewMarks);
                        }

                        // A new adapter gets historyList and this activity; because onClick
                        // indexes that same historyList by row position, the two stay in step.
                        marksHistoryListAdapter = new MarksHistoryListAdapter(context, historyList, className, MarksHistoryActivity.this);
                        recyclerView.setAdapter(marksHistoryListAdapter);
                        marksHistoryListAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // The rows of an earlier answer go too, as historyList no longer holds them.
                        recyclerView.setAdapter(null);
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, className, selectedSubject);
            VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
        } else {
            Utils.showToast(this, getString(R.string.no_internet_msg));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
            // No return follows, so after starting TestActivity handling falls through to the
            // superclass call.
            case R.id.action_add:
                Intent intent = new Intent(getApplicationContext(), TestActivity.class);
                startActivity(intent);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_view_details:
                // The tag stored under R.string.btn_view_position must hold an Integer, since the
                // cast unboxes it, and it is used as an index into historyList.
                int position = (int) v.getTag(R.string.btn_view_position);
                Intent intent = new Intent(getApplicationContext(), ViewMarksActivity.class);
                // className is the current pick, not a value stored on the row, so it reflects the
                // class field at the moment of the tap.
                intent.putExtra("class_name", className);
                intent.putExtra("teacher_id", historyList.get(position).getTeacherId());
                intent.putExtra("subject_name", historyList.get(position).getSubject());
                intent.putExtra("date_taken", historyList.get(position).getDateTaken());
                intent.putExtra("total_marks", historyList.get(position).getTotalMarks());
                startActivity(intent);
                break;
        }

    }


    public void showSubjectDialogBox(final CharSequence[] items) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select subjects");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                etSubject.setText(items[which]);
                selectedSubject = items[which].toString();
                hitVolleyApi();
            }
        });
        builder.create().show();
    }

    public void getSubjectDropDownVolley(String classId) {


        StringRequest stringRequest = VolleyGetRequests.getSubjectDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List result) {

                listOfSubjects = result;
                // Converting to a CharSequence array lets the entries go straight into
                // AlertDialog.Builder.setItems.
                subjectList = listOfSubjects.toArray(new CharSequence[listOfSubjects.size()]);

                // The dialog opens only when the subject answer arrives; only a success callback
                // is given, so a failed request shows nothing.
                showSubjectDialogBox(subjectList);

            }
        }, classId);
        // Tagged with TAG like the history requests, so the cancel in onDestroy covers both kinds.
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);

    }

    @Override
    protected void onDestroy() {
        // An answer that comes after the screen is gone would open its dialog on a dead window.
        VolleySingleton.getInstance(context).cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
