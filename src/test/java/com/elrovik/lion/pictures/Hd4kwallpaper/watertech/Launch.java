package com.elrovik.lion.pictures.Hd4kwallpaper.watertech;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): opens the gallery screen as Android's launcher would and prints what it
 * shows. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getTitle());
        System.out.println("Wallpapers in the gallery: "
                + ((Gallery) screen.findViewById(R.id.strawberry)).getCount());
        System.out.println("Buttons: " + ((Button) screen.findViewById(R.id.excellent)).getText()
                + ", " + ((Button) screen.findViewById(R.id.countries)).getText());
    }
}
