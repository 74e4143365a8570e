// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms:play-services-ads, pre-20 API),
// which no registry here serves. It only keeps the width it was asked for; the stand-in AdView never fills it.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
