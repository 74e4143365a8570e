package com.valneren.yon.cebrcpv.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void monthDayKeysEveryDayIntoALeapYear() {
        // Daily readings are keyed on a 366-day calendar: a non-leap year skips "02/29" by
        // mapping March 1 onto it and shifting the later days back one.
        assertEquals("02/28", DateUtils.getMonthDay(DateUtils.createDateFrom(2023, Calendar.FEBRUARY, 28)));
        assertEquals("02/29", DateUtils.getMonthDay(DateUtils.createDateFrom(2023, Calendar.MARCH, 1)));
        assertEquals("03/01", DateUtils.getMonthDay(DateUtils.createDateFrom(2023, Calendar.MARCH, 2)));
        assertEquals("12/30", DateUtils.getMonthDay(DateUtils.createDateFrom(2023, Calendar.DECEMBER, 31)));
        assertEquals("03/01", DateUtils.getMonthDay(DateUtils.createDateFrom(2024, Calendar.MARCH, 1)));
        assertEquals("12/31", DateUtils.getMonthDay(DateUtils.createDateFrom(2024, Calendar.DECEMBER, 31)));
    }
}
