/*
 * RecyclerView adapter for the strip of gallery thumbnails. Each bind loads one URL into the
 * holder's NetworkImageView through the shared Volley ImageLoader, with a loading icon and an
 * error image. It also tags the view with its position and sends its clicks to the
 * NewsDetailActivity passed in, which therefore acts as the View.OnClickListener for every
 * thumbnail.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.news.NewsDetailActivity;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;

public class PDPGalleryThumbnailAdapter extends RecyclerView.Adapter<PDPGalleryThumbnailViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<String> listOfImage;
    /**
     * Holds only the most recently inflated row; each holder keeps its own reference to its view.
     */
    private View view;
    private ImageLoader mImageLoader;
    private NewsDetailActivity newsDetailActivity;

    public PDPGalleryThumbnailAdapter(NewsDetailActivity newsDetailActivity, Context context, ArrayList<String> listOfImage) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.listOfImage = listOfImage;
        mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
        this.newsDetailActivity = newsDetailActivity;

    }

    @Override
    public PDPGalleryThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.pdp_gallery_thumbnail_row, null, false);
        return new PDPGalleryThumbnailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PDPGalleryThumbnailViewHolder holder, int position) {
        holder.pdpGalleryThumbnailImageView.setImageUrl(listOfImage.get(position), mImageLoader);
        holder.pdpGalleryThumbnailImageView.setDefaultImageResId(R.drawable.loading_image_icon);
        holder.pdpGalleryThumbnailImageView.setErrorImageResId(R.drawable.default_gallery);
        // Rewritten on each bind, so after a holder is rebound the tag gives its current position
        // for the click handler to read. For example, the third URL gets tag 2.
        holder.pdpGalleryThumbnailImageView.setTag(R.string.click_position_key, position);
        holder.pdpGalleryThumbnailImageView.setOnClickListener(newsDetailActivity);

    }

    @Override
    public int getItemCount() {
        return listOfImage.size();
    }


}
