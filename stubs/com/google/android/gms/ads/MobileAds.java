// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad network, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Entry point of the ads SDK. There is no ad network to set up, so initialize does nothing.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
