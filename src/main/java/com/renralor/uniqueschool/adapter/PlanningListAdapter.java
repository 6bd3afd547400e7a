/*
 * Binds each Planning item's name into one row of a RecyclerView, using the row_planning layout
 * and a holder that caches its tv_notice text view. The caller's list is kept as given, so the row
 * count is that list's size.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.Planning;

import java.util.List;

public class PlanningListAdapter extends RecyclerView.Adapter<PlanningListAdapter.MyViewHolder> {
    Context mContext;
    private List<Planning> planningList;

    public PlanningListAdapter(Context context, List<Planning> planningList) {
        this.mContext = context;
        this.planningList = planningList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false keeps the parent's layout params while
        // leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_planning, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Planning planning = planningList.get(position);
        holder.tvItem.setText(planning.getName());
    }

    @Override
    public int getItemCount() {
        return planningList.size();
    }

    /**
     * Finds the text view once per inflated row, so each bind only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItem;

        public MyViewHolder(View view) {
            super(view);
            tvItem = view.findViewById(R.id.tv_notice);

        }
    }
}
