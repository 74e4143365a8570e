/*
 * Schedules one exact, device-waking alarm that broadcasts to NotificationReceiver about a day
 * from now.
 */
package com.valneren.yon.arbavd.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valneren.yon.arbavd.notification.NotificationReceiver;

import java.util.Calendar;

public class NotificationUtils {
    public static void setupAlarm(Context cxt) {
        Intent intent = new Intent(cxt, NotificationReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each call, so a
        // new call replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(cxt, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) cxt.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, getAlarmTime(), pendingIntent);
    }

    private static long getAlarmTime(){
        Calendar calendar = Calendar.getInstance();
        Calendar notifyCalendar = Calendar.getInstance();
        // Hour and minute are copied from the current time, so the result is now plus 24 hours;
        // 09:30 today gives 09:30 tomorrow.
        notifyCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
        notifyCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
        long now = notifyCalendar.getTimeInMillis();
        long dayTime = 24 * 60 * 60 * 1000;
        long nextTime = now + dayTime;
        return nextTime;
    }
}
