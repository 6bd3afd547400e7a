/*
 * Shows the syllabus for the class held in ParentDashBoardActivity.className as an animated
 * expandable list, with one group per subject holding that subject's chapters. onCreate sets up
 * the toolbar and list, then hitVolleyApi sends a request for the class. Its success callback
 * hands the raw JSON to parseJsonData, which rebuilds headerData and childData and calls
 * callAdapter to create or refresh the list adapter. Without a connection only a toast is shown
 * and the list stays empty.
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
import com.renralor.uniqueschool.adapter.ParentSubjectExpandableListAdapter;
import com.renralor.uniqueschool.helper.AnimatedExpandableListView;
import com.renralor.uniqueschool.model.ChapterDataModel;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentSyllabusActivity extends AppCompatActivity {

    private static final String TAG = "ParentSyllabusActivity";
    /**
     * Maps each subject name to its chapters and is rebuilt on every parse. Two subjects with the
     * same name share one key, so the later chapter list replaces the earlier one while the name
     * still appears twice in headerData.
     */
    private HashMap<String, ArrayList<ChapterDataModel>> childData;
    private ArrayList<String> headerData;
    /**
     * Scratch list for the subject being parsed; each outer loop pass replaces it after the
     * previous list has been stored in childData.
     */
    private ArrayList<ChapterDataModel> childrenData;
    private AnimatedExpandableListView mExpandableListView;
    ParentSubjectExpandableListAdapter subjectExpandableListAdapter;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_check_activity);
        initToolBar();
        mExpandableListView = findViewById(R.id.el_view);
        // Must be set before hitVolleyApi, which checks connectivity and queues the request with
        // it.
        context = getApplicationContext();

        hitVolleyApi();

        // Returning true consumes the click so the list's default expand and collapse do not run;
        // the animated versions are called instead.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView adapterView, View view, int itemPos, long id) {
                if (mExpandableListView.isGroupExpanded(itemPos)) {
                    mExpandableListView.collapseGroupWithAnimation(itemPos);
                } else {
                    mExpandableListView.expandGroupWithAnimation(itemPos);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void initToolBar() {
        context = getApplicationContext();
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle(ParentDashBoardActivity.className + " Syllabus");
    }

    public void callAdapter() {
        // The first call builds the adapter from headerData and childData. Later calls pass only
        // the new childData to updateAdapter, so the adapter keeps the header list it was created
        // with.
        if (subjectExpandableListAdapter == null) {
            subjectExpandableListAdapter = new ParentSubjectExpandableListAdapter(headerData, childData, this);
            mExpandableListView.setAdapter(subjectExpandableListAdapter);
        } else {
            subjectExpandableListAdapter.updateAdapter(childData);
        }
    }

    public void hitVolleyApi() {
        if (Utils.isConnectedToInternet(context)) {
            StringRequest stringRequest = VolleyPostRequests.getParentSyllabusData(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String result) {
                    parseJsonData(result);
                }
            }, ParentDashBoardActivity.className);

            VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
        } else {
            Utils.showToast(context, getString(R.string.no_internet_msg));
        }
    }

    /**
     * Expects an object with a subject array (entries have subject_name) and a chapter array
     * (subject_name, c_name, sequence, status). Every subject scans the whole chapter array, so
     * the work grows with subjects times chapters. A missing key or malformed JSON throws
     * JSONException, which is only printed; callAdapter is then skipped and the list is unchanged.
     */
    public void parseJsonData(String result) {
        JSONObject json;
        JSONArray jsonArrSubjects;
        JSONArray jsonChapter;
        try {
            // Fresh collections each time, so a repeated response does not append to an earlier
            // one.
            headerData = new ArrayList<>();
            childData = new HashMap<>();
            json = new JSONObject(result);
            jsonArrSubjects = json.getJSONArray("subject");

            for (int i = 0; i < jsonArrSubjects.length(); i++) {
                String subjectName = jsonArrSubjects.getJSONObject(i).getString("subject_name");
                headerData.add(subjectName);
                childrenData = new ArrayList<>();
                jsonChapter = json.getJSONArray("chapter");
                Log.e("jsonChapter", jsonChapter.toString());
                Log.e("jsonChapter LEnght", String.valueOf(jsonChapter.length()));
                for (int j = 0; j < jsonChapter.length(); j++) {

                    String chapterSubject = jsonChapter.getJSONObject(j).getString("subject_name");
                    String chapterName = jsonChapter.getJSONObject(j).getString("c_name");
                    String sequence = jsonChapter.getJSONObject(j).getString("sequence");
                    int statusValue = jsonChapter.getJSONObject(j).getInt("status");
                    boolean chapterStatus;

                    // Only a status of exactly 1 marks a chapter true; 0, 2 or any other number
                    // gives false.
                    if (statusValue == 1)
                        chapterStatus = true;
                    else
                        chapterStatus = false;

                    Log.e("chapterName", chapterName);
                    Log.e("cSuvj", chapterSubject);
                    Log.e("c_status", String.valueOf(chapterStatus));
                    Log.e("c_st_value", String.valueOf(statusValue));

                    if (subjectName.trim().equals(chapterSubject.trim())) {
                        Log.e("equality" + (j + 1), subjectName + " " + chapterSubject);
                        // Example: subject "Math" and a chapter with subject_name " Math", c_name
                        // "Algebra", sequence "3", status 1 match after trimming and add a child
                        // shown as "3.", Algebra, true.
                        childrenData.add(new ChapterDataModel(sequence + ".", chapterName, chapterStatus));
                    }
                }
                    Log.e("header data", headerData.toString());
                    Log.e("children data", childrenData.toString());
                    // headerData.get(i) is the subjectName just added, so every subject gets an
                    // entry, with an empty list when no chapter matched.
                    childData.put(headerData.get(i), childrenData);
                    Log.e("cchild", Collections.singletonList(childData).toString());
                    Log.e("cheader data", headerData.toString());
                    Log.e("cchildren data", childrenData.toString());

            }
            callAdapter();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
