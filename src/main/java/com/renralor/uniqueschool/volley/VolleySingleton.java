/*
 * Keeps one Volley RequestQueue and one BitmapLruCache-backed ImageLoader per application context.
 * Screens get it through getInstance, add requests with a tag and cancel them by that tag.
 */
package com.renralor.uniqueschool.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One request queue and image loader for the application.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private final Context context;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private VolleySingleton(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(context));
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        // Holding the application context rather than the caller's Activity keeps the static
        // instance from keeping an Activity alive.
        Context app = context.getApplicationContext();
        // A different application context, as a fresh Application instance gives, gets a new queue
        // and loader; the same context reuses the existing ones.
        if (instance == null || instance.context != app) {
            instance = new VolleySingleton(app);
        }
        return instance;
    }

    public void addRequestToQueue(Request<?> request, String tag) {
        // Requests sharing a tag are cancelled together by cancelPendingRequests.
        request.setTag(tag);
        requestQueue.add(request);
    }

    /**
     * Drops the requests queued under this tag; answers still to come are not delivered.
     */
    public void cancelPendingRequests(String tag) {
        requestQueue.cancelAll(tag);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
