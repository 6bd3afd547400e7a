/*
 * Leave-request form for a parent, covering a single day. The parent picks a date in the end_date
 * field and types a reason. Submit converts the date, uses it as both from and to, checks that
 * both fields have text, and posts it with the session user id and the class teacher id from
 * ParentDashBoardActivity. A response containing "success" triggers a push to the teacher and
 * opens a dialog whose confirm button closes the screen. The menu opens the leave history.
 */
package com.renralor.uniqueschool.activity;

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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.leave.StudentLeaveHistoryActivity;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;
import com.renralor.uniqueschool.datepicker.ToDateFragment;
import com.renralor.uniqueschool.utils.DateFormatUtils;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Validate;
import com.renralor.uniqueschool.volley.PushResult;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

public class ParentLeaveActivity extends AppCompatActivity implements View.OnClickListener {
    Button btnSubmit;
    EditText etToDate, etFromDate, etLeaveReason;
    TextView t1, t2;
    TextView tvToDateLabel, tvFromDateLabel;
    Context context;
    SessionManager sessionManager;
    /**
     * parentId comes from the session in initToolBar; reason, toDate and fromDate are captured at
     * submit and read later by hitVolleyApi when the request is built.
     */
    String parentId = "", toDate, fromDate, reason;
    /**
     * Set by changeColor to the text of the tapped option.
     */
    String holidayType = "";
    String TAG = "LeaveActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_activity_leave);
        // Besides the toolbar, this assigns context, sessionManager and parentId, which
        // hitVolleyApi, triggerPushNotification and the color helpers all read.
        initToolBar();
        initializeView();
        initializeOnClickListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.parent_menu_leave, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void initializeView() {
        etToDate = findViewById(R.id.end_date);
        btnSubmit = findViewById(R.id.btn_submit);
        etLeaveReason = findViewById(R.id.et_leave_reason);
        tvToDateLabel = findViewById(R.id.tv_to_date_lbl);
    }

    public void initToolBar() {
        context = getApplicationContext();
        sessionManager = new SessionManager(context);
        parentId = sessionManager.getUid();
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The close icon replaces the up arrow but still reports android.R.id.home.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        actionBar.setTitle("Leave form");
    }

    public void initializeOnClickListener() {
        // Only these two views are registered, so only the btn_submit and end_date cases can be
        // reached from here.
        etToDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This local context is the view's own context, not the application context in the field,
        // and it is passed on so the success dialog is built on it.
        Context context = view.getContext();
        switch (view.getId()) {
            case R.id.btn_submit:
                reason = etLeaveReason.getText().toString();
                toDate = etToDate.getText().toString();
                // Rewritten from DateFormatUtils.dmy to DateFormatUtils.ymd before validation
                // runs, so validation still checks the raw EditText text.
                toDate = DateFormatUtils.formateDate(toDate, DateFormatUtils.dmy, DateFormatUtils.ymd);

                // A single day: the request sends the same date as both start and end.
                fromDate = toDate;
                if (validation()) {
                    hitVolleyApi(context);
                }
                break;
            case R.id.et_start_date:
                DateFormatUtils.oneDayAheadDatePickerDialog(view, etFromDate);
                break;
            case R.id.end_date:
                DateFormatUtils.oneDayAheadDatePickerDialog(view, etToDate);
                break;
        }

    }

    /**
     * Both checks always run; the form is valid only when the reason and the date field both have
     * text.
     */
    public boolean validation() {
        boolean isValidated = true;
        if (!Validate.hasText(etLeaveReason)) isValidated = false;
        if (!Validate.hasText(etToDate)) isValidated = false;
        return isValidated;
    }

    /**
     * Restores the unselected look: stroked accent background with black text.
     */
    public void changeColorBack(TextView textView) {
        textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_stroke));
        textView.setTextColor(ContextCompat.getColor(context, R.color.black));
    }

    public void changeColor(TextView textView) {
        String text = textView.getText().toString();
        textView.setText(text);
        textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_no_stroke));
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        holidayType = textView.getText().toString();

        // The match is exact and case-sensitive; any other option text shows the to-date field and
        // its label again.
        if (holidayType.equals("Single")) {
            etToDate.setVisibility(View.GONE);
            tvToDateLabel.setVisibility(View.GONE);
            tvFromDateLabel.setText("DATE *");
        } else {
            etToDate.setVisibility(View.VISIBLE);
            tvToDateLabel.setVisibility(View.VISIBLE);
            tvFromDateLabel.setText("FROM DATE *");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the history and then falls through to super, because break does not return.
            case R.id.action_leave:
                startActivity(new Intent(ParentLeaveActivity.this, StudentLeaveHistoryActivity.class));
                break;
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    public void showToDatePicker(View v) {
        android.support.v4.app.DialogFragment newFragment = new ToDateFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    public void hitVolleyApi(final Context viewContext) {
        // The request uses the application context field, while viewContext is kept only for the
        // dialog.
        StringRequest request = VolleyPostRequests.submitParentLeaveFormApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                // Any response without the substring "success" is ignored, with no message shown.
                if (result.contains("success")) {
                    triggerPushNotification();
                    sweetAlert(viewContext, "Success!", "Leave form submitted successfully!");
                }
            }
        }, parentId, ParentDashBoardActivity.classTeacherID, reason, fromDate, toDate);

        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }

    public void sweetAlert(final Context context, final String title, String msg) {
        // Confirming the dialog finishes this activity whichever context was used to build the
        // dialog.
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(msg)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        ParentLeaveActivity.this.finish();
                    }
                })
                .show();
    }

    private static Activity getActivity(View view) {
        return (Activity) view.findViewById(android.R.id.content).getContext();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void triggerPushNotification() {
        // The message includes the NAME value from the session, and the session uid is passed
        // along with it.
        PushResult.sendPushNotificationToTeacher(context, "Leave Request", "A Leave from has been submitted by " + sessionManager.getFromSessionManager("NAME"), sessionManager.getUid(), "");

    }

}
