/*
 * Teacher login screen built on a SessionManager. When the view is first created and the session
 * already shows a teacher login, it goes straight to DashBoardActivity. The login button hides the
 * keyboard, validates the email and password, checks connectivity and posts the credentials. A
 * reply with code 1 is parsed into fields, written to the session, and followed by the dashboard,
 * which also finishes the host activity. The reset button opens a dialog that validates an email
 * and posts it; a reply containing "success" shows a confirmation.
 */
package com.renralor.uniqueschool.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.maksim88.passwordedittext.PasswordEditText;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.utils.Validate;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherFragment extends Fragment {
    Button btnLogin, btn_reset_password;
    /**
     * Progress dialog for login, separate from progressDialog, which is used for password reset.
     */
    ProgressDialog dialog;
    /**
     * enteredEmail belongs to the reset dialog and is reassigned each time that dialog opens;
     * validationResetPassword reads it.
     */
    EditText etEmail, enteredEmail;
    /**
     * parseJson fills these fields and setDataInSession reads them, so the two must run in that
     * order.
     */
    String userId, userName, userType, password, password_given;
    SessionManager sessionManager;
    View view;
    Context context;
    String TAG = "TeacherFragment";
    String username;
    EditText etPassword;
    String name, edu_qualification, gender, class_name;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once; later calls return the cached view without checking the session
        // or setting listeners again.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_login, container, false);
            context = getActivity();
            sessionManager = new SessionManager(context);
            etEmail = view.findViewById(R.id.email);
            etPassword = view.findViewById(R.id.password);
            btnLogin = view.findViewById(R.id.btn_login);
            btn_reset_password = view.findViewById(R.id.btn_reset_password);

            // This line and the next assume the stored LOGIN_TYPE is not null.
            Log.e("userype", sessionManager.getFromSessionManager("LOGIN_TYPE"));

            boolean isTeacherLogin = sessionManager.getFromSessionManager("LOGIN_TYPE").equals("TEACHER_TYPE");
            // Both conditions must hold, so a session logged in under another type stays on this
            // screen.
            if (sessionManager.isLoggedIn() && isTeacherLogin) {
                // Setup below still runs after this call, so the fragment returns a working view
                // even while the activity finishes.
                goToTeacherDashBoard();
            }

            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden through the email field's window token before any
                    // check runs, so error messages are not covered.
                    InputMethodManager inputManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);

                    username = etEmail.getText().toString();
                    password = etPassword.getText().toString();
                    if (validation()) {
                        if (Utils.isConnectedToInternet(v.getContext())) {
                            login();
                        } else {
                            Utils.showToast(context, getString(R.string.no_internet_msg));
                        }
                    }

                }
            });
          btn_reset_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetPasswordDialogBox();

                }
            });

        }


        return view;
    }


    /**
     * Checks stop at the first failure and focus that field. For example, with both fields empty,
     * only the email error is shown.
     */
    public boolean validation() {
        if (TextUtils.isEmpty(etEmail.getText().toString())) {
            etEmail.setError("Enter Email id");
            etEmail.requestFocus();
            return false;
        } else if (!Validate.isValidEmail(etEmail.getText().toString())) {
            etEmail.setError("Enter valid email id");
            etEmail.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            etPassword.setError("Enter password");
            etPassword.requestFocus();
            return false;
        }

        return true;
    }
    /**
     * Same email checks as validation, applied to the reset dialog's field, with no password
     * check.
     */
    public boolean validationResetPassword() {
       if (TextUtils.isEmpty(enteredEmail.getText().toString())) {
            enteredEmail.setError("Enter Email id");
            enteredEmail.requestFocus();
            return false;
        } else if (!Validate.isValidEmail(enteredEmail.getText().toString())) {
          enteredEmail.setError("Enter valid email id");
          enteredEmail.requestFocus();
            return false;
        }

        return true;
    }


    /**
     * Shows the progress dialog before queueing the request; the success callback dismisses it.
     * The request reads the fields' current text rather than the username and password copies.
     */
    public void login() {
        showProgressDialog();
        StringRequest stringRequest = VolleyPostRequests.login(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e(TAG, "login response received");
                    // Code 1 means success; any other code shows the invalid-credentials toast. A
                    // body that is not JSON, or has no code, lands in the catch and shows the
                    // connection error.
                    int responseCode = jsonObject.getInt("code");
                    if (responseCode == 1) {
                        // The parsed values must be in the fields before they are written to the
                        // session, and the session must be written before the dashboard opens.
                        parseJson(jsonObject);
                        setDataInSession();
                        goToTeacherDashBoard();
                    } else {
                        Toast.makeText(context, "Invalid Email and password", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Log.e("eror", e.getMessage());

                    dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, "Error in connection", Toast.LENGTH_SHORT).show();
                }
            }
        }, etEmail.getText().toString(), etPassword.getText().toString());
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);

    }

    /**
     * A JSONException is only printed, so a missing key leaves that field and every later one with
     * their previous values, and setDataInSession still runs.
     */
    public void parseJson(JSONObject jsonObject) {

        try {
            userId = jsonObject.getString("uid");
            name = jsonObject.getString("name");
            userName = jsonObject.getString("username");
            userType = jsonObject.getString("type");
            // edu_qualification is taken from the "subject_name" key.
            edu_qualification = jsonObject.getString("subject_name");
            gender = jsonObject.getString("gender");
            class_name = jsonObject.getString("class_name");
            password_given = jsonObject.getString("password");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setDataInSession() {

        // The TEACHER_TYPE passed here is what the LOGIN_TYPE check in onCreateView compares
        // against.
        sessionManager.setUid(userId, "TEACHER_TYPE");
        sessionManager.setToSessionManager("NAME", name);
        sessionManager.setToSessionManager("EMAIL", userName);
        sessionManager.setToSessionManager("USER_TYPE", userType);
        sessionManager.setToSessionManager("edu_qualification", edu_qualification);
        sessionManager.setToSessionManager("gender", gender);
        sessionManager.setToSessionManager("class_name", class_name);
        // The session keeps Utils.hashPassword of the server's password value, not the value
        // itself.
        sessionManager.setToSessionManager("password", Utils.hashPassword(password_given));

    }

    /**
     * A dialog is built and shown only if none exists yet; it cannot be cancelled by the user.
     */
    public void showProgressDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Logging in...");
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing.
     */
    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Finishing the host activity means Back from the dashboard does not return to this login
     * screen.
     */
    public void goToTeacherDashBoard() {
        Intent intent = new Intent(context, DashBoardActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * On Android, requestFeature must be called before setContentView, so the title bar is removed
     * first.
     */
    public void resetPasswordDialogBox() {


        final Dialog dialog = new Dialog(context);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_reset_password);
        // enteredEmail is reassigned here, so validationResetPassword always checks the dialog
        // that is open.
        enteredEmail = dialog.findViewById(R.id.etOtp);
        Button btnOK = dialog.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On a valid email this shows the progress dialog, sends the request and closes
                // the input dialog; the request's listeners close the progress dialog.
                if (validationResetPassword()) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setTitle("Sending request");
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    requestPasswordReset(enteredEmail.getText().toString());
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

        // The dialog cannot be closed with Back; only ivCancel or a valid submit closes it.
        dialog.setCancelable(false);
        dialog.show();

    }

    private void requestPasswordReset(final String enteredEmail) {


        // This request goes through a new queue from Volley.newRequestQueue, not through
        // VolleySingleton.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/MA/reset_password.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("repsonse",response.trim());
                            progressDialog.dismiss();
                            // Success is any body that contains the substring "success" anywhere
                            // in it.
                            if (response.contains("success")) {
                                passwordResetSentDialogBox();

                            } else {
                                Utils.showToast(context, "Something went wrong!");
                            }
                        } catch (Exception e) {
                            Log.e("volley Error", e.getMessage());

                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every error dismisses the progress dialog and shows the same generic
                        // toast.
                        progressDialog.dismiss();
                        Utils.showToast(context, "Something went wrong!");
                        if (error instanceof TimeoutError) {

                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email_id", enteredEmail);
                return params;


            }
        };

        //adding our stringrequest to queue
       Volley.newRequestQueue(context).add(stringRequest);
    }

    /**
     * Shows the greeting_message string with a single ok button that only dismisses the dialog.
     */
    public void passwordResetSentDialogBox() {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(R.string.greeting_message);

        alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }
}
