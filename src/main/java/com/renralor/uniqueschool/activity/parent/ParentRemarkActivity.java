/*
 * Lists the remarks recorded for one student. onCreate reads the class, roll number, class name
 * and student id from the intent, sets up the list, and sends one request with the session user
 * id, class id and student id. Each object in the JSON array reply becomes a Remark through
 * parseObject, and the list is bound to a new adapter; tapping a row shows that remark's id in a
 * toast.
 */
package com.renralor.uniqueschool.activity.parent;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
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

public class ParentRemarkActivity extends AppCompatActivity {

    Context context = this;
    String TAG = "ParentRemarkActivity";

    /**
     * Filled from the intent in onCreate; classId and studentId are sent with the remarks request.
     */
    String classId = "";
    String rollNo = "";
    String className = "";
    String studentId = "";

    ParentRemarkListAdapter adapter;
    /**
     * Assigned only when a non-empty reply arrives, and the adapter is set at the same moment, so
     * rows and list always exist together.
     */
    List<Remark> remarkList;

    LinearLayoutManager llm;
    RecyclerView recyclerView;

    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_remark);

        recyclerView = findViewById(R.id.recycler_view);

        session = new SessionManager(context);

        classId = getIntent().getStringExtra("class_id");
        rollNo = getIntent().getStringExtra("roll_no");
        className = getIntent().getStringExtra("class_name");
        studentId = getIntent().getStringExtra("student_id");

        initToolBar();
        setUpRecyclerView();
        getListOfRemarksApi();

    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Remarks");
    }

    /**
     * Sets a vertical linear list with dividers and default animations. The touch listener reads
     * remarkList by position, which matches the adapter built from that list.
     */
    public void setUpRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // Use a linear layout manager
        llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(
                new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {

                        Toast.makeText(context, remarkList.get(position).id, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }

    public void getListOfRemarksApi() {
        // Checks connectivity first; when offline it shows the no-internet message and sends no
        // request.
        if (Utils.isConnectedToInternet(context)) {
            StringRequest request = VolleyPostRequests.getListOfSingleStudentRemarks(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String result) {

                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(result);

                        // An empty array only shows a toast. No adapter is set, so the list stays
                        // empty.
                        if (jsonArray.length() > 0) {
                            remarkList = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                remarkList.add(parseObject(jsonArray.getJSONObject(i)));
                            }
                            adapter = new ParentRemarkListAdapter(context, remarkList);
                            adapter.setListAgain(remarkList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            Toast.makeText(context, "No remarks present", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // A reply that is not a JSON array is only printed; nothing is shown on
                        // screen.
                        e.printStackTrace();
                    }
                }
            },session.getUid(),classId,studentId);
            // Adding request to request queue
            VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
        }else {
            Utils.showToast(context,getString(R.string.no_internet_msg));
        }

    }

    /**
     * Maps id, remark, dt to date and name to firstname. A missing key stops at that field, so
     * later fields stay unset, but the Remark is still returned and added to the list.
     */
    public Remark parseObject(JSONObject object) {

        Remark remark = new Remark();
        try {
            remark.id = object.getString("id");
            remark.remark = object.getString("remark");
            remark.date = object.getString("dt");
            remark.firstname = object.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return remark;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow goes back; the call to super follows either way.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
