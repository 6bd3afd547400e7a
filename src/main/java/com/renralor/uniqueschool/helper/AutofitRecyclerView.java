package com.renralor.uniqueschool.helper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView on a grid whose column count follows its width: as many 100dp columns as fit.
 * A layout manager set by the caller replaces the grid.
 */
public class AutofitRecyclerView extends RecyclerView {
    private final GridLayoutManager manager;
    private final int columnWidth;

    public AutofitRecyclerView(Context context) {
        this(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        columnWidth = Math.round(100 * context.getResources().getDisplayMetrics().density);
        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        manager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
    }
}
