/*
 * Throttles and builds Google Mobile Ads units. isShowAds gates interstitials with a static
 * next-allowed time that starts an hour in the past, so the first call passes and each pass pushes
 * the gate three minutes ahead. The interstitial and banner builders pick their ad unit id from
 * Huawei or default string resources, depending on AppConstants.isHuawei. Banners are attached on
 * a posted runnable and sized as anchored adaptive banners across the screen width in dp.
 */
package com.valneren.yon.cebrcpv.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.valneren.yon.cebrcpv.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

public class AdsUtils {

    public static final long  MINUTE = 60000;
    /**
     * Set to one hour before class load, so the first isShowAds call returns true.
     */
    private static Date showAdsDateTime = new Date((new Date().getTime() - 3600000));
    private static boolean shouldShowBanner = true;

    public static boolean isShowAds(){
        // get the current Date object
        Date currentTime = new Date();
        if (currentTime.after(showAdsDateTime)){
            // next ad allowed no earlier than three minutes from now
            showAdsDateTime = new Date((new Date().getTime() + 3 * (MINUTE)) );
            return true;
        }else {
            // A refused call leaves the gate where it is, so repeated checks do not extend the
            // wait.
            return false;
        }
    }

    public static InterstitialAd createInterstitialAds(Context context, AdListener adListener) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        if (AppConstants.isHuawei){
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.huawei_interstitial_ad_id));
        }else {
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.intertatial_ad_id));
        }

        // The ad starts loading here; callers reload the same instance through
        // loadInterstitialAds.
        loadInterstitialAds(interstitialAd);

        interstitialAd.setAdListener(adListener);

        return interstitialAd;
    }

    public static void loadInterstitialAds(InterstitialAd interstitialAd) {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public static void createBannerAds(Activity activity, FrameLayout adContainerView) {
        if (!shouldShowBanner)
            return;
        adContainerView.post(() -> attachedBannerAdsToView(activity, adContainerView));
    }

    private static void attachedBannerAdsToView(Activity activity, FrameLayout adContainerView) {
        AdView adView = new AdView(activity);
        if (AppConstants.isHuawei){
            adView.setAdUnitId(activity.getResources().getString(R.string.huawei_banner_app_id));
        }else {
            adView.setAdUnitId(activity.getResources().getString(R.string.banner_app_id));
        }
        // Clearing first makes repeated calls replace the banner instead of stacking several.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize(activity);
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private static AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Width in dp: 1080 px at density 2.625 gives 411.4, which is truncated to 411.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

}
