package com.daltelix.editor.writeurduonphoto.dragtouchlistener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A poetry sticker: an image on the canvas that can be turned about each axis, tinted, faded and
 * resized. Its main view is an ImageView holding the bitmap as a BitmapDrawable.
 */
public class StickerImage extends DragSticker {
    /**
     * maxValue and progressMaxVal are only stored here, for the resize bar to set and read back.
     */
    private int xRotate, yRotate, stickerColor, maxValue, progressMaxVal;

    public StickerImage(Context context) {
        // The main view fills the sticker inside its margins, so changing the sticker's size
        // resizes the image.
        super(context, new ImageView(context), ViewGroup.LayoutParams.MATCH_PARENT);
        ((ImageView) getMainView()).setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /** Shows the bitmap at its own size. */
    public void setImageBitmap(Bitmap bitmap) {
        ((ImageView) getMainView()).setImageBitmap(bitmap);
        ViewGroup.LayoutParams params = getLayoutParams();
        // controlSize covers the two half-control margins, so the image area matches the bitmap's
        // size.
        params.width = bitmap.getWidth() + controlSize;
        params.height = bitmap.getHeight() + controlSize;
        setLayoutParams(params);
    }

    @Override
    protected void zoomBy(float factor) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // The floor of two controls leaves at least one control's size for the image. Width and
        // height are floored separately, so at the floor the aspect ratio can change.
        params.width = Math.max(controlSize * 2, Math.round(params.width * factor));
        params.height = Math.max(controlSize * 2, Math.round(params.height * factor));
        setLayoutParams(params);
    }

    public void setXRotate(int xRotate) {
        this.xRotate = xRotate;
        setRotationX(xRotate);
    }

    public int getXRotate() {
        return xRotate;
    }

    public void setYRotate(int yRotate) {
        this.yRotate = yRotate;
        setRotationY(yRotate);
    }

    public int getYRotate() {
        return yRotate;
    }

    /** Paints the image's visible pixels in the colour. */
    public void stickerColorChange(int color) {
        // SRC_IN keeps the image's alpha and replaces its colour, so transparent pixels stay
        // transparent.
        stickerColor = color;
        ((ImageView) getMainView()).setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void clearStickerColor() {
        // 0 marks "no tint" for getStickerColor.
        stickerColor = 0;
        ((ImageView) getMainView()).clearColorFilter();
    }

    /** The tint, or 0 when there is none. */
    public int getStickerColor() {
        return stickerColor;
    }

    /** The resize bar's maximum, worked out the first time the bar opens for this sticker. */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setProgressMaxVal(int progressMaxVal) {
        this.progressMaxVal = progressMaxVal;
    }

    public int getProgressMaxVal() {
        return progressMaxVal;
    }
}
