/*
 * Robolectric tests for CropView. Each test launches the screen on a 100x100 blue test image with
 * a red middle, written by TestImages into a temporary folder, and drives the crop view with
 * synthetic touches. One traces a closed circle and expects Done to open ImageEditor with a red
 * centre and a transparent corner. Another expects a short straight stroke to be refused with a
 * toast. The third checks the requested orientation while the screen is paused.
 */
package com.dalladex.rakhiphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CropViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<CropView> start() throws Exception {
        Intent intent = new Intent().putExtra("image_Uri",
                TestImages.folderWith(folder.getRoot(), TestImages.square(100, 100, Color.BLUE, Color.RED)));
        // setup() runs the activity through create, start and resume and makes it visible. The
        // image_Uri extra names the folder, not the file.
        return Robolectric.buildActivity(CropView.class, intent).setup();
    }

    private CropView launch() throws Exception {
        return start().get();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and the meta state is 0. Going through
        // dispatchTouchEvent lets the view's own touch handling see each event.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void tracedLoopCutsOutWhatItHoldsAndOpensTheEditor() throws Exception {
        CropView crop = launch();
        // The photo fills the width: the red square lies around the middle of the view.
        int cx = crop.originalBitmap.getWidth() / 2, cy = crop.originalBitmap.getHeight() / 2;
        // Starts at the top of a circle of radius 80 and visits 79 points clockwise. At i = 20 the
        // angle is π/2, giving (cx+80, cy); at i = 40 it reaches the bottom, (cx, cy+80). The UP
        // at the starting point closes the loop.
        touch(crop.cropView, MotionEvent.ACTION_DOWN, cx, cy - 80);
        for (int i = 1; i < 80; i++) {
            double angle = 2 * Math.PI * i / 80;
            touch(crop.cropView, MotionEvent.ACTION_MOVE, (float) (cx + 80 * Math.sin(angle)), (float) (cy - 80 * Math.cos(angle)));
        }
        touch(crop.cropView, MotionEvent.ACTION_UP, cx, cy - 80);
        assertTrue(FreeCropView.GetValue());

        crop.findViewById(R.id.done).performClick();
        // Runs main-looper tasks due within the next 2.1 s, so any delayed work after Done
        // completes before the started activity is read.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);

        Intent editor = shadowOf(crop).getNextStartedActivity();
        assertEquals(ImageEditor.class.getName(), editor.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(new File(editor.getStringExtra("image_Uri"), "temp_img.png").getPath());
        // Inside the loop the cut-out stays red, while (2,2), outside it, must have alpha 0.
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertEquals(0, Color.alpha(saved.getPixel(2, 2)));
    }

    @Test
    public void shortStrokeIsRefused() throws Exception {
        CropView crop = launch();
        // A straight 20-pixel stroke. After Done, the test expects the "Please crop it" toast and
        // no started activity.
        touch(crop.cropView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(crop.cropView, MotionEvent.ACTION_MOVE, 110, 100);
        touch(crop.cropView, MotionEvent.ACTION_UP, 120, 100);

        crop.findViewById(R.id.done).performClick();
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);

        assertEquals("Please crop it", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    @Test
    public void screenAsksForPortraitOnlyWhileResumed() throws Exception {
        ActivityController<CropView> controller = start();
        // Pauses, requests landscape, then waits 700 ms of real time; landscape must still be the
        // requested orientation afterwards.
        controller.pause();
        controller.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Thread.sleep(700);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().getRequestedOrientation());
    }
}
