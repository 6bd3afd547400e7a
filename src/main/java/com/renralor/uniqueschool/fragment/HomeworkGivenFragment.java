/*
 * Loads the homework set for one class and lists it in a RecyclerView. The class name comes from
 * the one-argument constructor or, when the system recreates the fragment, from the class_name
 * argument that onCreate reads back. Each time the view is created, a request is sent if the
 * device is online. Its JSON array becomes HomeWorkHistory items shown through a new
 * parentHwAdapter.
 */
package com.renralor.uniqueschool.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.parentHwAdapter;
import com.renralor.uniqueschool.model.HomeWorkHistory;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HomeworkGivenFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeworkGivenFragment extends Fragment {

    View view;
    Context context;
    RecyclerView recyclerView;
    parentHwAdapter hwAdapter;
    private List<HomeWorkHistory> homeWorkHistoryList;
    /**
     * Empty when no class name was given; onCreate overwrites it from the arguments when they are
     * present.
     */
    String className="";

    public HomeworkGivenFragment() {
        // Required empty public constructor
    }

    @SuppressLint("ValidFragment")
    public HomeworkGivenFragment(String className) {
        this.className = className;
        // Kept as an argument too, which a fragment that the system makes anew gets back.
        Bundle arguments = new Bundle();
        arguments.putString("class_name", className);
        setArguments(arguments);
    }


    /**
     * Builds the fragment without a class name, so no class_name argument is set.
     */
    public static HomeworkGivenFragment newInstance() {
        return new HomeworkGivenFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are present after the one-argument constructor ran, or when the system
        // restores them on recreation.
        if (getArguments() != null) {
            className = getArguments().getString("class_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_homework_given, container, false);
        context = getContext();

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The view is inflated anew on every call, so the list is fetched again whenever the view
        // is recreated.
        hitHomeworkVolleyApi();
        return view;
    }


    public void hitHomeworkVolleyApi() {

        // No request is queued while offline; a toast is shown instead.
        if (Utils.isConnectedToInternet(context)) {
            // className is sent with two empty strings for the request's remaining parameters.
            StringRequest strReq = VolleyPostRequests.fetchHomeWorkList(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String result) {

                    try {

                        homeWorkHistoryList = null;

                        JSONArray array = new JSONArray(result);
                        // A fresh list is built for each response, so items never pile up across
                        // reloads.
                        homeWorkHistoryList = new ArrayList<>();

                        for (int i = 0; i < array.length(); i++) {

                            // Every key read here must be present, and checked must be a boolean;
                            // otherwise JSONException stops the parse and the toast shows its
                            // message.
                            String given_date = array.getJSONObject(i).getString("hw_given_on");
                            String submission_date = array.getJSONObject(i).getString("submission_date");
                            String subject_name = array.getJSONObject(i).getString("subject");
                            String chapter_name = array.getJSONObject(i).getString("chapter_name");
                            String remark = array.getJSONObject(i).getString("remark");
                            String hw_id = array.getJSONObject(i).getString("id");
                            boolean isChecked = array.getJSONObject(i).getBoolean("checked");


                            HomeWorkHistory homeWorkHistory = new HomeWorkHistory();

                            homeWorkHistory.setGiven_date(given_date);
                            homeWorkHistory.setHwId(hw_id);
                            homeWorkHistory.setSubmission_date(submission_date);
                            homeWorkHistory.setSubject(subject_name);
                            homeWorkHistory.setRemark(remark);
                            homeWorkHistory.setChapter_name(chapter_name);
                            homeWorkHistory.setChecked(isChecked);

                            homeWorkHistoryList.add(homeWorkHistory);

                        }

                        // A new adapter for each response replaces any earlier one on the
                        // RecyclerView.
                        hwAdapter = new parentHwAdapter(context, homeWorkHistoryList);
                        recyclerView.setAdapter(hwAdapter);
                        hwAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            }, className, "", "");

            VolleySingleton.getInstance(context).addRequestToQueue(strReq, "");

        } else {
            Utils.showToast(context, getString(R.string.no_internet_msg));
        }

    }
}
