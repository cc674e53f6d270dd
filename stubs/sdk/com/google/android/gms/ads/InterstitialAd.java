/*
 * Stand-in for the Google Mobile Ads interstitial type, which the app only declares fields of.
 */
package com.google.android.gms.ads;

public class InterstitialAd {
}
