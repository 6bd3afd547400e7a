package com.renralor.uniqueschool.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The gallery page's photo: Volley's NetworkImageView under the app's own name.
 */
public class NetworkImageView extends com.android.volley.toolbox.NetworkImageView {
    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
