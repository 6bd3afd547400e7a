/*
 * Builds notifications and posts them through the system NotificationManager. Both public methods
 * share one builder that sets the icon, title, text, auto-cancel and tap intent. They differ only
 * in style and id: expanded text under ID_SMALL_NOTIFICATION, or a downloaded picture under
 * ID_BIG_NOTIFICATION. Because each kind reuses a fixed id, a new notification of the same kind
 * replaces the one already shown instead of stacking. The picture fetch is a blocking network read
 * on the calling thread.
 */
package com.renralor.uniqueschool.push_notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.renralor.uniqueschool.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a pushed message as a notification; tapping it opens the given Intent.
 */
public class MyNotificationManager {
    public static final int ID_SMALL_NOTIFICATION = 235;
    public static final int ID_BIG_NOTIFICATION = 234;
    /**
     * Every builder is given this channel id; on Android O and above, notificationManager
     * registers a channel under it before each notify.
     */
    private static final String CHANNEL_ID = "school_notifications";
    private final Context mCtx;

    public MyNotificationManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    public void showSmallNotification(String title, String message, Intent intent) {
        NotificationCompat.Builder builder = builder(title, message, intent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        notificationManager().notify(ID_SMALL_NOTIFICATION, builder.build());
    }

    /**
     * The picture is downloaded first; without it the message shows as a small notification.
     */
    public void showBigNotification(String title, String message, String url, Intent intent) {
        // Any failure in the download comes back here as null, such as a bad URL, a connection
        // error or a body that is not an image.
        Bitmap picture = getBitmapFromURL(url);
        if (picture == null) {
            showSmallNotification(title, message, intent);
            return;
        }
        NotificationCompat.Builder builder = builder(title, message, intent)
                .setStyle(new NotificationCompat.BigPictureStyle().setSummaryText(message).bigPicture(picture));
        notificationManager().notify(ID_BIG_NOTIFICATION, builder.build());
    }

    private NotificationCompat.Builder builder(String title, String message, Intent intent) {
        // NEW_TASK lets the activity start from a non-activity context; CLEAR_TOP brings an
        // existing instance of the target to the front instead of stacking a copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Both kinds use request code ID_SMALL_NOTIFICATION, so when the intents match,
        // FLAG_UPDATE_CURRENT makes the latest extras replace those of the earlier PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, ID_SMALL_NOTIFICATION, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(mCtx, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_main_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }

    private NotificationManager notificationManager() {
        NotificationManager manager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists just updates
        // its name, so repeating the call before each notify adds no duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "School", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return manager;
    }

    private Bitmap getBitmapFromURL(String strURL) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(strURL).openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                // decodeStream returns null for bytes it cannot decode, which also sends the
                // caller to the small notification.
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
