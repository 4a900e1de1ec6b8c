/*
 * Holds an app-wide static AdMob interstitial ad on a custom Application subclass.
 */
package com.dalladex.rakhiphotoframes;

import android.app.Application;

import com.google.android.gms.ads.InterstitialAd;

public class MyApplicationClass extends Application {
    public static InterstitialAd interstitialAd_admob;

}
