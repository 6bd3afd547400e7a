/*
 * Records a behaviour entry for the student chosen in StudentStatsActivity: the teacher picks a
 * behaviour from a list, sets a rating and a remark, can take a photo, and submits. The picked
 * behaviour becomes a table name, and submit is refused until one exists. Submit then either posts
 * a multipart request with the photo through an AsyncTask that shows a progress dialog, or sends a
 * Volley request without one. The camera writes to a DCIM file whose path sits in capturePath
 * until onActivityResult copies it to imagePath, so an empty imagePath is what picks the upload
 * without an image.
 */
package com.renralor.uniqueschool.fragment;

import android.Manifest;
import android.app.Activity;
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
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.stats.StudentStatsActivity;
import com.renralor.uniqueschool.upload.AndroidMultiPartEntity;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class BehaviourFragmentSecondBackup extends Fragment implements View.OnClickListener {
    private static final String TAG = BehaviourFragmentSecondBackup.class.getSimpleName();
    /**
     * Request codes for startActivityForResult; openCamera sends IMAGE_CAPTURE, and
     * onActivityResult acts only on that code with RESULT_OK.
     */
    private static final int SELECT_IMAGE = 1;
    private static final int IMAGE_CAPTURE = 2;
    /**
     * Static target that saveBitmapToFileGallery writes its JPEG into, so every instance of the
     * fragment shares it.
     */
    private static File outPutFile;
    View view;
    /**
     * Path of the photo to upload; while it is empty, submit sends the entry without an image.
     */
    String imagePath = "";
    /**
     * The file the camera is asked to write. It becomes imagePath only once a photo is taken, so a
     * cancelled camera leaves the earlier choice.
     */
    String capturePath = "";
    EditText etBehaviour, etRemark;
    ImageView ivPic;
    Button btnSubmit;
    RatingBar ratingBar;
    String selectedImagePath;
    /**
     * Both permissions are requested together each time the view is created, with request code 24.
     */
    String[] PERMISSION_EXTERNAL_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Sent to the server as upload_type and set on every submit, to WITH_IMAGE or WITHOUT_IMAGE.
     */
    String uploadType;
    /**
     * Byte length of the multipart body, which the progress listener divides by to turn bytes sent
     * into a percentage.
     */
    long totalSize = 0;
    String classId = "";
    String userId = "";
    /**
     * Snapshotted at submit time; rating is the rating bar's float as text, so 3.5 stars becomes
     * "3.5".
     */
    String rating = "";
    String remark = "";
    /**
     * Null until a behaviour is picked in the dialog, then also sent to the server as table_name.
     */
    String tableName;
    Context context;
    SessionManager sessionManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.trying_behaviour, container, false);
        context = getActivity();
        sessionManager = new SessionManager(context);
        initializeViews(view);
        // Asks for storage and camera access each time the view is built, before the picture can
        // open the camera.
        ActivityCompat.requestPermissions(getActivity(), PERMISSION_EXTERNAL_STORAGE, 24);
        userId = sessionManager.getUid();
        // classId is read once here from the activity's static field, so it must be set before
        // this view is created; studentId, by contrast, is read when each request is built.
        classId = StudentStatsActivity.classId;
        // Clicking the behaviour field opens the picker, the submit button uploads, and the
        // picture opens the camera.
        etBehaviour.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        ivPic.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etBehaviour:
                showBehaviourAlertDialog(view, "Select Behaviour:", getResources().getStringArray(R.array.behaviour_list), etBehaviour);
                break;
            case R.id.btnSubmit:
                // The behaviour names the table the entry is kept in.
                if (tableName == null) {
                    Toast.makeText(context, "Please enter Behaviour", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The Volley path sends this remark copy, while the multipart path reads the
                // remark field again in the background.
                rating = String.valueOf(ratingBar.getRating());
                remark = etRemark.getText().toString();
                // imagePath is filled only after a successful capture, so a captured photo selects
                // the multipart upload.
                if (!imagePath.equals("")) {
                    uploadType = "WITH_IMAGE";
                    uploadToServer(imagePath,view.getContext());
                } else {
                    uploadType = "WITHOUT_IMAGE";
                    Toast.makeText(this.view.getContext(), uploadType, Toast.LENGTH_SHORT).show();
                    hitVolleyApi(this.view.getContext());
                }
                break;
            case R.id.ivPic:
                openCamera();
        }
    }

    public void initializeViews(View view) {
        etBehaviour = view.findViewById(R.id.etBehaviour);
        etRemark = view.findViewById(R.id.etRemark);
        ivPic = view.findViewById(R.id.ivPic);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        ratingBar = view.findViewById(R.id.ratingBar);
    }

    /**
     * Shows the items as a tappable list; picking one writes it into editText, clears any error on
     * it, and derives tableName by replacing spaces with underscores and lowercasing, so an item
     * "Late Arrival" gives "late_arrival". Closing without a pick leaves tableName as it was.
     */
    public void showBehaviourAlertDialog(View view, String title, String[]items, final EditText editText) {
        AlertDialog.Builder alert = new AlertDialog.Builder(view.getContext());
        alert.setTitle(title);
        alert.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                editText.setText(items[i]);
                editText.setError(null);
                tableName = items[i].replace(" ", "_").toLowerCase();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Posts the photo and the entry fields as multipart form data off the main thread; progress is
     * shown in a horizontal dialog, and a reply containing "success" finishes the host activity.
     */
    private void uploadToServer(final String filePath, final Context viewContext) {

        new AsyncTask<Void, Integer, String>() {
            // Built from the fragment's context when the task object is created, then shown in
            // onPreExecute and dismissed in onPostExecute.
            ProgressDialog dialog = new ProgressDialog(context);
            HashMap<String, String> map = new HashMap<>();

            @Override
            protected void onPreExecute() {
                // Show the upload progress dialog
                showProgressDialog(dialog);
                super.onPreExecute();
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                // Updating progress bar value
                dialog.setProgress(progress[0]);
                super.onProgressUpdate(progress);
            }

            @Override
            protected String doInBackground(Void... params) {
                return uploadFile();
            }

            @SuppressWarnings("deprecation")
            private String uploadFile() {
                String responseString = null;
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://school-portal.example/MA/upload_and_insert_behaviour.php");

                try {
                    AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                            new AndroidMultiPartEntity.ProgressListener() {

                                @Override
                                public void transferred(long num) {
                                    // Converts bytes written so far into a percentage of
                                    // totalSize; for example 250000 of 1000000 bytes publishes 25,
                                    // which onProgressUpdate sets on the dialog.
                                    publishProgress((int) ((num / (float) totalSize) * 100));
                                }
                            });

                    File sourceFile = new File(filePath);
                    // adding data to be uploaded by the server
                    entity.addPart("uploaded_file", new FileBody(sourceFile));
                    entity.addPart("class_id", new StringBody(classId));
                    entity.addPart("student_id", new StringBody(StudentStatsActivity.studentId));
                    entity.addPart("teacher_id",new StringBody(userId));
                    entity.addPart("rating", new StringBody(rating));
                    // The remark is read from the field again here, on the background thread,
                    // rather than taken from the copy made at submit.
                    entity.addPart("remark", new StringBody(getInputtedValue(etRemark)));
                    entity.addPart("upload_type", new StringBody(uploadType));
                    entity.addPart("table_name", new StringBody(tableName));

                    // totalSize is set before execute, because the progress listener divides by it
                    // while the body is being written.
                    totalSize = entity.getContentLength();
                    httppost.setEntity(entity);
                    // Making server call
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity r_entity = response.getEntity();

                    int statusCode = response.getStatusLine().getStatusCode();
                    // Only status 200 returns the response body; any other code becomes an error
                    // message with the code, and protocol or I/O exceptions become their toString.
                    if (statusCode == 200) {
                        // server response
                        responseString = EntityUtils.toString(r_entity);
                    } else {
                        responseString = "Error occurred! Http Status Code: "
                                + statusCode;
                    }

                } catch (ClientProtocolException e) {
                    responseString = e.toString();
                    e.printStackTrace();
                } catch (IOException e) {
                    responseString = e.toString();
                    e.printStackTrace();
                }

                return responseString;

            }

            @Override
            protected void onPostExecute(String result) {
                Log.e(TAG, "Response from server: " + result);

                // Success is a substring check on the reply; the HTTP error message built above
                // does not contain "success", so it takes the failure branch.
                if (result.contains("success")) {
                    Toast.makeText(viewContext, "Uploaded successfully" , Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                } else
                    Toast.makeText(viewContext, "Operation failed", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                super.onPostExecute(result);
            }

        }.execute();
    }

    /**
     * Sets up a non-cancellable horizontal bar from 0 to 100, which matches the percentages
     * published during the upload.
     */
    public void showProgressDialog(ProgressDialog dialog) {
        dialog.setTitle("Uploading Please wait...");
        dialog.setCancelable(false);
        dialog.setIndeterminate(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode: ", String.valueOf(requestCode));

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IMAGE_CAPTURE) {
                imagePath = capturePath;
                selectedImagePath = getImagePath();
                ivPic.setVisibility(View.VISIBLE);
                Log.e(TAG, "onActivityResult: camera path: " + selectedImagePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 8 decodes at one eighth of each side, so a 4000x3000 photo previews
                // as 500x375, which keeps the preview bitmap small.
                options.inSampleSize = 8;
                final Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath, options);
                ivPic.setImageBitmap(bitmap);
                Log.e("decode", String.valueOf(bitmap));
                // The photo is decoded a second time at full size for saving;
                // saveBitmapToFileGallery recycles that second bitmap, not the preview one.
                saveBitmapToFileGallery(BitmapFactory.decodeFile(selectedImagePath));
            }


        }
    }

    /**
     * When online, sends the entry without an image through Volley and shows a loading dialog that
     * turns into a success or an error alert, depending on whether the reply contains "success".
     * When offline, only a toast is shown. The request and the queue use the fragment's context
     * field, and the dialog uses the context passed in.
     */
    public void hitVolleyApi(final Context context) {
        if (Utils.isConnectedToInternet(context)) {
            final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText("Loading");
            pDialog.show();
            StringRequest behaviourRequest = VolleyPostRequests.insertBehaviourWithoutImage
                    (this.context, new VolleyBack() {
                        @Override
                        public void onSuccessResponse(String response) {
                            if (response.contains("success")) {
                                pDialog.setTitleText("Added!")
                                        .setContentText("Behaviour added successsfully!")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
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
                    },classId,userId,StudentStatsActivity.studentId,rating,remark,uploadType,tableName);
            VolleySingleton.getInstance(this.context).addRequestToQueue(behaviourRequest,TAG);
        } else {
            Utils.showToast(context, getString(R.string.no_internet_msg));
        }



    }

    /**
     * Writes the bitmap as JPEG at quality 70 into outPutFile and returns true only if writing,
     * flushing and closing all finish without an exception; a null or already recycled bitmap
     * returns false at once. The finally block recycles the bitmap whether or not the write
     * worked, so callers must not use it afterwards.
     */
    public static boolean saveBitmapToFileGallery(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        boolean result = false;
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(outPutFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            bos.flush();
            bos.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return result;
    }

    /**
     * Asks a camera app to write the full photo to a new DCIM file; setImageUri stores that path
     * in capturePath before the camera starts, and onActivityResult relies on it.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        startActivityForResult(intent, IMAGE_CAPTURE);
    }

    /**
     * Besides returning a file Uri, this sets capturePath; the name holds the current time in
     * milliseconds, as image<millis>.jpg under DCIM on external storage, so each capture gets a
     * new file.
     */
    public Uri setImageUri() {
        // Store image in dcim
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".jpg");
        Uri imgUri = Uri.fromFile(file);
        this.capturePath = file.getAbsolutePath();
        return imgUri;
    }

    public String getInputtedValue(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * After a capture this equals capturePath, the file the camera wrote.
     */
    public String getImagePath() {
        return imagePath;
    }
}
