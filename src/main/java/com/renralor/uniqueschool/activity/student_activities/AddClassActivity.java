/*
 * Lets a teacher record a class activity: choose a class, pick students from it, write a topic and
 * message, take a photo, and upload all of it in one multipart request. Choosing a class posts its
 * name to the student-list service and fills the horizontal list with Student objects; the radio
 * group reloads that list with every student preselected or none. The camera writes to a file
 * whose path is kept in capturePath and copied to imagePath on success. Submitting checks the text
 * fields and the selection, then an AsyncTask uploads the file and fields and closes the screen
 * when the reply contains success.
 */
package com.renralor.uniqueschool.activity.student_activities;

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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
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
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.adapter.StudentListAdapter;
import com.renralor.uniqueschool.helper.AutofitRecyclerView;
import com.renralor.uniqueschool.helper.MarginDecoration;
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

/**
 * One onClick serves the submit button, the class field and the photo view.
 */
public class AddClassActivity extends AppCompatActivity implements View.OnClickListener {
	private RadioGroup radioSelectionGroup;
	private RadioButton rbAll, rbChoose;

	Button btnSubmit;
	EditText etComplainTopic, etStd, etComplainMsg;
	String teacherId;
	TextView t1, t2, t3, t4;
	LinearLayout llParentForm;
	/**
	 * type is set only by changeColor and decides both the complaint sent by hitVolleyApi and who
	 * gets its push notification.
	 */
	String cTopic, cMessage, type;
	AutofitRecyclerView recyclerView;

	Context context;
	SessionManager sessionManager;
	/**
	 * Null until the first student-list reply arrives; each reply replaces it with a new list,
	 * dropping earlier selections.
	 */
	private ArrayList<Student> listOfStudents;
	StudentListAdapter studentListAdapter;
	private String TAG = "ComplainActivity";
	ProgressDialog progressDialog;

	// UPLOADING FIELDS
	private static final int SELECT_IMAGE = 1;
	private static final int IMAGE_CAPTURE = 2;

	String selectedImagePath;
	private static File outPutFile;
	String imagePath = "";
	/**
	 * The file the camera is asked to write. It becomes imagePath only once a photo is taken, so a
	 * cancelled camera leaves the earlier choice.
	 */
	String capturePath = "";
	String className = "";
	ImageView ivPic;
	/**
	 * Roll numbers of the selected students, rebuilt on each childrenValidation call.
	 */
	public List<String> listOfTRUE;

	/**
	 * Passed to requestPermissions in onCreate with request code 24.
	 */
	String[] PERMISSION_EXTERNAL_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

	// end

	boolean isParentVisible = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_class);
		// initToolBar must come first: it creates context and sessionManager, and initializeViews
		// reads the teacher id from sessionManager.
		initToolBar();
		initializeViews();
		initializeOnClickListener();
		// Needs the radio group that initializeViews looks up.
		addListenerOnButton();
		setRecyclerViewDesign();
		// The permission request is asynchronous; onCreate goes on without waiting for the answer.
		ActivityCompat.requestPermissions(this, PERMISSION_EXTERNAL_STORAGE, 24);

		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());


	}

	public void initializeViews() {
		teacherId = sessionManager.getUid();


		llParentForm = findViewById(R.id.ll_parent_form);
		etStd = findViewById(R.id.et_std);
		etComplainMsg = findViewById(R.id.et_complain_message);
		etComplainTopic = findViewById(R.id.et_complain_topic);
		btnSubmit = findViewById(R.id.btn_submit);
		recyclerView = findViewById(R.id.recycler_view);
		rbChoose = findViewById(R.id.radioChooose);
		radioSelectionGroup = findViewById(R.id.radio_selection);
		rbAll = findViewById(R.id.radioAll);

		// just for img
		ivPic = findViewById(R.id.ivPic);
	}

	public void initializeOnClickListener() {
		btnSubmit.setOnClickListener(this);
		etStd.setOnClickListener(this);
		ivPic.setOnClickListener(this);

	}


	private void setRecyclerViewDesign() {
		// Horizontal list; setHasFixedSize tells the RecyclerView that changes to its items do not
		// alter its own size.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new MarginDecoration(this));
		recyclerView.setHasFixedSize(true);
	}


	@Override
	public void onClick(View v) {

		final Context viewContext = v.getContext();
		switch (v.getId()) {
			case R.id.btn_submit:
				cTopic = etComplainTopic.getText().toString();
				className = etStd.getText().toString();
				cMessage = etComplainMsg.getText().toString();

				// The && short-circuits, so the student check and its toast run only after the
				// three text fields pass.
				if (validation() && childrenValidation(viewContext)) {
					try {
						// imagePath names a photo only once the camera has taken one.
						uploadToServer(imagePath, v.getContext());
					} catch (Exception e) {
						Log.e("message", e.getMessage());
						e.printStackTrace();
					}
					Log.d("filePath", imagePath);
				}
				break;
			case R.id.et_std:
				// The class names offered come from DashBoardActivity.substdList.
				showStdDialogBox(DashBoardActivity.substdList);
				break;
			case R.id.ivPic:
				openCamera();
				break;
		}

	}


	/**
	 * Sends the complaint built from the fields read at submit, with studentIds as the recipients;
	 * only a reply containing success triggers the push and the success dialog, and any other
	 * reply shows nothing. Without a connection it shows a toast and sends nothing.
	 */
	public void hitVolleyApi(final Context viewContext) {
		if (Utils.isConnectedToInternet(this)) {
			StringRequest complainRequest = VolleyPostRequests.sendComplain(context, new VolleyBack() {
				@Override
				public void onSuccessResponse(String response) {
					if (response.contains("success")) {
						Log.e("complain", response);
						triggerPushNotification(type);
						sweetAlert(viewContext, "Success!", "Complain submitted successfully!");
					}
				}
			}, className, teacherId, type, cTopic, studentIds, cMessage);

			VolleySingleton.getInstance(context).addRequestToQueue(complainRequest, TAG);
		} else {
			Utils.showToast(this, getString(R.string.no_internet_msg));
		}
	}

	public boolean validation() {
		// Every check runs with no early return, so the result is false if any of the topic,
		// message or class field has no text.
		boolean isValid = true;

		if (!Validate.hasText(etComplainTopic)) {
			isValid = false;
		}

		if (!Validate.hasText(etComplainMsg)) {
			isValid = false;
		}

		if (!Validate.hasText(etStd)) {
			isValid = false;
		}

		return isValid;
	}

	/**
	 * Holds the selected roll numbers in List.toString form and is sent as student_roll; for roll
	 * numbers 12 and 15 it becomes [12, 15].
	 */
	String studentIds = "";

	public boolean childrenValidation(Context viewContext) {
		boolean isValid = false;

		// Still null when no class has been chosen or its student list has not arrived yet.
		if (listOfStudents == null) {
			Utils.showToast(viewContext, "Fill class name");
		} else {
			listOfTRUE = new ArrayList<>();

			for (int i = 0; i < listOfStudents.size(); i++) {
				if (listOfStudents.get(i).isSelected()) {
					listOfTRUE.add(listOfStudents.get(i).getRoll_no());
				}
			}

			// At least one student must be selected; with none, studentIds keeps whatever value an
			// earlier successful check gave it.
			if (listOfTRUE.size() > 0) {
				isValid = true;
				studentIds = listOfTRUE.toString();
			} else {
				Toast.makeText(viewContext, "Select Roll No", Toast.LENGTH_SHORT).show();
			}
		}

		return isValid;
	}

	public void addListenerOnButton() {

		// Any change of choice reloads the current class: All brings every student back selected,
		// the other choice brings them back unselected.
		radioSelectionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// get selected radio button from radioGroup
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
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Choosing an item shows the submit button, fills the class field, clears its error and loads
	 * that class with no student selected.
	 */
	public void showStdDialogBox(final CharSequence[] items) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select class");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The 'which' argument contains the index position
				// of the selected item
				btnSubmit.setVisibility(View.VISIBLE);
				etStd.setText(items[which]);
				etStd.setError(null);
				// Must be set before loadingData, because the request body reads this field.
				className = items[which].toString();
				loadingData(className, false);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}


	public void initToolBar() {
		context = getApplicationContext();
		sessionManager = new SessionManager(context);

		Toolbar toolbar = findViewById(R.id.abMain);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
		actionBar.setTitle("Add Class Activity");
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	public void changeColorBack(TextView textView) {
		textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_stroke));
		textView.setTextColor(ContextCompat.getColor(context, R.color.black));
	}

	/**
	 * Highlights the tapped option, copies its text into type and shows the parent form only for
	 * Parent, recording that in isParentVisible.
	 */
	public void changeColor(TextView textView) {
		t4.setText(textView.getText().toString());
		textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_color_accent_no_stroke));
		textView.setTextColor(ContextCompat.getColor(context, R.color.white));
		type = textView.getText().toString();
		if (type.equals("Parent")) {
			llParentForm.setVisibility(View.VISIBLE);
			isParentVisible = true;
		} else {
			llParentForm.setVisibility(View.GONE);
			isParentVisible = false;
		}
	}

	/**
	 * The request body uses the activity's className field, not the parameter; each caller here
	 * passes that same field, so the two agree. isSelected sets the starting selection of every
	 * student in the reply.
	 */
	public void loadingData(String className, final boolean isSelected) {

		StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.school.example/MA/get_class_student_list.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONArray jsonArray = new JSONArray(response);

							listOfStudents = new ArrayList<Student>();

							Student student = null;
							for (int i = 0; i < jsonArray.length(); i++) {
								student = new Student();
								// A missing key ends this object's parsing early, but the partly
								// filled Student is still added, so the list keeps one entry per
								// array element.
								try {
									student.setName(jsonArray.getJSONObject(i).getString("firstname"));
									student.setRoll_no(jsonArray.getJSONObject(i).getString("roll_no"));
									student.setMobileNo(jsonArray.getJSONObject(i).getString("mobile_no"));
									student.setParentId(jsonArray.getJSONObject(i).getString("parent_id"));
									student.setEmail(jsonArray.getJSONObject(i).getString("email"));
									student.setSelected(isSelected);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								listOfStudents.add(student);
							}
							// A new adapter per reply, so the list on screen matches the freshly
							// built listOfStudents.
							studentListAdapter = new StudentListAdapter(getApplicationContext(), listOfStudents, AddClassActivity.this);
							recyclerView.setAdapter(studentListAdapter);
							studentListAdapter.notifyDataSetChanged();

						} catch (JSONException er) {
							// Reached when the reply is not a JSON array; listOfStudents then
							// keeps its earlier value, or stays null.
							Utils.showToast(context, er.getMessage());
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
			public Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("class_name", AddClassActivity.this.className);
				return params;
			}
		};

		//Using volley post request
		RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
		queue.add(postRequest);
	}


	/**
	 * The activity closes only when the user confirms the dialog.
	 */
	public void sweetAlert(Context viewContext, String head, String message) {
		new SweetAlertDialog(viewContext, SweetAlertDialog.SUCCESS_TYPE)
				.setTitleText(head)
				.setContentText(message)
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						try {
							finish();
						} catch (Exception e) {
							Log.e(TAG, "error: " + e.getMessage());
						}
					}
				})
				.show();
	}

	// this is just to trigger push notification whenever Complain is send
	public void triggerPushNotification(String complainType) {
		// Parent sends one push to the parent of each selected student; Cleanliness and Principal
		// both notify the principal; any other type sends none.
		switch (complainType) {
			case "Parent":
				for (int i = 0; i < listOfStudents.size(); i++) {
					if (listOfStudents.get(i).isSelected()) {
						final String parentId = listOfStudents.get(i).getParentId();
						PushResult.sendSinglePush(context, "Complain", "parent Complain", sessionManager.getUid(), parentId, "clickAction", getString(R.string.parent_user_type));
					}
				}
				break;
			case "Cleanliness":
				PushResult.sendPushNotificationToPrincipal(context, "Complain", "Complain message", sessionManager.getUid(), "");
				break;
			case "Principal":
				PushResult.sendPushNotificationToPrincipal(context, "Complain", "Complain message", sessionManager.getUid(), "");
				break;
		}
	}
	// end

	// UPLOADING HANDLING


	public void openCamera() {
		// setImageUri runs while the intent is built, so capturePath is set before the camera
		// starts.
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		//we will handle the returned data in onActivityResult
		camera.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
		startActivityForResult(camera, IMAGE_CAPTURE);
	}

	public Uri setImageUri() {
		// Store image in dcim
		File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".jpg");
		Uri imgUri = Uri.fromFile(file);
		this.capturePath = file.getAbsolutePath();
		return imgUri;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		Log.e("requestCode: ", String.valueOf(requestCode));

		switch (requestCode) {
			case IMAGE_CAPTURE:
				// A cancelled capture returns another result code and leaves imagePath and the
				// preview unchanged.
				if (resultCode == RESULT_OK) {
					// from camera
					// get image path
					imagePath = capturePath;
					// selectedImagePath then holds the same path as imagePath, read back through
					// getImagePath.
					selectedImagePath = getImagePath();
					// change visibility of imageView
					ivPic.setVisibility(View.VISIBLE);

					Log.e(TAG, "onActivityResult: camera path: " + selectedImagePath);

					// decoding bitmap
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at one eighth of the width and height, so a 4000 by 3000 photo
					// becomes 500 by 375, 1/64 of the pixels, for the preview.
					options.inSampleSize = 8;
					Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath, options);
					ivPic.setImageBitmap(bitmap);

					// saving Bitmap to file
					Bitmap bitmapFile = BitmapFactory.decodeFile(selectedImagePath);

					Log.e("decode", String.valueOf(bitmapFile));

					// save bitmap to file to make image accessible
					saveBitmapToFileGallery(BitmapFactory.decodeFile(selectedImagePath));

				}
				break;
		}
	}

	public String getImagePath() {
		return this.imagePath;
	}

	/**
	 * Writes the bitmap as JPEG at quality 70 to outPutFile and reports whether that worked; a
	 * null or already recycled bitmap returns false without writing. In every other case the
	 * bitmap is recycled, on success or failure, so callers must not draw it afterwards.
	 */
	public static boolean saveBitmapToFileGallery(Bitmap bitmap) {

		if (bitmap == null || bitmap.isRecycled()) {
			return false;
		}

		boolean result = false;
		try {
			BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outPutFile));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70,
					outputStream);

			outputStream.flush();
			outputStream.close();

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			// release the bitmap
			if (bitmap != null) {
				bitmap.recycle();
			}
		}

		return result;
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread, so the progress dialog is shown and
	 * dismissed there, while doInBackground does the network work off it.
	 */
	public void uploadToServer(final String filePath, final Context context) {
		new AsyncTask<String, String, String>() {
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
				try {
					String charset = "utf-8";
					MultipartUtility multipartUtility = new MultipartUtility("https://api.school.example/MA/add_class_activity.php", charset);
					// The fields read at submit and the selected roll numbers travel with the file
					// under these form names.
					multipartUtility.addFilePart("uploaded_file", new File(filePath));
					multipartUtility.addFormField("teacher_id", teacherId);
					multipartUtility.addFormField("activity", cTopic);
					multipartUtility.addFormField("class_name", className);
					multipartUtility.addFormField("student_roll", studentIds);
					multipartUtility.addFormField("message", cMessage);


					return multipartUtility.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// null means the request threw; onPostExecute then reports the failure.
				return null;
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);


				try {
					progressDialog.dismiss();
					Log.e("Toast", String.valueOf(s));
					// Only a reply containing success closes the screen; any other reply, or null
					// after an exception, keeps the form open and shows a toast.
					if (s != null && s.contains("success")) {
						finish();
					} else {
						Toast.makeText(context, "Image upload failed", Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.execute();
	}

	// end uploading handling
}
