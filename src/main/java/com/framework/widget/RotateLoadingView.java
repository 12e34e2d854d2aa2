/*
 * Draws a 270-degree arc inside the padding and turns it 10 degrees per frame while started. start
 * and stop only flip a flag and invalidate. onDraw draws and schedules the next frame about 16 ms
 * later only while the flag is set, so stop ends the loop at the next draw.
 */
package com.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: an arc that turns while started.
 */
public class RotateLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean started = false;
    private int angle = 0;

    public RotateLoadingView(Context context) {
        super(context);
        init();
    }

    public RotateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RotateLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setColor(0xFF4CAF50);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        started = true;
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        // Insetting by half the stroke keeps the 4dp line inside the view so it is not clipped at
        // the edges.
        float half = paint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, angle, 270, false, paint);
        // The modulo keeps angle in 0..350, so one full turn takes 36 frames, about 0.6 s at 16
        // ms.
        angle = (angle + 10) % 360;
        postInvalidateDelayed(16);
    }
}
