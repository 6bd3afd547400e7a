/*
 * Callback that receives a successful result as a list of unspecified element type.
 */
package com.renralor.uniqueschool.volley;

import java.util.List;

public interface VolleyArrayListCallback {
    void onSuccessResponse(List<?> result);
}
