/*
 * Keeps a TextView's text as large as it can be without overflowing the view. Each change to the
 * text, size, typeface or view size runs a binary search over pixel sizes and measures each
 * candidate with a StaticLayout. The size given through setTextSize becomes the upper bound. The
 * fitted size is applied through the superclass, so it never replaces that bound.
 */
package com.dalladex.rakhiphotoframes;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text until it fits the view, never above the size that was set.
 */
public class AutoResizeTextView extends TextView {
    /**
     * Ceiling in pixels, taken from the constructor's text size and from each public setTextSize
     * call; fitText never goes above it.
     */
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize returns pixels whatever unit was passed, e.g. 20sp at density 2 gives 40.
        maxTextSize = getTextSize();
        fitText();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Nothing to fit before the first layout.
        if (width <= 0 || height <= 0 || maxTextSize <= 0) {
            return;
        }
        // low is never measured, so if no size fits the search ends at 1. With a ceiling of 40 the
        // first probe is 20.5; each step halves the gap until it is at most 0.5, so the result is
        // within half a pixel of the largest fitting size.
        float low = 1, high = maxTextSize;
        if (!fits(high, width, height)) {
            while (high - low > 0.5f) {
                float middle = (low + high) / 2;
                if (fits(middle, width, height)) {
                    low = middle;
                } else {
                    high = middle;
                }
            }
            // low is the last size known to fit, or 1.
            high = low;
        }
        // Calling super keeps maxTextSize unchanged; the overridden setTextSize would reset the
        // ceiling to the fitted size and fit again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, high);
    }

    private boolean fits(float size, int width, int height) {
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        // A size must meet both limits: the measured height and the view's maximum line count.
        return layout.getHeight() <= height && layout.getLineCount() <= getMaxLines();
    }
}
