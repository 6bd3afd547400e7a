/*
 * Displays Wednesday's timetable from a JSON array string passed to the constructor. The string is
 * put in the fragment's arguments, then read back in onCreateView, where the view is inflated
 * once, a vertical list with dividers is prepared and the string is parsed. Entries whose day is
 * Wednesday in any case become TimeTables rows for TimeTableAdapter. On a JSON error a toast
 * appears and no list is set.
 */
package com.renralor.uniqueschool.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.TimeTableAdapter;
import com.renralor.uniqueschool.model.TimeTables;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences lint's warning about the constructor that takes a string; the empty constructor stays
 * for the system to call when it rebuilds the fragment.
 */
@SuppressLint("ValidFragment")
public class WednesdayFragment extends Fragment {
    View view;
    RecyclerView recyclerView;
    Context context;
    LinearLayoutManager llm;
    /**
     * Filled only by parseResponse, which runs just once per instance because view is set on the
     * first call and never cleared.
     */
    List<TimeTables> timeTablesList = new ArrayList<>();
    TimeTableAdapter timeTableAdapter;
    String activityName = "";
    String response;

    public WednesdayFragment() {
    }

    public WednesdayFragment(String response) {
        this.response = response;
        // Kept as an argument too, which a fragment that the system makes anew gets back.
        Bundle arguments = new Bundle();
        arguments.putString("response", response);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            // Read from the arguments instead of the field, so it is still there after the system
            // recreates the fragment.
            response = getArguments().getString("response");
            view = inflater.inflate(R.layout.fragment_monday, container, false);
            context = getActivity();
            Log.e("Monday", response);
            setRecyclerView();
            parseResponse();
        }
        return view;
    }

    public void setRecyclerView() {
        recyclerView = view.findViewById(R.id.recycler_view);
        // The list's size is fixed no matter what the adapter holds, and each row is separated by
        // a vertical divider with the default animations.
        recyclerView.setHasFixedSize(true);
        llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void parseResponse() {
        try {

            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The comparison ignores case, so "wednesday" matches too; rows for any other day
                // are skipped.
                if (jsonObject.getString("day").equalsIgnoreCase("WEDNESDAY")) {
                    String timing = jsonObject.getString("timing");
                    String teacherName = jsonObject.getString("teacher_name");
                    String subjectName = jsonObject.getString("subject_name");
                    // The arguments are passed as timing, subject and then teacher, not in the
                    // order they were read.
                    TimeTables timeTables = new TimeTables(timing, subjectName, teacherName);
                    timeTablesList.add(timeTables);
                }
            }
            // Set whether or not any row matched, so a day with no rows gives an empty list.
            timeTableAdapter = new TimeTableAdapter(context, timeTablesList);
            recyclerView.setAdapter(timeTableAdapter);

        } catch (JSONException e) {
            // Invalid JSON or a missing key comes here; the rows added before the error are never
            // displayed, because the adapter is not set.
            Toast.makeText(context, "wed" + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
