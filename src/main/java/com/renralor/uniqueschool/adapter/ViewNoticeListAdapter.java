/*
 * Shows a list of notices in a RecyclerView, one row per Notice with only its notice text.
 * RecyclerView asks getItemCount for the row count, onCreateViewHolder inflates a row and caches
 * its TextView in a MyViewHolder, and onBindViewHolder fills that view from the notice at the
 * row's position.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.Notice;

import java.util.List;

/**
 * Read-only rows, one notice text per row.
 */
public class ViewNoticeListAdapter extends RecyclerView.Adapter<ViewNoticeListAdapter.MyViewHolder> {
    Context mContext;
    /**
     * The caller's list object itself is kept, not a copy, so the rows follow changes to it once
     * the adapter is notified.
     */
    private List<Notice> noticeList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per row view, so rebinding a recycled row skips findViewById.
         */
        public TextView tvNotice;

        public MyViewHolder(View view) {
            super(view);
            tvNotice = view.findViewById(R.id.tv_notice);
        }
    }


    public ViewNoticeListAdapter(Context mContext, List<Notice> noticeList) {
        this.mContext = mContext;
        this.noticeList = noticeList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false keeps the row's layout params without attaching it;
        // RecyclerView attaches it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notice_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Notice notice = noticeList.get(position);
        holder.tvNotice.setText(notice.getNotice());
    }

    @Override
    public int getItemCount() {
        // noticeList must not be null.
        return noticeList.size();
    }
}
