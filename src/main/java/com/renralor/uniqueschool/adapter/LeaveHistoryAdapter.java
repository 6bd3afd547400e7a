/*
 * Shows leave requests as display-only rows of reason, from date, to date and status, with every
 * value set as text straight from the model. Nothing in this adapter binds click handling to a
 * row.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.Leave;

import java.util.ArrayList;
import java.util.List;

public class LeaveHistoryAdapter extends RecyclerView.Adapter<LeaveHistoryAdapter.MyViewHolder> {
    private List<Leave> leaveList;
    private Context mContext;
    private ImageLoader imageLoader;
    private String bitmap = "thumbnail";
    String pageUrl = "";
    private View.OnClickListener listener;
    ArrayList<String> listOfPresent = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvReason, tvFromDate, tvToDate, tvStatus;
        public Button btnViewDetails;

        /**
         * Looks up the four text views and the details button once per inflated row.
         */
        public MyViewHolder(View view) {
            super(view);
            tvReason = view.findViewById(R.id.tv_reason);
            tvFromDate = view.findViewById(R.id.tv_from_date);
            tvToDate = view.findViewById(R.id.tv_to_date);
            tvStatus = view.findViewById(R.id.tv_status);
            btnViewDetails = view.findViewById(R.id.btn_view_details);
        }
    }

    /**
     * Takes no click listener, so the rows stay display-only.
     */
    public LeaveHistoryAdapter(Context mContext, List<Leave> leaveList) {
        this.leaveList = leaveList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_leave, null);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Leave leave = leaveList.get(position);

        holder.tvReason.setText(leave.getReason());
        holder.tvFromDate.setText(leave.getFrom_date());
        holder.tvToDate.setText(leave.getTo_date());
        // Status appears as the raw text the model holds.
        holder.tvStatus.setText(leave.getStatus());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so nothing is shown instead of a crash.
        return leaveList == null ? 0 : leaveList.size();
    }
}
