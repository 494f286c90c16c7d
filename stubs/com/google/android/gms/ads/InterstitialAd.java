// Stand-in for the ad SDK's InterstitialAd (no registry here serves the SDK): only what MainActivity calls.
// There is no ad network here, so a load brings no ad unless a test sets fillForTests.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    /** Off by default; only a test sets it, to make the next loads bring an ad. */
    public static boolean fillForTests = false;

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Settles at once, unlike the SDK, which loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        loaded = fillForTests;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Displays nothing: the loaded ad is used up and reported closed at once, as if dismissed. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
