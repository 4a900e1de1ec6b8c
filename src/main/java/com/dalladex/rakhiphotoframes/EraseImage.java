/*
 * Lets the user erase the background of an image passed in by directory path, then returns the
 * edited result. onCreate reads temp_img.png from the directory named in the "image_Uri" extra,
 * scales it to fit the screen less 140 dp, and hands it to an EraserView added to rootLayout. The
 * tool buttons set the shared static mode flags, call setMode and UpdateCategoryBrush on that
 * view, and show the matching sliders. Done captures main_layout into a bitmap, writes it as
 * temp_img.png to an app-private directory, and returns that directory under the same extra with
 * result code 3. A native ad panel loads on demand, and onDestroy releases the bitmap,
 * EraserView's undo and redo lists and the temporary files.
 */
package com.dalladex.rakhiphotoframes;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class EraseImage extends AppCompatActivity {

    /**
     * Static, so they are reachable as EraseImage.x without an instance; each onCreate rebinds
     * them, so they refer to the views of the most recently created activity.
     */
    public static RelativeLayout rootLayout,admobNativeShow,mainLayout,smoothness_layout,threshold_layout;
    public static LinearLayout brush_offset_layout;
    public static SeekBar seek_brush,seek_offset,seek_smooth,seek_threshold;
    EraserView eraserView;

    ImageButton autoEraserButton,eraserButton,bgColorButton,repairButton,zoomButton,doneButton,undoButton,redoButton,adButton,closeAdButton;
    TextView autoEraseText,eraserText,bgColorText,repairText,zoomText,doneText,undoText,redoText;

    /**
     * Tool state shared through static fields: each tool handler sets exactly one of the four to
     * true, and the done handler clears the first three. EraserEnabled starts true here, but
     * onCreate sets it to false before any tool is chosen.
     */
    public static boolean AutoEraser, EraserEnabled = true, RepairEnabled, ZoomEnabled;
    RelativeLayout exitLayout;

    Button noButton,yesButton;
    ProgressDialog progressDialog;

    Bitmap image;
    /**
     * adLoaded becomes true only once an ad view has been placed in the placeholder, and false
     * again when a load fails; the adButton handler reads it to decide whether to show the panel
     * or reload.
     */
    boolean saving,adLoaded;

    int screenWidth,screenHeight;

    //AdmobNativeAdd
    private final static String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    /**
     * Passed to AdLoader.Builder in AdmobNativeAddLoad, next to ADMOB_APP_ID, which goes to
     * MobileAds.initialize.
     */
    private final static String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    UnifiedNativeAd nativeAd;
    /**
     * Starts false; a click sets it to true and shows transparent_2, and the next click sets it to
     * false and shows transparent.
     */
    boolean backgroundToggled=false;

    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so every postDelayed runnable here runs on the UI thread and may touch views.
     */
    Handler handler=new Handler();

    /**
     * Crops away fully empty border columns and rows. Each of the four scans walks inward from one
     * edge and stops at the first column or row holding any pixel not equal to Color.TRANSPARENT.
     * Example: a 100x100 bitmap whose only non-empty pixels lie in x 10..19 and y 40..59 yields a
     * 10x20 bitmap cut from (10,40).
     */
    public static Bitmap TrimBitmap(Bitmap bmp)
    {
        int imgHeight = bmp.getHeight();
        int imgWidth  = bmp.getWidth();

        //TRIM WIDTH - LEFT
        int startWidth = -1;
        for(int x = 0; x < imgWidth; x++) {
            if (startWidth == -1) {
                for (int y = 0; y < imgHeight; y++) {
                    // Color.TRANSPARENT is 0, so the test compares the whole ARGB value: a pixel
                    // with alpha 0 but non-zero RGB still counts as content.
                    if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                        startWidth = x;
                        break;
                    }
                }
            } else break;
        }

        //TRIM WIDTH - RIGHT
        int endWidth = -1;
        for(int x = imgWidth - 1; x >= 0; x--) {
            if (endWidth == -1) {
                for (int y = 0; y < imgHeight; y++) {
                    if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                        endWidth = x;
                        break;
                    }
                }
            } else break;
        }

        //TRIM HEIGHT - TOP
        int startHeight = -1;
        for(int y = 0; y < imgHeight; y++) {
            if (startHeight == -1) {
                for (int x = 0; x < imgWidth; x++) {
                    if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                        startHeight = y;
                        break;
                    }
                }
            } else break;
        }

        //TRIM HEIGHT - BOTTOM
        int endHeight = -1;
        for(int y = imgHeight - 1; y >= 0; y--) {
            if (endHeight == -1) {
                for (int x = 0; x < imgWidth; x++) {
                    if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                        endHeight = y;
                        break;
                    }
                }
            } else break;
        }

        // Nothing visible: nothing to trim to.
        if (startWidth == -1) {
            // If one scan finds nothing, all four do, since every scan covers the whole bitmap; so
            // only startWidth is checked, and the input is returned rather than a zero-sized crop.
            return bmp;
        }

        // The end indexes are inclusive, hence the +1 in width and height.
        return Bitmap.createBitmap(
                bmp,
                startWidth,
                startHeight,
                endWidth - startWidth + 1,
                endHeight - startHeight + 1
        );
    }

    /**
     * Empties the app cache directory through deleteDir and swallows every exception, so a failed
     * deletion is silent.
     */
    public static void deleteCache(Context context) {
        try {
            File cacheDir = context.getCacheDir();
            deleteDir(cacheDir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first: children go before their directory, because a non-empty directory
     * cannot be deleted. It returns false as soon as one child fails, leaving the remaining
     * entries in place, and also returns false for null or for a path that is neither a file nor a
     * directory.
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
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Writes the bitmap as lossless PNG to temp_img.png in an app-private directory, overwriting
     * any earlier file. It returns the directory path, not the file path, which matches how
     * onCreate rebuilds the file from the "image_Uri" extra. It returns null if compression
     * reports failure or an exception is thrown.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {


        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // app-private directory for the edited image
        File directory = cw.getDir("RakhiPhotoFrames", AppCompatActivity.MODE_PRIVATE);
        File mypath = new File(directory, "temp_img.png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitmapImage object to write image to the OutputStream
            if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null bitmap, for example from a failed getScreenShot, throws NullPointerException
            // at compress inside the try and ends up here, so the caller gets null.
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
     * Initializes the ads SDK and requests one unified native ad with video starting muted. The
     * loaded and failed callbacks update adLoaded and the panel; the request itself does not show
     * the panel, and only the adButton handler makes it visible.
     */
    public void AdmobNativeAddLoad()
    {
        MobileAds.initialize(EraseImage.this, ADMOB_APP_ID);
        AdLoader.Builder builder = new AdLoader.Builder(EraseImage.this, ADMOB_AD_UNIT_ID);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("00000000-0000-0000-0000-000000000000")
                .build();

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Show the ad.
                if(nativeAd != null){
                    // Destroys the previously held ad before replacing it, so repeated reloads do
                    // not keep old ad objects alive.
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;

                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);

                final UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);

                // If the placeholder is not in the layout, nativeAd is still replaced but adLoaded
                // keeps its old value and nothing is shown.
                if (nativeAd != null && frameLayout != null) {
                    adLoaded = true;
                    new PopulateUnifiedNativeAdViewIcon(unifiedNativeAd,adView,adButton);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }

            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                // Hides the panel and clears adLoaded so the next adButton tap starts a new load
                // instead of showing a stale or empty panel.
                admobNativeShow.setVisibility(View.INVISIBLE);
                adLoaded=false;
            }
        }).build();


        adLoader.loadAd(adRequest);
    }

    /**
     * Renders main_layout into a new ARGB_8888 bitmap at its measured size. The background is set
     * to transparent first, so the checkerboard drawable is not drawn, and it stays transparent
     * afterwards. If the view is missing or its measured size is zero, createBitmap or the lookup
     * throws, the exception is logged, and null is returned.
     */
    public Bitmap getScreenShot() {
        View screenView=null;
        Bitmap screenShot=null;
        try {
            screenView = findViewById(R.id.main_layout);
            screenView.setBackgroundColor(Color.TRANSPARENT);
            screenShot = Bitmap.createBitmap(
                    screenView.getMeasuredWidth(),
                    screenView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(screenShot);
            screenView.draw(canvas);
        }
        catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return screenShot;
    }

    /**
     * Treats the app as backgrounded only when the single top running task belongs to another
     * package; an empty task list or any exception yields false, which counts as foreground.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                String packageName = context.getPackageName();
                if (!topActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Returns true if any network reported by the connectivity service is in the CONNECTED state,
     * and false when the service or its list is null.
     */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }

        }
        return false;
    }

    /**
     * Shows the exit confirmation overlay instead of leaving; only the yes button calls the
     * inherited back handling, so no result is set on that path.
     */
    @Override
    public void onBackPressed()
    {

        exitLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the screen: loads and scales the image, creates the EraserView, starts in zoom mode
     * with no brush, wires the tool buttons and sliders, and starts an ad load if a network is
     * connected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_erase_image);

        // Added unconditionally after setContentView, so fullscreen applies on every API level,
        // not only on the pre-Jelly Bean branch above.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        mainLayout=findViewById(R.id.main_layout);
        rootLayout=findViewById(R.id.rootLayout);

        autoEraserButton=findViewById(R.id.auto_eraser);
        eraserButton=findViewById(R.id.eraser);
        repairButton=findViewById(R.id.repair);
        zoomButton=findViewById(R.id.zoom);
        bgColorButton=findViewById(R.id.bg_color);
        adButton=findViewById(R.id.ad);
        undoButton=findViewById(R.id.undo);
        redoButton=findViewById(R.id.redo);
        doneButton=findViewById(R.id.done_eraser);

        autoEraseText=findViewById(R.id.auto_erase_text);
        eraserText=findViewById(R.id.eraser_text);
        zoomText=findViewById(R.id.zoom_text);
        repairText=findViewById(R.id.repair_text);
        bgColorText=findViewById(R.id.bg_color_text);
        undoText=findViewById(R.id.undo_text);
        redoText=findViewById(R.id.redo_text);
        TextView adText=findViewById(R.id.ad_text);
        doneText=findViewById(R.id.done_eraser_text);

        brush_offset_layout = findViewById(R.id.brush_offset_layout);
        threshold_layout = findViewById(R.id.threshold_layout);
        smoothness_layout=findViewById(R.id.smoothness_layout);

        seek_brush=findViewById(R.id.seek_brush);
        seek_offset=findViewById(R.id.seek_offset);
        seek_threshold=findViewById(R.id.seek_threshold);
        seek_smooth=findViewById(R.id.seek_smoothness);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Reserves 140 dp of height, converted to pixels: at density 3.0 on a 1920 px tall screen
        // the bound becomes 1920 - 420 = 1500.
        screenHeight=screenHeight-(int)(140*getResources().getDisplayMetrics().density);

        // The extra carries a directory, not a file; temp_img.png inside it is read, the same name
        // saveToInternalStorage writes.
        String Path=getIntent().getStringExtra("image_Uri");
        File f=new File(Path, "temp_img.png");
        try (FileInputStream in = new FileInputStream(f)) {

            image = BitmapFactory.decodeStream(in);

        } catch (IOException e)
        {
            e.printStackTrace();
        }

        try
        {
            // If decoding failed, image is null and resizing throws NullPointerException, which
            // this empty catch swallows, so EraserView is built with null.
            image= resizeImageToNewSize(image,screenWidth,screenHeight);
        }catch (Exception e)
        {

        }

        // The EraserView is added to rootLayout in code, on top of whatever the layout already
        // holds there.
        eraserView = new EraserView(EraseImage.this, image);
        rootLayout.addView(eraserView);

        AutoEraser=false;
        EraserEnabled=false;
        RepairEnabled=false;
        ZoomEnabled=true;
        // Zoom starts active with no brush; its icon and label are tinted below to match, without
        // going through resetColor.
        eraserView.UpdateCategoryBrush(false, false);

        zoomButton.setColorFilter(Color.parseColor("#03A9F4"), android.graphics.PorterDuff.Mode.MULTIPLY);
        zoomText.setTextColor(Color.parseColor("#03A9F4"));

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                undoButton.setColorFilter(Color.parseColor("#03A9F4"), android.graphics.PorterDuff.Mode.MULTIPLY);
                undoText.setTextColor(Color.parseColor("#03A9F4"));

                eraserView.undo();

                // The highlight is cleared after 300 ms on the UI handler, giving a short flash
                // per tap.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        undoButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
                        undoText.setTextColor(Color.WHITE);
                    }
                }, 300);

            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                redoButton.setColorFilter(Color.parseColor("#03A9F4"), android.graphics.PorterDuff.Mode.MULTIPLY);
                redoText.setTextColor(Color.parseColor("#03A9F4"));

                eraserView.redo();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        redoButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
                        redoText.setTextColor(Color.WHITE);
                    }
                }, 300);
            }
        });

        // Disables every brush tool and hides all sliders before capture, so their panels are not
        // in the screenshot. ZoomEnabled is left as it was.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressDialog = ProgressDialog.show(EraseImage.this, "Please Wait",
                        "Image is processing");

                resetColor();
                doneButton.setColorFilter(Color.parseColor("#03A9F4"), android.graphics.PorterDuff.Mode.MULTIPLY);
                doneText.setTextColor(Color.parseColor("#03A9F4"));
                AutoEraser=false;
                EraserEnabled=false;
                RepairEnabled=false;
                eraserView.UpdateCategoryBrush(false, false);
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.INVISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);


                // The 500 ms delay lets the layout redraw after the visibility changes before
                // main_layout is captured.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        image = getScreenShot();

                        String path=saveToInternalStorage(image);

                        // On a failed save, or when another app's task is on top, the activity
                        // stays open and only the highlight and dialog are reset.
                        if (path != null && !isApplicationSentToBackground(EraseImage.this)) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("image_Uri", path);
                            // Result code 3 plus the directory path under "image_Uri" is what the
                            // caller receives; the lines after finish() still run and dismiss the
                            // dialog.
                            setResult(3, returnIntent);
                            saving=false;
                            finish();
                        }

                        doneButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
                        doneText.setTextColor(Color.WHITE);
                        progressDialog.dismiss();
                    }
                },500);

            }
        });

        autoEraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetColor();
                autoEraserButton.setColorFilter(Color.parseColor("#03A9F4"), android.graphics.PorterDuff.Mode.MULTIPLY);
                autoEraseText.setTextColor(Color.parseColor("#03A9F4"));
                AutoEraser=true;
                EraserEnabled=false;
                RepairEnabled=false;
                ZoomEnabled=false;
                // Mode numbers used here: 2 for auto-erase, 0 for eraser, 1 for repair; zoom calls
                // no setMode, so the view keeps its last mode number.
                eraserView.setMode(2);
                eraserView.UpdateCategoryBrush(false, true);
                threshold_layout.setVisibility(View.VISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);

            }
        });

        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetColor();
                eraserButton.setColorFilter(Color.parseColor("#03A9F4"), android.graphics.PorterDuff.Mode.MULTIPLY);
                eraserText.setTextColor(Color.parseColor("#03A9F4"));
                AutoEraser=false;
                EraserEnabled=true;
                RepairEnabled=false;
                ZoomEnabled=false;

                eraserView.setMode(0);
                eraserView.UpdateCategoryBrush(true, false);
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.VISIBLE);
            }
        });

        repairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetColor();
                repairButton.setColorFilter(Color.parseColor("#03A9F4"), android.graphics.PorterDuff.Mode.MULTIPLY);
                repairText.setTextColor(Color.parseColor("#03A9F4"));
                AutoEraser=false;
                EraserEnabled=false;
                RepairEnabled=true;
                ZoomEnabled=false;

                eraserView.setMode(1);
                eraserView.UpdateCategoryBrush(true, false);
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);

            }
        });

        // Only turns the brush off through UpdateCategoryBrush(false, false) and hides every
        // slider panel.
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetColor();
                zoomButton.setColorFilter(Color.parseColor("#03A9F4"), android.graphics.PorterDuff.Mode.MULTIPLY);
                zoomText.setTextColor(Color.parseColor("#03A9F4"));

                AutoEraser=false;
                EraserEnabled=false;
                RepairEnabled=false;
                ZoomEnabled=true;

                eraserView.UpdateCategoryBrush(false, false);
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.INVISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);

            }
        });

        // Flashes the label for 300 ms and alternates the icon and main_layout background between
        // two drawables, tracked by backgroundToggled.
        bgColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bgColorText.setTextColor(Color.parseColor("#03A9F4"));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bgColorText.setTextColor(Color.WHITE);
                    }
                }, 300);

                if(!backgroundToggled)
                {
                    backgroundToggled = true;

                    bgColorButton.setImageResource(R.drawable.trans_icon1);
                    mainLayout.setBackgroundResource(R.drawable.transparent_2);
                }else
                {
                    backgroundToggled=false;
                    bgColorButton.setImageResource(R.drawable.trans_icon2);
                    mainLayout.setBackgroundResource(R.drawable.transparent);
                }
            }
        });

        threshold_layout.setVisibility(View.INVISIBLE);
        brush_offset_layout.setVisibility(View.INVISIBLE);
        smoothness_layout.setVisibility(View.INVISIBLE);

        seek_brush.setMax(100);

        // setProgress runs before the listener is attached, so this starting value is not
        // forwarded to eraserView; the same holds for the other three sliders.
        seek_brush.setProgress(30);

        seek_brush.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stroke width is progress + 8, giving 8..108; the start value 30 would map to 38.
                eraserView.setPaintStrokeWidth(progress + 8);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_offset.setMax(200);

        seek_offset.setProgress(100);

        seek_offset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Offset is passed unchanged, range 0..200, starting at 100.
                eraserView.OffsetDistance(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_threshold.setMax(50);

        seek_threshold.setProgress(20);

        seek_threshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Threshold is passed unchanged, range 0..50, starting at 20.
                eraserView.sethresoldSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_smooth.setMax(40);

        seek_smooth.setProgress(15);

        seek_smooth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Smoothness is progress + 2, giving 2..42; the start value 15 would map to 17.
                eraserView.setSmoothness(progress+2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);
        exitLayout = findViewById(R.id.exit_layout);
        exitLayout.setVisibility(View.INVISIBLE);


        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
                // Calls the inherited back handling directly, bypassing the override above, which
                // would only reopen the overlay.
                EraseImage.super.onBackPressed();
            }
        });

        //Admob Native Ad Add Load

        adButton=findViewById(R.id.ad);
        admobNativeShow=findViewById(R.id.ad_layout);

        admobNativeShow.setVisibility(View.INVISIBLE);

        closeAdButton =findViewById(R.id.close_ad);

        // With a network: shows the panel if an ad is loaded and the panel is hidden; otherwise,
        // including when the panel is already visible, hides it and requests a new ad. Offline,
        // only a toast is shown.
        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isConnectingToInternet())
                {
                    if(adLoaded && admobNativeShow.getVisibility()==View.INVISIBLE){
                        admobNativeShow.setVisibility(View.VISIBLE);
                    }
                    else {
                        admobNativeShow.setVisibility(View.INVISIBLE);

                        AdmobNativeAddLoad();

                    }
                }
                else {
                    Toast.makeText(EraseImage.this,"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            }
        });

        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                admobNativeShow.setVisibility(View.INVISIBLE);

                // Closing the panel also starts a new load, so a fresh ad is ready for the next
                // adButton tap.
                AdmobNativeAddLoad();
            }
        });

        Animation animation = AnimationUtils.loadAnimation(this,R.anim.shake_animation);
        adButton.startAnimation(animation);

        // The ad loads in the background at start, but the panel stays hidden until adButton is
        // tapped.
        if(isConnectingToInternet())
        {
            AdmobNativeAddLoad();
        }
    }

    /**
     * Releases the native ad and the current bitmap, which after done is the screenshot, then
     * clears main_rel's children, EraserView's static undo and redo lists and the app cache, and
     * removes the Temp folder on external storage.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        Runtime.getRuntime().gc();
        if (image != null) {
            image.recycle();
            image = null;
        }

        RelativeLayout vg = findViewById(R.id.main_rel);
        vg.removeAllViews();

        // These lists are static on EraserView, so they would outlive this activity unless cleared
        // here.
        EraserView.UndoArray.clear();
        EraserView.RedoArray.clear();

        deleteCache(EraseImage.this);

        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        // Deletes only the direct entries of Temp, without recursing; dir.delete() then succeeds
        // only if every entry was removed.
        File dir= new File("" + Environment.getExternalStorageDirectory() + "/Temp");
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
        dir.delete();


        File directory = new File(Environment.getExternalStorageDirectory(), "Temp");
        // DirectoryCleaner is given the same Temp folder again, after which deletion of the folder
        // is retried.
        new DirectoryCleaner(directory).clean();
        directory.delete();

        super.onDestroy();
    }

    /**
     * Resets only the four tool buttons and labels to white; undo, redo, done and background
     * colour manage their own highlight.
     */
    public void resetColor()
    {
        autoEraserButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
        autoEraseText.setTextColor(Color.WHITE);

        eraserButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
        eraserText.setTextColor(Color.WHITE);

        repairButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
        repairText.setTextColor(Color.WHITE);

        zoomButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
        zoomText.setTextColor(Color.WHITE);

    }

    /**
     * Scales uniformly by the smaller of the two bound ratios, which also enlarges small images.
     * Example: 2000x1000 into 1080x1500 gives ratios 0.54 and 1.5, so 0.54 is used and the result
     * is 1080x540; 500x500 into the same bounds uses 2.16 and gives 1080x1080.
     */
    public Bitmap resizeImageToNewSize(Bitmap img, int boundingX, int boundingY) {
        int srcWidth = img.getWidth();
        int srcHeight = img.getHeight();

        float xRatio = (float) boundingX / (float) srcWidth;
        float yRatio = (float) boundingY / (float) srcHeight;

        // scale uniformly by the smaller ratio to fit inside the bounds
        if (srcHeight != boundingY || srcWidth != boundingX) {
            // When the size already equals the bounds, both ratios are 1 and the check above skips
            // this step without changing the result.
            if (xRatio < yRatio) {
                yRatio = xRatio;
            } else {
                xRatio = yRatio;
            }
        }

        float newX = xRatio * srcWidth;
        float newY = yRatio * srcHeight;

        // The float sizes are truncated by the cast, so the result can be one pixel short of the
        // bound.
        Bitmap resizedImage = Bitmap.createScaledBitmap(img, (int) newX, (int) newY, true);

        return resizedImage;
    }

    /**
     * Writes the bitmap as PNG to a Temp folder on external storage and registers that file with
     * MediaStore; null or recycled bitmaps are ignored. It returns early, without registering, if
     * compression fails or the write throws.
     */
    public void saveBitmap(Bitmap bitmap) {

        if (bitmap != null && !bitmap.isRecycled()) {

            File rootPath = new File(Environment.getExternalStorageDirectory() + "/EidPhotoFrames2019/Temp");
            rootPath.mkdirs();

            // The name always formats to Temp_100.png, so each call overwrites the previous file.
            File file = new File(rootPath, String.format("%s_%d.png", "Temp", 100));
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);

                boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.close();
                if (!written) {
                    return;
                }
            } catch (Exception e) {
                return;
            }

            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Temp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // The DATA column points MediaStore at the absolute path of the file just written, and
            // TITLE and MIME_TYPE describe it.
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        }
    }


}
