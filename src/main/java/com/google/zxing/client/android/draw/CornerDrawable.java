/*
 * Draws four L-shaped corner marks just outside a given rectangle, each lineWidth thick and
 * lineSize long, in one semi-transparent colour, and can make them blink.
 */
package com.google.zxing.client.android.draw;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CornerDrawable extends Drawable {
	public static int INVALIDATE_TIME = 250;

	Rect frame;
	int lineWidth;
	int lineSize;
	int color;
	Paint paint;

	boolean twinkle = false;
	/**
	 * Blink pattern stepped every INVALIDATE_TIME ms: a 0 entry skips drawing and a 1 entry draws,
	 * so the corners are hidden and shown in turn every 250 ms.
	 */
	int[] toggle = new int[] { 0, 1, 0, 1, 0, 1 };
	int toggleCount = -1;
	long lastTime = 0;

	private static final int OPACITY = 130;

	public CornerDrawable(int lineWidth, int lineSize, int color) {
		this.lineWidth = lineWidth;
		this.lineSize = lineSize;
		this.color = color;
		this.paint = new Paint();
		this.paint.setColor(color);
		// Alpha 130 is set after the colour, so it replaces any alpha the colour carried.
		this.paint.setAlpha(OPACITY);
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setTwinkle(boolean twinkle) {
		this.twinkle = twinkle;
	}

	public void setFrame(Rect frame) {
		this.frame = frame;
	}

	@Override
	public void draw(Canvas canvas) {

		if (this.frame != null) {
			if (twinkle) {
				long currT = System.currentTimeMillis();
				// The pattern only steps when draw is called. The first blinking draw moves
				// toggleCount from -1 to 0 because lastTime is 0, so blinking starts in the hidden
				// phase.
				if (currT - lastTime >= CornerDrawable.INVALIDATE_TIME) {
					toggleCount++;
					lastTime = currT;
				}
				if (toggleCount == toggle.length) {
					toggleCount = 0;
				}
				if (toggle[toggleCount] == 0) {
					return;
				}
			} else {
				// The reset makes the next switch to blinking start the pattern from its
				// beginning.
				toggleCount = -1;
				lastTime = 0;
			}

			int left = this.frame.left;
			int top = this.frame.top;
			int width = this.frame.width();

			canvas.save();

			// The origin moves lineWidth up and left of the frame, so the bars sit outside it. For
			// example, frame left 100, top 200 and lineWidth 4 put the origin at (96, 196) and the
			// top-left vertical bar at x 95 to 99.
			canvas.translate(left - lineWidth, top - lineWidth);

			// 上方两角
			canvas.drawRect(-1, -1, lineWidth - 1, lineSize - 1, paint);
			canvas.drawRect(lineWidth + width + 1, -1, lineWidth * 2 + width
					+ 1, lineSize - 1, paint);
			canvas.drawRect(lineWidth - 1, -1, lineSize - 1, lineWidth - 1,
					paint);
			canvas.drawRect(lineWidth * 2 + width - lineSize + 1, -1, lineWidth
					+ width + 1, lineWidth - 1, paint);
			canvas.restore();

			// 下方两角
			canvas.save();
			// The origin for the bottom pair sits lineWidth + 1 below frame.bottom, and the bars
			// reach upward from there by lineSize or lineWidth.
			canvas.translate(left - lineWidth, this.frame.bottom + lineWidth + 1);
			canvas.drawRect(-1, 1 - lineSize, lineWidth - 1, 1, paint);
			canvas.drawRect(lineWidth - 1, 1 - lineWidth, lineSize - 1, 1,
					paint);
			canvas.drawRect(lineWidth + width + 1, 1 - lineSize, lineWidth * 2
					+ width + 1, 1, paint);
			canvas.drawRect(lineWidth * 2 + width - lineSize + 1, 1 - lineWidth,
					lineWidth + width + 1, 1, paint);
			canvas.restore();

			
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}
}
