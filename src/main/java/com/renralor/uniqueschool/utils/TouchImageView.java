/*
 * Draws the image through a zoom matrix that touch handling changes in place. Each touch event
 * first goes to a ScaleGestureDetector, whose callback scales the matrix around the pinch focus.
 * Single-finger moves then shift the matrix, but only while zoomed, and the matrix is reset
 * whenever the zoom is back at 1. onDraw applies the matrix to the canvas before the normal
 * ImageView drawing, and the listener is told after every event.
 */
package com.renralor.uniqueschool.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch (1x to 4x) and pans with one finger while zoomed.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;

    public interface OnTouchImageViewListener {
        void onMove();
    }

    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * The total zoom so far, kept between 1 and MAX_ZOOM by onScale.
     */
    private float currentZoom = 1f;
    private float lastX, lastY;
    private OnTouchImageViewListener listener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target zoom, then divides by the current zoom to get the step to
                // apply. At zoom 3.5, a factor of 1.5 aims for 5.25, which clamps to 4, so the
                // step is 4 / 3.5 ≈ 1.14.
                float scale = Math.max(1f, Math.min(MAX_ZOOM, currentZoom * detector.getScaleFactor())) / currentZoom;
                currentZoom *= scale;
                zoomMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        this.listener = listener;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public boolean isZoomed() {
        return currentZoom != 1f;
    }

    /**
     * The part of the view now shown, as fractions (0..1) of its width and height.
     */
    public RectF getZoomedRect() {
        // Maps the view's bounds back through the inverse matrix to find the part of the image on
        // screen. At zoom 2 centred on a 100x100 view, the result spans 0.25 to 0.75 both ways.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        Matrix inverse = new Matrix();
        zoomMatrix.invert(inverse);
        inverse.mapRect(rect);
        // The floor of 1 avoids dividing by zero before layout, when the width and height are
        // still 0.
        float w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
        return new RectF(rect.left / w, rect.top / h, rect.right / w, rect.bottom / h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Saving the down position gives the first move a starting point.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && isZoomed()) {
            zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
        }
        // A zoom of exactly 1 drops any leftover pan, so the image snaps back to its unzoomed
        // position.
        if (currentZoom == 1f) {
            zoomMatrix.reset();
        }
        invalidate();
        if (listener != null) {
            listener.onMove();
        }
        // Returning true claims the gesture, so the later move and pointer events keep arriving
        // here.
        return true;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        canvas.save();
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restore();
    }
}
