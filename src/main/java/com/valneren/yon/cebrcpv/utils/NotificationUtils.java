/*
 * Schedules a one-shot exact wake-up alarm that broadcasts to NotificationReceiver one day from
 * now. Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on each call, so
 * calling setupAlarm again replaces the earlier alarm instead of adding one.
 */
package com.valneren.yon.cebrcpv.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valneren.yon.cebrcpv.notification.NotificationReceiver;

import java.util.Calendar;

public class NotificationUtils {

    public static void setupAlarm(Context context) {

        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, getAlarmTime(), pendingIntent);
    }

    private static long getAlarmTime() {
        Calendar currentDate = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();

        // Hour and minute are copied from the current time, so a call at 09:30 gives 09:30
        // tomorrow with the seconds kept.
        calendar.set(Calendar.HOUR_OF_DAY, currentDate.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, currentDate.get(Calendar.MINUTE));

        // same time tomorrow
        return calendar.getTimeInMillis() + 24 * 60 * 60 * 1000L;
    }
}
