/*
 * Shows one student's homework record for a chosen subject as a month calendar and a pie chart of
 * status counts. onCreateView reads the current year and month and then starts two requests.
 * hitVolleyApi posts the class and subject and keeps the dates whose status list contains this
 * roll number. getPieChartValues fetches the four counts for one month. The dates live in the
 * static HomeWorkCollection.date_collection_arr, which the calendar adapter reads, and
 * showCalendar builds that adapter only after a non-empty reply. Picking a subject in the dialog,
 * or moving a month with the arrow buttons, fetches the data again.
 */
package com.renralor.uniqueschool.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;
import com.renralor.uniqueschool.activity.parent.ParentNewHomeWorkActivity;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.adapter.parentHwAdapter;
import com.renralor.uniqueschool.calendar.CalendarHwAdapter;
import com.renralor.uniqueschool.calendar.HomeWorkCollection;
import com.renralor.uniqueschool.model.HomeWorkHistory;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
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

public class HomeworkCheckedFragment extends Fragment {

    public HomeworkCheckedFragment() {
        // Required empty public constructor
    }

    @SuppressLint("ValidFragment")
    public HomeworkCheckedFragment(String selectedSubject, String classIdGiven, String rollNo) {
        this.classIdGiven = classIdGiven;
        this.selectedSubject = selectedSubject;
        this.rollNo = rollNo;
        // Kept as arguments too, which a fragment that the system makes anew gets back.
        Bundle arguments = new Bundle();
        arguments.putString("subject", selectedSubject);
        arguments.putString("class_id", classIdGiven);
        arguments.putString("roll_no", rollNo);
        setArguments(arguments);
    }

    /**
     * Slice colours, used in the order pie entries are added. Colours go by position, so if done
     * is 0 the first entry is Not Done and it takes the first colour.
     */
    public static final int HOMEWORK_COLORS[] = {Color.rgb(192, 255, 140), Color.rgb(255, 139, 157),
            Color.rgb(203, 223, 158), Color.rgb(140, 234, 255)};
    View view;
    PieChart mChart;
    String TAG="HomeworkFragment";
    Context context;
    LinearLayout nodata;
    /**
     * Per-status tallies for this roll number. Each hitVolleyApi call resets them to zero, and
     * addToCounter raises them while the reply is read.
     */
    int notDoneCount,doneCount,absentCount,incompleteCount;
    float notDoneValue,doneValue,absentValue,incompleteValue;
    private CalendarHwAdapter cal_adapter;
    private LinearLayout ll_calendarLayout,ll_leg_layout,attLayout;
    private List<HomeWorkHistory> homeWorkHistoryList;
    public GregorianCalendar cal_month, cal_month_copy;
    private TextView tv_month;
    static String classId="";
    public static List<String> listOfSubjects;
    public static CharSequence[] subjectList;
    public static CharSequence[] subject_list;
    String selectedSubject,classIdGiven;
    String subjectSelected;
    EditText etSubject;
    RecyclerView recyclerView;
    String classNameForSub=StudentStatsActivity.classNameForSub;
    String activity_name="";
    String presentMonth;
    String presentYear;
    String rollNo="";
    parentHwAdapter hwAdapter;
    boolean setGraphNow=false;
    List<String> ints=new ArrayList<>();

    public static HomeworkCheckedFragment newInstance() {
        return new HomeworkCheckedFragment();
    }


    /**
     * onCreate runs before onCreateView, so the subject, class id and roll number from the
     * arguments are in the fields before any request uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedSubject = getArguments().getString("subject");
            classIdGiven = getArguments().getString("class_id");
            rollNo = getArguments().getString("roll_no");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_homework_checked, container, false);
        context = getContext();
        mChart = view.findViewById(R.id.piechart);
        ll_calendarLayout= view.findViewById(R.id.ll_calendar_main);
        ll_leg_layout= view.findViewById(R.id.ll_leg_layout);
        nodata= view.findViewById(R.id.nodata);
        attLayout= view.findViewById(R.id.attLayout);
        etSubject= view.findViewById(R.id.et_subject);

        // getDateTime returns year-month-day joined by dashes, so part 0 is the year and part 1
        // the two-digit month. These drive the first pie chart request and the one made after each
        // subject pick.
        String present = getDateTime();
        String[] parts = present.split("-");
        presentMonth=parts[1].trim();
        presentYear=parts[0].trim();
        hitVolleyApi();
        getPieChartValues(classIdGiven,rollNo,presentYear,presentMonth);
        
        // The subject box shows the first subject from ParentDashBoardActivity when that list has
        // items, and otherwise the first from ParentNewHomeWorkActivity. Any exception here, such
        // as a null list or an empty fallback list read at index 0, only shows a toast.
        try {
            if (ParentDashBoardActivity.subjectList.length > 0) {

                etSubject.setText(ParentDashBoardActivity.subjectList[0]);
            } else {
                etSubject.setText(ParentNewHomeWorkActivity.subject_list[0]);
            }
        }

        catch (Exception o){
            Toast.makeText(context, "Subject List is not available", Toast.LENGTH_SHORT).show();
        }
        // The same choice of list is made again on each tap: the dashboard list when it has items,
        // otherwise the other one.
        etSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ParentDashBoardActivity.subjectList.length > 0) {

                    showSubjectDialogBox(ParentDashBoardActivity.subjectList);
                } else {
                    showSubjectDialogBox(ParentNewHomeWorkActivity.subject_list);
                }
            }
        });
        selectedSubject=etSubject.getText().toString();


        return view;

    }


    /**
     * For this calendar getActualMaximum(MONTH) is DECEMBER (11), so from December it jumps to 1
     * January of the next year. Every other month steps forward by one.
     */
    protected void setNextMonth() {
        int currentMonth = cal_month.get(GregorianCalendar.MONTH);
        int max_month = cal_month.getActualMaximum(GregorianCalendar.MONTH);
        if (currentMonth == max_month) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) + 1),
                    cal_month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else {
            // add keeps the day within the shorter month, so 31 January goes to February
            cal_month.add(GregorianCalendar.MONTH, 1);
        }

    }

    /**
     * Moves the calendar to the previous month
     */
    protected void setPreviousMonth() {
        Log.e("YEAR:", String.valueOf(cal_month.get(GregorianCalendar.YEAR)));
        Log.e("month kaunsa aayeal", String.valueOf(cal_month.get(GregorianCalendar.MONTH)));
        // From January (minimum month 0) it sets 1 December of the previous year. Otherwise add
        // steps back one month and keeps the day within the shorter month.
        if ((cal_month.get(GregorianCalendar.MONTH)) == cal_month
                .getActualMinimum(GregorianCalendar.MONTH)) {

            cal_month.set((cal_month.get(GregorianCalendar.YEAR) - 1),
                    cal_month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            cal_month.add(GregorianCalendar.MONTH, -1);
        }

    }


    /**
     * Posts class, roll, the current selectedSubject, year and month through VolleyPostRequests
     * and expects an object with integer counts A, I, D and ND. These go to pieChart in done,
     * not-done, incomplete, absent order. A missing key throws JSONException, which only shows a
     * toast and leaves the chart as it was.
     */
    public void getPieChartValues(String classId,String roll,String year, String month){
        StringRequest stringRequest= VolleyPostRequests.homeworkStatusPieChartApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String stringResponse) {
                try {
                    JSONObject jsonObject=new JSONObject(stringResponse);
                    int absent=jsonObject.getInt("A");
                    int incomplete=jsonObject.getInt("I");
                    int done=jsonObject.getInt("D");
                    int not_done=jsonObject.getInt("ND");
                    pieChart(done,not_done,incomplete,absent);

                } catch (JSONException e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        },classId,roll,selectedSubject, year, month);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest,TAG);
    }



    /**
     * show calendar
     */
    public void refreshCalendar() {

        // MONTH is zero-based, so one is added: March is 2 in the calendar and is sent as "3".
        String month = String.valueOf(cal_month.get(GregorianCalendar.MONTH) + 1);
        String year = String.valueOf(cal_month.get(GregorianCalendar.YEAR));
        // The pie is fetched again for the month now shown. No new dates request is made; the
        // adapter is redrawn from the existing date_collection_arr.
        getPieChartValues(classIdGiven,rollNo,year, month);
        // cal_adapter exists only after showCalendar. The arrow buttons that
        // call this method are wired there too.
        cal_adapter.refreshDays();
        cal_adapter.notifyDataSetChanged();
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));
    }

    public void showCalendar() {
        // Each call starts a new calendar at the current month and a new adapter over the date
        // list just filled. After a subject change the view therefore returns to this month, and
        // the arrow listeners are set again.
        cal_month = (GregorianCalendar) GregorianCalendar.getInstance();
        cal_month_copy = (GregorianCalendar) cal_month.clone();
        cal_adapter = new CalendarHwAdapter(context, cal_month, HomeWorkCollection.date_collection_arr);
        tv_month = view.findViewById(R.id.tv_month);
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));

        ImageButton previous = view.findViewById(R.id.ib_prev);

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPreviousMonth();
                refreshCalendar();
            }
        });

        ImageButton next = view.findViewById(R.id.Ib_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextMonth();
                refreshCalendar();
            }
        });

        GridView gridview = view.findViewById(R.id.gv_calendar);
        gridview.setAdapter(cal_adapter);

    }

    public void addToCounter(String status){
        switch (status){
            case "D":
                doneCount++;
                break;
            case "A":
                absentCount++;
                break;
            case "I":
                incompleteCount++;
                break;
            case "ND":
                notDoneCount++;
                break;
        }
    }
    /**
     * Configures the chart, loads the four counts through setData, then animates.
     * setUsePercentValues makes each slice show its share of the total: done 3 and not done 1 show
     * as 75% and 25%.
     */
    public void pieChart(int done,int not_done,int incomplete, int absent) {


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

        setData(done,not_done,incomplete,absent);

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(15f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // entry label styling
        mChart.setEntryLabelColor(Color.BLACK);
        mChart.setEntryLabelTextSize(12f);

    }

    /**
     * Zero counts are left out, so no empty slice or label appears. If all four counts are zero,
     * the data set has no entries.
     */
    private void setData(int done,int not_done,int incomplete, int absent) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();



            if(done != 0) {
                entries.add(new PieEntry(done ,"Done" ));
            }

            if(not_done != 0) {
                entries.add(new PieEntry(not_done,"Not Done"));
            }
            if(incomplete != 0) {
                entries.add(new PieEntry(incomplete ,"InComplete" ));
            }
            if(absent != 0) {
                entries.add(new PieEntry(absent,"Absent"));
            }



        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // slice colours
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : HOMEWORK_COLORS)
            colors.add(c);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // PercentFormatter adds the percent sign to values that setUsePercentValues in pieChart
        // has already turned into percentages.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }


    /**
     * Formats the current moment in the device's default time zone as four-digit year, two-digit
     * month and two-digit day, separated by dashes.
     */
    private String getDateTime() {
        // get date time in custom format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());

    }

    /**
     * INVISIBLE keeps the space these views take. The caller switches attLayout and nodata with
     * GONE separately.
     */
    public void showLayout(){
        ll_calendarLayout.setVisibility(View.VISIBLE);
        ll_leg_layout.setVisibility(View.VISIBLE);
        mChart.setVisibility(View.VISIBLE);
    }
    public void hideLayout(){
        ll_leg_layout.setVisibility(View.INVISIBLE);
        ll_calendarLayout.setVisibility(View.INVISIBLE);
        mChart.setVisibility(View.INVISIBLE);
    }


    /**
     * The counters are reset first, so after a subject change the tally starts from zero. They
     * grow only inside the reply handler below.
     */
    public void hitVolleyApi(){
        doneCount=0;
        notDoneCount=0;
        incompleteCount=0;
        absentCount=0;


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school.example/MA/get_dates_of_homework.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Result response",response);

                        try {
                                JSONArray jsonArray = new JSONArray(response);

                                // A non-empty reply shows the calendar and chart and replaces the
                                // shared date list with a new one, so dates from an earlier
                                // subject are dropped. An empty reply hides them and shows the
                                // no-data view, and the previous date list stays in place.
                                if (jsonArray.length() > 0) {
                                    showLayout();
                                    attLayout.setVisibility(View.VISIBLE);
                                    nodata.setVisibility(View.GONE);
                                    HomeWorkCollection.date_collection_arr = new ArrayList<HomeWorkCollection>();


                                    for (int a = 0; a < jsonArray.length(); a++) {

                                        JSONObject jsonObject = jsonArray.getJSONObject(a);
                                        String submissionDate = jsonObject.getString("submission_date");
                                        Log.e("daadaste", submissionDate);
                                        // Only the text before the first whitespace is kept, so a
                                        // date followed by a time keeps just the date.
                                        String[] separated = submissionDate.split("\\s");
                                        String date = separated[0].trim();
                                        String rollStatuses = jsonObject.getString("student_id");
                                        // student_id holds one string of roll-status pairs. After
                                        // removing [, ] and { and splitting on commas,
                                        // "[12=D,13=ND]" gives "12=D" and "13=ND". For roll number
                                        // 12, only this date with status D is then added.
                                        rollStatuses = rollStatuses.replace("[", "");
                                        rollStatuses = rollStatuses.replace("]", "");
                                        rollStatuses = rollStatuses.replace("{", "");

                                        // entries look like "roll=status"
                                        String[] parts = rollStatuses.split(",");

                                        for (int i = 0; i < parts.length; i++) {

                                            String part = parts[i];

                                            String content[]= part.split("=");
                                            String roll="";
                                            String status="";

                                            // A piece without "=" leaves roll and status empty, so
                                            // it matches only when rollNo is itself empty.
                                            if(content.length>1){

                                                roll=content[0].trim();
                                                status=content[1].trim();
                                            }

                                            Log.e("count", String.valueOf(i));

                                            if( roll.equals(rollNo)){

                                                Log.e("array value ", status);

                                                HomeWorkCollection.date_collection_arr.add(new HomeWorkCollection(date, status));
                                                addToCounter(status);


                                            }

                                        }

                                        Log.e("Calendera", HomeWorkCollection.date_collection_arr.toString());
                                        Log.e("fsdf", String.valueOf(HomeWorkCollection.date_collection_arr.size()));

                                    }

                                    // Appending "f" gives text such as "3f", which Float.valueOf
                                    // reads as 3.0.
                                    doneValue=Float.valueOf(doneCount+"f");
                                    absentValue=Float.valueOf(absentCount+"f");
                                    incompleteValue=Float.valueOf(incompleteCount+"f");
                                    notDoneValue=Float.valueOf(notDoneCount+"f");

                                    // The calendar is built only after the loop, because the
                                    // adapter is handed date_collection_arr at that point and
                                    // reads the finished list.
                                    showCalendar();

                                }

                                else{
                                    hideLayout();
                                    attLayout.setVisibility(View.GONE);
                                    nodata.setVisibility(View.VISIBLE);
                                }



                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("JSONException",e.getMessage());
                            Utils.showToast(context,e.getMessage());
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                // Posting parameters to post url
                Map<String, String> params = new HashMap<String, String>();

                params.put("class_id", classIdGiven);
                params.put("subject_name", selectedSubject);
                Log.e("hw header",String.valueOf(params));
                return params;
            }
        };

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * Stores the choice, then reloads the calendar dates and this month's pie chart for it.
     */
    public void showSubjectDialogBox( final CharSequence[] items){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select subjects");
        //Set the builder's items with click listener
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // subject is static, so the last pick is shared by every instance of this
                // fragment. Both requests use the year and month read in onCreateView; a non-empty
                // dates reply then rebuilds the calendar at the current month.
                selectedSubject = items[which].toString();
                subject=selectedSubject;
                //Setting the subject edittext to the selected subject
                etSubject.setText(items[which]);
                subjectname=etSubject.getText().toString();
                hitVolleyApi();
                getPieChartValues(classIdGiven,rollNo,presentYear,presentMonth);
            }
        });

        //Get the dialog from builder and show the dialog box
        AlertDialog dialog = builder.create();
        dialog.show();

    }
    /**
     * These are static, so values written by the subject dialog are shared by every instance of
     * this class.
     */
    static String subjectname,className,subject;


}
