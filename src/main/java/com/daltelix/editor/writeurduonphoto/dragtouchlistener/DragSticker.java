/*
 * Builds each sticker as a layout of three children: the main view inset by half a control on
 * every side, a delete control at the top left, and a scale-and-rotate handle centred on the main
 * view's bottom-right corner. Touches on the sticker itself drag it by screen-space deltas,
 * touches on the handle turn it and resize it through the subclass's zoomBy, and a listener is
 * told of selection, zooming and deletion. lock hides the controls and lets touches pass through;
 * setControlsVisibility shows or hides the border and both controls together.
 */
package com.daltelix.editor.writeurduonphoto.dragtouchlistener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltelix.editor.writeurduonphoto.R;
import com.daltelix.editor.writeurduonphoto.dragtouchlistener.stickerutil.Sticker;
import com.daltelix.editor.writeurduonphoto.dragtouchlistener.stickerutil.StickerOperationListener;

/**
 * What text and image stickers share. A touch selects the sticker and one finger drags it; while
 * selected it shows a border, a delete control at the top left and, at the bottom right, a handle
 * that scales and rotates it about its centre. Stickers start centred on the canvas.
 */
abstract class DragSticker extends Sticker {
    private static final int BORDER_COLOR = Color.rgb(33, 150, 243);

    /**
     * 24 dp in pixels; it sets the controls' size, the main view's inset and the border's width.
     */
    protected final int controlSize;
    private final View mainView;
    private final ImageView deleteControl, handleControl;
    private final Paint borderPaint = new Paint();
    private StickerOperationListener stickerOperationListener;
    private boolean locked, controlsVisible;
    /**
     * setZRotate keeps zRotate between 0 and 360; alphaVal is a percentage and stays 100 until
     * set.
     */
    private int zRotate, alphaVal = 100;
    /**
     * The last raw positions make drags relative; the handle keeps the angle at its press and the
     * finger's last distance from the centre.
     */
    private float lastRawX, lastRawY, handleStartAngle, handleLastDistance;
    private int handleStartRotation;

    DragSticker(Context context, View mainView, int mainViewSize) {
        super(context);
        controlSize = Math.round(24 * getResources().getDisplayMetrics().density);
        this.mainView = mainView;
        // The handle's layout rules refer to the main view by id, so it needs one before they are
        // added.
        mainView.setId(View.generateViewId());
        LayoutParams mainParams = new LayoutParams(mainViewSize, mainViewSize);
        // The half-control margin leaves room for the controls to hang half outside the main
        // view's corners while staying inside the sticker.
        mainParams.setMargins(controlSize / 2, controlSize / 2, controlSize / 2, controlSize / 2);
        addView(mainView, mainParams);

        deleteControl = new ImageView(context);
        deleteControl.setImageResource(R.drawable.delete_);
        deleteControl.setContentDescription("Delete");
        deleteControl.setOnClickListener(v -> deleteSticker());
        addView(deleteControl, new LayoutParams(controlSize, controlSize));

        handleControl = new ImageView(context);
        handleControl.setImageResource(R.drawable.zoominout);
        handleControl.setContentDescription("Scale and rotate");
        handleControl.setOnTouchListener((v, event) -> onHandleTouch(event));
        // aligned to the main view rather than the parent, which a wrap_content sticker can't do
        LayoutParams handleParams = new LayoutParams(controlSize, controlSize);
        handleParams.addRule(ALIGN_RIGHT, mainView.getId());
        handleParams.addRule(ALIGN_BOTTOM, mainView.getId());
        // Negative margins push the handle half its size past the corner, so it is centred on that
        // corner and its outer edges meet the sticker's edges.
        handleParams.setMargins(0, 0, -controlSize / 2, -controlSize / 2);
        addView(handleControl, handleParams);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(controlSize / 10f);
        borderPaint.setColor(BORDER_COLOR);

        LayoutParams stickerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Stickers start in the canvas's centre; dragging changes only their translation.
        stickerParams.addRule(CENTER_IN_PARENT);
        setLayoutParams(stickerParams);
        setControlsVisibility(false);
    }

    /** Grows or shrinks the sticker by the given factor, as the handle is dragged. */
    protected abstract void zoomBy(float factor);

    public View getMainView() {
        return mainView;
    }

    public void setStickerOperationListener(StickerOperationListener stickerOperationListener) {
        this.stickerOperationListener = stickerOperationListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a locked sticker's touches go to whatever lies beneath it.
        if (locked) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (stickerOperationListener != null) {
                stickerOperationListener.onStickerSelected(this);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw screen positions are used because the translation moves the view under the
            // finger, which would shift view-local positions on every move.
            setTranslationX(getTranslationX() + event.getRawX() - lastRawX);
            setTranslationY(getTranslationY() + event.getRawY() - lastRawY);
        }
        // Recorded on every event, down included, so the first move is measured from the press.
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        return true;
    }

    private boolean onHandleTouch(MotionEvent event) {
        int[] parentOnScreen = new int[2];
        ((View) getParent()).getLocationOnScreen(parentOnScreen);
        // The sticker's centre in screen coordinates; getX includes the translation, and
        // setRotation turns about the view's centre by default, so angle and distance are measured
        // about the point the sticker turns around.
        float dx = event.getRawX() - (parentOnScreen[0] + getX() + getWidth() / 2f);
        float dy = event.getRawY() - (parentOnScreen[1] + getY() + getHeight() / 2f);
        float distance = (float) Math.hypot(dx, dy);
        // Because y grows downward, atan2 gives angles that grow clockwise, the same sense as
        // setRotation.
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            handleStartAngle = angle;
            handleStartRotation = zRotate;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Zoom uses the ratio of successive distances, so going from 100 to 110 pixels scales
            // by 1.1; the checks skip a zero distance, at the centre or before any press.
            if (handleLastDistance > 0 && distance > 0) {
                zoomBy(distance / handleLastDistance);
            }
            // The new rotation is the rotation at the press plus how far the angle has turned
            // since; from 10 degrees, a turn from 0 to 90 gives 100.
            setZRotate(Math.round(handleStartRotation + angle - handleStartAngle));
            if (stickerOperationListener != null) {
                stickerOperationListener.onStickerZoom(MotionEvent.ACTION_MOVE);
            }
        }
        handleLastDistance = distance;
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (controlsVisible) {
            // Drawn after the children, so the border lies over the main view; the main view's
            // bounds are in the sticker's own coordinates.
            canvas.drawRect(mainView.getLeft(), mainView.getTop(), mainView.getRight(),
                    mainView.getBottom(), borderPaint);
        }
    }

    @Override
    public void setControlsVisibility(boolean isControlsVisibility) {
        controlsVisible = isControlsVisibility;
        deleteControl.setVisibility(isControlsVisibility ? VISIBLE : GONE);
        handleControl.setVisibility(isControlsVisibility ? VISIBLE : GONE);
        invalidate();
    }

    /** Removes the sticker from the canvas; the listener then drops its layer. */
    public void deleteSticker() {
        ((ViewGroup) getParent()).removeView(this);
        if (stickerOperationListener != null) {
            stickerOperationListener.onStickerClosed(this);
        }
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void lock() {
        locked = true;
        setControlsVisibility(false);
    }

    @Override
    public void unlock() {
        locked = false;
    }

    public void stickerInVisible() {
        setVisibility(INVISIBLE);
    }

    public void stickerVisible() {
        setVisibility(VISIBLE);
    }

    public boolean isVisibleLayer() {
        return getVisibility() == VISIBLE;
    }

    /** Turns the sticker about the screen's axis; an angle outside 0 to 360 is brought into it. */
    public void setZRotate(int zRotate) {
        // Out-of-range angles wrap: -90 gives ((-90 % 360) + 360) % 360 = 270 and 370 gives 10,
        // while 360 itself is kept.
        this.zRotate = zRotate >= 0 && zRotate <= 360 ? zRotate : ((zRotate % 360) + 360) % 360;
        setRotation(this.zRotate);
    }

    public int getZRotate() {
        return zRotate;
    }

    /** Opacity from 0 (clear) to 100 (opaque); the controls stay opaque. */
    public void setAlphaVal(int alphaVal) {
        this.alphaVal = alphaVal;
        // Example: 50 sets the main view's alpha to 0.5.
        mainView.setAlpha(alphaVal / 100f);
    }

    public int getAlphaVal() {
        return alphaVal;
    }
}
