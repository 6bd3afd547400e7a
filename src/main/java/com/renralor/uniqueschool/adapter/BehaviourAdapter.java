package com.renralor.uniqueschool.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.diff_util.BehaviourListDiffBack;
import com.renralor.uniqueschool.model.Behaviour;
import com.renralor.uniqueschool.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists behaviour remarks with an optional image and can be filtered through BehaviourDatesFilter.
 */
public class BehaviourAdapter extends RecyclerView.Adapter<BehaviourAdapter.MyViewHolder> implements Filterable {

    private ArrayList<Behaviour> filterList;
    public ArrayList<Behaviour> behaviourList;
    Filter filter;
    Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate, tvRemark, tvRating, tvTeacherName;
        ImageView ivImage;

        public MyViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            tvRemark = view.findViewById(R.id.tvRemark);
            tvRating = view.findViewById(R.id.tvRating);
            tvTeacherName = view.findViewById(R.id.tvTeacherName);
            ivImage = view.findViewById(R.id.ivImage);
        }
    }

    public BehaviourAdapter(Context context, ArrayList<Behaviour> behavior) {
        this.mContext = context;
        // Both fields start as the same list. The filter gets filterList, while behaviourList is
        // what is displayed. setItems later swaps both for a copy of the new items.
        this.filterList = behavior;
        this.behaviourList = behavior;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_behaviour, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Behaviour behaviour = behaviourList.get(position);
        holder.tvDate.setText(behaviour.getDate());
        holder.tvRemark.setText(behaviour.getRemark());
        holder.tvRating.setText(behaviour.getRating());
        holder.tvTeacherName.setText(behaviour.getTeacher_name());
        String image = behaviour.getImage();
        // An empty string means no image. getImage must not return null, since equals is called on
        // it.
        if (image.equals("")) {
            holder.ivImage.setVisibility(View.GONE);
        } else {
            holder.ivImage.setVisibility(View.VISIBLE);
            ImageUtils.glideImageLoading(mContext, image, holder.ivImage);
        }
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageDialog(view.getContext(), behaviour.getImage());
            }
        });

    }

    @Override
    public int getItemCount() {
        return (behaviourList == null) ? 0 : behaviourList.size();
    }


    public void showImageDialog(Context context, String imageurl) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_zoom_image);
        ImageView iv = dialog.findViewById(R.id.ivdgDesing);
        ImageView ic_close = dialog.findViewById(R.id.ic_close);
        if (imageurl.equals("")) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            ImageUtils.glideImageLoading(mContext, imageurl, iv);
        }
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    // Return Filter Object
    @Override
    public Filter getFilter() {

        // If custom Filter Object is null Then Create
        if (filter == null) {
            // Created once and reused until setItems drops it, so it works on the current filterList.
            filter = new BehaviourDatesFilter(filterList, this);
        }
        return filter;
    }


    @MainThread
    public void updateList(ArrayList<Behaviour> items) {
        // The diff compares the current list with the new one, and it must be computed before
        // setItems replaces behaviourList. Updates are dispatched after the swap, so the observers
        // see the new data, an adapter that was empty as well.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BehaviourListDiffBack(this.behaviourList, items));
        setItems(items);
        diffResult.dispatchUpdatesTo(this);
    }


    void setItems (List<Behaviour> models) {
        // Copies the list, so later changes to the caller's list do not reach the display without
        // a diff. The date filter then works on the new list too.
        behaviourList = new ArrayList<>(models);
        filterList = behaviourList;
        filter = null;
    }
}
