/*
 * Ties two lifecycle streams together through one shared field. The activity callbacks, registered
 * in the constructor, keep currentActivity pointing at the newest started or resumed activity and
 * clear it when that activity is destroyed. The process ON_START event starts an asynchronous ad
 * load. The load callback reads currentActivity only when the ad arrives, so the ad goes to
 * whichever activity is current then, not at the time of the request.
 */
package com.valneren.yon.cebrcpv.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Observes the process lifecycle (registered by MyApplication). Each time the app comes to the
 * foreground it requests an app-open ad and shows it on the current activity.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    // Google's sample app-open ad unit id.
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294";

    private Application myApplication;
    /**
     * Null until an activity starts, and null again after the tracked activity is destroyed.
     */
    private Activity currentActivity;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        // Without this registration currentActivity would stay null, and loaded ads would never be
        // shown.
        this.myApplication.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The ad is shown only if one loads; otherwise nothing happens.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                if (currentActivity != null) {
                    ad.show(currentActivity);
                }
            }
        };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A destroyed activity that is not the tracked one leaves currentActivity unchanged.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
