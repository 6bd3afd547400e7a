/*
 * Shows a parent's leave requests as cards inflated from parent_leave_row. Each bind copies one
 * Leave's reason, from and to dates, status, student name and roll number into the card's text
 * views, then colours the card by position. The list is held by reference, and a null list is
 * treated as empty.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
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

public class ParentLeaveHistoryAdapter extends RecyclerView.Adapter<ParentLeaveHistoryAdapter.MyViewHolder> {

    private Context mContext;
    private List<Leave> leaveList;
    private String bitmap = "thumbnail";
    String pageUrl = "";
    ArrayList<String> listOfPresent = new ArrayList();
    private ImageLoader imageLoader;
    private View.OnClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvReason, tvFromDate, tvToDate, tvStatus, tv_Sname ,tv_roll;
        public Button btnViewDetails;
        public CardView root_card_view;

        public MyViewHolder(View view) {
            super(view);
            tvReason = view.findViewById(R.id.tv_reason);
            tvFromDate = view.findViewById(R.id.tv_from_date);
            tvToDate = view.findViewById(R.id.tv_to_date);
            tvStatus = view.findViewById(R.id.tv_status);
            tv_Sname = view.findViewById(R.id.tv_Sname);
            tv_roll = view.findViewById(R.id.tv_roll);
            btnViewDetails = view.findViewById(R.id.btn_view_details);
            root_card_view = view.findViewById(R.id.root_card_view);

        }
    }


    public ParentLeaveHistoryAdapter(Context context, List<Leave> leaveList) {


        this.leaveList = leaveList;
        // Keeps the caller's list itself, not a copy, so changes to it show up after the caller
        // notifies the adapter.
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row is not attached here; RecyclerView attaches it
        // when the holder is laid out.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_leave_row, null);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ParentLeaveHistoryAdapter.MyViewHolder holder, int position) {
        Leave leave = leaveList.get(position);
        holder.tvReason.setText(leave.getReason());
        holder.tvFromDate.setText(leave.getFrom_date());
        holder.tvToDate.setText(leave.getTo_date());
        holder.tvStatus.setText(leave.getStatus());
        holder.tv_Sname.setText(leave.getStudent_name());
        holder.tv_roll.setText(leave.getStudent_roll_no());

        // Alternate row colours
        if (position % 2 == 0) {
            // Both branches set a colour, so a recycled card always takes the shade of its new
            // position: positions 0 and 2 are grey, 1 and 3 are white.
            holder.root_card_view.setCardBackgroundColor(Color.LTGRAY);
        } else {
            holder.root_card_view.setCardBackgroundColor(Color.WHITE);
        }

    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called against it.
        return leaveList == null ? 0 : leaveList.size();

    }
}
