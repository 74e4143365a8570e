/*
 * Sets the current version (the subdomain of the default base URL) and a title as Crashlytics
 * custom keys, so later crash reports carry them. Each call overwrites both keys.
 */
package com.valneren.yon.cebrcpv.Analytics;

import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashAnalyticManager implements ICrashAnalytics {
    @Override
    public void setupNewsDetailActivity(String title) {
        String baseUrl = AppUtils.getDefaultBaseUrl();
        String subDomain = AppUtils.getSubDomain(baseUrl);
        FirebaseCrashlytics.getInstance().setCustomKey("version", subDomain);
        FirebaseCrashlytics.getInstance().setCustomKey("title", title);
    }
}
