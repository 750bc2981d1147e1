/*
 * Wraps three interstitial ad networks (AdMob, Facebook Audience Network and ironSource) behind
 * static methods, choosing the network by the string given to setAdType. loadAd stores the
 * caller's activity and creates and loads an ad for that network. isAdLoaded asks the network
 * whether an ad is ready. showAdOrWait either shows the ad at once or first starts
 * LoadingActivity, whose result reaches showLoadedAd through handleResult. All fields are static
 * and shared, so setAdType must be called before the other methods, because a switch on a null
 * type throws. AdMob leave-application events and Facebook clicks add to a per-day counter in
 * shared preferences, which getClickCount reads back.
 */
package com.elrovik.lion.pictures.Hd4kwallpaper.watertech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.sql.Date;

@SuppressWarnings("all")
public class AdHelper {

    private static com.google.android.gms.ads.InterstitialAd admobAd;
    private static InterstitialAd facebookAd;
    private static AdRequest admobRequest;
    /**
     * Lower-cased network name, null until setAdType runs; the resulting NullPointerException is
     * caught in loadAd, isAdLoaded and showAdOrWait but not in handleResult.
     */
    private static String adType;
    /**
     * Counts loadAd calls since start or the last resetAdCount; isAdLoaded returns false while it
     * is zero, and the ironSource branch uses it to run init only on the first call.
     */
    private static int adCount;
    /**
     * Last activity passed to loadAd, used to build ads and to start LoadingActivity; appContext
     * holds the same object and is used for preferences and toasts.
     */
    private static Activity activity;
    private  static Context appContext;

    //--- set ad type FACEBOOK, ADMOB or IRONSOURCE ---//
    public static void setAdType(String type) {
        // Lower-casing lets "ADMOB" or "AdMob" match the case labels; a null argument throws here.
        adType = type.toLowerCase();
    }

    public static void resetAdCount() {
        // After a reset the next loadAd brings the count back to 1, so ironSource init and
        // listener registration run again.
        adCount = 0;
    }

    public static long getClickCount(Activity activity) {
        SharedPreferences sharedPreferencesRead;
        // java.sql.Date.toString gives yyyy-mm-dd; removing the dashes yields eight digits, so the
        // key changes each calendar day and the count effectively restarts at 0 daily. The key
        // recipe must stay identical to the two listener callbacks that write it.
        Date currentTime = new Date(System.currentTimeMillis());
        String date = "spark" + currentTime.toString().replace("-", "");
        sharedPreferencesRead = activity.getSharedPreferences("patron", Context.MODE_PRIVATE);
        return sharedPreferencesRead.getLong(date, 0);
    }

    public static void loadAd(String id, Activity act) {

        try {

            activity = act;
            appContext = act;
            // Incremented before the switch, so the count rises even when the load below fails or
            // the type is unset.
            adCount++;

            switch (adType) {
                case "admob":
                    admobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                    admobAd.setAdUnitId(id);

                    // One request is built here and replaced after each close, so every load uses
                    // a fresh request.
                    admobRequest = new AdRequest.Builder().build();

                    admobAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                        }

                        // Read, increment and write back under today's key: a stored 3 becomes 4.
                        // apply() writes asynchronously, so a read immediately afterwards in
                        // another process may still see 3.
                        @Override
                        public void onAdLeftApplication() {

                            SharedPreferences sharedPreferencesRead;

                            Date currentTime = new Date(System.currentTimeMillis());
                            String date = "spark" + currentTime.toString().replace("-", "");

                            sharedPreferencesRead = appContext.getSharedPreferences("patron", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferencesRead.edit();
                            long ctr = sharedPreferencesRead.getLong(date, 0);
                            ctr++;

                            editor.putLong(date, ctr);
                            editor.apply();
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdClosed() {

                            // Reloading on close keeps an ad ready for the next showLoadedAd
                            // without another loadAd call.
                            admobRequest = new AdRequest.Builder().build();
                            admobAd.loadAd(admobRequest);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                        }
                    });


                    admobAd.loadAd(admobRequest);
                    break;
                case "facebook":
                    facebookAd = new InterstitialAd(activity, id);
                    facebookAd.setAdListener(new InterstitialAdListener() {

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            // As with AdMob, dismissing triggers a reload of the same ad object.
                            facebookAd.loadAd();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Load or show errors surface only as a long toast; no retry is
                            // attempted here.
                            Toast.makeText(appContext, "johnston: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                            // Same per-day counter as the AdMob leave-application callback, so
                            // both networks add to one shared total.
                            SharedPreferences sharedPreferencesRead;

                            Date currentTime = new Date(System.currentTimeMillis());
                            String date = "spark" + currentTime.toString().replace("-", "");

                            sharedPreferencesRead = appContext.getSharedPreferences("patron", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferencesRead.edit();
                            long ctr = sharedPreferencesRead.getLong(date, 0);
                            ctr++;

                            editor.putLong(date, ctr);
                            editor.apply();


                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }
                    });
                    facebookAd.loadAd();
                    break;
                case "ironsource":

                    // we need to call init only once but can call load multiple times
                    if (adCount == 1) {
                        // The single listener registered with init also reloads after each close,
                        // so later calls only need loadInterstitial.
                        IronSource.init(activity, id);
                        IronSource.setInterstitialListener(new InterstitialListener() {
                            @Override
                            public void onInterstitialAdReady() {
                            }

                            @Override
                            public void onInterstitialAdShowSucceeded() {

                            }

                            @Override
                            public void onInterstitialAdClicked() {
                            }

                            @Override
                            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

                            }

                            @Override
                            public void onInterstitialAdOpened() {

                            }

                            @Override
                            public void onInterstitialAdClosed() {
                                IronSource.loadInterstitial();
                            }

                            @Override
                            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                            }
                        });
                    }

                    // A load is requested on every call, even when init was skipped.
                    IronSource.loadInterstitial();
                    break;
                default:
                    System.out.println("sashreek rama TYPE. CHECK IF rama TYPE IS SET BY setADType");
                    break;
            }
        } catch (Exception e) {
            // Every exception, including the null-type case, is swallowed after printing, so a
            // failed load leaves isAdLoaded returning false or the previous ad's state.
            System.out.println("stare occurred");
        }
    }

    public static boolean isAdLoaded() {
        try {
            // Checked before the switch, so calling this before any loadAd returns false even when
            // the type is unset.
            if (adCount == 0) {
                return false;
            }

            boolean result = false;
            switch (adType) {
                case "admob":
                    result = admobAd.isLoaded();
                    break;
                case "facebook":
                    result = facebookAd.isAdLoaded();
                    break;
                case "ironsource":
                    // ironSource keeps readiness inside the SDK, so no stored ad object is
                    // consulted.
                    result = IronSource.isInterstitialReady();
                    break;
                default:
                    result = false;
                    System.out.println("sashreek rama TYPE. CHECK IF rama TYPE IS SET BY setADType");
                    break;
            }
            return result;
        } catch (Exception e) {
            System.out.println("stare occurred");
            return false;
        }
    }

    public static void showAdOrWait(long duration) {
        try {
            // A non-zero duration starts LoadingActivity with the duration as extra "saved" and
            // request code 789. The ad then appears only when handleResult later receives that
            // code with RESULT_OK; zero shows the ad immediately.
            if (duration != 0) {
                Intent intent = new Intent(appContext, LoadingActivity.class);
                intent.putExtra("saved", duration);
                activity.startActivityForResult(intent, 789);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            System.out.println("stare occurred");
        }
    }

    public static void destroyAd() {
        if (adType != null) {
            switch (adType) {
                case "admob":
                    break;
                case "facebook":
                    // The null check covers a Facebook type set before any load; the AdMob branch
                    // releases nothing.
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                    break;
                case "ironsource":
                    IronSource.showInterstitial();
                    break;
                default:
                    System.out.println("branches rama TYPE. CHECK IF rama TYPE IS SET BY setADType");
                    break;
            }
        }
    }

    static void handleResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled results are ignored, so backing out of LoadingActivity
        // shows no ad.
        if (requestCode == 789 && resultCode == Activity.RESULT_OK) {
            showLoadedAd();
        }
    }

    static void showLoadedAd() {
        switch (adType) {
            case "admob":
                // The null checks only guard against loadAd never having created an ad; readiness
                // is not checked here, so callers rely on isAdLoaded beforehand.
                if (admobAd != null) {
                    admobAd.show();
                }
                break;
            case "facebook":
                if (facebookAd != null) {
                    facebookAd.show();
                }
                break;
            case "ironsource":

                IronSource.showInterstitial();

                break;
            default:
                System.out.println("sashreek rama TYPE. CHECK IF rama TYPE IS SET BY setADType");
                break;
        }
    }
}
