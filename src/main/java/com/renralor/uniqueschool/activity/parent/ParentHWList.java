/*
 * Lists a class's homework entries in a vertical RecyclerView. onCreate sets up the toolbar and
 * the list, then hitHomeworkVolleyApi posts a request for ParentHomeWorkActivity.className. The
 * success callback turns the JSON array response into HomeWorkHistory objects and attaches a new
 * parentHwAdapter holding them. Without a connection, only a toast is shown and no request is
 * sent.
 */
package com.renralor.uniqueschool.activity.parent;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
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

public class ParentHWList extends AppCompatActivity {
    /**
     * Initialized with the activity itself, so toasts and the adapter get the activity as their
     * context.
     */
    Context context = this;
    RecyclerView recyclerView;
    parentHwAdapter hwAdapter;
    private List<HomeWorkHistory> homeWorkHistoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_hwlist);
        initToolBar();
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The RecyclerView must have its layout manager before the response arrives and sets the
        // adapter.
        hitHomeworkVolleyApi();
    }

    public void initToolBar() {
        Toolbar toolbar = this.findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        final ActionBar abar = getSupportActionBar();
        abar.setDisplayHomeAsUpEnabled(true);
        abar.setTitle("Homework");
    }

    public void hitHomeworkVolleyApi() {
        if (Utils.isConnectedToInternet(context)) {
            // Each response element must have hw_given_on, submission_date, subject, chapter_name,
            // remark and id, plus a boolean "checked". A missing key or a non-boolean "checked"
            // throws JSONException and ends the whole parse.
            StringRequest strRequest = VolleyPostRequests.fetchHomeWorkList(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String result) {
                    try {


                        homeWorkHistoryList = null;
                        JSONArray jsonarray = new JSONArray(result);
                        homeWorkHistoryList = new ArrayList<>();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            String given_date = jsonarray.getJSONObject(i).getString("hw_given_on");
                            String submission_date = jsonarray.getJSONObject(i).getString("submission_date");
                            String subject = jsonarray.getJSONObject(i).getString("subject");
                            String chapter_name = jsonarray.getJSONObject(i).getString("chapter_name");
                            String remark = jsonarray.getJSONObject(i).getString("remark");
                            String hwId = jsonarray.getJSONObject(i).getString("id");
                            boolean checked = jsonarray.getJSONObject(i).getBoolean("checked");

                            HomeWorkHistory homeWorkHistory = new HomeWorkHistory();
                            homeWorkHistory.setGiven_date(given_date);
                            homeWorkHistory.setHwId(hwId);
                            homeWorkHistory.setSubmission_date(submission_date);
                            homeWorkHistory.setSubject(subject);
                            homeWorkHistory.setRemark(remark);
                            homeWorkHistory.setChapter_name(chapter_name);
                            homeWorkHistory.setChecked(checked);
                            homeWorkHistoryList.add(homeWorkHistory);
                        }

                        // The adapter is created only after the loop has finished, so a parse
                        // error part-way through never shows a partial list. Each successful
                        // response replaces the previous adapter instead of updating it.
                        hwAdapter = new parentHwAdapter(context, homeWorkHistoryList);
                        recyclerView.setAdapter(hwAdapter);
                        hwAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // A parse failure shows the exception message as a short toast and leaves
                        // the list unchanged.
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, ParentHomeWorkActivity.className, "", "");
            // The request is queued with an empty tag.
            VolleySingleton.getInstance(context).addRequestToQueue(strRequest, "");
        } else {
            Utils.showToast(context, getString(R.string.no_internet_msg));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow acts as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
