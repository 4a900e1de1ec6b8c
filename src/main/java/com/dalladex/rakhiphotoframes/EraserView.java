/*
 * Lets the user erase or repair a photo with a brush whose tip sits above the finger, or clear
 * every pixel close to a tapped colour, and also supports panning and pinch-zoom. init copies
 * OriginalImage into the static mEditImage, and each stroke or colour clear is drawn into that
 * bitmap through editCanvas. onDraw records clipBounds, which onTouch needs to map touches to
 * image coordinates. After each finished edit, SaveEditBitmap stores a Base64 PNG snapshot in
 * UndoArray, and undo and redo rebuild mEditImage from these snapshots. Static flags read from
 * EraseImage decide which branch a touch takes.
 */
package com.dalladex.rakhiphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class EraserView extends View implements View.OnTouchListener {
    /**
     * The untouched photo from the constructor; it is drawn under the edit layer and is the shader
     * source for repair strokes.
     */
    public static Bitmap mBitmap = null;
    private static final float TOUCH_TOLERANCE = 4.0f;
    /**
     * The working ARGB_8888 copy that editCanvas draws into. init replaces it, and getBitmap and
     * the snapshots read it.
     */
    public static Bitmap mEditImage = null;
    /**
     * The source that init copies into mEditImage. Auto erase, undo and redo replace it with the
     * bitmap they want shown.
     */
    public static Bitmap OriginalImage=null;
    public static ArrayList<String> UndoArray=new ArrayList<String>(); // Base64 snapshots of the edited image, used as undo history
    /**
     * Snapshots taken off UndoArray by undo. It is cleared whenever a new edit is saved.
     */
    public static ArrayList<String> RedoArray=new ArrayList<String>();
    int editWidth;
    int editHeight;
    int[] editPixels;
    private float cX;
    private float cY;
    /**
     * Paint setup applied by setMode: 0 erases, 1 repairs, 2 only hides the base photo.
     */
    int mode;
    /**
     * The visible region in image coordinates, captured in onDraw after the scale and translate;
     * it stays null until the first draw.
     */
    Rect clipBounds;
    int scaledWidth,scaledHeight;
    int viewWidth,viewHeight;

    private float mLastTouchX;
    private float mLastTouchY;

    private float mPosX;
    private float mPosY;

    private int mX;
    private int mY;
    private float scalePointX;
    private float scalePointY;

    /**
     * Per-channel colour band built by an auto-erase tap: the sampled value plus or minus
     * threshold.
     */
    int redMin;
    int redMax;
    int greenMin;
    int greenMax;
    int blueMin;
    int blueMax;

    Paint brushPaint = new Paint();
    Path erasePath = new Path();
    Paint overlayPaint = new Paint();
    Paint basePaint = new Paint();
    /**
     * Brush width in image pixels, equal to resizeBeush divided by the zoom.
     */
    private int mStrokeWidth = 30;
    /**
     * Brush width as chosen by the user, in screen pixels, before the zoom adjustment.
     */
    private int resizeBeush = 30;
    float circleRadius = 5;
    /**
     * brushX/brushY is the brush tip that strokes follow; circleX/circleY is the finger position.
     * Both are in image coordinates.
     */
    int brushX=100,brushY=100;
    int circleX=100,circleY=200;

    /**
     * offset is baseOffset divided by the zoom, so the on-screen gap between finger and tip stays
     * the same.
     */
    int offset = 100;
    int baseOffset = 100;

    int blurRadius = 15;
    int threshold = 20;
    private float mScaleFactor = 1.0f;
    Paint eraseStrokePaint=new Paint();
    Canvas editCanvas;
    private ScaleGestureDetector mScaleDetector;
    private Paint cirle;
    private Paint cirle_offset;
    private Paint auto_erase_circle;

    public EraserView(Context context,Bitmap mBitmap) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);

        this.mBitmap = mBitmap;
        EraserView.OriginalImage=mBitmap;
        editCanvas = new Canvas();
        // BlurMaskFilter, used for the erase brush edge, is not drawn under hardware acceleration
        // on older Android versions, so the view draws in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // initPaint must run before init, because init draws the photo with brushPaint.
        initPaint();
        init();
        eraseStrokePaint.setStyle(Paint.Style.STROKE);
        eraseStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        eraseStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        eraseStrokePaint.setXfermode(null);
        eraseStrokePaint.setAntiAlias(true);

        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        // The first snapshot is the unedited image. undo never removes the last remaining entry,
        // so this base state always stays.
        new SaveEditBitmap().execute();
        cirle = new Paint();
        cirle.setAntiAlias(true);
        cirle.setColor(Color.RED);
        cirle.setStrokeWidth(5);
        cirle.setStyle(Paint.Style.FILL);
        cirle.setStrokeJoin(Paint.Join.ROUND);
        cirle.setStrokeCap(Paint.Cap.ROUND);

        cirle_offset=new Paint();
        cirle_offset.setColor(Color.BLUE);
        cirle_offset.setAntiAlias(true);
        cirle_offset.setStrokeWidth(5);
        cirle_offset.setStyle(Paint.Style.STROKE);
        cirle_offset.setStrokeJoin(Paint.Join.ROUND);
        cirle_offset.setStrokeCap(Paint.Cap.ROUND);

        auto_erase_circle=new Paint();
        auto_erase_circle.setColor(Color.RED);
        auto_erase_circle.setAntiAlias(true);
        auto_erase_circle.setStrokeWidth(2);
        auto_erase_circle.setStyle(Paint.Style.STROKE);
        auto_erase_circle.setStrokeJoin(Paint.Join.ROUND);
        auto_erase_circle.setStrokeCap(Paint.Cap.ROUND);
        invalidate();
    }

    public static Bitmap decodeBase64(String input) {
        Bitmap imageBitmap=null;
        try {
            // Returns null when the string or its bytes cannot be decoded.
            byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
            imageBitmap=BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return imageBitmap;
    }

    public static String encodeTobase64(Bitmap image) {
        String imageEncoded =null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless and keeps alpha, so erased pixels stay transparent when restored;
            // the quality value has no effect for PNG.
            image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            imageEncoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }catch (Exception e)
        {
            e.getMessage();
        }  
        return imageEncoded;
    }

    /**
     * Places the tip distance screen pixels above the finger, then rescales it for the current
     * zoom.
     */
    public void OffsetDistance(int distance) {
        this.offset = distance;
        this.baseOffset = distance;
        this.brushX = this.circleX;
        this.brushY = this.circleY - distance;
        ResizeDustanceOffset();
        invalidate();
    }

    public void ResizeDustanceOffset() {
        // Example: base 100 at zoom 2 gives an offset of 50 image pixels, which is drawn as 100
        // screen pixels.
        this.offset = (int) (this.baseOffset / mScaleFactor);
        this.brushY = this.circleY - this.offset;
        invalidate();
    }

    public void SeekBarVisibility(boolean visible) {
        // When shown: auto erase shows threshold and offset, eraser shows offset and smoothness,
        // repair shows offset only. With none of these flags set, nothing changes. When hidden,
        // all three rows are hidden.
        if (visible) {
            if (EraseImage.AutoEraser) {
                EraseImage.threshold_layout.setVisibility(View.VISIBLE);
            }else if (EraseImage.EraserEnabled) {
                EraseImage.threshold_layout.setVisibility(View.INVISIBLE);
                EraseImage.brush_offset_layout.setVisibility(View.VISIBLE);
                EraseImage.smoothness_layout.setVisibility(View.VISIBLE);
                return;
            } else if (EraseImage.RepairEnabled) {
                EraseImage.threshold_layout.setVisibility(View.INVISIBLE);
            } else {
                return;
            }
            EraseImage.brush_offset_layout.setVisibility(View.VISIBLE);
        } else {
            EraseImage.threshold_layout.setVisibility(View.INVISIBLE);
            EraseImage.brush_offset_layout.setVisibility(View.INVISIBLE);
        }
        EraseImage.smoothness_layout.setVisibility(View.INVISIBLE);
    }

    public void UpdateCategoryBrush(boolean eraseOrRepair, boolean autoErase) {
        // A transparent colour hides a marker. Erase and repair show the finger dot and the tip
        // circle; auto erase shows the finger dot and the crosshair.
        if (eraseOrRepair) {
            this.cirle_offset.setColor(Color.BLUE);
            this.cirle.setColor(Color.RED);
            this.auto_erase_circle.setColor(Color.TRANSPARENT);
        } else {
            this.cirle_offset.setColor(Color.TRANSPARENT);
            if (autoErase) {
                this.cirle.setColor(Color.RED);
                this.auto_erase_circle.setColor(Color.RED);
            } else {
                this.cirle.setColor(Color.TRANSPARENT);
                this.auto_erase_circle.setColor(Color.TRANSPARENT);
            }
        }
        invalidate();
    }

    public Bitmap getBitmap() {
        this.editWidth = mEditImage.getWidth();
        this.editHeight = mEditImage.getHeight();
        // One int per pixel, e.g. 4 MB for a 1000 by 1000 image. Building a new bitmap from these
        // pixels means later strokes on mEditImage do not change the copy.
        this.editPixels = new int[editWidth * editHeight];
        mEditImage.getPixels(this.editPixels, 0, this.editWidth, 0, 0, this.editWidth, this.editHeight);
        return Bitmap.createBitmap(this.editPixels, this.editWidth, this.editHeight, Bitmap.Config.ARGB_8888);
    }

    public void init() {
        // The copy is drawn with brushPaint. Undo, redo and auto erase set its xfermode to null
        // before calling this, so a CLEAR mode left from erasing does not wipe the copy.
        mEditImage = Bitmap.createBitmap(OriginalImage.getWidth(), OriginalImage.getHeight(), Bitmap.Config.ARGB_8888);
        editCanvas.setBitmap(mEditImage);
        editCanvas.drawBitmap(OriginalImage, 0.0f, 0.0f, brushPaint);
        invalidate();
    }

    public void initPaint() {
        // A fresh Paint drops the xfermode, mask filter and shader that setMode added. onTouch
        // calls setMode again on the next event.
        brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        brushPaint.setAlpha(0);
        brushPaint.setColor(Color.WHITE);
        brushPaint.setStrokeWidth(this.mStrokeWidth);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.scaledWidth = mEditImage.getScaledWidth(canvas);
        this.scaledHeight = mEditImage.getScaledHeight(canvas);
        // The zoom pivots on the centre of the bitmap; the pan comes after it, so mPosX and mPosY
        // are in image units.
        canvas.scale(this.mScaleFactor, this.mScaleFactor, this.scaledWidth / 2, this.scaledHeight / 2);
        canvas.translate(this.mPosX, this.mPosY);
        // basePaint alpha is 0 in erase mode and 100 in repair mode, so the original shows faintly
        // under the edit only while repairing.
        canvas.drawBitmap(mBitmap, 0.0f, 0.0f, basePaint);
        canvas.drawBitmap(mEditImage, 0.0f, 0.0f, overlayPaint);
        clipBounds = canvas.getClipBounds();
        // Live preview of the current stroke; it is committed to mEditImage only on finger up.
        canvas.drawPath(erasePath, brushPaint);
        if (EraseImage.AutoEraser) {
            this.cirle_offset.setColor(Color.TRANSPARENT);
            // Crosshair arms stop 2 pixels short of the centre, leaving the sampled pixel visible.
            canvas.drawLine(this.brushX - this.mStrokeWidth / 2, this.brushY, this.brushX - 2, this.brushY, this.auto_erase_circle);
            canvas.drawLine(this.brushX + 2, this.brushY, this.brushX + this.mStrokeWidth / 2, this.brushY, this.auto_erase_circle);
            canvas.drawLine(this.brushX, this.brushY - this.mStrokeWidth / 2, this.brushX, this.brushY - 2, this.auto_erase_circle);
            canvas.drawLine(this.brushX, this.brushY + 2, this.brushX, this.brushY + this.mStrokeWidth / 2, this.auto_erase_circle);
            canvas.drawCircle(this.brushX, this.brushY, this.mStrokeWidth / 2, this.auto_erase_circle);
        }
        canvas.drawCircle(this.circleX, this.circleY, this.circleRadius, this.cirle);
        canvas.drawCircle(this.brushX, this.brushY, this.mStrokeWidth / 2, this.cirle_offset);
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Setting the mode on every event reapplies the blur radius for the current zoom and
        // restores paints reset by initPaint.
        setMode(this.mode);
        if (this.clipBounds == null) {
            return false;
        }
        // Maps screen to image coordinates. Example: zoom 2, clip left 50, touch x 100 gives image
        // x 100.
        this.circleX = (int) (clipBounds.left + event.getX() / mScaleFactor);
        this.circleY = (int) (this.clipBounds.top + event.getY() / mScaleFactor);
        this.brushX = this.circleX;
        this.brushY = this.circleY - this.offset;
        resizePontCircle_OffsetCircle();
        ResizeDustanceOffset();
        if (!EraseImage.EraserEnabled && !EraseImage.RepairEnabled) {
            float y;
            if (EraseImage.AutoEraser) {
                this.cirle_offset.setColor(Color.TRANSPARENT);
                this.cirle.setColor(Color.RED);
                this.auto_erase_circle.setColor(Color.RED);
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    SeekBarVisibility(false);
                    invalidate();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (this.brushY > mEditImage.getHeight()) {
                        System.out.println("     ");
                    }
                    try {
                        // getPixel throws when the tip lies outside the bitmap; the catch below
                        // then skips the tap.
                        int pixel = mEditImage.getPixel(this.brushX, this.brushY);
                        int red = Color.red(pixel);
                        int green = Color.green(pixel);
                        int blue = Color.blue(pixel);
                        System.out.println("### r g b " + red + " " + green + " " + blue);
                        // Example: pixel (200, 120, 80) with threshold 20 clears red 180 to 220,
                        // green 100 to 140 and blue 60 to 100.
                        this.redMin = red - this.threshold;
                        this.redMax = red + this.threshold;
                        this.greenMin = green - this.threshold;
                        this.greenMax = green + this.threshold;
                        this.blueMin = blue - this.threshold;
                        this.blueMax = blue + this.threshold;
                        // A sample with all channels zero, which includes pixels already cleared
                        // to 0, changes nothing.
                        if (!(red == 0 && green == 0 && blue == 0)) {
                            // The cleared result becomes the new source, and init then rebuilds
                            // mEditImage from it.
                            OriginalImage = repleceIntervalColor(mEditImage, this.redMin, this.redMax, this.greenMin, this.greenMax, this.blueMin, this.blueMax, 0);
                            this.brushPaint.setXfermode(null);
                            init();
                            this.overlayPaint.setAlpha(255);
                            this.editCanvas.drawBitmap(mEditImage, 0.0f, 0.0f, this.overlayPaint);
                            // A new edit makes the redo history meaningless, so it is dropped.
                            RedoArray.clear();
                            new SaveEditBitmap().execute();
                            invalidate();
                        }
                        SeekBarVisibility(true);
                    } catch (Exception e) {
                    }
                }
            } else if (EraseImage.ZoomEnabled) {
                // The detector sees every event, so a pinch can change mScaleFactor through
                // ScaleListener.
                this.mScaleDetector.onTouchEvent(event);
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                float x;
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP) {
                        // Dividing by the zoom converts finger movement to image units. Example:
                        // at zoom 2, a 40 pixel drag moves mPosX by 20, which is drawn as 40.
                        x = (event.getX() - this.scalePointX) / this.mScaleFactor;
                        y = (event.getY() - this.scalePointY) / this.mScaleFactor;
                        this.cX = (x - this.mPosX) + this.scalePointX;
                        this.cY = (y - this.mPosY) + this.scalePointY;
                        this.mLastTouchX = 0.0f;
                        this.mLastTouchY = 0.0f;
                        invalidate();
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        x = (event.getX() - this.scalePointX) / this.mScaleFactor;
                        y = (event.getY() - this.scalePointY) / this.mScaleFactor;
                        this.cX = (x - this.mPosX) + this.scalePointX;
                        this.cY = (y - this.mPosY) + this.scalePointY;
                        // The image is not panned while a pinch is in progress, so two-finger
                        // zooming does not also drag it.
                        if (!this.mScaleDetector.isInProgress()) {
                            float dx = x - this.mLastTouchX;
                            float dy = y - this.mLastTouchY;
                            this.mPosX += dx;
                            this.mPosY += dy;
                            // Limits the pan to half the scaled image to the left and top, and to
                            // half the view to the right. The bottom limit is tighter above zoom
                            // 2.2.
                            if (this.mPosX <= -this.scaledWidth * 0.5f) {
                                this.mPosX = -this.scaledWidth * 0.5f;
                            }
                            if (this.mPosY <= -this.scaledHeight * 0.5f) {
                                this.mPosY = -this.scaledHeight * 0.5f;
                            }
                            if (this.mPosX >= this.viewWidth * 0.5f) {
                                this.mPosX = this.viewWidth * 0.5f;
                            }
                            if (this.mScaleFactor > 2.2d) {
                                if (this.mPosY >= this.viewHeight * 0.35f) {
                                    this.mPosY = this.viewHeight * 0.35f;
                                }
                            } else if (this.mPosY >= this.viewHeight * 0.55f) {
                                this.mPosY = this.viewHeight * 0.55f;
                            }
                            invalidate();
                        }
                        this.mLastTouchX = x;
                        this.mLastTouchY = y;
                    }
                } else {
                    // Finger down only sets the reference point, so the first move does not jump.
                    x = (event.getX() - this.scalePointX) / this.mScaleFactor;
                    y = (event.getY() - this.scalePointY) / this.mScaleFactor;
                    this.cX = (x - this.mPosX) + this.scalePointX;
                    this.cY = (y - this.mPosY) + this.scalePointY;
                    this.mLastTouchX = x;
                    this.mLastTouchY = y;
                }
            }
        } else {
            // Stroke width can change with zoom between strokes, so it is set again here.
            brushPaint.setStrokeWidth(mStrokeWidth);
            this.cirle_offset.setColor(Color.BLUE);
            this.cirle.setColor(Color.RED);
            this.auto_erase_circle.setColor(Color.TRANSPARENT);
            // Strokes follow the offset tip, not the finger.
            float pointX = this.brushX;
            float pointY = this.brushY;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    SeekBarVisibility(false);
                    this.erasePath.reset();
                    this.erasePath.moveTo(pointX, pointY);
                    this.mX = this.brushX;
                    this.mY = this.brushY;
                    this.editCanvas.drawPath(this.erasePath, this.eraseStrokePaint);
                    break;
                case MotionEvent.ACTION_UP:
                    SeekBarVisibility(true);
                    this.erasePath.lineTo(pointX, pointY);
                    // Commits the whole stroke. In erase mode the CLEAR xfermode makes the pixels
                    // transparent; in repair mode the mBitmap shader paints the original pixels
                    // back at the same image coordinates.
                    this.editCanvas.drawPath(this.erasePath, this.brushPaint);
                    // Drops the mode-specific paint state; the next touch sets it again through
                    // setMode.
                    initPaint();
                    this.erasePath.reset();
                    RedoArray.clear();
                    new SaveEditBitmap().execute();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(pointX - this.mX);
                    float dy = Math.abs(pointY - this.mY);
                    // Movements under 4 image pixels on both axes are ignored, which keeps the
                    // path free of tiny segments.
                    if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                        // midpoint uses integer division
                        this.erasePath.quadTo(this.mX, this.mY, (this.brushX + this.mX) / 2, (this.brushY + this.mY) / 2);
                        this.mX = this.brushX;
                        this.mY = this.brushY;
                        this.editCanvas.drawPath(this.erasePath, this.eraseStrokePaint);
                    }
                    break;
                default:
                    // Returning false for other actions, such as a cancel or a second pointer,
                    // skips the redraw and leaves the event unconsumed.
                    return false;
            }
            invalidate();
        }
        invalidate();
        return true;
    }

    public void redo() {
        System.out.println("%%%%%% AutoErase_redo.size() " + RedoArray.size());
        String snapshot;
        if (RedoArray.size() > 0) {
            // The popped snapshot becomes the newest undo entry and is the image shown. With an
            // empty redo list nothing happens.
            snapshot = RedoArray.remove(RedoArray.size() - 1);
            System.out.println("%%%%%% AutoErase_redo.size()-1  ==  " + RedoArray.size());
            EraserView.UndoArray.add(snapshot);
            System.out.println("%%%%%% AutoErase_redo.size()-1 show ==  " + (RedoArray.size() - 1));
            EraserView.OriginalImage = decodeBase64(snapshot);
            this.brushPaint.setXfermode(null);
            init();
            this.overlayPaint.setAlpha(255);
            this.editCanvas.drawBitmap(mEditImage, 0.0f, 0.0f, this.overlayPaint);
            invalidate();
        }
    }

    /**
     * All six bounds are inclusive and alpha is ignored. Bounds below 0 or above 255 simply match
     * every value on that side. The source is unchanged; a new bitmap is returned.
     */
    public Bitmap repleceIntervalColor(Bitmap src, int red_Min, int red_Max, int green_Min, int green_Max, int blue_Min, int blue_Max, int replaceByColor) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[(w * h)];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.red(pixels[(y * w) + x]) >= red_Min && Color.red(pixels[(y * w) + x]) <= red_Max && Color.green(pixels[(y * w) + x]) >= green_Min && Color.green(pixels[(y * w) + x]) <= green_Max && Color.blue(pixels[(y * w) + x]) >= blue_Min && Color.blue(pixels[(y * w) + x]) <= blue_Max) {
                    pixels[(y * w) + x] = replaceByColor;
                }
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    public void resizePontCircle_OffsetCircle() {
        // Keeps on-screen sizes fixed under zoom. Example: brush 30 at zoom 4 gives 7 image
        // pixels, because the int cast drops the .5.
        circleRadius = 10.0f / mScaleFactor;
        this.mStrokeWidth = this.resizeBeush;
        this.mStrokeWidth = (int) (this.resizeBeush / mScaleFactor);
        this.brushPaint.setStrokeWidth(this.mStrokeWidth);
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                basePaint.setAlpha(0);
                brushPaint.setColor(Color.WHITE);
                brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                // The blur softens the stroke edge, divided by the zoom so the softening looks the
                // same on screen.
                brushPaint.setMaskFilter(new BlurMaskFilter(this.blurRadius / this.mScaleFactor, BlurMaskFilter.Blur.NORMAL));
                this.eraseStrokePaint.setAlpha(0);
                this.eraseStrokePaint.setColor(Color.TRANSPARENT);
                break;
            case 1:
                basePaint.setAlpha(100);
                brushPaint.setXfermode(null);
                brushPaint.setMaskFilter(null);
                this.eraseStrokePaint.setAlpha(0);
                brushPaint.setColor(Color.WHITE);
                // CLAMP extends edge pixels past the photo's bounds. editCanvas is unscaled, so
                // the shader lines up with mEditImage pixel for pixel.
                brushPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                break;
            case 2:
                basePaint.setAlpha(0);
                // Mode 2 returns without redrawing; other values change nothing.
                return;
            default:
                return;
        }
        invalidate();
    }

    public void setPaintStrokeWidth(int paintStrokeWidth) {
        this.mStrokeWidth = paintStrokeWidth;
        // resizeBeush stores the user's size; resizePontCircle_OffsetCircle then derives
        // mStrokeWidth from it for the current zoom.
        this.resizeBeush = paintStrokeWidth;
        resizePontCircle_OffsetCircle();
        this.brushPaint.setStrokeWidth(this.mStrokeWidth);
        invalidate();
    }

    public void setSmoothness(int smoothnes) {
        this.blurRadius = smoothnes;
        this.brushPaint.setMaskFilter(new BlurMaskFilter(this.blurRadius / this.mScaleFactor, BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }

    public void sethresoldSize(int threshold) {
        // Takes effect on the next auto-erase tap.
        this.threshold = threshold;
        invalidate();
    }

    public void undo() {
        System.out.println("%%%%%% AutoErase_undo.size() " + UndoArray.size());
        // The last entry is the current image and is kept. Example: with [A, B, C], undo moves C
        // to redo and shows B; with only [A], nothing happens.
        if (UndoArray.size() > 1) {
            String latest = UndoArray.remove(UndoArray.size() - 1);
            System.out.println("%%%%%% AutoErase_undo.size()-1  ==  " + UndoArray.size());
            RedoArray.add(latest);
            if (UndoArray.size() > 0) {
                String previous = UndoArray.get(UndoArray.size() - 1);
                System.out.println("%%%%%% AutoErase_undo.size()-1 show  ==  " + (UndoArray.size() - 1));
                EraserView.OriginalImage = decodeBase64(previous);
                this.brushPaint.setXfermode(null);
                init();
                this.overlayPaint.setAlpha(255);
                this.editCanvas.drawBitmap(mEditImage, 0.0f, 0.0f, this.overlayPaint);
                invalidate();
            }
        }
    }

    /**
     * execute runs these tasks one after another on AsyncTask's default serial executor, so
     * snapshots enter UndoArray in the order they were taken.
     */
    public class SaveEditBitmap extends AsyncTask<Void, Void, String> {
        // Copied on the UI thread when the task is made, before any later edit changes the image.
        private final Bitmap snapshot = getBitmap();

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a background thread, so the PNG compression does not block drawing.
            return encodeTobase64(snapshot);
        }

        @Override
        protected void onPostExecute(String encoded) {
            // onPostExecute runs on the UI thread, the same thread that undo and redo read the
            // list from.
            EraserView.UndoArray.add(encoded);
            System.out.println("%%%%%% AutoErase_undo.size " + UndoArray.size());
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor = mScaleFactor * detector.getScaleFactor();
            // Zoom stays between 1 and 5. Example: 4 times a pinch factor of 1.5 gives 6, which is
            // clamped to 5.
            mScaleFactor = Math.max(1.0f, Math.min(mScaleFactor, 5.0f));
            invalidate();
            return true;
        }
    }
}
