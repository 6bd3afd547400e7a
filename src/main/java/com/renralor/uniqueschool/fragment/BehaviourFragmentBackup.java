/*
 * Shows four rating bars for one student (discipline, punctuality, learning power and listening)
 * and lets the signed-in teacher change them. On creation, the teacher id from SessionManager and
 * the class and roll number from StudentStatsActivity statics are sent with getBehaviourCount, and
 * parseJsonData fills the bars from the reply. The single button toggles between a read-only mode
 * and an edit mode. Leaving edit mode posts the four ratings with addOrUpdateBehaviour.
 */
package com.renralor.uniqueschool.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BehaviourFragmentBackup extends Fragment {
    View view;
    RatingBar rtDiscipline,rtPunctuality,rtLearningPower,rtListening;
    Button btnSubmit;
    /**
     * String forms of the four bar ratings, refreshed on every button click and read by
     * hitVolleyApi.
     */
    String rtD, rtP, rtLP, rtL;

    Context context;
    /**
     * Same tag text as BehaviourFragment, so requests from both fragments share one tag in the
     * queue.
     */
    String TAG="BehaviourFragment";

    SessionManager sessionManager;
    String teacherId;
    /**
     * Starts false, so the bars open disabled and the button reads EDIT.
     */
    boolean isEdit=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_behaviour_backup,container,false);
        context = getActivity();

        sessionManager=new SessionManager(context);
        teacherId=sessionManager.getUid();

        rtDiscipline=view.findViewById(R.id.rt_discipline);
        rtPunctuality=view.findViewById(R.id.rt_punctuality);
        rtLearningPower=view.findViewById(R.id.rt_learning_power);
        rtListening=view.findViewById(R.id.rt_listening_to_teacher);
        btnSubmit=view.findViewById(R.id.btn_submit);

        // Locks the bars before the fetch starts, so loaded values cannot be changed until EDIT is
        // pressed.
        enableRatings(isEdit);
        getBehaviourCountApi();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each click flips between view mode and edit mode, then enableRatings syncs the
                // bars and the label.
                if(isEdit){
                    isEdit=false;
                }else
                    isEdit=true;
                enableRatings(isEdit);

                // The ratings are sent once, on leaving edit mode, as float strings; for example,
                // 3.5 becomes "3.5" and 4 becomes "4.0".
                rtD= String.valueOf(rtDiscipline.getRating());
                rtP= String.valueOf(rtPunctuality.getRating());
                rtLP= String.valueOf(rtLearningPower.getRating());
                rtL= String.valueOf(rtListening.getRating());
                if (!isEdit) {
                    hitVolleyApi(BehaviourFragmentBackup.this.view.getContext());
                }

            }
        });

        return view;
    }
    /**
     * Enables or disables all four bars together and labels the button with the action the next
     * click performs.
     */
    private void enableRatings(boolean enabled){
        rtDiscipline.setEnabled(enabled);
        rtPunctuality.setEnabled(enabled);
        rtLearningPower.setEnabled(enabled);
        rtListening.setEnabled(enabled);

        if(enabled){
            btnSubmit.setText("UPDATE");
        }else {
            btnSubmit.setText("EDIT");
        }
    }

    /**
     * Sends the teacher, class and roll number together with the four rating strings; the success
     * reply is ignored.
     */
    public void hitVolleyApi(Context mContext) {

        StringRequest request=VolleyPostRequests.addOrUpdateBehaviour(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {


            }
        },teacherId, StudentStatsActivity.classId, StudentStatsActivity.rollNo, rtD,rtP,rtLP,rtL);
        VolleySingleton.getInstance(context).addRequestToQueue(request,TAG);
    }

    /**
     * Asks for the saved ratings of this student under this teacher and hands the reply to
     * parseJsonData.
     */
    public void getBehaviourCountApi() {

        StringRequest request=VolleyPostRequests.getBehaviourCount(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                parseJsonData(response);

            }
        },teacherId, StudentStatsActivity.classId, StudentStatsActivity.rollNo);
        VolleySingleton.getInstance(context).addRequestToQueue(request,TAG);
    }

    public void parseJsonData(String response) {
        try {
            JSONArray jsonArray=new JSONArray(response);
            // Only the first element is used; an empty array throws JSONException here and the
            // bars keep their current values.
            JSONObject jsonObject=jsonArray.getJSONObject(0);

            // getDouble keeps half stars, so a rating of 3.5 from the server is shown as 3.5.
            float discipline=(float) jsonObject.getDouble("discipline");
            float punctuality=(float) jsonObject.getDouble("punctuality");
            float learning_power=(float) jsonObject.getDouble("learning_power");
            float listening=(float) jsonObject.getDouble("listening");

            // The bar order here does not match the read order, so each value is matched by its
            // variable name.
            rtDiscipline.setRating(discipline);
            rtPunctuality.setRating(punctuality);
            rtListening.setRating(listening);
            rtLearningPower.setRating(learning_power);

        } catch (JSONException e) {
            // Any parse failure is only printed, so the bars keep whatever they showed before.
            e.printStackTrace();
        }
    }
}
