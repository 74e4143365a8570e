// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms:play-services-ads, pre-20 API),
// which no registry here serves. No ad ever loads: isLoaded() is always false, so callers take their
// no-ad path, and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // no ad server: the ad stays not loaded
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // nothing loaded, nothing to show
    }
}
