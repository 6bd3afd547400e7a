/*
 * Receives Firebase Cloud Messaging data messages, parses their payload as JSON and shows a
 * notification whose tap opens a screen chosen by the payload's click_action. onMessageReceived
 * ignores messages with an empty data map and passes the JSON to sendPushNotification. That method
 * reads title, message, image and click_action, builds an Intent that carries the current
 * student's details from ParentDashBoardActivity's static fields, and hands it to
 * MyNotificationManager. A parse or display failure is logged and the message is dropped without a
 * notification.
 */
package com.renralor.uniqueschool.push_notifications;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.activity.parent.ParentAttendanceActivity;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;
import com.renralor.uniqueschool.activity.parent.ParentExamPortionActivity;
import com.renralor.uniqueschool.activity.parent.ParentHomeWorkActivity;
import com.renralor.uniqueschool.activity.parent.ParentRemarkActivity;
import com.renralor.uniqueschool.activity.parent.ParentViewNoticeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used for receiving the push notification.
 */


public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Every branch of the click_action chain assigns this field before a notification is shown, so
     * no intent carries over from an earlier message.
     */
    Intent intent;
    String activityClass="";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A message with an empty data map has nothing to display, so it produces no notification.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                // The data map's string form goes to the JSONObject parser; sendPushNotification
                // then expects a "message" object holding a nested "data" object.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                sendPushNotification(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }


    }


    /**
     * Reads the four required fields, picks the target screen and shows a small or big
     * notification. A missing key makes getString throw JSONException, so no notification is shown
     * for that message.
     */
    private void sendPushNotification(JSONObject json) {
        //optionally we can display the json into log
        Log.e(TAG, "Notification JSON " + json.toString());


        try {
            //getting the json data
            JSONObject data = json.getJSONObject("message").getJSONObject("data");

            //parsing json data
            String title = data.getString("title");
            String message = data.getString("message");
            String image = data.getString("image");
            // click_action is matched without regard to case, so "Homework", "homework" and
            // "HOMEWORK" all open the homework screen; any value not listed below opens
            // DashBoardActivity.
            String activity = data.getString("click_action");
            Log.e("title",title);
            Log.e("message", message);

            //creating MyNotificationManager object
            MyNotificationManager mNotificationManager = new MyNotificationManager(getApplicationContext());

            // The extras come from ParentDashBoardActivity's static fields as they are when the
            // message arrives, not from the payload, so they describe whichever student those
            // fields last held.
            if (activity.equalsIgnoreCase("Attendance")) {
                intent = new Intent(getApplicationContext(), ParentAttendanceActivity.class);
                intent.putExtra("roll_no", ParentDashBoardActivity.rollNo);
                intent.putExtra("class_id", ParentDashBoardActivity.classId);
                intent.putExtra("class_name", ParentDashBoardActivity.className);
                intent.putExtra("student_id", ParentDashBoardActivity.studentId);
            } else if (activity.equalsIgnoreCase("Homework")) {
                intent = new Intent(getApplicationContext(), ParentHomeWorkActivity.class);
                intent.putExtra("roll_no", ParentDashBoardActivity.rollNo);
                intent.putExtra("class_id", ParentDashBoardActivity.classId);
                intent.putExtra("class_name", ParentDashBoardActivity.className);
                intent.putExtra("student_id", ParentDashBoardActivity.studentId);
                intent.putExtra("subject_list", ParentDashBoardActivity.subjectList);
                intent.putExtra("activity", "ParentDashBoardActivity");
            } else if (activity.equalsIgnoreCase("Remark")) {
                intent = new Intent(getApplicationContext(), ParentRemarkActivity.class);
                intent.putExtra("roll_no", ParentDashBoardActivity.rollNo);
                intent.putExtra("class_id", ParentDashBoardActivity.classId);
                intent.putExtra("class_name", ParentDashBoardActivity.className);
                intent.putExtra("student_id", ParentDashBoardActivity.studentId);
            } else if (activity.equalsIgnoreCase("Portion")) {
                intent = new Intent(getApplicationContext(), ParentExamPortionActivity.class);
                intent.putExtra("roll_no", ParentDashBoardActivity.rollNo);
                intent.putExtra("class_id", ParentDashBoardActivity.classId);
                intent.putExtra("class_name", ParentDashBoardActivity.className);
                intent.putExtra("activity", "ParentDashBoardActivity");
            } else if (activity.equalsIgnoreCase("Notice")) {

                // The notice screen is opened with no extras.
                intent = new Intent(getApplicationContext(), ParentViewNoticeActivity.class);
            }else {
                intent = new Intent(getApplicationContext(), DashBoardActivity.class);
            }
            if(title.equalsIgnoreCase("Complain")){

            }


            // The image value is compared with the literal text "null" and with the empty string.
            // For example, image="null" gives a small notification, while any other non-empty text
            // goes to showBigNotification.
            if (image.equals("null") || image.equals("")) {
                //displaying small notification
                mNotificationManager.showSmallNotification(title, message, intent);
            } else {
                //if there is an image
                //displaying a big notification
                mNotificationManager.showBigNotification(title, message, image, intent);
            }
        } catch (JSONException e) {
            // A JSONException is logged with its message and no notification is shown; other
            // exceptions are handled the same way below.
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }
}
