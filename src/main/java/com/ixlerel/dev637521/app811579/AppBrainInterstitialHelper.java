/*
 * Interstitial helper that reports the network name "appbrain" but loads and shows nothing: status
 * is always NONE, and hasFailed, isInterstitialReady, isLoading and showInterstitial all return
 * false.
 */
package com.ixlerel.dev637521.app811579;

import android.app.Activity;

/**
 * No-op {@link InterstitialHelperBase} implementation
 */
public final class AppBrainInterstitialHelper extends InterstitialHelperBase {

    @Override
    public final String getNetworkName() {
        return "appbrain";
    }

    @Override
    protected final int getStatus() {
        return InterstitialStatus.NONE;
    }

    @Override
    protected final boolean hasFailed() {
        return false;
    }

    /**
     * Loading does nothing here, so no call ever makes isInterstitialReady or isLoading turn true.
     */
    @Override
    protected final void loadInterstitial() {
    }

    @Override
    protected final boolean showInterstitial(Activity activity) {
        return false;
    }

    @Override
    protected final boolean isInterstitialReady() {
        return false;
    }

    @Override
    protected final boolean isLoading() {
        return false;
    }

}
