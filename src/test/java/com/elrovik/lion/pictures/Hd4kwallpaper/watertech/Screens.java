/*
 * Shared base of the screen tests: before each test it sends every AsyncTask into the loads list
 * and clears the remote node. It offers helpers to launch the gallery, read the app's preferences
 * and node, add the Play services package, build remote settings, compare bitmap colours, and find
 * or tap the shown ad dialog. Preferences and node both take their names from R.string.evolution,
 * the node prefixed with "VC".
 */
package com.elrovik.lion.pictures.Hd4kwallpaper.watertech;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** What the screens' tests share: the app's preferences and remote node, launches and ads. */
abstract class Screens {
    /** Wallpaper loads wait here until runLoads(), so a test decides their order. */
    final List<Runnable> loads = new ArrayList<>();

    @Before
    public void clearRemoteNode() {
        // Set in each @Before because loads belongs to the new test instance; every AsyncTask the
        // app starts is queued there instead of run.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        // A launch sees no remote settings unless the test stores some.
        node().setValue(null);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return app().getSharedPreferences(app().getString(R.string.evolution), 0);
    }

    static DatabaseReference node() {
        return FirebaseDatabase.getInstance().getReference("VC" + app().getString(R.string.evolution));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the waiting wallpaper loads, newest first, and then what they post. */
    void runLoads() {
        while (!loads.isEmpty()) {
            // Taking from the end runs the newest load first; a load that queues another is run
            // too, since the loop checks until the list is empty.
            loads.remove(loads.size() - 1).run();
        }
        // Delivers what the loads posted to the main thread.
        idle();
    }

    ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> gallery = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling runs posted work such as the node's listener; runLoads then finishes the queued
        // wallpaper loads.
        idle();
        runLoads();
        return gallery;
    }

    static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        // Only the name matters: the availability check looks up com.google.android.gms by name.
        info.packageName = "com.google.android.gms";
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * Network, leadership and delays vary by test; the fixed values, such as size 4 and origin 6,
     * let GalleryTest find them in preferences.
     */
    static Record remoteSettings(String network, long leadership, String delays) {
        Record settings = new Record();
        settings.name = network;
        settings.message = "remote-unit";
        settings.priority = leadership;
        settings.size = 4;
        settings.origin = 6;
        settings.timestamp = 1;
        settings.count = 2;
        settings.reason = "AD";
        settings.title = "publisher";
        settings.category = "remote-developer";
        settings.key = delays;
        return settings;
    }

    static int colour(Drawable drawable) {
        // Only the top-left pixel is compared; a drawable that is not a BitmapDrawable throws
        // ClassCastException.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }

    static int colourOf(int drawableId) {
        return colour(app().getDrawable(drawableId));
    }

    /** The ad on screen, or null. */
    static Dialog shownAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so only one still showing counts as the ad
        // on screen.
        return ad != null && ad.isShowing() ? ad : null;
    }

    /**
     * The content view's only child is the ad's text, whose click listener counts as the ad's
     * click.
     */
    static void tap(Dialog ad) {
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
    }
}
