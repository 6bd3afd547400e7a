/*
 * Holds the thumbnail image view for one gallery row, looked up once when the row is created so
 * each bind reuses it without another findViewById.
 */
package com.renralor.uniqueschool.activity.student_activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.renralor.uniqueschool.R;

public class PDPGalleryThumbnailViewHolder extends RecyclerView.ViewHolder {

    public NetworkImageView pdpGalleryThumbnailImageView;
    public PDPGalleryThumbnailViewHolder(View itemView) {
        super(itemView);
        pdpGalleryThumbnailImageView = itemView.findViewById(R.id.pdp_gallery_thumbnail_image);
    }
}
