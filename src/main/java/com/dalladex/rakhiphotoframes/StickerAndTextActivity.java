/*
 * Lets the user lay text stickers over a photo, style the selected one and save the result. The
 * photo is read from temp_img.png in the folder named by the "image_Uri" extra. onCreate stores
 * the panel views in static SlideApplication fields and wires the controls: the first tab adds a
 * sticker, the style buttons open panels through showPanel, and swatches and seek bars act on
 * currentTextView. Saving hides every handle, draws pictureLayout into a bitmap, writes it with
 * saveBitmap and opens ShareImage with the resulting URI.
 */
package com.dalladex.rakhiphotoframes;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

/**
 * Puts text stickers on the edited photo, then saves the photo with them and opens the share
 * screen. The sticker views reach this screen and its panels through My_Application and
 * SlideApplication.
 */
public class StickerAndTextActivity extends AppCompatActivity {
    /**
     * Each colour yields two swatches, one in the text-colour row and one in the shadow-colour
     * row.
     */
    static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.parseColor("#FF9800"),
            Color.YELLOW, Color.GREEN, Color.parseColor("#00BCD4"), Color.BLUE, Color.MAGENTA};
    /**
     * One "Aa" swatch per face in the fonts row; a tap applies the face with the Typeface.NORMAL
     * style.
     */
    static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SANS_SERIF,
            Typeface.SERIF, Typeface.MONOSPACE};
    /**
     * The alignments the eighth button cycles through; the alignment field indexes this array.
     */
    static final int[] ALIGNMENTS = {Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.CENTER,
            Gravity.RIGHT | Gravity.CENTER_VERTICAL};
    /**
     * Tint that marks the selected tab's icon and label.
     */
    static final int HIGHLIGHT = Color.parseColor("#00BCD4");

    /**
     * The sticker every style control acts on. It is set by addSticker and by a sticker's onClick
     * and onEdit callbacks.
     */
    public StickerTextView currentTextView;
    /**
     * Holds the photo and every sticker. showHandlesOf scans its children, and save draws it.
     */
    RelativeLayout pictureLayout;
    /**
     * Index into ALIGNMENTS; it starts at 1, which is Gravity.CENTER.
     */
    int alignment = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_sticker_and_text);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Stores this instance in a static field so other classes can reach the screen.
        My_Application.img_effect = this;

        pictureLayout = findViewById(R.id.picture_layout);
        // The extra names a folder, not a file. If temp_img.png in it cannot be decoded,
        // decodeFile returns null and the image view is left empty.
        String path = getIntent().getStringExtra("image_Uri");
        ((ImageView) findViewById(R.id.picture)).setImageBitmap(
                BitmapFactory.decodeFile(new File(path, "temp_img.png").getAbsolutePath()));

        // All panel views go into static SlideApplication fields, and the listeners and helpers
        // below read them from there.
        SlideApplication.firstImageButton = findViewById(R.id.firstImageButton);
        SlideApplication.secondImageButton = findViewById(R.id.secondImageButton);
        SlideApplication.thirdImageButton = findViewById(R.id.thirdImageButton);
        SlideApplication.fourthImageButton = findViewById(R.id.fourthImageButton);
        SlideApplication.fifthImageButton = findViewById(R.id.fifthImageButton);
        SlideApplication.sixthImageButton = findViewById(R.id.sixthImageButton);
        SlideApplication.seventhImageButton = findViewById(R.id.seventhImageButton);
        SlideApplication.eighthImageButton = findViewById(R.id.eighthImageButton);
        SlideApplication.firstLabel = findViewById(R.id.firstLabel);
        SlideApplication.secondLabel = findViewById(R.id.secondLabel);
        SlideApplication.topLayout = findViewById(R.id.topLayout);
        SlideApplication.bottomLayout = findViewById(R.id.bottomLayout);
        SlideApplication.controlsLayout = findViewById(R.id.controlsLayout);
        SlideApplication.firstScrollView = findViewById(R.id.firstScrollView);
        SlideApplication.secondScrollView = findViewById(R.id.secondScrollView);
        SlideApplication.thirdScrollView = findViewById(R.id.thirdScrollView);
        SlideApplication.firstSeekBar = findViewById(R.id.firstSeekBar);
        SlideApplication.secondSeekBar = findViewById(R.id.secondSeekBar);

        // Add tab: highlights itself, hides the save controls, adds a fresh sticker that becomes
        // current, then shows topLayout.
        SlideApplication.firstImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(SlideApplication.firstImageButton, SlideApplication.firstLabel);
                SlideApplication.controlsLayout.setVisibility(View.INVISIBLE);
                addSticker();
                SlideApplication.topLayout.setVisibility(View.VISIBLE);
            }
        });
        // Save tab: hides both toolbars and shows the yes/no controls. Only save_yes goes on to
        // save; save_no just hides them.
        SlideApplication.secondImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(SlideApplication.secondImageButton, SlideApplication.secondLabel);
                SlideApplication.topLayout.setVisibility(View.INVISIBLE);
                SlideApplication.bottomLayout.setVisibility(View.INVISIBLE);
                SlideApplication.controlsLayout.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.save_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SlideApplication.controlsLayout.setVisibility(View.INVISIBLE);
                save();
            }
        });
        findViewById(R.id.save_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SlideApplication.controlsLayout.setVisibility(View.INVISIBLE);
            }
        });

        // The loop variable is final so each anonymous listener captures its own colour. A
        // shadow-colour tap passes the shadow seek bar's current progress along with the colour.
        for (final int color : COLORS) {
            addSwatch(R.id.text_colors, color, null).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentTextView.setTextColor(color);
                }
            });
            addSwatch(R.id.shadow_colors, color, null).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentTextView.setShadowColor(color, SlideApplication.secondSeekBar.getProgress());
                }
            });
        }
        // Every font swatch sets the NORMAL style, whatever style the sticker had before.
        for (final Typeface font : FONTS) {
            addSwatch(R.id.fonts, Color.TRANSPARENT, font).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentTextView.setFontFace(font, Typeface.NORMAL);
                }
            });
        }

        // The third to fifth buttons each show their own panel through showPanel; the fifth also
        // shows the shadow seek bar.
        SlideApplication.thirdImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanel(SlideApplication.firstScrollView);
            }
        });
        SlideApplication.fourthImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanel(SlideApplication.secondScrollView);
            }
        });
        SlideApplication.fifthImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanel(SlideApplication.thirdScrollView, SlideApplication.secondSeekBar);
            }
        });
        SlideApplication.sixthImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the bar with the sticker's current size, converted from pixels to sp and
                // truncated, so 23.7 sp becomes 23. setProgress also fires the size listener below
                // whenever the value changes, which writes that truncated size back to the
                // sticker.
                SlideApplication.firstSeekBar.setProgress(
                        (int) StickerTextView.pixelsToSp(StickerAndTextActivity.this, currentTextView.getTextSixe()));
                showPanel(SlideApplication.firstSeekBar);
            }
        });
        SlideApplication.seventhImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTextView.setUnderline();
            }
        });
        SlideApplication.eighthImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps cyclically: from the starting 1, (1+1)%3 = 2 gives right, then (2+1)%3 = 0
                // gives left, then 1 gives centre again.
                alignment = (alignment + 1) % ALIGNMENTS.length;
                currentTextView.setText_Allignment(ALIGNMENTS[alignment]);
            }
        });
        // The progress goes straight to the current sticker's setTextSize, in the same units that
        // the sixth button loads into the bar.
        SlideApplication.firstSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentTextView.setTextSize(progress);
            }
        });
        // Keeps the sticker's current shadow colour and replaces only the second argument with the
        // bar's progress.
        SlideApplication.secondSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentTextView.setShadowColor(currentTextView.getShadowColor(), progress);
            }
        });
    }

    /**
     * Opens the text dialog on the current sticker; StickerView's edit handle calls this too.
     */
    public void showTextForEdit() {
        // A new dialog is built on each call and bound to currentTextView as it is at that moment.
        DialogView_Window dialog = new DialogView_Window(this);
        dialog.setUpdateText(currentTextView);
        dialog.show();
    }

    void addSticker() {
        // Each sticker gets its own listener that captures the final local, so its callbacks
        // always act on that sticker. A click makes it current and opens the text dialog, onEdit
        // selects it, and onTop raises it above its siblings.
        final StickerTextView sticker = new StickerTextView(this);
        sticker.setText("Double tap to edit");
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onClick(MotionEvent event) {
                currentTextView = sticker;
                showTextForEdit();
            }

            @Override
            public void onEdit(View.OnTouchListener view) {
                selectSticker(sticker);
            }

            @Override
            public void onTop(View.OnTouchListener view) {
                sticker.bringToFront();
            }
        });
        // addView appends the sticker as the last child, so it draws above the photo and above
        // earlier stickers. Selecting it hides the other stickers' handles.
        pictureLayout.addView(sticker);
        selectSticker(sticker);
    }

    /**
     * Makes the sticker current and shows its handles alone.
     */
    void selectSticker(StickerTextView sticker) {
        currentTextView = sticker;
        showHandlesOf(sticker);
    }

    /**
     * Shows the handles of the given sticker and hides every other's; null hides them all.
     */
    void showHandlesOf(StickerView sticker) {
        // Matches by reference: a StickerView child keeps its handles only if it is the very
        // object passed. Children that are not StickerViews, such as the photo, are skipped.
        for (int i = 0; i < pictureLayout.getChildCount(); i++) {
            View child = pictureLayout.getChildAt(i);
            if (child instanceof StickerView) {
                ((StickerView) child).setControlItemsHidden(child != sticker);
            }
        }
    }

    void selectTab(ImageView button, TextView label) {
        // Resets both tabs before tinting the chosen pair. MULTIPLY with white leaves an icon's
        // own colours unchanged.
        SlideApplication.firstImageButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        SlideApplication.firstLabel.setTextColor(Color.WHITE);
        SlideApplication.secondImageButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        SlideApplication.secondLabel.setTextColor(Color.WHITE);
        button.setColorFilter(HIGHLIGHT, PorterDuff.Mode.MULTIPLY);
        label.setTextColor(HIGHLIGHT);
    }

    void showPanel(View... panels) {
        // Hides all five panels first and then shows only the ones passed, so earlier panels never
        // stay visible. bottomLayout is shown on every call.
        View[] all = {SlideApplication.firstScrollView, SlideApplication.secondScrollView,
                SlideApplication.thirdScrollView, SlideApplication.firstSeekBar, SlideApplication.secondSeekBar};
        for (View panel : all) {
            panel.setVisibility(View.INVISIBLE);
        }
        for (View panel : panels) {
            panel.setVisibility(View.VISIBLE);
        }
        SlideApplication.bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A colour swatch, or an "Aa" in the given font, added to one of the panels' rows.
     */
    View addSwatch(int rowId, int color, Typeface font) {
        TextView swatch = new TextView(this);
        swatch.setBackgroundColor(color);
        swatch.setGravity(Gravity.CENTER);
        // Colour swatches pass a null font and show no text; font swatches pass Color.TRANSPARENT
        // and show a white "Aa".
        if (font != null) {
            swatch.setText("Aa");
            swatch.setTextColor(Color.WHITE);
            swatch.setTypeface(font);
        }
        // 40 dp converted to pixels: at density 2.0 each swatch is 80 px square, and the cast
        // drops any fraction.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        ((LinearLayout) findViewById(rowId)).addView(swatch, new ViewGroup.LayoutParams(size, size));
        return swatch;
    }

    void save() {
        // Handles are hidden before drawing so they stay out of the saved picture. They remain
        // hidden until a sticker is selected again.
        showHandlesOf(null);
        // Sized to pictureLayout's laid-out dimensions; createBitmap throws if either dimension is
        // zero, so the layout must already be measured.
        Bitmap bitmap = Bitmap.createBitmap(pictureLayout.getWidth(), pictureLayout.getHeight(), Bitmap.Config.ARGB_8888);
        pictureLayout.draw(new Canvas(bitmap));
        // If saving throws an IOException, the stack trace is printed and ShareImage is not
        // started.
        try {
            Intent share = new Intent(this, ShareImage.class);
            share.putExtra("imageToShare-uri", saveBitmap(bitmap).toString());
            startActivity(share);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves into the gallery's RakhiPhotoFrames folder, through MediaStore from API 29 on and as a
     * file below that, as GreetingsActivity does.
     */
    Uri saveBitmap(Bitmap bitmap) throws IOException {
        // The name is "RakhiPhotoFrames" plus a number from 0 to 999, for example
        // RakhiPhotoFrames42.png.
        String fileName = "RakhiPhotoFrames" + new Random().nextInt(1000) + ".png";
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // On Android 10 (Q) and later, the gallery entry is created first under
        // Pictures/RakhiPhotoFrames, and the PNG is streamed into its content URI, which is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "RakhiPhotoFrames");
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return uri;
        }
        File directory = new File(Environment.getExternalStorageDirectory(), "RakhiPhotoFrames");
        // mkdirs returns false when the folder already exists; that result is not checked.
        directory.mkdirs();
        File file = new File(directory, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return Uri.fromFile(file);
    }

    /**
     * Supplies empty start and stop callbacks so that the listeners above only need to write
     * onProgressChanged.
     */
    abstract static class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
