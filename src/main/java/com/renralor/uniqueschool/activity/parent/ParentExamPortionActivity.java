/*
 * Shows one class's exam portions as an expandable list with one group per subject and that
 * subject's portions as its children. onCreate reads the class id and name from the launching
 * Intent into static fields, then hitVolleyApi posts a request whose response goes to
 * parseJsonData. parseJsonData rebuilds the subject header list and the subject-to-portions map,
 * then callAdapter either creates the adapter or pushes the new map into the existing one. Group
 * clicks are handled here so that expanding and collapsing run with animation.
 */
package com.renralor.uniqueschool.activity.parent;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.ParentPortionExpandableAdapter;
import com.renralor.uniqueschool.helper.AnimatedExpandableListView;
import com.renralor.uniqueschool.model.PortionChildDataModel;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentExamPortionActivity extends AppCompatActivity {
    private static final String TAG = ParentExamPortionActivity.class.getSimpleName();
    /**
     * Portions of the subject currently being parsed; parseJsonData replaces it with a new list
     * for each subject before storing it in childData.
     */
    private ArrayList<PortionChildDataModel> childrenData;
    private AnimatedExpandableListView mExpandableListView;
    private ArrayList<String> headerData;
    /**
     * Maps each subject name from headerData to its portions; it is rebuilt on every parse.
     */
    private HashMap<String, ArrayList<PortionChildDataModel>> childData;
    Context context;
    public static String className;
    public static String classId;
    ParentPortionExpandableAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_check_activity);

        initToolBar();
        // Both values must be read before hitVolleyApi below, because the request sends them.
        classId = getIntent().getStringExtra("class_id");
        className = getIntent().getStringExtra("class_name");
        mExpandableListView = findViewById(R.id.el_view);
        context = getApplicationContext();


        hitVolleyApi();


        // Returning true from the listener consumes the click, so the list's default
        // expand/collapse does not also run on top of the animated one.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                // We call collapseGroupWithAnimation(int) and
                // expandGroupWithAnimation(int) to animate group
                // expansion/collapse.
                if (mExpandableListView.isGroupExpanded(groupPosition)) {

                    mExpandableListView.collapseGroupWithAnimation(groupPosition);
                } else {

                    mExpandableListView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow, enabled in initToolBar, behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void initToolBar() {
        context = getApplicationContext();
        Toolbar toolbar = this.findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        final ActionBar abar = getSupportActionBar();
        abar.setDisplayHomeAsUpEnabled(true);
        // The title uses ParentDashBoardActivity.className, not the class_name extra read in
        // onCreate.
        abar.setTitle(ParentDashBoardActivity.className + " Exam Portion");
    }

    /**
     * The adapter is created on the first successful parse with both headers and map; later parses
     * pass only the new childData to updateAdapter.
     */
    public void callAdapter() {
        if (adapter == null) {
            adapter = new ParentPortionExpandableAdapter(headerData, childData, ParentExamPortionActivity.this);
            mExpandableListView.setAdapter(adapter);

        } else {
            adapter.updateAdapter(childData);
        }
    }


    public void hitVolleyApi() {
        if (Utils.isConnectedToInternet(context)) {
            // Besides classId and className, the request sends ParentDashBoardActivity.ClassId
            // looked up by this class's name.
            StringRequest request = VolleyPostRequests.getParentExamPortion(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String result) {

                    parseJsonData(result);
                }
            }, classId, className, ParentDashBoardActivity.ClassId.get(className));
            // Queued under TAG, the activity's simple class name.
            VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);

        } else {
            Utils.showToast(context, getString(R.string.no_internet_msg));
        }
    }

    /**
     * Expects an object with a "subject" array and a "portion" array, and matches each portion to
     * subjects by trimmed subject_name. For subjects [Math, Science] and portions (Math, Ch1),
     * (Science, Ch2), (Math, Ch3), Math gets [Ch1, Ch3] and Science gets [Ch2]. A subject with no
     * matching portion gets an empty list. If two subjects share a name, the header appears twice
     * but the later list replaces the earlier one in the map.
     */
    public void parseJsonData(String result) {
        try {
            headerData = new ArrayList<>();
            childData = new HashMap<>();
            JSONObject jsonObject = new JSONObject(result);
            JSONArray subjectArray = jsonObject.getJSONArray("subject");
            for (int i = 0; i < subjectArray.length(); i++) {

                String sub = subjectArray.getJSONObject(i).getString("subject_name");
                headerData.add(sub);
                childrenData = new ArrayList<>();
                // The whole portion array is scanned again for every subject, so the work grows
                // with subjects times portions.
                JSONArray portionArray = jsonObject.getJSONArray("portion");

                for (int j = 0; j < portionArray.length(); j++) {

                    String subject = portionArray.getJSONObject(j).getString("subject_name");
                    String portion = portionArray.getJSONObject(j).getString("portion");

                    if (sub.trim().equals(subject.trim())) {

                        Log.e("equality" + (j + 1), sub + " " + subject);
                        childrenData.add(new PortionChildDataModel(portion));

                    }

                }
                childData.put(headerData.get(i), childrenData);

            }

            callAdapter();
        } catch (JSONException e) {
            // On malformed JSON, callAdapter is skipped and the list keeps whatever it showed
            // before.
            e.printStackTrace();
        }

    }
}
