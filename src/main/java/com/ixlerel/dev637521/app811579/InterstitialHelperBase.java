/*
 * Sets the contract for an interstitial ad helper: load an ad, report whether it is loading, ready
 * or failed, give its status and show it over an activity. Unless a subclass overrides it, the
 * network name is "none".
 */
package com.ixlerel.dev637521.app811579;

import android.app.Activity;

public abstract class InterstitialHelperBase {

    public String getNetworkName() {
        return "none";
    }

    protected abstract int getStatus();

    protected abstract boolean hasFailed();

    protected abstract void loadInterstitial();

    protected abstract boolean showInterstitial(Activity activity);

    protected abstract boolean isInterstitialReady();

    protected abstract boolean isLoading();
}
