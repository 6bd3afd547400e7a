/*
 * Loads the current user's own leave requests and lists them. onCreate sets up the session,
 * toolbar and list, and then posts the user id. parseData turns the returned JSON array into Leave
 * objects for LeaveHistoryAdapter. It shows the no-data text instead of the list when the array is
 * empty.
 */
package com.renralor.uniqueschool.activity.leave;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.LeaveHistoryAdapter;
import com.renralor.uniqueschool.model.Leave;
import com.renralor.uniqueschool.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveHistoryActivity extends AppCompatActivity {
    Context context;
    SessionManager sessionManager;
    String teacherId;
    RecyclerView recyclerView;
    LeaveHistoryAdapter adapter;
    List<Leave> leaveList;
    TextView tvNoData;


    /**
     * initToolBar runs before the layout manager is created, because it sets the context passed to
     * LinearLayoutManager. The request is sent last, because its response handler uses
     * recyclerView and tvNoData.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_history);
        initToolBar();
        recyclerView=findViewById(R.id.recycler_view);
        tvNoData=findViewById(R.id.tv_no_data);
        LinearLayoutManager llm=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        hitVolleyApi();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void initToolBar(){
        // The session uid read here is sent as teacher_id by hitVolleyApi.
        context=getApplicationContext();
        sessionManager=new SessionManager(context);
        teacherId=sessionManager.getUid();
        Toolbar toolbar=findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Leave History");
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
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Posts teacher_id as a form parameter. Each call builds a new request queue from the
     * application context rather than using the shared singleton.
     */
    public void hitVolleyApi(){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://leave-portal.example/MA/leave_history.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // The body is handed straight to parseData, which expects a JSON array.
                        parseData(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                params.put("teacher_id",teacherId);
                return params;
            }
        };

        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
    }
    /**
     * Builds a new list on every call, so the adapter gets a fresh list. Each element must have
     * from_date, to_date, reason and status, or getString throws. If that happens, the list is
     * shown without an adapter being set, and the catch leaves the screen as it is.
     */
    public void parseData(String result){
        try {
            JSONArray jsonArray=new JSONArray(result);
            if(jsonArray.length()>0){
                leaveList=new ArrayList<>();
                showRecyclerLayout();
                for (int i = 0; i <  jsonArray.length(); i++) {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    String fromDate=jsonObject.getString("from_date");
                    String toDate=jsonObject.getString("to_date");
                    String reason=jsonObject.getString("reason");
                    String status=jsonObject.getString("status");
                    // The Leave constructor takes status, reason, to date and from date, in that
                    // order, which differs from the order the keys are read.
                    Leave leave=new Leave(status,reason,toDate,fromDate);
                    leaveList.add(leave);
                }
                adapter=new LeaveHistoryAdapter(context,leaveList);
                recyclerView.setAdapter(adapter);
            }else{
                showNoDataLayout();
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public void showRecyclerLayout(){
        tvNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
    /**
     * Used when the server returns an empty array; the list is hidden so only the no-data message
     * shows.
     */
    public void showNoDataLayout(){
        tvNoData.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
}
