/*
 * Callback for a successful string response, passed together with a Context.
 */
package com.renralor.uniqueschool.volley;

import android.content.Context;

public interface VolleyCallback {
    void onSuccessResponse(String result, Context context);
}
