/*
 * Handles parent sign-in with a mobile number and password. The view is inflated once and cached.
 * If the session already records a parent login, the dashboard opens directly. Otherwise the login
 * button runs validation and then posts the credentials. The first element of the response array
 * is parsed into the student fields, saved to the session, and followed by opening the dashboard.
 * A progress dialog covers the request and is dismissed when the success callback runs.
 */
package com.renralor.uniqueschool.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.toolbox.StringRequest;
import com.maksim88.passwordedittext.PasswordEditText;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;
import com.renralor.uniqueschool.utils.SessionManager;
import com.renralor.uniqueschool.utils.Utils;
import com.renralor.uniqueschool.volley.VolleyBack;
import com.renralor.uniqueschool.volley.VolleyPostRequests;
import com.renralor.uniqueschool.volley.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentFragment extends Fragment {
    View view;
    EditText etMobileNumber;
    PasswordEditText etPassword;
    Button btnLogin;
    String TAG = ParentFragment.class.getSimpleName();
    SessionManager sessionManager;
    Context context;
    String className, classId, rollNo, studentId, studentName, gender, imageUrl, dob, password;
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing the cached view means a second onCreateView returns the same hierarchy and skips
        // all setup below.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_login_parent, container, false);
            context = getActivity();
            sessionManager = new SessionManager(context);
            etMobileNumber = view.findViewById(R.id.et_mobile_no);
            etPassword = view.findViewById(R.id.password);
            String loginType = sessionManager.getFromSessionManager("LOGIN_TYPE");
            // Both conditions are required, so a session logged in under another type stays on
            // this screen.
            boolean isParentLogin = loginType.equals("PARENT_TYPE");
            if (sessionManager.isLoggedIn() && isParentLogin) {
                // The redirect starts the dashboard during view creation, and the rest of the
                // setup still runs afterwards.
                goToParentDashBoard();
            }
            btnLogin = view.findViewById(R.id.btn_login);
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validation()) {
                        login();
                    }
                }
            });
        }
        return view;
    }

    /**
     * Checks run in order and stop at the first failure, which sets an error and focus on that
     * field. Only the mobile number's character count is compared with 10, not its content.
     */
    public boolean validation() {
        if (TextUtils.isEmpty(etPassword.getText().toString())) {
            showErrorMsg(etPassword, "Enter Password");
            etPassword.requestFocus();
            return false;
        } else if (etMobileNumber.getText().length() != 10) {
            showErrorMsg(etMobileNumber, "Mobile number must be of 10 digits");
            etMobileNumber.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            showErrorMsg(etPassword, "Enter password");
            etPassword.requestFocus();
            return false;
        }
        return true;
    }

    public void showErrorMsg(EditText et, String msg) {
        et.setError(msg);
    }

    /**
     * The dialog is shown before the request and dismissed first thing in the callback. An empty
     * response array does nothing further and leaves the user on this screen.
     */
    public void login() {
        showProgressDialog();
        StringRequest req = VolleyPostRequests.parentLogin(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String result) {
                dismissProgressDialog();
                try {
                    // The response carries the password, so its body is not logged
                    Log.e("repsonse", "parent login response received");
                    JSONArray array = new JSONArray(result);
                    // Only the first element is used, however many the server returns.
                    if (array.length() > 0) {
                        JSONObject json = array.getJSONObject(0);
                        parseJsonData(json);
                        saveDataInSession();
                        goToParentDashBoard();
                    }
                } catch (Exception e) {
                    // Any exception from parsing, saving or navigation is only logged, and no
                    // message reaches the user.
                    Log.e("volley Error", e.getMessage());
                }
            }
        }, etMobileNumber.getText().toString(), etPassword.getText().toString());
        VolleySingleton.getInstance(context).addRequestToQueue(req, TAG);
    }

    /**
     * A missing key stops parsing at that field, so later fields keep their earlier values, which
     * are null on the first attempt. The name is first and last name joined by one space.
     */
    public void parseJsonData(JSONObject obj) {
        try {
            imageUrl = obj.getString("image");
            studentId = obj.getString("id");
            studentName = obj.getString("firstname") + " " + obj.getString("lastname");
            rollNo = obj.getString("roll_no");
            className = obj.getString("class_name");
            classId = obj.getString("class_id");
            dob = obj.getString("dob");
            gender = obj.getString("gender");
            password = obj.getString("password");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void goToParentDashBoard() {
        Intent intent = new Intent(context, ParentDashBoardActivity.class);
        startActivity(intent);
    }

    /**
     * LOGIN_TYPE "PARENT_TYPE" is the value onCreateView checks to skip this screen on later
     * launches.
     */
    public void saveDataInSession() {
        sessionManager.setUid(studentId, "PARENT_TYPE");
        sessionManager.setToSessionManager("NAME", studentName);
        sessionManager.setToSessionManager("USER_TYPE", "parent");
        sessionManager.setToSessionManager("LOGIN_TYPE", "PARENT_TYPE");
        // The value stored is what Utils.hashPassword returns for the password field parsed from
        // the response.
        sessionManager.setToSessionManager("password", Utils.hashPassword(password));
    }

    /**
     * The dialog is created and shown only while the field is null, and dismissProgressDialog does
     * not reset the field.
     */
    public void showProgressDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Logging in ....");
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so calling it early or twice has
     * no effect.
     */
    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}
