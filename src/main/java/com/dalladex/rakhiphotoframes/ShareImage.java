/*
 * Displays the picture whose URI string arrives in the "imageToShare-uri" extra, and offers it to
 * other apps. The send button wraps that URI in an ACTION_SEND intent typed image/png and opens a
 * system chooser. The back button just finishes the screen. The parsed URI is kept in a field so
 * the click listener can reuse it.
 */
package com.dalladex.rakhiphotoframes;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a saved picture and hands it to the app the user picks.
 */
public class ShareImage extends AppCompatActivity {
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Below Jelly Bean the full-screen flag is set before the layout is inflated; it is added
        // again afterwards on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_share_image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        ((ImageView) findViewById(R.id.share_image)).setImageURI(imageUri);

        findViewById(R.id.share_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/png");
                send.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(send, getString(R.string.share)));
            }
        });
        findViewById(R.id.share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
