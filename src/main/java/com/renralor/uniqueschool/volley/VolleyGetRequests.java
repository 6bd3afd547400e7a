/*
 * Builds Volley GET StringRequests against IUrls.BASE_URL but does not queue them; the caller adds
 * each one to a queue. List requests go through getList, which parses a JSON array and collects
 * one named field from each object before calling back. getClassWithId passes the raw body through
 * instead. url builds every address from alternating key and value arguments. The shared error
 * listener only logs, so the callback is not called when a request fails.
 */
package com.renralor.uniqueschool.volley;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.interfaces.IUrls;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * GETs of the school server's lists. The list builders hand the callback an ArrayList of Strings:
 * one field of each object of the JSON array that the server answers.
 */
public class VolleyGetRequests {
    private static final String TAG = "VolleyGetRequests";

    public static StringRequest getClassDropdown(Context context, VolleyArrayListCallback callback) {
        return getList(callback, "class_name", "get_class_dropdown.php");
    }

    public static StringRequest getTeacherClassDropdown(Context context, VolleyArrayListCallback callback, String teacherId) {
        // The teacher id goes in as a query parameter, for example
        // get_teacher_class_dropdown.php?teacher_id=12.
        return getList(callback, "class_name", "get_teacher_class_dropdown.php", "teacher_id", teacherId);
    }

    public static StringRequest getTeacherSubClassDropdown(Context context, VolleyArrayListCallback callback, String teacherId) {
        return getList(callback, "class_name", "get_teacher_subject_class_dropdown.php", "teacher_id", teacherId);
    }

    public static StringRequest getResultDropdown(Context context, VolleyArrayListCallback callback) {
        return getList(callback, "exam_title", "get_result_dropdown.php");
    }

    public static StringRequest getExam(Context context, VolleyArrayListCallback callback) {
        return getList(callback, "exam_title", "get_exam.php");
    }

    public static StringRequest getSubjectDropdown(Context context, VolleyArrayListCallback callback, String groupId) {
        return getList(callback, "subject_name", "get_subject_dropdown.php", "group_id", groupId);
    }

    /**
     * The teacher's subject classes as the raw JSON array of {id, class_name}, in the order of
     * getTeacherSubClassDropdown.
     */
    public static StringRequest getClassWithId(Context context, final VolleyBack callback, String teacherId) {
        // The body reaches the callback as plain text, unparsed, so any JSON handling falls to the
        // caller.
        return new StringRequest(Request.Method.GET, url("get_class_with_id.php", "teacher_id", teacherId),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccessResponse(response);
                    }
                }, errorListener());
    }

    /**
     * field names the JSON key read from each element, and keysAndValues must come as key, value
     * pairs.
     */
    private static StringRequest getList(final VolleyArrayListCallback callback, final String field, String file,
                                         String... keysAndValues) {
        return new StringRequest(Request.Method.GET, url(file, keysAndValues), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // On malformed JSON the list keeps the items read before the error.
                ArrayList<String> list = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        // getString throws when an element lacks the field, which ends the loop
                        // early through the catch.
                        list.add(array.getJSONObject(i).getString(field));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "bad list: " + e.getMessage());
                }
                // This sits outside the try, so every successful response delivers a list, even a
                // partial or empty one.
                callback.onSuccessResponse(list);
            }
        }, errorListener());
    }

    /**
     * Pairs are read two at a time: ("teacher_id", "7") yields ?teacher_id=7. An odd argument
     * count would index past the end of the array.
     */
    private static String url(String file, String... keysAndValues) {
        Uri.Builder builder = Uri.parse(IUrls.BASE_URL + file).buildUpon();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // appendQueryParameter encodes the value, and a null value becomes an empty one rather
            // than the text "null".
            builder.appendQueryParameter(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return builder.build().toString();
    }

    private static Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "request failed: " + error);
            }
        };
    }
}
