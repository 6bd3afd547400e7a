/*
 * Lets the user pick a class from DashBoardActivity.substdList, fetches its students and lists
 * them. Tapping the class field first checks the network connection and only then opens the
 * picker. Each response rebuilds listOfChild, and both touch handlers index that list by the row
 * position. A tap opens StudentStatsActivity with the student's details in a bundle. A long press
 * sets StudentStatsActivity's static fields and opens AddStudentResultMarks with the class id
 * looked up by class name.
 */
package com.renralor.uniqueschool.activity.stats;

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
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.AddStudentResultMarks;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.adapter.ClassStudentListAdapter;
import com.renralor.uniqueschool.helper.RecyclerTouchListener;
import com.renralor.uniqueschool.model.Child;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class StatsActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    EditText profileFor;
    /**
     * Set from the chosen dialog item and sent as the parameter of the student-list request.
     */
    String className = "";
    ClassStudentListAdapter classStudentListAdapter;
    Context context;
    /**
     * Rebuilt by every successful response and given to the adapter, so row positions from the
     * touch listener index the same entries the rows show.
     */
    private ArrayList<Child> listOfChild;
    private String TAG = "StatsActivity";
    /**
     * Shown in place of the list when the chosen class has no students.
     */
    LinearLayout nodatafound;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hello);
        // The application context is used for the layout manager, the toasts and the request
        // queue.
        context = getApplicationContext();
        profileFor = findViewById(R.id.profile_for);
        nodatafound = findViewById(R.id.nodatafound);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // RecyclerTouchListener reports the position of the touched row, which both handlers use
        // as an index into listOfChild.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                goToStudentStatsActivity(view.getContext(), position);
            }

            @Override
            public void onLongClick(View view, int position) {
                // The result is saved for the pressed student, as for one opened by a tap.
                Child child = listOfChild.get(position);
                StudentStatsActivity.studentId = child.getId();
                StudentStatsActivity.classId = child.getClass_id();
                StudentStatsActivity.className = profileFor.getText().toString();
                Intent intent = new Intent(view.getContext(), AddStudentResultMarks.class);
                // DashBoardActivity.ClassId is keyed by class name, so the text in profileFor
                // picks the id. For example, after choosing "5A" this sends
                // DashBoardActivity.ClassId.get("5A").
                intent.putExtra("class_id", DashBoardActivity.ClassId.get(profileFor.getText().toString()));
                startActivity(intent);
            }
        }));
        initToolBar();
        profileFor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection only a toast appears and the class picker never opens.
                if (Utils.isConnectedToInternet(view.getContext())) {
                    getArrayList();
                } else {
                    Utils.showToast(view.getContext(), getString(R.string.no_internet_msg));
                }

            }
        });


    }


    /**
     * Copies the id, roll number and class id of the Child at the tapped position into a bundle.
     * The chosen class text goes under both class_name_sub and class_name, and fixed values are
     * sent for activity and login_with.
     */
    public void goToStudentStatsActivity(Context context, int position) {
        Child child = listOfChild.get(position);
        String studentId = child.getId();
        String roll_no = child.getRoll_no();
        String class_id = child.getClass_id();
        Intent intent = new Intent(context, StudentStatsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("student_id", studentId);
        bundle.putString("roll_no", roll_no);
        bundle.putString("class_id", class_id);
        bundle.putString("activity", "StatsActivity");
        bundle.putString("class_name_sub", profileFor.getText().toString());
        bundle.putString("class_name", profileFor.getText().toString());
        bundle.putString("login_with", "Parent");
        intent.putExtras(bundle);
        startActivity(intent);

    }

    public void initToolBar() {
        Toolbar tb = findViewById(R.id.abMain);
        setSupportActionBar(tb);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Student Stats");
    }

    public void showStdDialogBox(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select class");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field text and className are both set before the request is built, so the
                // request uses the item just chosen.
                profileFor.setText(items[which]);
                className = items[which].toString();
                StringRequest studentListRequest = VolleyPostRequests.getClassStudents(context, new VolleyBack() {
                    @Override
                    public void onSuccessResponse(String result) {
                        try {
                            // Set to null before parsing, so the previous class's students are
                            // dropped even if parsing fails.
                            listOfChild = null;
                            JSONArray childArray = new JSONArray(result);
                            listOfChild = new ArrayList<>();
                            for (int i = 0; i < childArray.length(); i++) {
                                // Each object must carry id, firstname, roll_no, lastname and
                                // class_id; getString throws JSONException for a missing key,
                                // which ends the loop and jumps to the catch.
                                String student_id = childArray.getJSONObject(i).getString("id");
                                String student_first_name = childArray.getJSONObject(i).getString("firstname");
                                String student_roll_number = childArray.getJSONObject(i).getString("roll_no");
                                String last_name = childArray.getJSONObject(i).getString("lastname");
                                String class_id = childArray.getJSONObject(i).getString("class_id");
                                Child child = new Child(student_id, class_id, student_roll_number, student_first_name, last_name);
                                listOfChild.add(child);
                            }
                            if (listOfChild.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                nodatafound.setVisibility(View.GONE);

                                // A new adapter is built on every non-empty response, replacing
                                // the one for the previous class.
                                classStudentListAdapter = new ClassStudentListAdapter(StatsActivity.this, listOfChild);
                                recyclerView.setAdapter(classStudentListAdapter);
                                classStudentListAdapter.notifyDataSetChanged();

                            } else {
                                // An empty array hides the list and shows the no-data layout
                                // instead.
                                recyclerView.setVisibility(View.GONE);
                                nodatafound.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // listOfChild is null or partial now, so its rows cannot stay.
                            recyclerView.setAdapter(null);
                            // The toast shows the parser's exception message.
                            Utils.showToast(context, e.getMessage());
                        }


                    }
                }, className);

                VolleySingleton.getInstance(context).addRequestToQueue(studentListRequest, TAG);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Only opens the class picker with DashBoardActivity's static class list; no request runs
     * until a class is chosen.
     */
    public void getArrayList() {

        showStdDialogBox(DashBoardActivity.substdList);


    }

}
