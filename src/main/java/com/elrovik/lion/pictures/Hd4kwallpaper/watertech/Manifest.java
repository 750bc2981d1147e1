/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.elrovik.lion.pictures.Hd4kwallpaper.watertech;

@SuppressWarnings("unused")
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.elrovik.lion.pictures.Hd4kwallpaper.watertech.permission.C2D_MESSAGE";
    }
}
