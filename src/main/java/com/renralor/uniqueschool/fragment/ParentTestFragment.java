/*
 * Lists a student's test results in a RecyclerView, optionally filtered by subject. onCreateView
 * inflates the layout once, wires the subject field and loads the full history. Tapping the field
 * opens a subject picker. Its list comes either from a network request or from
 * ParentDashBoardActivity's shared list, depending on StudentStatsActivity.activity. Each pick
 * stores the subject filter and reloads. Each row is built from one test object plus this
 * student's own mark, found by matching StudentStatsActivity.rollNo inside that test's
 * student_marks text.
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

public class ParentTestFragment extends Fragment {


    /**
     * Static, so the last subject list loaded over the network is shared by every instance and
     * replaced on each such load.
     */
    public static CharSequence[] subjectList;
    public static List<String> listOfSubjects;
    View view;
    String TAG = "TestFragment";
    Context context;
    RecyclerView recyclerView;
    TextView tvNoData;
    // Adapter
    TestFragmentHistoryAdapter adapter;
    // List to show all history
    private List<ViewMarks> historyList;

    // Edit text for subject
    EditText etSubject;

    // Class name
    String classNameForSub = StudentStatsActivity.className;
    /**
     * These initializers read StudentStatsActivity's static values once, when the fragment object
     * is constructed, so later changes to those statics are not seen by this instance.
     */
    String activity_name = StudentStatsActivity.activity;

    //volley params
    String subjectName = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned again when the fragment's view is
        // recreated, so setup and the initial load run only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_test_marks, container, false);
            context = getActivity();
            recyclerView = view.findViewById(R.id.recycler_view);
            tvNoData = view.findViewById(R.id.tv_no_data);
            LinearLayoutManager llm = new LinearLayoutManager(context);
            etSubject = view.findViewById(R.id.et_subject);
            // The field starts at "All", matching the empty subjectName that the first request
            // sends.
            etSubject.setText("All");

            etSubject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When the host is StatsActivity, subjects are fetched for the class id found
                    // under classNameForSub. Otherwise the parent dashboard's list is used
                    // directly.
                    if (activity_name.equalsIgnoreCase("StatsActivity")){
                        getSubjectDropDownVolley(DashBoardActivity.ClassId.get(classNameForSub));
                    } else {
                        // add "All" to the list, then convert it to a CharSequence array
                        List<String> subjectArray = ParentDashBoardActivity.listOfSubjects;
                        // This changes ParentDashBoardActivity's shared list itself. The contains
                        // check stops "All" from being inserted again on every tap, so after the
                        // first tap it sits once at index 0.
                        if(!subjectArray.contains("All")){
                            subjectArray.add(0, "All");
                        }
                        // setItems takes an array, so the list is copied into a CharSequence array
                        // sized to fit.
                        CharSequence subjects[] = subjectArray.toArray(new CharSequence[subjectArray.size()]);
                        showSubjectDialogBox(subjects);
                    }

                }
            });
            recyclerView.setLayoutManager(llm);

            //API CALL
            hitVolleyApi();
        }
        return view;
    }

    public void getSubjectDropDownVolley(String classId) {

        StringRequest subjects = VolleyGetRequests.getSubjectDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List result) {
                // The network list is used as returned, so "All" is offered on this path only if
                // the server includes it.
                listOfSubjects = result;
                ParentTestFragment.subjectList = listOfSubjects.toArray(new CharSequence[listOfSubjects.size()]);
                showSubjectDialogBox(ParentTestFragment.subjectList);
            }
        }, classId);
        VolleySingleton.getInstance(context).addRequestToQueue(subjects, TAG);
    }

    /**
     * Reads subjectName at call time. An empty value is what the picker stores for "All".
     */
    public void hitVolleyApi() {
        // Volley Start
        StringRequest singleTest = VolleyPostRequests.singleTestStudent(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    // A fresh list is built for every reply, so earlier results never mix with new
                    // ones.
                    historyList = null;
                    JSONArray jsonArray = new JSONArray(response);
                    historyList = new ArrayList<>();
                    // An empty array shows the no-data text, and the previous adapter stays set on
                    // the hidden RecyclerView.
                    if (jsonArray.length() > 0) {
                        showRecyclerLayout();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String testTitle = jsonArray.getJSONObject(i).getString("test_title");
                            String dateTaken = jsonArray.getJSONObject(i).getString("date_taken");
                            String subject = jsonArray.getJSONObject(i).getString("subject_name");
                            String totalMarks = jsonArray.getJSONObject(i).getString("total_marks");
                            String teacherId = jsonArray.getJSONObject(i).getString("teacher_id");

                            String marks = "";
                            ViewMarks viewMarks = new ViewMarks();
                            // student_marks is read as text shaped like "[12=45, 13=38]". The
                            // brackets are stripped and the rest is split on commas into "12=45"
                            // and " 13=38". Each piece is split on "=" and both sides are trimmed,
                            // so roll 13 yields "38".
                            String mark = jsonArray.getJSONObject(i).getString("student_marks");
                            mark = mark.replace("[", "");
                            mark = mark.replace("]", "");
                            // Split by ,
                            String stuDetails[] = mark.split(",");
                            for (int stu = 0; stu < stuDetails.length; stu++) {
                                String details[] = stuDetails[stu].split("=");
                                // Pieces without "=" are skipped. For example, "[]" leaves one
                                // empty string, whose split gives a single element.
                                if (details.length < 2) {
                                    continue;
                                }
                                String stuRoll = details[0].trim();
                                String stuMarks = details[1].trim();
                                // Only an entry whose roll equals StudentStatsActivity.rollNo sets
                                // the mark, and with duplicate rolls the last match wins. If none
                                // matches, setMarks is never called for this row.
                                if (stuRoll.equals(StudentStatsActivity.rollNo)) {
                                    marks = stuMarks;
                                    viewMarks.setMarks(marks);
                                }
                            }
                            viewMarks.setTestTitle(testTitle);
                            viewMarks.setDateTaken(dateTaken);
                            viewMarks.setSubject(subject);
                            viewMarks.setTotalMarks(totalMarks);
                            viewMarks.setTeacherId(teacherId);
                            historyList.add(viewMarks);
                        }
                        // A new adapter is created for each load rather than updating the old
                        // adapter's list.
                        adapter = new TestFragmentHistoryAdapter(context, historyList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else{
                        showNoDataLayout();
                    }
                } catch (JSONException e) {
                    // Parse failures are shown as a toast carrying the exception message, and the
                    // list is left as it was.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, subjectName, ParentDashBoardActivity.ClassId.get(classNameForSub), StudentStatsActivity.classId);
        VolleySingleton.getInstance(context).addRequestToQueue(singleTest, TAG);
    }

    public void showSubjectDialogBox(final CharSequence[] items) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select subjects");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                etSubject.setText(items[item]);
                subjectName = items[item].toString();
                // Picking "All" stores an empty subjectName, which the request then sends in place
                // of a subject name.
                if (subjectName.equals("All")) {
                    subjectName = "";
                }
                // Every pick reloads, even when the same subject is chosen again.
                hitVolleyApi();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The two views are toggled as a pair, so exactly one of them is visible after a non-failing
     * reply.
     */
    public void showRecyclerLayout(){
        recyclerView.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
    }
    public void showNoDataLayout(){
        recyclerView.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }
}
