/*
 * Pager adapter for a swipeable full-size gallery of image URLs. Each page inflates
 * pdp_gallery_image and loads its URL into a NetworkImageView through the shared Volley
 * ImageLoader, with a placeholder for both loading and failure. The page adds itself to the pager
 * container and is removed again on destroy. The page view doubles as the page key, and both
 * isViewFromObject and destroyItem cast that key to LinearLayout, so the layout's root must be
 * one.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.activity.news.NewsDetailActivity;
import com.renralor.uniqueschool.utils.NetworkImageView;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;

public class PDPGalleryImageAdapter extends PagerAdapter {
    private Bitmap bitmap;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<String> arrayList;
    private ImageLoader mImageLoader;
    private NewsDetailActivity newsDetailActivity;

    public PDPGalleryImageAdapter(NewsDetailActivity newsDetailActivity, Context context, ArrayList<String> arrayList) {
        this.mContext = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList = arrayList;
        this.newsDetailActivity = newsDetailActivity;
        mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
    }

    @Override
    public int getCount() {
        // A null list yields an empty pager instead of an exception.
        if (arrayList != null)
            return arrayList.size();
        else
            return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = layoutInflater.inflate(R.layout.pdp_gallery_image, container, false);

        NetworkImageView imageView = view.findViewById(R.id.pdp_gallery_photoview);
        imageView.setImageUrl(arrayList.get(position), mImageLoader);
        imageView.setDefaultImageResId(R.drawable.placeholder);
        imageView.setErrorImageResId(R.drawable.placeholder);

        // The page is inflated detached and added here because the pager expects instantiateItem
        // to attach the page it returns.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

}
