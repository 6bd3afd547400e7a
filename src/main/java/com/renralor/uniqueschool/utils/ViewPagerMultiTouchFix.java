/*
 * Wraps both of ViewPager's touch entry points in the same catch. An IllegalArgumentException
 * raised while paging is swallowed, and the event is reported as not handled instead of crashing
 * the app.
 */
package com.renralor.uniqueschool.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores the pointer-index errors that pinch gestures on its pages can raise.
 */
public class ViewPagerMultiTouchFix extends ViewPager {
    public ViewPagerMultiTouchFix(Context context) {
        super(context);
    }

    public ViewPagerMultiTouchFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Only the failing event is dropped; the pager handles the next event as usual.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the event with the child view, such as an image being
            // zoomed.
            return false;
        }
    }
}
