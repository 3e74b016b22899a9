// Stand-in for Firebase Analytics, which is not served here: nothing is recorded or sent.
package com.google.firebase.analytics;

import android.content.Context;

/**
 * The analytics handle. The app only fetches it, so one shared instance does.
 */
public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
