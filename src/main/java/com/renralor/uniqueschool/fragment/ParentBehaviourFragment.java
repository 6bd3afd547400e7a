/*
 * Loads and displays behaviour records for one student, grouped by behaviour category. The teacher
 * id comes from the session, and the student id is copied from StudentStatsActivity when the view
 * is created. Tapping the behaviour field opens a picker. The chosen label is turned into a table
 * name, and hitVolleyApi is called at once to fetch that category's records. The response is
 * turned into Behaviour rows inside a new BehaviourAdapter. The filter icon opens a month picker
 * that filters whichever adapter is currently attached. The fields tableName, adapter and
 * behaviourList carry state between the dialogs and the network callback.
 */
package com.renralor.uniqueschool.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.adapter.BehaviourAdapter;
import com.renralor.uniqueschool.helper.RecyclerTouchListener;
import com.renralor.uniqueschool.model.Behaviour;
import com.renralor.uniqueschool.utils.DateFormatUtils;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentBehaviourFragment extends Fragment implements View.OnClickListener {
    RatingBar rtDiscipline, rtPunctuality, rtLearningPower, rtListening;
    Button btnSubmit;
    EditText etBehaviour;
    RecyclerView recyclerView;
    ImageView ivFilter;
    Context context;
    View view;
    SessionManager sessionManager;
    String TAG = ParentBehaviourFragment.class.getSimpleName();
    TextView tvNoData;
    /**
     * tableName is empty until a behaviour is picked in showBehaviourAlertDialog, and hitVolleyApi
     * sends whatever value it holds.
     */
    String tableName, rtD, rtP, rtL, rtLP;
    String studentId, teacherId;
    ArrayList<Behaviour> behaviourList;
    BehaviourAdapter adapter;
    boolean isEdit = false;
    /**
     * Holds the last month chosen in the filter dialog, and stays an empty string until one is
     * picked.
     */
    String selectedFilterMonth = "";


    /**
     * Context and the session are set before initView and setUpRecyclerView, because both read
     * these fields.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_parent_behaviour, container, false);
        context = getActivity();
        sessionManager = new SessionManager(context);
        teacherId = sessionManager.getUid();
        // The static value is copied once here, so a later change on the activity is not seen by
        // this fragment.
        studentId = StudentStatsActivity.studentId;
        initView(view);
        setUpRecyclerView();
        return view;
    }

    public void initView(View view) {
        etBehaviour = view.findViewById(R.id.etBehaviour);
        tvNoData = view.findViewById(R.id.tv_no_data);
        ivFilter = view.findViewById(R.id.ivFilter);

        // The EditText works as a tap target that opens a picker, not as a typed field, and
        // onClick tells it apart from ivFilter by id.
        etBehaviour.setOnClickListener(this);
        ivFilter.setOnClickListener(this);

    }


    private void enableRatings(boolean enabled) {
        rtDiscipline.setEnabled(enabled);
        rtPunctuality.setEnabled(enabled);
        rtLearningPower.setEnabled(enabled);
        rtListening.setEnabled(enabled);
    }

    /**
     * Class id and roll number are read from StudentStatsActivity statics when the request is
     * built, unlike studentId, which was cached in onCreateView.
     */
    public void getBehaviourCountApi() {
        StringRequest req = VolleyPostRequests.getBehaviourCount(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                parseJsonData(result);
            }
        }, teacherId, StudentStatsActivity.classId, StudentStatsActivity.rollNo);
        VolleySingleton.getInstance(context).addRequestToQueue(req, TAG);
    }

    /**
     * Expects a JSON array whose first element holds four numeric counts. An empty array, a
     * missing key or a non-numeric value throws JSONException, which is caught and printed.
     */
    public void parseJsonData(String res) {
        try {
            JSONArray array = new JSONArray(res);
            JSONObject obj = array.getJSONObject(0);
            long discipline = obj.getLong("discipline");
            long punctuality = obj.getLong("punctuality");
            long learningPower = obj.getLong("learning_power");
            long listening = obj.getLong("listening");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Must run after onCreateView has assigned view, since it looks up the RecyclerView from that
     * field.
     */
    public void setUpRecyclerView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        // With nested scrolling off, the list moves with its scrolling parent instead of scrolling
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View v, int p) {

            }

            @Override
            public void onLongClick(View v, int p) {

            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two cases falls through and does nothing.
        switch (v.getId()) {

            case R.id.etBehaviour:
                String[] behList = getResources().getStringArray(R.array.behaviour_list);
                showBehaviourAlertDialog(v, "Select Behaviour:", behList, etBehaviour);
                break;
            case R.id.ivFilter:
                String[] months = getResources().getStringArray(R.array.month_list);
                showMonthDialog(v.getContext(), "Filter By Month", months);
                break;
        }
    }

    /**
     * Each pick issues a new request straight away, so choosing the same label twice fetches the
     * list twice.
     */
    public void showBehaviourAlertDialog(View v, final String title, final String[] items, final EditText et) {
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                et.setText(items[which]);
                // Clears any error set earlier on the field, since a value is now present.
                et.setError(null);
                // The chosen behaviour label doubles as the server-side table name
                tableName = items[which].toLowerCase().replace(" ", "_");
                Log.e("tableName", tableName);
                hitVolleyApi();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The chosen month is both stored and applied at once. When no list has loaded yet, adapter is
     * null and the choice is only stored. A later hitVolleyApi builds a fresh adapter without
     * passing this month.
     */
    public void showMonthDialog(Context context, final String title, final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Items arrive as CharSequence, so toString gives the plain text passed to the
                // adapter's filter.
                selectedFilterMonth = items[which].toString();
                if (adapter != null)
                    adapter.getFilter().filter(selectedFilterMonth);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sends studentId and the current tableName, so it depends on a behaviour having been picked
     * first.
     */
    public void hitVolleyApi() {

        StringRequest req = VolleyPostRequests.getBehaviourList(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    // The list is replaced on every response, so rows from an earlier category are
                    // never mixed into the new one.
                    behaviourList = null;
                    JSONArray json = new JSONArray(response);
                    behaviourList = new ArrayList<Behaviour>();
                    // On an empty array the no-data text is shown. Any adapter from an earlier
                    // response stays attached but hidden.
                    if (json.length() > 0) {
                        showRecyclerLayout();
                        for (int i = 0; i < json.length(); i++) {
                            String id = json.getJSONObject(i).getString("id");
                            String comment = json.getJSONObject(i).getString("remark");
                            String stars = json.getJSONObject(i).getString("rating");
                            // Converts the server's day-month-year digits into an abbreviated
                            // month name, the day, and a four-digit year.
                            String date = DateFormatUtils.formateDate(json.getJSONObject(i).getString("date"),
                                    "dd-MM-yyyy", "MMM dd, yyyy");
                            String imageName = json.getJSONObject(i).getString("image");
                            String teacherName = json.getJSONObject(i).getString("teacher_name");
                            // The constructor order differs from the parse order: id, remark,
                            // teacher name, image, rating, date.
                            Behaviour behaviourObj = new Behaviour(id, comment, teacherName, imageName, stars, date);
                            behaviourList.add(behaviourObj);
                        }
                        // A new adapter is built after the loop. If a JSONException is thrown
                        // mid-loop, the partly built list is never attached.
                        adapter = new BehaviourAdapter(context, behaviourList);
                        recyclerView.setAdapter(adapter);
                        System.out.println("behaviourList ; " + behaviourList.size());
                    } else {
                        showNoDataLayout();
                    }
                } catch (JSONException e) {
                    // Parse errors surface as a toast with the exception's message instead of a
                    // no-data state.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, studentId, tableName);
        VolleySingleton.getInstance(context).addRequestToQueue(req, TAG);
    }

    /**
     * This and showNoDataLayout always set the two views to opposite visibility.
     */
    public void showRecyclerLayout() {
        recyclerView.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
    }

    public void showNoDataLayout() {
        recyclerView.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }
}
