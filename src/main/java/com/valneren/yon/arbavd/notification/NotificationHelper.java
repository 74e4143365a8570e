/*
 * Posts a notification that opens the home screen when tapped. createNotification builds the
 * content intent and fills a NotificationCompat builder. On Android O and later it also creates
 * the channel that the builder names, and then notify posts the notification.
 */
package com.valneren.yon.arbavd.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Home.HomePageActivity;

public class NotificationHelper {

    /**
     * Used by the builder constructor, by setChannelId and by the channel created in
     * createNotification, so all three must stay equal.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "10001";
    private Context mContext;

    public NotificationHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Create and push the notification
     */
    public void createNotification(String title, String msg) {

        /**Creates an explicit intent for an Activity in your app**/
        Intent resultIntent = new Intent(mContext, HomePageActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every call and
        // updates it in place instead of adding a new one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                mContext,
                0 /* Request code */, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);

        // Auto cancel is off, so the notification stays in the shade after the user taps it.
        mBuilder
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                .setColor(mContext.getResources().getColor(R.color.app_main_color))
                .setAutoCancel(false)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);


        /**Notification channels are required from Android O**/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // When a channel with this ID already exists, creating it again keeps the user's
            // existing settings, so changes to importance, lights or vibration here do not reach
            // devices that already have it.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // The notification ID is fixed at 0, so each call replaces the notification shown before
        // instead of stacking a new one.
        mNotificationManager.notify(0, mBuilder.build());
    }
}
