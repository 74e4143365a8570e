/*
 * Requests daily readings and reading plans; isBackground is echoed back.
 */
package com.valneren.yon.arbavd.RestApiService;

public interface IDailyReadingService {

    void getDailyReading(String monthDay, String planId, boolean isBackground);

    void getReadPlan(boolean isBackground);

}
