/*
 * Callback through which a date picker hands back the chosen calendar date.
 */
package com.valneren.yon.cebrcpv.DatePicker;

import java.util.Calendar;

public interface DatePickerDelegate {
    void didDateSelected(Calendar calendar);
}
