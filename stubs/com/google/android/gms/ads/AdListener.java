// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms:play-services-ads, pre-20 API),
// which no registry here serves. The stand-in ads never load, so no hook is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public AdListener() {
    }

    public void onAdClosed() {
    }
}
