/*
 * Checks the gallery screen's browsing, its set and download buttons, and the settings each launch
 * writes into the app's preferences, either local defaults or values read from the remote node.
 * Tests browse through browse(), which zeroes "mysql" so no wait page holds back the previews.
 * select() changes the Gallery selection and idles, and the wallpaper loads this starts stay
 * queued until runLoads runs them newest first. Wallpapers are told apart by the top-left pixel of
 * their bitmaps.
 */
package com.elrovik.lion.pictures.Hd4kwallpaper.watertech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends Screens {

    static void select(MainActivity gallery, int position) {
        ((Gallery) gallery.findViewById(R.id.strawberry)).setSelection(position);
        // Idling runs what the selection posts; a wallpaper load it starts stays in the queue
        // until runLoads.
        idle();
    }

    /** A launch whose browsing shows no ads (mysql 0), so that they don't stop the previews. */
    MainActivity browse() {
        MainActivity gallery = launch().get();
        // Written after the launch, since each launch stores its own "mysql" (3 by default).
        prefs().edit().putLong("mysql", 0).apply();
        return gallery;
    }

    static int previewColour(MainActivity gallery) {
        return colour(((ImageView) gallery.findViewById(R.id.satisfied)).getDrawable());
    }

    @Test
    public void browsingPreviewsTheSelectedWallpaperAndANewerSelectionCancelsTheOlder() {
        MainActivity gallery = browse();
        Gallery thumbnails = gallery.findViewById(R.id.strawberry);
        // Three wallpapers, red at position 0, green at 1 and blue at 2; red is previewed at
        // launch without any selection.
        assertEquals(3, thumbnails.getCount());
        assertEquals(colourOf(R.drawable.wallpaper_red), previewColour(gallery));

        // Green's load is queued and then blue's, so runLoads finishes blue's first and then
        // green's.
        select(gallery, 1);
        select(gallery, 2);
        runLoads(); // the newer load finishes first: the older must not replace it
        assertEquals(colourOf(R.drawable.wallpaper_blue), previewColour(gallery));
        // The selected thumbnail shows the thumbnail drawable, not the full-size wallpaper.
        assertEquals(colourOf(R.drawable.thumb_blue),
                colour(((ImageView) thumbnails.getSelectedView()).getDrawable()));
    }

    @Test
    public void setMakesTheSelectedWallpaperTheDeviceWallpaperAndOpensTheResult() {
        MainActivity gallery = browse();
        // Robolectric's WallpaperManager shadow keeps the bitmap set for each flag, so the system
        // wallpaper's pixel can be read back.
        WallpaperManager device = WallpaperManager.getInstance(gallery);
        int[] positions = {1, 2};
        int[] wallpapers = {R.drawable.wallpaper_green, R.drawable.wallpaper_blue};
        for (int i = 0; i < 2; i++) {
            select(gallery, positions[i]);
            // No idle or runLoads follows the click, so the wallpaper is already set when
            // performClick returns.
            gallery.findViewById(R.id.excellent).performClick();
            assertEquals(colourOf(wallpapers[i]),
                    shadowOf(device).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // result screen its own click started.
            assertEquals(ResultActivity.class.getName(),
                    shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        }
        // ResultTest shows "oriented" as the result screen's message and compares "anyone" when
        // choosing its layout.
        SharedPreferences prefs = prefs();
        assertEquals("Your wallpaper is set successfully.", prefs.getString("oriented", null));
        assertEquals(2, prefs.getLong("anyone", 0));
        assertEquals(2, prefs.getLong("forefront", 0));
    }

    @Test
    public void downloadCopiesTheSelectedWallpaperIntoDownloadsAndMediaStore() throws Exception {
        MainActivity gallery = browse();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String[] names = {"wallpaper_green", "wallpaper_blue"};
        int[] wallpapers = {R.drawable.wallpaper_green, R.drawable.wallpaper_blue};
        for (int i = 0; i < 2; i++) {
            select(gallery, i + 1);
            gallery.findViewById(R.id.countries).performClick();
            // The name is "wallpaper_" plus the resource name, so wallpaper_green is copied to
            // wallpaper_wallpaper_green.jpg.
            File copy = new File(downloads, "wallpaper_" + names[i] + ".jpg");
            // Byte-for-byte equal to the raw resource, so the file is copied, not decoded and
            // re-encoded.
            assertArrayEquals(app().getResources().openRawResource(wallpapers[i]).readAllBytes(),
                    Files.readAllBytes(copy.toPath()));
            // The i-th insert into the content resolver describes the i-th copy, with its absolute
            // path in the DATA column.
            ContentValues added = shadowOf(gallery.getContentResolver()).getInsertStatements()
                    .get(i).getContentValues();
            assertEquals(copy.getAbsolutePath(), added.getAsString(MediaStore.Images.Media.DATA));
            assertEquals("Your wallpaper is downloaded as Download/wallpaper_" + names[i] + ".jpg",
                    prefs().getString("oriented", null));
            assertEquals(ResultActivity.class.getName(),
                    shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(2, prefs().getLong("altar", 0));
        assertEquals(2, prefs().getLong("hotmail", 0));

        // A copy that can't be written (here a folder holds its name) opens no result screen.
        new File(downloads, "wallpaper_wallpaper_red.jpg").mkdirs();
        // Red's copy path is now a directory, so writing the file fails.
        select(gallery, 0);
        gallery.findViewById(R.id.countries).performClick();
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // The failed download leaves "altar" at 2: only a written copy is counted.
        assertEquals(2, prefs().getLong("altar", 0));
    }

    @Test
    public void eachLaunchStoresTheDefaultsAndResetsTheCounters() {
        launch();
        // Values that differ from what a launch stores; the second launch must overwrite each of
        // them.
        prefs().edit().putLong("vamadeva", 2).putLong("ayog", 1).putLong("anyone", 3)
                .putLong("altar", 1).putLong("selects", 4).putString("uncommon", "facebook")
                .putLong("mysql", 0).apply();
        launch();
        SharedPreferences prefs = prefs();
        for (String counter : new String[] {"vamadeva", "ayog", "anyone", "altar", "selects"}) {
            assertEquals(counter, 0, prefs.getLong(counter, -1));
        }
        assertEquals(1, prefs.getLong("columbus", 0));
        assertEquals("admob", prefs.getString("uncommon", null));
        assertEquals("placeholder-ad-unit", prefs.getString("faiyaz", null));
        assertEquals(3, prefs.getLong("mysql", 0)); // leadership 100: every draw keeps it
        assertEquals(5, prefs.getLong("grape", 0));
        assertEquals(2, prefs.getLong("witch", 0));
        // "parks" holds the delays string; remoteSettings passes its delays argument in the same
        // field.
        assertEquals("2000,2000", prefs.getString("parks", null));
    }

    @Test
    public void aRemoteNodeReplacesTheSettingsAndItsLeadershipGatesAds() {
        // Play services must be installed for the node to be read; the next test shows a node
        // ignored without it.
        installPlayServices();
        node().setValue(remoteSettings("facebook", 100, "0,0"));
        launch();
        SharedPreferences prefs = prefs();
        // Record fields map to keys: name to "uncommon", message to "faiyaz", size 4 to "mysql",
        // origin 6 to "grape", category to "lens" and key to "parks".
        assertEquals("facebook", prefs.getString("uncommon", null));
        assertEquals("remote-unit", prefs.getString("faiyaz", null));
        assertEquals(4, prefs.getLong("mysql", 0));
        assertEquals(6, prefs.getLong("grape", 0));
        assertEquals(1, prefs.getLong("witch", 0));
        assertEquals("remote-developer", prefs.getString("lens", null));
        assertEquals("0,0", prefs.getString("parks", null));

        // Only leadership changes, from 100 to 0, and "mysql" and "witch" now come out 0 instead
        // of 4 and 1.
        node().setValue(remoteSettings("facebook", 0, "0,0"));
        launch();
        assertEquals(0, prefs.getLong("mysql", -1));
        assertEquals(0, prefs.getLong("witch", -1));
        assertEquals(3, prefs.getLong("columbus", 0));
        assertEquals(4, prefs.getLong("juniper", 0)); // one more than this launch's count
    }

    @Test
    public void withoutPlayServicesOrARemoteNodeTheLocalSettingsStay() {
        // No Play services package is installed yet, so the node's facebook setting is ignored.
        node().setValue(remoteSettings("facebook", 100, "0,0"));
        launch();
        assertEquals("admob", prefs().getString("uncommon", null));

        // With Play services but an empty node, the launch keeps the local settings and writes
        // them to the node.
        node().setValue(null);
        installPlayServices();
        launch();
        assertEquals("admob", prefs().getString("uncommon", null));
        Record[] written = new Record[1];
        // The listener is posted to the main looper, so written[0] is filled only by the idle
        // below.
        node().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                written[0] = snapshot.getValue(Record.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        // The written Record holds the local defaults: network admob, leadership 100 and delays
        // "2000,2000".
        assertEquals("admob", written[0].name);
        assertEquals(100, written[0].priority);
        assertEquals("2000,2000", written[0].key);
    }
}
