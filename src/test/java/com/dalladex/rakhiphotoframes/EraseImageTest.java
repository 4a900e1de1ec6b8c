/*
 * Robolectric tests for EraseImage and DirectoryCleaner. Each test launches the eraser on the
 * 100x100 blue test image with a red middle and renders one 320x320 frame. Touches are shifted by
 * OFFSET so that the raised brush lands on the intended point. The tests read pixels from the
 * static EraserView.mEditImage or from the saved result, and cover auto-erase, undo and redo,
 * erase and repair strokes, the back-press prompt, the ad button and recursive folder cleanup.
 */
package com.dalladex.rakhiphotoframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EraseImageTest {
    // The brush stands this far above the finger (seek_offset's starting value).
    private static final int OFFSET = 100;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private EraseImage erase;

    @Before
    public void launch() throws Exception {
        // The undo snapshots are taken by the time each step returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent().putExtra("image_Uri",
                TestImages.folderWith(folder.getRoot(), TestImages.square(100, 100, Color.BLUE, Color.RED)));
        erase = Robolectric.buildActivity(EraseImage.class, intent).setup().get();
        // A frame, so the eraser knows where its picture stands.
        erase.eraserView.draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is sent 100 px below the target, so tap(160, 160) dispatches at (160, 260) and
        // the brush above the finger covers (160, 160).
        erase.eraserView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y + OFFSET, 0));
        // Runs any posted work so each step's effects are in place before the next event.
        ShadowLooper.idleMainLooper();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void stroke(float fromX, float toX, float y) {
        touch(MotionEvent.ACTION_DOWN, fromX, y);
        // Moves in 10 px steps from fromX to toX inclusive, so stroke(40, 280, 60) sends 25 MOVE
        // events at x = 40, 50, …, 280.
        for (float x = fromX; x <= toX; x += 10) {
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
        touch(MotionEvent.ACTION_UP, toX, y);
    }

    private static int edited(int x, int y) {
        // Reads a pixel from the static bitmap holding the picture as edited so far.
        return EraserView.mEditImage.getPixel(x, y);
    }

    @Test
    public void autoEraseClearsTheTappedColourAndDoneReturnsTheResult() {
        erase.findViewById(R.id.auto_eraser).performClick();
        // The tap lands on the red middle, so auto-erase is expected to clear the red area only.
        tap(160, 160);

        erase.findViewById(R.id.done_eraser).performClick();
        // Lets up to 600 ms of delayed main-looper work run before the finished result is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        assertTrue(erase.isFinishing());
        // The result carries code 3 and the folder holding temp_img.png in its image_Uri extra.
        assertEquals(3, shadowOf(erase).getResultCode());
        String path = shadowOf(erase).getResultIntent().getStringExtra("image_Uri");
        Bitmap saved = BitmapFactory.decodeFile(new File(path, "temp_img.png").getPath());
        assertEquals(0, Color.alpha(saved.getPixel(160, 160)));
        assertEquals(Color.BLUE, saved.getPixel(20, 20));
    }

    @Test
    public void undoAndRedoStepThroughTheEdits() {
        erase.findViewById(R.id.auto_eraser).performClick();
        tap(160, 160);
        assertEquals(0, Color.alpha(edited(160, 160)));

        erase.findViewById(R.id.undo).performClick();
        assertEquals(Color.RED, edited(160, 160));

        // Choosing the eraser readies its clearing brush; redo still brings the erased picture back.
        erase.findViewById(R.id.eraser).performClick();
        erase.findViewById(R.id.redo).performClick();
        assertEquals(0, Color.alpha(edited(160, 160)));
        assertEquals(Color.BLUE, edited(20, 20));

        // A new stroke after an undo leaves nothing to redo.
        erase.findViewById(R.id.undo).performClick();
        ((SeekBar) erase.findViewById(R.id.seek_smoothness)).setProgress(0);
        stroke(40, 280, 60);
        // Redo has no effect here: the centre stays red from the undo, and the new stroke along y
        // = 60 stays cleared.
        erase.findViewById(R.id.redo).performClick();
        assertEquals(Color.RED, edited(160, 160));
        assertEquals(0, Color.alpha(edited(160, 60)));
    }

    @Test
    public void eraserClearsAlongTheStrokeAndRepairPaintsItBack() {
        erase.findViewById(R.id.eraser).performClick();
        // The least smoothness leaves the middle of the stroke wholly cleared.
        ((SeekBar) erase.findViewById(R.id.seek_smoothness)).setProgress(0);
        stroke(40, 280, 60);
        assertEquals(0, Color.alpha(edited(160, 60)));
        // y = 20 lies 40 px from the stroke line and is expected to stay blue.
        assertEquals(Color.BLUE, edited(160, 20));

        erase.findViewById(R.id.repair).performClick();
        // Repair along the same line brings back the original blue.
        stroke(40, 280, 60);
        assertEquals(Color.BLUE, edited(160, 60));
    }

    @Test
    public void backAsksBeforeLeavingWithoutAResult() {
        // Back shows exit_layout; "no" hides it and keeps the screen. A second back followed by
        // "yes" finishes the screen without the result code 3 that done_eraser gives.
        View exit = erase.findViewById(R.id.exit_layout);
        erase.onBackPressed();
        assertEquals(View.VISIBLE, exit.getVisibility());
        erase.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, exit.getVisibility());
        assertFalse(erase.isFinishing());

        erase.onBackPressed();
        erase.findViewById(R.id.yes).performClick();
        assertTrue(erase.isFinishing());
        assertFalse(shadowOf(erase).getResultCode() == 3);
    }

    @Test
    public void adButtonWithNoFillKeepsTheAdHidden() {
        // With no ad fill, the click and the idle leave ad_layout invisible.
        erase.findViewById(R.id.ad).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, erase.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void directoryCleanerEmptiesNestedFoldersAndSkipsMissingOnes() throws Exception {
        // Builds Temp/inner/a.png and Temp/b.png. root.list() returns null if the folder is gone,
        // so the assertion also requires that clean() keeps Temp itself and leaves it empty.
        File root = folder.newFolder("Temp");
        File nested = new File(root, "inner");
        assertTrue(nested.mkdir());
        assertTrue(new File(nested, "a.png").createNewFile());
        assertTrue(new File(root, "b.png").createNewFile());

        new DirectoryCleaner(root).clean();
        assertArrayEquals(new String[0], root.list());

        // Cleaning a folder that does not exist must return without throwing.
        new DirectoryCleaner(new File(root, "missing")).clean();
    }
}
