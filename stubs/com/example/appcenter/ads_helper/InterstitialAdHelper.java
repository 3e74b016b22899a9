// Stand-in for the maker's app-center ad library, which is not served here: no ad network, so no ad ever loads.
package com.example.appcenter.ads_helper;

/**
 * Holds the listener type for full-screen ad events.
 */
public class InterstitialAdHelper {

    /**
     * Told when a full-screen ad closes, fails or loads.
     */
    public interface onInterstitialAdListener {
        void onClosed();

        void onFailed();

        void onLoad();
    }
}
