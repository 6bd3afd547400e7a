/*
 * Keeps decoded bitmaps in memory for Volley's ImageLoader, keyed by URL, and evicts the least
 * recently used entries once their total byte size passes the limit.
 */
package com.renralor.uniqueschool.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public BitmapLruCache(Context context) {
        this(getCacheSize(context));
    }

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    static int getCacheSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // The limit is six screens at 4 bytes per pixel: for example, 1080×1920 gives 8,294,400
        // bytes per screen and 49,766,400 in total. sizeOf also counts bytes, so the units match.
        int screenBytes = screenWidth * screenHeight * 4;
        return screenBytes * 6;
    }

    protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }

    public Bitmap getBitmap(String url) {
        return get(url);
    }

    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
