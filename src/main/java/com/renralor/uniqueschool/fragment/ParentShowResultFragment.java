/*
 * Shows one student's formative and summative marks for a chosen exam and subject. Tapping either
 * selector opens a picker filled from ParentDashBoardActivity's exam or subject list. Picking an
 * exam clears the subject, and picking a subject sends the result request, so the expected order
 * is exam first, then subject. The reply is a JSON array: the first object's fields are copied
 * into the read-out EditTexts, and a reply written as "[]" swaps in the no-data layout instead.
 * Context and views are captured once in initViews, which onCreateView calls before any click can
 * arrive.
 */
package com.renralor.uniqueschool.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.utils.DialogUtility;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener of both selector fields, so onClick tells them apart by view
 * id.
 */
public class ParentShowResultFragment extends Fragment implements View.OnClickListener{
    View view;
    Context context;
    DialogUtility dialogUtility;
    ScrollView llDataLayout;
    LinearLayout llNoDataLayout;
    EditText etSubjectSelector, etExamSelector;
    /**
     * These fields are only written from a result reply and never read back in this class, so they
     * act as display fields.
     */
    EditText etFormativeOral, etFormativePractical, etFormativeProject, etFormativeActivity, etFormativeOpenBook,
            etFormativeSelfStudy, etFormativeOutOf, etFormativeTotal,
            etSummativeOral, etSummativeWritten, etSummativePractical, etSummativeOutOf, etSummativeTotal;
    /**
     * Tags every request this fragment adds to the shared Volley queue.
     */
    private static final String TAG = "ParentShowResultFragment";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container, leaving the attachment to the fragment manager.
        view =  inflater.inflate(R.layout.parent_show_result, container, false);
        initViews(view);
        return view;
    }
    public void initViews(View view){
        // context holds the host activity from the first onCreateView on, and the request and the
        // dialogs depend on it.
        context = getActivity();
        dialogUtility = new DialogUtility();
        etSubjectSelector = view.findViewById(R.id.etSubjectSelector);
        llDataLayout = view.findViewById(R.id.ll_DataLayout);
        llNoDataLayout = view.findViewById(R.id.ll_NoDataLayout);
        etSubjectSelector.setOnClickListener(this);
        etExamSelector = view.findViewById(R.id.etExamSelector);
        etExamSelector.setOnClickListener(this);

        etFormativeOral = view.findViewById(R.id.etFormativeOral);
        etFormativePractical = view.findViewById(R.id.etFormativePractical);
        etFormativeProject= view.findViewById(R.id.etFormativeProject);
        etFormativeActivity = view.findViewById(R.id.etFormativeActivity);
        etFormativeOpenBook= view.findViewById(R.id.etFormativeOpenBook);
        etFormativeSelfStudy= view.findViewById(R.id.etFormativeSelfStudy);
        etFormativeOutOf= view.findViewById(R.id.etFormativeOutOf);
        etFormativeTotal= view.findViewById(R.id.etFormativeTotal);
        etSummativeOral= view.findViewById(R.id.etSummativeOral);
        etSummativeWritten= view.findViewById(R.id.etSummativeWritten);
        etSummativePractical= view.findViewById(R.id.etSummativePractical);
        etSummativeOutOf= view.findViewById(R.id.etSummativeOutOf);
        etSummativeTotal= view.findViewById(R.id.etSummativeTotal);
    }



    /**
     * Both selectors are read at call time, so the request uses whatever exam text is showing,
     * even if it is empty. The subject group is looked up in ParentDashBoardActivity.ClassId using
     * StudentStatsActivity.className.
     */
    public void hitShowResultApi(){
        // Declared final so the anonymous callback below could capture it, although the callback
        // does not read it.
        final String subject = etSubjectSelector.getText().toString();
        String exam_type = etExamSelector.getText().toString();
        StringRequest showResult = VolleyPostRequests.showExamResult(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                try{
                    // The server signals that there is no record with an empty JSON array.
                    // Trimming lets surrounding whitespace, such as a trailing newline, still
                    // match. Any other text is parsed as an array.
                    if(!response.trim().equals("[]")){
                        showDataLayout();
                        JSONArray jsonArray = new JSONArray(response);
                        // Only the first object is read, and further entries in the array are
                        // ignored.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // getString throws JSONException when a key is absent, which jumps to the
                        // catch. Because no setText runs until every key has been read, each field
                        // then keeps its previous text.
                        String formative_oral = jsonObject.getString("oral");
                        String formative_practical = jsonObject.getString("practical");
                        String formative_activity  = jsonObject.getString("activity");
                        String formative_project  = jsonObject.getString("project");
                        String formative_open_book = jsonObject.getString("openbook");
                        String formative_self_study = jsonObject.getString("self_studies");
                        String formative_total  = jsonObject.getString("total");
                        String formative_out_of = jsonObject.getString("total_out_of");

                        // Summative values use the same names with an s_ prefix, inside the same
                        // object as the formative ones.
                        String summative_oral = jsonObject.getString("s_oral");
                        String summative_practical = jsonObject.getString("s_practical");
                        String summative_written = jsonObject.getString("s_written");
                        String summative_total = jsonObject.getString("s_total");
                        String summative_out_of = jsonObject.getString("s_total_out_of");

                        etFormativeOral.setText(formative_oral);
                        etFormativePractical.setText(formative_practical);
                        etFormativeActivity.setText(formative_activity);
                        etFormativeProject.setText(formative_project);
                        etFormativeOpenBook.setText(formative_open_book);
                        etFormativeSelfStudy.setText(formative_self_study);
                        etFormativePractical.setText(formative_practical);
                        etFormativeOutOf.setText(formative_out_of);
                        etFormativeTotal.setText(formative_total);

                        etSummativeOral.setText(summative_oral);
                        etSummativeWritten.setText(summative_written);
                        etSummativePractical.setText(summative_practical);
                        etSummativeTotal.setText(summative_total);
                        etSummativeOutOf.setText(summative_out_of);
                    }else{
                        showNoRecordLayout();
                    }


                }catch (JSONException e){
                    // A parse failure is only logged, and the layout switch made just above stays
                    // in effect.
                    e.printStackTrace();
                }
            }
        }, exam_type, subject, ParentDashBoardActivity.ClassId.get(StudentStatsActivity.className), StudentStatsActivity.studentId);

        // Sending is asynchronous: onSuccessResponse runs later, and each subject pick queues one
        // more request.
        VolleySingleton.getInstance(context).addRequestToQueue(showResult, TAG);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two selectors fall through with no action.
        switch( view.getId() ){
            case R.id.etExamSelector:
                // Both pickers take their entries from static arrays on ParentDashBoardActivity,
                // so those arrays must be filled before the first tap.
                showExamDialogBox(view.getContext(), ParentDashBoardActivity.examList, etExamSelector);
                break;
            case R.id.etSubjectSelector:
                showSubjectDialogBox(view.getContext(), ParentDashBoardActivity.subjectList, etSubjectSelector);
                break;
        }
    }

    /**
     * The two layouts are toggled as a pair, so after any reply exactly one of them is visible.
     */
    public void showNoRecordLayout(){
        llNoDataLayout.setVisibility(View.VISIBLE);
        llDataLayout.setVisibility(View.GONE);
    }
    public void showDataLayout(){
        llDataLayout.setVisibility(View.VISIBLE);
        llNoDataLayout.setVisibility(View.GONE);
    }

    /**
     * items and field are final so the click listener can capture them, and item is the tapped
     * index into items.
     */
    public void showSubjectDialogBox(Context ctx, final CharSequence items[], final EditText field) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Select subjects");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                field.setText(items[item]);
                // Clears any error marker on the field once a value has been chosen.
                field.setError(null);
                // Choosing a subject is what triggers loading results, using whatever exam text
                // etExamSelector already holds.
                hitShowResultApi();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    public void showExamDialogBox(Context ctx, final CharSequence items[], final EditText field) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Select exam");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                field.setText(items[item]);
                field.setError(null);
                // A new exam makes the earlier subject choice stale, so the subject is cleared and
                // no request is sent. For example, picking exam B after viewing Maths for exam A
                // leaves Maths's marks on screen until a subject is picked again.
                etSubjectSelector.setText("");
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
