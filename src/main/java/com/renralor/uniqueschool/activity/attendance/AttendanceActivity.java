/*
 * Lets a teacher pick a class from an action-bar spinner, then either mark that class's attendance
 * on a student list or view its attendance as a pie chart. Each spinner choice calls
 * getPieChartValues, and the keys in the server response decide the view: "students" fills the
 * list and "graph" draws the chart. Submit splits the list by each student's selected flag into
 * present and absent roll numbers and posts them. On success it sends a push for each absent
 * student and reloads the same class. The fields std, listOfStudents and jsonStudentArray carry
 * this state between callbacks.
 */
package com.renralor.uniqueschool.activity.attendance;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.adapter.AttendanceListAdapter;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.PushResult;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceActivity extends AppCompatActivity implements View.OnClickListener{

    RelativeLayout studentLayout, rlGraphLayout;
    LinearLayout nodata;
    PieChart mChart;
    /**
     * Points at DashBoardActivity.stdArrayList once initializeViews runs, and the spinner adapter
     * reads it, so the spinner lists whatever that list holds.
     */
    public static List<String> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private AttendanceListAdapter attendanceListAdapter;
    private TextView tvEmptyView;
    private GridLayoutManager mLayoutManager;
    /**
     * Rebuilt by every showAndParseStudents call and handed to the adapter, whose selection flags
     * are read at submit time and again when sending absence pushes.
     */
    public ArrayList<Student> listOfStudents;
    public ArrayList<String> listOfPresent;
    public ArrayList<String> listOfAbsent;
    Menu myMenu;
    /**
     * Applied in entry order by setData, so the first slice added gets the green color and the
     * second the red.
     */
    public static final int[] ATTENDANCE_COLORS = {Color.rgb(192, 255, 140), Color.rgb(255, 139, 157)};

    int selectedItem = -1;
    Button btnSubmit;
    boolean clickAction = false;
    FrameLayout loaderLayout;
    /**
     * std holds the trimmed text of the spinner's current class, and both the submit call and the
     * reload after it use it.
     */
    String std = "", attendanceID = "";
    SessionManager sessionManager;
    Context context;

    private static final String TAG = "AttendanceActivity";
    protected Handler handler;
    /**
     * The last student array the server returned, kept so the select-all and deselect-all menu
     * items can rebuild the list without a new request.
     */
    JSONArray jsonStudentArray;
    TextView tvAttendanceDone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students);
        initializeViews();
        setRecyclerViewDesign();
        initToolBar();
        btnSubmit.setOnClickListener(this);
    }

    public void initializeViews() {
        context = getApplicationContext();
        sessionManager = new SessionManager(context);
        studentLayout = findViewById(R.id.rl_student_layout);
        nodata = findViewById(R.id.nodata);
        mChart = findViewById(R.id.piechart);
        rlGraphLayout = findViewById(R.id.rl_graph_layout);
        // Takes the class list from the dashboard; when it is empty, the no-data view shows and
        // the submit button is hidden, so nothing can be submitted.
        list = DashBoardActivity.stdArrayList;
        btnSubmit = findViewById(R.id.btn_submit);
        loaderLayout = findViewById(R.id.loader);
        recyclerView = findViewById(R.id.productListRecyclerView);
        if(list.size()<=0) {
            nodata.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.GONE);
        }
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns the toolbar set on the line above.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Attendance");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.android_action_bar_spinner_menu, menu);
        // Kept for showStudentLayout and showGraphLayout. Loads only start from the spinner
        // created here, so the menu exists before any response toggles its items.
        myMenu = menu;
        showSpinnerInActionBar(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_select:
                // Rebuilds the rows from the last loaded student array with every student marked
                // present. Before any list has loaded there is nothing to rebuild.
                if (jsonStudentArray != null)
                    showAndParseStudents(jsonStudentArray, true);
                break;

            case R.id.action_deselect:
                // Rebuilds the list with every student marked absent, which also drops any marks
                // made by hand.
                clickAction = false;
                if (jsonStudentArray != null)
                    showAndParseStudents(jsonStudentArray, false);
                break;

            case android.R.id.home:
                onBackPressed();  // Press Back Icon
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                // Both lists are recreated on each press, so a second submit does not carry over
                // roll numbers from the first.
                listOfPresent = new ArrayList<>();
                listOfAbsent = new ArrayList<>();

                for (int i = 0; i < listOfStudents.size(); i++) {
                    if (listOfStudents.get(i).isSelected())
                        listOfPresent.add(listOfStudents.get(i).getRoll_no()); // adding present student list to an arraylist
                }

                for (int i = 0; i < listOfStudents.size(); i++) {
                    if (!listOfStudents.get(i).isSelected())
                        listOfAbsent.add(listOfStudents.get(i).getRoll_no()); // adding absent student list to an arraylist
                }

                // At least one present student is required. An all-absent class is never sent and
                // only shows a toast.
                if(listOfPresent.size() > 0) {
                    // ArrayList.toString gives the form "[a, b]". With rolls 1 and 2 selected out
                    // of 1, 2 and 3, present is sent as "[1, 2]" and absent as "[3]".
                    String listPresentValues = listOfPresent.toString();
                    String teacherId = sessionManager.getUid();
                    String listAbsentValues = listOfAbsent.toString();
                    hitSubmitAttendanceApi(teacherId, std, listPresentValues, listAbsentValues);
                }else{
                    Utils.showToast(context, "Please select some fields.");
                }
                    // Sending selected student values to an api to check attendance
                break;
        }
    }


    public void showStudentLayout(){
        studentLayout.setVisibility(View.VISIBLE);
        rlGraphLayout.setVisibility(View.GONE);
        myMenu.findItem(R.id.action_deselect).setEnabled(true);
        myMenu.findItem(R.id.action_select).setEnabled(true);
    }

    public void showGraphLayout(){
        rlGraphLayout.setVisibility(View.VISIBLE);
        studentLayout.setVisibility(View.GONE);
        myMenu.findItem(R.id.action_deselect).setEnabled(false);
        myMenu.findItem(R.id.action_select).setEnabled(false);
    }

    /**
     * The std parameter hides the field, so the success callback names AttendanceActivity.this.std
     * to reload the class currently chosen in the spinner.
     */
    public void hitSubmitAttendanceApi(String teacherId, String std, String listPresentValues, String listAbsentValues){
        if (Utils.isConnectedToInternet(AttendanceActivity.this)) {
            loaderLayout.setVisibility(View.VISIBLE);
            StringRequest str = VolleyPostRequests.submitAttendanceList(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String result) {
                    Log.e(TAG, "submitAttendance Status: "+result);
                    loaderLayout.setVisibility(View.GONE);
                    // Reads the selection flags as they are when the response arrives, so marks
                    // changed while the request was running decide who gets notified.
                    triggerPushNotificationForAbsentStudents();

                    // Fetches the class again after submitting, so whichever view the new response
                    // carries replaces the list.
                    getPieChartValues(sessionManager.getUid(), AttendanceActivity.this.std);
                }
            },teacherId, std, listPresentValues, listAbsentValues);
            VolleySingleton.getInstance(context).addRequestToQueue(str, TAG);
        } else {
            Utils.showToast(context, getString(R.string.no_internet_msg));
        }
    }

    /**
     * Only a success callback is given, and the loader is hidden only inside it.
     */
    public void getPieChartValues(String teacherId, String std) {
        if (Utils.isConnectedToInternet(AttendanceActivity.this)) {
            loaderLayout.setVisibility(View.VISIBLE);
            StringRequest str = VolleyPostRequests.attendanceCountVolley(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String result) {
                    try {
                        loaderLayout.setVisibility(View.GONE);
                        JSONObject jsonRootObject = new JSONObject(result);
                        Log.e(TAG, "response: " + result);

                        // If a response carried both keys, the graph is handled second, and
                        // showGraphLayout would hide the list that was just filled.
                        if(jsonRootObject.has("students")) {
                            showStudentLayout();
                            //Get the instance of JSONArray that contains JSONObjects
                            jsonStudentArray = jsonRootObject.getJSONArray("students");
                            // A newly loaded list starts with every student unselected, that is,
                            // absent.
                            showAndParseStudents(jsonStudentArray, false);
                        }
                        if(jsonRootObject.has("graph")) {
                            showGraphLayout();
                            JSONArray jsonGraphArray = jsonRootObject.getJSONArray("graph");
                            showAndParseGraph(jsonGraphArray);
                        }
                    } catch (JSONException e) {
                        Log.e("Error", e.getMessage());
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, teacherId, std);
            VolleySingleton.getInstance(context).addRequestToQueue(str, TAG);
        } else {
            Utils.showToast(context, getString(R.string.no_internet_msg));
        }
    }

    public void showAndParseGraph(JSONArray jArray){
        try {
            // Reads the counts only from the first element of the graph array; any further
            // elements are ignored.
            pieChart(jArray.getJSONObject(0).getInt("present_count"), jArray.getJSONObject(0).getInt("absent_count"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showAndParseStudents(JSONArray jArray, boolean isSelected) {
        // A fresh list on every call means select-all and deselect-all replace the adapter's data
        // instead of editing the current flags.
        listOfStudents = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i++) {
            //Create an object for Student
            Student studentsData = new Student();
            try {
                studentsData.setName(jArray.getJSONObject(i).getString("firstname"));
                studentsData.setRoll_no(jArray.getJSONObject(i).getString("roll_no"));
                studentsData.setMobileNo(jArray.getJSONObject(i).getString("mobile_no"));
                studentsData.setEmail(jArray.getJSONObject(i).getString("email"));
                studentsData.setParentId(jArray.getJSONObject(i).getString("parent_id"));
                studentsData.setId(jArray.getJSONObject(i).getString("id"));

                studentsData.setSelected(isSelected);

            } catch (JSONException e) {
                // A student with a missing field is still added, with only the fields parsed
                // before the failure set.
                e.printStackTrace();
            }
            // Add data to list
            listOfStudents.add(studentsData);
        }

        //Initializing CustomAdapter for recyclerView
        attendanceListAdapter = new AttendanceListAdapter(getApplicationContext(), listOfStudents, AttendanceActivity.this);
        //Setting recyclerView adapter
        recyclerView.setAdapter(attendanceListAdapter);
        attendanceListAdapter.notifyDataSetChanged();
    }

    public void showSpinnerInActionBar(Menu menu) {
        // The spinner is the action view of a menu item, so it only exists once the options menu
        // has been inflated.
        final Spinner spinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.spinner));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Android's Spinner also calls onItemSelected for its first selection after layout, so
        // this listener starts the first load for the default class.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                std = (String) spinner.getItemAtPosition(i);
                // Trimmed before use, because the same value is sent with both the count request
                // and the submit request.
                std = std.trim();
                getPieChartValues(sessionManager.getUid(), std);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Percent mode together with the PercentFormatter in setData labels each slice with its share.
     * For example, present 30 and absent 10 show as 75% and 25%.
     */
    public void pieChart(int present, int absent) {

        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawHoleEnabled(false);
        mChart.setHoleColor(Color.BLACK);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(0);
        mChart.setHoleRadius(25f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(false);

        // Chart data is set before the Y animation starts, so the animation runs on the new
        // slices.
        setData(present, absent);

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        mChart.setEntryLabelColor(Color.BLACK);
        mChart.setEntryLabelTextSize(12f);

    }

    private void setData(int present, int absent) {
        ArrayList<PieEntry> entries = new ArrayList<>();

        // Zero counts are left out so no empty slice or label is drawn. If both counts are zero,
        // the data set has no entries.
        if(present!=0)
            entries.add(new PieEntry(present, "Present"));

        if(absent!=0)
            entries.add(new PieEntry(absent, "Absent"));

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(ATTENDANCE_COLORS);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // Forces a redraw with the data set just above.
        mChart.invalidate();
    }

    /**
     * Sends one push per unselected student. The student's id is the target and the parent user
     * type is the audience, so each absent student's parent is notified under the "Attendance"
     * type.
     */
    public void triggerPushNotificationForAbsentStudents() {
        for (int i = 0; i < listOfStudents.size(); i++) {
            if (!listOfStudents.get(i).isSelected()) {
                String id = listOfStudents.get(i).getId();
                PushResult.sendSinglePush(context, "Unique School", listOfStudents.get(i).getName()+" is absent", sessionManager.getUid(), id, "Attendance", getString(R.string.parent_user_type));
            }
        }
    }

    private void setRecyclerViewDesign(){
    }
}
