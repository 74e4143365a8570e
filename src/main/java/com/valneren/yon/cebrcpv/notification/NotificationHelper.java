/*
 * Posts a notification whose title and text come from the caller and whose tap opens
 * HomePageActivity. On Android O and later it first registers a high-importance channel with
 * lights and vibration, because notifications there must name an existing channel.
 */
package com.valneren.yon.cebrcpv.notification;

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

import com.valneren.yon.cebrcpv.Home.HomePageActivity;
import com.valneren.yon.cebrcpv.R;

public class NotificationHelper {
    private Context mContext;
    private static final String NOTIFICATION_CHANNEL_ID = "10001";
    public NotificationHelper(Context context) {
        this.mContext = context;
    }


    public void createNotification(String text, String message) {
        // When notification is tapped, open the HomePageActivity activity
        Intent intent = new Intent(mContext, HomePageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across calls, updating
        // its extras instead of making a new one.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);
        builder.setContentTitle(text)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                .setColor(mContext.getResources().getColor(R.color.app_main_color))
                .setAutoCancel(false)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pIntent);

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The values alternate pause and vibrate durations in milliseconds, starting with a
            // pause.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            // Creating a channel that already exists does no harm. Once created, its importance,
            // lights and vibration are fixed, so later edits here do not reach devices that
            // already have it.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The fixed id 0 makes each call replace the notification posted before it instead of
        // adding another.
        notificationManager.notify(0, builder.build());
    }
}
