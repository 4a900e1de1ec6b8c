// Stand-in for the ads SDK, which no registry here serves. With no ad server every load ends in a
// no-fill, reported later on the main looper, as a real load would, never inside loadAd.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

final class NoFill {
    private NoFill() {
    }

    /** The listener is read when the report runs, so one set just after loadAd still hears it. */
    static void report(final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener adListener = listener.get();
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
