/*
 * Holds each text style in a field as well as applying it to the TextViewOutline, so the getters
 * report what the tools last set. Colour, shadow, outline and gradient each have setters that
 * store the value and reapply it; every gradient field feeds setGradient, which rebuilds a single
 * shader from the current type with its angle and size. The Initial setters store a size without
 * redrawing, and copyTxt creates a new sticker through the editor and copies every field onto it.
 * Zooming with the handle changes the text size, not the view's scale.
 */
package com.daltelix.editor.writeurduonphoto.dragtouchlistener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.daltelix.editor.writeurduonphoto.PoetryEditActivity;
import com.daltelix.editor.writeurduonphoto.dragtouchlistener.stickerutil.TextViewOutline;

/**
 * A text sticker. Its main view is a TextViewOutline, and it keeps every style the text tools set
 * so that the tool panels can show them again.
 */
public class StickerText extends DragSticker {
    /**
     * Pixels of translation per move-button press; a copy is offset by two steps.
     */
    private static final int MOVE_STEP = 10;
    /**
     * Upper bound for handle zooming, matching the 0 to 135 range of setTextSizeVal.
     */
    private static final int MAX_TEXT_SIZE = 135;

    private final TextViewOutline textView;
    /**
     * In sp, as setTextSize(float) reads it; a float so that repeated zooming doesn't lose
     * fractions to rounding.
     */
    private float textSize = 30;
    private int textColor = Color.BLACK;
    private Typeface typeface = Typeface.DEFAULT;
    /**
     * Style flags combined with the chosen font; Typeface.NORMAL is 0.
     */
    private int typefaceStyle = Typeface.NORMAL;
    private boolean allCaps;
    private int shadowColor = Color.TRANSPARENT, shadowDy, shadowRadius;
    private int strokeColor = Color.WHITE, strokeWidth, strokeAlpha = 10;
    /** 0 none, 1 linear, 2 radial, 3 sweep. */
    private int gradientType;
    private int gradientFirstColor = Color.RED, gradientSecondColor = Color.BLUE;
    /** Angles are steps of 45 degrees, 0 to 7. */
    private int linearGradientAngel, radialGradientAngel;
    private int linearGradientHeight, radialGradientHeight, sweepGradientHeight;

    public StickerText(Context context) {
        super(context, new TextViewOutline(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        textView = (TextViewOutline) getMainView();
        // Half a control of padding inside the text view, so the text clears the controls that
        // hang over its corners.
        int padding = controlSize / 2;
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        textView.setStrokeColor(strokeColor);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void onTextEdited(String text) {
        setText(text);
    }

    /** A plain colour replaces any gradient. */
    public void setTextColor(int color) {
        textColor = color;
        // Setting the type to 0 before setGradient removes the shader, which would otherwise be
        // drawn in place of the colour.
        gradientType = 0;
        setGradient();
        textView.setTextColor(color);
    }

    public int getTextColorVal() {
        return textColor;
    }

    /** Each call switches capitals on or off. */
    public void setTextCapitalization() {
        allCaps = !allCaps;
        textView.setAllCaps(allCaps);
    }

    /** Switches the given style (Typeface.BOLD or Typeface.ITALIC) on or off. */
    public void setTextBold(int style) {
        // XOR switches only the given bits: from ITALIC (2), BOLD (1) gives BOLD_ITALIC (3), and
        // BOLD again gives ITALIC.
        typefaceStyle ^= style;
        textView.setTypeface(typeface, typefaceStyle);
    }

    public void setTextUnderLine() {
        // XOR with the flag turns underline on if it is off and off if it is on, leaving the other
        // paint flags as they are.
        textView.setPaintFlags(textView.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);
    }

    public void textAlignment(int gravity) {
        textView.setGravity(gravity);
    }

    public void onTextFontChanged(Typeface typeface) {
        this.typeface = typeface;
        textView.setTypeface(typeface, typefaceStyle);
    }

    /** Text size in sp, 0 to 135. */
    public void setTextSizeVal(int size) {
        textSize = size;
        textView.setTextSize(textSize);
    }

    public int getTextSizeVal() {
        // Rounds, so a size reached by zooming, such as 36.6, reads back as 37.
        return Math.round(textSize);
    }

    @Override
    protected void zoomBy(float factor) {
        // Scales the size and keeps it between 1 and 135; a factor of 1.2 turns 30 into 36.
        textSize = Math.max(1, Math.min(MAX_TEXT_SIZE, textSize * factor));
        textView.setTextSize(textSize);
    }

    public void onTextStickerMoveLeft() {
        setTranslationX(getTranslationX() - MOVE_STEP);
    }

    public void onTextStickerMoveRight() {
        setTranslationX(getTranslationX() + MOVE_STEP);
    }

    public void onTextStickerMoveUp() {
        setTranslationY(getTranslationY() - MOVE_STEP);
    }

    public void onTextStickerMoveDown() {
        setTranslationY(getTranslationY() + MOVE_STEP);
    }

    /**
     * Adds a copy with the same text and styles a step lower and to the right, as a new layer the
     * way a new text is added. Returns false when the sticker is not on an editor's canvas.
     */
    public boolean copyTxt() {
        // Needs the editor to create the new layer and a parent canvas to find it in.
        if (!(getContext() instanceof PoetryEditActivity) || !(getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup canvas = (ViewGroup) getParent();
        ((PoetryEditActivity) getContext()).onTextAdded(getText());
        // The canvas's last child after onTextAdded is taken as the new sticker, so nothing may be
        // added between these two steps.
        StickerText copy = (StickerText) canvas.getChildAt(canvas.getChildCount() - 1);
        // Setting the colour clears the gradient; the real type is set again at the end, once
        // every gradient field is in place, so the shader is built from the copied values.
        copy.setTextColor(textColor);
        // The font is stored directly so that setTextBold below applies it; XOR onto the new
        // sticker's NORMAL style gives exactly the source's style.
        copy.typeface = typeface;
        copy.setTextBold(typefaceStyle);
        // setTextCapitalization toggles, and a new sticker starts without capitals, so one call
        // matches the source.
        if (allCaps) {
            copy.setTextCapitalization();
        }
        // Copies underline and any other paint flags in one step.
        copy.textView.setPaintFlags(textView.getPaintFlags());
        copy.textAlignment(textView.getGravity());
        copy.setTextSizeVal(getTextSizeVal());
        copy.setAlphaVal(getAlphaVal());
        copy.setZRotate(getZRotate());
        // Shadow colour and offset are stored directly, then setShadowRadius applies all three at
        // once.
        copy.shadowColor = shadowColor;
        copy.shadowDy = shadowDy;
        copy.setShadowRadius(shadowRadius);
        copy.setStrokeColor(strokeColor);
        copy.setStrokeWidth(strokeWidth);
        copy.setStrokeAlpha(strokeAlpha);
        copy.gradientFirstColor = gradientFirstColor;
        copy.gradientSecondColor = gradientSecondColor;
        copy.linearGradientAngel = linearGradientAngel;
        copy.radialGradientAngel = radialGradientAngel;
        copy.linearGradientHeight = linearGradientHeight;
        copy.radialGradientHeight = radialGradientHeight;
        copy.sweepGradientHeight = sweepGradientHeight;
        copy.setGradientType(gradientType);
        // Offset two steps right and down from the source, so the copy doesn't cover it exactly.
        copy.setTranslationX(getTranslationX() + MOVE_STEP * 2);
        copy.setTranslationY(getTranslationY() + MOVE_STEP * 2);
        return true;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        applyShadow();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /** Positive values move the shadow down. */
    public void setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        applyShadow();
    }

    public int getShadowDyVal() {
        return shadowDy;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        applyShadow();
    }

    public int getShadowRadiusVal() {
        return shadowRadius;
    }

    private void applyShadow() {
        // a radius of 0 would remove the shadow, so the sharpest one has radius 1
        textView.setShadowLayer(Math.max(1, shadowRadius), 0, shadowDy, shadowColor);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        textView.setStrokeColor(strokeColor);
        textView.invalidate();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    /** Outline width in sp; 0 draws none. */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        textView.setStrokeWidth(strokeWidth);
        textView.invalidate();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /** Outline opacity, an index of ConvertUtil.strokeAlphaCode. */
    public void setStrokeAlpha(int strokeAlpha) {
        this.strokeAlpha = strokeAlpha;
        textView.setStrokeAlpha(strokeAlpha);
        textView.invalidate();
    }

    public int getStrokeAlpha() {
        return strokeAlpha;
    }

    public void setGradientType(int gradientType) {
        this.gradientType = gradientType;
        setGradient();
    }

    public int getGradientType() {
        return gradientType;
    }

    public void setGradientFirstColor(int color) {
        gradientFirstColor = color;
        setGradient();
    }

    public int getGradientFirstColor() {
        return gradientFirstColor;
    }

    public void setGradientSecondColor(int color) {
        gradientSecondColor = color;
        setGradient();
    }

    public int getGradientSecondColor() {
        return gradientSecondColor;
    }

    public void setLinearGradientAngel(int angle) {
        linearGradientAngel = angle;
        setGradient();
    }

    public int getLinearGradientAngel() {
        return linearGradientAngel;
    }

    public void setRadialGradientAngel(int angle) {
        radialGradientAngel = angle;
        setGradient();
    }

    public int getRadialGradientAngel() {
        return radialGradientAngel;
    }

    /** The length over which the linear gradient runs from the first colour to the second. */
    public void setLinearGradientHeight(int height) {
        linearGradientHeight = height;
        setGradient();
    }

    /**
     * Stores the length without rebuilding the shader; the next setGradient uses it.
     */
    public void setLinearGradientHeightInitial(int height) {
        linearGradientHeight = height;
    }

    public int getLinearGradientHeight() {
        return linearGradientHeight;
    }

    /** The radius of the radial gradient's rings. */
    public void setRadialGradientHeight(int height) {
        radialGradientHeight = height;
        setGradient();
    }

    public void setRadialHeightInitial(int height) {
        radialGradientHeight = height;
    }

    public int getRadialGradientHeight() {
        return radialGradientHeight;
    }

    /** How far down the text the sweep gradient's centre lies. */
    public void setSweepGradientHeight(int height) {
        sweepGradientHeight = height;
        setGradient();
    }

    public void setSweepHeightInitial(int height) {
        sweepGradientHeight = height;
    }

    public int getSweepGradientHeight() {
        return sweepGradientHeight;
    }

    public int getTxtWidth() {
        return textView.getWidth();
    }

    public int getTxtHeight() {
        return textView.getHeight();
    }

    /** The text's diagonal. */
    public int getTxtTriangleLine() {
        // Example: a 300x400 text view gives 500.
        return (int) Math.hypot(textView.getWidth(), textView.getHeight());
    }

    /** Paints the text with the gradient of the current type, or with its plain colour for 0. */
    public void setGradient() {
        // A view not yet laid out measures 0; these floors keep the radial and sweep centre math
        // on a size of at least 1.
        float width = Math.max(1, textView.getWidth());
        float height = Math.max(1, textView.getHeight());
        Shader shader = null;
        if (gradientType == 1) {
            // The angle index counts 45-degree steps: index 2 is 90 degrees, giving a vector (0,
            // length) that runs straight down the text.
            double angle = Math.toRadians(linearGradientAngel * 45);
            int length = Math.max(1, linearGradientHeight);
            // MIRROR repeats the gradient back and forth beyond the length, so a length shorter
            // than the text gives bands.
            shader = new LinearGradient(0, 0, (float) (length * Math.cos(angle)),
                    (float) (length * Math.sin(angle)), gradientFirstColor, gradientSecondColor,
                    Shader.TileMode.MIRROR);
        } else if (gradientType == 2) {
            double angle = Math.toRadians(radialGradientAngel * 45);
            // The centre sits a quarter of the size from the middle in the angle's direction;
            // index 0 puts it at three quarters of the width and half the height.
            shader = new RadialGradient((float) (width / 2 + Math.cos(angle) * width / 4),
                    (float) (height / 2 + Math.sin(angle) * height / 4), Math.max(1, radialGradientHeight),
                    gradientFirstColor, gradientSecondColor, Shader.TileMode.MIRROR);
        } else if (gradientType == 3) {
            // The centre is at half the width and sweepGradientHeight down, held within the text's
            // height; the colour list ends on the first colour so the circle closes without a
            // seam.
            shader = new SweepGradient(width / 2, Math.min(height, sweepGradientHeight),
                    new int[]{gradientFirstColor, gradientSecondColor, gradientFirstColor}, null);
        }
        // The shader stays null for type 0, leaving the plain text colour.
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }
}
