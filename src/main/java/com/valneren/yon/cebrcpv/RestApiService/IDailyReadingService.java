package com.valneren.yon.cebrcpv.RestApiService;

/**
 * Results arrive on IDailyReadingServiceCallback together with the same isCache flag.
 */
public interface IDailyReadingService {
    void getDailyReading(String planId, String dateId, boolean isCache);
    void getReadPlan(boolean isCache);
}
