/*
 * Draws a load-more footer into whatever bounds the list gives it, with a fixed height of 50dp.
 * The arc's start angle comes from the uptime clock, so each redraw shows the spin without any
 * stored frame state. draw returns true to ask the caller to keep redrawing.
 */
package com.framework.widget.zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

/**
 * Load-more footer: a turning circle beside "加载中...".
 */
public class SimpleFooter implements Footable {
    private static final String TEXT = "加载中...";
    private final float density;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SimpleFooter(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        circlePaint.setColor(0xFF999999);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF666666);
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
    }

    @Override
    public int getHeight() {
        return (int) (50 * density);
    }

    @Override
    public boolean draw(Canvas canvas, int left, int top, int right, int bottom) {
        // A collapsed row draws nothing and returns false, so the caller stops redrawing.
        if (bottom - top <= 0) {
            return false;
        }
        float cy = (top + bottom) / 2f;
        float r = 10 * density;
        // The circle's centre sits half the text width plus 2r left of centre, which leaves a gap
        // of r between the circle's edge and the centred text.
        float cx = (left + right) / 2f - textPaint.measureText(TEXT) / 2 - 2 * r;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // Uptime milliseconds mod 1000, scaled to degrees, give one turn per second; at 250 ms the
        // arc starts at 90 degrees.
        canvas.drawArc(oval, (SystemClock.uptimeMillis() % 1000) * 360 / 1000f, 270, false, circlePaint);
        // ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically on cy.
        canvas.drawText(TEXT, (left + right) / 2f, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        return true;
    }
}
