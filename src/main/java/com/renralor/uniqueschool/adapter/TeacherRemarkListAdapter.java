/*
 * Binds teacher remarks to RecyclerView rows. Each row shows the remark text, the class, the
 * student's full name and a formatted date. The adapter holds the list by reference, and
 * setListAgain swaps in a new list and redraws every row.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.Remark;
import com.renralor.uniqueschool.utils.DateFormatUtils;

import java.util.List;

public class TeacherRemarkListAdapter extends RecyclerView.Adapter<TeacherRemarkListAdapter.MyViewHolder> {
    private List<Remark> remarkList;
    Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItem, tvDate, student_name, class_name;
        public ImageView ivDelete;


        public MyViewHolder(View view) {
            super(view);
            tvItem = view.findViewById(R.id.title);
            tvDate = view.findViewById(R.id.tv_date);
            student_name = view.findViewById(R.id.student_name);
            class_name = view.findViewById(R.id.class_name);
            ivDelete = view.findViewById(R.id.iv_delete);
        }
    }


    public TeacherRemarkListAdapter(Context mContext, List<Remark> remarkList) {
        this.mContext = mContext;
        this.remarkList = remarkList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_teacher_remark, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Remark remark = remarkList.get(position);
        holder.tvItem.setText(remark.remark);
        holder.class_name.setText(remark.class_name);
        // First and last name are joined with one space. Java string concatenation turns a null
        // part into the text "null".
        holder.student_name.setText(remark.firstname + " " + remark.lastname);
        // The raw remark date is passed through DateFormatUtils.formateDate, and its result is
        // shown unchanged.
        holder.tvDate.setText(DateFormatUtils.formateDate(remark.date));
    }

    @Override
    public int getItemCount() {
        return remarkList.size();
    }

    /**
     * Stores the new list reference rather than copying its entries. notifyDataSetChanged then
     * rebinds every visible row, because no single item change is known.
     */
    public void setListAgain(List<Remark> remarkList) {
        this.remarkList = remarkList;
        notifyDataSetChanged();
    }
}
