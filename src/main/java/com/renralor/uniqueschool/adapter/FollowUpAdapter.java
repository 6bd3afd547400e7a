/*
 * Shows follow-up records as rows, each with its message and date, and two tappable views, Done
 * and Not Done. Taps on both views in every row go to one listener supplied by the caller. Each
 * bind stores the row position on both views as a tag keyed by R.string.btn_view_position. The
 * listener reads that tag to find the record, and tells the two actions apart from the clicked
 * view itself.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.FollowUp;

import java.util.List;

public class FollowUpAdapter extends RecyclerView.Adapter<FollowUpAdapter.MyViewHolder> {

    private List<FollowUp> followUpList;
    Context mContext;
    /**
     * One listener instance is shared by every row and by both action views in each row.
     */
    View.OnClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItem, tvHolidayDate;
        public TextView tvDone, tvNotDone;


        public MyViewHolder(View view) {
            super(view);
            tvItem = view.findViewById(R.id.title);
            tvHolidayDate = view.findViewById(R.id.year);
            tvDone = view.findViewById(R.id.tvDone);
            tvNotDone = view.findViewById(R.id.tvNotDone);
        }
    }


    /**
     * The list and listener are held by reference. The positions stored as tags index into this
     * same list.
     */
    public FollowUpAdapter(Context context, List<FollowUp> followUpList, View.OnClickListener listener) {
        mContext = context;
        this.followUpList = followUpList;
        this.listener = listener;
    }

    @Override
    public FollowUpAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_follow_up, parent, false);

        return new FollowUpAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FollowUpAdapter.MyViewHolder holder, int position) {
        FollowUp followUp = followUpList.get(position);
        holder.tvItem.setText(followUp.getMessage());
        holder.tvHolidayDate.setText(followUp.getDt());
        holder.tvDone.setOnClickListener(listener);
        holder.tvNotDone.setOnClickListener(listener);
        // The tag is written on every bind because recycled views move between positions. For
        // example, a view bound at position 3 and then rebound at 7 must carry 7, or the listener
        // would act on the wrong record.
        holder.tvNotDone.setTag(R.string.btn_view_position, position);
        holder.tvDone.setTag(R.string.btn_view_position, position);
    }

    @Override
    public int getItemCount() {
        return followUpList.size();
    }
}
