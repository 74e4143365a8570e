/*
 * Date helpers: a date offset from today, a day key that treats every year as a leap year, a
 * leap-year test, and midnight dates built from their parts.
 */
package com.valneren.yon.arbavd.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static Date createDateWithOffset(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, dayOffset);
        return calendar.getTime();
    }

    /**
     * Keys each day on a leap-year calendar. In a non-leap year March 1 returns "02/29" and every
     * later day shifts back one, so March 2 gives "03/01" and December 31 gives "12/30". The
     * caller's calendar is not modified.
     */
    public static String getMonthDay(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        calendar = createDateFrom(year, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Calendar feb28 = createDateFrom(year, 1, 28);
        if (!isLeapYear(year) && calendar.getTime().getTime() > feb28.getTime().getTime()) {
            Calendar feb29 = createDateFrom(year, 2, 1);
            if (calendar.getTime().getTime() == feb29.getTime().getTime()) {
                return "02/29";
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
        SimpleDateFormat fmt = new SimpleDateFormat("MM/dd", Locale.US);
        String date = fmt.format(calendar.getTime());
        return date;
    }

    public static boolean isLeapYear(int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        return cal.getActualMaximum(Calendar.DAY_OF_YEAR) > 365;
    }

    /**
     * month is zero-based, so 1 is February and 2 is March, and the time is midnight in the
     * default time zone.
     */
    public static Calendar createDateFrom(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
