/*
 * Lists teacher remarks for one student. Once the view is inflated, the list is configured and a
 * request is sent with the session uid plus class and student ids read from StudentStatsActivity
 * statics. If the device is offline, only a toast is shown. Each element of a non-empty response
 * array becomes a Remark in remarkList, which backs a new ParentRemarkListAdapter. Tapping a row
 * toasts that remark's id from the same list.
 */
package com.renralor.uniqueschool.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.adapter.ParentRemarkListAdapter;
import com.renralor.uniqueschool.helper.RecyclerTouchListener;
import com.renralor.uniqueschool.model.Remark;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentRemarksFragment extends Fragment {
    EditText etRemarks;
    Context context;
    Button btnSubmit;
    RecyclerView recyclerView;
    ParentRemarkListAdapter adapter;
    String TAG = ParentRemarksFragment.class.getSimpleName();
    List<Remark> remarkList;
    SessionManager session;
    LinearLayoutManager llm;
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up before setUpRecyclerView, which uses recyclerView. The request
        // starts last, once the list can accept an adapter.
        view = inflater.inflate(R.layout.fragment_parent_remarks, container, false);
        etRemarks = view.findViewById(R.id.et_remark);
        btnSubmit = view.findViewById(R.id.btn_submit);
        recyclerView = view.findViewById(R.id.recycler_view);
        context = getActivity();
        session = new SessionManager(context);
        setUpRecyclerView();
        getListOfRemarksApi();
        return view;
    }


    public void setUpRecyclerView() {
        recyclerView.setHasFixedSize(true);
        llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        // Adds a divider between rows, matching the vertical linear layout.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View v, int p) {
                // Positions match remarkList because the adapter is built from that same list, and
                // rows exist only once remarkList has been assigned.
                Toast.makeText(context, remarkList.get(p).id, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLongClick(View v, int p) {

            }
        }));
    }

    public void getListOfRemarksApi() {
        // When offline, no request is queued and only the no-internet string is shown.
        if (Utils.isConnectedToInternet(context)) {
            StringRequest req = VolleyPostRequests.getListOfSingleStudentRemarks(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String result) {
                    try {
                        JSONArray array = new JSONArray(result);
                        // An empty array shows a toast and leaves any earlier list and adapter
                        // unchanged.
                        if (array.length() > 0) {
                            remarkList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                remarkList.add(parseObject(array.getJSONObject(i)));
                            }
                            adapter = new ParentRemarkListAdapter(context, remarkList);
                            adapter.setListAgain(remarkList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            Toast.makeText(context, "No remarks present", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, session.getUid(), StudentStatsActivity.classId, StudentStatsActivity.studentId);
            VolleySingleton.getInstance(context).addRequestToQueue(req, TAG);
        } else {
            Utils.showToast(context, getString(R.string.no_internet_msg));
        }
    }

    /**
     * Reads the server key "dt" into date and "name" into firstname. A missing key stops at that
     * field, but the partly filled Remark is still returned and shown as a row.
     */
    public Remark parseObject(JSONObject obj) {
        Remark r = new Remark();
        try {
            r.id = obj.getString("id");
            r.remark = obj.getString("remark");
            r.date = obj.getString("dt");
            r.firstname = obj.getString("name");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return r;
    }


}
