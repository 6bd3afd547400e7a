/*
 * Form input checks. An email is tested against Android's address pattern, and the EditText check
 * sets or clears the field's error, so the field shows the result of the last check.
 */
package com.renralor.uniqueschool.utils;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.renralor.uniqueschool.R;

public class Validate {
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * False, with an error shown on the field, when the field is blank.
     */
    public static boolean hasText(EditText editText) {
        // The text is trimmed first, so a field holding only spaces counts as blank.
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError(editText.getContext().getString(R.string.required_field_msg));
            return false;
        }
        editText.setError(null);
        return true;
    }
}
