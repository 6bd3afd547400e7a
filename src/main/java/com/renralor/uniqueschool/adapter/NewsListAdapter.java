/*
 * Shows news items as rows with a title, a description drawn in a font from assets, and a picture
 * loaded through ImageUtils. The picture is the last name in the item's comma-separated image
 * field, appended to a base URL. For items without an image field, any pending load is cleared and
 * the picture emptied.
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
import com.renralor.uniqueschool.model.News;
import com.renralor.uniqueschool.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.MyViewHolder>{
    Context mContext;
    private List<News> newsList;
    /**
     * Gathers the image names of every bound item; only its newest entry is shown.
     */
    private List<String> imageList = new ArrayList<String>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, desc;
        ImageView ivAchieve;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            desc = view.findViewById(R.id.description);
            ivAchieve = view.findViewById(R.id.ivAchieve);
        }
    }


    public NewsListAdapter(Context mContext, List<News> newsList) {
        this.mContext = mContext;
        this.newsList = newsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching it applies the row's layout parameters;
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Loads ger.ttf from assets on every bind; creation fails if that file is missing from
        // assets.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "ger.ttf");
        News news = newsList.get(position);
        holder.title.setText(news.getTitle());
        holder.desc.setText(news.getDescription());
        holder.desc.setTypeface(tf);

        // Image holds comma-separated file names, so "a.jpg,b.jpg" loads b.jpg. Null or empty
        // skips loading and shows no picture.
        if(news.getImage() != null && news.getImage().length() > 0) {
            String[] str = news.getImage().split(",");

            // After these appends, the last element of imageList is this item's last name,
            // whatever earlier items added.
            for (int i = 0; i < str.length; i++) {
                imageList.add(str[i]);
            }

            // Show the last image of this news item
            ImageUtils.glideImageLoading(mContext, "http://images.example/ma-admin/admin/" +
                    imageList.get(imageList.size() - 1), holder.ivAchieve);
        } else {
            // A recycled row may still hold another row's picture, or be about to get it.
            Glide.clear(holder.ivAchieve);
            holder.ivAchieve.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // Expects a non-null newsList, since there is no null check here.
        return newsList.size();
    }
}
