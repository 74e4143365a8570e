/*
 * Holds the plan id used when no read plan is selected.
 */
package com.valneren.yon.cebrcpv.DailyReading;

public class DailyReadingPlan {

    public static final String oldNewTestament = "1";
}
