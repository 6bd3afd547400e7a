/*
 * Lets the user add and delete remarks about the student identified by
 * StudentStatsActivity.classId and rollNo, and lists the existing remarks. onCreateView wires the
 * views and loads the list. The submit button posts the typed remark; on success it sends a push
 * notification and reloads. Clicks on a view with id iv_delete also come through onClick, carrying
 * the row position as a tag. They remove the row locally before asking the server to delete it.
 * Every add and list request carries the session user id from SessionManager, and all requests are
 * tagged with TAG on the shared Volley queue.
 */
package com.renralor.uniqueschool.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.adapter.RemarkListAdapter;
import com.renralor.uniqueschool.model.Remark;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.PushResult;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemarksFragment extends Fragment implements View.OnClickListener{
    View view;
    RecyclerView recyclerView;
    LinearLayoutManager llm;
    Context context;
    String TAG = "RemarksFragment";
    EditText etRemarks;
    Button btnSubmit;
    SessionManager session;
    RemarkListAdapter adapter;
    /**
     * Replaced by a new list on each non-empty load and shrunk in place by deletions. The
     * iv_delete case indexes into it.
     */
    List<Remark> remarkList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_remarks, container, false);
        etRemarks = view.findViewById(R.id.et_remark);
        btnSubmit = view.findViewById(R.id.btn_submit);
        recyclerView = view.findViewById(R.id.recycler_view);
        context = getActivity();
        // The session must exist before getListOfRemarksApi below, which reads the user id from
        // it.
        session = new SessionManager(context);
        // The RecyclerView is configured before the first load, so the adapter set later already
        // has a layout manager.
        setUpRecyclerView();
        btnSubmit.setOnClickListener(this);
        getListOfRemarksApi();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:
                // Only an empty field is rejected. Text made only of spaces passes this check and
                // is sent.
                if (TextUtils.isEmpty(etRemarks.getText().toString())){
                    Toast.makeText(context,"Please enter remarks", Toast.LENGTH_SHORT).show();
                }else {
                    hitVolleyApi(view.getContext());
                }
                break;
            case R.id.iv_delete:
                // The position is stored in the view's tag under the R.string.btn_view_position
                // key. It must be an Integer within remarkList's range, or the cast or the get
                // throws.
                int remPosition = (Integer) view.getTag(R.string.btn_view_position);
                String remarkId = remarkList.get(remPosition).id;
                // The row is removed and the list redrawn before the server replies, so it
                // disappears at once. A successful reply then reloads the list from the server.
                remarkList.remove(remPosition);
                adapter.notifyDataSetChanged();
                // this.view is the fragment's root view, not the clicked view parameter that
                // shadows it.
                deleteRemarkApi(this.view.getContext(),remarkId);
                break;
        }
    }

    public void setUpRecyclerView(){
        // fix size of recyclerview
        recyclerView.setHasFixedSize(true);
        // Linear Layout for recyclerview
        llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        // Each call adds another divider decoration, so this is called once, from onCreateView.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
    /**
     * The context parameter is used only for the connectivity check and the offline toast. The
     * dialog and the request use the fragment's stored context.
     */
    public void hitVolleyApi(Context context){
        // Progress Dialog
        final SweetAlertDialog pDialog = new SweetAlertDialog(this.context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("Loading");
        // The dialog is shown before the connectivity check and dismissed only on the offline
        // path. A reply turns it into a success or error dialog instead.
        pDialog.show();
        if (Utils.isConnectedToInternet(context)) {
            StringRequest remarks = VolleyPostRequests.addStudentRemark(this.context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String response) {
                    // Success is detected by the reply containing the text success anywhere, not
                    // by parsing the reply.
                    if (response.contains("success")) {
                        triggerPushNotificationForRemark();
                        pDialog.setTitleText("Success!").setConfirmText("OK").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        // The field is cleared only after success, so a failed submit keeps the
                        // typed remark for another try.
                        etRemarks.setText("");
                        // Reloading after the add shows the new remark with the server's id and
                        // date, which a later delete needs.
                        getListOfRemarksApi();
                    } else {
                        pDialog.setTitleText("Oops...").setConfirmText("Something went wrong!").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                }
            }, session.getUid(), StudentStatsActivity.classId, StudentStatsActivity.rollNo, etRemarks.getText().toString());
            VolleySingleton.getInstance(this.context).addRequestToQueue(remarks, TAG);
        } else {
            pDialog.dismiss();
            Utils.showToast(context, getString(R.string.no_internet_msg));
        }
    }

    public void deleteRemarkApi(Context context,String remarkId) {
        // Progress Dialog
        final SweetAlertDialog pDialog = new SweetAlertDialog(this.context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("Deleting...");
        pDialog.show();
        // The remark has already been removed locally by this point, so going offline leaves it
        // hidden until the next full load.
        if (Utils.isConnectedToInternet(context)) {
            StringRequest deleteRemarks = VolleyPostRequests.deleteRemark(this.context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String response) {
                    if (response.contains("success")) {
                        pDialog.setTitleText("Success!").setContentText("Deleted Successfully!").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        // Clearing etRemarks here also discards any text typed while the delete
                        // was in progress.
                        etRemarks.setText("");
                        getListOfRemarksApi();
                    } else {
                        pDialog.setTitleText("Oops...").setConfirmText("Deletion Failed!").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                }
            }, remarkId);
            VolleySingleton.getInstance(this.context).addRequestToQueue(deleteRemarks, TAG);
        } else {
            pDialog.dismiss();
            Utils.showToast(context, getString(R.string.no_internet_msg));
        }
    }

    public void getListOfRemarksApi() {
        if (Utils.isConnectedToInternet(context)) {
            StringRequest listOfRemarks = VolleyPostRequests.getListOfRemarks(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String response) {
                    try {
                        JSONArray jsonArray =  new JSONArray(response);
                        // An empty array only shows a toast and leaves remarkList and the adapter
                        // as they were. After the last remark is deleted, the local removal has
                        // already emptied the list on screen.
                        if(jsonArray.length() > 0){
                            remarkList = new ArrayList<>();
                            for (int i =0; i<jsonArray.length(); i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                remarkList.add(parseObject(jsonObject));
                            }
                            // The adapter receives the list and this fragment. setListAgain is
                            // then given the same list.
                            adapter = new RemarkListAdapter(context, remarkList, RemarksFragment.this);
                            adapter.setListAgain(remarkList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(context, "No remarks present", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, session.getUid(), StudentStatsActivity.classId, StudentStatsActivity.rollNo);
            VolleySingleton.getInstance(context).addRequestToQueue(listOfRemarks, TAG);
        } else {
            Utils.showToast(context, getString(R.string.no_internet_msg));
        }
    }

    /**
     * Each key is read in turn, so a missing key stops parsing there. The fields after it stay
     * unset, yet the partly filled Remark is still returned and added to the list.
     */
    public Remark parseObject(JSONObject jsonObject){
        Remark remark = new Remark();
        try {
            remark.id = jsonObject.getString("id");
            remark.remark = jsonObject.getString("remark");
            remark.date = jsonObject.getString("dt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  remark;
    }

    private void triggerPushNotificationForRemark() {

        // Sent from the session user to StudentStatsActivity.studentId, with the type "Remark" and
        // the parent user type from resources. It runs only after the server confirms the add.
        PushResult.sendSinglePush(context,
                "Unique School",
                "Remarks added",
                session.getUid(), StudentStatsActivity.studentId,
                "Remark",
                getString(R.string.parent_user_type)
        );
    }
}
