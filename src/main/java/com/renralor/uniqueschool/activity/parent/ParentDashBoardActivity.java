/*
 * Runs the parent's home screen: a grid of ten feature tiles that open other screens with the
 * current student's identifiers as intent extras, a header card with the student's details, and an
 * options menu. On create it sends background Volley requests for class lists, exams, principal
 * ids and device-token registration. Each time the screen resumes it fetches the student record,
 * and that response in turn fills the header, checks for the complaint popup, loads notification
 * logs and looks up the class teacher. Results land in static fields that the tile handlers read.
 * The back key needs two presses within one second and then a logout confirmation.
 */
package com.renralor.uniqueschool.activity.parent;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.NotifcationLogsActivity;
import com.renralor.uniqueschool.activity.ParentLeaveActivity;
import com.renralor.uniqueschool.activity.academic_planning.AcademicPlanning;
import com.renralor.uniqueschool.activity.new_academic_planning.NewAcademicPlannigActivity;
import com.renralor.uniqueschool.activity.news.NewsActivity;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.activity.student_activities.StudentParentActivity;
import com.renralor.uniqueschool.adapter.CustomGridViewAdapter;
import com.renralor.uniqueschool.model.ExamTitle;
import com.renralor.uniqueschool.model.NotificationLogs;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.PushResult;
import com.renralor.uniqueschool.volley.VolleyArrayListCallback;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyGetRequests;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentDashBoardActivity extends AppCompatActivity {

    /**
     * Replaced with a new list on every notification-logs response and read by
     * toggleMenuNotificationIcon to choose the bell icon; being static, it outlives this activity
     * instance.
     */
    public static List<NotificationLogs> notificationLogsList = new ArrayList<>();
    GridView androidGridView;
    Menu menu;
    ImageView ivStudentImage;

    TextView tvName, tvStd, tvRollNo, tvDob;
    Button btnOK;
    Context context;
    MenuItem menuItem;
    /**
     * Set once showComplainPopup has shown its dialog, so the complaint popup appears at most once
     * per activity instance even though every resume re-runs the chain that checks for it.
     */
    boolean showpopup_complain = false;

    /**
     * Stays true for one second after the first back press; a second press inside that window
     * opens the logout confirmation instead of the toast.
     */
    private boolean doubleBackToExitPressedOnce = false;
    EditText first_password, new_password;


    String TAG = ParentDashBoardActivity.class.getSimpleName();
    CustomGridViewAdapter customGridViewAdapter;
    /**
     * Grid labels; the click handler switches on these exact strings, so a label changed here
     * without changing its case falls into the default branch. Index i pairs with
     * gridViewImageId[i].
     */
    String gridViewString[] = {"Attendance", "Homework", "Achievements", "TimeTable", "Notice",
            "Student Stats", "Academic Planning", "Exam Portion", "Remarks", "Activities"};


    /**
     * Icons in the same order as gridViewString; CustomGridViewAdapter receives both arrays, so
     * they must keep equal length and matching order.
     */
    int[] gridViewImageId = {R.drawable.atendence,
            R.drawable.homework,
            R.drawable.achievment,
            R.drawable.timetable,
            R.drawable.notice,
            R.drawable.student_stats,
            R.drawable.progress,
            R.drawable.exam_portion,
            R.drawable.remark,
            R.drawable.classroom};

    /**
     * Class dropdown list stored by getArrayList's callback.
     */
    ArrayList<String> list;

    /**
     * Filled by parseJsonData from the student record and sent as extras by the tile handler;
     * static, so every instance sees the values from the most recent response.
     */
    public static String imageUrl, studentName, studentId, rollNo, classId, dob, className;
    SessionManager sessionManager;
    /**
     * subjectList is built in getSubjectDropDownVolley, examList in getExam and stdList in
     * getClassArrayListForDialogBox; each stays null until its response arrives.
     */
    public static CharSequence[] subjectList, examList, stdList;
    /**
     * Only stdArrayList starts as an empty list; listOfSubjects is null until the subject response
     * assigns it.
     */
    public static List<String> listOfSubjects, stdArrayList = new ArrayList<>();
    SimpleDateFormat sdf;
    ProgressDialog progressDialog;
    /**
     * Set by getClassTeacherId to the teacher_id of the last element in its response array.
     */
    public static String classTeacherID;
    /**
     * Cleared and refilled on each principal-id response.
     */
    public static List<String> principalId = new ArrayList<>();
    /**
     * Class name to subject-group value, filled by getClassNameId and looked up in parseJsonData.
     */
    public static HashMap<String, String> ClassId = new HashMap<>();
    String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_gridview);
        // Assigned before initToolBar because initToolBar builds the SessionManager from it, and
        // registerDeviceToken and the later student request read that session.
        context = this;
        initToolBar();
        initializeViews();
        // The map must be filled before the first student response, which arrives after onResume,
        // because parseJsonData looks the class name up in it.
        getClassNameId();
        getPrincipalId();



        getArrayList();
        // Day-month-year formatter for notification dates; it is created here, before onResume
        // starts the request chain that uses it.
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        getClassArrayListForDialogBox();
        getExam();
        registerDeviceToken();


        customGridViewAdapter = new CustomGridViewAdapter(ParentDashBoardActivity.this, gridViewString, gridViewImageId);
        androidGridView = findViewById(R.id.grid_view_image_text);

        androidGridView.setAdapter(customGridViewAdapter);

        androidGridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {

                // Connectivity is checked before any tile opens; offline taps only show the
                // no-internet toast.
                if (Utils.isConnectedToInternet(view.getContext())) {
                    // The label at the tapped position, not the position itself, selects the
                    // target screen.
                    switch (gridViewString[position]) {
                        case "Attendance":

                            Intent intent = new Intent(getApplicationContext(), ParentAttendanceActivity.class);
                            intent.putExtra("roll_no", rollNo);
                            intent.putExtra("class_id", classId);
                            intent.putExtra("class_name", className);
                            intent.putExtra("student_id", studentId);
                            startActivity(intent);
                            break;
                        case "Homework":
                            Intent homeworkIntent = new Intent(getApplicationContext(), ParentNewHomeWorkActivity.class);
                            homeworkIntent.putExtra("roll_no", rollNo);
                            homeworkIntent.putExtra("class_id", classId);
                            homeworkIntent.putExtra("class_name", className);
                            homeworkIntent.putExtra("student_id", studentId);
                            // Carries whatever the latest subject response left in subjectList; if
                            // that response has not arrived yet, the extra is null.
                            homeworkIntent.putExtra("subject_list", subjectList);
                            homeworkIntent.putExtra("activity", "ParentDashBoardActivity");

                            startActivity(homeworkIntent);


                            break;
                        case "Achievements":
                            goToActivity(context, NewsActivity.class);
                            break;
                        case "TimeTable":
                            goToActivity(context, ParentTimeTableActivity.class);

                            break;

                        case "Notice":
                            goToActivity(context, ParentViewNoticeActivity.class);
                            break;

                        case "Student Stats":

                            Intent statsIntent = new Intent(getApplicationContext(), StudentStatsActivity.class);
                            statsIntent.putExtra("roll_no", rollNo);
                            statsIntent.putExtra("class_id", classId);
                            statsIntent.putExtra("class_name", className);
                            statsIntent.putExtra("student_id", studentId);
                            statsIntent.putExtra("gender",gender);

                            statsIntent.putExtra("activity", "ParentDashBoardActivity");
                            startActivity(statsIntent);

                            break;

                        case "Exam Portion":
                            Intent examPortionIntent = new Intent(getApplicationContext(), ParentExamPortionActivity.class);
                            examPortionIntent.putExtra("roll_no", rollNo);
                            examPortionIntent.putExtra("class_id", classId);
                            examPortionIntent.putExtra("class_name", className);
                            examPortionIntent.putExtra("activity", "ParentDashBoardActivity");
                            startActivity(examPortionIntent);

                            break;

                        case "Academic Planning":
                            Intent planningIntent = new Intent(getApplicationContext(), NewAcademicPlannigActivity.class);
                            // Academic planning receives only the class name, not roll number or
                            // ids.
                            planningIntent.putExtra("class_name", className);
                            startActivity(planningIntent);
                            break;

                        case "Remarks":
                            Intent remarksIntent = new Intent(getApplicationContext(), ParentRemarkActivity.class);
                            remarksIntent.putExtra("roll_no", rollNo);
                            remarksIntent.putExtra("class_id", classId);
                            remarksIntent.putExtra("class_name", className);
                            remarksIntent.putExtra("student_id", studentId);

                            startActivity(remarksIntent);
                            break;

                        case "Activities":
                            Intent activitiesIntent = new Intent(getApplicationContext(), StudentParentActivity.class);
                            activitiesIntent.putExtra("roll_no", rollNo);
                            activitiesIntent.putExtra("class_id", classId);

                            startActivity(activitiesIntent);
                            break;
                        // Reached only when a label has no matching case; each of the ten current
                        // labels matches one.
                        default:
                            Toast.makeText(context, "By default Dashboard", Toast.LENGTH_LONG).show();
                            break;
                    }
                } else {
                    Utils.showToast(context, getString(R.string.no_internet_msg));
                }
            }
        });


    }

    /**
     * Posts class_id to a server script and reads teacher_id from each element of the returned
     * JSON array; every element overwrites classTeacherID, so the last one wins, and an empty
     * array leaves the previous value. It is called only after parseJsonData, so classId is
     * already set. Network errors produce no message; JSON errors show a toast.
     */
    private void getClassTeacherId() {

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://school-api.example/MA/getClassTeacherId.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                classTeacherID = jsonobject.get("teacher_id").toString();
                            }


                        } catch (JSONException e) {
                            Utils.showToast(context, e.getMessage());
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError) {
                            //Time out error
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("class_id", classId);
                return params;
            }
        };

        // Creates a new Volley queue for this one request instead of using the shared
        // VolleySingleton queue, so the request is not tagged with TAG.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(postRequest);

    }

    /**
     * The context argument is used only to build the Intent; the activity itself starts it.
     */
    public void goToActivity(Context context, Class dest) {
        Intent newIntent = new Intent(context, dest);
        startActivity(newIntent);
    }


    /**
     * Head of the chain that runs on every resume. Only the first element of the returned array is
     * used, and an empty array changes nothing. parseJsonData must run first because
     * setStudentInfo, displayComplainPopup, hitNotificationLogsApi and getClassTeacherId all read
     * the fields it sets. Any exception in the chain is logged, and the steps after it are
     * skipped.
     */
    public void hitStudentInfoApi() {
        StringRequest stringRequest = VolleyPostRequests.getStudentDetailsApi(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        parseJsonData(jsonObject);
                        setStudentInfo();
                        displayComplainPopup();
                        hitNotificationLogsApi();
                        getClassTeacherId();
                    }
                } catch (Exception e) {
                    Log.e("volley Error", e.getMessage());
                }
            }
        }, sessionManager.getUid());
        // Queued on the shared singleton queue under TAG, with the session uid as the student key.
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }


    /**
     * Registers this device's push token with the server together with the session user name, user
     * type and uid; the email argument is always an empty string.
     */
    public void registerDeviceToken() {
        // The default Firebase app is initialised before FirebaseInstanceId.getInstance() so the
        // token call has an app to work with.
        FirebaseApp.initializeApp(this);
        String firebaseToken = FirebaseInstanceId.getInstance().getToken();
        String userName = sessionManager.getFromSessionManager("NAME");
        String userEmail = "";
        String userType = sessionManager.getFromSessionManager("USER_TYPE");
        String uid = sessionManager.getUid();

        PushResult.sendTokenToServer(context, uid, userName, userEmail, userType, firebaseToken);
    }


    /**
     * getString throws on the first missing key, and the catch only prints it. Fields read before
     * that key keep their new values, later ones keep their previous values, and the subject
     * request is not sent. hitStudentInfoApi still goes on to setStudentInfo afterwards.
     */
    public void parseJsonData(JSONObject jsonObject) {
        try {


            imageUrl = jsonObject.getString("image");
            studentId = jsonObject.getString("id");

            studentName = jsonObject.getString("firstname") +
                    " " + jsonObject.getString("lastname");

            rollNo = jsonObject.getString("roll_no");
            className = jsonObject.getString("class_name");
            classId = jsonObject.getString("class_id");
            dob = jsonObject.getString("dob");
            gender = jsonObject.getString("gender");

            // The class name goes through ClassId; for example "12th Science" gives "1" as the
            // groupId. A name missing from the map passes null.
            getSubjectDropDownVolley(ClassId.get(className ));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Also creates sessionManager, so it must run after context is assigned and before anything
     * reads the session.
     */
    public void initToolBar() {
        sessionManager = new SessionManager(context);
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        // Enable the Up button
        ab.setDisplayHomeAsUpEnabled(true);
        // The launcher mipmap replaces the default up arrow as the home indicator.
        ab.setHomeAsUpIndicator(R.mipmap.ic_main_launcher);
        ab.setTitle("Unique School");
    }

    public void initializeViews() {
        tvName = findViewById(R.id.tv_name);
        tvStd = findViewById(R.id.tv_std);
        tvRollNo = findViewById(R.id.tv_roll_no);
        tvDob = findViewById(R.id.tv_dob);
        ivStudentImage = findViewById(R.id.iv_image);
    }


    /**
     * Each label is bold HTML followed by the parsed value and converted with Utils.fromHtml.
     */
    public void setStudentInfo() {

        tvName.setText(Utils.fromHtml("<b>Name:</b> " + studentName));
        tvStd.setText(Utils.fromHtml("<b>Std:</b> " + className));
        tvRollNo.setText(Utils.fromHtml("<b>Roll No.:</b> " + rollNo));
        tvDob.setText(Utils.fromHtml("<b>DOB:</b> " + dob));
        // Only an empty string counts as no photo. Otherwise the fallback drawable depends on
        // gender: "M" in any case gives the student icon, and any other value gives the female
        // icon.
        if(!"".equals(imageUrl)){
        Picasso.with(this).load(imageUrl)
                .placeholder(R.drawable.icon_student)
                .into(ivStudentImage);
        }
        else {
            if (gender.equalsIgnoreCase("M")){
            Picasso.with(this).load(R.drawable.icon_student)
                    .placeholder(R.drawable.icon_student)
                    .into(ivStudentImage);
            }
            else {
                Picasso.with(this).load(R.drawable.female)
                        .placeholder(R.drawable.female)
                        .into(ivStudentImage);
            }
        }

    }


    /**
     * setDisplayOptions with a single flag replaces all display options with title-only; the next
     * two calls switch the up button and home button back on.
     */
    public void testingToolbar() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));
    }


    /**
     * Sets the toolbar as action bar with up and home buttons enabled, but keeps the default title
     * and indicator.
     */
    public void initToolBarWithHomeButton() {
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_home_parent, menu);
        // menuItem stays null until the menu is inflated, so toggleMenuNotificationIcon does
        // nothing for any response that arrives earlier.
        menuItem = menu.findItem(R.id.action_notification_logs);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Requests the logs for classId and rollNo. Each response starts a new list before parsing. On
     * a JSONException the list keeps the entries parsed before the failure, and the icon is not
     * updated.
     */
    public void hitNotificationLogsApi() {

        StringRequest stringRequest = VolleyPostRequests.getNotificationLogsVolley(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                notificationLogsList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String teacherName = jsonObject.getString("name");
                        String notificationHeading = jsonObject.getString("title");
                        String notificationMessage = jsonObject.getString("message");

                        // Date.valueOf reads year-month-day text, and sdf writes it back as
                        // day-month-year joined by dashes.
                        String date = sdf.format(Date.valueOf(jsonObject.getString("date")));

                        NotificationLogs notificationLogs = new NotificationLogs(teacherName,
                                notificationHeading, notificationMessage, date);
                        notificationLogsList.add(notificationLogs);
                    }
                    toggleMenuNotificationIcon();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, classId, rollNo);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);

    }

    /**
     * Shows the alert bell when at least one log entry exists and the normal bell when there are
     * none.
     */
    public void toggleMenuNotificationIcon() {
        if (menuItem != null) {
            if (notificationLogsList.size() > 0) {
                menuItem.setIcon(R.drawable.ic_notifications_alert);

            } else {
                menuItem.setIcon(R.drawable.ic_notifications_normal);
            }
        }

    }

    /**
     * Handled items also fall through to super, and its return value is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_leave:
                goToActivity(context, ParentLeaveActivity.class);

                break;
            case R.id.action_notification_logs:
                goToActivity(context, NotifcationLogsActivity.class);

                break;
            case R.id.action_complain:
                goToActivity(context, ParentComplainActivity.class);
                break;
            case R.id.action_syllabus:
                goToActivity(context, ParentSyllabusActivity.class);
                break;
            case R.id.action_academic_planning:
                goToActivity(context, AcademicPlanning.class);
                break;
            case R.id.action_change_password:
                changePasswordDialogBox();
                break;
            case R.id.action_logout:
                // Clears the session, then finish closes the dashboard.
                sessionManager.logoutUser();
                finish();
                break;
            default:
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the class dropdown and stores it in the instance field list.
     */
    public void getArrayList() {

        StringRequest stringRequest = VolleyGetRequests.getClassDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List list) {
                // Hides a progress indicator managed through Utils before storing the list.
                Utils.dismissProgress();
                ParentDashBoardActivity.this.list = (ArrayList) list;
            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * Sends the same class dropdown request again, this time converting the result into the static
     * stdList array and stdArrayList list.
     */
    public void getClassArrayListForDialogBox() {

        StringRequest stringRequest = VolleyGetRequests.getClassDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List list) {
                // toArray given a CharSequence array of exactly the list's size fills and returns
                // that array, so the cast matches its runtime type.
                stdList = (CharSequence[]) list.toArray(new CharSequence[list.size()]);
                stdArrayList = list;
            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * Gson maps the response's JSON array onto ExamTitle[], and Arrays.asList wraps it as a
     * fixed-size list.
     */
    public void getExamDropdown() {

        StringRequest stringRequest = VolleyPostRequests.examDropdown(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                Gson gson = new GsonBuilder().create();
                List<ExamTitle> examTitles = Arrays.asList(gson.fromJson(response, ExamTitle[].class));
            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * groupId comes from the ClassId lookup in parseJsonData; the response replaces both the list
     * and the array form used for the Homework extra.
     */
    public void getSubjectDropDownVolley(final String groupId) {

        StringRequest stringRequest = VolleyGetRequests.getSubjectDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List list) {
                listOfSubjects = list;
                subjectList = listOfSubjects.toArray(new CharSequence[listOfSubjects.size()]);
            }
        }, groupId);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * Fetches exam names into the static examList array.
     */
    public void getExam() {

        StringRequest stringRequest = VolleyGetRequests.getExam(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List list) {
                examList = (CharSequence[]) list.toArray(new CharSequence[list.size()]);
            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }


    /**
     * The back key goes through the two-press logic instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        onDoubleBackPressed();
    }

    public void onDoubleBackPressed() {
        // Check if user triggered a back navigation 2 times
        if (doubleBackToExitPressedOnce) {
            Log.i("Double clicekd", "double click");
            // Confirmation dialog: Yes logs out and finishes the activity, while No only closes
            // the dialog.
            new AlertDialog.Builder(this).setIcon(R.drawable.ic_unique_school).setTitle("Unique school").setMessage("Are you sure want to logout").setPositiveButton("Yes", new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    sessionManager.logoutUser();
                                    finish();
                                }

                            }
            ).setNegativeButton("No", null).show();
            return;
        } else {
            // Set to true the variable which controls the Toast
            // confirming you want to exit the app
            doubleBackToExitPressedOnce = true;
        }
        // When there is no application context, the method returns after setting the flag, without
        // the toast or the reset timer.
        if (getApplicationContext() == null) {
            return;
        } else {
            Toast.makeText(this,
                    //we use the actual activity here instead of context
                    "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // delay doing the following action

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 1000);
        }
    }

    /**
     * Every resume, including the first one after onCreate and each return from a tile screen,
     * fetches the student record again and repeats the whole chain.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hitStudentInfoApi();
    }

    // Maps each class name to the id used for its subject dropdown
    private void getClassNameId(){
        // Several names share a value, for example "UKG A" and "UKG B" both map to "3", so they
        // get the same subject list. Keys must match the server's class_name exactly, including
        // case and spacing.
        ClassId.put("LKG","4");
        ClassId.put("UKG A","3");
        ClassId.put("UKG B","3");
        ClassId.put("NURSERY","4");
        ClassId.put("1st A","0");
        ClassId.put("1st B","0");
        ClassId.put("1st C","0");
        ClassId.put("2nd A","0");
        ClassId.put("2nd B","0");
        ClassId.put("2nd C","0");
        ClassId.put("3rd A","0");
        ClassId.put("3rd B","0");
        ClassId.put("3rd C","0");
        ClassId.put("4th A","0");
        ClassId.put("4th B","0");
        ClassId.put("5th A","0");
        ClassId.put("5th B","0");
        ClassId.put("6th A","0");
        ClassId.put("6th B","0");
        ClassId.put("6th C","0");
        ClassId.put("7th A","0");
        ClassId.put("7th B","0");
        ClassId.put("8th A","0");
        ClassId.put("8th B","0");
        ClassId.put("9th A","0");
        ClassId.put("9th B","0");
        ClassId.put("10th A","0");
        ClassId.put("10th B","0");
        ClassId.put("11th Commerce","2");
        ClassId.put("12th Commerce","2");
        ClassId.put("11th Science","1");
        ClassId.put("12th Science","1");
    }

    /**
     * GETs the principal ids. The static list is cleared before it is refilled, so repeated
     * responses do not add duplicates. JSON errors show a toast.
     */
    private void getPrincipalId() {

        StringRequest postRequest = new StringRequest(Request.Method.GET, "https://school-api.example/MA/getPrincipalId.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if(principalId.size()>0){
                                principalId.clear();
                            }
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                principalId.add(jsonobject.get("id").toString());
                            }
                        } catch (JSONException e) {
                            Utils.showToast(context, e.getMessage());
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError) {
                            //Time out error
                        }
                    }
                }
        ) {
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(postRequest);
    }

    /**
     * Posts class_id and roll_no; the popup opens when the response text contains "Present"
     * anywhere in it.
     */
    public void displayComplainPopup() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://school-api.example/MA/complain_popup.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            if (response.contains("Present")) {
                                showComplainPopup();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError) {
                            //Time out error
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("class_id", classId);
                params.put("roll_no", rollNo);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(postRequest);
    }


    /**
     * Builds a cancelable dialog from a custom layout; its button closes the dialog and opens the
     * notification logs screen. The flag is set after show, so later calls do nothing.
     */
    private void showComplainPopup() {
        if (!showpopup_complain) {
            LayoutInflater inflater = getLayoutInflater();
            // Inflated with no parent because the dialog becomes its container.
            View singlerow = inflater.inflate(R.layout.show_coplain_popup, null);
            Button btnShowNotification = singlerow.findViewById(R.id.btnShowNotification);
            android.app.AlertDialog.Builder altDial = new android.app.AlertDialog.Builder(context);
            altDial.setView(singlerow);
            final android.app.AlertDialog alertDialog=altDial.create();
            alertDialog.setCancelable(true);
            alertDialog.show();
            btnShowNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    goToActivity(context, NotifcationLogsActivity.class);
                }
            });
            showpopup_complain=true;
        }
    }


    /**
     * Password-change dialog: OK validates, shows a progress dialog, sends the request and closes.
     * The cancel icon only closes.
     */
    public void changePasswordDialogBox() {
        final Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView; Android rejects feature
        // requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.change_password);
        // Kept in fields so validation and passwordChanger's getParams can read the inputs after
        // this method returns.
        first_password = dialog.findViewById(R.id.first_password);
        new_password = dialog.findViewById(R.id.new_password);
        btnOK = dialog.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validation()) {
                    // The progress dialog is shown before the request is queued so that both the
                    // success and error listeners can dismiss it.
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setTitle("Sending request");
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    passwordChanger();

                    dialog.dismiss();
                }
            }
        });

        ImageView ivCancel = dialog.findViewById(R.id.ivCancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });


        // Not cancelable, so the back key and outside taps do nothing; only the cancel icon or a
        // valid OK closes the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The current password is checked against the one stored in the session through
     * Utils.matchesPassword, then the new password must be non-empty; no other rule applies to the
     * new password.
     */
    public boolean validation() {
        if (!Utils.matchesPassword(sessionManager.getFromSessionManager("password"), first_password.getText().toString())) {
            first_password.setError("Please enter correct password");
            return false;
        }
        if (TextUtils.isEmpty(new_password.getText().toString())) {
            new_password.setError("Enter password");
            new_password.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Posts the session email, the session uid as student_id and the new password. The progress
     * dialog is dismissed in both outcomes, and the result shows either a confirmation dialog or a
     * toast.
     */
    private void passwordChanger() {

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://school-api.example/MA/change_password_parent.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Log.e("repsonse", response.trim());
                            progressDialog.dismiss();
                            // Any response text containing "success" counts as success; anything
                            // else shows the generic failure toast.
                            if (response.contains("success")) {
                                passwordChangedDialogBox();

                            } else {
                                Utils.showToast(context, "Something went wrong!");
                            }
                        } catch (Exception ex) {
                            Log.e("volley Error", ex.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Utils.showToast(context, "Something went wrong!");
                        if (error instanceof TimeoutError) {
                            //Time out error
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // getParams runs when Volley builds the request body, after the dialog is closed;
                // new_password still refers to the EditText, so its text can still be read.
                params.put("email_id", sessionManager.getFromSessionManager("EMAIL"));
                params.put("student_id", sessionManager.getUid());
                params.put("new_password", new_password.getText().toString());
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(postRequest);


    }

    /**
     * Confirmation dialog with the change_message string and an ok button that only closes it.
     */
    public void passwordChangedDialogBox() {

        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(context);
        alertDialog.setMessage(R.string.change_message);
        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        alertDialog.create().show();
    }

}
