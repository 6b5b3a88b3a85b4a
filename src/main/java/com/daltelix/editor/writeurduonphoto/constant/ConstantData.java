package com.daltelix.editor.writeurduonphoto.constant;

import android.graphics.Bitmap;

/**
 * Values shared between the editor's screens, and the bitmap scaling they use.
 */
public class ConstantData {

    /**
     * Set by the gallery button that was tapped last: true when the picked photo becomes the
     * background, false when it becomes a poetry sticker.
     */
    public static boolean isGalleryFrame;

    /**
     * Scales the bitmap to fit inside dstWidth by dstHeight. For example, 400x200 into 100x100
     * gives 100x50.
     */
    public static Bitmap createScaledBitmap(Bitmap bitmap, ScalingUtilities.ScalingLogic scalingLogic,
                                            int dstWidth, int dstHeight) {
        // Using the smaller of the two ratios keeps the aspect ratio and fits both sides. This can
        // also enlarge: 50x50 into 100x100 gives 100x100.
        float scale = Math.min((float) dstWidth / bitmap.getWidth(),
                (float) dstHeight / bitmap.getHeight());
        // The floor of 1 keeps a thin bitmap from rounding to zero, which
        // Bitmap.createScaledBitmap rejects. For example, 1000x2 into 10x10 would give 10x0.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
