/*
 * Binds ClassesActivty records into the same activity_row layout that ActivityListAdapter uses,
 * but the view with id teacher_name gets the record's class name rather than a teacher name. Title
 * and description are shown, with the description in the ger.ttf asset font. The last piece of the
 * comma-separated image string is loaded through ImageUtils after a prefix URL, and rows without
 * an image have any pending load cleared. imageList is one field reused by all binds.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.ClassesActivty;
import com.renralor.uniqueschool.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityTeacherListAdapter extends RecyclerView.Adapter<ActivityTeacherListAdapter.MyViewHolder> {

    Context mContext;
    private List<ClassesActivty> activityList;
    /**
     * Collects the pieces of every bound row's image string; only its last element is read.
     */
    private List<String> imageList = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, teacher_name, desc;
        ImageView ivAchieve;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            desc = view.findViewById(R.id.description);
            teacher_name = view.findViewById(R.id.teacher_name);
            ivAchieve = view.findViewById(R.id.ivAchieve);
        }

    }


    public ActivityTeacherListAdapter(Context context, List<ClassesActivty> activityList) {
        this.mContext = context;
        this.activityList = activityList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_row, parent, false);

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The font is read from assets again on every bind and set only on the description.
        Typeface font= Typeface.createFromAsset(mContext.getAssets(),"ger.ttf");
        ClassesActivty ct = activityList.get(position);
        holder.teacher_name.setText(ct.getClass_name());
        holder.title.setText(ct.getTitle());
        holder.desc.setText(ct.getDescription());
        holder.desc.setTypeface(font);
        // A null or empty image string shows no picture.
        if (ct.getImage() != null && ct.getImage().length() > 0) {
            // split drops trailing empty pieces, so "a.jpg,b.jpg," still yields two entries.
            String array[] = ct.getImage().split(",");
            for (int i = 0; i < array.length; i++) {
                imageList.add(array[i]);
            }
            // The last element is the last piece just appended, so for "a.jpg,b.jpg" the picture
            // loaded is "b.jpg" after the prefix.
            ImageUtils.glideImageLoading(mContext, "http://school.example" + imageList.get(imageList.size() - 1), holder.ivAchieve);
        } else {
            // A recycled row may still hold another row's picture, or be about to get it.
            Glide.clear(holder.ivAchieve);
            holder.ivAchieve.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return activityList.size();
    }
}
