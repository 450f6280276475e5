/*
 * Gives fixed answers about how a wallpaper is handed to the platform: useChooser is always true
 * and hasFallback always false.
 */
package com.ixlerel.dev637521.app811579;

import android.app.Activity;
import android.content.Intent;

/**
 * How a wallpaper is handed to the platform. The "set as" chooser serves every supported
 * version; no device-specific picker is known, so there is no fallback and the screens set the
 * wallpaper themselves when nothing takes the chooser.
 */
final class WallpaperCompat {

    private WallpaperCompat() {
    }

    static boolean useChooser() {
        return true;
    }

    static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the platform's wallpaper picker.
     */
    static void openFallback(Activity activity) {
        // Starts a chooser over every app that handles ACTION_SET_WALLPAPER, titled by
        // set_as_chooser_title.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
