// Stand-in for Google's interstitial (Google Mobile Ads, an ad service that is not rebuilt here).
// A loaded ad shows as a plain dialog holding the word "Ad": a tap is a click that leaves the app,
// back closes it.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** The one stand-in ad serves every unit id. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Dialog dialog = new Dialog(context);
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setOnClickListener(v -> listener.onAdLeftApplication());
        dialog.setContentView(word);
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
        listener.onAdOpened();
    }
}
