/*
 * A sticker container that the user can drag, rotate and resize: the subclass's main view sits
 * under a translucent border, with corner buttons for resize, delete, edit and rotate. One touch
 * listener serves the container and the rotate and scale buttons, and tells them apart by the tags
 * set in init. It moves the view by raw-touch deltas, sets its rotation from the touch angle
 * around its center, and changes its layout width and height in place. Subclasses supply the main
 * view and the current text view, and can react through the empty resize and rotation hooks. Every
 * touch also updates shared toolbar widgets in SlideApplication, and the static center and angle
 * fields are shared by all sticker instances.
 */
package com.dalladex.rakhiphotoframes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class StickerView extends FrameLayout {
    public static final String TAG = "com.dalladex.couplephotosuit";
    private BorderView iv_border;
    private ImageView iv_scale;
    private ImageView iv_delete;
    private ImageView iv_edit;
    private ImageView iv_rotate;
    /**
     * Size of each corner button; half of it becomes the inset of the main view and the border.
     */
    private static final int BUTTON_SIZE_DP = 32;
    /**
     * Default width and height of the sticker; the resize gesture uses half of this, in pixels, as
     * its shrink floor.
     */
    private static final int SELF_SIZE_DP = 150;
    /**
     * Only BorderView reads this, as the starting inset of its rectangle.
     */
    int borderInset = 70;
    /**
     * Time of the tap that opened the current double-tap window; it starts at 0, so the first tap
     * always opens a window.
     */
    private long preClicktime;
    public OperationListener operationListener;
    private float this_orgX = -1, this_orgY = -1, this_orgZ = -1;
    private float scale_orgX = -1, scale_orgY = -1, scale_orgZ = -1;
    private double scale_orgWidth = -1, scale_orgHeight = -1;
    private float rotate_orgX = -1, rotate_orgY = -1, rotate_newX = -1, rotate_newY = -1;
    private float move_orgX = -1, move_orgY = -1;
    /**
     * Screen coordinates of the reference point for rotate and scale; static, so every StickerView
     * reads and writes the same pair.
     */
    static double centerX, centerY;
    public StickerTextView textView;
    public View.OnTouchListener mTouchlistener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return false;
        }
    };
    /**
     * Two taps on the body that are at most this many milliseconds apart count as a double click.
     */
    private final long doubleClickTimeLimit = 200;
    /**
     * Last touch angle in degrees from the rotate gesture, shared by all instances.
     */
    static double angle;
    boolean isRotating;
    public StickerView(Context context) {
        super(context);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales dp by densityDpi/160 and truncates. At 480 dpi, 32 dp gives 96 px and 150 dp
        // gives 450 px.
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    private double getLength(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow((y2 - y1), 2) + Math.pow((x2 - x1), 2));
    }

    // Converts absolute coordinates into coordinates relative to the parent view.
    @SuppressLint("LongLogTag")
    private float[] getRelativePos(float absX, float absY) {
        Log.v("jordan", "getRelativePos getX:" + ((View)getParent()).getX());
        Log.v("jordan", "getRelativePos getY:" + ((View)getParent()).getY());

        float[] position = {absX - ((View)getParent()).getX(), absY - ((View)getParent()).getY()};
        Log.v(TAG, "getRelativePos absY:"+absY);
        Log.v(TAG, "getRelativePos relativeY:"+position[1]);
        return position;
    }

    private double getWidth1(double x1, double y1, double x2, double y2) {
        // A = x1, y1
        // B = x2, y2
        return Math.sqrt(Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2));
    }

    /**
     * Builds the child views and wires their listeners; runs from every constructor, so each
     * sticker starts as a default-sized square with all controls visible.
     */
    private void init(Context context) {

        iv_border = new BorderView(context);
        iv_scale = new ImageView(context);
        iv_delete = new ImageView(context);
        iv_edit = new ImageView(context);
        iv_rotate = new ImageView(context);

        iv_scale.setImageResource(R.drawable.zoominout);
        iv_delete.setImageResource(R.drawable.cancel);
        iv_edit.setImageResource(R.drawable.edit);
        iv_rotate.setImageResource(R.drawable.rotation);

        setTag("DraggableViewGroup");
        iv_border.setTag("iv_border");
        iv_scale.setTag("iv_scale");
        iv_delete.setTag("iv_delete");
        iv_edit.setTag("iv_edit");
        iv_rotate.setTag("iv_rotate");

        iv_border.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_back));
        iv_border.setAlpha(0.3f);

        // Half the button size in pixels, e.g. 48 at 480 dpi.
        int pI = convertDpToPixel(BUTTON_SIZE_DP, getContext()) / 2;
        int stickerDefaultWidth = convertDpToPixel(SELF_SIZE_DP, getContext());
        int stickerDefaultHeight = convertDpToPixel(SELF_SIZE_DP, getContext());

        // The sticker's own size: a square of SELF_SIZE_DP, 450 by 450 px at 480 dpi.
        LayoutParams params2 = new LayoutParams(stickerDefaultWidth, stickerDefaultHeight);

        LayoutParams params0 = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The main view and the border are inset by half a button on each side. Each corner button
        // is then centered on a border corner: with 96 px buttons, the inset is 48 px.
        params0.setMargins(pI, pI, pI, pI);

        LayoutParams params3 = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Same margins as the main view, so the border covers exactly the main view's area.
        params3.setMargins(pI, pI, pI, pI);

        LayoutParams params4 = new LayoutParams(
                convertDpToPixel(BUTTON_SIZE_DP,getContext()),
                convertDpToPixel(BUTTON_SIZE_DP, getContext()));

        // Resize button sits at the bottom-right corner.
        params4.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        LayoutParams params5 = new LayoutParams(
                convertDpToPixel(BUTTON_SIZE_DP, getContext()),
                convertDpToPixel(BUTTON_SIZE_DP, getContext()));

        // Delete button at the top-right corner.
        params5.gravity = Gravity.RIGHT | Gravity.TOP;

        LayoutParams params6 = new LayoutParams(
                convertDpToPixel(BUTTON_SIZE_DP, getContext()),
                convertDpToPixel(BUTTON_SIZE_DP, getContext()));

        // Edit button at the top-left corner.
        params6.gravity = Gravity.LEFT | Gravity.TOP;

        LayoutParams params7 = new LayoutParams(
                convertDpToPixel(BUTTON_SIZE_DP, getContext()),
                convertDpToPixel(BUTTON_SIZE_DP, getContext()));

        // Rotate button at the bottom-left corner; the rotation offset in the touch listener
        // depends on this corner.
        params7.gravity = Gravity.LEFT | Gravity.BOTTOM;


        // Sets the sticker's own layout params to the default square; the scale gesture later
        // edits this same params object in place.
        setLayoutParams(params2);

        // FrameLayout draws children in the order they are added, so the border draws over the
        // main view and the buttons draw over both.
        addView(getMainView(), params0);
        addView(iv_border, params3);
        addView(iv_scale, params4);
        addView(iv_delete, params5);
        addView(iv_edit, params6);
        addView(iv_rotate, params7);

        // mTouchListener is already set here because instance field initializers run right after
        // super(), before init is called.
        setOnTouchListener(mTouchListener);
        iv_rotate.setOnTouchListener(mTouchListener);
        iv_scale.setOnTouchListener(mTouchListener);
        // Delete detaches this sticker from its parent, if it has one, and puts the shared toolbar
        // panels back into their hidden, white-tinted state.
        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(StickerView.this);
                    SlideApplication.secondScrollView.setVisibility(View.INVISIBLE);
                    SlideApplication.firstScrollView.setVisibility(View.INVISIBLE);
                    SlideApplication.topLayout.setVisibility(View.INVISIBLE);
                    SlideApplication.bottomLayout.setVisibility(View.INVISIBLE);
                    SlideApplication.firstSeekBar.setVisibility(View.INVISIBLE);
                    SlideApplication.secondSeekBar.setVisibility(View.INVISIBLE);
                    SlideApplication.thirdScrollView.setVisibility(View.INVISIBLE);
                    SlideApplication.firstLabel.setTextColor(Color.WHITE);
                    SlideApplication.firstImageButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

                }
            }
        });
        // Edit passes the subclass's current text view to the shared img_effect object and asks it
        // to show the text for editing.
        iv_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                My_Application.img_effect.currentTextView = getCurrentTextView();
                My_Application.img_effect.showTextForEdit();
            }

        });
    }

    /**
     * Called each time the edit button is clicked.
     */
    public abstract StickerTextView getCurrentTextView();

    /**
     * Callbacks raised from a touch-down on the sticker body: onEdit and onTop on every down,
     * onClick only on the second tap of a double tap. onEdit and onTop receive the touch listener
     * itself, not the view.
     */
    public interface OperationListener {
        void onClick(MotionEvent event);

        void onEdit(View.OnTouchListener view);

        void onTop(View.OnTouchListener view);
    }

    /**
     * Called from init during construction, before any subclass field initializer or constructor
     * body runs, so an implementation must not rely on subclass fields.
     */
    protected abstract View getMainView();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Touch handler for the sticker body, the rotate button and the scale button. It returns true
     * in every path except a scale move that lands left of or above the reference point.
     */
    public View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("LongLogTag")
        public boolean onTouch(View v, MotionEvent event) {

            // Runs for every touch on any of the three views, before the tag check: it hides the
            // controls layout and highlights the first toolbar item.
            SlideApplication.controlsLayout.setVisibility(View.INVISIBLE);
            SlideApplication.secondLabel.setTextColor(Color.WHITE);
            SlideApplication.topLayout.setVisibility(View.VISIBLE);
            SlideApplication.firstLabel.setTextColor(Color.parseColor("#00BCD4"));
            SlideApplication.firstImageButton.setColorFilter(Color.parseColor("#00BCD4"), PorterDuff.Mode.MULTIPLY);

            // Dispatch depends on the tag strings set in init; any other tag falls through to the
            // final return true.
            if (v.getTag().equals("DraggableViewGroup")) {
                int action = event.getAction();

                // The down event records the raw start point that the following moves use as their
                // origin.
                if (action == MotionEvent.ACTION_DOWN) {
                    Log.v(TAG, "sticker view action down");

                    move_orgX = event.getRawX();
                    move_orgY = event.getRawY();

                    if (operationListener != null) {
                        operationListener.onEdit(this);
                    }

                    if (operationListener != null) {
                        operationListener.onTop(this);
                    }

                    // a second tap within the limit counts as a double click
                    long nowTime = System.currentTimeMillis();
                    long elapsedTime = nowTime - preClicktime;
                    Log.d(TAG, elapsedTime + "");

                    // Example: taps at 1000 ms and 1150 ms give an elapsed time of 150, so onClick
                    // fires and preClicktime stays at 1000; a tap at 1300 ms then gives 300 and
                    // opens a new window.
                    if (elapsedTime > doubleClickTimeLimit) {
                        preClicktime = nowTime;
                    } else {
                        if (operationListener != null) {
                            operationListener.onClick(event);
                        }
                    }
                    return true;
                } else if (action == MotionEvent.ACTION_UP) {
                    Log.v(TAG, "sticker view action up");
                } else if (action == MotionEvent.ACTION_MOVE) {
                    Log.v(TAG, "sticker view action move");

                    // Each move shifts the view by the raw delta since the last event, then resets
                    // the origin, so the steps add up to the finger's total path.
                    float moveX = event.getRawX() - move_orgX;
                    float moveY = event.getRawY() - move_orgY;
                    setX(getX() + moveX);
                    setY(getY() + moveY);

                    move_orgX = event.getRawX();
                    move_orgY = event.getRawY();
                    System.out.println("########## move_orgX " + move_orgX);
                    System.out.println("########## move_orgY " + move_orgY);

                }

                return true;
            }

            // Only move events rotate; isRotating is set on every event that reaches this view.
            if (v.getTag().equals("iv_rotate")) {
                isRotating = true;
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    // Center of the sticker in screen coordinates: its position plus its parent's
                    // position plus half its size.
                    double x = getX() + ((View) getParent()).getX() + getWidth() / 2.0f;

                    Resources resources = getResources();
                    // Raw touch coordinates include the status bar, so its height, when the system
                    // resource exists, is added to the center's y.
                    int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
                    int statusBarHeight = 0;
                    if (statusBarHeightId > 0) {
                        statusBarHeight = resources.getDimensionPixelSize(statusBarHeightId);
                    }

                    double y = (double) (getY() + ((View) getParent()).getY()) + statusBarHeight + getHeight() / 2.0f;

                    double x1 = event.getRawX();
                    double y1 = event.getRawY();
                    centerX = x;
                    centerY = y;

                    // angle of the touch point around the sticker center, in degrees
                    angle = Math.atan2(y1 - centerY, x1 - centerX)
                            * 180 / Math.PI;
                    Log.v(TAG, "log angle: " + angle);


                    // For a square sticker the rotate button lies down-left of the center, where
                    // atan2 gives 135 degrees, so a touch in that direction gives rotation 0. A
                    // touch straight below the center gives 90 - 135 = -45.
                    setRotation((float)angle-135);

                    Log.v(TAG, "getRotation(): " + getRotation() );

                    // Hook called after every rotation step.
                    onRotationChanged();

                    // Also overwrites the scale origin, so a later scale move without a fresh down
                    // measures from this point.
                    scale_orgX = event.getRawX();
                    scale_orgY = event.getRawY();
                    rotate_orgX = rotate_newX;
                    rotate_orgY = rotate_newY;

                    return true;
                }
            }
            // A down on the scale button records the start point and size; each move then grows or
            // shrinks the layout params from the finger's distance to the reference point.
            if (v.getTag().equals("iv_scale")) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.v(TAG, "iv_scale action down");

                    this_orgX = getX();
                    this_orgY = getY();

                    scale_orgX = event.getRawX();
                    scale_orgY = event.getRawY();

                    rotate_orgX = event.getRawX();
                    rotate_orgY = event.getRawY();


                    // The reference point lies a quarter of the width and height in from the
                    // sticker's top-left corner, in screen coordinates with the status bar added.
                    centerX = getX() + ((View) getParent()).getX() + getWidth() / 4.0f;

                    Resources resources = getResources();
                    int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
                    int statusBarHeight = 0;
                    if (statusBarHeightId > 0) {
                        statusBarHeight = resources.getDimensionPixelSize(statusBarHeightId);
                    }

                    centerY = (double) (getY() + ((View) getParent()).getY()) + statusBarHeight + getHeight() / 4.0f;

                    // Starting layout size, stored when the scale gesture begins.
                    scale_orgWidth = getLayoutParams().width;
                    scale_orgHeight = getLayoutParams().height;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.v(TAG, "iv_scale action up");
                    System.out.println("%%%%%%%%%%%%%%%%%%%%%%");

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    Log.v(TAG, "iv_scale action move");

                    double self_X = getX();

                    double self_width = getWidth();

                    Resources resources = getResources();
                    int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
                    int statusBarHeight = 0;
                    if (statusBarHeightId > 0) {
                        statusBarHeight = resources.getDimensionPixelSize(statusBarHeightId);
                    }

                    double self_Y = getY();

                    double self_height = getHeight();

                    // Distance from the reference point to the previous and to the current touch;
                    // a larger distance means the finger moved outward.
                    double length_old = getLength(centerX, centerY, scale_orgX, scale_orgY);
                    double length_new = getLength(centerX, centerY, event.getRawX(), event.getRawY());

                    // getWidth1 uses the same formula as getLength, so the width branches below
                    // always take the same direction as the height branches.
                    double width_old = getWidth1(centerX, centerY, scale_orgX, scale_orgY);
                    double width_new = getWidth1(centerX, centerY, event.getRawX(), event.getRawY());

                    int stickerDefaultWidth = convertDpToPixel(SELF_SIZE_DP, getContext());
                    // Touches left of or above the reference point change nothing and leave the
                    // scale origin as it was.
                    if (event.getRawX() <= centerX || event.getRawY() <= centerY) {
                        return false;
                    }

                    // Growth adds the absolute raw y change. Example: a move from (1000, 1200) to
                    // (1010, 1230) away from the center adds 30 to the height and, below, 10 to
                    // the width.
                    if (length_new > length_old) {
                        double add_height = Math.abs(event.getRawY() - scale_orgY);
                        System.out.println("@@@@@@@@@@@");
                        ViewGroup.LayoutParams params = getLayoutParams();
                        double height = params.height;

                        height = height + add_height;

                        params.height = (int) (height);

                        applySizeChange(false);
                    } else if (length_new < length_old) {
                        // shrink only while the height stays above half the default size
                        if ((getLayoutParams().height > (stickerDefaultWidth / 2))) {
                            double add_height = Math.abs(event.getRawY() - scale_orgY);

                            System.out.println("!!!!!!!");

                            ViewGroup.LayoutParams params = getLayoutParams();
                            double totalSize = params.height;
                            totalSize = totalSize - add_height;

                            // Shrinking is checked against the floor before subtracting, so the
                            // last step can take the height a few pixels below half the default
                            // size.
                            params.height = (int) totalSize;

                            applySizeChange(false);
                        }
                    }
                    if (width_new > width_old) {
                        double add_width = Math.abs(event.getRawX() - scale_orgX);

                        System.out.println("^^^^^^^");

                            ViewGroup.LayoutParams params = getLayoutParams();

                            double width = params.width;

                        width = width + add_width;
                            params.width = (int) (width);

                            applySizeChange(true);

                    } if (width_new < width_old) {
                        double add_width = Math.abs(event.getRawX() - scale_orgX);
                        if(getLayoutParams().width > (stickerDefaultWidth/2)) {

                            System.out.println("%%%%%%");

                            ViewGroup.LayoutParams params = getLayoutParams();

                            double width = params.width;

                            width = width - add_width;
                            params.width = (int) (width);

                            applySizeChange(true);
                        }
                    }
                    // Moves the origin to this event, so each move applies only the change since
                    // the previous event.
                    scale_orgX = event.getRawX();
                    scale_orgY = event.getRawY();

                    postInvalidate();
                    // The params object was changed in place instead of being set again, so
                    // requestLayout is what makes the new size take effect.
                    requestLayout();


                }
                return true;
            }
            return true;
        }
    };

    /**
     * Empty hook, called after the layout height (false) or width (true) changes during a scale
     * move.
     */
    protected void applySizeChange(boolean changeWidth) {

    }


    /**
     * Empty hook, called after each rotation step from the rotate button.
     */
    protected void onRotationChanged() {

    }



    /**
     * Toggles the border and all four buttons together; INVISIBLE keeps them in the layout, so the
     * main view's margins and the button positions do not change.
     */
    public void setControlItemsHidden(boolean isHidden) {
        if (isHidden) {
            iv_border.setVisibility(View.INVISIBLE);
            iv_scale.setVisibility(View.INVISIBLE);
            iv_delete.setVisibility(View.INVISIBLE);
            iv_edit.setVisibility(View.INVISIBLE);
            iv_rotate.setVisibility(View.INVISIBLE);
        } else {
            iv_border.setVisibility(View.VISIBLE);
            iv_scale.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.VISIBLE);
            iv_edit.setVisibility(View.VISIBLE);
            iv_rotate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the single listener; a later call replaces it, and null turns the callbacks off.
     */
    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * The border child; its visible look comes from the gray background drawable set in init at
     * 0.3 alpha.
     */
    private class BorderView extends View {

        public BorderView(Context context) {
            super(context);
        }

        public BorderView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public BorderView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            Log.v(TAG, "params.leftMargin: " + params.leftMargin);

            // The inset rectangle is only a starting value; the four lines below replace every
            // side with the view's bounds in its parent minus its margins.
            Rect rect = new Rect(borderInset, borderInset, canvas.getWidth() - borderInset, canvas.getHeight() - borderInset);
            rect.left = getLeft() - params.leftMargin;
            rect.top = getTop() - params.topMargin;
            rect.right = getRight() - params.rightMargin;
            rect.bottom = getBottom() - params.bottomMargin;

            Paint mPaint = new Paint();
            mPaint.setStrokeWidth(7.0f);
            // The stroke color is fully transparent, so this rectangle leaves no visible mark on
            // the canvas.
            mPaint.setColor(Color.TRANSPARENT);
            mPaint.setStyle(Paint.Style.STROKE);

            canvas.drawRect(rect, mPaint);
        }
    }
}
