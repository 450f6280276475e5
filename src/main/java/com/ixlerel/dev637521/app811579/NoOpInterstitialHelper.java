/*
 * Interstitial helper that does nothing: loading is empty, showing returns false without touching
 * the Activity, status is always NONE, it never reports failure, readiness or loading, and
 * getNetworkName is inherited rather than overridden.
 */
package com.ixlerel.dev637521.app811579;

import android.app.Activity;

/**
 * No-op {@link InterstitialHelperBase} implementation
 */
public final class NoOpInterstitialHelper extends InterstitialHelperBase {

    @Override
    protected final int getStatus() {
        return InterstitialStatus.NONE;
    }

    @Override
    protected final boolean hasFailed() {
        return false;
    }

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
