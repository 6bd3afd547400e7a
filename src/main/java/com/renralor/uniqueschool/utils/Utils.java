package com.renralor.uniqueschool.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Static helpers shared across screens. The only shared state is a static ProgressDialog.
 * showLoadingDialog dismisses any earlier one before showing a new, non-cancelable dialog, so at
 * most one is open and only dismissProgress closes it. Password hashing has two entry points:
 * hashPassword makes a random salt, matchesPassword reuses the stored salt, and both go through a
 * private overload, so the two produce the same "salt:hash" text.
 */
public class Utils {
    /**
     * The static field keeps a reference to the dialog and its Context until dismissProgress sets
     * it to null.
     */
    private static ProgressDialog progressDialog;

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static CharSequence fromHtml(String html) {
        return Html.fromHtml(html);
    }

    public static void showLoadingDialog(Context context) {
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Safe to call when no dialog is showing.
     */
    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * "[a, b]" (a List's text) becomes "a, b".
     */
    public static String replaceSquareBrackets(String value) {
        // Every bracket is removed, not only the outer pair: "[a, [b]]" becomes "a, b".
        return value.replace("[", "").replace("]", "");
    }

    public static String getInputValue(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static String formateDate(String value, String fromPattern, String toPattern) {
        return DateFormatUtils.formateDate(value, fromPattern, toPattern);
    }

    public static String getHeaderfromAPIResponseVolley(String name, Map<String, String> headers) {
        // Returns null when the map is null or has no entry under that name.
        return headers == null ? null : headers.get(name);
    }

    /**
     * A password as the session keeps it: "salt:hash", a salted PBKDF2 hash in hex, never the
     * password itself.
     */
    public static String hashPassword(String password) {
        byte[] salt = new byte[16];
        // The 16 random bytes become the salt in hex. BigInteger drops leading zero digits, so the
        // salt text can be shorter than 32 characters.
        new SecureRandom().nextBytes(salt);
        return hashPassword(password, new BigInteger(1, salt).toString(16));
    }

    /**
     * True when the typed password is the one that the kept hashPassword text was made from.
     */
    public static boolean matchesPassword(String kept, String typed) {
        int colon = kept.indexOf(':');
        // The salt is everything before the first colon, and hashing the typed password with it
        // must rebuild the stored text exactly. Text with no colon, or a colon at index 0, gives
        // false.
        return colon > 0 && kept.equals(hashPassword(typed, kept.substring(0, colon)));
    }

    private static String hashPassword(String password, String salt) {
        try {
            // Uses 10000 iterations and a 256-bit key. The salt's hex text, not the raw bytes,
            // goes in as UTF-8, so matchesPassword can rebuild the salt from the stored string.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return salt + ":" + new BigInteger(1, hash).toString(16);
        } catch (GeneralSecurityException e) {
            // A missing PBKDF2 algorithm turns into an unchecked exception instead of a checked
            // one that callers must handle.
            throw new IllegalStateException(e);
        }
    }
}
