/*
 * Callback for a successful response as one string, used by Result and PushResult.
 */
package com.renralor.uniqueschool.volley;

public interface VolleyBack {
    void onSuccessResponse(String result);
}
