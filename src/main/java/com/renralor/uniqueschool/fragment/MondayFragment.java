/*
 * Shows the Monday periods from a whole-week timetable JSON array passed in as a string. The view
 * is inflated only once. On that first creation the RecyclerView is set up, and then the array is
 * filtered to Monday rows. Each row becomes a TimeTables entry of timing, subject and teacher,
 * shown through TimeTableAdapter.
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

public class MondayFragment extends Fragment {


    String response;
    String activityName;
    /**
     * parseResponse appends to this list, and it runs only with the first inflation, so entries
     * are not duplicated for an instance.
     */
    List<TimeTables> timeTablesList = new ArrayList<>();
    TimeTableAdapter timeTableAdapter;
    Context context;
    RecyclerView recyclerView;
    LinearLayoutManager llm;
    View view;


    /**
     * The JSON is stored in the arguments as well, and onCreateView reads it back from there.
     */
    @SuppressLint("ValidFragment")
    public MondayFragment(String response) {
        this.response = response;
        // Kept as an argument too, which a fragment that the system makes anew gets back.
        Bundle arguments = new Bundle();
        arguments.putString("response", response);
        setArguments(arguments);
    }

    /**
     * Used by the system to recreate the fragment; it sets no arguments itself.
     */
    public MondayFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            // The arguments must hold the response string set by the one-argument constructor,
            // because they are read without a null check.
            response = getArguments().getString("response");
            view = inflater.inflate(R.layout.fragment_monday, container, false);
            context = getActivity();
            Log.e("Monday", response);

            // The RecyclerView must be found and set up before parseResponse, which sets its
            // adapter.
            setRecyclerView();
            parseResponse();
        }

        return view;

    }

    public void setRecyclerView() {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void parseResponse() {
        try {

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Day names match case-insensitively, so "Monday" and "MONDAY" both count; other
                // days are skipped.
                if (jsonObject.getString("day").equalsIgnoreCase("MONDAY")) {
                    String timing = jsonObject.getString("timing");
                    String teacher_name = jsonObject.getString("teacher_name");
                    String subject_name = jsonObject.getString("subject_name");

                    TimeTables timeTables = new TimeTables(timing, subject_name, teacher_name);
                    timeTablesList.add(timeTables);

                }

            }
            // The adapter is set even when no Monday rows are found, which gives an empty list.
            timeTableAdapter = new TimeTableAdapter(context, timeTablesList);
            recyclerView.setAdapter(timeTableAdapter);
        } catch (JSONException e) {
            // A malformed array or a missing key ends parsing, and rows read before the error are
            // not shown because the adapter is set only after the loop.
            Toast.makeText(context, "MOn" + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


}
