/*
 * Shows timetable rows in a RecyclerView. Each row's holder finds its seven column views once, and
 * each bind copies the seven values of one TimeTable into them. It shows the same seven values as
 * DummyAdapter, using the listview_row layout.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.TimeTable;

import java.util.List;

public class DummySecondAdapter extends RecyclerView.Adapter<DummySecondAdapter.MyViewHolder> {
    private List<TimeTable> timeTableList;
    private Context context;

    public DummySecondAdapter(Context context, List<TimeTable> timeTableList){
        this.context = context;
        this.timeTableList = timeTableList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row take the parent's layout
        // parameters while RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TimeTable timeTable = timeTableList.get(position);
        // Each getter's value goes straight to setText in column order, first to seventh.
        holder.first.setText(timeTable.getFirst());
        holder.second.setText(timeTable.getSecond());
        holder.third.setText(timeTable.getThird());
        holder.fourth.setText(timeTable.getFourth());
        holder.fifth.setText(timeTable.getFifth());
        holder.sixth.setText(timeTable.getSixth());
        holder.seventh.setText(timeTable.getSeventh());
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return timeTableList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView first, second, third, fourth, fifth, sixth, seventh;
        public MyViewHolder(View view){
            super(view);
            first = view.findViewById(R.id.first);
            second = view.findViewById(R.id.second);
            third = view.findViewById(R.id.third);
            fourth = view.findViewById(R.id.fourth);
            fifth = view.findViewById(R.id.fifth);
            sixth = view.findViewById(R.id.sixth);
            seventh = view.findViewById(R.id.seventh);
        }
    }
}
