// Stand-in for the ads SDK, which no registry here serves: there is no ad server, so nothing loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
