/*
 * Shows a list of Activities records in a RecyclerView, one row per record from the list given to
 * the constructor. Each row is inflated from row_activities and shows the activity's name and its
 * date.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.Activities;

import java.util.List;

public class ActivitiesListAdapter extends RecyclerView.Adapter<ActivitiesListAdapter.MyViewHolder> {

    Context mContext;
    private List<Activities> activitiesList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * tvHolidayDate shows the activity's date, taken from the view with id year.
         */
        public TextView tvItem, tvHolidayDate;

        public MyViewHolder(View view) {
            super(view);
            tvItem = view.findViewById(R.id.title);
            tvHolidayDate = view.findViewById(R.id.year);
        }

    }


    /**
     * The list is kept by reference, so the row count and the row contents follow whatever the
     * caller's list holds when the RecyclerView next asks.
     */
    public ActivitiesListAdapter(Context context, List<Activities> activitiesList) {
        this.mContext = context;
        this.activitiesList = activitiesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_activities, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Activities act = activitiesList.get(position);
        holder.tvItem.setText(act.getActivity_name());
        holder.tvHolidayDate.setText(act.getDate());
    }

    @Override
    public int getItemCount() {
        return activitiesList.size();
    }
}
