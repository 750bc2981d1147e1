/*
 * Checks the result screen opened after a set or a download: the message, layout, rate image and
 * ad it chooses, where the rate button leads, and how continue, close and resumes end it. Each
 * test first launches the gallery, so the settings the screen reads are stored, then clears the ad
 * state. A test then changes single preference keys before building a new result screen, since
 * each screen applies them during setup. Ads are checked only through AdHelper.isAdLoaded, and
 * wait pages only as started intents.
 */
package com.elrovik.lion.pictures.Hd4kwallpaper.watertech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ResultTest extends Screens {

    /** The gallery stores the settings that the result screen reads; no ad is loaded yet. */
    @Before
    public void launchTheGallery() {
        launch();
        // The launch loads an ad for the gallery; clearing it lets isAdLoaded reflect only the
        // result screen.
        AdHelper.resetAdCount();
    }

    static ActivityController<ResultActivity> result() {
        // setup runs create, start and resume, so layout and ad choice are done when it returns.
        return Robolectric.buildActivity(ResultActivity.class).setup();
    }

    static int rateImageColour(ResultActivity screen) {
        return colour(((ImageView) screen.findViewById(R.id.rate_5star_img)).getDrawable());
    }

    static Intent rate() {
        ResultActivity screen = result().get();
        // Each press of the rate button finishes the screen and starts one activity, which is
        // returned.
        screen.findViewById(R.id.balachandrav).performClick();
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theResultScreenShowsTheMessageAndChoosesItsLayoutImageAndAd() {
        prefs().edit().putString("oriented", "Your wallpaper is set successfully.").apply();
        ResultActivity plain = result().get();
        assertEquals("Your wallpaper is set successfully.",
                ((TextView) plain.findViewById(R.id.mint)).getText().toString());
        assertEquals(colourOf(R.drawable.borders), rateImageColour(plain));
        // With the launch's defaults, "mysql" is 3: continue (unwrap) is shown and close
        // (fictional) hidden.
        assertEquals(View.VISIBLE, plain.findViewById(R.id.unwrap).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.fictional).getVisibility());
        assertTrue(AdHelper.isAdLoaded()); // mysql > 0

        // No browsing ads, and more sets than "chatting": the screen asks for a rating.
        AdHelper.resetAdCount();
        prefs().edit().putLong("mysql", 0).putLong("anyone", 3).apply();
        ResultActivity asking = result().get();
        assertEquals(View.GONE, asking.findViewById(R.id.unwrap).getVisibility());
        assertEquals(View.VISIBLE, asking.findViewById(R.id.fictional).getVisibility());
        // When close replaces continue, the rate button is centred: ALIGN_PARENT_RIGHT is 0, so
        // unset.
        int[] rules = ((RelativeLayout.LayoutParams)
                asking.findViewById(R.id.balachandrav).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        // Building this screen raised "selects" from the launch's 0 to 1.
        assertEquals(1, prefs().getLong("selects", 0));
        assertTrue(AdHelper.isAdLoaded()); // selects > 0

        AdHelper.resetAdCount();
        // After a rating the rate image changes; the empty id in "faiyaz" is what keeps an ad from
        // loading.
        prefs().edit().putLong("exceeding", 1).putString("faiyaz", "").apply();
        ResultActivity rated = result().get();
        assertEquals(colourOf(R.drawable.merits), rateImageColour(rated));
        assertFalse(AdHelper.isAdLoaded()); // an empty ad id loads none
    }

    @Test
    public void theRateButtonOpensTheStorePageThenTheDeveloperPageOrTheGallery() {
        // The first press stores "exceeding" 1 and opens the store page for this package.
        assertEquals("http://play.google.com/store/apps/details?id=" + app().getPackageName(),
                rate().getDataString());
        assertEquals(1, prefs().getLong("exceeding", 0));
        // "both" with an even count of sets and downloads
        assertEquals("https://play.google.com/store/apps/developer?id=placeholder-developer",
                rate().getDataString());
        // One set and no downloads make an odd count, and the press now opens the gallery.
        prefs().edit().putLong("anyone", 1).apply();
        assertEquals(MainActivity.class.getName(), rate().getComponent().getClassName());
    }

    @Test
    public void continueShowsTheWaitPageAndKeepsTheScreenOneResumeLonger() {
        ActivityController<ResultActivity> controller = result();
        ResultActivity screen = controller.get();
        screen.findViewById(R.id.unwrap).performClick();
        IntentForResult wait = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoadingActivity.class.getName(), wait.intent.getComponent().getClassName());
        assertEquals(2000, wait.intent.getLongExtra("saved", 0));
        // Continue counts in "ayog" and "sharang" before starting the wait page.
        assertEquals(1, prefs().getLong("ayog", 0));
        assertEquals(1, prefs().getLong("sharang", 0));
        // The first resume (back from the wait page) keeps the screen; the second finishes it.
        controller.pause().resume();
        assertFalse(screen.isFinishing());
        controller.pause().resume();
        assertTrue(screen.isFinishing());

        // "witch" (2 per launch) is no longer above "ayog": the screen just closes.
        prefs().edit().putLong("ayog", 2).apply();
        ResultActivity spent = result().get();
        spent.findViewById(R.id.unwrap).performClick();
        assertTrue(spent.isFinishing());
        // Just closing starts no wait page.
        assertNull(shadowOf(spent).getNextStartedActivityForResult());
    }

    @Test
    public void closeOrASecondResumeClosesTheScreen() {
        ResultActivity screen = result().get();
        screen.findViewById(R.id.fictional).performClick();
        assertTrue(screen.isFinishing());
        ActivityController<ResultActivity> controller = result();
        assertFalse(controller.get().isFinishing());
        // The resume in setup counts as the first, so one pause and resume finishes a fresh
        // screen.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void leavingEitherScreenReleasesItsAd() {
        installPlayServices();
        // Facebook's interstitial has a destroy() that clears loaded, unlike Google's, so each
        // screen's destroy shows up in isAdLoaded.
        node().setValue(remoteSettings("facebook", 100, "0,0"));
        ActivityController<MainActivity> gallery = launch();
        assertTrue(AdHelper.isAdLoaded());
        gallery.destroy();
        assertFalse(AdHelper.isAdLoaded());

        ActivityController<ResultActivity> result = result();
        assertTrue(AdHelper.isAdLoaded());
        result.destroy();
        assertFalse(AdHelper.isAdLoaded());
    }
}
