/*
 * Shows a scrolling grid of greeting thumbnails with a banner ad, and on creation shows an
 * interstitial if one is already loaded. openStore maps a clicked view's id to a greeting index
 * from 1 to 15. It then opens GreetingsActivity with that index as the "value" extra. The
 * interstitial lives in a static field of MyApplicationClass, so a loaded ad outlives this
 * activity instance. showFullscreenAd reads that field and loadAdmobFullScreenAd fills it.
 */
package com.dalladex.rakhiphotoframes;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class GreetingsGridActivity extends AppCompatActivity{
    AdView bannerAd;
    InterstitialAd interstitialAd;
    /**
     * True after a loaded ad was found and false otherwise; it is only printed.
     */
    boolean adShown = false;

    /**
     * True when another package's activity is on top of the frontmost task; an empty list or any
     * exception gives false.
     */
    public boolean isApplicationSentToBackground(Context context) {
        try {
            android.app.ActivityManager am = (android.app.ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                android.content.ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        catch (Exception e){}
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_greetings_grid);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TextView text = findViewById(R.id.img_text);
        ScrollView scroll=findViewById(R.id.img_scrollview);

        // Runs before the banner is set up, so a ad that is already loaded appears as soon as the
        // grid opens.
        showFullscreenAd();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width=dm.widthPixels;
        int height=dm.heightPixels;

        bannerAd=findViewById(R.id.bannerAd);
        AdRequest adRequest=new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Unlike the detail screen, this banner's visibility is not changed when a load
                // fails.
                System.out.println("on adfailedtoload" + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Kept between clicks, so an id that is not listed below reuses the previous value, which
     * starts at 0.
     */
    int selectedIndex;

    public void openStore(View view) {
        // img0 to img14 map to 1 to 15, one above the number in the id, to match the drawables
        // greating_1 to greating_15.
        switch (view.getId()) {

            case R.id.img0 :
                selectedIndex = 1;
                break;

            case R.id.img1 :
                selectedIndex = 2;
                break;

            case R.id.img2 :
                selectedIndex = 3;
                break;
            case R.id.img3 :
                selectedIndex = 4;
                break;

            case R.id.img4 :
                selectedIndex = 5;
                break;
            case R.id.img5 :
                selectedIndex = 6;
                break;
            case R.id.img6 :
                selectedIndex = 7;
                break;
            case R.id.img7 :
                selectedIndex = 8;
                break;

            case R.id.img8 :
                selectedIndex = 9;
                break;
            case R.id.img9 :
                selectedIndex = 10;
                break;
            case R.id.img10 :
                selectedIndex = 11;
                break;
            case R.id.img11 :
                selectedIndex = 12;
                break;

            case R.id.img12 :
                selectedIndex = 13;
                break;
            case R.id.img13 :
                selectedIndex = 14;
                break;
            case R.id.img14 :
                selectedIndex = 15;
                break;

        }
        // Opens the detail screen only while this app is in front.
        if(!isApplicationSentToBackground(GreetingsGridActivity.this)) {
            Intent intent = new Intent(GreetingsGridActivity.this, GreetingsActivity.class);
            intent.putExtra("value", selectedIndex);
            startActivity(intent);
        }
    }

    /**
     * When the shared field is null, a load starts but the local copy stays null, so nothing shows
     * on this call. A later call shows the ad once it has loaded.
     */
    public void showFullscreenAd() {
        System.out.println("isadshowvalue" + adShown);
        InterstitialAd interstitialAd_admob = MyApplicationClass.interstitialAd_admob;
        if (interstitialAd_admob == null) {
            loadAdmobFullScreenAd();
        }
        if (interstitialAd_admob != null && interstitialAd_admob.isLoaded()) {
                adShown = true;
                // A loaded ad is shown only in the foreground, though adShown is set true either
                // way.
                if (isApplicationSentToBackground(GreetingsGridActivity.this) == false) {
                    interstitialAd_admob.show();
                }

        } else {
            adShown = false;
            System.out.println("######################################");
        }
    }
    /**
     * Stores the new ad in the shared field right away and again on load, so later callers find it
     * non-null and rely on isLoaded. A failed load clears the field, so the next call loads again.
     */
    public void loadAdmobFullScreenAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest admobRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").build();
        interstitialAd.loadAd(admobRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloads the same instance after it closes, so the shared field stays non-null
                // and the next show waits for isLoaded.
                AdRequest admobRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_2").build();
                interstitialAd.loadAd(admobRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                MyApplicationClass.interstitialAd_admob = null;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                System.out.println("Ad loaded admob !!!!!!!!!!!!!!");
                MyApplicationClass.interstitialAd_admob = interstitialAd;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        MyApplicationClass.interstitialAd_admob = interstitialAd;
    }
}
