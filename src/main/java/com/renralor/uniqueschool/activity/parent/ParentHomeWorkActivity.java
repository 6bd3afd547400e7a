/*
 * Shows a parent one student's homework record for a chosen subject, as a month calendar and a pie
 * chart of homework statuses. onCreate reads the class, roll number, subject list and class name
 * from the intent, and wires the subject field to a selection dialog. Picking a subject stores it
 * in selectedSubject, reveals the layouts and starts two requests that both read it: hitVolleyApi
 * for submission dates, and getPieChartValues for the current month's status counts. hitVolleyApi
 * keeps only this roll number's entries in the static HomeWorkCollection.date_collection_arr and
 * then builds the calendar in showCalendar. That calendar's previous and next buttons move
 * cal_month and call refreshCalendar, which asks for pie chart counts for the new month.
 */
package com.renralor.uniqueschool.activity.parent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.adapter.parentHwAdapter;
import com.renralor.uniqueschool.calendar.CalendarHwAdapter;
import com.renralor.uniqueschool.calendar.HomeWorkCollection;
import com.renralor.uniqueschool.model.HomeWorkHistory;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyArrayListCallback;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyGetRequests;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentHomeWorkActivity extends AppCompatActivity  {

    /**
     * Tag passed to VolleySingleton with the subject-list and pie chart requests, so those queued
     * requests can be found by tag.
     */
    String TAG = "HomeworkFragment";

    Context context = this;

    View view;
    private CalendarHwAdapter cal_adapter;
    /**
     * cal_month is the month the calendar shows; showCalendar creates it and setNextMonth and
     * setPreviousMonth move it. cal_month_copy is a clone taken at the same moment.
     */
    public GregorianCalendar cal_month, cal_month_copy;

    /**
     * Colours go to slices by position, not by status, because setData skips zero counts. For
     * example, with done 0 and not done 4, "Not Done" is the first slice and takes the first
     * colour.
     */
    public static final int[] HOMEWORK_COLORS = {

            Color.rgb(192, 255, 140), Color.rgb(255, 139, 157),
            Color.rgb(203, 223, 158), Color.rgb(140, 234, 255)
    };

    /**
     * Static, so the value read from the intent in onCreate is shared by every instance of this
     * activity.
     */
    static String classId = "";

    /**
     * Null until a subject is picked in showSubjectDialogBox; it is sent as subject_name by
     * hitVolleyApi and as the subject of the pie chart request.
     */
    String selectedSubject;
    String rollNo = "";
    /**
     * Copied from the static field in StudentStatsActivity when this instance is constructed,
     * before onCreate runs.
     */
    String classNameForSub = StudentStatsActivity.classNameForSub;

    String activity_name = "";
    boolean setGraphNow = false;

    static String className;
    /**
     * Per-status tallies for this roll number; hitVolleyApi sets them to zero and addToCounter
     * increments them.
     */
    int doneCount;
    int notDoneCount;
    int incompleteCount;
    int absentCount;

    private TextView tv_month;
    private LinearLayout ll_calendarLayout;
    private LinearLayout ll_leg_layout;



    /**
     * Filled in onCreate from getDateTime, so the month keeps its leading zero, such as "03".
     */
    String presentMonth, presentYear;

    PieChart mChart;

    EditText etSubject;

    public static CharSequence[] subjectList;

    static String subject;

    public static List<String> listOfSubjects;



    /**
     * Set from the intent; used only when ParentDashBoardActivity.subjectList is empty.
     */
    public static CharSequence[] subject_list;
    List<String> ints = new ArrayList<>();
    private List<HomeWorkHistory> homeWorkHistoryList;
    parentHwAdapter hwAdapter;
    /**
     * Float copies of the four tallies, written after each successful parse in hitVolleyApi.
     */
    float doneCountF;
    float absentCountF;
    float incompleteCountF;
    float notDoneCountF;
    RecyclerView recyclerView;
    LinearLayout nodata;

    private LinearLayout attLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_homework);

        initToolBar();

        //to get info from previous act;
        classId = getIntent().getStringExtra("class_id");
        // Compared as a string with each roll number parsed in hitVolleyApi; only matching entries
        // reach the calendar and counters.
        rollNo = getIntent().getStringExtra("roll_no");
        subject_list = getIntent().getCharSequenceArrayExtra("subject_list");
        className = getIntent().getStringExtra("class_name");

        mChart = findViewById(R.id.piechart);
        etSubject = findViewById(R.id.et_subject);
        ll_calendarLayout = findViewById(R.id.ll_calendar_main);
        ll_leg_layout = findViewById(R.id.ll_leg_layout);
        nodata = findViewById(R.id.nodata);
        attLayout = findViewById(R.id.attLayout);

        // Get present month and year
        String datetime = getDateTime();
        // "yyyy-MM-dd" splits on "-" into year, month and day, so index 0 is the year and index 1
        // the month.
        String[] dateString = datetime.split("-");
        presentMonth = dateString[1].trim();
        presentYear = dateString[0].trim();

        // Each tap opens the dialog. It uses the dashboard's static list when that list has items,
        // and otherwise the list from the intent.
        etSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ParentDashBoardActivity.subjectList.length > 0){
                    showSubjectDialogBox(ParentDashBoardActivity.subjectList);

                }
                else {
                    showSubjectDialogBox(subject_list);

                }
            }
        });

    }


    /**
     * The up arrow enabled here is handled as android.R.id.home in onOptionsItemSelected.
     */
    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Homework");
    }

    /**
     * Stores the result in the static listOfSubjects and subjectList, then opens the selection
     * dialog with it. The dialog opens only when the response arrives.
     */
    public void getSubjectDropDownVolley(String className) {

        StringRequest request = VolleyGetRequests.getSubjectDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List result) {
                listOfSubjects = result;

                subjectList = listOfSubjects.toArray(new CharSequence[listOfSubjects.size()]);

                showSubjectDialogBox(subjectList);
            }

        }, className);
        // Adding request to request queue
        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }


    /**
     * Moves cal_month one month ahead. From the last month (getActualMaximum, 11 for December) it
     * wraps to the first month of the next year on day 1. Otherwise the day of month is kept, or
     * cut to the next month's last day (31 January goes to 28 or 29 February).
     */
    protected void setNextMonth() {

        int actualMonth = cal_month.get(GregorianCalendar.MONTH);
        int lastActualMonth = cal_month.getActualMaximum(GregorianCalendar.MONTH);

        if (actualMonth == lastActualMonth) {
            cal_month.set(cal_month.get(GregorianCalendar.YEAR) + 1,
                    cal_month.getActualMinimum(GregorianCalendar.MONTH), 1);

        } else {
            cal_month.add(GregorianCalendar.MONTH, 1);
        }

    }

    /**
     * Mirror of setNextMonth. From the first month (0, January) it goes to the year before, at its
     * last month and day 1. Otherwise add(-1) keeps the day or cuts it to the earlier month's last
     * day, so 31 March becomes 28 or 29 February.
     */
    protected void setPreviousMonth() {

        int actualMonth = cal_month.get(GregorianCalendar.MONTH);
        int firstMonth = cal_month.getActualMinimum(GregorianCalendar.MONTH);
        Log.e("YEAR:", String.valueOf(cal_month.get(GregorianCalendar.YEAR)));
        Log.e("month kaunsa aayeal", String.valueOf(actualMonth));

        if (actualMonth == firstMonth) {
            cal_month.set(cal_month.get(GregorianCalendar.YEAR) - 1,
                    cal_month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            cal_month.add(GregorianCalendar.MONTH, -1);

        }

    }


    /**
     * Posts class, roll number, selectedSubject, year and month. The reply must be a JSON object
     * with integer fields A, I, D and ND, which go to pieChart in the order done, not done,
     * incomplete, absent.
     */
    public void getPieChartValues(String class_id, String roll_no, String year, String month) {

        StringRequest request = VolleyPostRequests.homeworkStatusPieChartApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {

                //variable declaration
                JSONObject jsonObject = null;
                try {
                    //Initializing the Json Object
                    jsonObject = new JSONObject(result);
                    //fetching data from json
                    int absentCount = jsonObject.getInt("A");
                    int incompleteCount = jsonObject.getInt("I");
                    int doneCount = jsonObject.getInt("D");
                    int ndCount = jsonObject.getInt("ND");
                    //passing the values to piechart function

                    pieChart(doneCount, ndCount, incompleteCount, absentCount);
                } catch (JSONException e) {
                    // A missing or non-integer key ends up here, so pieChart is not called and the
                    // chart keeps whatever it showed before.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

        }, class_id, roll_no, selectedSubject, year, month);

        // Adding request to request queue
        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }


    /**
     * Assumes showCalendar has run. cal_month, cal_adapter and tv_month are
     * set there, and the buttons that call this are only wired there too.
     */
    public void refreshCalendar() {

        // GregorianCalendar.MONTH is zero-based, so adding 1 gives 1 to 12 with no leading zero
        // ("3" for March). The first request from the dialog sends "03" instead.
        String month = String.valueOf(cal_month.get(GregorianCalendar.MONTH) + 1);

        String year = String.valueOf(cal_month.get(GregorianCalendar.YEAR));
        // The pie chart request is only queued here; its reply redraws the chart later, after the
        // calendar below has already refreshed.
        getPieChartValues(classId, rollNo, year, month);
        cal_adapter.refreshDays();
        cal_adapter.notifyDataSetChanged();
        // The month title is updated last, after the adapter has recomputed its days for the moved
        // cal_month.
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));
    }


    /**
     * The order inside the click handler matters. selectedSubject must be set before hitVolleyApi
     * and getPieChartValues run, because both send it. The pie chart always asks for the current
     * month, matching showCalendar, which resets cal_month to today.
     */
    public void showSubjectDialogBox(final CharSequence[] items) {


        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Select subjects");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                selectedSubject = items[item].toString();
                subject = selectedSubject;

                etSubject.setText(items[item]);

                showLayout();
                hitVolleyApi();

                getPieChartValues(classId, rollNo, presentYear, presentMonth);


            }
        });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();

    }


    /**
     * Resets the four counters, then posts class_id and subject_name. The reply is a JSON array in
     * which each entry has a submission_date and a student_id string of roll=status pairs.
     */
    public void hitVolleyApi() {
        doneCount = 0;
        notDoneCount = 0;
        incompleteCount = 0;
        absentCount = 0;

        // Creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school-api.example/MA/get_dates_of_homework.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Result response", response);
                        try {
                            JSONArray array = new JSONArray(response);
                            if (array.length() > 0) {
                                attLayout.setVisibility(View.VISIBLE);
                                nodata.setVisibility(View.GONE);

                                //resetting the collection so that every response starts with a fresh list
                                HomeWorkCollection.date_collection_arr = new ArrayList<HomeWorkCollection>();
                                for (int i = 0; i < array.length(); i++) {
                                    //Initializing the Json Object by passing json array in it
                                    JSONObject jsonObject = array.getJSONObject(i);

                                    //fetchin the date data from json and storing it to string format
                                    String dateSet = jsonObject.getString("submission_date");
                                    Log.e("daadaste", dateSet);
                                    // Splitting on whitespace keeps only the date part when
                                    // submission_date also carries a time.
                                    String[] parts = dateSet.split("\\s");
                                    String date = parts[0].trim();

                                    //getting the students data from json
                                    String jsonString = jsonObject.getString("student_id");
                                    //removing the brackets
                                    jsonString = jsonString.replace("[", "");
                                    jsonString = jsonString.replace("]", "");
                                    // For a student_id of "[12=D,13=ND]", the removals leave
                                    // "12=D,13=ND"; the split on "," then gives "12=D" and
                                    // "13=ND".
                                    jsonString = jsonString.replace("{", "");
                                    //splitting the roll numbers with their corresponding status
                                    String entries[] = jsonString.split(",");

                                    String rollAndStatus[];
                                    //inner for loop to get only one student data i.e according to the roll number provided
                                    for (int j = 0; j < entries.length; j++) {
                                        rollAndStatus = entries[j].split("=");
                                        String roll = "";
                                        String status = "";
                                        // An entry with no "=" leaves roll empty, so it cannot
                                        // match a non-empty rollNo.
                                        if (rollAndStatus.length > 1) {
                                            roll = rollAndStatus[0].trim();
                                            status = rollAndStatus[1].trim();
                                        }
                                        Log.e("count", String.valueOf(j));
                                        //setting a condition to only get data from the roll number passed
                                        if (roll.equals(rollNo)) {

                                            Log.e("array value ", status);
                                            HomeWorkCollection.date_collection_arr.add(new HomeWorkCollection(date, status));

                                            addToCounter(status);

                                        }

                                    }
                                    Log.e("Calendera", HomeWorkCollection.date_collection_arr.toString());
                                    Log.e("fsdf", String.valueOf(HomeWorkCollection.date_collection_arr.size()));
                                }
                                // Appending "f" gives a string such as "7f", which Float.valueOf
                                // accepts as 7.0.
                                doneCountF = Float.valueOf(doneCount + "f");
                                absentCountF = Float.valueOf(absentCount + "f");
                                incompleteCountF = Float.valueOf(incompleteCount + "f");
                                notDoneCountF = Float.valueOf(notDoneCount + "f");


                                // The calendar is rebuilt only when the array has entries, and it
                                // reads the collection that was just refilled.
                                showCalendar();
                            } else {
                                // For an empty array the collection and counters are left as they
                                // were; only the layouts switch to the no-data view.
                                attLayout.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                            }
                        } catch (final JSONException e) {
                            // The collection may already hold the entries parsed before the
                            // failing one.
                            e.printStackTrace();
                            Log.e("JSONException", e.getMessage());
                            Utils.showToast(context, e.getMessage());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only printed, so the layouts keep their current visibility.
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Built when Volley sends the request, so it uses the fields' values at that
                // moment.
                HashMap<String, String> param = new HashMap<>();

                param.put("class_id", classId);
                param.put("subject_name", selectedSubject);

                Log.e("hw header", String.valueOf(param));

                return param;
            }
        };


        //Creating a Request Queue
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Each call sets cal_month back to the current month and builds a new adapter over the static
     * collection. It also calls setOnClickListener again, which replaces the buttons' earlier
     * listeners rather than adding to them.
     */
    public void showCalendar() {
        cal_month = (GregorianCalendar) GregorianCalendar.getInstance();
        cal_month_copy = (GregorianCalendar) cal_month.clone();


        cal_adapter = new CalendarHwAdapter(context, cal_month, HomeWorkCollection.date_collection_arr);

        tv_month = findViewById(R.id.tv_month);
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));

        ImageButton previous = findViewById(R.id.ib_prev);

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPreviousMonth();
                refreshCalendar();
            }
        });

        ImageButton next = findViewById(R.id.Ib_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextMonth();
                refreshCalendar();
            }
        });


        GridView gridview = findViewById(R.id.gv_calendar);
        gridview.setAdapter(cal_adapter);

    }

    public void addToCounter(String status) {
        switch (status) {
            case "ND":
                notDoneCount++;
                break;
            case "A":
                absentCount++;
                break;
            case "I":
                incompleteCount++;
                break;
            case "D":
                doneCount++;
                break;

        }
    }


    /*--------------------------------End of Calendar----------------------------------------*/

/*-------------------------------Piechart implementation---------------------------------------    **/

    public void pieChart(int done, int not_done, int incomplete, int absent) {


        // With percent values on, slices show their share of the total; for example, done 3 and
        // not done 1 show 75% and 25%.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);


        mChart.setDrawHoleEnabled(false);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(0);

        mChart.setHoleRadius(25f);
        mChart.setTransparentCircleRadius(0f);


        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(false);


        // Data is set before the animation starts, so the animation plays over the new slices.
        setData(done, not_done, incomplete, absent);

        // Animates the chart along the y axis for 1400 ms with ease-in-out easing.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);


        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(15f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);


        mChart.setEntryLabelColor(Color.BLACK);
        mChart.setEntryLabelTextSize(12f);


    }

    /**
     * Only non-zero counts become slices, so no empty slice or label is drawn. If all four counts
     * are zero, the data set is empty.
     */
    private void setData(int done, int not_done, int incomplete, int absent) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        if (done != 0) {
            entries.add(new PieEntry(done, "Done"));
        }
        if (not_done != 0) {
            entries.add(new PieEntry(not_done, "Not Done"));
        }
        if (incomplete != 0) {
            entries.add(new PieEntry(incomplete, "InComplete"));
        }
        if (absent != 0) {
            entries.add(new PieEntry(absent, "Absent"));
        }


        // The empty label keeps the data set's own name out of the legend, which then lists only
        // the slice labels.
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);


        dataSet.setColors(HOMEWORK_COLORS);


        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        mChart.setData(data);

        // Clears any highlighted slice before the redraw that invalidate requests.
        mChart.highlightValues(null);

        mChart.invalidate();
    }


    /**
     * Uses the device's default time zone and locale; onCreate depends on the "yyyy-MM-dd" order.
     */
    private String getDateTime() {
        // get date time in custom format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    /**
     * Called on each subject pick, before the requests, so the chart and calendar areas are
     * visible when the data arrives.
     */
    public void showLayout() {
        ll_calendarLayout.setVisibility(View.VISIBLE);
        ll_leg_layout.setVisibility(View.VISIBLE);
        mChart.setVisibility(View.VISIBLE);
    }

    /**
     * Hides without removing from the layout (INVISIBLE), so the space stays reserved.
     */
    public void hideLayout() {
        ll_leg_layout.setVisibility(View.INVISIBLE);
        ll_calendarLayout.setVisibility(View.INVISIBLE);
        mChart.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Opens ParentHWList from the action-bar item; returning true marks the item handled.
        if (id == R.id.action_follow_up){
            Intent intent = new Intent(this,ParentHWList.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
               }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items inflated here include action_follow_up, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.parent_home_work_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }
}
