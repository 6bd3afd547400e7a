/*
 * Shows one student's formative and summative marks for a chosen exam and subject. The user first
 * picks an exam from DashBoardActivity.examList, which clears the subject. Tapping the subject
 * field then fetches that class's subjects over Volley and offers them in a dialog. Picking a
 * subject sends the result request with the exam, the subject, a class id and the student id from
 * StudentStatsActivity's static fields. The reply either fills the mark fields or, when it is an
 * empty array, switches to the no-data layout. The floating button opens AddStudentResultMarks.
 */
package com.renralor.uniqueschool.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.AddStudentResultMarks;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.utils.DialogUtility;
import com.renralor.uniqueschool.volley.VolleyArrayListCallback;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyGetRequests;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowResultFragment extends Fragment implements View.OnClickListener {

    /**
     * The two selector fields open dialogs when tapped; the other fields only show the marks
     * returned by the server.
     */
    EditText etSubjectSelector, etFormativeOral, etFormativePractical, etFormativeProject, etFormativeActivity, etFormativeOpenBook, etFormativeSelfStudy, etFormativeOutOf, etFormativeTotal, etSummativeOral, etSummativeWritten, etSummativePractical, etSummativeOutOf, etSummativeTotal, etExamSelector;
    /**
     * These static fields are shared by every instance and are overwritten each time the subject
     * list arrives.
     */
    public static CharSequence subjectList[] = null;
    public static List<String> listOfSubjects = null;
    View view;
    FloatingActionButton fbAdd;
    /**
     * vContext is the context of the last clicked view, saved so the asynchronous subject callback
     * can build its dialog with it.
     */
    Context context,vContext;
    DialogUtility dialogUtility;
    /**
     * Read once when the fragment object is created, so later changes to
     * StudentStatsActivity.classNameForSub do not reach this instance.
     */
    String classNameForSub = StudentStatsActivity.classNameForSub;
    ScrollView llDataLayout;
    LinearLayout llNoDataLayout;
    private static final String TAG = "ShowResultFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_show_student_result_marks, container, false);
        initViews(view);
        return view;
    }

    /**
     * Every click handler and request callback uses these fields, so this must run before any of
     * them; onCreateView calls it.
     */
    public void initViews(View view) {
        context = getActivity();
        dialogUtility = new DialogUtility();
        etSubjectSelector = view.findViewById(R.id.etSubjectSelector);
        llDataLayout = view.findViewById(R.id.ll_DataLayout);
        llNoDataLayout = view.findViewById(R.id.ll_NoDataLayout);
        fbAdd = view.findViewById(R.id.fbAdd);
        etSubjectSelector.setOnClickListener(this);
        etExamSelector = view.findViewById(R.id.etExamSelector);
        etExamSelector.setOnClickListener(this);
        fbAdd.setOnClickListener(this);
        etFormativeOral = view.findViewById(R.id.etFormativeOral);
        etFormativePractical = view.findViewById(R.id.etFormativePractical);
        etFormativeProject = view.findViewById(R.id.etFormativeProject);
        etFormativeActivity = view.findViewById(R.id.etFormativeActivity);
        etFormativeOpenBook = view.findViewById(R.id.etFormativeOpenBook);
        etFormativeSelfStudy = view.findViewById(R.id.etFormativeSelfStudy);
        etFormativeOutOf = view.findViewById(R.id.etFormativeOutOf);
        etFormativeTotal = view.findViewById(R.id.etFormativeTotal);
        etSummativeOral = view.findViewById(R.id.etSummativeOral);
        etSummativeWritten = view.findViewById(R.id.etSummativeWritten);
        etSummativePractical = view.findViewById(R.id.etSummativePractical);
        etSummativeOutOf = view.findViewById(R.id.etSummativeOutOf);
        etSummativeTotal = view.findViewById(R.id.etSummativeTotal);
    }


    /**
     * The texts of both selectors are read at call time, so the request carries whatever exam and
     * subject are showing when a subject is picked.
     */
    public void hitShowResultApi() {

        String subjectName = etSubjectSelector.getText().toString();
        String examName = etExamSelector.getText().toString();
        StringRequest stringRequest = VolleyPostRequests.showExamResult(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {

                try {
                    // Only the exact text [] after trimming counts as no record; any other body is
                    // parsed as a result.
                    if(!response.trim().equals("[]")) {
                        showDataLayout();
                        JSONArray jsonArray = new JSONArray(response);
                        // Only the first element of the array is used; any others are ignored.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // All keys are read before any field is set, so a missing key throws
                        // before the fields change, while the data layout is already visible.
                        String oral = jsonObject.getString("oral");
                        String practical = jsonObject.getString("practical");
                        String activity = jsonObject.getString("activity");
                        String project = jsonObject.getString("project");
                        String openBook = jsonObject.getString("openbook");
                        String self_studies = jsonObject.getString("self_studies");
                        String total = jsonObject.getString("total");
                        String total_out_of = jsonObject.getString("total_out_of");
                        String s_oral = jsonObject.getString("s_oral");
                        String s_practical = jsonObject.getString("s_practical");
                        String s_written = jsonObject.getString("s_written");
                        String s_total = jsonObject.getString("s_total");
                        String s_total_out_of = jsonObject.getString("s_total_out_of");
                        etFormativeOral.setText(oral);
                        etFormativePractical.setText(practical);
                        etFormativeActivity.setText(activity);
                        etFormativeProject.setText(project);
                        etFormativeOpenBook.setText(openBook);
                        etFormativeSelfStudy.setText(self_studies);
                        etFormativePractical.setText(practical);
                        etFormativeOutOf.setText(total_out_of);
                        etFormativeTotal.setText(total);
                        etSummativeOral.setText(s_oral);
                        etSummativeWritten.setText(s_written);
                        etSummativePractical.setText(s_practical);
                        etSummativeTotal.setText(s_total);
                        etSummativeOutOf.setText(s_total_out_of);
                    }
                    else
                    {
                        showNoRecordLayout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, examName, subjectName, DashBoardActivity.ClassId.get(StudentStatsActivity.className), StudentStatsActivity.studentId);

        // The request is queued with this fragment's TAG.
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }


    @Override
    public void onClick(View v) {
        // Saved here because the subject dialog is shown later, from a network callback that has
        // no view of its own.
        vContext = v.getContext();
        switch (v.getId()) {
            case R.id.etSubjectSelector:
                // The subject list is fetched anew on every tap, and the dialog appears only after
                // the reply arrives.
                getSubjectDropDownVolley(DashBoardActivity.ClassId.get(classNameForSub));
                break;
            case R.id.etExamSelector:
                // The exam list is already held in DashBoardActivity, so no request is made here.
                showExamDialogBox(v.getContext(), DashBoardActivity.examList, etExamSelector);
                break;
            case R.id.fbAdd:
                Intent intent = new Intent(v.getContext(), AddStudentResultMarks.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * This method and showDataLayout switch the same two layouts in opposite ways, so exactly one
     * of them is visible after either call.
     */
    public void showNoRecordLayout()
    {
        llNoDataLayout.setVisibility(View.VISIBLE);
        llDataLayout.setVisibility(View.GONE);
    }
    public void showDataLayout()
    {
        llDataLayout.setVisibility(View.VISIBLE);
        llNoDataLayout.setVisibility(View.GONE);
    }

    /**
     * Choosing a subject clears any error on the field and at once sends the result request with
     * the new subject.
     */
    public void showSubjectDialogBox(final Context context, final CharSequence items[], final EditText editText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select subjects");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                editText.setText(items[item]);
                editText.setError(null);
                hitShowResultApi();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Choosing an exam clears the subject, so the user must pick a subject again, and that pick is
     * what sends the request for the new exam.
     */
    public void showExamDialogBox(final Context context, final CharSequence items[], final EditText editText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select exam");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                editText.setText(items[item]);
                editText.setError(null);
                etSubjectSelector.setText("");
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * The callback turns the returned raw List into a CharSequence array for AlertDialog.setItems,
     * stores both in the static fields, and opens the dialog with the context saved in onClick.
     */
    public void getSubjectDropDownVolley(String classId) {
        StringRequest stringRequest = VolleyGetRequests.getSubjectDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List result) {
                listOfSubjects = result;
                subjectList = listOfSubjects.toArray(new CharSequence[listOfSubjects.size()]);
                showSubjectDialogBox(vContext, subjectList, etSubjectSelector);
            }
        }, classId);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);

    }
}
