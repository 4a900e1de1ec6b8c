/*
 * Provides a sticker that shows a single auto-resizing text view, which getMainView builds lazily
 * with white centred text, size 100, a black shadow of radius 10 and at most 10 lines. Every
 * setter and getter works on that view only once getMainView has created it. Before that, setters
 * do nothing and getters return 0 or null. The shadow colour and width are also stored in fields
 * so their getters can report them.
 */
package com.dalladex.rakhiphotoframes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class StickerTextView extends StickerView {

    private AutoResizeTextView tv_main;
    /**
     * Last values passed to setShadowColor; they start at 0 even though getMainView applies a
     * black shadow of radius 10, so both getters report 0 until setShadowColor runs.
     */
    int shadowColor, shadowWidth;

    public StickerTextView(Context context) {
        super(context);
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void applySizeChange(boolean changeWidth) {
        super.applySizeChange(changeWidth);
    }

    public void highlight() {
    }

    @Override
    public View getMainView() {
        // Repeat calls return the cached view, so text and style set earlier stay on the same
        // instance.
        if (tv_main != null) {
            return tv_main;
        }
        tv_main = new AutoResizeTextView(getContext());
        tv_main.setTextColor(Color.WHITE);
        tv_main.setGravity( Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        tv_main.setTextSize(100);
        tv_main.setShadowLayer(10, 0, 0, Color.BLACK);
        tv_main.setMaxLines(10);
        // The text view fills the sticker frame in both directions, so its area follows the
        // sticker's size.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity= Gravity.CENTER_VERTICAL;
        tv_main.setLayoutParams(lp);

        return tv_main;
    }

    @Override
    public StickerTextView getCurrentTextView() {
        return this;
    }

    public void setText(String text) {
        if (tv_main != null) {
            tv_main.setText(text);
        }
    }

    /**
     * Replaces the centred gravity set in getMainView with whatever flags the caller passes.
     */
    public void setText_Allignment(int gravity) {
        if (tv_main != null) {
            tv_main.setGravity(gravity);
        }
    }

    public void setFontFace(Typeface tf, int style) {
        if (tv_main != null) {
            tv_main.setTypeface(tf, style);
        }
    }


    public void setTextColor(int textColor) {
        if (tv_main != null) {
            tv_main.setTextColor(textColor);
        }
    }

    public void setTextSize(float textSize) {


        if (tv_main != null) {
            tv_main.setTextSize(textSize);

        }
    }
    /**
     * Converts pixels to scaled pixels by dividing by the display's scaledDensity: 60 px at a
     * scaledDensity of 3.0 gives 20 sp.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }
    public void setShadowColor(int color, int width) {

        // The values are stored only when the view exists, so a call made before getMainView is
        // lost entirely.
        if (tv_main != null) {


            shadowColor = color;
            shadowWidth = width;

            tv_main.setShadowLayer(width, 0, 0, color);
        }
    }
    public void setUnderline() {
        if (tv_main != null) {
            // Toggles the underline flag alone; the others, anti-aliasing among them, stay.
            if ((tv_main.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0) {
                tv_main.setPaintFlags(tv_main.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            } else {
                tv_main.setPaintFlags(tv_main.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

        }
    }
    /**
     * Returns the stored colour, or 0 when the view has not been built yet.
     */
    public int getShadowColor()
    {
        if (tv_main != null) {
           return  shadowColor;
        }
        else
        {
            return 0;
        }

    }
    public int getShadowWidth()
    {
        if (tv_main != null) {
            return  shadowWidth;
        }
        else
        {
            return 0;
        }

    }
    /**
     * Returns null rather than an empty string before the view exists, so callers must handle
     * null.
     */
    public String getText()
    {
        if (tv_main!=null)
        {
            return  tv_main.getText().toString();
        }
        else
        {
            return  null;
        }
    }
    public Typeface getFontType()
    {
        if (tv_main!=null)
        {
            return  tv_main.getTypeface();
        }
        else
        {
            return  null;
        }
    }


    /**
     * Passes on the view's own getTextSize value, or 0 before the view exists.
     */
    public float getTextSixe()
    {
        if (tv_main!=null)
        {
            return  tv_main.getTextSize();
        }
        else
        {
            return  0;
        }
    }


}
