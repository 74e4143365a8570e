/*
 * Asks the user to rate the app at certain launch counts. On Huawei builds it opens the AppGallery
 * page; otherwise it requests the Play in-app review flow and falls back to a dialog whose RATE
 * button opens the Play Store listing. Both store openers look for the store app among the
 * activities that can handle a market deep link for this package. If it is there they launch it
 * explicitly; if not, they open a web page instead.
 */
package com.valneren.yon.cebrcpv.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.valneren.yon.cebrcpv.Builder;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.List;

public class InAppReviewManager {

    public static void popupInAppReviewIfNeeded(Activity activity){
        int launchCount = Builder.getRepository().getAppLaunchCount();
        // Triggers on launch 15, on launch 50 and on every multiple of 100, such as 100, 200 or
        // 300; a count of 0 also passes the modulo test.
        if (launchCount == 15 || launchCount == 50 || launchCount % 100 == 0) {
            if (AppConstants.isHuawei) {
                startHuaweiAppGallery(activity);
            } else {
                InAppReviewManager.showRateApp(activity);
            }
        }
    }

    private static void showRateApp(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        // requestReviewFlow runs asynchronously, so the flow is launched from its completion
        // listener with the ReviewInfo it produced.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(flowTask -> {
                    // The analytics event is logged with true on every completion of the flow,
                    // whatever its outcome.
                    Builder.createAnalytic(activity).showInAppReview(true);
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            } else {
                // There was some problem, fall back to the rate dialog.
                InAppReviewManager.showRateDialog(activity);
            }
        });
    }

    public static void showRateDialog(final Activity activity) {
        // Only the message text depends on the store flag; RATE calls startGooglePlay in both
        // cases.
        String message = AppConstants.isHuawei ? "Please, rate the app at Huawei Store" : "Please, rate the app at Playstore";
        new AlertDialog.Builder(activity)
                .setTitle("Rate application")
                .setMessage(message)
                .setPositiveButton("RATE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (activity != null) {
                            InAppReviewManager.startGooglePlay(activity);
                        }
                    }
                })
                .setNegativeButton("CANCEL", null).show();
    }

    private static void startGooglePlay(Activity activity) {

        // The market-scheme link is resolved against installed apps, and only a handler from the
        // com.android.vending package, the Play Store, is used.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        boolean marketFound = false;
        final List<ResolveInfo> otherApps = activity.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo otherApp : otherApps) {
            if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                final ActivityInfo otherAppActivity = otherApp.activityInfo;
                final ComponentName componentName = new ComponentName(otherAppActivity.applicationInfo.packageName, otherAppActivity.name);
                // Setting the component makes the intent explicit, so the Play Store opens even
                // when other apps also handle market links. The flags start it in its own task and
                // clear activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                activity.startActivity(intent);
                marketFound = true;
                break;
            }
        }

        if (!marketFound) {

            // Without the Play Store app, the listing opens through PLAY_LINK plus the package
            // name in whatever app handles that link.
            final Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.PLAY_LINK + activity.getPackageName()));
            activity.startActivity(webIntent);
        }
    }

    private static void startHuaweiAppGallery(final Activity activity) {
        // Follows the same steps as startGooglePlay, but uses the appmarket scheme and the
        // com.huawei.appmarket package.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + activity.getPackageName()));
        boolean storeFound = false;
        final List<ResolveInfo> otherApps = activity.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo otherApp : otherApps) {
            if (otherApp.activityInfo.applicationInfo.packageName.equals("com.huawei.appmarket")) {
                final ActivityInfo otherAppActivity = otherApp.activityInfo;
                final ComponentName componentName = new ComponentName(otherAppActivity.applicationInfo.packageName, otherAppActivity.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                activity.startActivity(intent);
                storeFound = true;
                break;
            }
        }


        if (!storeFound) {
            String huaweiAppId = AppConstants.huaweiAppId;
            // The fallback web page is built from the configured Huawei app id.
            final Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://appgallery.cloud.huawei.com/marketshare/app/C" + huaweiAppId));
            activity.startActivity(webIntent);
        }
    }
}
