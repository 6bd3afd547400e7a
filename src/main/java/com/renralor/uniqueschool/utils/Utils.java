package com.renralor.uniqueschool.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Map;

public class Utils {
    private static ProgressDialog progressDialog;

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
        return value.replace("[", "").replace("]", "");
    }

    public static String getInputValue(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static String formateDate(String value, String fromPattern, String toPattern) {
        return DateFormatUtils.formateDate(value, fromPattern, toPattern);
    }

    public static String getHeaderfromAPIResponseVolley(String name, Map<String, String> headers) {
        return headers == null ? null : headers.get(name);
    }
}
