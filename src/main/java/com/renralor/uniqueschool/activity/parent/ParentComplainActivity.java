/*
 * Collects a parent's complaint and sends it to the server, with an optional camera photo. The
 * complaint has a recipient type picked by tapping one of three labels, plus a topic and a
 * message. Tapping a label sets the shared fields type and teacherId. Submit fills className,
 * cTopic and cMessage, validates them, then picks a sender by whether imagePath is empty. With a
 * photo, uploadToServer posts a multipart form; without one, hitVolleyApi posts through
 * VolleyPostRequests. A successful Volley post sends a push notification and shows a dialog that
 * closes the screen; a successful upload closes it directly.
 */
package com.renralor.uniqueschool.activity.parent;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.adapter.StudentListAdapter;
import com.renralor.uniqueschool.helper.AutofitRecyclerView;
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.MultipartUtility;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.utils.Validate;
import com.renralor.uniqueschool.volley.PushResult;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentComplainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int SELECT_IMAGE = 1;
    /**
     * Request code matched in onActivityResult to recognise the camera's result.
     */
    private static final int IMAGE_CAPTURE = 2;
    EditText etStd, etComplainTopic, etComplainMsg;
    Button btnSubmit;
    TextView t1, t2, t3, t4;
    Context context;
    SessionManager sessionManager;
    /**
     * Filled by onClick and read later by both senders, so a label tap and the submit tap must
     * both happen before hitVolleyApi or uploadToServer reads them.
     */
    String parentId, type, className, cTopic, cMessage, teacherId;
    StudentListAdapter studentListAdapter;
    private String TAG = "ComplainActivity";
    private ArrayList<Student> listOfStudents;
    private RadioGroup radioSelectionGroup;
    private RadioButton rbAll, rbChoose;
    /**
     * Roll numbers of the checked students, rebuilt from scratch on each childrenValidation call.
     */
    public List<String> listOfTRUE;
    AutofitRecyclerView recyclerView;
    LinearLayout llParentForm;
    String[] PERMISSION_EXTERNAL_STORAGE = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private static File outPutFile;
    /**
     * An empty imagePath means no photo; on submit its length decides between the multipart upload
     * and the plain Volley request.
     */
    String imagePath = "", selectedImagePath;
    /**
     * The file the camera is asked to write. It becomes imagePath only once a photo is taken, so a
     * cancelled camera leaves the earlier choice.
     */
    String capturePath = "";
    ImageView ivPic;
    ProgressDialog progressDialog;
    /**
     * When true, submit first requires at least one selected student before the usual field
     * checks.
     */
    boolean isParentVisible = false;
    /**
     * Holds List.toString of the selected roll numbers, e.g. rolls 3 and 7 give "[3, 7]".
     */
    String  studentIds = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_complain);
        // Must run before initializeViews, because it creates the sessionManager that
        // initializeViews reads the parent id from.
        initToolBar();
        initializeViews();
        initializeOnClickListener();
        // The request is asynchronous; onCreate carries on without waiting for the user's answer.
        ActivityCompat.requestPermissions(this, PERMISSION_EXTERNAL_STORAGE, 24);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    public void initToolBar() {
        // The application context is used for toasts, drawables and colors; dialogs use a view's
        // context instead, because a dialog needs a window.
        context = getApplicationContext();
        sessionManager = new SessionManager(context);
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        actionBar.setTitle("Complain");    //toolbar title
    }


    public void initializeViews() {
        parentId = sessionManager.getUid();
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);
        t4 = findViewById(R.id.t4);
        etComplainMsg = findViewById(R.id.et_complain_message);
        etComplainTopic = findViewById(R.id.et_complain_topic);
        btnSubmit = findViewById(R.id.btn_submit);
        ivPic = findViewById(R.id.ivPic);
    }

    public void initializeOnClickListener() {
        t1.setOnClickListener(this);
        t2.setOnClickListener(this);
        t3.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        ivPic.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final Context context = view.getContext();
        switch (view.getId()) {
            case R.id.t1:
                // Both of the first two labels route to the first principal id, so principalId
                // must hold at least one entry or get(0) throws IndexOutOfBoundsException.
                teacherId = ParentDashBoardActivity.principalId.get(0);
                changeColor(t1);
                changeColorBack(t2);
                changeColorBack(t3);
                break;
            case R.id.t2:
                teacherId = ParentDashBoardActivity.principalId.get(0);
                changeColor(t2);
                changeColorBack(t1);
                changeColorBack(t3);
                break;
            case R.id.t3:
                // Only the third label addresses the class teacher.
                teacherId = ParentDashBoardActivity.classTeacherID;
                changeColor(t3);
                changeColorBack(t1);
                changeColorBack(t2);
                break;
            case R.id.btn_submit:
                className = ParentDashBoardActivity.className;
                cTopic = etComplainTopic.getText().toString();
                cMessage = etComplainMsg.getText().toString();

                // With isParentVisible set, field validation runs only after a student is
                // selected, so its "select type" toast can appear only then.
                if (isParentVisible) {
                    if (childrenValidation(context)) {
                        if (validation()) {
                            // A non-empty path means a photo was taken, so the complaint goes out
                            // as a multipart upload with the image attached.
                            if (imagePath.length() > 0) {
                                try {
                                    // This call only starts the background task; upload failures
                                    // are reported later in onPostExecute, so this catch covers
                                    // only starting it.
                                    uploadToServer(imagePath, view.getContext());
                                } catch (Exception e) {
                                    Log.e("message", e.getMessage());
                                    e.printStackTrace();
                                }
                                Log.d("filePath", imagePath);
                            } else {
                                hitVolleyApi(context);
                            }

                        }
                    }
                } else {
                    if (validation()) {
                        if (imagePath.length() > 0) {
                            try {
                                uploadToServer(imagePath, view.getContext());
                            } catch (Exception e) {
                                Log.e("message", e.getMessage());
                                e.printStackTrace();
                            }
                            Log.d("filePath", imagePath);
                        } else {
                            hitVolleyApi(context);
                        }
                    }
                }


                break;
            // Tapping the preview image itself starts a new capture, replacing the earlier photo
            // on success.
            case R.id.ivPic: {
                openCamera();
            }
            break;
        }
    }

    /**
     * viewContext is kept for the success dialog, since the context field holds the application
     * context, which cannot host a dialog.
     */
    public void hitVolleyApi(final Context viewContext) {
        if (Utils.isConnectedToInternet(this)) {
            StringRequest request = VolleyPostRequests.sendParentComplain(context,
                    new VolleyBack() {
                        @Override
                        public void onSuccessResponse(String response) {
                            // Only a response containing "success" triggers anything; any other
                            // response leaves the screen open with no message.
                            if (response.contains("success")) {
                                Log.e("complain", response);
                                // type cannot be empty here, because validation rejected an empty
                                // type before this request was built.
                                triggerPushNotification(type);
                                sweetAlert(viewContext, "Success!", "Complain submitted successfully!");

                            }
                        }
                    }, className, teacherId, type, cTopic, parentId, cMessage);

            VolleySingleton.getInstance(context).
                    addRequestToQueue(request, TAG);
        } else {
            Utils.showToast(this, getString(R.string.no_internet_msg));
        }

    }

    //validation
    public boolean validation() {
        boolean valid = true;
        // The non-short-circuit & makes both hasText checks run even after the first one fails.
        valid = valid & Validate.hasText(etComplainMsg);
        valid = valid & Validate.hasText(etComplainTopic);

        // type stays empty until one of the recipient labels is tapped.
        if (TextUtils.isEmpty(type)) {
            Toast.makeText(context, "Plase select type", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    /**
     * Returns true only when the student list has loaded and at least one student is selected;
     * listOfStudents stays null until a loadingData response arrives.
     */
    public boolean childrenValidation(Context context) {
        boolean valid = false;
        if (listOfStudents != null) {
            listOfTRUE = new ArrayList<String>();
            for (int i = 0; i < listOfStudents.size(); i++) {
                if (listOfStudents.get(i).isSelected()) {
                    listOfTRUE.add(listOfStudents.get(i).getRoll_no());
                }
            }
            if (listOfTRUE.size() > 0) {
                // e.g. rolls 12 and 15 selected give "[12, 15]".
                studentIds = listOfTRUE.toString();
                valid = true;
            } else {
                Toast.makeText(context, "Select Roll No", Toast.LENGTH_SHORT).show();
            }
        } else {
            Utils.showToast(context, "Fill class name");
        }


        return valid;
    }

    /**
     * Reloads the class list whenever the radio choice changes, with every student preselected
     * when "all" is checked and none otherwise.
     */
    public void addListenerOnButton() {
        radioSelectionGroup.
                setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        if (rbAll.isChecked()) {
                            loadingData(className, true);
                        } else {
                            loadingData(className, false);

                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_follow_up, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void showStdDialogBox(final CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select class");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Choosing a class reveals the submit button and stores the choice in className
                // for the student-list request and the complaint.
                btnSubmit.setVisibility(View.VISIBLE);
                etStd.setText(items[which]);
                etStd.setError(null);
                className = items[which].toString();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_follow_up:
                startActivity(new Intent(this, ParentComplainHistory.class));
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void changeColorBack(TextView textView) {
        textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_stroke));
        textView.setTextColor(ContextCompat.getColor(context, R.color.black));
    }

    /**
     * type takes the label's visible text, so that text is what the server receives and what
     * triggerPushNotification matches, e.g. "Principal"; t4 echoes the choice.
     */
    public void changeColor(TextView textView) {
        t4.setText(textView.getText().toString());
        textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_no_stroke));
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        type = textView.getText().toString();

    }




    /**
     * getParams sends the activity's className field, not this parameter, so the field must
     * already hold the wanted class.
     */
    public void loadingData(String className, final boolean check) {

        StringRequest sr = new StringRequest(Request.Method.POST, "https://school-portal.example/MA/get_class_student_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // The list is replaced on every response, so earlier ticks are lost and every
                    // student starts with the check value.
                    listOfStudents = new ArrayList<Student>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Student student = new Student();
                        JSONObject obj;
                        // A missing key is caught inside the loop, so that student is still added
                        // with only the fields read before the failure.
                        try {

                            obj = jsonArray.getJSONObject(i);
                            student.setName(obj.getString("firstname"));
                            student.setRoll_no(obj.getString("roll_no"));
                            student.setMobileNo(obj.getString("mobile_no"));
                            student.setParentId(obj.getString("parent_id"));
                            student.setEmail(obj.getString("email"));
                            student.setSelected(check);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        listOfStudents.add(student);
                    }


                    // A new adapter is built per response, so the grid always shows the latest
                    // list.
                    studentListAdapter = new StudentListAdapter(getApplicationContext(), listOfStudents, ParentComplainActivity.this);
                    recyclerView.setAdapter(studentListAdapter);
                    studentListAdapter.notifyDataSetChanged();

                } catch (JSONException ex) {

                    Utils.showToast(context, ex.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("class_name", ParentComplainActivity.this.className);

                return params;
            }
        };

        //initializing volley for hitting api
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(sr);
    }


    /**
     * Confirming the dialog finishes the activity, returning to the previous screen.
     */
    public void sweetAlert(final Context context, String title, String content) {
        final SweetAlertDialog sweetAlertDialog =new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
        sweetAlertDialog
                .setTitleText(title)
                .setContentText(content)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        try {


                            finish();
                        } catch (Exception e) {
                            Log.e(TAG, "error: " + e.getMessage());
                        }
                    }
                })
                .show();

    }


    public void triggerPushNotification(String complainType) {
        // Only the "Principal" and "Cleanliness" types send a notification, and both make the same
        // call; any other label text sends nothing.
        switch (complainType) {
            case "Principal": {
                PushResult.sendPushNotificationToPrincipal(context, "Complain",
                        "Complain message", sessionManager.getUid(), "");
            }
            break;
            case "Cleanliness": {
                PushResult.sendPushNotificationToPrincipal(context, "Complain",
                        "Complain message", sessionManager.getUid(), "");
            }
            break;
        }
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // setImageUri must run before the camera starts, so capturePath names the exact file the
        // camera will write.
        Uri uri = setImageUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, IMAGE_CAPTURE);
    }

    public Uri setImageUri() {
        // Store image in dcim
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image"
                + new Date().getTime() + ".jpg");

        Uri imgUri = Uri.fromFile(file);
        this.capturePath = file.getAbsolutePath();
        return imgUri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode: ", String.valueOf(requestCode));
        // A cancelled capture skips everything below, so imagePath keeps the earlier photo or
        // stays empty.
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_CAPTURE) {
                imagePath = capturePath;
                // getImagePath returns the imagePath just copied, so selectedImagePath equals
                // capturePath here.
                selectedImagePath = getImagePath();
                ivPic.setVisibility(View.VISIBLE);
                Log.e(TAG, "onActivityResult: camera path: " + selectedImagePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 8 decodes at 1/8 width and height, e.g. 4000x3000 becomes 500x375,
                // which keeps the preview bitmap small in memory.
                options.inSampleSize = 8;
                final Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath, options);
                ivPic.setImageBitmap(bitmap);
                Log.e("decode", String.valueOf(bitmap));
                // A separate full-resolution decode is passed here, because
                // saveBitmapToFileGallery recycles the bitmap it receives and the preview must
                // stay usable.
                saveBitmapToFileGallery(BitmapFactory.decodeFile(selectedImagePath));
            }
        }
    }

    public String getImagePath() {


        return imagePath;

    }


    /**
     * Returns true only when compress, flush and close all finish without an exception; a null or
     * recycled bitmap returns false without writing anything.
     */
    public static boolean saveBitmapToFileGallery(Bitmap bitmap) {
        boolean isSuccess = false;
        if (bitmap != null && !bitmap.isRecycled()) {
            try {

                BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(outPutFile));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
                os.flush();
                os.close();
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The bitmap is recycled whether the write succeeds or fails, so the caller must
                // not use it afterwards.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }

        }

        return isSuccess;
    }




    /**
     * onPreExecute shows a blocking progress dialog on the UI thread, doInBackground sends the
     * file with the same form fields as the Volley path, and onPostExecute closes the dialog and
     * either finishes the screen or shows a failure toast.
     */
    public void uploadToServer(final String filePath, final Context context) {

        AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(context);
                progressDialog.setTitle("Uploading");
                progressDialog.setMessage("Please wait...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

            }

            @Override
            protected String doInBackground(String... strings) {
                // Stays null when any step of the request throws, which onPostExecute treats as a
                // failed upload.
                String result = null;
                try {
                    String charset = "utf-8";

                    MultipartUtility multipart = new MultipartUtility("https://school-portal.example/MA/parent_upload_and_insert_complain.php", charset);
                    multipart.addFilePart("uploaded_file", new File(filePath));
                    // These fields are read on the background thread when the task runs, so they
                    // hold the values set by the submit tap.
                    multipart.addFormField("teacher_id", teacherId);
                    multipart.addFormField("type", type);
                    multipart.addFormField("topic", cTopic);
                    multipart.addFormField("class_name", className);
                    multipart.addFormField("parent_id", parentId);
                    multipart.addFormField("message", cMessage);

                    result = multipart.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                try {
                    // The dialog is dismissed before the result is checked, so it closes on both
                    // outcomes.
                    progressDialog.dismiss();
                    Log.e("Toast", String.valueOf(s));

                    // null when the upload itself failed
                    if (s != null && s.contains("success")) {
                        finish();
                    } else {
                        Toast.makeText(context, "Image Upload failed", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Runs with no arguments, because the path and form values come from the captured filePath
        // and the activity's fields.
        asyncTask.execute();
    }
}
