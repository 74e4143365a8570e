/*
 * Date helpers for keys by month and day. getMonthDay maps any date onto a leap-year calendar: in
 * non-leap years March 1 becomes "02/29" and every later date moves back one day, so 12/31 is
 * never produced there. Calendars are built at midnight so comparisons ignore the time of day.
 */
package com.valneren.yon.cebrcpv.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Offsets from now in whole days and keeps the time of day; negative values go back.
     */
    public static Date createDateWithOffset(int daysAdded){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, daysAdded);
        return calendar.getTime();
    }

    public static String getMonthDay(Calendar calendar){
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar targetCal = createDateFrom(year, month, day);

        Calendar febCal = createDateFrom(year, Calendar.FEBRUARY, 28);
        if (!isLeapYear(year) && targetCal.getTime().getTime() > febCal.getTime().getTime()){
            Calendar marchFirstCal = createDateFrom(year, Calendar.MARCH, 1);
            if(targetCal.getTime().getTime() == marchFirstCal.getTime().getTime()){
                return "02/29";
            }else {
                // Example for a non-leap year: March 2 gives "03/01" and December 31 gives
                // "12/30".
                targetCal.add(Calendar.DATE, -1);
            }
        }
        DateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.US);
        return dateFormat.format(targetCal.getTime());
    }

    public static boolean isLeapYear(int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_YEAR);
        // Only the year is changed on a calendar for now; a leap year has 366 days.
        return maxDay > 365;
    }

    public static Calendar createDateFrom(int year, int month, int dayOfMonth){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }
}
