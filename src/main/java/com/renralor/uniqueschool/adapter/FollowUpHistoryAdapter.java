/*
 * Lists follow-up history entries, each with its message, its date and an icon showing its status,
 * and makes the list filterable through Filterable. The constructor stores the same list object in
 * followUpHistoryList, which the rows and the count read, and in filterList. On its first call,
 * getFilter builds one DatesFilter from filterList and this adapter. It returns that same instance
 * on every later call.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.FollowUpHistory;

import java.util.ArrayList;

public class FollowUpHistoryAdapter extends RecyclerView.Adapter<FollowUpHistoryAdapter.MyViewHolder> implements Filterable {
    /**
     * This field is public, and rows and getItemCount read whatever list it holds at the time they
     * run.
     */
    public ArrayList<FollowUpHistory> followUpHistoryList;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvMessage, tvDate;
        public ImageView ivImage;

        public MyViewHolder(View view) {
            super(view);
            tvMessage = view.findViewById(R.id.tv_message);
            tvDate = view.findViewById(R.id.tv_date);
            ivImage = view.findViewById(R.id.iv_image);
        }
    }


    public FollowUpHistoryAdapter(Context context, ArrayList<FollowUpHistory> followUpHistoryList) {
        this.followUpHistoryList = followUpHistoryList;
        this.mContext = context;
        // filterList starts out as the same list object as followUpHistoryList, not a copy of it.
        this.filterList = followUpHistoryList;
    }

    @Override
    public FollowUpHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_follow_up_history, null);

        return new FollowUpHistoryAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FollowUpHistoryAdapter.MyViewHolder holder, int position) {
        FollowUpHistory followUpHistory = followUpHistoryList.get(position);

        holder.tvMessage.setText(followUpHistory.message);
        holder.tvDate.setText(followUpHistory.date);
        // Only status "A" shows the done icon. Any other value, including an empty string, shows
        // the not-done icon. A null status throws here.
        if (followUpHistory.status.equals("A")) {
            holder.ivImage.setImageResource(R.drawable.ic_done);
        } else {
            holder.ivImage.setImageResource(R.drawable.ic_not_done);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows instead of failing.
        return followUpHistoryList == null ? 0 : followUpHistoryList.size();
    }

    /**
     * Read only when the filter is first created. Reassigning filterList after that has no effect
     * on the existing filter.
     */
    public  ArrayList<FollowUpHistory> filterList;
    public DatesFilter filter;

    //Filter
    @Override
    public Filter getFilter() {

        // Created once over the original list
        if (filter == null)
        {
            // The adapter passes itself so that the filter can act on it.
            filter = new DatesFilter(filterList, this);
        }

        return filter;
    }
}
