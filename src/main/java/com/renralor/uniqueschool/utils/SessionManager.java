package com.renralor.uniqueschool.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renralor.uniqueschool.activity.LoginActivity;

/**
 * The logged-in user, kept in shared preferences. An absent key reads as "".
 */
public class SessionManager {
    private static final String PREF_NAME = "UniqueSchoolSession";
    private static final String KEY_UID = "uid";
    private static final String KEY_LOGIN_TYPE = "LOGIN_TYPE";
    private static final String KEY_IS_LOGGED_IN = "IS_LOGGED_IN";

    private final Context context;
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        this.context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Also keeps the login type ("TEACHER_TYPE" or "PARENT_TYPE") and marks the user logged in.
     */
    public void setUid(String uid, String loginType) {
        pref.edit()
                .putString(KEY_UID, uid)
                .putString(KEY_LOGIN_TYPE, loginType)
                .putBoolean(KEY_IS_LOGGED_IN, true)
                .apply();
    }

    public String getUid() {
        return getFromSessionManager(KEY_UID);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public void setToSessionManager(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public String getFromSessionManager(String key) {
        return pref.getString(key, "");
    }

    /**
     * Clears the session and opens the login screen again as a new task.
     */
    public void logoutUser() {
        pref.edit().clear().apply();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
