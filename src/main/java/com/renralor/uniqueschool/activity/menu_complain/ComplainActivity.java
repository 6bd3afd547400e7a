/*
 * Builds and sends a teacher's complaint. Tapping one of the three choice views makes its text the
 * complaint type and highlights it; only "Parent" shows the parent form. That form needs a class,
 * picked from DashBoardActivity.substdList. The class's students are then fetched into a
 * horizontal list, preselected or not according to the All radio button. Submit checks the type,
 * the text fields and, for parents, the chosen students, then posts the complaint. On a response
 * containing "success", it pushes to the chosen students' parents or to the principal, then shows
 * a dialog whose confirm button closes the screen.
 */
package com.renralor.uniqueschool.activity.menu_complain;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
    private Button btnSubmit;
    private View llParentForm;
    private RadioGroup radioSelectionGroup;
    private RadioButton rbAll;
    private AutofitRecyclerView recyclerView;
    private ArrayList<Student> listOfStudents;
    /**
     * Rebuilt on every submit by childrenValidation. hitVolleyApi sends rolls and
     * triggerPushNotification walks chosen, so both reflect the selection at the last submit.
     */
    private ArrayList<Student> chosen = new ArrayList<>();
    private ArrayList<String> rolls = new ArrayList<>();
    /**
     * type is the tapped choice's text and stays empty until a choice is tapped; className is set
     * only from the class dialog.
     */
    private String type = "", className = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        // initToolBar also sets context and sessionManager, so it must run before the other setup
        // calls and before any request.
        initToolBar();
        initializeViews();
        initializeOnClickListener();
        addListenerOnButton();
    }

    public void initToolBar() {
        context = this;
        sessionManager = new SessionManager(this);

        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        actionBar.setTitle("Complain");
    }

    public void initializeViews() {
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
        t4 = findViewById(R.id.t4);
        etStd = findViewById(R.id.et_std);
        etTopic = findViewById(R.id.et_complain_topic);
        etMessage = findViewById(R.id.et_complain_message);
        btnSubmit = findViewById(R.id.btn_submit);
        llParentForm = findViewById(R.id.ll_parent_form);
        radioSelectionGroup = findViewById(R.id.radio_selection);
        rbAll = findViewById(R.id.radioAll);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    public void initializeOnClickListener() {
        t1.setOnClickListener(this);
        t2.setOnClickListener(this);
        t3.setOnClickListener(this);
        etStd.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    public void addListenerOnButton() {
        // Any change in the radio group fetches the class's students again, each preselected when
        // All is checked, and replaces any choices made one by one.
        radioSelectionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbAll.isChecked()) {
                    loadingData(true);
                } else {
                    loadingData(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.t1:
                changeColor(t1);
                changeColorBack(t2);
                changeColorBack(t3);
                break;
            case R.id.t2:
                changeColor(t2);
                changeColorBack(t1);
                changeColorBack(t3);
                break;
            case R.id.t3:
                changeColor(t3);
                changeColorBack(t1);
                changeColorBack(t2);
                break;
            case R.id.et_std:
                // The class names come from a static array on DashBoardActivity.
                showStdDialogBox(DashBoardActivity.substdList);
                break;
            case R.id.btn_submit:
                // validation runs before the type check, so the field checks happen even when no
                // type has been chosen yet.
                boolean b = validation();
                if (type.isEmpty()) {
                    Utils.showToast(context, "Select whom the complaint is for");
                } else if (b && childrenValidation()) {
                    hitVolleyApi();
                }
                break;
        }
    }

    public void changeColorBack(TextView textView) {
        textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_stroke));
        textView.setTextColor(ContextCompat.getColor(context, R.color.black));
    }

    public void changeColor(TextView textView) {
        // The chosen text is also copied into t4.
        t4.setText(textView.getText().toString());
        textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_no_stroke));
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        // The label text is both the type sent to the server and the value compared with "Parent"
        // everywhere else in this class.
        type = textView.getText().toString();
        if (type.equals("Parent")) {
            llParentForm.setVisibility(View.VISIBLE);
        } else {
            llParentForm.setVisibility(View.GONE);
        }
    }

    public void showStdDialogBox(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select class");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                etStd.setText(items[which]);
                // Clears any earlier empty-field mark on the class field.
                etStd.setError(null);
                className = items[which].toString();
                // Loads the new class's students, preselected if All is checked.
                loadingData(rbAll.isChecked());
            }
        });
        builder.create().show();
    }

    public void loadingData(final boolean selected) {
        StringRequest request = VolleyPostRequests.getClassStudents(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                // Each response replaces listOfStudents, so selections made on the previous list
                // are lost. A parse error keeps the students read before it.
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
                // The activity is handed to the adapter as its listener along with the students.
                recyclerView.setAdapter(new StudentListAdapter(context, listOfStudents, ComplainActivity.this));
            }
        }, className);
        VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
    }

    /**
     * Returns false if topic or message is empty, or for a complaint to parents the class. All
     * of them are checked every time.
     */
    public boolean validation() {
        boolean b = true;

        if (!Validate.hasText(etTopic)) {
            b = false;
        }

        if (!Validate.hasText(etMessage)) {
            b = false;
        }

        if (type.equals("Parent") && !Validate.hasText(etStd)) {
            b = false;
        }

        return b;
    }

    /**
     * Gathers the chosen students; a complaint to parents needs at least one. Other complaints
     * send an empty roll list.
     */
    public boolean childrenValidation() {
        boolean b = true;
        // Reset on each call, so a repeated submit never adds the same student twice.
        chosen = new ArrayList<>();
        rolls = new ArrayList<>();

        if (type.equals("Parent")) {
            // listOfStudents is null until the first student response arrives; in that case
            // nothing is chosen and the "Select Roll No" toast is shown.
            if (listOfStudents != null) {
                for (Student student : listOfStudents) {
                    if (student.isSelected()) {
                        chosen.add(student);
                        rolls.add(student.getRoll_no());
                    }
                }
            }
            if (chosen.isEmpty()) {
                Utils.showToast(context, "Select Roll No");
                b = false;
            }
        }

        return b;
    }

    public void hitVolleyApi() {
        if (Utils.isConnectedToInternet(this)) {
            // The topic is captured now, so the push carries the same text the server received.
            final String topic = etTopic.getText().toString();
            String complainClass = "";
            // Only a parent complaint sends its class; the other types send an empty class.
            if (type.equals("Parent")) {
                complainClass = className;
            }
            // rolls.toString() sends the list form, e.g. "[12, 15]" for two chosen rolls and "[]"
            // for a complaint not sent to parents.
            StringRequest request = VolleyPostRequests.sendComplain(context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String response) {
                    // Pushes and the success dialog follow only when the response contains
                    // "success"; otherwise nothing is shown.
                    if (response.contains("success")) {
                        triggerPushNotification(topic);
                        sweetAlert();
                    }
                }
            }, complainClass, sessionManager.getUid(), type, topic, rolls.toString(), etMessage.getText().toString());
            VolleySingleton.getInstance(context).addRequestToQueue(request, TAG);
        } else {
            Utils.showToast(this, getString(R.string.no_internet_msg));
        }
    }

    public void triggerPushNotification(String topic) {
        if (type.equals("Parent")) {
            // One push for each chosen student, addressed to that student's parent id with the
            // parent user type.
            for (Student student : chosen) {
                PushResult.sendSinglePush(context, "Complain", topic, sessionManager.getUid(), student.getParentId(), "",
                        getString(R.string.parent_user_type));
            }
        } else {
            // Every type other than "Parent" goes to the principal.
            PushResult.sendPushNotificationToPrincipal(context, "Complain", topic, sessionManager.getUid(), "");
        }
    }

    public void sweetAlert() {
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Success!")
                .setContentText("Complain submitted successfully!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Confirming closes the screen; this dialog is reached only after a
                        // successful submit.
                        finish();
                    }
                }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
