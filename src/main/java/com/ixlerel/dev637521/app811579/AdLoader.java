/*
 * Shows or hides a screen's ad container according to that screen's isAdsEnabled. loadBanner is
 * loadInto with the CONTENT placement, and no ad content is ever put into the container.
 */
package com.ixlerel.dev637521.app811579;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network: no ad SDK is part of this build, so no ad is ever loaded. A screen
 * with ads off hides its ad container; one with ads on keeps the container, empty.
 */
final class AdLoader {

    private AdLoader() {
    }

    static void loadBanner(AndromoActivity activity, LinearLayout container) {
        loadInto(activity, container, AdsHelper.AdPlacement.CONTENT);
    }

    static void loadInto(AndromoActivity activity, LinearLayout container, AdsHelper.AdPlacement placement) {
        // A null container is skipped, so a layout without an ad slot causes no error here.
        if (container != null) {
            container.setVisibility(activity.isAdsEnabled() ? View.VISIBLE : View.GONE);
        }
    }
}
