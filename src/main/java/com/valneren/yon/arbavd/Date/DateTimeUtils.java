/*
 * Holds one shared formatter for year-month-day and 24-hour time text.
 */
package com.valneren.yon.arbavd.Date;

import java.text.SimpleDateFormat;

public class DateTimeUtils {
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
