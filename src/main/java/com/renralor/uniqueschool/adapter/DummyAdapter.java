/*
 * Shows timetable rows in a ListView, one row per TimeTable with seven text columns. It uses the
 * view holder pattern: the seven views are looked up once when a row is inflated and kept in the
 * row's tag for reuse.
 */
package com.renralor.uniqueschool.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.TimeTable;

import java.util.List;

public class DummyAdapter extends BaseAdapter {

    Activity activity;
    public List<TimeTable> timeTableList;

    public DummyAdapter(Activity activity, List<TimeTable> timeTableList){
        this.activity = activity;
        this.timeTableList = timeTableList;
    }

    @Override
    public int getCount() {
        // Logs the list size each time the count is asked for, which the list view does often.
        Log.e("size of homewok", String.valueOf(timeTableList.size()));

        return timeTableList.size();
    }

    @Override
    public Object getItem(int position) {
        return timeTableList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();

        ViewHolder holder;
        if(view == null){
            view = inflater.inflate(R.layout.listview_row_scrollable, null);
            holder = new ViewHolder();
            holder.mFirst = view.findViewById(R.id.first);
            holder.mSecond = view.findViewById(R.id.second);
            holder.mThird = view.findViewById(R.id.third);
            holder.mFourth = view.findViewById(R.id.fourth);
            holder.mFifth = view.findViewById(R.id.fifth);
            holder.mSixth = view.findViewById(R.id.sixth);
            holder.mSeventh = view.findViewById(R.id.seventh);
            // The holder is saved in the tag so a recycled row skips the seven lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        TimeTable timeTable = timeTableList.get(i);
        // Each of the seven values must be non-null, since toString is called on it.
        holder.mFirst.setText(timeTable.getFirst().toString());
        holder.mSecond.setText(timeTable.getSecond().toString());
        holder.mThird.setText(timeTable.getThird().toString());
        holder.mFourth.setText(timeTable.getFourth().toString());
        holder.mFifth.setText(timeTable.getFifth().toString());
        holder.mSixth.setText(timeTable.getSixth().toString());
        holder.mSeventh.setText(timeTable.getSeventh().toString());

        return view;
    }

    /**
     * Holds the seven column views of one row.
     */
    private class ViewHolder {
        TextView mFirst, mSecond, mThird, mFourth, mFifth, mSixth, mSeventh;
    }
}
