package com.renralor.uniqueschool.activity.menu_complain;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.adapter.StudentListAdapter;
import com.renralor.uniqueschool.helper.AutofitRecyclerView;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.utils.Validate;
import com.renralor.uniqueschool.volley.PushResult;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * A teacher's complaint: to the parents of chosen students of a class, to the principal, or
 * about cleanliness. It is saved, and its receivers get a push.
 */
public class ComplainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "ComplainActivity";
    private Context context;
    private SessionManager sessionManager;
    private TextView t1, t2, t3, t4;
    private EditText etStd, etTopic, etMessage;
    private View llParentForm;
    private RadioButton rbAll;
    private AutofitRecyclerView recyclerView;
    private ArrayList<Student> listOfStudents;
    private String type = "", className = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        context = this;
        sessionManager = new SessionManager(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
        getSupportActionBar().setTitle("Complain");
        t1 = (TextView) findViewById(R.id.t1);
        t2 = (TextView) findViewById(R.id.t2);
        t3 = (TextView) findViewById(R.id.t3);
        t4 = (TextView) findViewById(R.id.t4);
        etStd = (EditText) findViewById(R.id.et_std);
        etTopic = (EditText) findViewById(R.id.et_complain_topic);
        etMessage = (EditText) findViewById(R.id.et_complain_message);
        llParentForm = findViewById(R.id.ll_parent_form);
        rbAll = (RadioButton) findViewById(R.id.radioAll);
        recyclerView = (AutofitRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        for (View v : new View[]{t1, t2, t3, etStd, findViewById(R.id.btn_submit)}) {
            v.setOnClickListener(this);
        }
        ((RadioGroup) findViewById(R.id.radio_selection)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                loadStudents(rbAll.isChecked());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.t1:
            case R.id.t2:
            case R.id.t3:
                for (TextView t : new TextView[]{t1, t2, t3}) {
                    t.setBackground(ContextCompat.getDrawable(context, t == v ? R.drawable.bg_color_accent_no_stroke
                            : R.drawable.bg_color_accent_stroke));
                    t.setTextColor(ContextCompat.getColor(context, t == v ? R.color.white : R.color.black));
                }
                type = ((TextView) v).getText().toString();
                t4.setText(type);
                llParentForm.setVisibility(type.equals("Parent") ? View.VISIBLE : View.GONE);
                break;
            case R.id.et_std:
                final CharSequence[] items = DashBoardActivity.substdList;
                new AlertDialog.Builder(this).setTitle("Select class").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etStd.setText(items[which]);
                        etStd.setError(null);
                        className = items[which].toString();
                        loadStudents(rbAll.isChecked());
                    }
                }).show();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    public void loadStudents(final boolean selected) {
        StringRequest request = VolleyPostRequests.getClassStudents(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                listOfStudents = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        Student student = new Student();
                        student.setName(array.getJSONObject(i).getString("firstname"));
                        student.setRoll_no(array.getJSONObject(i).getString("roll_no"));
                        student.setMobileNo(array.getJSONObject(i).getString("mobile_no"));
                        student.setParentId(array.getJSONObject(i).getString("parent_id"));
                        student.setSelected(selected);
                        listOfStudents.add(student);
                    }
                } catch (JSONException e) {
                    Utils.showToast(context, e.getMessage());
                }
                recyclerView.setAdapter(new StudentListAdapter(context, listOfStudents, ComplainActivity.this));
            }
        }, className);
        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }

    /**
     * Topic, message and a receiver are needed; a complaint to parents also needs a class and
     * at least one chosen student.
     */
    private void submit() {
        boolean valid = Validate.hasText(etTopic) & Validate.hasText(etMessage);
        if (type.isEmpty()) {
            Utils.showToast(context, "Select whom the complaint is for");
            return;
        }
        final ArrayList<Student> chosen = new ArrayList<>();
        ArrayList<String> rolls = new ArrayList<>();
        if (type.equals("Parent")) {
            valid = Validate.hasText(etStd) & valid;
            if (listOfStudents != null) {
                for (Student s : listOfStudents) {
                    if (s.isSelected()) {
                        chosen.add(s);
                        rolls.add(s.getRoll_no());
                    }
                }
            }
            if (valid && chosen.isEmpty()) {
                Utils.showToast(context, "Select Roll No");
                return;
            }
        }
        if (!valid) return;
        if (!Utils.isConnectedToInternet(this)) {
            Utils.showToast(this, getString(R.string.no_internet_msg));
            return;
        }
        final String topic = etTopic.getText().toString();
        StringRequest request = VolleyPostRequests.sendComplain(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                if (!response.contains("success")) return;
                if (type.equals("Parent")) {
                    for (Student s : chosen) {
                        PushResult.sendSinglePush(context, "Complain", topic, sessionManager.getUid(), s.getParentId(), "",
                                getString(R.string.parent_user_type));
                    }
                } else {
                    PushResult.sendPushNotificationToPrincipal(context, "Complain", topic, sessionManager.getUid(), "");
                }
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Success!")
                        .setContentText("Complain submitted successfully!")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finish();
                            }
                        }).show();
            }
        }, type.equals("Parent") ? className : "", sessionManager.getUid(), type, topic, rolls.toString(),
                etMessage.getText().toString());
        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
