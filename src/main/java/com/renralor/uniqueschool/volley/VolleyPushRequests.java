/*
 * Sends device registration and push requests to the push-server URLs held in IUrls by reusing
 * VolleyPostRequests.post. Replies therefore reach the VolleyBack callback as raw strings,
 * failures are only logged, and callers queue the returned request themselves.
 */
package com.renralor.uniqueschool.volley;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.interfaces.IUrls;

/**
 * Requests to the push server: device tokens and notifications to send.
 */
public class VolleyPushRequests {
    public static StringRequest sendTokenToServerVolley(Context context, VolleyBack callback, String userId, String name,
                                                        String email, String userType, String deviceToken) {
        return VolleyPostRequests.post(callback, IUrls.REGISTER_DEVICE, "user_id", userId, "name", name,
                "email", email, "user_type", userType, "token", deviceToken);
    }

    /**
     * receiverType is the user type the receiver registered its device with.
     */
    public static StringRequest sendSinglePush(Context context, VolleyBack callback, String title, String message,
                                               String senderId, String receiverId, String clickAction, String receiverType) {
        // Both sender and receiver ids are sent, but only the receiver's type, under user_type.
        return VolleyPostRequests.post(callback, IUrls.SINGLE_PUSH, "title", title, "message", message,
                "sender_id", senderId, "receiver_id", receiverId, "click_action", clickAction, "user_type", receiverType);
    }

    public static StringRequest sendPushNotificationToAllVolley(Context context, VolleyBack callback, String title, String message) {
        return VolleyPostRequests.post(callback, IUrls.PUSH_ALL, "title", title, "message", message);
    }

    public static StringRequest deleteTokenVolley(Context context, VolleyBack callback, String userId) {
        // Removes the token by userId alone.
        return VolleyPostRequests.post(callback, IUrls.DELETE_TOKEN, "user_id", userId);
    }
}
