/*
 * Loads an image URL into an ImageView with Glide, showing a loading drawable during the fetch and
 * a placeholder drawable if the load fails.
 */
package com.renralor.uniqueschool.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renralor.uniqueschool.R;

public class ImageUtils {
    public static void glideImageLoading(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.loading_image_icon)
                .error(R.drawable.placeholder).into(imageView);
    }
}
