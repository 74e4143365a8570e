/*
 * Callback through which the daily reading calendar row reports each newly chosen date.
 */
package com.valneren.yon.cebrcpv.ViewHolder.DailyReading;

import java.util.Calendar;

public interface DailyReadingCalendarDelegate {
    void didDateChange(Calendar date);
}
