/*
 * Lets a teacher pick a class, subject and exam term, type a header plus any number of added rows,
 * and post them to the server as one marker-prefixed text. onCreate must run initToolBar before
 * initializeViews, because the first assigns context and the second passes it to SessionManager.
 * Picking a class also starts loadingData, which fills listOfStudents. Tapping the subject field
 * fetches that class's subjects and shows them in a dialog. Submit runs validate, then
 * listAllAddView, appendPortionDataAndInsert and hitInsertExamPortionApi in turn, and on a success
 * reply one push goes to each loaded student.
 */
package com.renralor.uniqueschool.activity.attendance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.renralor.uniqueschool.model.Student;
import com.renralor.uniqueschool.utils.DialogUtility;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.utils.Validate;
import com.renralor.uniqueschool.volley.PushResult;
import com.renralor.uniqueschool.volley.VolleyArrayListCallback;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyGetRequests;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class is used to add portion like syllabus for exam
 * as required subject, standard, exam title, and portion info
 */

public class AddExamPortionActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Holds the rows inflated by the add button; appendPortionDataAndInsert reads the textout
     * field of each child in order.
     */
    LinearLayout container;
    Button buttonAdd;
    EditText etClassSelector, etSubjectSelector, etPortionSelector;
    Button btnSubmit;
    EditText textIn;
    /**
     * getCompleteText appends to this value on each call, adding to whatever it already holds.
     */
    String completeEditText = "";
    /**
     * Assigned to the activity in initToolBar and used by requests, toasts and SessionManager; it
     * stays null until initToolBar runs.
     */
    Context context;
    /**
     * Context of the last clicked view, saved in onClick so the subject callback, which runs after
     * the network reply, can build its dialog with it.
     */
    Context vContext;
    /**
     * Null until the first student list reply for a picked class arrives, then replaced by each
     * later reply; the push step reads it after a successful insert.
     */
    private ArrayList<Student> listOfStudents;

    /**
     * Read from the three selectors in listAllAddView and then used by appendPortionDataAndInsert
     * when it builds the request.
     */
    String className, subjectName, termName;
    /**
     * Static array built from listOfSubjects on each subject reply and passed to the selection
     * dialog.
     */
    public static CharSequence[] subjectList;
    SessionManager sessionManager;
    DialogUtility dialogUtility;
    /**
     * Static; overwritten by every subject reply.
     */
    public static List<String> listOfSubjects;
    private static final String TAG = "AddExamPortionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_exam_portion);

        // The order matters: initializeViews needs the context set in initToolBar, and
        // btnAddAction needs the buttonAdd reference set in initializeViews.
        initToolBar();
        initializeViews();
        btnAddAction();
    }


    // Validation View using Custom Developed Fields Validation Class used form "Validate" class
    protected boolean validation()
    {
        // Returns false if the class or subject field fails Validate.hasText; the portion field is
        // not checked here.
        boolean ret = true;

        if (!Validate.hasText(etClassSelector)) ret = false;
        if (!Validate.hasText(etSubjectSelector)) ret = false;

        Log.e("validation value", String.valueOf(ret));

        return ret;

    }
    /**
     * Checks class, then subject, then term, and stops at the first empty one with a toast and
     * focus, so only one message shows per submit. Example: class "5" and an empty subject give
     * "Please select Subject" and return false before the term is checked.
     */
    public boolean validate() {
        if (TextUtils.isEmpty(etClassSelector.getText().toString())) {
            Toast.makeText(context, "Please select Class", Toast.LENGTH_SHORT).show();
            etClassSelector.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(etSubjectSelector.getText().toString())) {
            Toast.makeText(context, "Please select Subject", Toast.LENGTH_SHORT).show();
            etSubjectSelector.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(etPortionSelector.getText().toString())) {
            Toast.makeText(context, "Please select exam term", Toast.LENGTH_SHORT).show();
            etPortionSelector.requestFocus();
            return false;
        }
        return true;
    }
    /**
     * This method is used to add multiple view on addition
     */
    public void btnAddAction(){
        buttonAdd.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // The row is inflated with no parent; container.addView attaches it at the end of
                // this listener.
                LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                final View addView = layoutInflater.inflate(R.layout.row_add_exam, null);
                EditText textOut = addView.findViewById(R.id.textout);

                textOut.requestFocus();
                textOut.setText("");

                Button buttonRemove =  addView.findViewById(R.id.remove);
                // Each row's remove button detaches only its own row from its current parent, so
                // rows can be removed in any order and a removed row's text is not sent.
                buttonRemove.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        ((LinearLayout)addView.getParent()).removeView(addView);
                    }
                });

                container.addView(addView);
            }
        });
    }

    /**
     * This method is used to initialize all the view of this activity
     */
    public void initializeViews(){

        sessionManager = new SessionManager(context);
        dialogUtility = new DialogUtility();
        textIn = findViewById(R.id.textin);
        etClassSelector = findViewById(R.id.etClassSelector);
        etSubjectSelector = findViewById(R.id.etSubjectSelector);
        etPortionSelector = findViewById(R.id.etPortionSelector);
        btnSubmit = findViewById(R.id.btnSubmit);
        buttonAdd = findViewById(R.id.add);
        container = findViewById(R.id.container);
        // All four views route to this activity's onClick, which switches on the view id.
        etClassSelector.setOnClickListener(this);
        etSubjectSelector.setOnClickListener(this);
        etPortionSelector.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }


    /**
     * This method is used to initialize custom toolbar
     */
    public void initToolBar() {

        context = this;

        final Toolbar toolbar = findViewById(R.id.abMain);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Add Exam Portion");

    }

    // Handling the back operation pressed from custom action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // onclick listener for view click
    @Override
    public void onClick(View v) {
        vContext = v.getContext();

        switch (v.getId()){
            case R.id.etClassSelector:
                // The subject is cleared as soon as the class dialog opens, because the subject
                // list depends on the class; the check on the next line is always true, since
                // getText().toString() returns a string.
                showStdDialogBox(v.getContext(), DashBoardActivity.substdList, etClassSelector);
                if (etSubjectSelector.getText().toString()!=null){
                    etSubjectSelector.setText("");
                }
                break;
            // ClassId maps the displayed class name to its id. A new subject request is sent on
            // every tap, and the dialog only appears once the reply arrives.
            case R.id.etSubjectSelector: String classId = DashBoardActivity.ClassId.get(etClassSelector.getText().toString());
                getSubjectDropDownVolley(classId);
                break;
            case R.id.etPortionSelector: showExamTitleDialog(v.getContext(), etPortionSelector);
                break;
            case R.id.btnSubmit:
                // listAllAddView runs only once all three selectors hold text.
                if (validate()) {
                    listAllAddView();
                }

        }
    }
   public void getCompleteText(){
     // Each child is cast to EditText; a child that throws is logged and the loop moves on to the
     // next one.
     for (int i = 0; i <container.getChildCount();i++){
         try {
           completeEditText = completeEditText+ ((EditText)container.getChildAt(i)).getText().toString()+"\n";
        Log.e("editText value ",completeEditText);
         }
         catch (Exception e){
             Log.e("errror: ",e.getMessage());
         }
     }
   }

    /**
     * This method is used to pass the required parameter in the method
     * "appendPortionDataAndInsert" for further operation against inserting
     * the data into sever Database.
     * */
    private void listAllAddView() {
        className = etClassSelector.getText().toString();
        subjectName = etSubjectSelector.getText().toString();
        termName = etPortionSelector.getText().toString();
        // The header and every row both get a "$" marker. Example: header "Unit 1" with rows "Ch
        // 2", "" and "Ch 3" gives "$Unit 1\n$Ch 2\n$Ch 3\n", and the trailing newline is trimmed
        // before sending.
        String prefixDollarHeader = "$"+textIn.getText().toString();
        String prefixDollar = "$";

        // The watcher clears the error below once the header field gets text again, so the message
        // goes away as the user types.
        removeErrorOnType(textIn);
        // check if header title is not empty then insert exam otherwise show error
        if (TextUtils.isEmpty(textIn.getText().toString())) {
            textIn.setError("This is required field");
        }
        else {
            appendPortionDataAndInsert(prefixDollarHeader, prefixDollar);
        }

    }

    /**
     *  Joins the header and every non-empty added row, each row prefixed
     *  with the given marker, and sends the result for insertion.
     * */
    public void appendPortionDataAndInsert(String headerText, String prefixLogic){

        StringBuilder s = new StringBuilder();
        s.append(headerText +"\n");
        // Read once before the loop, so the count matches the rows present when submit was
        // pressed.
        int childCount = container.getChildCount();
        ////The number of the childs in the Layout container
        Log.e("childCount", String.valueOf(childCount));
        for (int i = 0; i < childCount; i++) {
            // Each child is a row_add_exam layout, so the EditText is found by id inside it rather
            // than by casting the child.
            EditText editTextChild = container.getChildAt(i).findViewById(R.id.textout);

            final String childTextViewValue = editTextChild.getText().toString();
            Log.e("childTextViewValue ", childTextViewValue);
            // Empty rows are skipped; a row holding only spaces has a length above zero and is
            // still sent.
            if(editTextChild.length() > 0) {
                s.append(prefixLogic + childTextViewValue + "\n");
            }
        }
        // Passes the fields set in listAllAddView; if this method were called on its own they
        // could still be null or hold values from an earlier submit.
        hitInsertExamPortionApi(context, className, subjectName, termName, s.toString());
    }

    /**
     * This method is used to insert data into database using php server
     * */

    public void hitInsertExamPortionApi(final Context context, final String className, final String subjectName,
                                        final String termName, String portionText){
        // One dialog serves the whole request: it shows progress first and is then switched to
        // success, where confirming finishes the activity, or to error.
        final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("Loading");
        pDialog.show();

        StringRequest insert = VolleyPostRequests.insertExamPortion(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                // Any reply that contains the substring "success" anywhere counts as success.
                if (response.contains("success")){
                    // Pushes are sent before the dialog changes; if no student list has loaded,
                    // none are sent.
                    triggerPushNotificationForPortionStudents();
                    pDialog.setTitleText("Success").setContentText("Portion added successfully")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                           ((AddExamPortionActivity)context).finish();
                        }
                    })
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                else {
                    pDialog.setTitleText("Oops...").setConfirmText("Something went wrong!")
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }
        }, className, subjectName
        , termName, portionText.trim(), DashBoardActivity.ClassId.get(className));
        VolleySingleton.getInstance(context).addRequestToQueue(insert,TAG);
    }
    /**
     * This method is used to trigger the push notification for successful insertion of exam portion
     * */
    private void triggerPushNotificationForPortionStudents() {
        // student list may not have loaded yet
        if (listOfStudents == null) {
            return;
        }

        // One push per loaded student: the sender is the session uid, the receiver is the student
        // id, and the user type comes from the parent_user_type string resource.
        for (int i=0;i<listOfStudents.size();i++)
        {
            Student std = listOfStudents.get(i);
            String pushTitle = "Unique School";
            String pushMsg = "Exam portion added";
            String receiverPId = std.getId();
            String type = "Portion";

            PushResult.sendSinglePush(context,pushTitle,pushMsg,sessionManager.getUid(),receiverPId,type,getString(R.string.parent_user_type));
        }
    }
    /**
     * This method is use to remove the error from the edittext on type
     */
    public void removeErrorOnType(final EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The error is cleared only when the text is non-empty, so clearing the field
                // again does not restore the error.
                if (editText.getText().length() > 0){
                    editText.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }



    /**
     * This method is used to call the get subject list from the webservices.
     * */
    public void getSubjectDropDownVolley(String classId){

        StringRequest subjectRequest = VolleyGetRequests.getSubjectDropdown(context, new VolleyArrayListCallback() {
            @Override
            public void onSuccessResponse(List list) {
                // Each reply replaces the static list; toArray turns it into the CharSequence
                // array the selection dialog needs.
                listOfSubjects = list;
                subjectList = listOfSubjects.toArray(new CharSequence[listOfSubjects.size()]);
                // The DialogUtility dialog writes the chosen subject into etSubjectSelector.
                dialogUtility.showStdDialogBox(vContext, subjectList, etSubjectSelector);
            }
        }, classId);
        VolleySingleton.getInstance(context).addRequestToQueue(subjectRequest,TAG);
    }

    /**
     * This method is use to display a dialogbox to select the exam
     * title of student from the built-in list.
     * */
    public void showExamTitleDialog(Context context, final EditText selector) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Select Exam Title");
        // Items come from DashBoardActivity.examList, and which indexes that same array.
        final CharSequence[] items = DashBoardActivity.examList;
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selector.setText(items[which]);
                // Removes any error left on the field from an earlier attempt.
                selector.setError(null);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * This method is use to load student list from server database
     * */
    public void loadingData(final String className, final boolean isSelected ) {

        // POSTs class_name and expects a JSON array of student objects in reply.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school-api.example/MA/get_class_student_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            //Creating a json array from the response string
                            JSONArray jsonArray = new JSONArray(response);

                            // Each response replaces the list rather than adding to it. If the
                            // JSON array can't be parsed, this line is never reached and the
                            // previous list stays.
                            // Parse the JSON response array by iterating over it
                            listOfStudents = new ArrayList<Student>();

                            for (int i = 0; i < jsonArray.length(); i++) {

                                Student std = new Student();
                                // If any key is missing, the later setters are skipped, but the
                                // partly filled student is still added below.
                                try {

                                    std.setName(jsonArray.getJSONObject(i).getString("firstname"));
                                    std.setRoll_no(jsonArray.getJSONObject(i).getString("roll_no"));
                                    std.setMobileNo(jsonArray.getJSONObject(i).getString("mobile_no"));
                                    std.setParentId(jsonArray.getJSONObject(i).getString("parent_id"));
                                    std.setEmail(jsonArray.getJSONObject(i).getString("email"));
                                    std.setId(jsonArray.getJSONObject(i).getString("id"));
                                    std.setSelected(isSelected);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                listOfStudents.add(std);
                            }

                        } catch (JSONException e) {
                            // If the outer parse fails, the message is shown as a toast and
                            // listOfStudents keeps its previous value.
                            Utils.showToast(context,e.getMessage());
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are ignored, so listOfStudents stays as it was.
                        if (error instanceof TimeoutError) {

                        }

                    }
                }) {

            // POST parameters
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("class_name", className);
                return params;
            }
        };

        // This request goes on a new queue built from the application context, not on the shared
        // VolleySingleton queue, so it is not tagged with TAG.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * This method is use to display a dialogbox to select the standard
     * of student.
     * */
    public void showStdDialogBox(Context context, final CharSequence[] items, final EditText editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Select class");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writing the class into the field and loading that class's students happen
                // together, and every loaded student starts with isSelected false.
                editText.setText(items[which]);
                editText.setError(null);
                loadingData(editText.getText().toString(), false);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
