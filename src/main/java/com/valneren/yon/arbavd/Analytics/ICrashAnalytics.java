/*
 * Contract for attaching a title as crash-report context; CrashAnalyticManager implements it.
 */
package com.valneren.yon.arbavd.Analytics;

public interface ICrashAnalytics {
    void setupNewsDetailActivity(String title);
}
