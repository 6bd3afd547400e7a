/*
 * Minimal RecyclerView holder that only wraps the item view and keeps no extra view references.
 */
package com.renralor.uniqueschool.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MainViewHolder extends RecyclerView.ViewHolder {

    public MainViewHolder(View itemView) {
        super(itemView);
    }
}
