// Stand-in for a class of Android 16 that Robolectric 4.18.1's wallpaper shadow names: SDK 35's
// android-all lacks it, and without it no wallpaper can be set under Robolectric. Nothing uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
