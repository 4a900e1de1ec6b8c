/*
 * Shows one greeting image, picked by the "value" extra and scaled to fit the screen above a 125
 * dp strip, with a banner ad, a back button and a share button. Share takes a snapshot of the
 * framed layout and saves it as a PNG. From API 29 it is saved through the media store, and on
 * earlier versions as a file under external storage. The snapshot's Uri then goes to ShareImage,
 * but if the app has left the foreground the saved image is deleted instead. saveBitmap sets
 * savedImageUri and the share runnable reads it right after. Each button tints itself cyan on tap
 * and turns white again when its delayed runnable runs.
 */
package com.dalladex.rakhiphotoframes;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class GreetingsActivity extends AppCompatActivity {
    ImageView greeting;
    ImageButton share,back;
    TextView back_text,share_text;
    /**
     * Holds the greeting after scaling; its size also sets the size of the container and the image
     * view.
     */
    Bitmap bm;
    RelativeLayout rel;

    int width, height;
    Handler handler;
    int index, drawable_id;
    Uri savedImageUri;

    AdView bannerAd;
    Drawable dr;

    ProgressDialog progressDialog;

    /**
     * The drawing cache is read only to learn the layout's rendered size. The layout is then drawn
     * again into a fresh ARGB_8888 bitmap of that size, and that new bitmap is returned rather
     * than the cached copy.
     */
    public Bitmap getScreenShot() {
        View v=findViewById(R.id.rel);
        v.setDrawingCacheEnabled(true);
        Bitmap image1 = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        Bitmap bitmap = Bitmap.createBitmap(image1.getWidth(), image1.getHeight(), Bitmap. Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);
        return bitmap;
    }

    /**
     * Returns true when the top activity of the frontmost task belongs to another package, meaning
     * this app is no longer in front. An empty task list or any exception gives false.
     */
    public boolean isApplicationSentToBackground(Context context) {
        try {
            android.app.ActivityManager am = (android.app.ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                android.content.ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        catch (Exception e){}
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_greetings);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        greeting = findViewById(R.id.greeting);
        share=findViewById(R.id.share);
        back=findViewById(R.id.back);
        rel = findViewById(R.id.rel);
        share_text = findViewById(R.id.share_text);
        back_text = findViewById(R.id.back_text);


        // Get the dimensions of the device screen.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        // Density turns the 125 dp reserved below the image into pixels.
        float scale = displayMetrics.density;

        // Index of the selected greeting, passed from the grid.
        index = getIntent().getExtras().getInt("value");
        System.out.println("click value " + index);
        // The grid sends indexes 1 to 15, so names run from greating_1 to greating_15.
        String drawableName = "greating_" + index;

        // Look up the greeting drawable by its name.
        drawable_id = getResources().getIdentifier(drawableName, "drawable", getPackageName());

        // Assumes the name resolves to a drawable and that the drawable is a BitmapDrawable.
        dr = getResources().getDrawable(drawable_id);
        bm = ((BitmapDrawable) dr).getBitmap();
        // Sets the fitting box to the full width and the height minus 125 dp. For example,
        // 1080x1920 px at density 3 gives a box of 1080x1545.
        bm = resizeImageToNewSize(bm, width, (int)(height-(scale*125)));
        // The container and the image view take the bitmap's exact size, so the later snapshot of
        // rel covers just the framed image.
        rel.getLayoutParams().width = bm.getWidth();
        rel.getLayoutParams().height = bm.getHeight();
        greeting.getLayoutParams().width = bm.getWidth();
        greeting.getLayoutParams().height = bm.getHeight();
        greeting.setImageBitmap(bm);


        bannerAd=findViewById(R.id.bannerAd);
        // Stays hidden until onAdLoaded makes it visible; a failed load keeps it hidden.
        bannerAd.setVisibility(View.GONE);
        AdRequest adRequest=new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                System.out.println("on adfailedtoload" + errorCode);
                bannerAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back.setColorFilter(Color.parseColor("#00BCD4"), PorterDuff.Mode.MULTIPLY);
                back_text.setTextColor(Color.parseColor("#00BCD4"));

                handler=new Handler();
                // The 100 ms delay lets the cyan tint show before finish closes the screen.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        back.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                        back_text.setTextColor(Color.parseColor("#ffffff"));
                    }
                },100);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog stays up through the one-second delay and is dismissed at the end of
                // the runnable, whichever branch runs.
                progressDialog = ProgressDialog.show(GreetingsActivity.this, "Please Wait","image is processing");

                share.setColorFilter(Color.parseColor("#00BCD4"), PorterDuff.Mode.MULTIPLY);
                share_text.setTextColor(Color.parseColor("#00BCD4"));

                handler=new Handler();
                // Takes the snapshot a second later on the main thread, after the dialog and tint
                // have had time to draw.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screenShot = getScreenShot();
                        // The returned Uri is ignored here; the lines below read it back from
                        // savedImageUri.
                        saveBitmap(screenShot);
                        // START SHARING BITMAP USING URI
                        if (isApplicationSentToBackground(GreetingsActivity.this)) {
                            final File imageFile = new File(savedImageUri.getPath());
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... unused) {
                                    String fpath = savedImageUri.getPath();
                                    // From API 29 the saved image is a media store entry, not a file.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        getContentResolver().delete(savedImageUri, null, null);
                                    }
                                    // Before API 29 the Uri path is the real file path; the delete
                                    // is retried if the file still exists. The scan of that path
                                    // then refreshes its media store entry.
                                    imageFile.delete();
                                    if (imageFile.exists()) {
                                        imageFile.delete();
                                    }
                                    MediaScannerConnection.scanFile(GreetingsActivity.this, new String[]{fpath}, null, null);
                                    return null;
                                }
                            }.execute();
                        } else {

                            Intent intent = new Intent(GreetingsActivity.this, ShareImage.class);
                            // Sends the Uri as a string under the key "imageToShare-uri".
                            intent.putExtra("imageToShare-uri", savedImageUri.toString());
                            startActivity(intent);
                        }
                        // Resets the tint in both branches, then closes the dialog opened on tap.
                        share.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
                        share_text.setTextColor(Color.parseColor("#ffffff"));
                        progressDialog.dismiss();
                    }

                },1000);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fits the bitmap inside the target box while keeping its aspect ratio, using the smaller of
     * the two axis ratios. For example, 1000x2000 into 1080x1545 gives scaleX 1.08 and scaleY
     * 0.7725, so the result is 772x1545.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int targetWidth,int targetHeight) {
        float scale, scaleX, scaleY;

        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();

        if (srcHeight == targetHeight && srcWidth == targetWidth) {
        } else {
            scaleX = targetWidth / (float)srcWidth;
            scaleY = targetHeight / (float)srcHeight;
            scale = scaleX < scaleY ? scaleX : scaleY;


            // The int casts truncate, so a side can come out a pixel short of the box.
            targetHeight = (int)(srcHeight * scale);
            targetWidth = (int)(srcWidth * scale);
        }
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight,true);

    }

    /**
     * Holds the latest snapshot taken by the share runnable.
     */
    Bitmap screenShot;

    /**
     * Writes the bitmap as a PNG; the quality argument of 100 has no effect on lossless PNG.
     * Returns the new Uri and also stores it in savedImageUri.
     */
    public Uri saveBitmap(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            // The random suffix runs from 0 to 999, so two saves can get the same name.
            String fileName = "RakhiPhotoFrames" + new Random().nextInt(1000) + ".png";
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // Places the image under Pictures/RakhiPhotoFrames in shared storage.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "RakhiPhotoFrames");
            // The insert creates the media store entry, and the image bytes are then written
            // through the Uri it returns. If the insert returns null, requireNonNull throws a
            // NullPointerException.
            savedImageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            try {
                FileOutputStream imageOutFileStream = (FileOutputStream) resolver.openOutputStream(Objects.requireNonNull(savedImageUri));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, imageOutFileStream);
                Objects.requireNonNull(imageOutFileStream);
                imageOutFileStream.close();
            } catch (IOException e) {
                // On an IOException the trace is printed and the Uri is still returned.
                e.printStackTrace();
            }
            System.out.println("#### savedImageUri >Q "+savedImageUri);
        }
        else
        {
            File mediaStorageDir = new File(
                    Environment.getExternalStorageDirectory()
                            + "/RakhiPhotoFrames");
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            // Create a media file name
            int random = new Random().nextInt(1000);
            // For example, random 42 gives RakhiPhotoFrames_42.png, and an existing file with that
            // number is overwritten.
            File file = new File(mediaStorageDir, String.format(
                    "%s_%d.png", "RakhiPhotoFrames", random));
            try {
                FileOutputStream fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.close();
            } catch (Exception e) {
            }
            // Registers the file's path in the media store so gallery apps list it.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "RakhiPhotoFrames");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.Images.Media.DATA,
                    file.getAbsolutePath());
            // savedImageUri is the file Uri, not the entry Uri returned by the insert below.
            savedImageUri = Uri.fromFile(file.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            System.out.println("#### savedImageUri <Q "+savedImageUri);
        }
        return savedImageUri;

    }


}
