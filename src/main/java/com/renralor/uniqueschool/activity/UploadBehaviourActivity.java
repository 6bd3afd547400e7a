/*
 * Collects a behaviour report for one student and sends it to the server: a star rating, a
 * behaviour picked from a fixed list, a remark and an optional camera photo. On submit the inputs
 * are checked in order. With a photo the report goes out as a multipart POST on an AsyncTask, and
 * without one as a Volley request; either path closes the screen when the reply contains
 * "success". Class and student ids are copied from static fields of StudentStatsActivity in
 * onCreate, so that screen must have set them before this one starts. The picked list item also
 * sets tableName, which both upload paths send.
 */
package com.renralor.uniqueschool.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.fragment.BehaviourFragment;
import com.renralor.uniqueschool.utils.MultipartUtility;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class UploadBehaviourActivity extends AppCompatActivity implements View.OnClickListener {


    private static final String TAG = BehaviourFragment.class.getSimpleName();
    /**
     * Set from getImagePath() right after a photo is taken, so at that point it equals imagePath;
     * it is used only to decode the photo.
     */
    String selectedImagePath;
    Context context;
    EditText etRemark;
    EditText etBehaviour;
    Button btnSubmit;
    View view;
    /**
     * Replaced in onCreate by the value held in StudentStatsActivity; the empty default only holds
     * before that.
     */
    String classId = "";
    /**
     * Empty means no photo. onClick picks the upload path by its length, so any non-empty value
     * sends a multipart upload with this file.
     */
    String imagePath = "";
    /**
     * The file the camera is asked to write. It becomes imagePath only once a photo is taken, so a
     * cancelled camera leaves the earlier choice.
     */
    String capturePath = "";
    /**
     * Both permissions are asked for together in onCreate: the camera needs CAMERA, and the photo
     * is written under external storage in DCIM.
     */
    String[] PERMISSION_EXTERNAL_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    long totalSize = 0;
    String userId = "";
    /**
     * Text of the RatingBar value, such as "3.5". No stars gives "0.0", which validation()
     * rejects.
     */
    String rating = "";
    String remark = "";
    /**
     * IMAGE_CAPTURE tags the camera request, so onActivityResult can tell its result apart.
     */
    private static final int IMAGE_CAPTURE = 2, SELECT_IMAGE = 1;
    SessionManager sessionManager;
    /**
     * Set to WITH_IMAGE or WITHOUT_IMAGE just before each upload and sent as a form field, so it
     * must be set before either upload call.
     */
    String uploadType;
    RatingBar ratingBar;
    ImageView ivPic;
    /**
     * Shared by the AsyncTask callbacks: created and shown in onPreExecute, dismissed in
     * onPostExecute.
     */
    ProgressDialog progressDialog;
    String studentId;
    /**
     * Null until an item is picked in the behaviour dialog; it is derived from the item text and
     * sent by both upload paths.
     */
    String tableName;
    /**
     * File that saveBitmapToFileGallery writes the recompressed photo to; it is static because
     * that method is static.
     */
    private static File outPutFile = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trying_behaviour);
        // initToolBar also sets context and sessionManager, which the session read below and
        // validation() need, so it must run first.
        initToolBar();
        initializeViews();

        // The call returns at once and the user's answer arrives later, so the lines below run
        // before any permission is granted.
        ActivityCompat.requestPermissions(this, PERMISSION_EXTERNAL_STORAGE, 24);

        // Empty VM policy, so the file:// URI handed to the camera is not rejected
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Id of the logged-in user from the session, sent as teacher_id with every report.
        userId = sessionManager.getUid();
        // These statics are read only once here. A later change in StudentStatsActivity does not
        // reach classId, though hitVolleyApi reads studentId from there again.
        classId = StudentStatsActivity.classId;
        studentId = StudentStatsActivity.studentId;

        // All three clicks go through onClick: the behaviour field opens the pick list, the photo
        // view opens the camera, and the button submits.
        etBehaviour.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        ivPic.setOnClickListener(this);
    }


    public void initToolBar() {
        context = this;
        sessionManager = new SessionManager(context);
        Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Add Behaviour");
    }


    public void initializeViews() {
        etBehaviour = findViewById(R.id.etBehaviour);
        etRemark = findViewById(R.id.etRemark);

        ivPic = findViewById(R.id.ivPic);
        btnSubmit = findViewById(R.id.btnSubmit);

        ratingBar = findViewById(R.id.ratingBar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etBehaviour:
                showBehaviourAlertDialog(v, "Select Behaviour:", getResources().getStringArray(R.array.behaviour_list), etBehaviour);
                break;
            case R.id.ivPic:
                openCamera();
                break;
            case R.id.btnSubmit:
                // The inputs are read at submit time into fields. validation() checks rating, both
                // paths send rating, and hitVolleyApi sends remark, while uploadToServer reads the
                // remark view again.
                rating = String.valueOf(ratingBar.getRating());
                remark = etRemark.getText().toString();
                if (validation()) {
                    if (imagePath.length() > 0) {
                        uploadType = "WITH_IMAGE";
                        try {
                            // This only starts the AsyncTask, so network errors are reported
                            // through onPostExecute, not through this catch.
                            uploadToServer(imagePath, v.getContext());
                        } catch (Exception e) {
                            Log.e("message", e.getMessage());
                            e.printStackTrace();
                        }
                        Log.d("filePath", imagePath);
                    } else {
                        uploadType = "WITHOUT_IMAGE";
                        hitVolleyApi(v.getContext());
                    }
                }
                break;
        }
    }

    /**
     * Checks rating, then behaviour, then remark, and stops at the first failure with a toast. The
     * rating check depends on onClick having filled rating first.
     */
    protected boolean validation() {
        if (rating.equals("0.0")) {
            Toast.makeText(context, "Please enter rating", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(etBehaviour.getText().toString())) {
            Toast.makeText(context, "Please enter Behaviour", Toast.LENGTH_SHORT).show();
            etBehaviour.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etRemark.getText().toString())) {
            etRemark.requestFocus();
            Toast.makeText(context, "Please enter remark", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Shows alertNameList as a one-tap list. The chosen text fills editText, clears any error on
     * it and sets tableName.
     */
    public void showBehaviourAlertDialog(View view, String alertTitle, final String[] alertNameList,
                                         final EditText editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(alertTitle);
        builder.setItems(alertNameList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                editText.setText(alertNameList[i]);
                editText.setError(null);

                // Spaces become underscores and letters become lower case, so "Good Manners" gives
                // "good_manners". This string is sent as table_name.
                tableName = alertNameList[i].replace(" ", "_").toLowerCase();
                Log.e("this is the table ", tableName.trim());
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the photo and every report field as one multipart POST off the main thread. A progress
     * dialog stays up until the reply is handled.
     */
    public void uploadToServer(final String filepath, final Context context) {
        @SuppressLint("StaticFieldLeak") AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {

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
            protected String doInBackground(String... params) {
                String charset = "utf-8";
                try {
                    // Whatever finish() returns becomes response in onPostExecute; any exception
                    // here turns it into null instead.
                    MultipartUtility multipart = new MultipartUtility("https://school-api.example/MA/upload_and_insert_behaviour.php", charset);

                    multipart.addFilePart("uploaded_file", new File(filepath));
                    multipart.addFormField("class_id", classId);
                    multipart.addFormField("student_id", studentId);
                    multipart.addFormField("teacher_id", userId);
                    multipart.addFormField("rating", rating);
                    // The remark is read again from the view here, rather than taken from the
                    // remark field filled in onClick.
                    multipart.addFormField("remark", getInputtedValue(etRemark));
                    multipart.addFormField("upload_type", uploadType);
                    // tableName comes from the behaviour dialog; validation() only checks that the
                    // behaviour field has text.
                    multipart.addFormField("table_name", tableName);
                    return multipart.finish();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return null;
                }
            }


            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                try {
                    // The dialog is dismissed first, so it goes away whether the reply is a
                    // success or a failure.
                    progressDialog.dismiss();
                    Log.e("Toast", String.valueOf(response));
                    // null when the upload itself failed
                    if (response != null && response.contains("success")) {
                        // A success closes the screen. A failure keeps it open with the inputs
                        // intact, so the user can submit again.
                        finish();
                    } else {
                        Toast.makeText(context, "Image Upload failed", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        asyncTask.execute();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode: ", String.valueOf(requestCode));
        // Only a confirmed camera result is handled. A cancelled capture leaves imagePath as it
        // was, so the earlier photo, if any, is still sent.
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_CAPTURE) {
                // capturePath was set by setImageUri before the camera started.
                imagePath = capturePath;
                selectedImagePath = getImagePath();
                ivPic.setVisibility(View.VISIBLE);
                Log.e(TAG, "onActivityResult: camera path: " + selectedImagePath );

                BitmapFactory.Options options = new BitmapFactory.Options();
                // The preview is decoded at one eighth of each side, so a 4000x3000 photo gives a
                // 500x375 bitmap with 1/64 of the pixels.
                options.inSampleSize = 8;
                ivPic.setImageBitmap(BitmapFactory.decodeFile(selectedImagePath, options));
                // A second, full-size decode is made for saving. Recycling it later leaves the
                // separate preview bitmap on screen intact.
                Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
                Log.e("decode", String.valueOf(bitmap));
                // The boolean result is ignored; the upload still sends the file at imagePath.
                saveBitmapToFileGallery(bitmap);
            }
        }
    }


    /**
     * Sends the report without a photo through Volley. With no connection it only shows a toast
     * and sends nothing.
     */
    public void hitVolleyApi(Context context) {
        if (Utils.isConnectedToInternet(context)) {
            final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.setTitleText("Loading");
            pDialog.show();
            StringRequest uploadUsingVolley = VolleyPostRequests.insertBehaviourWithoutImage(this.context, new VolleyBack() {
                @Override
                public void onSuccessResponse(String result) {
                    // A reply containing "success" turns the progress dialog into a success alert
                    // whose confirm button closes the screen. Any other reply shows an error alert
                    // and leaves the screen open.
                    if (result.contains("success")) {
                        pDialog.setTitleText("Added!")
                                .setContentText("Behaviour added successsfully!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        finish();
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    } else {
                        pDialog.setTitleText("Oops...")
                                .setConfirmText("Something went wrong!")
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                }
            }, classId, userId, StudentStatsActivity.studentId, rating, remark, uploadType, tableName);
            // Queued under TAG in the app-wide Volley queue, with the activity as context.
            VolleySingleton.getInstance(this.context).addRequestToQueue(uploadUsingVolley, TAG);
        } else {
            Utils.showToast(context, getString(R.string.no_internet_msg));
        }
    }


    /**
     * Writes bmp as a JPEG at quality 70 into outPutFile and returns true only when the write
     * completes. A null or already recycled bitmap returns false without touching the file.
     */
    public static boolean saveBitmapToFileGallery(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return false;
        }

        boolean result = false;
        BufferedOutputStream bos;

        try {
            bos = new BufferedOutputStream(new FileOutputStream(outPutFile));
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            bos.flush();
            bos.close();
            bmp.recycle();
            result = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bmp != null)
                bmp.recycle();
        }

        return result;
    }


    /*Methods to click images using camera*/
    public void openCamera() {
        // setImageUri runs before the camera starts, so capturePath already names the target file.
        // The result comes back to onActivityResult under IMAGE_CAPTURE.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        startActivityForResult(intent, IMAGE_CAPTURE);
    }

    public Uri setImageUri() {
        // Store image in dcim
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".jpg");
        Uri imgUri = Uri.fromFile(file);
        this.capturePath = file.getAbsolutePath();
        return imgUri;
    }


    /**
     * Returns the field's current text as typed, with no trimming, so it may be empty.
     */
    public String getInputtedValue(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * Returns imagePath, which stays empty until a photo has been taken.
     */
    public String getImagePath() {
        return imagePath;
    }


}
