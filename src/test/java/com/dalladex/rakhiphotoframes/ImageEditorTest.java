/*
 * Checks, under Robolectric, that ImageEditor opens EraseImage with the folder path it was started
 * with. It keeps its picture when the eraser is cancelled and shows the picture from the folder
 * the eraser returns. It then passes that returned folder on to StickerAndTextActivity. Each
 * folder holds a temp_img.png whose width and colour tell the two pictures apart.
 */
package com.dalladex.rakhiphotoframes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void erasesThroughEraseImageAndHandsOnToTheStickers() throws Exception {
        // The two pictures differ in width (30 against 40) and background (blue against green), so
        // a width or a corner pixel shows which one is on screen.
        String cutOut = TestImages.folderWith(folder.newFolder(), TestImages.square(30, 30, Color.BLUE, Color.RED));
        String erased = TestImages.folderWith(folder.newFolder(), TestImages.square(40, 20, Color.GREEN, Color.RED));
        // setup() runs create, start and resume, so the layout and the image view exist before any
        // click.
        ImageEditor editor = Robolectric.buildActivity(ImageEditor.class,
                new Intent().putExtra("image_Uri", cutOut)).setup().get();
        ImageView image = editor.findViewById(R.id.editor_image);

        editor.findViewById(R.id.erase).performClick();
        Intent erase = shadowOf(editor).getNextStartedActivity();
        assertEquals(EraseImage.class.getName(), erase.getComponent().getClassName());
        assertEquals(cutOut, erase.getStringExtra("image_Uri"));

        // Back from the eraser without Done keeps the picture.
        shadowOf(editor).receiveResult(erase, Activity.RESULT_CANCELED, null);
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // The eraser's Done is modelled as result code 3 carrying the new folder under image_Uri;
        // the cancelled result above must not replace the picture.
        shadowOf(editor).receiveResult(erase, 3, new Intent().putExtra("image_Uri", erased));
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        // Pixel (1,1) lies outside the red middle third, which spans x 13.3 to 26.7 in the 40-wide
        // picture, so it must be the green background.
        assertEquals(Color.GREEN, shown.getPixel(1, 1));

        editor.findViewById(R.id.next).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(StickerAndTextActivity.class.getName(), next.getComponent().getClassName());
        // The next screen gets the erased folder, not the one the editor was opened with.
        assertEquals(erased, next.getStringExtra("image_Uri"));
    }
}
