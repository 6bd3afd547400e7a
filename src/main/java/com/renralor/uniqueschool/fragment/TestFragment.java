/*
 * Shows one student's test marks history in a list, filtered by a subject picked from a dialog.
 * onCreateView builds the view once, sets the subject field to "All" and calls hitVolleyApi.
 * hitVolleyApi sends the current subjectName and class ids, then turns each returned test into a
 * ViewMarks, taking the marks for the roll number held in StudentStatsActivity. Tapping the
 * subject field gets the subject list, either from the server or from the parent dashboard, and
 * opens showSubjectDialogBox. Picking a subject stores it and fetches the history again. Both
 * requests share TAG, so onDestroy can cancel them together.
 */
package com.renralor.uniqueschool.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.adapter.TestFragmentHistoryAdapter;
import com.renralor.uniqueschool.model.ViewMarks;
import com.renralor.uniqueschool.volley.VolleyArrayListCallback;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyGetRequests;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TestFragment extends Fragment {

    View view;
    RecyclerView recyclerView;
    Context context;
    TestFragmentHistoryAdapter adapter;
    private List<ViewMarks> historyList;
    String TAG = "TestFragment";
    /**
     * Both values are copied from StudentStatsActivity's static fields once, when this fragment
     * object is created; later changes to those statics are not seen here.
     */
    String classNameForSub = StudentStatsActivity.classNameForSub;
    String activity_name = StudentStatsActivity.activity;
    EditText etSubject;
    /**
     * Sent with every marks request. It stays empty for the "All" choice and only the subject
     * dialog changes it.
     */
    String subjectName = "";
    /**
     * Static, so the last subject list fetched by any instance is shared; only
     * getSubjectDropDownVolley sets these two.
     */
    public static List<String> listOfSubjects;
    public static CharSequence subjectList[];
    TextView tvNoData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment keeps its view, so inflating, wiring the subject field and the first fetch
        // happen once per instance; later calls just return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_test_marks, container, false);
            context = getActivity();
            recyclerView = view.findViewById(R.id.recycler_view);
            tvNoData = view.findViewById(R.id.tv_no_data);
            RecyclerView.LayoutManager llm = new LinearLayoutManager(context);
            etSubject = view.findViewById(R.id.et_subject);
            // Starts on "All", which matches the empty subjectName used by the first fetch below.
            etSubject.setText("All");
            etSubject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the name "StatsActivity", in any case, fetches the class's subjects
                    // from the server; any other activity name uses the list already held by the
                    // parent dashboard.
                    if (activity_name.equalsIgnoreCase("StatsActivity")) {
                        getSubjectDropDownVolley(DashBoardActivity.ClassId.get(classNameForSub));
                    } else {
                        List<String> parentSubjects = ParentDashBoardActivity.listOfSubjects;
                        // Puts "All" at the front only once; this is the parent dashboard's shared
                        // static list, so the change stays for later taps.
                        if (!parentSubjects.contains("All")){
                            parentSubjects.add(0, "All");
                        }
                        CharSequence[] parentSubjectArray = parentSubjects.toArray(new CharSequence[parentSubjects.size()]);
                        showSubjectDialogBox(parentSubjectArray);
                    }
                }
            });
            recyclerView.setLayoutManager(llm);
            hitVolleyApi();
        }
        return view;
    }

    /**
     * The dialog opens only after the subject list arrives, and that list is also kept in the
     * static fields.
     */
    public void getSubjectDropDownVolley(String classId){
        StringRequest subjectDropdownVolley = VolleyGetRequests.getSubjectDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List result) {
                listOfSubjects = result;
                subjectList = listOfSubjects.toArray(new CharSequence[listOfSubjects.size()]);
                showSubjectDialogBox(subjectList);
            }
        }, classId);
        // Tagged with TAG so onDestroy can cancel it if it is still pending.
        VolleySingleton.getInstance(context).addRequestToQueue(subjectDropdownVolley, TAG);

    }



    /**
     * Each reply builds a new list and adapter from scratch, so every subject change replaces what
     * was shown.
     */
    public void hitVolleyApi() {
        StringRequest singleTestSingleStudentMarks = VolleyPostRequests.singleTestStudent(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    historyList = null;
                    JSONArray jsonArray = new JSONArray(response);
                    historyList = new ArrayList<>();
                    // An empty array hides the list and shows the no-data text instead.
                    if (jsonArray.length() > 0) {
                        showRecyclerLayout();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String testTitle = jsonArray.getJSONObject(i).getString("test_title");
                            String dateTaken = jsonArray.getJSONObject(i).getString("date_taken");
                            String subject = jsonArray.getJSONObject(i).getString("subject_name");
                            String totalMarks = jsonArray.getJSONObject(i).getString("total_marks");
                            String teacherId = jsonArray.getJSONObject(i).getString("teacher_id");
                            String studentMarks = jsonArray.getJSONObject(i).getString("student_marks");

                            ViewMarks viewMarks = new ViewMarks();
                            // student_marks looks like "[roll=marks, roll=marks]"
                            String[] studentMarksArray = studentMarks.replace("[", "").replace("]", "").split(",");
                            // Example: "[12=45, 13=38]" loses its brackets and splits into "12=45"
                            // and " 13=38"; the second then splits on "=" and trims to key "13"
                            // and value "38". With roll number "13", the marks become "38". A
                            // piece with no "=" is skipped, the last matching key wins, and
                            // setMarks is not called if no key matches.
                            for (int j = 0; j < studentMarksArray.length; j++) {
                                String[] keyvalue = studentMarksArray[j].split("=");
                                if (keyvalue.length < 2) {
                                    continue;
                                }
                                String key = keyvalue[0].trim();
                                String value = keyvalue[1].trim();
                                if (key.equals(StudentStatsActivity.rollNo)) {
                                    viewMarks.setMarks(value);
                                }
                            }

                            viewMarks.setTestTitle(testTitle);
                            viewMarks.setDateTaken(dateTaken);
                            viewMarks.setSubject(subject);
                            viewMarks.setTotalMarks(totalMarks);
                            viewMarks.setTeacherId(teacherId);

                            historyList.add(viewMarks);
                        }

                        // A new adapter is made on every reply instead of the old one being
                        // updated.
                        adapter = new TestFragmentHistoryAdapter(context, historyList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();


                    } else {
                        showNoDataLayout();
                    }

                } catch (JSONException e) {
                    // A malformed reply or a missing key stops parsing here and no new adapter is
                    // set, so the list from the last good reply stays on screen even if the
                    // visibility has already switched.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, subjectName, DashBoardActivity.ClassId.get(classNameForSub), StudentStatsActivity.classId
        );
        VolleySingleton.getInstance(context).addRequestToQueue(singleTestSingleStudentMarks, TAG);
    }

    /**
     * Each pick updates the field's text and starts a new marks request right away.
     */
    public void showSubjectDialogBox(final CharSequence items[]) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select subjects");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                etSubject.setText(items[which]);
                subjectName = items[which].toString();
                // "All" is sent as an empty subject name; any other label is sent just as shown.
                if (subjectName.equals("All")){

                    subjectName = "";
                }
                hitVolleyApi();

            }
        });

        AlertDialog alert = builder.create();

        alert.show();

    }

    /**
     * The subject request and the marks request both carry TAG, so any of either kind still
     * pending is dropped here.
     */
    @Override
    public void onDestroy() {
        // A subject list that comes after the screen is gone would open its dialog with no activity.
        VolleySingleton.getInstance(getActivity()).cancelPendingRequests(TAG);
        super.onDestroy();
    }

    /**
     * This method and showNoDataLayout each make exactly one of the list and the no-data text
     * visible.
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
