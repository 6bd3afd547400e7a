/*
 * Shows the logged-in user's past complaints as a list. onCreate sets up the toolbar and the list,
 * then hitVolleyApi posts the user's id to the history endpoint. parseData turns the returned JSON
 * array into ComplainHistoryModel rows for ComplainHistoryAdapter, or shows a no-data message when
 * the array is empty. initToolBar must run first, because it creates the context and
 * sessionManager that the later steps use.
 */
package com.renralor.uniqueschool.activity.parent;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.ComplainHistoryAdapter;
import com.renralor.uniqueschool.model.ComplainHistoryModel;
import com.renralor.uniqueschool.utils.DateFormatUtils;
import com.renralor.uniqueschool.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentComplainHistory extends AppCompatActivity {

    RecyclerView recyclerView;
    SessionManager sessionManager;
    ArrayList<ComplainHistoryModel> list;
    ComplainHistoryAdapter adapter;
    TextView tvNoData;
    Context context;
    String staffId;
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_history);
        initToolBar();

        list = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);
        tvNoData = findViewById(R.id.tv_no_data);

        // context is the application context set in initToolBar, so initToolBar has to run before
        // this line or the layout manager gets null.
        RecyclerView.LayoutManager layout = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layout);

        hitVolleyApi();
    }

    public void initToolBar() {
        context = getApplicationContext();
        sessionManager = new SessionManager(context);
        staffId = sessionManager.getUid();
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle("Complaint History");    //toolbar title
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void hitVolleyApi() {

        // The listener only logs the response and hands it to parseData; network errors reach the
        // empty error listener and change nothing on screen.
        StringRequest sr = new StringRequest(Request.Method.POST, "https://school-portal.example/MA/parent_complain_history.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("history response", response);
                parseData(response);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the request body, so the user id is read
                // from the session at that moment.
                params.put("uid", sessionManager.getUid());

                return params;
            }
        };

        //initializing volley for hitting api
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(sr);
    }

    /**
     * The response must be a JSON array; an empty array shows the no-data text. A missing key in
     * any element throws, which stops parsing, so no adapter is set for that response.
     */
    public void parseData(String response) {

        try {
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                list = new ArrayList<>();
                showRecyclerLayout();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Turns the server's 24-hour timestamp into a 12-hour display form, e.g. a
                    // time of 14:05:00 shows as 02:05 PM.
                    String date = DateFormatUtils.formateDate(object.getString("dt"),"yyyy-MM-dd HH:mm:ss",
                            "MMM dd, yyyy hh:mm a");
                    String message = object.getString("message");
                    String topic = object.getString("topic");
                    String type = object.getString("type");
                    String image = object.getString("image");
                    // The constructor takes type, image, message, topic and date in that order,
                    // which differs from the order they are read above.
                    ComplainHistoryModel model = new ComplainHistoryModel(type, image,message,topic,date);
                    list.add(model);
                }
                adapter = new ComplainHistoryAdapter(context, list);
                recyclerView.setAdapter(adapter);
            } else {
                showNoDataLayout();
            }


        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Keeps exactly one of the list and the no-data text visible; showNoDataLayout below does the
     * reverse.
     */
    public void showRecyclerLayout() {
        tvNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showNoDataLayout() {
        tvNoData.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
}
