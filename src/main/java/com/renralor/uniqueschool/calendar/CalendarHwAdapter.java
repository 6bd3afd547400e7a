/*
 * Lays out one month as cells for a seven-column GridView and colours each day by its homework
 * status. refreshDays fills the cell list from a clone of the caller's month. getView turns each
 * cell into a TextView showing the day number. getStatus and colorOf pick the cell's background
 * from the status list. After changing its month, the caller must call refreshDays and then notify
 * the adapter.
 */
package com.renralor.uniqueschool.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * The days of one month for a GridView of seven columns, Sunday first. A day with a homework
 * status gets that status's colour: Done green, Not Done grey, Incomplete yellow, Absent red.
 * The month is the caller's calendar, read again on every refreshDays().
 */
public class CalendarHwAdapter extends BaseAdapter {
    /**
     * Static, so each new adapter overwrites today's date for all instances; getView compares
     * cells to it to draw today's number in blue.
     */
    public static String curentDateString;
    private final Context context;
    private final GregorianCalendar month;
    private final List<HomeWorkCollection> dates;
    private final List<String> days = new ArrayList<>();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public CalendarHwAdapter(Context context, GregorianCalendar month, ArrayList<HomeWorkCollection> dates) {
        this.context = context;
        this.month = month;
        // A null list becomes empty, so getStatus can loop without a check.
        this.dates = dates == null ? new ArrayList<HomeWorkCollection>() : dates;
        curentDateString = format.format(Calendar.getInstance().getTime());
        refreshDays();
    }

    /**
     * Rebuilds the cells: blanks before the first day, then "yyyy-MM-dd" for each day.
     */
    public void refreshDays() {
        days.clear();
        // Works on a clone, so stepping through the days never moves the caller's month.
        GregorianCalendar day = (GregorianCalendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar.SUNDAY is 1, so a month whose first day is a Wednesday (4) gets three blank
        // cells before day 1.
        for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++) {
            days.add("");
        }
        int last = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= last; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            days.add(format.format(day.getTime()));
        }
    }

    /**
     * The status marked for a date, or null.
     */
    public String getStatus(String date) {
        for (HomeWorkCollection item : dates) {
            // If dates repeat, the first matching entry wins.
            if (item.date.equals(date)) {
                return item.status;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled TextView is reused; any other view is replaced with a new one.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 12, 0, 12);
        String date = days.get(position);
        // Characters from index 8 are the day part, and parsing drops the leading zero, so 05
        // shows as 5.
        cell.setText(date.isEmpty() ? "" : String.valueOf(Integer.parseInt(date.substring(8))));
        String status = date.isEmpty() ? null : getStatus(date);
        cell.setBackgroundColor(colorOf(status));
        cell.setTextColor(date.equals(curentDateString) ? Color.BLUE : Color.BLACK);
        return cell;
    }

    private static int colorOf(String status) {
        if (status == null) return Color.TRANSPARENT;
        switch (status) {
            case "D":
                return Color.rgb(129, 199, 132);
            case "ND":
                return Color.rgb(189, 189, 189);
            case "I":
                return Color.rgb(255, 241, 118);
            case "A":
                return Color.rgb(229, 115, 115);
            default:
                return Color.TRANSPARENT;
        }
    }
}
