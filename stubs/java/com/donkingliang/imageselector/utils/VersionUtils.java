package com.donkingliang.imageselector.utils;

import android.os.Build;

/**
 * Stand-in for ImageSelector's VersionUtils (com.donkingliang.imageselector, not served).
 */
public class VersionUtils {

    /** From Android 7 a file is handed to another app through a FileProvider. */
    public static boolean isAndroidN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** From Android 10 new pictures go through MediaStore rather than a file path. */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
