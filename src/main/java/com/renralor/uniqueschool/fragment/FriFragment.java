/*
 * Shows the timetable entries for Friday in a vertical list. The JSON array text arrives through
 * the constructor and its arguments. onCreateView inflates the layout once, prepares the
 * RecyclerView and then parses, in that order, because parsing ends by attaching the adapter to
 * that RecyclerView. Only objects whose day equals FRIDAY, ignoring case, become TimeTables rows,
 * built from their timing, subject and teacher fields.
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

public class FriFragment extends Fragment {

    View view;
    Context context;
    RecyclerView recyclerView;
    LinearLayoutManager llm;
    TimeTableAdapter timeTableAdapter;
    List<TimeTables> timeTablesList=new ArrayList<>();
    String response,activityName="";


    public FriFragment(){
    }

    @SuppressLint("ValidFragment")
    public FriFragment(String response){
        this.response=response;
        // Kept as an argument too, which a fragment that the system makes anew gets back.
        Bundle arguments = new Bundle();
        arguments.putString("response", response);
        setArguments(arguments);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is kept in a field, so when the fragment's view is asked for again the same
        // view is returned, and the list is neither parsed nor filled a second time.
        if (view==null) {
            response = getArguments().getString("response");
            view=inflater.inflate(R.layout.fragment_monday, container, false);
            context=getActivity();
            Log.e("FriFragment",response);
            setRecyclerView();
            parseResponse();

        }
        return view;
    }

    public void setRecyclerView(){
        recyclerView= view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    public void parseResponse(){

        try {
            JSONArray jsonArray = new JSONArray(response);
            // Each object must have a day field, and Friday objects must also have timing,
            // teacher_name and subject_name. A missing one throws JSONException, which ends the
            // loop at that index, for example at index 2 of 5.
            for (int i = 0; i <jsonArray.length() ; i++) {


                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String day=jsonObject.getString("day");
                if (day.equalsIgnoreCase("FRIDAY")){
                    String timing=jsonObject.getString("timing");
                    String teacherName=jsonObject.getString("teacher_name");
                    String subjectName=jsonObject.getString("subject_name");
                    TimeTables timeTables=new TimeTables(timing,subjectName,teacherName);
                    timeTablesList.add(timeTables);

                }

            }

            // The adapter is attached only after the whole array parses, so after an exception no
            // adapter is set, even if some rows were already collected.
            timeTableAdapter=new TimeTableAdapter(context,timeTablesList);
            recyclerView.setAdapter(timeTableAdapter);

        } catch (JSONException e) {

            Toast.makeText(context,"fRI"+ e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }
}
