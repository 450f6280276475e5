/*
 * Holds the ad placement enum; no AdsHelper is ever made, as its only constructor is private.
 */
package com.ixlerel.dev637521.app811579;

final class AdsHelper {

    enum AdPlacement {
        CONTENT
    }

    private AdsHelper() {
    }
}
