/*
 * Shows per-student completion for one homework using only data from the launching intent. It
 * reads a student_ids string plus four numeric count strings, then builds list rows by splitting
 * the string into id and status pairs. onCreate must read the extras before setup because
 * hitVolleyApi, the last step, parses studentIds. The choice dialog stores a subject and rebuilds
 * the same rows.
 */
package com.renralor.uniqueschool.activity.homework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;

import com.github.mikephil.charting.charts.PieChart;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.ViewHomeWorkDetailsAdapter;
import com.renralor.uniqueschool.helper.MarginDecoration;
import com.renralor.uniqueschool.model.ViewHomeWork;

import java.util.ArrayList;
import java.util.List;

public class ViewHomeWorkDetailsActivity extends AppCompatActivity {

    EditText etStd, etSubject, etEndDate;
    private List<ViewHomeWork> viewHomeWorkList;
    ViewHomeWorkDetailsAdapter viewHomeWorkDetailsAdapter;
    String className = "";
    private String TAG = ViewHomeWorkDetailsActivity.class.getSimpleName();
    PieChart pieChart;
    /**
     * These are parsed from string extras with Float.valueOf, so text that is not a number throws
     * NumberFormatException during onCreate.
     */
    float doneCount, notDoneCount, incompleteCount, absentCount;

    String selectedSubject, studentIds = "", submissionDate = "";

    RecyclerView recyclerView;
    Context context;
    public static final int[] ATTENDANCE_COLORS = {
            Color.rgb(192, 255, 140), Color.rgb(255, 139, 157),
            Color.rgb(203, 223, 158), Color.rgb(140, 234, 255)
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_hw_details);

        // String.replace removes every bracket, not just the outer pair, so "[12=done,13=absent]"
        // becomes "12=done,13=absent" before hitVolleyApi splits it.
        studentIds = getIntent().getStringExtra("student_ids");
        studentIds = studentIds.replace("[", "");
        studentIds = studentIds.replace("]", "");
        doneCount = Float.valueOf(getIntent().getStringExtra("done_count"));
        notDoneCount = Float.valueOf(getIntent().getStringExtra("notdone_count"));
        incompleteCount = Float.valueOf(getIntent().getStringExtra("incomplete_count"));
        absentCount = Float.valueOf(getIntent().getStringExtra("absent_count"));

        initToolBar();
        initializeViews();
        setRecyclerViewDesign();
        hitVolleyApi();
    }



    public void initializeViews() {
        pieChart = findViewById(R.id.piechart);
        recyclerView = findViewById(R.id.recycler_view);
    }

    public void initToolBar() {
        context = getApplicationContext();
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("View HW History");
    }

    /**
     * Only spacing and the fixed-size hint are set here.
     */
    private void setRecyclerViewDesign() {
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
    }


    /**
     * No request is made: the rows are built locally from studentIds. The list is recreated on
     * every call, so calling it again replaces the rows instead of duplicating them. Spaces are
     * kept, so "12=done, 13=absent" gives the second row the id " 13".
     */
    public void hitVolleyApi() {

        viewHomeWorkList = new ArrayList<ViewHomeWork>();
        // entries look like "studentId=status", separated by commas
        String[] items = studentIds.split(",");
        for (int i = 0; i < items.length; i++) {
            String entry = items[i];
            // "12=done" gives id "12" and status "done". An entry without "=", such as the
            // single empty entry from an empty studentIds, is skipped. Text after a second "="
            // is dropped.
            String[] parts = entry.split("=");
            if (parts.length < 2) {
                continue;
            }
            String id = parts[0];
            String status = parts[1];
            ViewHomeWork viewHomeWork = new ViewHomeWork();
            viewHomeWork.setStudent_id(id);
            viewHomeWork.setCompletionStatus(status);
            viewHomeWorkList.add(viewHomeWork);
        }
        // A new adapter is attached each time, so the view always shows the list just built.
        viewHomeWorkDetailsAdapter = new ViewHomeWorkDetailsAdapter(context, viewHomeWorkList);
        recyclerView.setAdapter(viewHomeWorkDetailsAdapter);
        viewHomeWorkDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * The chosen subject is stored, but the rebuild reads only studentIds, so it produces the same
     * rows as before.
     */
    public void showSubjectDialogBox(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select subjects");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                etSubject.setText(items[item]);
                selectedSubject = items[item].toString();
                hitVolleyApi();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The toolbar's up arrow behaves exactly like the back button and consumes the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
