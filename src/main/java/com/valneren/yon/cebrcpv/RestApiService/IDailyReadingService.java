/*
 * Requests a day's readings for a plan, and the reading plans.
 */
package com.valneren.yon.cebrcpv.RestApiService;

public interface IDailyReadingService {
    void getDailyReading(String dateId, String planId, boolean isCache);
    void getReadPlan(boolean isCache);
}
