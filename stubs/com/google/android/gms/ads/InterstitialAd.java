// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad network, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. Loading asks no network, so isLoaded() stays false and show() has nothing to
 * show; callers go on at once.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
