/*
 * Supplies one page per image URL to the gallery pager in ClassDetailActivity. Each page loads its
 * URL through the shared Volley image loader and shows a placeholder while loading or when the
 * load fails.
 */
package com.renralor.uniqueschool.activity.student_activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.utils.NetworkImageView;
import com.renralor.uniqueschool.volley.VolleySingleton;

import java.util.ArrayList;

public class PDPGalleryImageAdapter extends PagerAdapter{
    private Context mContext;
    private ArrayList<String> arrayList;
    private LayoutInflater layoutInflater;
    private Bitmap bitmap;
    private ImageLoader mImageLoader;
    private ClassDetailActivity classDetailActivity;


    public PDPGalleryImageAdapter(ClassDetailActivity classDetailActivity, Context context, ArrayList<String> arrayList) {
        mContext = context;
        layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList = arrayList;
        this.classDetailActivity=classDetailActivity;
        mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager rather than an exception.
        if(arrayList!= null) {
            return arrayList.size();
        } else {
            return 0;
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem, so a page matches
        // only itself; the cast requires the page layout's root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added explicitly, because the pager expects
        // instantiateItem to add the view to the container itself.
        View itemView = layoutInflater.inflate(R.layout.pdp_gallery_image, container, false);

        NetworkImageView photoView = itemView.findViewById(R.id.pdp_gallery_photoview);
        photoView.setImageUrl(arrayList.get(position), mImageLoader);
        photoView.setDefaultImageResId(R.drawable.placeholder);
        photoView.setErrorImageResId(R.drawable.placeholder);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, so pages that leave the pager's range
        // are dropped from the container.
        container.removeView((LinearLayout) object);
    }
}
