/*
 * Implements the Headable side of the pull-to-refresh list. The list pushes states in through
 * stateChange and calls draw with the row's bounds; the header picks its text and circle from the
 * last state. While pulled, the arc grows with the row height. While loading, the arc spins off
 * the uptime clock and draw returns true so the row keeps redrawing. Other states draw text only.
 * A message passed with a state replaces the default success or fail text and is also what
 * toastResultInOtherWay shows.
 */
package com.framework.widget.zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Pull-to-refresh header: a circle that fills while pulled and turns while refreshing, beside the
 * state text.
 */
public class SimpleHeader implements Headable {
    private final float density;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int state = STATE_REST;
    private String message;

    public SimpleHeader(Context context) {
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

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    @Override
    public int getHeight() {
        return (int) (50 * density);
    }

    @Override
    public boolean draw(Canvas canvas, int left, int top, int right, int bottom) {
        int h = bottom - top;
        if (h <= 0) {
            return false;
        }
        String text;
        switch (state) {
            case STATE_PULL:
                text = "下拉刷新";
                break;
            case STATE_RELEASE:
                text = "松开刷新";
                break;
            case STATE_LOADING:
                text = "正在刷新...";
                break;
            case STATE_SUCCESS:
                // A null or empty message keeps the default text; this holds for both SUCCESS and
                // FAIL.
                text = TextUtils.isEmpty(message) ? "刷新成功" : message;
                break;
            case STATE_FAIL:
                text = TextUtils.isEmpty(message) ? "刷新失败" : message;
                break;
            default:
                text = "";
                break;
        }
        // The content is centred in the bottom 50dp of the row, so it stays at the bottom edge as
        // the row grows. In a shorter row it falls partly above the row's top.
        float cy = bottom - getHeight() / 2f;
        float r = 10 * density;
        float cx = (left + right) / 2f - textPaint.measureText(text) / 2 - 2 * r;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        boolean loading = state == STATE_LOADING;
        if (loading) {
            canvas.drawArc(oval, (SystemClock.uptimeMillis() % 1000) * 360 / 1000f, 270, false, circlePaint);
        } else if (state == STATE_PULL || state == STATE_RELEASE) {
            // The sweep follows the pull from the top of the circle: at half the header height it
            // is 180 degrees, and from full height on (RELEASE) it is a closed 360-degree circle.
            canvas.drawArc(oval, -90, Math.min(360, 360f * h / getHeight()), false, circlePaint);
        }
        canvas.drawText(text, (left + right) / 2f, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        // Only loading asks for another frame; the pull states are redrawn because setRowHeight
        // invalidates the row on every move.
        return loading;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void stateChange(int newstate, String message) {
        // The message is replaced on every change, so the null that comes with REST clears an
        // earlier result message.
        state = newstate;
        this.message = message;
    }

    /**
     * Shows the result message as a toast.
     */
    @Override
    public void toastResultInOtherWay(Context context, int state) {
        // This uses the stored message, so a toast shows only when the last stateChange carried
        // non-empty text.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
