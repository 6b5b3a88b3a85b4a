/*
 * Fills the oval inherited from ShapeDrawable with the given colour, then draws white centred text
 * over it. The private constructor leaves Builder.buildRound as the only way to create one.
 */
package com.daltelix.editor.writeurduonphoto.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A filled circle with a short text centred in it, used as the layer thumbnail of a text sticker.
 */
public class TextDrawable extends ShapeDrawable {
    private static final int SIZE = 96;
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 96 by 96 is the size reported to views that ask for the intrinsic size.
        setIntrinsicWidth(SIZE);
        setIntrinsicHeight(SIZE);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // The text size is half the shorter side: 96 by 96 bounds give 48, and 200 by 100 bounds
        // give 50.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // ascent is negative and descent positive, so half their sum is the baseline's offset from
        // the text's middle. Subtracting it from the centre Y centres the text vertically in the
        // circle.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    public static class Builder {
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color);
        }
    }
}
