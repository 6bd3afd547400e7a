/*
 * Holds the Volley NetworkImageView of one pdp_gallery_thumbnail_row, looked up once per holder so
 * PDPGalleryThumbnailAdapter can set its URL, placeholders, tag and click listener on each bind.
 */
package com.renralor.uniqueschool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.renralor.uniqueschool.R;

public class PDPGalleryThumbnailViewHolder extends RecyclerView.ViewHolder {
    public NetworkImageView pdpGalleryThumbnailImageView;

    public PDPGalleryThumbnailViewHolder(View view) {
        super(view);
        pdpGalleryThumbnailImageView = view.findViewById(R.id.pdp_gallery_thumbnail_image);

    }
}
