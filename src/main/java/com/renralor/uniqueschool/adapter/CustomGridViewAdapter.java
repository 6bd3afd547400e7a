/*
 * Fills a grid from two parallel arrays, pairing the label at each position with the image
 * resource at the same position. The label array sets the cell count, so the image array must be
 * at least as long.
 */
package com.renralor.uniqueschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralor.uniqueschool.R;

public class CustomGridViewAdapter extends BaseAdapter {
    String TAG = "CustomGridViewAdapter";
    private Context mContext;
    private final String[] gridViewString;
    private final int[] gridViewImageId;

    public CustomGridViewAdapter(Context context, String[] gridViewString, int[] gridViewImageId) {
        mContext = context;
        this.gridViewImageId = gridViewImageId;
        this.gridViewString = gridViewString;
    }

    @Override
    public int getCount() {
        return gridViewString.length;
    }

    @Override
    public Object getItem(int position) {
        // This grid uses no items or ids, so null and 0 are returned for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled cell is reused, and only its text and image are replaced.
        if (convertView == null){

            convertView = layoutInflater.inflate(R.layout.grid_single, null);
        }
        TextView textView = convertView.findViewById(R.id.android_gridview_text);
        ImageView imageView = convertView.findViewById(R.id.android_gridview_image);
        textView.setText(gridViewString[position]);
        imageView.setImageResource(gridViewImageId[position]);

        return convertView;
    }
}
