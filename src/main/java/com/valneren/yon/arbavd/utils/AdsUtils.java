/*
 * Wraps the Google Mobile Ads calls for interstitial and banner ads, choosing Huawei or default ad
 * unit ids from AppConstants.isHuawei. isShowAds rations ad display through one shared timestamp.
 * Banners are built only after their container is laid out, so the adaptive size can use the
 * screen width.
 */
package com.valneren.yon.arbavd.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.valneren.xxx.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

public class AdsUtils {
    public final static long MINUTE = 1 * 1000 * 60;

    /**
     * Starts an hour in the past so the first isShowAds call returns true.
     */
    private static Date showAdsDateTime = new Date(new Date().getTime() - MINUTE * 60); //1 hour
    private static boolean shouldShowBanner = true;

    /**
     * Returns true at most once per three-minute window: a call at time t returns true and moves
     * the next allowed time to t plus 3 minutes, so any call before then returns false.
     */
    public static boolean isShowAds() {
        Date currentDate = new Date();
        if (currentDate.after(showAdsDateTime)) {
            showAdsDateTime = new Date(new Date().getTime() + MINUTE * 3);
            return true;
        } else {
            return false;
        }
    }

    public static InterstitialAd createInterstitialAds(Context context, AdListener adListener) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        if (AppConstants.isHuawei) {
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.huawei_interstitial_ad_id));

        } else {
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.intertatial_ad_id));
        }

        loadInterstitialAds(interstitialAd);
        interstitialAd.setAdListener(adListener);
        return interstitialAd;
    }

    public static void loadInterstitialAds(InterstitialAd interstitialAd) {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public static void createBannerAds(Activity activity, FrameLayout adViewContainer) {

        if (!shouldShowBanner) {
            return;
        }

        //Load once the container has been laid out
        adViewContainer.post(() -> attachedBannerAdsToView(activity, adViewContainer));

    }

    private static void attachedBannerAdsToView(Activity activity, FrameLayout adViewContainer) {

        // A fresh AdView is made on each call, and the container is emptied before it is added, so
        // repeated calls leave only one banner.
        AdView adView = new AdView(activity);

        if (AppConstants.isHuawei) {
            adView.setAdUnitId(activity.getResources().getString(R.string.huawei_banner_app_id));

        } else {
            adView.setAdUnitId(activity.getResources().getString(R.string.banner_app_id));
        }
        //Add ads to adView frame layout
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        // The size has to be set before loadAd, and it is derived from the current screen width.
        AdSize adSize = getAdSize(activity);
        adView.setAdSize(adSize);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

    }

    private static AdSize getAdSize(Activity activity) {
        // Determine the screen width to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts pixels to density-independent pixels: 1080 pixels at density 2.625 give 411
        // after truncation.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

}
