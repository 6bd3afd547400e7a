/*
 * Binds each Planning to a row showing its name, title, description and a zoomable image. The
 * image is loaded from the portal admin path followed by the item's image field. The list given to
 * the constructor is kept by reference, so its size and order define the rows.
 */
package com.renralor.uniqueschool.activity.new_academic_planning;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.Planning;
import com.renralor.uniqueschool.utils.ImageUtils;
import com.renralor.uniqueschool.utils.TouchImageView;

import java.util.List;

public class NewPlanningListAdapter extends RecyclerView.Adapter<NewPlanningListAdapter.MyViewHolder> {
    Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder looks up the row's views once, so binding only sets values on them.
         */
        public TextView tv_class_name, tv_notice, tv_desc;
        public TouchImageView iv_planning;

        public MyViewHolder(View view) {
            super(view);
            tv_class_name = view.findViewById(R.id.tv_class_name);
            tv_notice = view.findViewById(R.id.tv_notice);
            tv_desc = view.findViewById(R.id.tv_desc);
            iv_planning = view.findViewById(R.id.iv_planning);
        }
    }

    private List<Planning> planningList;

    public NewPlanningListAdapter(Context mContext, List<Planning> planningList) {
        this.mContext = mContext;
        this.planningList = planningList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_row_palanning, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1, which indexes the shared
        // list directly.
        Planning planning = planningList.get(position);
        holder.tv_class_name.setText(planning.getName());
        holder.tv_notice.setText(planning.getTitle());
        holder.tv_desc.setText(planning.getDesc());

        // The URL is a plain concatenation: an image field "p.jpg" gives ".../admin/p.jpg", and a
        // null field gives ".../admin/null".
        ImageUtils.glideImageLoading(mContext, "http://school-portal.example/ma-admin/admin/" + planning.getImage(), holder.iv_planning);
        holder.iv_planning.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {

            @Override
            public void onMove() {
                holder.iv_planning.getZoomedRect();
                holder.iv_planning.getCurrentZoom();
                holder.iv_planning.isZoomed();
            }
        });

    }


    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so nothing is bound.
        return planningList.size();
    }
}
