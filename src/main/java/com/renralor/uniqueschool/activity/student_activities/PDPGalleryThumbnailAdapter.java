/*
 * Binds each gallery URL to a thumbnail row and sends taps to ClassDetailActivity. It stores the
 * row's position on the image view so the activity's onClick can move the pager to that image.
 */
package com.renralor.uniqueschool.activity.student_activities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;

public class PDPGalleryThumbnailAdapter extends RecyclerView.Adapter<PDPGalleryThumbnailViewHolder>  {



    private LayoutInflater inflater;
    private View view;
    private ArrayList<String> listOfImage;
    private Context mContext;
    private ImageLoader mImageLoader;
    private ClassDetailActivity classDetailActivity;
    public PDPGalleryThumbnailAdapter(ClassDetailActivity classDetailActivity, Context context, ArrayList<String> listOfImage) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.listOfImage = listOfImage;
        mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
        this.classDetailActivity=classDetailActivity;
    }

    @Override
    public PDPGalleryThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's own layout_ attributes are not applied and
        // RecyclerView gives it default layout params.
        view = inflater.inflate(R.layout.pdp_gallery_thumbnail_row, null, false);
        return new PDPGalleryThumbnailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PDPGalleryThumbnailViewHolder holder, int position) {
        holder.pdpGalleryThumbnailImageView.setImageUrl(listOfImage.get(position), mImageLoader);
        holder.pdpGalleryThumbnailImageView.setDefaultImageResId(R.drawable.loading_image_icon);
        holder.pdpGalleryThumbnailImageView.setErrorImageResId(R.drawable.default_gallery);
        // Stored under R.string.click_position_key and read back in ClassDetailActivity.onClick;
        // it is reset on every bind, so a recycled row carries the position of its current image.
        holder.pdpGalleryThumbnailImageView.setTag(R.string.click_position_key, position);
        holder.pdpGalleryThumbnailImageView.setOnClickListener(classDetailActivity);


    }

    @Override
    public int getItemCount() {
        // The list must not be null; ClassDetailActivity passes its initialized field.
        return listOfImage.size();
    }
}
