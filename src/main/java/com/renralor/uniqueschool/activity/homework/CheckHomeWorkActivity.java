/*
 * Lets a teacher mark each student's status for one homework and then shows the class results as a
 * pie chart. onCreate reads the class name, subject name and homework id from the intent, builds
 * the views and selects the first status tab. checkAndShow then asks the server for a summary: a
 * non-empty reply switches to the chart, and an empty one switches to the student grid and calls
 * loadingData to fill it. The four tabs set the static colorSelection on HomeWorkCheckAdapter.
 * Submit sends the adapter's status map, and on success checkAndShow runs again to rebuild the
 * screen from the server's summary.
 */
package com.renralor.uniqueschool.activity.homework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.renralor.uniqueschool.adapter.HomeWorkCheckAdapter;
import com.renralor.uniqueschool.helper.AutofitRecyclerView;
import com.renralor.uniqueschool.helper.MarginDecoration;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.utils.Validate;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckHomeWorkActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Slice colors, applied by slice position rather than by status. setData skips zero counts, so
     * if Done is 0 the Not Done slice takes the first color.
     */
    public static final int[] HOMEWORK_COLORS =
            {
                    Color.rgb(192, 255, 140), Color.rgb(255, 139, 157),
                    Color.rgb(203, 223, 158), Color.rgb(140, 234, 255)
            };
    Context context;
    EditText etSubject, etStd;
    /**
     * Passed to loadingData, which only logs it; the student request sends iClassName instead.
     */
    String className = "";
    TextView t1, t2, t3, t4;
    private ArrayList<Student> listOfStudents;
    AutofitRecyclerView recyclerView;
    RelativeLayout rlRecyclerViewLayout, rlGraphLayout;
    private String TAG = CheckHomeWorkActivity.class.getSimpleName();
    private Button btnDone;
    private Button btnSubmit;
    LinearLayout llSelectorLayout;
    HomeWorkCheckAdapter homeWorkCheckAdapter;
    public ArrayList<String> listOfTRUE;
    String iClassName = "", iSubjectName = "";
    /**
     * Filled from the first element of the "homework" array in loadingData's response.
     */
    String fHomeworkId, fRemarks, fChapterName, fGivenDate;
    SessionManager sessionManager;
    private RadioGroup radioSelectionGroup;
    private RadioButton rbAll, rbChoose;
    PieChart mChart;
    String studentIds;
    /**
     * Text of the most recently selected status tab, set by changeColor.
     */
    String type;


    /**
     * homeWorkId comes from the intent and is posted by checkAndShow and by the submit request;
     * value holds the adapter's status map string, captured when submit is pressed.
     */
    String homeWorkId = "", value = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_check);
        // The application context is used for drawables, toasts and request queues; the dialog
        // builder uses the activity itself.
        context = getApplicationContext();
        iClassName = getIntent().getStringExtra("class_name");
        iSubjectName = getIntent().getStringExtra("subject_name");
        homeWorkId = getIntent().getStringExtra("homework_id");
        // initToolBar creates sessionManager, which hitSubmitHWApi later reads for the user id.
        initToolBar();
        // Must run before the listener and color calls below, since they dereference the view
        // fields it assigns.
        initializeViews();
        initializeOnClickListener();
        // Starts with the first tab selected, so colorSelection is set before any student list
        // exists.
        changeColor(t1);
        setRecyclerViewDesign();
        // The server's reply decides whether the chart or the student grid is shown.
        checkAndShow();

    }


    public void initializeOnClickListener() {
        btnSubmit.setOnClickListener(this);
        t1.setOnClickListener(this);
        t2.setOnClickListener(this);
        t3.setOnClickListener(this);
        t4.setOnClickListener(this);
    }

    /**
     * Restores the unselected look: stroked accent background with black text.
     */
    public void changeColorBack(TextView t) {
        t.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_stroke));
        t.setTextColor(ContextCompat.getColor(context, R.color.black));
    }

    /**
     * Marks a tab as selected and maps its displayed text to the adapter's selector. The text must
     * match a case exactly, e.g. "Not Done". Any other text still updates type but leaves
     * colorSelection unchanged. The field is static, so it applies to every adapter instance.
     */
    public void changeColor(TextView t) {
        t.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_no_stroke));
        t.setTextColor(ContextCompat.getColor(context, R.color.white));
        type = t.getText().toString();
        Log.e("value of type", type);
        switch (type) {
            case "Done":
                HomeWorkCheckAdapter.colorSelection = HomeWorkCheckAdapter.doneSelector;
                break;
            case "Not Done":
                HomeWorkCheckAdapter.colorSelection = HomeWorkCheckAdapter.notDoneSelector;
                break;
            case "Incomplete":
                HomeWorkCheckAdapter.colorSelection = HomeWorkCheckAdapter.inCompleteSelector;
                break;
            case "Absent":
                HomeWorkCheckAdapter.colorSelection = HomeWorkCheckAdapter.absentSelector;
                break;
            default:
                break;
        }
    }

    public void initializeViews() {
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
        t4 = findViewById(R.id.t4);
        mChart = findViewById(R.id.piechart);
        recyclerView = findViewById(R.id.recycler_view);
        rlRecyclerViewLayout = findViewById(R.id.rl_student_layout);
        rlGraphLayout = findViewById(R.id.rl_graph_layout);
        btnSubmit = findViewById(R.id.btn_submit);
        llSelectorLayout = findViewById(R.id.hw_seletor);
    }

    public void initToolBar() {
        context = getApplicationContext();
        sessionManager = new SessionManager(context);
        Toolbar myToolbar = findViewById(R.id.abMain);
        setSupportActionBar(myToolbar);
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns the toolbar installed on the line above, so it is not null
        // here.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("HW Checking");
    }

    private void setRecyclerViewDesign() {
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
    }

    public void checkAndShow() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://school-api.example/MA/get_pie_chart_for_homework.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG,"onResponse: response length: "+ response);
                        // The graph layout is shown before parsing; the empty-array branch hides
                        // it again through showRollNoLayout.
                        rlGraphLayout.setVisibility(View.VISIBLE);
                        try {
                            JSONArray getArr = new JSONArray(response);
                            // an existing summary means the homework was already checked
                            if (getArr.length() > 0){
                                showGraphLayout();
                                // Only the first element is read; any further elements are
                                // ignored.
                                JSONObject subObj = getArr.getJSONObject(0);
                                int d = subObj.getInt("D");
                                int nd = subObj.getInt("ND");
                                int i = subObj.getInt("I");
                                int a = subObj.getInt("A");
                                pieChart(d,nd,i,a);
                            }else{
                                showRollNoLayout();
                                // Passing false leaves every loaded student unselected.
                                loadingData(className,false);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing count key ends here with a toast, and
                            // the graph layout stays visible.
                            Log.e("JSONException", e.getMessage());
                            Utils.showToast(context, e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("homework_id", homeWorkId);
                return params;
            }
        };
        // Each call builds a fresh queue, unlike hitSubmitHWApi, which goes through
        // VolleySingleton.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the given class names as a list; picking one reveals the submit button and stores the
     * chosen text in className.
     */
    public void showStdDialogBox(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CheckHomeWorkActivity.this);
        builder.setTitle("Select class");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                btnSubmit.setVisibility(View.VISIBLE);
                etStd.setText(items[which]);
                className = items[which].toString();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void loadingData(final String std, final boolean setAll) {
        Log.e(TAG, "std:" + std);
        StringRequest studentData = new StringRequest(
                Request.Method.POST, "https://school-api.example/MA/get_homework_student_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response students ", response);
                        try {
                            // Expects an object holding a "students" array and a "homework" array.
                            // An empty homework array makes getJSONObject(0) throw, which the
                            // outer catch turns into a toast, so no adapter is built.
                            JSONObject obj = new JSONObject(response);
                            JSONArray studentArr = obj.getJSONArray("students");
                            JSONArray hwArray = obj.getJSONArray("homework");
                            Log.e("students_length", String.valueOf(studentArr.length()));
                            Log.e("homework_length", String.valueOf(hwArray.length()));
                            fHomeworkId = hwArray.getJSONObject(0).getString("id");
                            fRemarks = hwArray.getJSONObject(0).getString("remark");
                            fChapterName = hwArray.getJSONObject(0).getString("chapter_name");
                            fGivenDate = hwArray.getJSONObject(0).getString("given_date");
                            listOfStudents = new ArrayList<>();
                            for (int i = 0; i < studentArr.length(); i++) {
                                Student student = new Student();
                                // A student missing a key keeps the fields set before the failing
                                // one and is still added. The list length therefore always equals
                                // the array length, which the submit check relies on.
                                try {
                                    student.setName(studentArr.getJSONObject(i).getString("firstname"));
                                    student.setRoll_no(studentArr.getJSONObject(i).getString("roll_no"));
                                    student.setMobileNo(studentArr.getJSONObject(i).getString("mobile_no"));
                                    student.setEmail(studentArr.getJSONObject(i).getString("email"));
                                    student.setSelected(setAll);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                listOfStudents.add(student);
                            }
                            // Each load replaces any earlier adapter; the activity reference is
                            // handed to the adapter along with the list.
                            homeWorkCheckAdapter = new HomeWorkCheckAdapter(getApplicationContext(), listOfStudents, CheckHomeWorkActivity.this);
                            recyclerView.setAdapter(homeWorkCheckAdapter);
                            homeWorkCheckAdapter.notifyDataSetChanged();
                            Log.e("Student response ", response.toString());
                        } catch (JSONException e) {
                            Log.e("Json exception ", e.getMessage());
                            Utils.showToast(context, e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("class_name", iClassName);
                params.put("subject_name", iSubjectName);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(studentData);
    }

    @Override
    public void onClick(View v) {
        // Each tab highlights itself and resets the other three. changeColorBack does not touch
        // type or colorSelection, so the clicked tab's value wins whatever the call order.
        switch (v.getId()) {
            case R.id.t1:
                changeColor(t1);
                changeColorBack(t2);
                changeColorBack(t3);
                changeColorBack(t4);
                break;
            case R.id.t2:
                changeColor(t2);
                changeColorBack(t1);
                changeColorBack(t3);
                changeColorBack(t4);
                break;
            case R.id.t3:
                changeColor(t3);
                changeColorBack(t1);
                changeColorBack(t2);
                changeColorBack(t4);
                break;
            case R.id.t4:
                changeColor(t4);
                changeColorBack(t1);
                changeColorBack(t2);
                changeColorBack(t3);
                break;
            case R.id.btn_submit:
                // Before the student list has loaded there is nothing to send.
                if (homeWorkCheckAdapter == null) {
                    Toast.makeText(context, "Please fill all the values", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The map string is captured before the completeness check, so value is refreshed
                // even when submission is refused.
                value = homeWorkCheckAdapter.getStudentHomeWorkMap();
                // every student must have a status before submitting
                if (listOfStudents.size() == homeWorkCheckAdapter.getTreeMapSize()) {
                    hitSubmitHWApi();
                } else {
                    Toast.makeText(context, "Please fill all the values", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void hitSubmitHWApi() {
        // Posts the homework id, the status map, the session user id and the intent's class name.
        // On success checkAndShow reloads the summary, so the layout follows whatever the server
        // now returns.
        StringRequest stringRequest = VolleyPostRequests.submitHomeWork(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                checkAndShow();
            }
        }, homeWorkId, value, sessionManager.getUid(),iClassName);
        // Requests are tagged with TAG in the shared queue.
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    protected boolean validation() {
        return Validate.hasText(etSubject);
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
     * Configures the chart before and after setData. Percent mode together with PercentFormatter
     * labels each slice with its share: counts 12, 6, 0 and 2 give 60%, 30% and 10%, with no
     * Incomplete slice.
     */
    public void pieChart(int d, int n, int i, int a) {
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        // Draws a full pie rather than a ring.
        mChart.setDrawHoleEnabled(false);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(0);
        mChart.setHoleRadius(25f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        // Tapping a slice highlights it, shifted outward by the data set's selection shift.
        mChart.setHighlightPerTapEnabled(true);

        setData(d, n, i, a);

        // Runs after setData so the slices sweep in over 1400 ms.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        // The legend sits below the chart in one centered row, outside the drawing area.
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

    /**
     * Adds one entry per non-zero count, in the fixed order Done, Not Done, InComplete, Absent. If
     * all four counts are zero the data set is empty and no slices are drawn.
     */
    private void setData(int d, int n, int i, int a) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        if (d != 0) {
            entries.add(new PieEntry(d, "Done"));
        }
        if (n != 0) {
            entries.add(new PieEntry(n, "Not Done"));
        }
        if (i != 0) {
            entries.add(new PieEntry(i, "InComplete"));
        }
        if (a != 0) {
            entries.add(new PieEntry(a, "Absent"));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        // Leaves a 3-unit gap between slices and shifts a highlighted slice out by 5.
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(HOMEWORK_COLORS);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // Forces a redraw so the new data appears without waiting for another layout pass.
        mChart.invalidate();
    }

    /**
     * Grid mode: the student list and the status selector show, and the chart hides.
     */
    public void showRollNoLayout(){
        rlRecyclerViewLayout.setVisibility(View.VISIBLE);
        llSelectorLayout.setVisibility(View.VISIBLE);
        rlGraphLayout.setVisibility(View.GONE);
    }

    /**
     * Chart mode: the reverse of showRollNoLayout. The status selector is hidden because marking
     * is no longer offered.
     */
    public void showGraphLayout(){
        rlGraphLayout.setVisibility(View.VISIBLE);
        llSelectorLayout.setVisibility(View.GONE);
        rlRecyclerViewLayout.setVisibility(View.GONE);
    }
}
