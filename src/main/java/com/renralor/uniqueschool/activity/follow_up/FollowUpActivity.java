/*
 * Shows the signed-in teacher's pending follow-ups, fetched by teacher id, and lets each row be
 * answered; after a successful answer the list is fetched again. The same RecyclerView and no-data
 * text serve two modes: the pending list with a FollowUpAdapter, and the history with a
 * FollowUpHistoryAdapter. The options item drives the switch. Its first tap loads the history, and
 * once historyAdapter exists, later taps open a month picker that filters it. Every request goes
 * through the Volley singleton queue under this class's tag, and each callback rebuilds its list
 * and adapter from the response.
 */
package com.renralor.uniqueschool.activity.follow_up;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.FollowUpAdapter;
import com.renralor.uniqueschool.adapter.FollowUpHistoryAdapter;
import com.renralor.uniqueschool.model.FollowUp;
import com.renralor.uniqueschool.model.FollowUpHistory;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The follow-ups the principal has given this teacher, each marked Done or Not Done. The menu
 * item opens the answered ones (the history), and there picks a month to show.
 */
public class FollowUpActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "FollowUpActivity";
    private Context context;
    private RecyclerView recyclerView;
    private TextView tvNoData;
    /**
     * Rows of the pending list. onClick maps a tapped row's position back into this list to find
     * the follow-up id, so it must be the same list that the current FollowUpAdapter was given.
     */
    private ArrayList<FollowUp> followUpList = new ArrayList<>();
    /**
     * Stays null until the first history response arrives; onOptionsItemSelected uses that to tell
     * whether the screen is still in the pending-list mode.
     */
    private FollowUpHistoryAdapter historyAdapter;
    /**
     * Session uid, read once in onCreate and sent with the list and history requests.
     */
    private String teacherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_history);
        context = this;
        teacherId = new SessionManager(this).getUid();
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Follow up");
        tvNoData = findViewById(R.id.tv_no_data);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        loadFollowUps();
    }

    public void loadFollowUps() {
        // Offline, only a toast is shown and whatever adapter is already set stays on screen.
        if (!Utils.isConnectedToInternet(this)) {
            Utils.showToast(this, getString(R.string.no_internet_msg));
            return;
        }
        StringRequest request = VolleyPostRequests.getFollowUpList(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                // A fresh list for each response. On a JSONException, the rows parsed before the
                // bad one are kept and still shown.
                followUpList = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        FollowUp followUp = new FollowUp();
                        followUp.setId(json.getString("id"));
                        followUp.setMessage(json.getString("message"));
                        followUp.setDt(json.getString("dt"));
                        followUpList.add(followUp);
                    }
                } catch (JSONException e) {
                    Utils.showToast(context, e.getMessage());
                }
                // An empty list shows the no-data text in place of the RecyclerView.
                showList(followUpList.isEmpty());
                // The activity, a View.OnClickListener, is handed to the adapter along with the
                // rows.
                recyclerView.setAdapter(new FollowUpAdapter(context, followUpList, FollowUpActivity.this));
            }
        }, teacherId);
        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }

    public void loadHistory() {
        StringRequest request = VolleyPostRequests.getFollowUpHistory(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                // The month filter later matches on each row's date.
                ArrayList<FollowUpHistory> history = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        history.add(new FollowUpHistory(json.getString("staff_name"), json.getString("admin_name"),
                                json.getString("message"), json.getString("status"), json.getString("date")));
                    }
                } catch (JSONException e) {
                    Utils.showToast(context, e.getMessage());
                }
                showList(history.isEmpty());
                // Setting historyAdapter here switches the menu item from loading history to
                // opening the month dialog.
                historyAdapter = new FollowUpHistoryAdapter(context, history);
                recyclerView.setAdapter(historyAdapter);
            }
        }, teacherId);
        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }

    private void showList(boolean empty) {
        tvNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Done or Not Done on a row answers that follow-up; the list is then read again.
     */
    @Override
    public void onClick(View view) {
        // The row's position is read from the view's tag under the btn_view_position key, so the
        // tapped views must carry that tag.
        int position = (Integer) view.getTag(R.string.btn_view_position);
        // A tap on tvDone sends status "A"; a tap on any other view sends "N".
        String status = view.getId() == R.id.tvDone ? "A" : "N";
        StringRequest request = VolleyPostRequests.updateFollowUp(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                // Any response containing "success" reloads the pending list; any other response
                // changes nothing.
                if (result.contains("success")) {
                    loadFollowUps();
                }
            }
        }, followUpList.get(position).getId(), status);
        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_follow_up, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_follow_up:
                // First tap: rename the screen, rename this item to "Month", and load the history.
                if (historyAdapter == null) {
                    getSupportActionBar().setTitle("Follow up history");
                    item.setTitle("Month");
                    loadHistory();
                } else {
                    showMonthDialog();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showMonthDialog() {
        final String[] months = getResources().getStringArray(R.array.month_list);
        new AlertDialog.Builder(this).setTitle("Select month").setItems(months, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Filters the adapter's full history each time. For example, "March" keeps rows
                // dated "Mar ...", and a label whose first three letters name no month keeps all
                // rows, as in BehaviourDatesFilter.inMonth.
                historyAdapter.getFilter().filter(months[which]);
            }
        }).show();
    }
}
