/*
 * Robolectric tests for the greeting screens and ShareImage. The first taps a tile in
 * GreetingsGridActivity, checks the started GreetingsActivity and its value extra, and checks that
 * a fresh grid holds an interstitial again. The second checks the greeting's fitted size, and that
 * Share saves the picture through MediaStore and opens ShareImage. The third writes its own PNG
 * into MediaStore and checks that ShareImage shows it, offers it through a chooser, and finishes
 * on back.
 */
package com.dalladex.rakhiphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GreetingsTest {
    @Test
    public void tappedGreetingOpensWithItsNumber() {
        // Resets the static interstitial field before the first grid is built.
        MyApplicationClass.interstitialAd_admob = null;
        GreetingsGridActivity grid = Robolectric.buildActivity(GreetingsGridActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // Tile img4 is expected to open greeting number 5.
        grid.findViewById(R.id.img4).performClick();

        Intent greeting = shadowOf(grid).getNextStartedActivity();
        assertEquals(GreetingsActivity.class.getName(), greeting.getComponent().getClassName());
        assertEquals(5, greeting.getIntExtra("value", 0));

        // The first interstitial found no fill, so the next visit loads one again.
        assertNotNull(Robolectric.buildActivity(GreetingsGridActivity.class).setup().get().interstitialAd);
    }

    @Test
    public void greetingFitsAboveTheControlsAndShareSavesAndOpensShareImage() throws Exception {
        GreetingsActivity greetings = Robolectric.buildActivity(GreetingsActivity.class,
                new Intent().putExtra("value", 5)).setup().get();
        // The 90x120 greeting, fitted into Robolectric's 320x470 screen less 125dp of controls.
        ImageView greeting = greetings.findViewById(R.id.greeting);
        // At density 1 the free area is 320 x (470 − 125) = 320x345. Height limits the scale: 345
        // / 120 = 2.875, so the width is 90 × 2.875 = 258.75, truncated to 258.
        assertEquals(258, greeting.getLayoutParams().width);
        assertEquals(345, greeting.getLayoutParams().height);

        greetings.findViewById(R.id.share).performClick();
        // Idles one second of main-looper time so the delayed save work and the start of
        // ShareImage both run.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        Intent share = shadowOf(greetings).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        Uri saved = Uri.parse(share.getStringExtra("imageToShare-uri"));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority(), saved.getAuthority());
        Bitmap written = BitmapFactory.decodeStream(greetings.getContentResolver().openInputStream(saved));
        // The stored picture has the view's fitted size, 258x345.
        assertEquals(258, written.getWidth());
        assertEquals(345, written.getHeight());
    }

    @Test
    public void shareImageShowsThePictureAndOffersItToOtherApps() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "shared.png");
        // Creates a MediaStore row and writes a 30x30 PNG into it, so this test does not depend on
        // the other screens.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            TestImages.square(30, 30, Color.BLUE, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareImage shareImage = Robolectric.buildActivity(ShareImage.class,
                new Intent().putExtra("imageToShare-uri", uri.toString())).setup().get();
        assertNotNull(((ImageView) shareImage.findViewById(R.id.share_image)).getDrawable());

        shareImage.findViewById(R.id.share_send).performClick();
        Intent chooser = shadowOf(shareImage).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // createChooser wraps the send intent, which is read back from the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        shareImage.findViewById(R.id.share_back).performClick();
        // The back button only finishes the screen.
        assertTrue(shareImage.isFinishing());
    }
}
