/*
 * Holds one shared formatter for year-to-second date-time text.
 */
package com.valneren.yon.cebrcpv.Date;

import java.text.SimpleDateFormat;

public class DateTimeUtils {
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public DateTimeUtils() {
    }
}
