/*
 * Binds holidays to rows inflated from row_holiday, each showing the holiday's title and date. On
 * every bind, the adapter also writes the current date from HolidaysActivity and that row's
 * holiday date to the error log. Because of this, each row that binds while scrolling produces two
 * log lines.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.academic_planning.HolidaysActivity;
import com.renralor.uniqueschool.model.Holiday;

import java.util.List;

public class HolidayListAdapter extends RecyclerView.Adapter<HolidayListAdapter.MyViewHolder> {

    private List<Holiday> holidayList;
    Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItem, tvHolidayDate;


        public MyViewHolder(View view) {
            super(view);
            tvItem = view.findViewById(R.id.title);
            tvHolidayDate = view.findViewById(R.id.year);
        }
    }


    /**
     * The context is stored but not used by the binding code, which reads only the list.
     */
    public HolidayListAdapter(Context context, List<Holiday> holidayList) {
        mContext = context;
        this.holidayList = holidayList;
    }

    @Override
    public HolidayListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_holiday, parent, false);

        return new HolidayListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HolidayListAdapter.MyViewHolder holder, int position) {
        Holiday holiday = holidayList.get(position);
        holder.tvItem.setText(holiday.getTitle());
        holder.tvHolidayDate.setText(holiday.getHoliday_date());
        // Both dates are logged at error level each time any row binds. Nothing here compares
        // them, and neither affects what the row shows.
        Log.e("getCurrentDate()",HolidaysActivity.getCurrentDate());
        Log.e("Holiday lis  date",holiday.getHoliday_date());
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list must be set before RecyclerView asks for the count.
        return holidayList.size();
    }
}
