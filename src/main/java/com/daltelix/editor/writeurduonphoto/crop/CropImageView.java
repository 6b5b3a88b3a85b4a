/*
 * Maps between two spaces: touches arrive in view pixels and are turned into bitmap pixels by
 * removing the centring offset and dividing by the fit scale, while the frame and the crop stay in
 * bitmap pixels. A down event picks a touch mode from where it lands, later moves change the frame
 * in that mode, and every event records its position for the next delta. setBitmap doesn't place
 * the frame, so reset must follow it; on a new view the frame is empty and getCropBitmap gives a
 * 1x1 piece from the corner.
 */
package com.daltelix.editor.writeurduonphoto.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view with a crop frame over it. Dragging inside the frame moves it
 * and dragging a corner resizes it; the frame always stays on the bitmap. The frame is kept in
 * bitmap pixels, so it doesn't depend on the view's size.
 */
public class CropImageView extends View {
    /**
     * MOVE drags the whole frame, the four corner modes resize it, and NONE ignores moves until
     * the next down event.
     */
    private static final int MOVE = 0, LEFT_TOP = 1, RIGHT_TOP = 2, LEFT_BOTTOM = 3, RIGHT_BOTTOM = 4, NONE = -1;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * 24 dp in view pixels; divided by the scale it becomes a corner's reach in bitmap pixels.
     */
    private final float cornerTouchSize;
    private Bitmap bitmap;
    private final RectF frame = new RectF();
    private int touchMode = NONE;
    /**
     * The previous event's view position, so each move is applied as a delta.
     */
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cornerTouchSize = 24 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(Color.argb(128, 0, 0, 0));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** Puts the frame back over the middle of the bitmap, a tenth in from each edge. */
    public void reset() {
        if (bitmap != null) {
            // Example: a 1000x500 bitmap gets the frame from 100,50 to 900,450.
            float insetX = bitmap.getWidth() / 10f, insetY = bitmap.getHeight() / 10f;
            frame.set(insetX, insetY, bitmap.getWidth() - insetX, bitmap.getHeight() - insetY);
        }
        invalidate();
    }

    /** The framed part of the bitmap, or null when there is no bitmap. */
    public Bitmap getCropBitmap() {
        if (bitmap == null) {
            return null;
        }
        // Rounding can push an edge a pixel past the bitmap, so width and height are cut to what
        // lies right of and below the start, and kept at least 1 since createBitmap needs a
        // positive size.
        int left = Math.round(frame.left), top = Math.round(frame.top);
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(frame.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(frame.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private float scale() {
        // The largest scale that fits the whole bitmap in the view; a 1000x500 bitmap in a 500x500
        // view gets 0.5.
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    private float offsetX() {
        // Centres the scaled bitmap; in that example offsetX is 0 and offsetY is (500 - 250) / 2 =
        // 125.
        return (getWidth() - bitmap.getWidth() * scale()) / 2;
    }

    private float offsetY() {
        return (getHeight() - bitmap.getHeight() * scale()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero-sized view gives scale 0, and the touch code divides by the scale.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = scale(), dx = offsetX(), dy = offsetY();
        RectF image = new RectF(dx, dy, dx + bitmap.getWidth() * scale, dy + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, image, null);
        RectF shown = new RectF(dx + frame.left * scale, dy + frame.top * scale,
                dx + frame.right * scale, dy + frame.bottom * scale);
        // The top and bottom bands span the image's full width and the side bands only the frame's
        // height, so no two bands overlap and the dimming is even.
        canvas.drawRect(image.left, image.top, image.right, shown.top, shadePaint);
        canvas.drawRect(image.left, shown.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, shown.top, shown.left, shown.bottom, shadePaint);
        canvas.drawRect(shown.right, shown.top, image.right, shown.bottom, shadePaint);
        canvas.drawRect(shown, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float scale = scale();
        // The down point is converted to bitmap pixels to choose the mode; returning true below
        // keeps the rest of the gesture coming to this view.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchMode = touchModeAt((event.getX() - offsetX()) / scale, (event.getY() - offsetY()) / scale, scale);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && touchMode != NONE) {
            // Deltas are divided by the scale to turn view pixels into bitmap pixels.
            moveFrame((event.getX() - lastX) / scale, (event.getY() - lastY) / scale, scale);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private int touchModeAt(float x, float y, float scale) {
        // Converts the corner size to bitmap pixels; with 48 view pixels at scale 0.5 a corner
        // reaches 96 bitmap pixels.
        float reach = cornerTouchSize / scale;
        boolean left = Math.abs(x - frame.left) < reach, right = Math.abs(x - frame.right) < reach;
        boolean top = Math.abs(y - frame.top) < reach, bottom = Math.abs(y - frame.bottom) < reach;
        // Corners are tested before the inside, so a touch near a corner inside the frame resizes
        // rather than moves.
        if (left && top) return LEFT_TOP;
        if (right && top) return RIGHT_TOP;
        if (left && bottom) return LEFT_BOTTOM;
        if (right && bottom) return RIGHT_BOTTOM;
        return frame.contains(x, y) ? MOVE : NONE;
    }

    /** dx and dy are in bitmap pixels; a resized frame stays at least two corner reaches wide. */
    private void moveFrame(float dx, float dy, float scale) {
        // A frame at least two reaches wide and tall keeps the corner zones of opposite edges from
        // overlapping, so each corner can still be grabbed.
        float minSize = 2 * cornerTouchSize / scale;
        float width = bitmap.getWidth(), height = bitmap.getHeight();
        if (touchMode == MOVE) {
            // Clamps the move so the frame stays on the bitmap; with left at 10, a move of -30
            // becomes -10.
            dx = Math.max(-frame.left, Math.min(width - frame.right, dx));
            dy = Math.max(-frame.top, Math.min(height - frame.bottom, dy));
            frame.offset(dx, dy);
            return;
        }
        if (touchMode == LEFT_TOP || touchMode == LEFT_BOTTOM) {
            // The left edge stays between 0 and minSize short of the right edge; the other three
            // edges follow the same rule.
            frame.left = Math.max(0, Math.min(frame.right - minSize, frame.left + dx));
        } else {
            frame.right = Math.min(width, Math.max(frame.left + minSize, frame.right + dx));
        }
        if (touchMode == LEFT_TOP || touchMode == RIGHT_TOP) {
            frame.top = Math.max(0, Math.min(frame.bottom - minSize, frame.top + dy));
        } else {
            frame.bottom = Math.min(height, Math.max(frame.top + minSize, frame.bottom + dy));
        }
    }
}
