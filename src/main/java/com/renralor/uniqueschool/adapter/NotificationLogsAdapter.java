/*
 * Binds a list of NotificationLogs to rows inflated from row_notification_logs, filling in the
 * title, message, teacher name and date text. On each bind, the current date string from
 * HolidaysActivity.getCurrentDate() is compared with the log's date. An exact match paints the row
 * container with R.color.cold. Holders are created non-recyclable, which keeps that one-way colour
 * change from reaching rows of other days.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.academic_planning.HolidaysActivity;
import com.renralor.uniqueschool.model.NotificationLogs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationLogsAdapter extends RecyclerView.Adapter<NotificationLogsAdapter.MyViewHolder> {

    List<NotificationLogs> notificationLogsList;
    Context mContext;
    /**
     * Overwritten on every bind with the current date, so it only holds the value used for the
     * most recently bound row.
     */
    String formattedDate;
    Date c;
    SimpleDateFormat df;
    Date current;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvDesc, tvTeacherName, tvDate;
        public RelativeLayout rl_container;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDesc = view.findViewById(R.id.tv_description);
            tvTeacherName = view.findViewById(R.id.tv_teacher_name);
            tvDate = view.findViewById(R.id.tv_end_date);
            rl_container = view.findViewById(R.id.rl_container);
        }
    }

    public NotificationLogsAdapter(Context mContext, List<NotificationLogs> notificationLogsList) {
        this.mContext = mContext;
        this.notificationLogsList = notificationLogsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification_logs, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        // Bind sets the highlight colour but never clears it, so a reused holder would keep it for
        // its next row. Marking each holder non-recyclable avoids that, at the cost of inflating a
        // view for every row.
        myViewHolder.setIsRecyclable(false);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(NotificationLogsAdapter.MyViewHolder holder, int position) {
        NotificationLogs notificationLogs = notificationLogsList.get(position);

        formattedDate = HolidaysActivity.getCurrentDate();
        String logsNotiDate = notificationLogs.getDate();
        holder.tvDesc.setText(notificationLogs.getMessage());
        holder.tvDate.setText(notificationLogs.getDate());
        holder.tvTeacherName.setText(notificationLogs.getTeacherName());
        holder.tvTitle.setText(notificationLogs.getTitle());

        // Highlight notifications from today
        if (formattedDate.compareTo(logsNotiDate) == 0) {
            Log.e("values()", "true");
            // compareTo returning 0 means the two strings are identical, so both dates must use
            // one text format. Equal strings highlight the row; any difference in format or
            // padding does not.
            holder.rl_container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cold));
        }
    }

    @Override
    public int getItemCount() {
        return notificationLogsList.size();
    }

}
