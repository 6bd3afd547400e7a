/*
 * Static helpers that send notice, homework and homework-history requests built by
 * VolleyPostRequests and add them to the shared VolleySingleton queue under the tag "Result". The
 * notice and homework calls log the server's reply and show it to the user as a short toast. The
 * history fetch only logs its reply and returns nothing to the caller.
 */
package com.renralor.uniqueschool.volley;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

public class Result {
    public static final String TAG = "Result";
    public static String valueATMresponse = "";

    public static void sendNoticeRequest(String title, String noticeBody, String date,
                                         String classId, String sectionId, String empId,
                                         String principalToken, String teacherToken,
                                         final Context context) {

        StringRequest stringRequest = VolleyPostRequests.sendNotice(context, new VolleyBack() {

            @Override
            public void onSuccessResponse(String result) {

                Log.e("values: ", result);
                // The toast shows the raw response text unchanged, so whatever the server returns
                // is what the user sees.
                Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
            }
        }, title, noticeBody, date, classId, sectionId, empId, teacherToken);

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }


    public static void addHomeWork(String classId, String sectionId, String title,
                                   String desc, String date, String teacherId,
                                   final Context context) {

        StringRequest stringRequest = VolleyPostRequests.addHomeWorkVolley(context, new VolleyBack() {

            @Override
            public void onSuccessResponse(String result) {
                Log.e("values:", result);
                Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
            }
        }, classId, sectionId, title, desc, date, teacherId, "");

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }


    /**
     * The reply reaches no caller and is only written to the log. Code that needs the history must
     * call VolleyPostRequests.fetchHomeWorkHistory with its own VolleyBack.
     */
    public static void fetchHomeWorkHistoryVolley(String schoolId, String studentId,
                                                  String deleteStatus, final Context context) {

        StringRequest stringRequest = VolleyPostRequests.fetchHomeWorkHistory(context, new VolleyBack() {

            @Override
            public void onSuccessResponse(String result) {

                Log.e("fetchHWHistoryVolley: ",result);
            }
        }, schoolId, studentId, deleteStatus);

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }
}
