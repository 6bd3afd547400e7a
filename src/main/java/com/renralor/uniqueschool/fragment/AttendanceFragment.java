/*
 * Fetches one student's present and absent counts over the network and draws them as a percentage
 * pie chart. onCreateView picks the student, queues a Volley request tagged with TAG, and returns
 * the view at once. When the response arrives, showCounts fills the summary text and the chart, or
 * hides the chart when the total is zero. Without a connection no request is made and only a toast
 * is shown.
 */
package com.renralor.uniqueschool.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.attendance.AttendanceActivity;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One student's attendance: the days present and absent as a pie chart. The student is given by
 * the arguments class_id and roll_no, or else is the one open in StudentStatsActivity.
 */
public class AttendanceFragment extends Fragment {
    /**
     * Tag given to the queued request in the shared Volley queue.
     */
    private static final String TAG = "AttendanceFragment";
    private PieChart mChart;
    private TextView tvSummary;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance, container, false);
        // The hosting activity serves as the context for the network check, the toasts and the
        // request.
        context = getActivity();
        mChart = view.findViewById(R.id.piechart);
        tvSummary = view.findViewById(R.id.tv_no_data);
        Bundle args = getArguments();
        // When arguments exist they decide alone; a missing key there yields null rather than
        // falling back to StudentStatsActivity.
        String classId = args != null ? args.getString("class_id") : StudentStatsActivity.classId;
        String rollNo = args != null ? args.getString("roll_no") : StudentStatsActivity.rollNo;
        if (Utils.isConnectedToInternet(context)) {
            StringRequest request = VolleyPostRequests.studentAttendanceCount(context, new VolleyBack() {
                // Runs later, after onCreateView has already returned.
                @Override
                public void onSuccessResponse(String result) {
                    try {
                        // The reply must be a JSON object with integer fields present_count and
                        // absent_count; anything else ends in a JSONException whose message is
                        // toasted.
                        JSONObject counts = new JSONObject(result);
                        showCounts(counts.getInt("present_count"), counts.getInt("absent_count"));
                    } catch (JSONException e) {
                        Utils.showToast(context, e.getMessage());
                    }
                }
            }, classId, rollNo);
            VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
        } else {
            Utils.showToast(context, getString(R.string.no_internet_msg));
        }
        return view;
    }

    private void showCounts(int present, int absent) {
        // With nothing recorded there is nothing to draw, so a message replaces the chart.
        if (present + absent == 0) {
            tvSummary.setText("No attendance taken yet");
            mChart.setVisibility(View.GONE);
            return;
        }
        tvSummary.setText("Present: " + present + "   Absent: " + absent);
        mChart.setVisibility(View.VISIBLE);
        // Slices show shares of the total: 18 present and 2 absent show as 90% and 10%.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setDrawHoleEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        ArrayList<PieEntry> entries = new ArrayList<>();
        // A zero count gets no slice, so no empty 0% label is drawn.
        if (present != 0)
            entries.add(new PieEntry(present, "Present"));
        if (absent != 0)
            entries.add(new PieEntry(absent, "Absent"));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setColors(AttendanceActivity.ATTENDANCE_COLORS);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextColor(Color.BLACK);
        mChart.setData(data);
        // Slices grow in over 1400 ms.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // Redraws the chart with the new data and legend settings.
        mChart.invalidate();
    }
}
