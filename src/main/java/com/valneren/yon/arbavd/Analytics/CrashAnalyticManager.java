/*
 * Tags Firebase Crashlytics reports with the current "version" value, computed the same way as in
 * BibleLoverAnalytic, plus the given title. Each call overwrites both keys, so later reports show
 * the latest title.
 */
package com.valneren.yon.arbavd.Analytics;

import com.valneren.yon.arbavd.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashAnalyticManager implements ICrashAnalytics {

    @Override
    public void setupNewsDetailActivity(String title) {
        String versionName = AppUtils.getDefaultBaseUrl();
        String versionNumber = AppUtils.getSubDomain(versionName);
        FirebaseCrashlytics.getInstance().setCustomKey("version", versionNumber);
        FirebaseCrashlytics.getInstance().setCustomKey("title", title);
    }
}
