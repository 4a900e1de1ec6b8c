/*
 * Drives StickerAndTextActivity on a 200 by 150 picture. firstImageButton adds StickerTextView
 * children to picture_layout, and the newest becomes currentTextView. Each tool button then opens
 * a panel whose controls change that sticker's TextView. The tests also cover the edit dialog, the
 * delete handle, saving a capture that ShareImage receives, and AutoResizeTextView's fitting.
 * @Before launches a fresh activity for every test, so each one starts with no stickers and no
 * open panel.
 */
package com.dalladex.rakhiphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StickerAndTextActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StickerAndTextActivity activity;
    private ViewGroup picture;

    @Before
    public void launch() throws Exception {
        Intent intent = new Intent().putExtra("image_Uri",
                TestImages.folderWith(folder.getRoot(), TestImages.square(200, 150, Color.BLUE, Color.RED)));
        activity = Robolectric.buildActivity(StickerAndTextActivity.class, intent).setup().get();
        picture = activity.findViewById(R.id.picture_layout);
    }

    /**
     * Adding runs through posted work, so the looper is idled before the newest sticker is taken
     * as the last child of picture_layout.
     */
    private StickerTextView addSticker() {
        activity.findViewById(R.id.firstImageButton).performClick();
        ShadowLooper.idleMainLooper();
        return (StickerTextView) picture.getChildAt(picture.getChildCount() - 1);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // In the middle, away from the handles at the corners.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Down and up at one point and time make a single tap; two calls in a row make the double
        // tap the sticker listens for.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void editInDialog(String text) {
        // The latest dialog shown must be the sticker's edit dialog, a DialogView_Window; the cast
        // fails if another dialog opened last.
        DialogView_Window dialog = (DialogView_Window) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.textEdit_update)).setText(text);
        dialog.findViewById(R.id.setText_inStickerView).performClick();
    }

    @Test
    public void stickerIsAddedAndEditedThroughTheDialog() {
        StickerTextView sticker = addSticker();
        assertSame(sticker, activity.currentTextView);
        assertEquals("Double tap to edit", sticker.getText());
        // Adding a sticker makes the top tool bar visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topLayout).getVisibility());

        // A double tap opens the dialog on the sticker.
        tap(sticker);
        tap(sticker);
        editInDialog("Happy Rakhi");
        assertEquals("Happy Rakhi", sticker.getText());

        // So does the edit handle; an empty field gives the default text back.
        sticker.findViewWithTag("iv_edit").performClick();
        editInDialog("  ");
        assertEquals("Double tap to Edit", sticker.getText());
    }

    @Test
    public void textToolsReachTheCurrentSticker() {
        addSticker();
        // Two stickers are added so the tools must reach the second, current one rather than the
        // first.
        StickerTextView sticker = addSticker();
        TextView text = (TextView) sticker.getMainView();

        click(R.id.thirdImageButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.firstScrollView).getVisibility());
        ((ViewGroup) activity.findViewById(R.id.text_colors)).getChildAt(2).performClick();
        assertEquals(Color.RED, text.getCurrentTextColor());

        click(R.id.fourthImageButton);
        ((ViewGroup) activity.findViewById(R.id.fonts)).getChildAt(4).performClick();
        assertSame(Typeface.MONOSPACE, text.getTypeface());

        click(R.id.fifthImageButton);
        ((SeekBar) activity.findViewById(R.id.secondSeekBar)).setProgress(8);
        ((ViewGroup) activity.findViewById(R.id.shadow_colors)).getChildAt(7).performClick();
        assertEquals(Color.BLUE, text.getShadowColor());
        // Seek progress 8 must carry straight through as a shadow radius of 8.
        assertEquals(8f, text.getShadowRadius(), 0f);

        click(R.id.sixthImageButton);
        ((SeekBar) activity.findViewById(R.id.firstSeekBar)).setProgress(5);
        // Progress 5 must read back as exactly 5 from getTextSize, which reports pixels.
        assertEquals(5f, text.getTextSize(), 0f);

        // Underline toggles alone; the other flags, anti-aliasing among them, stay.
        int flags = text.getPaintFlags();
        click(R.id.seventhImageButton);
        assertEquals(flags | Paint.UNDERLINE_TEXT_FLAG, text.getPaintFlags());
        click(R.id.seventhImageButton);
        assertEquals(flags, text.getPaintFlags());

        click(R.id.eighthImageButton);
        // The alignment button toggles: the first press aligns right and the second left, and both
        // keep vertical centring.
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, text.getGravity());
        click(R.id.eighthImageButton);
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, text.getGravity());
    }

    @Test
    public void deleteHandleRemovesTheStickerAndHidesThePanels() {
        StickerTextView sticker = addSticker();
        // A panel is opened first so the delete handle must hide panels as well as remove the
        // sticker.
        click(R.id.thirdImageButton);

        sticker.findViewWithTag("iv_delete").performClick();

        // A null parent shows the sticker was taken out of picture_layout.
        assertNull(sticker.getParent());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.topLayout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void saveCapturesThePictureAndOpensShareImage() throws Exception {
        StickerTextView sticker = addSticker();
        click(R.id.secondImageButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.controlsLayout).getVisibility());

        click(R.id.save_yes);

        // After saving, the sticker's delete handle is left invisible.
        assertEquals(View.INVISIBLE, sticker.findViewWithTag("iv_delete").getVisibility());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        // The extra is a URI string opened through the content resolver. The decoded picture
        // matches picture_layout in both sides, so the whole layout is captured at its own size.
        Bitmap saved = BitmapFactory.decodeStream(activity.getContentResolver()
                .openInputStream(Uri.parse(share.getStringExtra("imageToShare-uri"))));
        assertEquals(picture.getWidth(), saved.getWidth());
        assertEquals(picture.getHeight(), saved.getHeight());
    }

    @Test
    public void autoResizeTextViewShrinksToFitAndGrowsBackToTheSetSize() {
        AutoResizeTextView text = new AutoResizeTextView(RuntimeEnvironment.getApplication());
        // setTextSize takes sp here, so the set size in pixels is 100 times scaledDensity, as
        // checked below.
        text.setTextSize(100);
        text.setText("A long wish that cannot fit a small box at full size");

        text.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        // Layout fits the text to the 100 by 50 box, which forces it below 20 pixels.
        text.layout(0, 0, 100, 50);
        float fitted = text.getTextSize();
        assertTrue(fitted < 20);

        text.setText("Hi");
        // In a large box, short text grows back to exactly the set size and no further.
        text.layout(0, 0, 400, 400);
        assertEquals(100f * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0f);

        // A wider typeface refits the text, as the font tool sets it.
        text.setText("Happy Rakhi");
        text.measure(View.MeasureSpec.makeMeasureSpec(105, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(105, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 105, 105);
        text.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        text.requestLayout(); // as the parent's next layout pass does
        text.measure(View.MeasureSpec.makeMeasureSpec(105, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(105, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 105, 105);
        // After the serif typeface and a fresh layout pass, the text's laid-out height must still
        // fit the 105-pixel box.
        assertTrue(text.getLayout().getHeight() <= 105);
    }
}
