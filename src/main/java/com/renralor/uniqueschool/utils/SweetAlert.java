/*
 * Shows a success-style SweetAlertDialog with a title and body text; no reference to the dialog is
 * returned to the caller.
 */
package com.renralor.uniqueschool.utils;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class SweetAlert {
    public static void successTextMessage(Context context, String title, String content) {
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .show();
    }
}
