/*
 * Shows the syllabus of a chosen class as an expandable list, with one group per subject and that
 * subject's chapters beneath it. The class comes from a spinner in the action bar that is fed by
 * DashBoardActivity.SubstdArrayList. Each selection stores className and calls hitVolleyApi, which
 * posts the class name, the session's uid and the class id from DashBoardActivity.ClassId. The
 * response goes to parseJsonData, which rebuilds headerData and childData and then calls
 * callAdapter to attach a new SubjectExpandableListAdapter. The floating button opens
 * AddSyllabusActivity, and group taps expand or collapse with animation.
 */
package com.renralor.uniqueschool.activity.syllabus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.activity.notice.AddSyllabusActivity;
import com.renralor.uniqueschool.adapter.SubjectExpandableListAdapter;
import com.renralor.uniqueschool.helper.AnimatedExpandableListView;
import com.renralor.uniqueschool.model.ChapterDataModel;
import com.renralor.uniqueschool.utils.SessionManager;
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

public class SyllabusActivity extends AppCompatActivity {
    Context context;
    private ArrayList<String> headerData;
    /**
     * Scratch list for the subject being parsed; each pass of the outer loop assigns a fresh list,
     * so the lists already put in childData stay untouched.
     */
    private ArrayList<ChapterDataModel> childrenData;
    /**
     * Maps each subject name in headerData to its chapters; parseJsonData rebuilds both together
     * and callAdapter hands them to the adapter.
     */
    private HashMap<String, ArrayList<ChapterDataModel>> childData;
    FloatingActionButton fbAdd;
    SubjectExpandableListAdapter subjectExpandableListAdapter;
    private AnimatedExpandableListView mExpandableListView;
    SessionManager sessionManager;
    /**
     * Set only from the spinner selection, already trimmed; it is sent with the request and is
     * also the key used to look up the class id in DashBoardActivity.ClassId.
     */
    String className;
    private static final String TAG=SyllabusActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_activity);
        context=this;
        sessionManager=new SessionManager(context);
        fbAdd=findViewById(R.id.fbAdd);
        fbAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(v.getContext(), AddSyllabusActivity.class);
                startActivity(intent);
            }
        });
        initToolBar();

        mExpandableListView=findViewById(R.id.el_view);
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
                // Returning true below marks the tap as handled, so the list's default
                // expand/collapse does not also run on top of the animated one.
                if (mExpandableListView.isGroupExpanded(groupPosition))
                    mExpandableListView.collapseGroupWithAnimation(groupPosition);
                else
                    mExpandableListView.expandGroupWithAnimation(groupPosition);
                return true;
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_spinner, menu);
        // Loading starts only from the selection listener set up here; onCreate sends no request
        // of its own.
        showSpinnerInActionBar(menu);
        // hit volley api on spinner item selected

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initToolBar() {
        // Replaces the activity context stored in onCreate, so the connectivity check, the request
        // and the toast in hitVolleyApi all use the application context.
        context = getApplicationContext();
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Syllabus");

    }

    public void callAdapter() {
        subjectExpandableListAdapter = new SubjectExpandableListAdapter(headerData,childData,this);

        mExpandableListView.setAdapter(subjectExpandableListAdapter);
    }

    public void hitVolleyApi()
    {
        // Without a connection only a toast is shown, and the list keeps whatever adapter it
        // already has.
        if (Utils.isConnectedToInternet(context)) {
            StringRequest stringRequest = VolleyPostRequests.getSyllabusData(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String response) {
                    SyllabusActivity.this.parseJsonData(response);
                }
            },className,sessionManager.getUid(),DashBoardActivity.ClassId.get(className));

            // Requests carry TAG as their queue tag.
            VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
        } else {
            Utils.showToast(context, getString(R.string.no_internet_msg));
        }
    }
    public void parseJsonData(String response)
    {
        try
        {
            // Fresh collections for each response keep subjects of an earlier class out; if
            // parsing throws midway, callAdapter is never reached and the list keeps its previous
            // adapter.
            headerData=new ArrayList<>();
            childData=new HashMap<>();
            JSONObject jsonObject = new JSONObject(response);

            JSONArray arrSubject = jsonObject.getJSONArray("subject");
            for(int i = 0; i<arrSubject.length(); i++){
                String subjectName=arrSubject.getJSONObject(i).getString("subject_name");
                headerData.add(subjectName);
                childrenData=new ArrayList<>();
                // The whole chapter array is rescanned for every subject and matched by
                // subject_name, so S subjects and C chapters take S×C comparisons; a chapter whose
                // subject is not in the subject array appears under no group.
                JSONArray arrChapter = jsonObject.getJSONArray("chapter");
                Log.e("jsonChapter",arrChapter.toString());
                Log.e("jsonChapter LEnght",String.valueOf(arrChapter.length()));
                for(int j=0;j<arrChapter.length();j++){
                    String chapterSubject=arrChapter.getJSONObject(j).getString("subject_name");
                    String chapterName=arrChapter.getJSONObject(j).getString("c_name");
                    String sequence=arrChapter.getJSONObject(j).getString("sequence");
                    int statusValue=arrChapter.getJSONObject(j).getInt("status");
                    boolean chapterStatus=false;
                    // Only a status of exactly 1 gives true; 0, 2 or any other number gives false.
                    if(statusValue==1)chapterStatus=true;
                    Log.e("chapterName",chapterName);
                    Log.e("cSuvj",chapterSubject);
                    Log.e("c_status",String.valueOf(chapterStatus));
                    Log.e("c_st_value",String.valueOf(statusValue));
                    // Both names are trimmed, so "Math " matches "Math". For subjects [Math,
                    // Science] and chapters (Math, 1, Algebra), (Science, 1, Cells), (Math, 2,
                    // Geometry), Math gets Algebra then Geometry, and Science gets Cells.
                    if(subjectName.trim().equals(chapterSubject.trim()))
                    {
                        Log.e("equality"+(j+1),subjectName+" "+chapterSubject);
                        // The sequence gets a trailing dot for display, so "3" becomes "3.";
                        // chapters keep the order of the chapter array, not the order of their
                        // sequence values.
                        ChapterDataModel chapterDataModel=new ChapterDataModel(sequence+".",chapterName,chapterStatus);
                        childrenData.add(chapterDataModel);
                    }
                }
                Log.e("header data",headerData.toString());
                Log.e("children data",childrenData.toString());
                // If two subjects share a name, the later list replaces the earlier one in
                // childData, while headerData keeps both entries.
                childData.put(headerData.get(i),childrenData);

                Log.e("cchild", Collections.singletonList(childData).toString());
                Log.e("cheader data",headerData.toString());
                Log.e("cchildren data",childrenData.toString());
            }
            // Runs once, after every subject has its list.
            callAdapter();

        }catch (JSONException e){
            Log.e("Error",e.getMessage());
            e.printStackTrace();
        }
    }

    public void showSpinnerInActionBar(final Menu menu) {


        // Locate Spinner in menu
        final Spinner spinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.spinner));

        // Spinner adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, DashBoardActivity.SubstdArrayList);
        // The spinner lists DashBoardActivity.SubstdArrayList as it stands when the menu is
        // created.
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Spinner on item click listener
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String item = (String) spinner.getItemAtPosition(position);
                className=item.trim();
                // Each change of class starts a new request, and earlier ones are not cancelled,
                // so whichever response arrives last fills the list.
                hitVolleyApi();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }
}
