// Stand-in for Google's ad request (Google Mobile Ads, an ad service that is not rebuilt here).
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
