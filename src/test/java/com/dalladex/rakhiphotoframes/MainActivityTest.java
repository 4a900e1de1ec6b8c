/*
 * Checks MainActivity's two entry buttons. choose_photo starts an ACTION_PICK on external images,
 * and the picked picture is copied as temp_img.png into a folder whose path goes to CropView under
 * image_Uri. A cancelled pick starts nothing, and open_greetings starts GreetingsGridActivity.
 * Robolectric records started activities instead of launching them, so each test reads the next
 * intent and feeds the result back with receiveResult.
 */
package com.dalladex.rakhiphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickedPhotoOpensCropViewWithItsCopy() throws Exception {
        // A 30 by 20 PNG in a temporary file plays the gallery pick; its file URI is what the
        // activity must open.
        File png = TestImages.write(folder.newFile("photo.png"), TestImages.square(30, 20, 0xFF0000FF, 0xFFFF0000));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.choose_photo).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropView.class.getName(), crop.getComponent().getClassName());
        // The extra names a folder, not a file: the copy is read back from temp_img.png inside it,
        // and its 30 by 20 size shows the picture was copied whole.
        Bitmap copy = BitmapFactory.decodeFile(new File(crop.getStringExtra("image_Uri"), "temp_img.png").getPath());
        assertEquals(30, copy.getWidth());
        assertEquals(20, copy.getHeight());
    }

    @Test
    public void cancelledPickOpensNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.choose_photo).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);

        // getNextStartedActivity removes each intent it returns, so the pick intent is already
        // gone and null means the cancel started nothing new.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void greetingsButtonOpensTheGallery() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.open_greetings).performClick();

        assertEquals(GreetingsGridActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
