// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad network, so no ad ever loads.
package com.google.android.gms.ads;

/**
 * Ad events. Every callback is empty, so a listener overrides only the ones it needs.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
