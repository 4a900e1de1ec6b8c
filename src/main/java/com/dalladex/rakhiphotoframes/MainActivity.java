/*
 * Home screen that starts the gallery picker or opens the greetings screen. A picked photo is
 * re-encoded as PNG into the app's private folder under a fixed file name. The crop screen then
 * starts with that folder's path. If the copy fails, the error is printed and the crop screen does
 * not open.
 */
package com.dalladex.rakhiphotoframes;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Home screen: picks a photo for the crop, edit and sticker steps, or opens the greetings.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult checks, so replies to other requests are ignored.
     */
    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker on the shared image collection; the chosen item's URI comes
                // back in the result's data.
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pick, PICK_IMAGE);
            }
        });
        findViewById(R.id.open_greetings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, GreetingsGridActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result stops the flow here.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // CropView reads the photo as temp_img.png from the app's private folder.
        File directory = new ContextWrapper(getApplicationContext()).getDir("RakhiPhotoFrames", Context.MODE_PRIVATE);
        // Try-with-resources closes both streams, even when decoding or writing throws.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             FileOutputStream out = new FileOutputStream(new File(directory, "temp_img.png"))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Lossless PNG keeps every pixel, so later steps start from the picture as picked.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent crop = new Intent(this, CropView.class);
        // Only the folder path is passed; the file name is fixed.
        crop.putExtra("image_Uri", directory.getAbsolutePath());
        startActivity(crop);
    }
}
