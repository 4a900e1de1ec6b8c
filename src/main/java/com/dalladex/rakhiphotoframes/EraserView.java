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
    public static Bitmap mBitmap = null;
    private static final float TOUCH_TOLERANCE = 4.0f;
    public static Bitmap mEditImage = null;
    public static Bitmap OriginalImage=null;
    public static ArrayList<String> UndoArray=new ArrayList<String>(); // Base64 snapshots of the edited image, used as undo history
    public static ArrayList<String> RedoArray=new ArrayList<String>();
    int editWidth;
    int editHeight;
    int[] editPixels;
    private float cX;
    private float cY;
    int mode;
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
    private int mStrokeWidth = 30;
    private int resizeBeush = 30;
    float circleRadius = 5;
    int brushX=100,brushY=100;
    int circleX=100,circleY=200;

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
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaint();
        init();
        eraseStrokePaint.setStyle(Paint.Style.STROKE);
        eraseStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        eraseStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        eraseStrokePaint.setXfermode(null);
        eraseStrokePaint.setAntiAlias(true);

        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());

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
            byte[] decodedBytes = Base64.decode(input, 0);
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
            image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            imageEncoded = Base64.encodeToString(byteArray,0);
        }catch (Exception e)
        {
            e.getMessage();
        }  
        return imageEncoded;
    }

    public void OffsetDistance(int i) {
        this.offset = i;
        this.baseOffset = i;
        this.brushX = this.circleX;
        this.brushY = this.circleY - i;
        ResizeDustanceOffset();
        invalidate();
    }

    public void ResizeDustanceOffset() {
        this.offset = (int) (((float) this.baseOffset) / mScaleFactor);
        this.brushY = this.circleY - this.offset;
        invalidate();
    }

    public void SeekBarVisibility(boolean z) {
        if (z) {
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

    public void UpdateCategoryBrush(boolean zoomEnabled, boolean autoErase_repair) {
        if (zoomEnabled) {
            this.cirle_offset.setColor(Color.BLUE);
            this.cirle.setColor(Color.RED);
            this.auto_erase_circle.setColor(Color.TRANSPARENT);
        } else {
            this.cirle_offset.setColor(Color.TRANSPARENT);
            Paint paint = this.cirle;
            if (autoErase_repair) {
                paint.setColor(Color.RED);
                this.auto_erase_circle.setColor(Color.RED);
            } else {
                paint.setColor(Color.TRANSPARENT);
                this.auto_erase_circle.setColor(Color.TRANSPARENT);
            }
        }
        invalidate();
    }

    public Bitmap getBitmap() {
        this.editWidth = mEditImage.getWidth();
        this.editHeight = mEditImage.getHeight();
        int[] iArr = new int[(editWidth * editHeight)];
        this.editPixels = iArr;
        mEditImage.getPixels(iArr, 0, this.editWidth, 0, 0, this.editWidth, this.editHeight);
        return Bitmap.createBitmap(this.editPixels, this.editWidth, this.editHeight, Bitmap.Config.ARGB_8888);
    }

    public void init() {
        mEditImage = Bitmap.createBitmap(OriginalImage.getWidth(), OriginalImage.getHeight(), Bitmap.Config.ARGB_8888);
        editCanvas.setBitmap(mEditImage);
        editCanvas.drawBitmap(OriginalImage, 0.0f, 0.0f, brushPaint);
        invalidate();
    }

    public void initPaint() {
        brushPaint = new Paint(1);
        brushPaint.setAlpha(0);
        brushPaint.setColor(Color.WHITE);
        brushPaint.setStrokeWidth((float) this.mStrokeWidth);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.scaledWidth = mEditImage.getScaledWidth(canvas);
        this.scaledHeight = mEditImage.getScaledHeight(canvas);
        canvas.scale(this.mScaleFactor, this.mScaleFactor, (float) (this.scaledWidth / 2), (float) (this.scaledHeight / 2));
        canvas.translate(this.mPosX, this.mPosY);
        canvas.drawBitmap(mBitmap, 0.0f, 0.0f, basePaint);
        canvas.drawBitmap(mEditImage, 0.0f, 0.0f, overlayPaint);
        clipBounds = canvas.getClipBounds();
        canvas.drawPath(erasePath, brushPaint);
        if (EraseImage.AutoEraser) {
            this.cirle_offset.setColor(Color.TRANSPARENT);
            float f = (float) this.brushX;
            float f2 = f - ((float) ((this.mStrokeWidth / 2)));
            int i = this.brushY;
            canvas.drawLine(f2, (float) i, f - 2.0f, (float) i, this.auto_erase_circle);
            int i2 = this.brushX;
            int i3 = this.brushY;
            canvas.drawLine((float) (i2 + 2), (float) i3, (float) (i2 + (this.mStrokeWidth / 2)), (float) i3, this.auto_erase_circle);
            int i4 = this.brushX;
            int i5 = this.brushY;
            canvas.drawLine((float) i4, (float) (i5 - (this.mStrokeWidth / 2)), (float) i4, (float) (i5 - 2), this.auto_erase_circle);
            int i6 = this.brushX;
            int i7 = this.brushY;
            canvas.drawLine((float) i6, (float) (i7 + 2), (float) i6, (float) (i7 + (this.mStrokeWidth / 2)), this.auto_erase_circle);
            canvas.drawCircle((float) this.brushX, (float) this.brushY, (float) (this.mStrokeWidth / 2), this.auto_erase_circle);
        }
        canvas.drawCircle((float) this.circleX, (float) this.circleY, this.circleRadius, this.cirle);
        canvas.drawCircle((float) this.brushX, (float) this.brushY, (float) (this.mStrokeWidth / 2), this.cirle_offset);
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        setMode(this.mode);
        if (this.clipBounds == null) {
            return false;
        }
        this.circleX = (int) ((((float) clipBounds.left) + (event.getX() / mScaleFactor)));
        this.circleY = (int) ((((float) this.clipBounds.top) + (event.getY() / mScaleFactor)));
        this.brushX = this.circleX;
        this.brushY = this.circleY - this.offset;
        resizePontCircle_OffsetCircle();
        ResizeDustanceOffset();
        if (!EraseImage.EraserEnabled && !EraseImage.RepairEnabled) {
            float centerY;
            if (EraseImage.AutoEraser) {
                this.cirle_offset.setColor(Color.TRANSPARENT);
                this.cirle.setColor(Color.RED);
                this.auto_erase_circle.setColor(Color.RED);
                if (event.getAction() == 0 || event.getAction() == 2) {
                    SeekBarVisibility(false);
                    invalidate();
                } else if (event.getAction() == 1) {
                    if (this.brushY > mEditImage.getHeight()) {
                        System.out.println("     ");
                    }
                    try {
                        int pixel = mEditImage.getPixel(this.brushX, this.brushY);
                        int red = Color.red(pixel);
                        int green = Color.green(pixel);
                        int blue = Color.blue(pixel);
                        System.out.println("### r g b " + red + " " + green + " " + blue);
                        this.redMin = red - this.threshold;
                        this.redMax = red + this.threshold;
                        this.greenMin = green - this.threshold;
                        this.greenMax = green + this.threshold;
                        this.blueMin = blue - this.threshold;
                        this.blueMax = blue + this.threshold;
                        if (!(red == 0 && green == 0 && blue == 0)) {
                            OriginalImage = repleceIntervalColor(mEditImage, this.redMin, this.redMax, this.greenMin, this.greenMax, this.blueMin, this.blueMax, 0);
                            this.brushPaint.setXfermode(null);
                            init();
                            this.overlayPaint.setAlpha(255);
                            this.editCanvas.drawBitmap(mEditImage, 0.0f, 0.0f, this.overlayPaint);
                            RedoArray.clear();
                            new SaveEditBitmap().execute();
                            invalidate();
                        }
                        SeekBarVisibility(true);
                    } catch (Exception e) {
                    }
                }
            } else if (EraseImage.ZoomEnabled) {
                this.mScaleDetector.onTouchEvent(event);
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                float x;
                if (action != 0) {
                    if (action == 1) {
                        x = (event.getX() - this.scalePointX) / this.mScaleFactor;
                        float y = (event.getY() - this.scalePointY) / this.mScaleFactor;
                        this.cX = (x - this.mPosX) + this.scalePointX;
                        this.cY = (y - this.mPosY) + this.scalePointY;
                        this.mLastTouchX = 0.0f;
                        this.mLastTouchY = 0.0f;
                        invalidate();
                    } else if (action == 2) {
                        x = (event.getX() - this.scalePointX) / this.mScaleFactor;
                        centerY = (event.getY() - this.scalePointY) / this.mScaleFactor;
                        this.cX = (x - this.mPosX) + this.scalePointX;
                        this.cY = (centerY - this.mPosY) + this.scalePointY;
                        if (!this.mScaleDetector.isInProgress()) {
                            float dx = x - this.mLastTouchX;
                            float dy = centerY - this.mLastTouchY;
                            this.mPosX += dx;
                            this.mPosY += dy;
                            if (this.mPosX <= ((float) (-this.scaledWidth)) * 0.5f) {
                                this.mPosX = ((float) (-this.scaledWidth)) * 0.5f;
                            }
                            if (this.mPosY <= ((float) (-this.scaledHeight)) * 0.5f) {
                                this.mPosY = ((float) (-this.scaledHeight)) * 0.5f;
                            }
                            if (this.mPosX >= ((float) this.viewWidth) * 0.5f) {
                                this.mPosX = ((float) this.viewWidth) * 0.5f;
                            }
                            if (((double) this.mScaleFactor) > 2.2d) {
                                if (this.mPosY >= ((float) this.viewHeight) * 0.35f) {
                                    this.mPosY = ((float) this.viewHeight) * 0.35f;
                                }
                            } else if (this.mPosY >= ((float) this.viewHeight) * 0.55f) {
                                this.mPosY = ((float) this.viewHeight) * 0.55f;
                            }
                            invalidate();
                        }
                        this.mLastTouchX = x;
                        this.mLastTouchY = centerY;
                    }
                } else {
                    x = (event.getX() - this.scalePointX) / this.mScaleFactor;
                    centerY = (event.getY() - this.scalePointY) / this.mScaleFactor;
                    this.cX = (x - this.mPosX) + this.scalePointX;
                    this.cY = (centerY - this.mPosY) + this.scalePointY;
                    this.mLastTouchX = x;
                    this.mLastTouchY = centerY;
                }
            }
        } else {
            brushPaint.setStrokeWidth((float) mStrokeWidth);
            this.cirle_offset.setColor(Color.BLUE);
            this.cirle.setColor(Color.RED);
            this.auto_erase_circle.setColor(Color.TRANSPARENT);
            float pointX = (float) this.brushX;
            float pointY = (float) this.brushY;
            switch (event.getAction()) {
                case 0:
                    SeekBarVisibility(false);
                    this.erasePath.reset();
                    this.erasePath.moveTo(pointX, pointY);
                    this.mX = this.brushX;
                    this.mY = this.brushY;
                    this.editCanvas.drawPath(this.erasePath, this.eraseStrokePaint);
                    break;
                case 1:
                    SeekBarVisibility(true);
                    this.erasePath.lineTo(pointX, pointY);
                    this.editCanvas.drawPath(this.erasePath, this.brushPaint);
                    initPaint();
                    this.erasePath.reset();
                    RedoArray.clear();
                    new SaveEditBitmap().execute();
                    break;
                case 2:
                    float dx = Math.abs(pointX - ((float) this.mX));
                    float dy = Math.abs(pointY - ((float) this.mY));
                    if (dx >= 4.0f || dy >= 4.0f) {
                        // midpoint uses integer division
                        this.erasePath.quadTo((float) this.mX, (float) this.mY, (float) ((this.brushX + this.mX) / 2), (float) ((this.brushY + this.mY) / 2));
                        this.mX = this.brushX;
                        this.mY = this.brushY;
                        this.editCanvas.drawPath(this.erasePath, this.eraseStrokePaint);
                    }
                    break;
                default:
                    return false;
            }
            invalidate();
        }
        invalidate();
        return true;
    }

    public void redo() {
        System.out.println("%%%%%% AutoErase_redo.size() " + RedoArray.size());
        String str;
        if (RedoArray.size() > 0) {
            str = RedoArray.remove(RedoArray.size() - 1);
            System.out.println("%%%%%% AutoErase_redo.size()-1  ==  " + RedoArray.size());
            EraserView.UndoArray.add(str);
            System.out.println("%%%%%% AutoErase_redo.size()-1 show ==  " + (RedoArray.size() - 1));
            EraserView.OriginalImage = decodeBase64(str);
            this.brushPaint.setXfermode(null);
            init();
            this.overlayPaint.setAlpha(255);
            this.editCanvas.drawBitmap(mEditImage, 0.0f, 0.0f, this.overlayPaint);
            invalidate();
        }
    }

    public Bitmap repleceIntervalColor(Bitmap src, int red_Min, int red_Max, int green_Min, int green_Max, int blue_Min, int blue_Max, int replaceByColor) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[(w * h)];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int x = 0; x < h; x++) {
            for (int y = 0; y < w; y++) {
                if (Color.red(pixels[(x * w) + y]) >= red_Min && Color.red(pixels[(x * w) + y]) <= red_Max && Color.green(pixels[(x * w) + y]) >= green_Min && Color.green(pixels[(x * w) + y]) <= green_Max && Color.blue(pixels[(x * w) + y]) >= blue_Min && Color.blue(pixels[(x * w) + y]) <= blue_Max) {
                    pixels[(x * w) + y] = replaceByColor;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    public void resizePontCircle_OffsetCircle() {
        float mScaleFactor = this.mScaleFactor;
        circleRadius = 10.0f / mScaleFactor;
        this.mStrokeWidth = this.resizeBeush;
        this.mStrokeWidth = (int) (((float) this.resizeBeush) / mScaleFactor);
        this.brushPaint.setStrokeWidth((float) this.mStrokeWidth);
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                basePaint.setAlpha(0);
                brushPaint.setColor(Color.WHITE);
                brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                brushPaint.setMaskFilter(new BlurMaskFilter(((float) this.blurRadius) / this.mScaleFactor, BlurMaskFilter.Blur.NORMAL));
                this.eraseStrokePaint.setAlpha(0);
                this.eraseStrokePaint.setColor(0);
                break;
            case 1:
                basePaint.setAlpha(100);
                brushPaint.setXfermode(null);
                brushPaint.setMaskFilter(null);
                this.eraseStrokePaint.setAlpha(0);
                brushPaint.setColor(-1);
                brushPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                break;
            case 2:
                basePaint.setAlpha(0);
                return;
            default:
                return;
        }
        invalidate();
    }

    public void setPaintStrokeWidth(int paintStrokeWidth) {
        this.mStrokeWidth = paintStrokeWidth;
        this.resizeBeush = paintStrokeWidth;
        resizePontCircle_OffsetCircle();
        this.brushPaint.setStrokeWidth((float) this.mStrokeWidth);
        invalidate();
    }

    public void setSmoothness(int smoothnes) {
        this.blurRadius = smoothnes;
        this.brushPaint.setMaskFilter(new BlurMaskFilter(((float) this.blurRadius) / this.mScaleFactor, BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }

    public void sethresoldSize(int i) {
        this.threshold = i;
        invalidate();
    }

    public void undo() {
        System.out.println("%%%%%% AutoErase_undo.size() " + UndoArray.size());
        if (UndoArray.size() > 1) {
            String str = UndoArray.remove(UndoArray.size() - 1);
            System.out.println("%%%%%% AutoErase_undo.size()-1  ==  " + UndoArray.size());
            RedoArray.add(str);
            if (UndoArray.size() > 0) {
                String str2 = UndoArray.get(UndoArray.size() - 1);
                System.out.println("%%%%%% AutoErase_undo.size()-1 show  ==  " + (UndoArray.size() - 1));
                EraserView.OriginalImage = decodeBase64(str2);
                this.brushPaint.setXfermode(null);
                init();
                this.overlayPaint.setAlpha(255);
                this.editCanvas.drawBitmap(mEditImage, 0.0f, 0.0f, this.overlayPaint);
                invalidate();
            }
        }
    }

    public class SaveEditBitmap extends AsyncTask<Void, Void, String> {
        // Copied on the UI thread when the task is made, before any later edit changes the image.
        private final Bitmap snapshot = getBitmap();

        @Override
        protected String doInBackground(Void... params) {
            return encodeTobase64(snapshot);
        }

        @Override
        protected void onPostExecute(String encoded) {
            EraserView.UndoArray.add(encoded);
            System.out.println("%%%%%% AutoErase_undo.size " + UndoArray.size());
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            EraserView.this.mScaleFactor = EraserView.this.mScaleFactor * detector.getScaleFactor();
            EraserView.this.mScaleFactor = (float) Math.max(1.0f, Math.min(EraserView.this.mScaleFactor, 5.0f));
            EraserView.this.invalidate();
            return true;
        }
    }
}
