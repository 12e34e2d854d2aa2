/*
 * Barcode scanner viewfinder that draws green corner brackets, a thin border, a darkened mask and
 * a moving gradient laser bar. onDraw refreshes the framing rectangles, paints the frame and the
 * mask, then either shows the captured result bitmap or hands off to resultBitmapNull. That method
 * advances the laser and draws candidate result points, scaled from preview to frame coordinates.
 * It then rotates the point lists and schedules a redraw of the frame area. Only this method
 * schedules a redraw, so the animation runs only while no result bitmap is set.
 */
package com.valtafen.greenrec.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

public class ZxingViewFinderView extends ViewfinderView {
    public LinearGradient linearGradient;// 线形渐变
    /**
     * Offset in pixels below frame.top; it advances by 5 on each drawn frame.
     */
    public int laserLinePosition = 0;// 激光扫描线的位置
    public float[] position = {0, 0.5f, 1};// 渐变颜色在bitmap的位置
    /**
     * Both ends share the middle colour's RGB but have a zero alpha byte, so the bar fades to
     * transparent at each end.
     */
    public int[] colors = {0x2ECB73, 0xFF2ECB73, 0x2ECB73};//渐变颜色数值
    public ZxingViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        refreshSizes();
        // Both rectangles stay null until the base class can compute them, so nothing is drawn
        // before then.
        if (framingRect == null || previewFramingRect == null) {
            return;
        }
        Rect frame = framingRect;
        Rect previewFrame = previewFramingRect;
        
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        
        // 画扫描框的四角和边框
        paint.setColor(0xFF2ECB73);
        // Each corner is two overlapping rectangles, 46 by 10 px and 10 by 46 px, that together
        // form an L.
        canvas.drawRect(frame.left, frame.top, frame.left + 46, frame.top + 10, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + 10, frame.top + 46, paint);
        canvas.drawRect(frame.right - 46, frame.top, frame.right, frame.top + 10, paint);
        canvas.drawRect(frame.right - 10, frame.top, frame.right, frame.top + 46, paint);
        canvas.drawRect(frame.left, frame.bottom - 10, frame.left + 46, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - 46, frame.left + 10, frame.bottom, paint);
        canvas.drawRect(frame.right - 46, frame.bottom - 10, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - 10, frame.bottom - 46, frame.right, frame.bottom, paint);
        // A 2 px border along all four edges, drawn in the same colour as the corners.
        canvas.drawRect(frame.left, frame.top, frame.left + 2, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 2, paint);
        canvas.drawRect(frame.right - 2, frame.top, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - 2, frame.right, frame.bottom, paint);
        
        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        
        // Four bands cover the areas above, left of, right of and below the frame, darkening the
        // screen around it.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    
    
        // When a result bitmap exists it is drawn into the frame and no redraw is scheduled, which
        // freezes the laser.
        if (resultBitmap != null) {
            paint.setAlpha(CURRENT_POINT_OPACITY);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            resultBitmapNull(canvas,frame,previewFrame);
        }
    }
    
    
    private void resultBitmapNull(Canvas canvas, Rect frame, Rect previewFrame){
        // 画扫描线
        int middle = frame.height() / 2 + frame.top;
    
        // Example: with a 600 px tall frame, the bar moves through 0, 5, ..., 600, then wraps to 0
        // at 605, giving 121 positions per sweep.
        laserLinePosition += 5;
    
        if (laserLinePosition > frame.height()) {
            laserLinePosition = 0;
        }
    
        // The gradient is rebuilt every frame because its start and end follow the bar. It runs
        // from the bar's top-left corner to its bottom-right corner, with transparent ends and an
        // opaque middle.
        linearGradient = new LinearGradient(frame.left + 1, frame.top + laserLinePosition, frame.right - 1, frame.top + 10 + laserLinePosition, colors, position, Shader.TileMode.CLAMP);
    
        paint.setShader(linearGradient);
    
        canvas.drawRect(frame.left + 1, frame.top + laserLinePosition,frame.right - 1, frame.top + 10 + laserLinePosition, paint);
    
        // Cleared so that the point circles and the next frame's corners are drawn in flat colour.
        paint.setShader(null);
    
    
        // Maps preview coordinates to frame coordinates. For example, a 600 px frame over a 300 px
        // preview gives 2.0, so a point at x = 100 is drawn at frame.left + 200.
        float scaleX = frame.width() / (float) previewFrame.width();
        float scaleY = frame.height() / (float) previewFrame.height();
        
        // Both lists are captured first, so this frame draws the new candidates at full size and
        // the previous frame's candidates at half size and half opacity.
        List<ResultPoint> currentPossible = possibleResultPoints;
        List<ResultPoint> currentLast = lastPossibleResultPoints;
        int frameLeft = frame.left;
        int frameTop = frame.top;
        // With no new points the old list is dropped, so faded points vanish after one frame.
        if (currentPossible.isEmpty()) {
            lastPossibleResultPoints = null;
        } else {
            // Starts a fresh list for incoming points and keeps the drawn ones as last, so each
            // point shows once bright and once faded.
            possibleResultPoints = new ArrayList<>(5);
            lastPossibleResultPoints = currentPossible;
            paint.setColor(resultPointColor);
            paint.setAlpha(CURRENT_POINT_OPACITY);
            for (ResultPoint point : currentPossible) {
                canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                        frameTop + (int) (point.getY() * scaleY),
                        POINT_SIZE, paint);
            }
        }
        if (currentLast != null) {
            paint.setColor(resultPointColor);
            paint.setAlpha(CURRENT_POINT_OPACITY / 2);
            float radius = POINT_SIZE / 2.0f;
            for (ResultPoint point : currentLast) {
                canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                        frameTop + (int) (point.getY() * scaleY),
                        radius, paint);
            }
        }
        // Request another update at the animation interval, but only repaint the laser line,
        // not the entire viewfinder mask.
        postInvalidateDelayed(16L, frame.left, frame.top,
                frame.right, frame.bottom);
    }
    

}
