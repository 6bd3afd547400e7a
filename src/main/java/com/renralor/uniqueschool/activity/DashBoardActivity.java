/*
 * Serves as a teacher's home screen. onCreate sets up the toolbar and header views, fills the
 * header from the stored session, and then queues a set of Volley requests. As each response
 * arrives, its callback fills public static lookup arrays for class lists, subjects, exams and
 * results. A twelve-tile grid opens one feature screen per tile after an internet check, and the
 * options menu opens further screens, logs out or opens a change-password dialog. The session
 * manager supplies the teacher id, class name and credentials, and pressing back twice within one
 * second leads to a logout confirmation.
 */
package com.renralor.uniqueschool.activity;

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
import com.renralor.uniqueschool.activity.academic_planning.AcademicPlanning;
import com.renralor.uniqueschool.activity.academic_planning.ExamPortionActivity;
import com.renralor.uniqueschool.activity.attendance.AttendanceActivity;
import com.renralor.uniqueschool.activity.follow_up.FollowUpActivity;
import com.renralor.uniqueschool.activity.homework.HWActivity;
import com.renralor.uniqueschool.activity.leave.LeaveActivity;
import com.renralor.uniqueschool.activity.menu_complain.ComplainActivity;
import com.renralor.uniqueschool.activity.new_academic_planning.NewAcademicPlannigActivity;
import com.renralor.uniqueschool.activity.news.NewsActivity;
import com.renralor.uniqueschool.activity.notice.ViewNoticeActivity;
import com.renralor.uniqueschool.activity.parent.RemarkActivity;
import com.renralor.uniqueschool.activity.result.AddResultActivity;
import com.renralor.uniqueschool.activity.stats.StatsActivity;
import com.renralor.uniqueschool.activity.student_activities.StudentActivity;
import com.renralor.uniqueschool.activity.syllabus.SyllabusActivity;
import com.renralor.uniqueschool.activity.test.MarksHistoryActivity;
import com.renralor.uniqueschool.activity.timetable.TimeTableActivity;
import com.renralor.uniqueschool.adapter.CustomGridViewAdapter;
import com.renralor.uniqueschool.model.ExamTitle;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.PushResult;
import com.renralor.uniqueschool.volley.VolleyArrayListCallback;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyGetRequests;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields below belong to the process rather than to this instance, so every time a
 * dashboard is created its onCreate queues the requests again and overwrites them.
 */
public class DashBoardActivity extends AppCompatActivity {
    /**
     * Maps class name to group id and is filled by getClassNameId; getSubjectList looks up the
     * teacher's class here, so the map must be filled before that call.
     */
    public  static HashMap<String, String> ClassId = new HashMap<String, String>();

    /**
     * Holds entries of the form id|class_name built by getClassWithId; it is null from the start
     * of that call until its response parses.
     */
    public static ArrayList<String> stdId;

    /**
     * Holds sub-class names from getSubClassArrayListForDialogBox as an array; it is null until
     * that response arrives.
     */
    public static CharSequence[] substdList;
    GridView androidGridView;
    CustomGridViewAdapter customGridViewAdapter;
    String TAG = DashBoardActivity.class.getSimpleName();
    Context context;
    TextView tvName;
    TextView tvStd;
    TextView tvRollNo;
    TextView tvDob;
    ImageView ivStudentImage;
    SessionManager sessionManager;

    /**
     * These static arrays are filled asynchronously by the request callbacks below and stay null
     * until their response arrives, so anything reading them must expect null; CharSequence[] is
     * the type AlertDialog item lists accept.
     */
    public static CharSequence[] stdList;

    /**
     * Holds the same id|class_name strings as stdId, copied into an array once every element has
     * parsed.
     */
    public static CharSequence[] stdListId;

    public static CharSequence[] resultList;

    public static CharSequence[] subjectList;
    public static CharSequence[] examList;
    /**
     * listOfSubjects and subjectList hold the same subject names, one as a list and one as an
     * array.
     */
    public static List<String> listOfSubjects;
    /**
     * These lists start empty rather than null, and a callback replaces each one wholesale with
     * the list it receives instead of appending to it.
     */
    public static List<String> stdArrayList = new ArrayList<>();
    public  static List<String> SubstdArrayList = new ArrayList<>();
    /**
     * setTeacherInfo falls back to a gender-based drawable when this URL is null or empty.
     */
    public  static String imageUrl;
    ProgressDialog progressDialog;
    EditText first_password;
    EditText new_password;
    Button btnOK;
    String gender;
    /**
     * Copied from the session uid in onCreate and passed to the teacher-scoped requests.
     */
    public static String teacherId;
    ArrayList<String> list;

    /**
     * Order matters here: views must be found before setTeacherInfo writes to them, context must
     * be set before the SessionManager is built from it, and teacherId must be read before the
     * requests that take it are queued. All the requests are asynchronous, so the grid can be
     * tapped before any of them has answered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridview);
        initToolBar();
        initializeViews();
        context = this;
        sessionManager = new SessionManager(context);
        teacherId = sessionManager.getUid();
        setTeacherInfo();

        // Fills ClassId synchronously, before getSubjectList reads it further down.
        getClassNameId();
        registerDeviceToken();
        getArrayList();
        getClassWithId();
        getPrincipalId();
        getClassArrayListForDialogBox();
        getSubClassArrayListForDialogBox();
        getResultArrayListForDialogBox();
        getExam();
        getSubjectList();
        // DashBoard GridView
        customGridViewAdapter = new CustomGridViewAdapter(this, gridViewString, gridViewImageId);
        // The adapter built just above reads gridViewString and gridViewImageId, which as field
        // initializers are already set when onCreate runs; tile position n uses entry n of both
        // arrays.
        androidGridView = findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(customGridViewAdapter);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Each tile checks connectivity first; with no connection only a toast appears and
                // no screen opens.
                if(Utils.isConnectedToInternet(v.getContext())){
                    // Positions follow gridViewString order, from 0 for Attendance to 11 for
                    // Activities; a position outside 0 to 11 matches no case and nothing happens.
                    switch (position) {
                        case 0:
                            Intent intentAttendence = new Intent(getApplicationContext(), AttendanceActivity.class);
                            startActivity(intentAttendence);
                            break;
                        case 1:
                            Intent intentHWActivity = new Intent(getApplicationContext(), HWActivity.class);
                            startActivity(intentHWActivity);
                            break;
                        case 2:
                            // Acchivement
                            Intent intentNews = new Intent(getApplicationContext(), NewsActivity.class);
                            startActivity(intentNews);
                            break;
                        case 3:
                            // Test
                            Intent intentTest = new Intent(getApplicationContext(), MarksHistoryActivity.class);
                            startActivity(intentTest);
                            break;
                        case 4:
                            // Timetable
                            Intent timeTableActivity = new Intent(getApplicationContext(), TimeTableActivity.class);
                            startActivity(timeTableActivity);
                            break;
                        case 5:
                            // Notice
                            Intent viewNotice = new Intent(getApplicationContext(), ViewNoticeActivity.class);
                            startActivity(viewNotice);
                            break;
                        case 6:
                            //Student Stats
                            Intent statsActivity = new Intent(getApplicationContext(), StatsActivity.class);
                            startActivity(statsActivity);
                            break;
                        case 7:
                            //Syllabus
                            Intent syllabusActivity = new Intent(getApplicationContext(), SyllabusActivity.class);
                            startActivity(syllabusActivity);
                            break;
                        case 8:
                            //Academic planning
                            Intent intent = new Intent(getApplicationContext(), NewAcademicPlannigActivity.class);
                            // Passes the teacher's class name from the session as the class_name
                            // extra; this is the only tile that sends an extra.
                            String stdName = sessionManager.getFromSessionManager("class_name");
                            intent.putExtra("class_name",stdName);
                            startActivity(intent);
                            break;
                        case 9:
                            //Exam portion activity
                            Intent intentExamPortion = new Intent(getApplicationContext(), ExamPortionActivity.class);
                            startActivity(intentExamPortion);
                            break;
                        case 10:
                            //Remarks Activity
                            startActivity(new Intent(getApplicationContext(), RemarkActivity.class));
                            break;
                        case 11:
                            //student Activities
                            startActivity(new Intent(getApplicationContext(), StudentActivity.class));
                            break;
                    }
                }else {
                    Utils.showToast(context,getString(R.string.no_internet_msg));
                }
            }
        });
    }

    /**
     * Shows the teacher's details and photo
     */
    private void setTeacherInfo() {
        tvName.setText(sessionManager.getFromSessionManager("NAME"));
        tvStd.setText("Class Teacher : "+sessionManager.getFromSessionManager("class_name"));
        tvRollNo.setText("Class Assigned : "+sessionManager.getFromSessionManager("edu_qualification"));
        gender = sessionManager.getFromSessionManager("gender");
        // Because the equals call on the literal comes first, a null imageUrl gives false there
        // without throwing and then fails the null test, so both a null and an empty URL lead to
        // the local drawables.
        if(!"".equals(imageUrl) && imageUrl!=null){
            Picasso.with(this).load(imageUrl).placeholder(R.drawable.icon_student).into(ivStudentImage);
        }else{
            // A gender of M or m picks the male drawable; every other stored value picks the
            // female one.
            if(gender.equalsIgnoreCase("M")){
                Picasso.with(this).load(R.drawable.teacher_male).placeholder(R.drawable.teacher_male).into(ivStudentImage);
            }else{
                Picasso.with(this).load(R.drawable.teacher_female).placeholder(R.drawable.teacher_female).into(ivStudentImage);
            }
        }
    }

    /**
     * Must run before setTeacherInfo, which writes into these views.
     */
    public void initializeViews() {
        tvName = findViewById(R.id.tv_name);
        tvStd = findViewById(R.id.tv_std);
        tvRollNo= findViewById(R.id.tv_roll_no);
        tvDob = findViewById(R.id.tv_dob);
        ivStudentImage = findViewById(R.id.iv_image);
    }

    /**
     * The twelve tile labels; their order must match gridViewImageId and the switch in the grid
     * click listener, or a tile will show one feature and open another.
     */
    String[] gridViewString = {
            "Attendance", "Home work", "Achievements", "Test",
            "TimeTable", "Notice", "Student Stats",
            "Syllabus","Academic Planning", "Exam portion","Remarks","Activities"
    };

    /**
     * Icons parallel to gridViewString, one per tile at the same index.
     */
    int[] gridViewImageId = {
            R.drawable.atendence, R.drawable.homework, R.drawable.achievment, R.drawable.test,
            R.drawable.timetable, R.drawable.notice, R.drawable.student_stats,
            R.drawable.syllabus,R.drawable.progress, R.drawable.exam_portion,R.drawable.remark,R.drawable.classroom
    };


    /**
     * Sends a GET through a request queue created for this call; the response is parsed as a JSON
     * array and each element is read as an object, while a parse failure shows the exception
     * message as a toast.
     */
    private void getPrincipalId() {

        String url = "https://school-api.example/MA/getPrincipalId.php";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray students = new JSONArray(response);
                            for (int  i = 0; i < students.length(); i++) {
                                students.getJSONObject(i);
                            }
                        } catch (JSONException e) {
                            Utils.showToast(context,e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof TimeoutError) {

                }
            }
        }) {
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    // Maps each class name to its group id
    public void getClassNameId() {
        // Several names share an id, for example LKG and NURSERY both give 4 and 11th Science
        // gives 1; a class name not listed here makes ClassId.get return null in getSubjectList.
        ClassId.put("LKG", "4");
        ClassId.put("UKG A", "3");
        ClassId.put("UKG B", "3");
        ClassId.put("NURSERY", "4");
        ClassId.put("1st A", "0");
        ClassId.put("1st B", "0");
        ClassId.put("1st C", "0");
        ClassId.put("2nd A", "0");
        ClassId.put("2nd B", "0");
        ClassId.put("2nd C", "0");
        ClassId.put("3rd A", "0");
        ClassId.put("3rd B", "0");
        ClassId.put("3rd C", "0");
        ClassId.put("4th A", "0");
        ClassId.put("4th B", "0");
        ClassId.put("5th A", "0");
        ClassId.put("5th B", "0");
        ClassId.put("6th A", "0");
        ClassId.put("6th B", "0");
        ClassId.put("6th C", "0");
        ClassId.put("7th A", "0");
        ClassId.put("7th B", "0");
        ClassId.put("8th A", "0");
        ClassId.put("8th B", "0");
        ClassId.put("9th A", "0");
        ClassId.put("9th B", "0");
        ClassId.put("10th A", "0");
        ClassId.put("10th B", "0");
        ClassId.put("11th Commerce", "2");
        ClassId.put("12th Commerce", "2");
        ClassId.put("11th Science", "1");
        ClassId.put("12th Science", "1");
    }

    /**
     * Called first in onCreate; the layout's abMain toolbar becomes the action bar, with the
     * launcher icon as the up indicator and Dashboard as the title.
     */
    public void initToolBar(){
        Toolbar abMain = findViewById(R.id.abMain);
        setSupportActionBar(abMain);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.mipmap.ic_main_launcher);
        ab.setTitle("Dashboard");
    }

    /**
     * Reads the current Firebase token and sends it, together with the session's uid, name, email
     * and user type, through PushResult; context and sessionManager must already be set.
     */
    public void registerDeviceToken() {
        String name = null, email = null, type = null;

        // The default Firebase app is initialised before FirebaseInstanceId.getInstance() asks for
        // it.
        FirebaseApp.initializeApp(this);
        String token = FirebaseInstanceId.getInstance().getToken();
        name = sessionManager.getFromSessionManager("NAME");
        email = sessionManager.getFromSessionManager("EMAIL");
        type = sessionManager.getFromSessionManager("USER_TYPE");
        PushResult.sendTokenToServer(context, sessionManager.getUid(), name, email, type, token);
    }

    /**
     * Sets up the same abMain toolbar as initToolBar, but shows the app name as the title and
     * enables the home button.
     */
    public void testingToolbar(){
        Toolbar mToolbar = findViewById(R.id.abMain);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));
    }

    /**
     * This variant only enables the up and home buttons, leaving the title and indicator as they
     * are.
     */
    public void initToolBarWithHomeButton(){

        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case acts and then breaks to the super call, whose result is returned for every
        // item.
        switch (item.getItemId()) {
            case R.id.action_follow_up:
                startActivity(new Intent(this, FollowUpActivity.class));
                break;
            case R.id.action_complain:
                goToNextActivity(context,ComplainActivity.class);
                break;
            case R.id.action_change_password:
                changePasswordDialogBox();
                break;
            case R.id.action_leave:
                startActivity(new Intent(this, LeaveActivity.class));
                break;
            case R.id.action_add_result:
                startActivity(new Intent(this, AddResultActivity.class));
                break;
            case R.id.action_academic_planning:
                startActivity(new Intent(this, AcademicPlanning.class));
                break;
            case R.id.action_logout:
                sessionManager.logoutUser();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the given activity class from the given context; here it opens the complain screen.
     */
    public void goToNextActivity(Context context, Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        startActivity(intent);
    }

    /**
     * Fetches the general class dropdown into the instance field list and, when the response
     * arrives, dismisses the progress indicator held by Utils.
     */
    public void getArrayList(){
        StringRequest stringRequest = VolleyGetRequests.getClassDropdown(context,
                new VolleyArrayListCallback() {
                    @Override
                    public void onSuccessResponse(List result) {
                        Utils.dismissProgress();
                        // The callback hands over a raw List, so this cast relies on the request
                        // producing an ArrayList of strings.
                        list = (ArrayList<String>)result;
                    }
                });
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * Fetches the teacher-scoped class list and stores it both as stdList for dialog items and as
     * stdArrayList; the callback runs only on response, so both keep their old values until then.
     */
    public void getClassArrayListForDialogBox(){
        StringRequest stringRequest = VolleyGetRequests.getTeacherClassDropdown(context,
                new VolleyArrayListCallback() {
                    @Override
                    public void onSuccessResponse(List result) {
                        Log.e("firstList",result.toString());
                        stdList = (CharSequence[])result.toArray(new CharSequence[result.size()]);
                        stdArrayList = result;
                    }
                },teacherId);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * Follows the same pattern for the teacher's sub-classes, filling substdList and
     * SubstdArrayList.
     */
    public void getSubClassArrayListForDialogBox(){
        StringRequest stringRequest = VolleyGetRequests.getTeacherSubClassDropdown(context,
                new VolleyArrayListCallback() {
                    @Override
                    public void onSuccessResponse(List result) {
                        Log.e("firstList",result.toString());
                        substdList = (CharSequence[])result.toArray(new CharSequence[result.size()]);
                        SubstdArrayList = result;
                    }
                },teacherId);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * Fills resultList from the result dropdown; unlike the class lists, it keeps no List copy.
     */
    public void getResultArrayListForDialogBox(){
        StringRequest stringRequest = VolleyGetRequests.getResultDropdown(context,
                new VolleyArrayListCallback() {
                    @Override
                    public void onSuccessResponse(List result) {
                        Log.e("resultlist",result.toString());
                        resultList = (CharSequence[])result.toArray(new CharSequence[result.size()]);
                    }
                });
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * Builds id|class_name pairs for the teacher's classes; for example, an element with id 7 and
     * class_name 5th A becomes 7|5th A, so splitting on the bar recovers both parts.
     */
    public void getClassWithId() {
        // Cleared first so that, until the response is parsed, stdId is null rather than a list
        // from an earlier call.
        stdId = null;
        StringRequest stringRequest = VolleyGetRequests.getClassWithId(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    JSONArray arr = new JSONArray(response);
                    stdId = new ArrayList<>();

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        String id = obj.getString("id");
                        String stdName = obj.getString("class_name");
                        stdId.add(id+"|"+stdName);
                    }
                    // stdListId is replaced only after every element has parsed; if a
                    // JSONException occurs partway, stdId keeps the pairs read so far while
                    // stdListId keeps its previous value.
                    stdListId = stdId.toArray(new CharSequence[stdId.size()]);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },teacherId);

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * Posts the exam dropdown request and deserialises the response with Gson into ExamTitle
     * objects, one per JSON array element.
     */
    public void getExamDropdown() {
        StringRequest stringRequest =  VolleyPostRequests.examDropdown(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                Gson gsonArr = new GsonBuilder().create();
                List<ExamTitle> examTitles = Arrays.asList(gsonArr.fromJson(response, ExamTitle[].class));
            }
        });

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * The subjects of the class teacher's own class, for the exam-marks screen.
     */
    public void getSubjectList() {
        // The class id sent is the ClassId entry for the session's class_name; for example, 12th
        // Commerce sends 2, so every class in one group gets the same subject list.
        StringRequest stringRequest = VolleyGetRequests.getSubjectDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List result) {
                listOfSubjects = result;
                subjectList = (CharSequence[]) result.toArray(new CharSequence[result.size()]);
            }
        }, ClassId.get(sessionManager.getFromSessionManager("class_name")));
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * Fills examList with the exam dropdown entries; it stays null until the response arrives.
     */
    public void getExam() {
        StringRequest stringRequest = VolleyGetRequests.getExam(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List result) {
                examList = (CharSequence[])result.toArray(new CharSequence[result.size()]);
            }
        });
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * True only during the second after a first back press; the Handler below resets it.
     */
    private boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; every press goes through the two-press check.
        onDoubleBackPressed();
    }

    public void onDoubleBackPressed() {
        // On a second press inside the window, a confirmation dialog offers logout, and No just
        // closes the dialog.
        if (doubleBackToExitPressedOnce) {
            Log.i("Double clicekd","double click");
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_unique_school)
                    .setTitle("Unique school")
                    .setMessage("Are you sure want to logout")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            sessionManager.logoutUser();
                            finish();
                        }

                    })
                    .setNegativeButton("No",null)
                    .show();
            return;
        }

        // On a first press, this arms the flag, shows the hint and schedules a reset 1000 ms
        // later, so presses more than a second apart each count as a first press.
        this.doubleBackToExitPressedOnce = true;

        if (getApplicationContext() == null) {
            return;
        }

        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // new Handler() binds to the looper of the main thread that delivers back presses, so the
        // reset runs on the UI thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 1000);
    }

    /**
     * Builds a custom dialog from change_password and keeps its two fields in instance fields, so
     * validation and the request's getParams can read them later.
     */
    public  void changePasswordDialogBox(){
        final Dialog dialog = new Dialog(context);
        // requestFeature must come before setContentView, because Android rejects window features
        // requested after content has been set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.change_password);
        first_password = dialog.findViewById(R.id.first_password);
        new_password = dialog.findViewById(R.id.new_password);
        btnOK = dialog.findViewById(R.id.btnOK);

        dialog.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a valid form shows the progress dialog and sends the request; the form
                // closes at once, while the progress dialog stays up until a response or error
                // dismisses it.
                if(validation()){
                    //Show progress dialog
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

        dialog.findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // Back presses and outside touches do not close the form; only the cancel icon or a valid
        // OK does.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Checks run in order and report only the first failure: the current-password field must match
     * the stored session password according to Utils.matchesPassword, and then the new password
     * must be non-empty. Any non-empty new password passes, since there is no length or
     * confirmation check.
     */
    public boolean validation(){
        if (!Utils.matchesPassword(sessionManager.getFromSessionManager("password"), first_password.getText().toString())) {
            first_password.setError("Please enter correct password");
            return false;
        }else if(TextUtils.isEmpty(new_password.getText().toString())){
            new_password.setError("Enter password");
            new_password.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Posts email_id, uid and new_password through a queue created for this call; progressDialog
     * must already be showing, because both listeners dismiss it.
     */
    private void passwordChanger() {
        String url = "https://school-api.example/MA/change_password.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("repsonse",response.trim());
                            progressDialog.dismiss();
                            // Any response that contains the text success anywhere counts as
                            // success; every other body shows a generic toast.
                            if (response.contains("success")) {
                                passwordChangedDialogBox();
                            } else {
                                Utils.showToast(context, "Something went wrong!");
                            }
                        } catch (Exception e) {
                            Log.e("volley Error",e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Utils.showToast(context, "Something went wrong!");
                if (error instanceof TimeoutError) {

                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email_id", sessionManager.getFromSessionManager("EMAIL"));
                params.put("uid", sessionManager.getUid());
                params.put("new_password", new_password.getText().toString());
                 return params;
            }

        };
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Confirms the change with the change_message string and a single ok button that closes the
     * dialog.
     */
    public void passwordChangedDialogBox() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(R.string.change_message);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

}
