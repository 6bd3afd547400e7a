/*
 * Shows a list of remarks fetched for the logged-in user's id from SessionManager. onCreate sets
 * up the toolbar and a divided vertical list, then getListOfRemarksApi posts the request. On
 * success, parseObject turns each JSON object into a Remark and the whole list goes into a new
 * adapter. An empty array shows a toast and leaves the list as it was.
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
import com.renralor.uniqueschool.adapter.TeacherRemarkListAdapter;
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

public class RemarkActivity extends AppCompatActivity {

    /**
     * The field initializer runs at construction, so context is this activity itself and is usable
     * from onCreate on.
     */
    Context context = this;
    RecyclerView recyclerView;
    LinearLayoutManager llm;

    String TAG = "ParentRemarkActivity";

    String classId = "";
    String rollNo = "";
    String className = "";
    String studentId = "";

    TeacherRemarkListAdapter adapter;
    SessionManager session;
    List<Remark> remarkList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);

        recyclerView = findViewById(R.id.recycler_view);

        // Created before getListOfRemarksApi, which reads the user id from it.
        session = new SessionManager(context);

        initToolBar();

        setUpRecyclerView();

        getListOfRemarksApi();

    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("Remarks");
    }


    public void setUpRecyclerView() {
        recyclerView.setHasFixedSize(true);
        llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }


    public void getListOfRemarksApi() {
        if (Utils.isConnectedToInternet(context)) {
            StringRequest stringRequest = VolleyPostRequests.getListOfTeacherRemarks(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String result) {
                    try {

                        JSONArray jsonArray = new JSONArray(result);
                        // Only a non-empty array replaces the adapter; an empty one keeps whatever
                        // was shown before.
                        if (jsonArray.length() > 0) {
                            remarkList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++)
                                remarkList.add(parseObject(jsonArray.getJSONObject(i)));

                            // The same list is given to the constructor and again through
                            // setListAgain before the adapter is attached.
                            adapter = new TeacherRemarkListAdapter(context, remarkList);
                            adapter.setListAgain(remarkList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            Toast.makeText(context, "No remarks present", Toast.LENGTH_SHORT).show();

                        }


                    } catch (JSONException e) {
                        // A malformed outer array is only printed and nothing new is shown.
                        e.printStackTrace();
                    }
                }
            }, session.getUid());

            // Adding request to request queue
            VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);

        } else {
            Utils.showToast(context, getString(R.string.no_internet_msg));

        }
    }

    /**
     * Fills the fields in a fixed order. If a key is missing, that field and every field after it
     * keep their defaults, and the partly filled Remark is still returned and listed. The dt value
     * goes into date as the raw string.
     */
    public Remark parseObject(JSONObject jsonObject) {
        Remark remark = new Remark();
        try {
            remark.id = jsonObject.getString("id");
            remark.remark = jsonObject.getString("remark");
            remark.date = jsonObject.getString("dt");
            remark.firstname = jsonObject.getString("firstname");
            remark.lastname = jsonObject.getString("lastname");
            remark.class_name = jsonObject.getString("class_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return remark;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // There is no return here, so after onBackPressed the item still goes to super,
                // whose result is returned.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
