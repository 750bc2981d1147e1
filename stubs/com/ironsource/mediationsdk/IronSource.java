// Stand-in for ironSource's mediation SDK (an ad service that is not rebuilt here). After init, a
// loaded ad shows as a plain dialog over the activity given to init, holding the word "Ad": a tap
// is a click, back closes it. Before init nothing loads.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static Activity activity;
    private static InterstitialListener listener;
    private static boolean ready;

    public static void init(Activity activity, String appKey) {
        IronSource.activity = activity;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        IronSource.listener = listener;
    }

    public static void loadInterstitial() {
        if (activity == null) {
            return;
        }
        ready = true;
        listener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void showInterstitial() {
        if (!ready) {
            return;
        }
        ready = false;
        Dialog dialog = new Dialog(activity);
        TextView word = new TextView(activity);
        word.setText("Ad");
        word.setOnClickListener(v -> listener.onInterstitialAdClicked());
        dialog.setContentView(word);
        dialog.setOnDismissListener(d -> listener.onInterstitialAdClosed());
        dialog.show();
        listener.onInterstitialAdOpened();
    }
}
