/*
 * Static helpers that build push-notification requests through VolleyPushRequests and add them to
 * the shared VolleySingleton queue. Each call returns as soon as the request is queued: replies
 * are only logged, or ignored for token registration. The principal and teacher helpers go through
 * sendSinglePush, taking the receiver ID from a constant or from ParentDashBoardActivity.
 */
package com.renralor.uniqueschool.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;

public class PushResult {
    /**
     * This is the same tag value that Result.TAG uses, so requests from both classes are queued
     * under "Result".
     */
    private static final String TAG = "Result";
    /**
     * Fixed receiver ID used for every notification sent through sendPushNotificationToPrincipal.
     */
    private static final String principalId = "33";
    private static final String zurangeId = "";

    public static void sendTokenToServer(final Context context, String userId, String name, String email,String userType,String deviceToken) {
        StringRequest stringRequest = VolleyPushRequests.sendTokenToServerVolley(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String s) {
            }
        },userId,name,email,userType,deviceToken);

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);

    }

    public static void sendPushToAll(Context context, String title, String message) {
        StringRequest stringRequest = VolleyPushRequests.sendPushNotificationToAllVolley(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String s) {
                Log.e("push to all result ",s);
            }
        },title,message);

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);

    }

    public static void deleteToken(Context context, String userId) {
        StringRequest stringRequest = VolleyPushRequests.deleteTokenVolley(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String s) {
                Log.e(TAG,s);
            }
        },userId);
        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest, TAG);
    }

    /**
     * The six string arguments are passed in the same order to VolleyPushRequests.sendSinglePush.
     * The built request is queued at once, and its reply is only written to the log.
     */
    public static void sendSinglePush(Context context, String title, String message,String senderId,String receiverId,String clickAction,String receiverType) {

        StringRequest stringRequest = VolleyPushRequests.sendSinglePush(context, new VolleyBack() {
            @Override
            public void onSuccessResponse(String response) {
                Log.e("PushResult",response);
            }
        }, title, message, senderId, receiverId, clickAction, receiverType);

        VolleySingleton.getInstance(context).addRequestToQueue(stringRequest,TAG);



    }

    public static void sendPushNotificationToPrincipal(Context context,String title,String message,String senderId,String clickAction)
    {
        sendSinglePush(context,title,message,senderId,principalId,clickAction,"Principal");
    }

    public static void sendPushNotificationToTeacher(Context context,String title,String message,String senderId,String clickAction)
    {
        // The teacher ID is read from a static field at call time, so it holds whatever
        // ParentDashBoardActivity last stored there.
        sendSinglePush(context,title,message,senderId,ParentDashBoardActivity.classTeacherID,clickAction,"Principal");
    }

}
