// Stand-in for the ad SDK's AdListener (no registry here serves the SDK): only what MainActivity calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when a shown ad has been closed. */
    public void onAdClosed() {
    }
}
