// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad network, so no ad ever loads.
package com.google.android.gms.ads;

/**
 * An ad request. It carries nothing, since no ad network is asked.
 */
public class AdRequest {

    /**
     * Builds a request. Test device ids are accepted and have no use here.
     */
    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
