/*
 * Lists the notices fetched for the signed-in teacher's uid, one row per notice built from its end
 * date, title, name, type and text. The fetch runs in onResume, so it runs on first start and
 * again each time the screen returns to the front, for example after AddNoticeActivity, which the
 * add button opens.
 */
package com.renralor.uniqueschool.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.ViewNoticeListAdapter;
import com.renralor.uniqueschool.model.Notice;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices this teacher has written; the add button opens AddNoticeActivity, and the list is
 * read again on return.
 */
public class ViewNoticeActivity extends AppCompatActivity {
    private static final String TAG = "ViewNoticeActivity";
    private RecyclerView recyclerView;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        context = this;
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notice");
        // The layout's loader is hidden from the start and is never shown here.
        findViewById(R.id.loader).setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        findViewById(R.id.fbAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, AddNoticeActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline, the adapter set on an earlier resume, if any, stays on screen.
        if (!Utils.isConnectedToInternet(this)) {
            Utils.showToast(this, getString(R.string.no_internet_msg));
            return;
        }
        // The first argument is sent as an empty string and the second is the session uid.
        StringRequest request = VolleyPostRequests.getNoticeListVolley(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                // A new list for each response; rows read before a JSONException are still shown.
                List<Notice> noticeList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        noticeList.add(new Notice(json.getString("end_date"), json.getString("title"),
                                json.getString("name"), json.getString("notice_type"), json.getString("notice")));
                    }
                } catch (JSONException e) {
                    Utils.showToast(context, e.getMessage());
                }
                // Setting a new adapter redraws the whole list on each resume.
                recyclerView.setAdapter(new ViewNoticeListAdapter(context, noticeList));
            }
        }, "", new SessionManager(context).getUid());
        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
