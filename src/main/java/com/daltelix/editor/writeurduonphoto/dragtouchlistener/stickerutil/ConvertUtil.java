package com.daltelix.editor.writeurduonphoto.dragtouchlistener.stickerutil;

import android.content.Context;
import android.util.TypedValue;

public class ConvertUtil {

    /**
     * Outline opacity ratios, indexed by the stroke-opacity bar (0 to 10): 0 hides the outline and
     * 10 draws it at the colour's own alpha.
     */
    public static final float[] strokeAlphaCode = {0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f};

    /**
     * SP units scale by the user's font-size setting as well as screen density, so sizes converted
     * here follow accessibility text scaling.
     */
    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
