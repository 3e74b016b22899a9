// Stand-in for the maker's app-center ad library, which is not served here: connectivity check and offline-ads folder; no full-screen ad.
package com.example.appcenter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

/**
 * Small helpers of the ad library.
 */
public class AppHelper {

    /**
     * Asks ConnectivityManager whether a network is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * No ad network, so there is no full-screen ad to show.
     */
    public static void showFullScreenAd(Context context) {
    }

    /**
     * The folder the offline ad images are downloaded into (full_ads in the app's files folder),
     * made if missing.
     */
    public static String getFullAdsOutputPath(Context context) {
        File folder = new File(context.getFilesDir(), "full_ads");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
