/*
 * Lists remarks in a RecyclerView, each row showing the remark text, its formatted date and a
 * delete icon. The delete action itself belongs to the click listener passed in; every bind tags
 * the icon with the row position so that shared listener can tell which remark was tapped.
 * setListAgain swaps in a new list and redraws all rows.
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

public class RemarkListAdapter extends RecyclerView.Adapter<RemarkListAdapter.MyViewHolder> {
    Context mContext;
    View.OnClickListener listener;
    private List<Remark> remarkList;

    public RemarkListAdapter(Context context, List<Remark> remarkList, View.OnClickListener listener) {
        this.mContext = context;
        this.remarkList = remarkList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_remark, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Remark remark = remarkList.get(position);
        holder.tvItem.setText(remark.remark);
        holder.tvDate.setText(DateFormatUtils.formateDate(remark.date));
        // The tag is keyed by a string resource id and rewritten on each bind because recycled
        // holders move between positions.
        holder.ivDelete.setTag(R.string.btn_view_position, position);
        holder.ivDelete.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return remarkList.size();
    }

    /**
     * Replaces the list reference and redraws; getItemCount follows the new list from then on.
     */
    public void setListAgain(List<Remark> remarkList) {
        this.remarkList = remarkList;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItem;
        public ImageView ivDelete;
        public TextView tvDate;

        public MyViewHolder(View view) {
            super(view);
            tvItem = view.findViewById(R.id.title);
            tvDate = view.findViewById(R.id.tv_date);
            ivDelete = view.findViewById(R.id.iv_delete);

        }
    }
}
