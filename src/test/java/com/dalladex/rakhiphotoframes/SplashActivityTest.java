/*
 * Checks that SplashActivity starts MainActivity and finishes itself after about four seconds of
 * main-looper time, and no sooner.
 */
package com.dalladex.rakhiphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensMainActivityAfterFourSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Idling the main looper advances its clock by exactly this much, so at 3.9 seconds the
        // delayed start must still be pending.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());

        // 200 more milliseconds makes 4.1 seconds, past the four-second mark.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Launching MainActivity from the very intent checks that it sets up from it without
        // throwing.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
