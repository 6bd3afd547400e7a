/*
 * Sends a JSON object request whose headers come from the map given to putHeaders, and stores any
 * access token found in the response headers in shared preferences. putHeaders must be called
 * before the request is queued, because getHeaders and the token saving both read the fields it
 * sets.
 */
package com.renralor.uniqueschool.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renralor.uniqueschool.utils.SharedPreferencesData;
import com.renralor.uniqueschool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonObjRequestVolley extends JsonObjectRequest {
    private Context context;
    HashMap<String, String> headersHashMap;
    public JsonObjRequestVolley(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    public void putHeaders(HashMap<String,String> headersHashMap,Context context)
    {
        this.context=context;
        this.headersHashMap=headersHashMap;

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headersHashMap;
    }


    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        // A missing or empty "header_access_token" leaves the stored token unchanged. Parsing is
        // then handed to the base class unchanged.
        String header = Utils.getHeaderfromAPIResponseVolley("header_access_token",response.headers);
        if(!TextUtils.isEmpty(header)){
            new SharedPreferencesData(context).setAccessToken(header);
        }
        return super.parseNetworkResponse(response);
    }

}
