/*
 * Holds the status codes for interstitial helpers; NONE, valued 0, is the only one.
 */
package com.ixlerel.dev637521.app811579;

final class InterstitialStatus {

    static final int NONE = 0;

    private InterstitialStatus() {
    }
}
