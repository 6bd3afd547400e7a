/*
 * Shows one student's homework record for a chosen subject as a month calendar and a pie chart of
 * statuses. Picking a subject in the dialog stores it, shows the calendar and chart, and starts
 * two requests. One posts the class and subject, keeps the dated statuses for this student's roll
 * number in the shared HomeWorkCollection list, and then builds the calendar. The other fetches
 * status counts for the chart. The previous and next buttons are wired only once the calendar is
 * built; they move cal_month by one month and refresh both views for that month.
 */
package com.renralor.uniqueschool.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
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
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.calendar.CalendarHwAdapter;
import com.renralor.uniqueschool.calendar.HomeWorkCollection;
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

public class HomeworkFragment extends Fragment {

    PieChart mChart;
    View view;
    EditText etSubject;

    String TAG = "HomeworkFragment";
    /**
     * These are copied from StudentStatsActivity's static fields when the fragment object is
     * constructed, so later changes there are not seen by this instance.
     */
    String classId = StudentStatsActivity.classId;
    String rollNo = StudentStatsActivity.rollNo;
    String classNameForSub = StudentStatsActivity.classNameForSub;
    String activity_name = StudentStatsActivity.activity;
    /**
     * Set when a subject is picked in the dialog; both request builders read it, so it must be set
     * before either request is sent.
     */
    String selectedSubject;
    Context context;
    private TextView tv_month;
    /**
     * cal_month is created in showCalendar and then moved in place by setNextMonth and
     * setPreviousMonth, so it must exist before either of them runs.
     */
    public GregorianCalendar cal_month, cal_month_copy;
    private CalendarHwAdapter cal_adapter;

    /**
     * Per-status tallies for this roll number, zeroed at the start of hitVolleyApi and increased
     * by addToCounter while its response is parsed.
     */
    int absentCount, doneCount, notDoneCount, incompleteCount;
    float absentValue, doneValue, notDoneValue, incompleteValue;
    boolean setGraphNow = false;

    List<String> ints = new ArrayList<>();

    /**
     * Taken from today's date in onCreateView; the month keeps the two-digit form of the
     * yyyy-MM-dd pattern, for example "03".
     */
    String presentMonth, presentYear;
    private LinearLayout ll_calendarLayout;


    // pieChart colors
    public static final int[] HOMEWORK_COLORS = {
            Color.rgb(192, 255, 140), Color.rgb(255, 139, 157),
            Color.rgb(203, 223, 158), Color.rgb(140, 234, 255)

    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated once and kept, so a later call returns the same tree with its
        // listeners and state.
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_homework, container, false);
            context = getActivity();
            mChart = view.findViewById(R.id.piechart);
            etSubject = view.findViewById(R.id.et_subject);
            ll_calendarLayout = view.findViewById(R.id.ll_calendar_main);
            String datetime = getDateTime();
            // getDateTime joins year, month and day with hyphens, so piece 1 is the month and
            // piece 0 is the year.
            presentMonth = datetime.split("-")[1].trim();
            presentYear = datetime.split("-")[0].trim();

            etSubject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stats screens load subjects for the class id that DashBoardActivity.ClassId
                    // maps classNameForSub to; any other caller uses the list
                    // ParentDashBoardActivity already holds.
                    if (activity_name.equalsIgnoreCase("StatsActivity")) {
                        getSubjectDropDownVolley(DashBoardActivity.ClassId.get(classNameForSub));
                    } else
                        showSubjectDialogBox(ParentDashBoardActivity.subjectList);
                }
            });
        }
        return view;
    }

    /**
     * Filled by getSubjectDropDownVolley's callback and shared statically across instances.
     */
    public static CharSequence[] subjectList;
    public static List<String> listOfSubjects;

    public void getSubjectDropDownVolley(String class_id) {
        StringRequest request = VolleyGetRequests.getSubjectDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List result) {
                //will invoke back when volley fetch subject-list

                listOfSubjects = result;
                // AlertDialog.Builder.setItems takes a CharSequence array, so the fetched list is
                // copied into one of the same size.
                subjectList = listOfSubjects.toArray(new CharSequence[listOfSubjects.size()]);
                showSubjectDialogBox(subjectList);

            }
        }, class_id);

        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }

    // set next month id pressed
    protected void setNextMonth() {
        // Calendar.MONTH is zero-based, from 0 for January to 11 for December.
        int selectedMonth = cal_month.get(GregorianCalendar.MONTH);
        int actualMaximum = cal_month.getActualMaximum(GregorianCalendar.MONTH);//11

        if (selectedMonth == actualMaximum) { // allowing navigation to January cal of next year

            // Moves to the first day of January of the following year, so December of year Y
            // becomes January of Y+1.
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) + 1), cal_month.getActualMinimum(GregorianCalendar.MONTH), 1);

        } else {
            // add keeps the day within the shorter month, so 31 January goes to February
            cal_month.add(GregorianCalendar.MONTH, 1);
        }
    }

    // set previous month id pressed
    protected void setPreviousMonth() {

        int month = cal_month.get(GregorianCalendar.MONTH);
        int minimum = cal_month.getActualMinimum(GregorianCalendar.MONTH);

        Log.e("YEAR:", String.valueOf(cal_month.get(GregorianCalendar.YEAR)));
        Log.e("month kaunsa aayeal", String.valueOf(month));


        if (month == minimum) { // allowing navigation to December cal of previous year

            // Moves to the first day of December of the previous year.
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) - 1), cal_month.getActualMaximum(GregorianCalendar.MONTH), 1);

        } else {
            // add clamps the day when the earlier month is shorter, so the 31st of May becomes the
            // 30th of April.
            cal_month.add(GregorianCalendar.MONTH, -1);
        }

    }


    // get pie chart values from api
    public void getPieChartValues(String classId, String rollNo, final String selectedYear, final String selectedMonth) {

        // The server answers with one JSON object holding counts under A, I, D and ND. A missing
        // or non-integer key raises JSONException, which is shown as a toast and leaves the chart
        // as it was.
        StringRequest request = VolleyPostRequests.homeworkStatusPieChartApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int absent = jsonObject.getInt("A");
                    int incomplete = jsonObject.getInt("I");
                    int done = jsonObject.getInt("D");
                    int not_done = jsonObject.getInt("ND");

                    // pieChart takes its arguments in the order done, not done, incomplete,
                    // absent, which is not the order they are read in.
                    pieChart(done, not_done, incomplete, absent);


                } catch (JSONException e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }, classId, rollNo, selectedSubject, selectedYear, selectedMonth);

        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }

    // refreshCalendar when month changes
    public void refreshCalendar() {
        // MONTH is zero-based, so one is added before sending; March (2) is sent as "3", with no
        // leading zero.
        String selectedMonth = String.valueOf(cal_month.get(GregorianCalendar.MONTH) + 1);
        String selectedYear = String.valueOf(cal_month.get(GregorianCalendar.YEAR));

        // The chart request is asynchronous: the days and the month label change right away, and
        // the chart redraws when the response arrives.
        getPieChartValues(classId, rollNo, selectedYear, selectedMonth);
        cal_adapter.refreshDays();
        cal_adapter.notifyDataSetChanged();
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));

    }

    // showSubjectDialog box
    public void showSubjectDialogBox(final CharSequence[] items) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select subjects");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                // The subject is stored before the two requests below because both read it when
                // building their parameters.
                selectedSubject = items[item].toString();
                etSubject.setText(items[item]);
                showLayout();
                hitVolleyApi();
                // The chart first shows the current month, which matches the calendar that
                // showCalendar resets to today's month.
                getPieChartValues(classId, rollNo, presentYear, presentMonth);


            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    // fetch calendar from volley
    public void hitVolleyApi() {

        // Reset before the request so tallies from an earlier subject do not carry over;
        // addToCounter adds to them only inside the response.
        doneCount = notDoneCount = incompleteCount = absentCount = 0;

        StringRequest request = new StringRequest(Request.Method.POST, "https://school-api.example/MA/get_dates_of_homework.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Result response", response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Replaces the shared static list for each response, so the calendar built
                    // next sees only this subject's dates.
                    HomeWorkCollection.date_collection_arr = new ArrayList<HomeWorkCollection>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Keeps only the text before the first whitespace of dt, so a date
                        // followed by a time yields just the date.
                        String date = jsonObject.getString("dt").split("\\s")[0].trim();

                        // student_id arrives as one bracketed string of roll=status pairs; "[12=D,
                        // 13=ND]" becomes "12=D" and " 13=ND", and the trims below turn the second
                        // into roll 13 and status ND.
                        String studentArray[] = jsonObject.getString("student_id").replace("[", "").replace("]", "").split(",");

                        for (int j = 0; j < studentArray.length; j++) {

                            String[] studentIdArray = studentArray[j].split("=");
                            String roll = "";
                            String status = "";

                            if (studentIdArray.length > 1) {
                                roll = studentIdArray[0].trim();
                                status = studentIdArray[1].trim();
                            }

                            Log.e("count", String.valueOf(j));

                            // Only pairs for this fragment's roll number are recorded and counted;
                            // every other student's status is skipped.
                            if (roll.equals(rollNo)) {

                                Log.e("array value ", status);
                                HomeWorkCollection.date_collection_arr
                                        .add(new HomeWorkCollection(date, status));
                                addToCounter(status);

                            }
                        }
                        Log.e("Calendera", HomeWorkCollection.date_collection_arr.toString());
                        Log.e("fsdf", String.valueOf(HomeWorkCollection.date_collection_arr.size()));

                    }

                    // Float.valueOf accepts a float suffix, so a count of 5 becomes "5f" and
                    // parses to 5.0.
                    doneValue = Float.valueOf(doneCount + "f");
                    absentValue = Float.valueOf(absentCount + "f");
                    incompleteValue = Float.valueOf(incompleteCount + "f");
                    notDoneValue = Float.valueOf(notDoneCount + "f");
                    // The calendar is built only after the shared list is rebuilt, because the
                    // adapter is created from that list.
                    showCalendar();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException", e.getMessage());

                    Utils.showToast(context, e.getMessage());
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

                HashMap<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it sends the request, so selectedSubject is read at
                // that moment rather than when the request object is made.
                params.put("class_id", StudentStatsActivity.classId);
                params.put("subject_name", selectedSubject);
                Log.e("class_id  student", classId);

                return params;
            }
        };

        VolleySingleton.getInstance(getActivity()).addRequestToQueue(request, TAG);
    }

    public void showCalendar() {
        // Each call resets the calendar to the current month, so choosing a new subject drops any
        // earlier month navigation.
        cal_month = (GregorianCalendar) GregorianCalendar.getInstance();
        cal_month_copy = (GregorianCalendar) cal_month.clone();
        cal_adapter = new CalendarHwAdapter(context, cal_month, HomeWorkCollection.date_collection_arr);


        tv_month = view.findViewById(R.id.tv_month);
        tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy", cal_month));

// this will change the month calendar model by clicking previous and next button
        (view.findViewById(R.id.ib_prev)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The month is moved first so that refreshCalendar reads the new cal_month.
                setPreviousMonth();
                refreshCalendar();

            }
        });
        (view.findViewById(R.id.Ib_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNextMonth();
                refreshCalendar();
            }
        });
        ((GridView) view.findViewById(R.id.gv_calendar)).setAdapter(cal_adapter);
    }

    public void addToCounter(String status) {
        switch (status) {
            case "D":
                doneCount++;
                break;
            case "ND":
                notDoneCount++;
                break;
            case "I":
                incompleteCount++;
                break;
            case "A":
                absentCount++;
                break;

        }
    }

    public void pieChart(int done, int notDone, int incomplete, int absent) {
        // With percent values on and PercentFormatter set in setData, slices show shares. Done 6,
        // not done 2, incomplete 0 and absent 2 give three slices of 60%, 20% and 20%.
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

        // Data is set after styling and before the entry animation and legend layout.
        setData(done, notDone, incomplete, absent);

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

    private void setData(int done, int notDone, int pending, int absent) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        // A zero category gets no slice and so no legend entry.
        if (done != 0)
            entries.add(new PieEntry(done, "Done"));
        if (notDone != 0)
            entries.add(new PieEntry(notDone, "Not Done"));
        if (pending != 0)
            entries.add(new PieEntry(pending, "InComplete"));
        if (absent != 0)
            entries.add(new PieEntry(absent, "Absent"));


        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);


        // Colours follow slice position, not category, so when a category is skipped the later
        // slices take the earlier colours.
        dataSet.setColors(HOMEWORK_COLORS);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    // Fetch date from current date
    private String getDateTime() {
        // get date time in custom format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatted in the default time zone; onCreateView splits this text on hyphens.
        return sdf.format(new Date());
    }

    public void showLayout() {
        ll_calendarLayout.setVisibility(View.VISIBLE);
        mChart.setVisibility(View.VISIBLE);
    }

    public void hideLayout() {

        // INVISIBLE keeps the space these views take in the layout, unlike GONE.
        ll_calendarLayout.setVisibility(View.INVISIBLE);
        mChart.setVisibility(View.INVISIBLE);
    }


}
