/*
 * Lists a user's complaint history, each row with its message, topic, date and type and an
 * optional picture loaded through Glide. Each complaint's image field is split into paths, which
 * are turned into absolute urls and appended to the adapter's imageList. The row then shows the
 * url added last. Rows are read from complainHistoryList, which starts as the same object as
 * filterList.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renralor.uniqueschool.R;
import com.renralor.uniqueschool.model.ComplainHistoryModel;
import com.renralor.uniqueschool.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ComplainHistoryAdapter extends RecyclerView.Adapter<ComplainHistoryAdapter.MyViewHolder> {
    public ArrayList<ComplainHistoryModel> complainHistoryList;

    private Context mContext;
    /**
     * Urls appended by every bind of a complaint with images; rows take their picture from the end
     * of this list.
     */
    private List<String> imageList = new ArrayList<>();

    public ArrayList<ComplainHistoryModel> filterList;
    public DatesFilter filter;

    public ComplainHistoryAdapter(Context context, ArrayList<ComplainHistoryModel> complainList) {
        this.complainHistoryList = complainList;
        this.mContext = context;
        // filterList and complainHistoryList start as the same list object.
        this.filterList = complainList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_complain_history, null);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Message, topic and date get a label prefix; the type is shown bare.
        ComplainHistoryModel complain = complainHistoryList.get(position);

        holder.tvMessage.setText("Mesage : "+complain.message);
        holder.tv_des.setText("Topic : "+complain.topic);
        holder.tvDate.setText("Date: "+complain.date);
        holder.tv_type.setText(complain.type);
        // image holds a comma-separated list of image paths.
        if(complain.image!=null && complain.image.length()>0)
        {
            // relative image paths are turned into absolute urls
            String[] values = complain.image.split(",");
            for(int i=0;i<values.length;i++)
            {
                // Every ".." in a path is replaced by the portal's base address, so "../up/a.jpg"
                // becomes that address followed by "/up/a.jpg".
                String url = values[i].replace("..","http://portal.example");
                imageList.add(url);
            }

            // Loads the url appended last, which for "../a.jpg,../b.jpg" is the one built from
            // b.jpg.
            ImageUtils.glideImageLoading(mContext,imageList.get(imageList.size()-1),holder.ivImage);
        } else {
            // A recycled row may still hold another complaint's picture, or be about to get it.
            Glide.clear(holder.ivImage);
            holder.ivImage.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return (complainHistoryList == null) ? 0 : complainHistoryList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView tvMessage;
        public TextView tvDate;
        public TextView tv_des, tv_type;
        public ImageView ivImage;

        public MyViewHolder(View v) {
            super(v);
            tvMessage = v.findViewById(R.id.tv_message);
            tvDate = v.findViewById(R.id.tv_date);
            tv_des = v.findViewById(R.id.tv_des);
            tv_type = v.findViewById(R.id.tv_type);
            ivImage = v.findViewById(R.id.iv_image);
        }
    }
}
