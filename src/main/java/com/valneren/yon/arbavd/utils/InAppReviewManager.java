/*
 * Asks the user to rate the app on certain launch counts and sends them to the matching store.
 * Most builds first try the Play Core in-app review flow; if requesting that flow fails, a
 * dialog's RATE button opens the store listing instead. Builds flagged isHuawei open the Huawei
 * app market directly. Both store launchers prefer the store's own app, found by querying the
 * activities that handle the market URI, and otherwise open a web listing.
 */
package com.valneren.yon.arbavd.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.valneren.yon.arbavd.Builder;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.List;

public class InAppReviewManager {
    /**
     * Fires on launch 15, launch 50 and every multiple of 100 (100, 200, ...); a count of 0 also
     * passes the modulo test.
     */
    public static void popupInAppReviewIfNeeded(Activity activity) {
        int countLaunch = Builder.getRepository().getAppLaunchCount();
        if(countLaunch == 15 || countLaunch == 50 || countLaunch % 100 == 0) {
            if (AppConstants.isHuawei) {
                startHuaweiAppGallery(activity);
            } else {
                showRateApp(activity);
            }
        }
    }

    private static void showRateApp(Activity activity){
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The request is asynchronous, so this callback runs once the review info is ready or the
        // request has failed.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                // Runs when the launch task completes; analytics records that the review was shown
                // whatever that task's outcome was.
                flow.addOnCompleteListener(flowTask -> {
                    Builder.createAnalytic(activity).showInAppReview(true);
                });
            } else {
                showRateDialog(activity);
            }
        });
    }

    public static void showRateDialog(Activity activity) {
        String storeMsg = "Please, rate the app at Playstore";
        if (AppConstants.isHuawei)
            storeMsg = "Please, rate the app at Huawei Store";
        new AlertDialog.Builder(activity)
                .setTitle("Rate application")
                .setMessage(storeMsg)
                .setPositiveButton("RATE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(activity != null)
                            startGooglePlay(activity);
                    }
                })
                .setNegativeButton("CANCEL", null)
                .show();
    }

    private static void startGooglePlay(Activity activity){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        final PackageManager pm = activity.getPackageManager();
        // Lists every activity that can handle the market URI, so the Play Store app can be picked
        // out from other handlers.
        final List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        boolean isStartGooglePlay = false;
        for (ResolveInfo info : infos) {
            String appPackage = info.activityInfo.applicationInfo.packageName;
            if (appPackage.equals("com.android.vending")) {
                ComponentName componentName = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                // NEW_TASK together with CLEAR_TOP and RESET_TASK_IF_NEEDED starts the store in
                // its own task rather than on top of this app's back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                activity.startActivity(intent);
                isStartGooglePlay = true;
                break;
            }
        }
        // If no Play Store app handles the URI, the listing opens as a plain view intent on
        // PLAY_LINK plus the package name.
        if(!isStartGooglePlay){
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.PLAY_LINK + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    private static void startHuaweiAppGallery(Activity activity){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + activity.getPackageName()));
        final PackageManager pm = activity.getPackageManager();
        final List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        boolean isStartHuaweiAppGallery = false;
        for (ResolveInfo info : infos) {
            String appPackage = info.activityInfo.applicationInfo.packageName;
            if (appPackage.equals("com.huawei.appmarket")) {
                ComponentName componentName = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                activity.startActivity(intent);
                isStartHuaweiAppGallery = true;
                break;
            }
        }
        if(!isStartHuaweiAppGallery){
            // The web fallback builds the listing address from the configured huaweiAppId, not the
            // package name.
            String appId = AppConstants.huaweiAppId;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://appgallery.cloud.huawei.com/marketshare/app/C" + appId));
            activity.startActivity(intent);
        }
    }
}
