/*
 * Stores one string, the access token, in a private preferences file of its own. apply writes in
 * the background, and a missing token reads back as an empty string.
 */
package com.renralor.uniqueschool.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The API access token, kept in shared preferences.
 */
public class SharedPreferencesData {
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private final SharedPreferences pref;

    public SharedPreferencesData(Context context) {
        pref = context.getSharedPreferences("UniqueSchoolData", Context.MODE_PRIVATE);
    }

    public void setAccessToken(String token) {
        pref.edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    public String getAccessToken() {
        return pref.getString(KEY_ACCESS_TOKEN, "");
    }
}
