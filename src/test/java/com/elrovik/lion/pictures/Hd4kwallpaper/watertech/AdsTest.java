/*
 * Drives the gallery screen under Robolectric to check when interstitial ads load, when the wait
 * page (LoadingActivity) is started for a result, and what the gallery does with that result.
 * Tests launch through Screens, bind thumbnails by hand with bindingsUntilWaitPage until a wait
 * page is started, or force one ad on a network with showAd. A shown ad is the dialog that
 * Screens.shownAd finds. Dismissing it and idling lets its close callback load the next ad.
 */
package com.elrovik.lion.pictures.Hd4kwallpaper.watertech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** The interstitials of the gallery screen and the wait page before them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends Screens {

    /** Binds thumbnails, as the gallery does, until the wait page opens: how many it took, or 0. */
    static int bindingsUntilWaitPage(MainActivity gallery) {
        Gallery thumbnails = gallery.findViewById(R.id.strawberry);
        for (int n = 1; n <= 10; n++) {
            // Asks the adapter for position 0's view with nothing to recycle, the call a Gallery
            // makes while laying out, so each pass counts as one binding.
            thumbnails.getAdapter().getView(0, null, thumbnails);
            // Peeking leaves the started intent queued, so the caller can still take it with
            // getNextStartedActivityForResult.
            if (shadowOf(gallery).peekNextStartedActivityForResult() != null) {
                return n;
            }
        }
        // Ten bindings with no wait page give 0, which the tests expect after a rating or after a
        // wait page already opened since the last resume.
        return 0;
    }

    /**
     * resetAdCount clears the ad state first, setAdType picks the network by its name, and loadAd
     * binds it to the screen; the callers then expect an ad dialog on screen.
     */
    static void showAd(String network, Activity screen) {
        AdHelper.resetAdCount();
        AdHelper.setAdType(network);
        AdHelper.loadAd("unit", screen);
        AdHelper.showAdOrWait(0);
    }

    @Test
    public void launchesAndResumesLoadAnAd() {
        ActivityController<MainActivity> gallery = launch();
        assertTrue(AdHelper.isAdLoaded());
        // Showing the loaded ad uses it up, so the pause and resume below must load a fresh one.
        AdHelper.showAdOrWait(0);
        assertFalse(AdHelper.isAdLoaded());
        gallery.pause().resume();
        assertTrue(AdHelper.isAdLoaded());
    }

    @Test
    public void everyGrapeThBindingOpensTheWaitPageOnceBetweenResumes() {
        ActivityController<MainActivity> controller = launch();
        MainActivity gallery = controller.get();
        int first = bindingsUntilWaitPage(gallery);
        // The first wait page may come after any of 1 to 5 bindings; after a resume it takes
        // exactly 5, the "grape" value GalleryTest finds stored at launch.
        assertTrue(first >= 1 && first <= 5);
        IntentForResult wait = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(LoadingActivity.class.getName(), wait.intent.getComponent().getClassName());
        assertEquals(789, wait.requestCode);
        assertEquals(2000, wait.intent.getLongExtra("saved", 0));
        assertEquals(1, prefs().getLong("vamadeva", 0));
        assertEquals(1, prefs().getLong("crowded", 0));

        // A pause and resume allows one more wait page; once that intent is taken, further
        // bindings start none.
        controller.pause().resume();
        assertEquals(5, bindingsUntilWaitPage(gallery));
        shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(0, bindingsUntilWaitPage(gallery)); // one per resume

        // The preview's colour is recorded so that an unchanged colour after selecting position 2
        // and running its load shows the preview was held back.
        int shown = GalleryTest.previewColour(gallery);
        ((Gallery) gallery.findViewById(R.id.strawberry)).setSelection(2);
        idle();
        runLoads();
        assertEquals(shown, GalleryTest.previewColour(gallery)); // no preview until the resume
    }

    @Test
    public void afterARatingBrowsingShowsNoAd() {
        MainActivity gallery = launch().get();
        // The rate button in ResultTest stores "exceeding" 1, and with it set no wait page opens.
        prefs().edit().putLong("exceeding", 1).apply();
        assertEquals(0, bindingsUntilWaitPage(gallery));
    }

    @Test
    public void theWaitPageFinishesAfterItsDelayThenTheCallerShowsTheAd() {
        ActivityController<MainActivity> controller = launch();
        MainActivity gallery = controller.get();
        bindingsUntilWaitPage(gallery);
        IntentForResult wait = shadowOf(gallery).getNextStartedActivityForResult();
        // Built from the intent the gallery started, so the page reads the same "saved" delay of
        // 2000 ms.
        LoadingActivity page = Robolectric.buildActivity(LoadingActivity.class, wait.intent).setup().get();
        // Idling in two 1000 ms steps brackets that delay: not finishing after 1000, finishing
        // with RESULT_OK after 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // receiveResult hands the page's result to the gallery's onActivityResult, which must put
        // an ad on screen.
        shadowOf(gallery).receiveResult(wait.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertNotNull(shownAd());

        // The dismissal's callback runs on idle, and the resume then allows another wait page.
        shownAd().dismiss();
        idle();
        controller.pause().resume();
        bindingsUntilWaitPage(gallery);
        wait = shadowOf(gallery).getNextStartedActivityForResult();
        page = Robolectric.buildActivity(LoadingActivity.class, wait.intent).setup().get();
        // Back cancels the page; the gallery, given RESULT_CANCELED, must show no ad.
        page.onBackPressed();
        shadowOf(gallery).receiveResult(wait.intent, shadowOf(page).getResultCode(), null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertNull(shownAd());

        // Built without the gallery's intent, so with no "saved" extra, the page is already
        // finishing after setup.
        assertTrue(Robolectric.buildActivity(LoadingActivity.class).setup().get().isFinishing());
    }

    @Test
    public void clicksOnShownAdsAreCountedPerDayAndStopAdsAtThree() {
        MainActivity gallery = launch().get();
        // Each tap hits the dialog's text, which admob's interstitial reports as
        // onAdLeftApplication and facebook's as onAdClicked.
        for (String network : new String[] {"admob", "facebook", "admob"}) {
            showAd(network, gallery);
            tap(shownAd());
        }
        // The daily count lives in the "patron" preferences under "spark" followed by today's date
        // as yyyyMMdd.
        String today = "spark" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        assertEquals(3, app().getSharedPreferences("patron", 0).getLong(today, 0));
        assertEquals(3, AdHelper.getClickCount(gallery));
        // After three clicks today, a new launch loads no ad.
        launch();
        assertFalse(AdHelper.isAdLoaded());
    }

    @Test
    public void aClosedAdLoadsTheNextOnEveryNetwork() {
        MainActivity gallery = launch().get();
        // For each network the ad is gone while shown, and a new one is loaded once the
        // dismissal's callback runs on idle.
        for (String network : new String[] {"admob", "facebook", "ironsource"}) {
            showAd(network, gallery);
            assertFalse(network, AdHelper.isAdLoaded());
            shownAd().dismiss();
            idle();
            assertTrue(network, AdHelper.isAdLoaded());
        }
    }
}
