/*
 * Lists timetable periods, each showing its time range and subject. A period is highlighted when
 * it starts before and ends after the fixed reference time 2:01PM. Start and end are cut from the
 * timing text and parsed with the pattern h:mmaa; parseDate turns any text that fails to parse
 * into Date(0).
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.TimeTables;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimeTableAdapter extends RecyclerView.Adapter<TimeTableAdapter.MyViewHolder> {

    private List<TimeTables> timeTablesList;
    Context mContext;
    String date;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTiming, tvSubjectName;


        public MyViewHolder(View view) {
            super(view);
            tvTiming = view.findViewById(R.id.tv_timing);
            tvSubjectName = view.findViewById(R.id.tv_subject_name);

        }
    }


    public TimeTableAdapter(Context mContext, List<TimeTables> timeTablesList) {
        this.mContext = mContext;
        this.timeTablesList = timeTablesList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_timetable_second, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final TimeTables timeTables = timeTablesList.get(position);

        /*Split the timing string on spaces;
        * the first two parts form the start time, the next two the end time */
        String timings = timeTables.getTiming();
        // The timing text needs at least four space-separated parts. The start is parts 0 and 1
        // joined by a space, and the end is parts 2 and 3. With fewer parts the array access
        // throws ArrayIndexOutOfBoundsException.
        String[] splitData = timings.split(" ");
        String mStartTime = splitData[0]+" "+splitData[1];
        String mEndTime = splitData[2]+" "+splitData[3];
        holder.tvTiming.setText(timings);
        holder.tvSubjectName.setText(timeTables.getSubject_name());
        Date staTime = parseDate(mStartTime);
        Date endTime = parseDate(mEndTime);
        // Both comparisons are strict, so a period that starts or ends exactly at 2:01PM is not
        // highlighted.
        Date currentTime = parseDate("2:01PM");
        /*highlight the row when the fixed reference time lies between start time and end time*/
        if (staTime.before(currentTime) && endTime.after(currentTime)) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.english));
            Log.e("Check: ", "2:01PM" + "lies in the middle" +  mStartTime  + mEndTime);
        } else {
            // a recycled row may still carry another period's highlight
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    @Override
    public int getItemCount() {
        return timeTablesList.size();
    }


    /**
     * Parses a time-only string with h:mmaa; for example, "2:01PM" is hour 2, minute 01, PM. The
     * string carries no date, so every parsed value falls on the same base day and the values
     * compare by time of day. Text that fails to parse returns Date(0) instead of throwing.
     */
    private Date parseDate(String date) {
        final String inputFormat = "h:mmaa";
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat);
        try {
            return inputParser.parse(date);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

}
