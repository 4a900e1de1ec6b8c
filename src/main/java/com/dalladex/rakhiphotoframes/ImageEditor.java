/*
 * Shows the picture stored as temp_img.png in the folder named by the incoming extra, and lets the
 * user send it to the eraser or on to the next step. When the eraser reports success, the view
 * switches to the folder it returns and reloads the picture. Both outgoing intents carry the
 * current folder under the same extra key.
 */
package com.dalladex.rakhiphotoframes;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * The step after the crop: shows the cut-out, sends it through the background eraser and on to the
 * text stickers.
 */
public class ImageEditor extends AppCompatActivity {
    /**
     * Request code that onActivityResult uses to recognise the eraser's reply.
     */
    static final int ERASE_IMAGE = 1;
    ImageView imageView;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_image_editor);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        imageView = findViewById(R.id.editor_image);
        // Despite its key, the extra holds a folder path; showImage reads temp_img.png inside it.
        path = getIntent().getStringExtra("image_Uri");
        showImage();

        findViewById(R.id.erase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent erase = new Intent(ImageEditor.this, EraseImage.class);
                erase.putExtra("image_Uri", path);
                startActivityForResult(erase, ERASE_IMAGE);
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent next = new Intent(ImageEditor.this, StickerAndTextActivity.class);
                next.putExtra("image_Uri", path);
                startActivity(next);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EraseImage answers 3 when its Done saved the erased picture.
        if (requestCode == ERASE_IMAGE && resultCode == 3 && data != null) {
            // Later taps on either button pass this returned folder on.
            path = data.getStringExtra("image_Uri");
            showImage();
        }
    }

    private void showImage() {
        // decodeFile returns null for a missing or unreadable file, which leaves the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(new File(path, "temp_img.png").getAbsolutePath()));
    }
}
