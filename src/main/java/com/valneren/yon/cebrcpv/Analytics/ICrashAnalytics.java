/*
 * Contract for tagging crash reports with a detail screen's title.
 */
package com.valneren.yon.cebrcpv.Analytics;

public interface ICrashAnalytics {
    void setupNewsDetailActivity(String title);
}
