/*
 * Gives every RecyclerView item the same margin on all four sides.
 */
package com.renralor.uniqueschool.helper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An even margin of 4dp around each item.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final int margin;

    public MarginDecoration(Context context) {
        // 4dp in pixels: at density 2 the margin is 8px.
        margin = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The margins of neighbouring items add up, so items sit two margins apart.
        outRect.set(margin, margin, margin, margin);
    }
}
