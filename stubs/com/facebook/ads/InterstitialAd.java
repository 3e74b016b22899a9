// Stand-in for the Facebook Audience Network SDK, which is not served here: the app names this type for a field only.
package com.facebook.ads;

/**
 * A full-screen ad type. The app only declares a field of it and never creates one.
 */
public class InterstitialAd {
}
