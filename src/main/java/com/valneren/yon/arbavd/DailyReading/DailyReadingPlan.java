/*
 * Holds the plan id that getPlanId falls back to when no plan is selected.
 */
package com.valneren.yon.arbavd.DailyReading;

public class DailyReadingPlan {

    public static final String oldNewTestament = "1";
}
