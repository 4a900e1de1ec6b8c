package com.dalladex.rakhiphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photo and lets the user trace, with a finger, the outline of the part to keep. The
 * outline is static, so CropView reads it after the view that recorded it.
 */
public class FreeCropView extends View {
    public static List<Point> points = new ArrayList<>();
    private static boolean closed;
    private final Bitmap bitmap;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FreeCropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        points = new ArrayList<>();
        closed = false;
        linePaint.setColor(Color.parseColor("#00BCD4"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
    }

    /**
     * True once an outline has been closed by lifting the finger: keep what lies inside it.
     */
    public static boolean GetValue() {
        return closed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (int i = 1; i < points.size(); i++) {
            Point from = points.get(i - 1);
            Point to = points.get(i);
            canvas.drawLine(from.x, from.y, to.x, to.y, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Point point = new Point((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                points.clear();
                closed = false;
                points.add(point);
                break;
            case MotionEvent.ACTION_MOVE:
                points.add(point);
                break;
            case MotionEvent.ACTION_UP:
                // Ending where it began closes the outline.
                points.add(points.get(0));
                closed = true;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
