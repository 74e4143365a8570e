/*
 * Callback that receives the Calendar a date picker reports as chosen.
 */
package com.valneren.yon.arbavd.DatePicker;

import java.util.Calendar;

public interface DatePickerDelegate {
    void didDateSelected(Calendar date);
}
