/*
 * Callback that receives the Calendar whenever the daily-reading date changes.
 */
package com.valneren.yon.arbavd.ViewHolder.DailyReading;

import java.util.Calendar;

public interface DailyReadingCalendarDelegate {
    public void didDateChange(Calendar calendar);
}
