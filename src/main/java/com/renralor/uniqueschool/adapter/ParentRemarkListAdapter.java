/*
 * RecyclerView adapter listing remarks for a parent. Each row from row_parent_remark shows the
 * remark text, its date reformatted by DateFormatUtils.formateDate, and the first name stored on
 * the remark. setListAgain replaces the whole list and notifies, after which every row rebinds
 * from the new list.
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

public class ParentRemarkListAdapter extends RecyclerView.Adapter<ParentRemarkListAdapter.MyViewHolder> {

    Context mContext;
    private List<Remark> remarkList;

    public ParentRemarkListAdapter(Context mContext, List<Remark> remarkList) {
        this.mContext = mContext;
        this.remarkList = remarkList;
    }


    @Override
    public ParentRemarkListAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_parent_remark, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ParentRemarkListAdapter.MyViewHolder holder, int position) {
        Remark remark = remarkList.get(position);
        holder.tvItem.setText(remark.remark);
        // The raw date is passed through formateDate before display rather than shown as stored.
        holder.tvDate.setText(DateFormatUtils.formateDate(remark.date));
        holder.tvteachername.setText(remark.firstname);
    }

    @Override
    public int getItemCount() {
        // Expects a non-null list, both from the constructor and from setListAgain.
        return remarkList.size();
    }

    public void setListAgain(List<Remark> remarkList) {
        this.remarkList = remarkList;
        // Notifies a full data change, since the new list may differ in any row and in length.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItem, tvteachername, tvDate;
        public ImageView ivDelete;

        public MyViewHolder(View view) {
            super(view);
            tvItem = view.findViewById(R.id.title);
            tvteachername = view.findViewById(R.id.tvteachername);
            tvDate = view.findViewById(R.id.tv_date);
            ivDelete = view.findViewById(R.id.iv_delete);
        }
    }
}
