package com.daltelix.editor.writeurduonphoto.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns a bitmap by a quarter turn; the subclass gives the direction.
 */
public abstract class BaseRotator {

    /**
     * The result is passed to Matrix.postRotate, where positive degrees turn clockwise on screen.
     */
    protected abstract float getDegrees();

    /** Returns a new, turned bitmap, or null for a null bitmap. */
    public Bitmap rotate(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(getDegrees());
        // A quarter turn swaps width and height, so 400x300 becomes 300x400. The bitmap passed in
        // is not changed.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A rotator holds nothing between calls, so there is nothing to release. */
    public void destroy() {
    }
}
