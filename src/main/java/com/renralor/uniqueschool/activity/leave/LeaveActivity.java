/*
 * Shows a leave form where the user picks a single-day or multi-day leave, enters dates and a
 * reason, and posts the request for the session's user id. The two toggle labels decide the mode.
 * Their text is copied into holidayType, which decides both which date fields are shown and how
 * submit is checked. On submit, the dates are reformatted and the fields are validated before the
 * form is posted through the shared Volley queue. A response containing "success" sends a push to
 * the principal and shows a dialog whose confirm button closes the screen.
 */
package com.renralor.uniqueschool.activity.leave;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.datepicker.ToDateFragment;
import com.renralor.uniqueschool.utils.DateFormatUtils;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Validate;
import com.renralor.uniqueschool.volley.PushResult;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

public class LeaveActivity extends AppCompatActivity implements View.OnClickListener {
    EditText etFromDate,etToDate,etLeaveReason;
    Button btnSubmit;
    TextView t1,tvToDateLabel,tvFromDateLabel,t2;
    Context  context;
    String TAG=LeaveActivity.class.getSimpleName();
    SessionManager sessionManager;
    /**
     * Holds the text of the selected toggle label. Only the values "Single" and "Multiple" lead to
     * a submission in onClick.
     */
    String holidayType="";

    /**
     * These are filled on each submit click and read later by hitVolleyApi when it builds the
     * request. teacherId comes from the session in initToolBar.
     */
    String teacherId="",reason,toDate,fromDate;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        initToolBar();
        initializeView();
        initializeOnClickListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_leave, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void initializeView(){
        etFromDate=findViewById(R.id.et_start_date);
        etToDate=findViewById(R.id.end_date);
        btnSubmit=findViewById(R.id.btn_submit);
        etLeaveReason=findViewById(R.id.et_leave_reason);
        t1=findViewById(R.id.t1);
        tvToDateLabel=findViewById(R.id.tv_to_date_lbl);
        tvFromDateLabel=findViewById(R.id.tv_from_date_lbl);
        t2=findViewById(R.id.t2);
        // Preselects the first toggle so that holidayType is set before any submit click.
        changeColor(t1);
    }

    public void initToolBar(){
        // This is the application context, used for session, resource and queue calls. Dialogs
        // instead use the clicked view's context.
        context=getApplicationContext();
        sessionManager=new SessionManager(context);
        teacherId=sessionManager.getUid();
        Toolbar toolbar=findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        actionBar.setTitle("Leave form");
    }

    public void initializeOnClickListener(){
        etToDate.setOnClickListener(this);
        etFromDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        t1.setOnClickListener(this);
        t2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's context is passed on to hitVolleyApi, so the success dialog is built
        // on the activity's window.
        final Context context=v.getContext();
        switch (v.getId()){
            case R.id.et_start_date:
                DateFormatUtils.oneDayAheadDatePickerDialog(v,etFromDate);
                break;
            case R.id.end_date:
                DateFormatUtils.oneDayAheadDatePickerDialog(v,etToDate);
                break;
            case R.id.btn_submit:
                reason=etLeaveReason.getText().toString();
                fromDate=etFromDate.getText().toString();
                // The typed text is converted from the dmy to the ymd pattern with DateFormatUtils
                // before it is compared or sent.
                fromDate=DateFormatUtils.formateDate(fromDate,DateFormatUtils.dmy,DateFormatUtils.ymd);
                toDate=etToDate.getText().toString();
                toDate=DateFormatUtils.formateDate(toDate,DateFormatUtils.dmy,DateFormatUtils.ymd);
                switch (holidayType){
                    // Only one date is entered in this mode, so toDate copies fromDate. The hidden
                    // to-date field is also filled, so that the to-date check in validation
                    // passes.
                    case "Single":
                        toDate=fromDate;
                        etToDate.setText(toDate);
                        if(validation()){
                            hitVolleyApi(context);
                        }
                        break;
                    case "Multiple":
                       // The two dates are compared after conversion. For example, entering the
                       // same day in both fields gives equal strings, so the user sees a toast and
                       // no request is sent.
                       if(fromDate.equals(toDate)){
                           Toast.makeText(context,"From date & to Date cannot be same in Multiple leave",Toast.LENGTH_SHORT).show();
                       }else {
                           if(validation()){
                               hitVolleyApi(context);
                           }
                       }
                        break;
                }
                break;
            case R.id.t1:
                changeColor(t1);
                changeColorBack(t2);
                break;
            case R.id.t2:
                changeColor(t2);
                changeColorBack(t1);
                break;
        }
    }

    /**
     * Each check runs even after an earlier one fails. The result is true only when the reason,
     * from-date and to-date fields all have text.
     */
    public boolean validation(){
        boolean flag= Validate.hasText(etLeaveReason);
        flag = (!Validate.hasText(etFromDate)) ? false : flag;
        flag = (!Validate.hasText(etToDate)) ? false : flag;
        return flag;
    }

    /**
     * Restores the unselected look on the other toggle. It does not touch holidayType.
     */
    public void changeColorBack(TextView view){
        view.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_stroke));
        view.setTextColor(ContextCompat.getColor(context,R.color.black));

    }
    /**
     * Marks a toggle as selected and takes its label as holidayType. For "Single", the to-date
     * field and its label are hidden and the from-date label becomes "DATE *". Any other text
     * shows both date fields.
     */
    public void changeColor(TextView view){
        view.setText(view.getText().toString());
        view.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_no_stroke));
        view.setTextColor(ContextCompat.getColor(context,R.color.white));
        holidayType=view.getText().toString();
        if(holidayType.equals("Single")){
            etToDate.setVisibility(View.GONE);
            tvToDateLabel.setVisibility(View.GONE);
            tvFromDateLabel.setText("DATE *");
        }else {
            etToDate.setVisibility(View.VISIBLE);
            tvToDateLabel.setVisibility(View.VISIBLE);
            tvFromDateLabel.setText("FROM DATE *");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The close icon returns true at once. The two history items start their activity and then
        // fall through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_leave :
                startActivity(new Intent(LeaveActivity.this,LeaveHistoryActivity.class));
                break;
            case R.id.action_parent_leave :startActivity(new Intent(LeaveActivity.this,ParentLeaveHistoryActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showToDatePicker(View v) {
        new ToDateFragment().show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Sends the teacher id, reason and ymd dates captured by the last submit. The request is
     * tagged with TAG in the singleton queue.
     */
    public void hitVolleyApi(final Context viewContext){
        StringRequest stringRequest=VolleyPostRequests.submitLeaveFormApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                // Only a response body containing "success" triggers the push and the dialog. Any
                // other body leaves the form open with no message.
                if(result.contains("success")){
                    triggerPushNotification();
                    sweetAlert(viewContext,"Success!","Leave form submitted successfully!");
                }
            }
        },teacherId,reason,fromDate,toDate);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest,TAG);
    }

    /**
     * Confirming the dialog finishes this activity, which returns the user to the previous screen.
     */
    public  void sweetAlert(Context context,String title,String content){
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                    }
                })
                .show();
    }

    private static Activity getActivity(View view) {
        return (Activity) view.findViewById(android.R.id.content).getContext();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void triggerPushNotification(){
        // The message includes the NAME value stored in the session, and the sender is the session
        // uid.
        PushResult.sendPushNotificationToPrincipal(context,"Leave Request","A Leave from has been submitted by "+sessionManager.getFromSessionManager("NAME"),sessionManager.getUid(),"");
    }
}
