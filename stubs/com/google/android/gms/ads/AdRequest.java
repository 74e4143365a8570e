// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms:play-services-ads, pre-20 API),
// which no registry here serves. A request carries nothing: there is no ad server.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
