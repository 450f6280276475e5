/*
 * Tells whether the platform's own configuration turns the wallpaper service off.
 */
package com.ixlerel.dev637521.app811579;

import android.content.res.Resources;

final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True where the platform runs no wallpaper service, so no wallpaper can be set.
     */
    static boolean isWallpaperUnsupported() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        // getIdentifier gives 0 when the platform defines no such flag; that case counts as
        // supported, so the method returns false.
        return id != 0 && !system.getBoolean(id);
    }
}
