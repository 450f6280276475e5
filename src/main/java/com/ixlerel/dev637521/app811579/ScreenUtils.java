/*
 * Reports the screen's longer side in pixels, from the system display metrics.
 */
package com.ixlerel.dev637521.app811579;

import android.content.res.Resources;
import android.util.DisplayMetrics;

final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * The longer side of the screen in pixels.
     */
    static int getMaxBitmapSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Orientation does not matter: a 1080x2340 screen gives 2340 whichever way it is held.
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
