/*
 * Shows a splash screen while loading a full-screen AdMob interstitial, then opens MainActivity
 * and finishes. Two paths lead there: a 4-second delayed task from callIntent, and the ad
 * listener, which shows the ad once it loads and moves on when it closes. The isActive flag is
 * cleared once the ad is shown, on pause, or on navigation, and it stops the delayed task from
 * acting. When the ad was clicked, navigation waits for the next onResume instead of happening on
 * close. onRestart shows a loaded ad again or reloads one, then re-arms the timer.
 */
package com.dalladex.rakhiphotoframes;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class SplashActivity extends AppCompatActivity {

    InterstitialAd interstitialAd;
    Handler handler;
    boolean isActive = true;
    boolean adClicked = false;
    boolean adLoaded = false;
    boolean adShown = false;

    /**
     * The task checks isActive only when it runs, 4 seconds later, so an ad shown or a pause in
     * the meantime makes it do nothing. handler must already be set, which onCreate does before
     * calling this.
     */
    public void callIntent() {

        handler.postDelayed(new Runnable() {
            public void run() {
                if (isActive) {
                    startNextIntent();
                    System.out.println("^^^^^^@@@@@   onCreate after calling handler " + isActive);
                }

            }
        }, 4000); // how long to delay, in this case, 4 seconds
    }


    /**
     * Reads the top activity of the most recent task with getRunningTasks(1) and returns true when
     * it belongs to another package. An empty list or any exception gives false, which callers
     * treat as being in the foreground.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Each call creates a fresh interstitial that replaces any earlier one, then starts loading
     * it; the listener below drives navigation.
     */
    public void loadAdmobFullScreenAd() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(
                        "4cb9c10aebd5f3198ced52c1ed996c7b").build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
                // Remembered so that onAdClosed skips navigation and onResume performs it when the
                // user comes back from the ad's destination.
                adClicked = true;

                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {

                // A clicked ad leaves the move to onResume; an ad closed without a click goes
                // straight to MainActivity.
                if (adClicked) {
                    System.out.println("^^^^^^@@@@@   onAdClosed is adopened true " + isActive);
                } else {
                    System.out.println("^^^^^^@@@@@   onAdClosed is adopened false " + isActive);

                    startNextIntent();
                }


            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // The task posted here only logs, so after a failed load, navigation falls to the
                // delayed task that callIntent already posted.
                handler = new Handler();


                handler.postDelayed(new Runnable() {
                    public void run() {
                        System.out.println("^^^^^^@@@@@   onAdFailedToLoad is handler " + isActive);
                    }
                }, 3000); // how long to delay, in this case, 3 seconds
            }

            @Override
            public void onAdLoaded() {
                adLoaded = true;
                // If the splash has paused or already moved on, the loaded ad is kept, and
                // onRestart uses adLoaded to show it later.
                if (!isActive) {
                    System.out.println("^^^^^^@@@@@   onAdLoaded is adopened true " + isActive);
                } else {
                    if (interstitialAd.isLoaded()) {
                        System.out.println("^^^^^^@@@@@   onAdLoaded add is showing " + isActive);
                        if (!isApplicationSentToBackground(SplashActivity.this)) {

                            interstitialAd.show();
                        }
                        // Set even when the ad was not shown because another app is on top;
                        // clearing isActive makes the pending 4-second task do nothing.
                        adShown = true;
                        isActive = false;
                    }
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();


            }


        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        // Below API 16 the fullscreen flag is set before setContentView; it is added again below
        // for every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // When the launcher starts the app while its task already exists, this extra splash
        // instance finishes at once and returns before any ad or timer starts.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_splash);

        // activity making full screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        handler = new Handler();

        System.out.println("^^^^^^@@@@@   onCreate before intent" + isActive);

        // MobileAds is initialised before loadAdmobFullScreenAd builds and loads the first
        // request.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // Ad loading and the fallback timer start together; whichever reaches startNextIntent
        // first wins, and isActive keeps the timer from repeating it.
        loadAdmobFullScreenAd();
        callIntent();
    }

    protected void onPause() {
        super.onPause();
        // Clearing isActive stops the delayed task and onAdLoaded from acting while the screen is
        // hidden.
        isActive = false;
        if (handler != null)
            handler.removeMessages(0);
        System.out.println("^^^^^^@@@@@   onPause " + isActive);
    }

    protected void onRestart() {

        super.onRestart();

        System.out.println("^^^^^^@@@@@   onRestart is handler " + isActive);
        // A loaded ad is shown again on return; if none loaded and none was shown, a new load
        // starts. Either way a new timer is posted, and it runs after onResume has set isActive
        // back to true.
        if (adLoaded && interstitialAd != null) {

            if (!isApplicationSentToBackground(SplashActivity.this)) {

                interstitialAd.show();
            }
        } else {
            if (!adShown) {
                loadAdmobFullScreenAd();
            }
        }
        callIntent();

    }


    protected void onResume() {

        // Set before the click check so the timer works again, while startNextIntent clears it
        // once more if it navigates.
        isActive = true;
        System.out.println("^^^^^^@@@@@   onResume  " + isActive);
        if (adClicked) {
            adClicked = false;
            startNextIntent();
        }
        super.onResume();


    }


    public void startNextIntent() {
        // While another app is on top nothing happens, not even clearing isActive, so a later
        // timer or resume can still navigate.
        if (!isApplicationSentToBackground(SplashActivity.this)) {
            isActive = false;
            Intent i = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(i);

            finish();
        }
    }

}
