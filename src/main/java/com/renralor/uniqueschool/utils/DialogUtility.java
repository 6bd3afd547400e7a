/*
 * Shows single-choice list dialogs. The three public variants differ only in their title and all
 * pass to showListDialog, which copies the tapped item into the given EditText. The class holds no
 * state, so one instance can serve any screen.
 */
package com.renralor.uniqueschool.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * List dialogs that write the picked item into a field.
 */
public class DialogUtility {
    public void showStdDialogBox(Context context, CharSequence[] items, EditText editText) {
        showListDialog(context, "Select class", items, editText);
    }

    public void showSubjectDialogBox(Context context, CharSequence[] items, EditText editText) {
        showListDialog(context, "Select subjects", items, editText);
    }

    public void showExamDialogBox(Context context, CharSequence[] items, EditText editText) {
        showListDialog(context, "Select exam", items, editText);
    }

    private void showListDialog(Context context, String title, final CharSequence[] items, final EditText editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The index comes from the same array the list was built from, so it stays in
                // range. The error is cleared because a choice fills a required field.
                editText.setText(items[item]);
                editText.setError(null);
            }
        });
        builder.create().show();
    }
}
