/*
 * Shows a date picker that opens on today and writes the picked date into the hosting activity's
 * end_date field as dd-MM-yyyy.
 */
package com.renralor.uniqueschool.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.EditText;

import com.renralor.uniqueschool.R;

import java.util.Calendar;

public class ToDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    String monthsValue;
    String dayValue;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, which is also what DatePickerDialog expects.
        int month = c.get(Calendar.MONTH);
        Log.e("month",String.valueOf(month));
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {

        // The picker's month is zero-based, so adding 1 gives the calendar month.
        int monthCheck = month + 1;
        monthsValue = String.valueOf(monthCheck);
        dayValue = String.valueOf(day);

        // Pads month and day to two digits: day 7 with month index 2 becomes 07-03.
        if (monthCheck < 10)
            monthsValue = "0" + monthsValue;
        if(day<10)
            dayValue = "0"+dayValue;

        // The hosting activity must contain a view with id end_date; setError(null) clears any
        // earlier validation message.
        EditText editText = getActivity().findViewById(R.id.end_date);
        editText.setError(null);
        editText.setText(dayValue + "-" + monthsValue + "-" + view.getYear());

    }

}
