/*
 * Lets the user trace a freehand region on a picture, cuts it out and hands the result to
 * ImageEditor. onCreate reads temp_img.png from the directory named by the "image_Uri" extra,
 * scales it to fit the screen, sizes cropContainer to it and lays a FreeCropView over it. The Done
 * button (or CropAction) needs more than ten traced points in FreeCropView's static points list.
 * FinalImage then masks the bitmap with the traced path, trims transparent margins and shows the
 * result in imageView. saveImage then snapshots rootRelative, writes it back to temp_img.png in
 * the app's private directory and starts ImageEditor with that directory and the "category" extra.
 */
package com.dalladex.rakhiphotoframes;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CropView extends AppCompatActivity {
    FreeCropView cropView;
    RelativeLayout cropContainer;
    ImageButton resetButton, doneButton , drawButton ;
    ImageButton closeButton;
    ImageView imageView;
    /**
     * Scaled source image used by onCreate, Reset and FinalImage; being static, it is shared by
     * every instance of this activity.
     */
    static Bitmap originalBitmap;
    RelativeLayout closeView;
    /**
     * Display size in pixels, read in onCreate; FinalImage's mask canvas has this size, so the
     * whole image and path fit inside it.
     */
    int screenWidth, screenHeight;
    RelativeLayout rootLayout;
    /**
     * Shown by the Done click before processing; dismissed when processing ends or by CropAction.
     */
    ProgressDialog progressDialog;
    String category;
    /**
     * Created in onResume on O_MR1 and later, and cancelled in onPause.
     */
    Timer timer;

    TextView resetText , doneText ;

    /**
     * The bitmap is filtered, and the output takes the rotated bounding box, so a 200x100 source
     * turned by 90 degrees comes back 100x200.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }

    String manufacturer;


    /**
     * Crops to the smallest rectangle holding every pixel whose packed ARGB value is not
     * Color.TRANSPARENT, scanning inward from each edge. Example: a 10x10 bitmap with visible
     * pixels only at (2,3) and (5,7) gives left 2, right 5, top 3, bottom 7, so a 4x5 bitmap at
     * (2,3).
     */
    public static Bitmap TrimBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        // each scan keeps going while its limit is still -1, that is until it meets a visible pixel
        int leftLimit = -1;
        for (int x = 0; x < imgWidth && leftLimit == -1; x++) {
            for (int y = 0; y < imgHeight; y++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    leftLimit = x;
                    break;
                }
            }
        }
        int rightLimit = -1;
        for (int x = imgWidth - 1; x >= 0 && rightLimit == -1; x--) {
            for (int y = 0; y < imgHeight; y++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    rightLimit = x;
                    break;
                }
            }
        }
        int topLimit = -1;
        for (int y = 0; y < imgHeight && topLimit == -1; y++) {
            for (int x = 0; x < imgWidth; x++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    topLimit = y;
                    break;
                }
            }
        }
        int bottomLimit = -1;
        for (int y = imgHeight - 1; y >= 0 && bottomLimit == -1; y--) {
            for (int x = 0; x < imgWidth; x++) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    bottomLimit = y;
                    break;
                }
            }
        }
        // Nothing visible: nothing to trim to.
        if (leftLimit == -1) {
            return bmp;
        }
        // The limits are inclusive, hence the +1 in width and height.
        return Bitmap.createBitmap(bmp, leftLimit, topLimit, rightLimit - leftLimit + 1, bottomLimit - topLimit + 1);
    }

    /**
     * Removes the cache directory and everything in it, the directory itself included; any
     * exception is dropped.
     */
    public static void deleteCache(Context mContext) {
        try {
            File dir = mContext.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first and returns false at the first child that can't be removed, leaving the
     * rest in place; a null or missing path also gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // The directory can only go once its children are gone, since File.delete fails on a
            // non-empty directory.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }



    /**
     * Writes the bitmap as PNG to temp_img.png, replacing any earlier one. Returns the directory
     * path, not the file path, or null if writing fails. Receivers rebuild the file from that
     * directory and the fixed name, as onCreate does.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());

        // private app directory, created if missing
        File directory = cw.getDir("RakhiPhotoFrames", Context.MODE_PRIVATE);
        File mypath = new File(directory, "temp_img.png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Runs the same checks and steps as the Done button, but at once; progressDialog must already
     * be showing, since both branches end up dismissing it.
     */
    public void CropAction() {
        rootLayout.setVisibility(View.VISIBLE);
        // Ten points or fewer counts as no crop: the user is told and the crop view is rebuilt.
        if (FreeCropView.points.size() <= 10) {
            Toast.makeText(this, "please Crop it", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            Reset();

        } else {
            boolean boolean_value = FreeCropView.GetValue();
            System.out.println("boolean_value" + boolean_value);
            FinalImage(boolean_value);
            saveImage();
        }
    }

    /**
     * Builds the cut-out by compositing: the traced path is filled with a 40-pixel blur as an
     * alpha mask, then the image is drawn through it. SRC_IN keeps the image inside the path and
     * SRC_OUT keeps it outside. Canvas area beyond the image stays transparent and TrimBitmap
     * removes it.
     */
    public void FinalImage(boolean boolean_value) {
        System.out.println("ImageCrop=-=-=-=-=-");

        Bitmap mutableBitmap = Bitmap.createBitmap(screenWidth, screenHeight, originalBitmap.getConfig());
        final Canvas tempCanvas = new Canvas(mutableBitmap);
        final Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();
        // A filled Path is closed implicitly, so the last traced point joins back to this first
        // one.
        path.moveTo(FreeCropView.points.get(0).x, FreeCropView.points.get(0).y);

        for (int i = 0; i < FreeCropView.points.size(); i++) {
            path.lineTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
        }
        System.out.println("points" + FreeCropView.points.size());
        // The mask is drawn before the transfer mode is set, so it lands as plain destination
        // alpha for the next draw.
        tempCanvas.drawPath(path, paint);
        if (boolean_value) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        // Point coordinates and the bitmap share one origin here: the bitmap's top-left is drawn
        // at canvas (0,0).
        tempCanvas.drawBitmap(originalBitmap, 0, 0, paint);
        Bitmap trimmBitmap = TrimBitmap(mutableBitmap);
        imageView.setImageBitmap(trimmBitmap);
    }


    /**
     * Clears the shown result, sizes cropContainer back to the image and swaps in a fresh
     * FreeCropView over it.
     */
    public void Reset() {
        imageView.setImageBitmap(null);
        RelativeLayout.LayoutParams imagetParam = (RelativeLayout.LayoutParams) cropContainer.getLayoutParams();
        imagetParam.height = originalBitmap.getHeight();
        imagetParam.width = originalBitmap.getWidth();

        cropContainer.setLayoutParams(imagetParam);
        cropContainer.removeView(cropView);
        cropView = new FreeCropView(this, originalBitmap);
        cropContainer.addView(cropView);
    }


    /**
     * Renders rootRelative into an ARGB_8888 bitmap of its measured size, after making its
     * background transparent. If this throws, for instance when the view is not measured yet and
     * its size is zero, it returns null.
     */
    public Bitmap getScreenShot() {
        View screenView = null;
        Bitmap bitmap = null;
        try {
            // create a bitmap object
            screenView = findViewById(R.id.rootRelative);
            screenView.setBackgroundColor(Color.TRANSPARENT);
            bitmap = Bitmap.createBitmap(screenView.getMeasuredWidth(),
                    screenView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            // draw the layout into the bitmap
            screenView.draw(new Canvas(bitmap));
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" +
                    e.getMessage());
        }
        return bitmap;
    }

    /**
     * True only when the top task's top activity belongs to another package; an empty task list or
     * any exception gives false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onBackPressed();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        setContentView(R.layout.activity_crop_view);


        manufacturer = Build.MANUFACTURER;
        System.out.println("manufacturer" + manufacturer);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cropContainer = findViewById(R.id.crop_it);
        resetButton = findViewById(R.id.reset);
        doneButton = findViewById(R.id.done);
        closeView = findViewById(R.id.closeView);
        closeButton = findViewById(R.id.CloseView);
        ImageView showImage = findViewById(R.id.show);
        imageView = findViewById(R.id.our_image);
        resetText = findViewById(R.id.reset_text);
        doneText = findViewById(R.id.done_text);
        rootLayout = findViewById(R.id.rootRelative);
        rootLayout.setVisibility(View.INVISIBLE);


        category = getIntent().getStringExtra("category");

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        float d = getResources().getDisplayMetrics().density;
        System.out.println("************" + d);
        // Image bounds: the full width minus 1 dp and the height minus 60 dp; at 1080x2160 and
        // density 3 that is 1077x1980.
        int maxWidth = screenWidth - (int) (1.f * d);
        int maxHeight = screenHeight - (int) (60.f * d);

        String uri = getIntent().getStringExtra("image_Uri");

        // The extra holds a directory, as returned by saveToInternalStorage; the file name is
        // fixed.
        File f = new File(uri, "temp_img.png");
        try (FileInputStream in = new FileInputStream(f)) {
            originalBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If scaling throws, the exception is only logged and originalBitmap keeps its decoded
        // value.
        try {
            originalBitmap = resizeImageToNewSize(originalBitmap, maxWidth, maxHeight);
        } catch (Exception e) {
            System.out.println("@@@@@@@@@@@@@@ bit null");
        }
        // The container takes the image's exact size so the crop view covers only the image.
        RelativeLayout.LayoutParams imagetParam = (RelativeLayout.LayoutParams) cropContainer.getLayoutParams();
        imagetParam.height = originalBitmap.getHeight();
        imagetParam.width = originalBitmap.getWidth();
        cropContainer.setLayoutParams(imagetParam);
        cropView = new FreeCropView(this, originalBitmap);
        cropContainer.addView(cropView);


        // Highlights Reset in cyan and Done in white, turns Reset white again after 350 ms, and
        // rebuilds the crop view.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                doneButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                doneText.setTextColor(Color.WHITE);
                resetButton.setColorFilter(Color.parseColor("#00BCD4"), PorterDuff.Mode.MULTIPLY);
                resetText.setTextColor(Color.parseColor("#00BCD4"));


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        resetText.setTextColor(Color.WHITE);
                    }
                }, 350);

                Reset();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeView.setVisibility(View.INVISIBLE);
            }
        });


        // With enough points, the work waits 1500 ms after the progress dialog appears, so the
        // dialog is drawn before FinalImage runs on the main thread; saveImage adds another 500 ms
        // before capturing.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                doneButton.setColorFilter(Color.parseColor("#00BCD4"), PorterDuff.Mode.MULTIPLY);
                doneText.setTextColor(Color.parseColor("#00BCD4"));

                if (FreeCropView.points.size() <= 10) {
                    Toast.makeText(CropView.this, "Please crop it", Toast.LENGTH_SHORT).show();
                    Reset();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doneButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                            doneText.setTextColor(Color.WHITE);
                        }
                    }, 350);
                } else {
                    progressDialog = ProgressDialog.show(CropView.this, "Please Wait", "Image is processing");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean boolean_value = FreeCropView.GetValue();

                            System.out.println("boolean_value" + boolean_value);
                            FinalImage(boolean_value);

                            saveImage();
                            progressDialog.dismiss();
                            doneButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                            doneText.setTextColor(Color.WHITE);

                        }
                    }, 1500);

                }
            }
        });
        // Rebuilds the crop view once more after setup, so the screen starts from the same state a
        // Reset click gives.
        Reset();

        drawButton = findViewById(R.id.draw_on_image);
        drawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(CropView.this, "Draw on Image ", Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    protected void onDestroy() {

        // Clears the whole cache directory each time this activity is destroyed.
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled Timer can't be scheduled again, which is why onResume makes a new one.
        if (timer != null) {
            timer.cancel();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On O_MR1 and later, requests portrait right away and then every 300 ms, from the timer's
        // thread, until onPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            timer = new Timer();
            timer.schedule(new TimerTask() {

                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }
            }, 0, 300);
        }

    }


    /**
     * Scales by the smaller of width/w and height/h to keep the aspect ratio; it scales up as well
     * as down. Example: 2000x1000 into 1077x1980 gives scales 0.5385 and 1.98; the smaller is
     * taken, so the result is 1077x538 after truncation.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        float newWidth = width;
        float newHeight = height;

        if (h != height || w != width) {// only if there's a need to do it
            float fw = w;
            float scale = newWidth / fw;
            float fh = h;
            float heightScale = newHeight / fh;
            // keep the aspect ratio and fit inside the given bounds
            if (!(scale < heightScale)) {
                scale = heightScale;
            }
            newHeight = fh * scale;
            newWidth = fw * scale;
        }

        return Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);
    }

    /**
     * Saves the bitmap as temp_100.png in a Temp folder on external storage, replacing any earlier
     * copy, then adds it to MediaStore. A null or recycled bitmap, or a failed write, returns
     * without any entry.
     */
    public void saveBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            File file = null;

            FileOutputStream fos = null;
            ContentValues values = null;

            File dir = new File(Environment.getExternalStorageDirectory() + "/Temp");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            file = new File(dir, String.format("%s_%d.png", "temp", 100));
            if (file.exists()) {
                boolean flag = file.delete();
                if (flag) {
                    try {
                        file.createNewFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            try {
                fos = new FileOutputStream(file);
                boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                if (!written) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            // The MediaStore row is added only after the PNG is fully written, and it points at
            // the file through the DATA column.
            values = new ContentValues(3);
            values.put(MediaStore.Images.ImageColumns.TITLE, "temp");
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
            getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        }
    }


    /**
     * Waits 500 ms so imageView can draw the cut-out before the capture. ImageEditor is started
     * only when saving worked and no other app is in front.
     */
    public void saveImage() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getScreenShot();
                System.out.println(null == bitmap ? "############### image null" : "############### image not null");
                String path = saveToInternalStorage(bitmap);
                boolean isApplicationSentToBackground = isApplicationSentToBackground(CropView.this);
                if (path != null && !isApplicationSentToBackground) {
                    Intent n_intent = new Intent(CropView.this, ImageEditor.class);
                    n_intent.putExtra("image_Uri", path);
                    n_intent.putExtra("category", category);
                    startActivity(n_intent);
                }


            }
        }, 500);


    }


}
