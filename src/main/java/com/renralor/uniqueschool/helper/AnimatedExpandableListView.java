/*
 * Adds fade animations to an ExpandableListView. expandGroupWithAnimation marks a group in its
 * adapter's animating set. The adapter's final getChildView then fades each child row in as it is
 * built, until the group's last row clears the mark. collapseGroupWithAnimation fades out the
 * group's visible child rows and collapses the group. Subclass adapters supply their rows through
 * getRealChildView and getRealChildrenCount.
 */
package com.renralor.uniqueschool.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.HashSet;
import java.util.Set;

/**
 * An ExpandableListView whose groups open and close with their rows fading in and out. Its
 * adapter gives the rows through getRealChildView and getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    /**
     * Fade length in milliseconds, used for both directions.
     */
    private static final int DURATION = 250;
    /**
     * Assigned only when setAdapter receives an AnimatedExpandableListAdapter.
     */
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = (AnimatedExpandableListAdapter) adapter;
        }
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        // Without an animated adapter the group simply expands.
        if (adapter != null) {
            adapter.animating.add(groupPos);
        }
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(final int groupPos) {
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(DURATION);
        // Child views are indexed from the first visible row, so adding that row gives each view's
        // flat list position for the packed lookup.
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            long packed = getExpandableListPosition(first + i);
            // Only the visible child rows of this group fade; its header and other groups' rows
            // are left alone.
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPos) {
                getChildAt(i).startAnimation(fade);
            }
        }
        return collapseGroup(groupPos);
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * Holds the groups whose rows should fade in; the outer view adds to it directly.
         */
        private final Set<Integer> animating = new HashSet<>();

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (animating.contains(groupPosition)) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(DURATION);
                view.startAnimation(fade);
                // Clearing the mark on the last row stops later rebinding from fading again; a
                // group whose last row is never built keeps its mark.
                if (isLastChild) {
                    animating.remove(groupPosition);
                }
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
