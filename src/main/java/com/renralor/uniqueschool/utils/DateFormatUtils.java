/*
 * Converts date strings between fixed patterns, and fills EditText fields from a DatePickerDialog.
 * Parsing and formatting use Locale.ENGLISH, so month names and digits do not change with the
 * device language. Both picker entry points go through showPicker, which differs only in how many
 * days ahead the start and minimum dates lie. The picked day is always written as dd-MM-yyyy.
 */
package com.renralor.uniqueschool.utils;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateFormatUtils {
    /**
     * dmy and normalFormat hold the same pattern, as do ymd and sqlBasicFormat.
     */
    public static final String dmy = "dd-MM-yyyy";
    public static final String ymd = "yyyy-MM-dd";
    public static final String sqlBasicFormat = "yyyy-MM-dd";
    public static final String normalFormat = "dd-MM-yyyy";
    private static final String sqlDateTime = "yyyy-MM-dd HH:mm:ss";
    private static final String displayFormat = "MMM dd, yyyy";

    /**
     * The value unchanged when it does not match the from pattern.
     */
    public static String formateDate(String value, String fromPattern, String toPattern) {
        try {
            // Parsing is lenient by default, so an impossible date rolls over instead of failing:
            // "31-02-2024" read as dmy becomes 2 March 2024.
            return new SimpleDateFormat(toPattern, Locale.ENGLISH)
                    .format(new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(value));
        } catch (ParseException | NullPointerException e) {
            return value;
        }
    }

    /**
     * An SQL date-time (or date) as display text, e.g. "Mar 05, 2024".
     */
    public static String formateDate(String value) {
        // A length over 10 picks the date-time pattern: "2024-03-05 14:30:00" (19 characters) uses
        // sqlDateTime, while "2024-03-05" (10) uses sqlBasicFormat.
        String pattern = value != null && value.length() > 10 ? sqlDateTime : sqlBasicFormat;
        return formateDate(value, pattern, displayFormat);
    }

    public static void datePickerDialog(View view, EditText editText) {
        showPicker(view, editText, 0);
    }

    /**
     * The earliest date that can be picked is tomorrow.
     */
    public static void oneDayAheadDatePickerDialog(View view, EditText editText) {
        showPicker(view, editText, 1);
    }

    private static void showPicker(View view, final EditText editText, int minDaysAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, minDaysAhead);
        DatePickerDialog dialog = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                // The picker's month is zero-based, the same as Calendar's, so it is passed in
                // without adjustment.
                picked.set(year, month, day);
                editText.setText(new SimpleDateFormat(dmy, Locale.ENGLISH).format(picked.getTime()));
                // Clears any required-field error that validation left on the field.
                editText.setError(null);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (minDaysAhead > 0) {
            // The floor is tomorrow at the current time of day, less one second, so the starting
            // date shown stays just inside the allowed range.
            dialog.getDatePicker().setMinDate(c.getTimeInMillis() - 1000);
        }
        dialog.show();
    }
}
