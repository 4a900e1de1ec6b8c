package com.dalladex.rakhiphotoframes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures the tests make: one colour with a square of another in its middle third.
 */
final class TestImages {
    private TestImages() {
    }

    static Bitmap square(int width, int height, int background, int square) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint paint = new Paint();
        paint.setColor(square);
        canvas.drawRect(width / 3f, height / 3f, width * 2 / 3f, height * 2 / 3f, paint);
        return bitmap;
    }

    static File write(File file, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Writes temp_img.png into the folder, as the screens of the photo pipeline hand it on. */
    static String folderWith(File folder, Bitmap bitmap) throws IOException {
        write(new File(folder, "temp_img.png"), bitmap);
        return folder.getAbsolutePath();
    }
}
