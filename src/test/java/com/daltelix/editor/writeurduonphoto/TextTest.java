/*
 * Tests for text stickers: typing on the in-app keypad, adding and editing text, and each tool of
 * the text footer, from colour, alignment and gradient to opacity, size, rotation, shadow, stroke
 * and font. Each test adds a text through Launch, which leaves it selected as the last canvas
 * child. It then opens a tool by its icon and drives that tool's buttons, bars, colour rows or
 * picker dialog. Results are read either from the sticker or from the outlined text view that
 * textOf casts its main view to.
 */
package com.daltelix.editor.writeurduonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelix.editor.writeurduonphoto.dragtouchlistener.StickerText;
import com.daltelix.editor.writeurduonphoto.dragtouchlistener.stickerutil.TextViewOutline;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics let the stroke and swatch checks read real drawn pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    private static TextViewOutline textOf(StickerText sticker) {
        return (TextViewOutline) sticker.getMainView();
    }

    @Test
    public void theTextBoxTypesWithTheUrduKeypad() {
        PoetryEditActivity editor = Launch.editor();
        editor.findViewById(R.id.addTextBtn).performClick();
        // Adding text opens the input panel, and a touch on the field brings up the app's own
        // keypad.
        assertTrue(editor.findViewById(R.id.keyBoardView).isShown());
        EditText field = editor.findViewById(R.id.editText);
        Launch.touch(field, MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(editor.findViewById(R.id.urduKeyBoard).isShown());

        Button alif = editor.findViewById(R.id.xA);
        // Each key types its label; the change key swaps the label this key shows, so the second
        // press types a different letter.
        assertEquals("\u0627", alif.getText().toString());
        alif.performClick();
        editor.findViewById(R.id.xChange).performClick();
        assertEquals("\u0622", alif.getText().toString());
        alif.performClick();
        editor.findViewById(R.id.xSpace).performClick();
        editor.findViewById(R.id.xB).performClick();
        // Two letters, a space and a third letter have been typed; back then removes only that
        // last letter.
        assertEquals("\u0627\u0622 \u0628", field.getText().toString());
        editor.findViewById(R.id.xBack).performClick();
        assertEquals("\u0627\u0622 ", field.getText().toString());

        editor.findViewById(R.id.xNum).performClick();
        Launch.idle();
        // The number key hides the app's keypad and shows the system soft keyboard, which the
        // input manager's shadow reports.
        assertEquals(View.GONE, editor.findViewById(R.id.urduKeyBoard).getVisibility());
        InputMethodManager keyboard = (InputMethodManager) editor.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void okPutsTheTextOnTheCanvasSelectedWithALayer() {
        PoetryEditActivity editor = Launch.editor();
        StickerText sticker = Launch.addText(editor, "\u0633\u0644\u0627\u0645");

        assertEquals("\u0633\u0644\u0627\u0645", textOf(sticker).getText().toString());
        // The new text arrives selected, with the input panel closed, one layer added and the text
        // footer open.
        assertEquals(View.VISIBLE, sticker.getChildAt(1).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.keyBoardView).getVisibility());
        assertEquals(1, ((DragListView) editor.findViewById(R.id.layersList)).getAdapter().getItemCount());
        assertTrue(editor.findViewById(R.id.txtOptionalFooter).isShown());
    }

    @Test
    public void okOnEmptyTextSaysSo() {
        PoetryEditActivity editor = Launch.editor();
        editor.findViewById(R.id.addTextBtn).performClick();
        editor.findViewById(R.id.txtOK).performClick();
        // OK on an empty field adds nothing, so the canvas keeps its one starting child.
        assertEquals("No Text Enter..", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Launch.canvas(editor).getChildCount());
    }

    @Test
    public void controlEditsMovesAndCopiesTheText() {
        PoetryEditActivity editor = Launch.editor();
        StickerText sticker = Launch.addText(editor, "abc");
        editor.findViewById(R.id.controlImageView).performClick();
        // Edit loads the current text into the field, and OK then changes this sticker instead of
        // adding another.
        editor.findViewById(R.id.editTxtBtn).performClick();
        EditText field = editor.findViewById(R.id.editText);
        assertEquals("abc", field.getText().toString());
        field.setText("xyz");
        editor.findViewById(R.id.txtOK).performClick();
        assertEquals("xyz", sticker.getText());

        editor.findViewById(R.id.txtRightMoveBtn).performClick();
        editor.findViewById(R.id.txtDowntMoveBtn).performClick();
        editor.findViewById(R.id.txtDowntMoveBtn).performClick();
        editor.findViewById(R.id.txtLeftMoveBtn).performClick();
        editor.findViewById(R.id.txtLeftMoveBtn).performClick();
        editor.findViewById(R.id.txtUpMoveBtn).performClick();
        // One right, two down, two left and one up leave a net step left and a net step down; the
        // asserted (-10, 10) means each press moves 10 px.
        assertEquals(-10f, sticker.getTranslationX(), 0.01);
        assertEquals(10f, sticker.getTranslationY(), 0.01);

        // A colour set directly on the sticker must carry over to the copy.
        sticker.setTextColor(0xFF123456);
        editor.findViewById(R.id.copyTxtBtn).performClick();
        assertEquals("Text copied", ShadowToast.getTextOfLatestToast());
        // The copy is placed after the original, at index 2, and gets its own layer.
        StickerText copy = (StickerText) Launch.canvas(editor).getChildAt(2);
        assertEquals("xyz", copy.getText());
        assertEquals(0xFF123456, copy.getTextColorVal());
        assertEquals(2, ((DragListView) editor.findViewById(R.id.layersList)).getAdapter().getItemCount());
    }

    @Test
    public void colourSetsTheTextColourFromTheGridOrThePicker() {
        PoetryEditActivity editor = Launch.editor();
        StickerText sticker = Launch.addText(editor, "abc");
        editor.findViewById(R.id.colorImageView).performClick();
        RecyclerView colors = editor.findViewById(R.id.colorPanelRecyclerView);
        // Cell 9 sets a fixed colour, while cell 0 opens the picker instead of setting one.
        Launch.tapCell(colors, 9);
        assertEquals(0xFFFFD700, textOf(sticker).getCurrentTextColor());
        Launch.tapCell(colors, 0);
        Launch.pickColor(0, 0, 255);
        assertEquals(0xFF0000FF, textOf(sticker).getCurrentTextColor());
    }

    @Test
    public void alignSetsCapitalsBoldItalicUnderlineAndAlignment() {
        PoetryEditActivity editor = Launch.editor();
        TextView text = textOf(Launch.addText(editor, "abc"));
        editor.findViewById(R.id.alignImageView).performClick();
        editor.findViewById(R.id.alignCapitalBtn).performClick();
        assertTrue(text.isAllCaps());
        editor.findViewById(R.id.alignBoldBtn).performClick();
        editor.findViewById(R.id.alignItalicBtn).performClick();
        // Bold then italic combine into one bold italic style rather than the second replacing the
        // first.
        assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
        editor.findViewById(R.id.alignUnderlineBtn).performClick();
        assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        editor.findViewById(R.id.algnRi8Btn).performClick();
        // Right alignment is checked through the relative horizontal bits only, leaving the
        // vertical bits out.
        assertEquals(Gravity.END, text.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        editor.findViewById(R.id.algnCenterBtn).performClick();
        // Centre sets the whole gravity to CENTER, vertical bits included.
        assertEquals(Gravity.CENTER, text.getGravity());
    }

    @Test
    public void gradientPaintsLinearRadialOrSweepBetweenTwoColours() {
        PoetryEditActivity editor = Launch.editor();
        StickerText sticker = Launch.addText(editor, "abc");
        editor.findViewById(R.id.gredientImageView).performClick();
        editor.findViewById(R.id.linear_Img).performClick();
        // Each gradient button puts a different shader on the text paint.
        assertTrue(textOf(sticker).getPaint().getShader() instanceof LinearGradient);
        ((SeekBar) editor.findViewById(R.id.seekBarRotation)).setProgress(2);
        // Bar progress is kept as the angle unchanged, so 2 gives 2.
        assertEquals(2, sticker.getLinearGradientAngel());
        SeekBar size = editor.findViewById(R.id.seekBarLinearColorControl);
        // A quarter of the bar's range is kept unchanged as the gradient height.
        size.setProgress(size.getMax() / 4);
        assertEquals(size.getMax() / 4, sticker.getLinearGradientHeight());

        // The first colour box opens the picker, and its result becomes the gradient's first
        // colour.
        editor.findViewById(R.id.color_x_box).performClick();
        Launch.pickColor(0, 255, 0);
        assertEquals(0xFF00FF00, sticker.getGradientFirstColor());

        editor.findViewById(R.id.radial_Img).performClick();
        assertTrue(textOf(sticker).getPaint().getShader() instanceof RadialGradient);
        editor.findViewById(R.id.reflected_Img).performClick();
        assertTrue(textOf(sticker).getPaint().getShader() instanceof SweepGradient);
        // The test expects the angle bar to be hidden once the sweep is chosen.
        assertEquals(View.GONE, editor.findViewById(R.id.seekBarRotation).getVisibility());
    }

    @Test
    public void opacitySizeAndRotationBarsAndSteps() {
        PoetryEditActivity editor = Launch.editor();
        StickerText sticker = Launch.addText(editor, "abc");
        editor.findViewById(R.id.opacityImageView).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBarOpaCity)).setProgress(30);
        editor.findViewById(R.id.opcty_PlusImg).performClick();
        // Plus adds one step, taking progress 30 to 31, which is read as 31 / 100 = 0.31 alpha.
        assertEquals(0.31f, sticker.getMainView().getAlpha(), 0.001);

        editor.findViewById(R.id.resizeImageView).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBarResize)).setProgress(60);
        editor.findViewById(R.id.resize_NegImg).performClick();
        float density = editor.getResources().getDisplayMetrics().scaledDensity;
        // Minus takes 60 to 59, applied in scaled pixels, so the size in pixels is 59 times
        // scaledDensity; at a density of 1 that is 59.
        assertEquals(59 * density, textOf(sticker).getTextSize(), 0.01);

        editor.findViewById(R.id.rotateImageView).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBarTxtRotate)).setProgress(45);
        editor.findViewById(R.id.rotate_ri8ImgView).performClick();
        // The right button adds one degree to the bar's 45.
        assertEquals(46f, sticker.getRotation(), 0.01);
    }

    @Test
    public void shadowSetsColourOffsetAndBlur() {
        PoetryEditActivity editor = Launch.editor();
        StickerText sticker = Launch.addText(editor, "abc");
        editor.findViewById(R.id.shadowImageView).performClick();
        // Cell 3 of the shadow row picks the colour, the down button sets the vertical offset to
        // 2, and the bar sets the blur radius, here 5.
        Launch.tapCell(editor.findViewById(R.id.shadowPanelRecyclerView), 3);
        editor.findViewById(R.id.shadowDownImageView).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBarShadow)).setProgress(5);

        TextView text = textOf(sticker);
        assertEquals(0xFF666666, text.getShadowColor());
        assertEquals(2f, text.getShadowDy(), 0.01);
        assertEquals(5f, text.getShadowRadius(), 0.01);
        editor.findViewById(R.id.shadowColorPickerBtn).performClick();
        Launch.pickColor(255, 0, 255);
        assertEquals(0xFFFF00FF, text.getShadowColor());
    }

    @Test
    public void strokeSetsColourSizeAndOpacity() {
        PoetryEditActivity editor = Launch.editor();
        StickerText sticker = Launch.addText(editor, "abc");
        editor.findViewById(R.id.strokeImageView).performClick();
        Launch.tapCell(editor.findViewById(R.id.strokePanelRecyclerView), 4);
        // Cell 4 of the stroke row applies this colour.
        assertEquals(0xFF333333, sticker.getStrokeColor());
        ((SeekBar) editor.findViewById(R.id.strokeSizeSeekBar)).setProgress(3);
        ((SeekBar) editor.findViewById(R.id.strokeOpctySeekBar)).setProgress(5);
        // Size and opacity progress are stored unchanged.
        assertEquals(3, sticker.getStrokeWidth());
        assertEquals(5, sticker.getStrokeAlpha());
        editor.findViewById(R.id.strokeColorPickerBtn).performClick();
        Launch.pickColor(0, 128, 0);
        assertEquals(0xFF008000, sticker.getStrokeColor());

        // at the bar's highest opacity the outline is drawn in the colour itself
        SeekBar opacity = editor.findViewById(R.id.strokeOpctySeekBar);
        opacity.setProgress(opacity.getMax());
        TextView text = textOf(sticker);
        // The text view is drawn into a bitmap of its own size and every pixel is compared with
        // the stroke colour; at least one exact match is required.
        Bitmap drawn = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(drawn));
        int outline = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                outline += drawn.getPixel(x, y) == 0xFF008000 ? 1 : 0;
            }
        }
        assertTrue(outline > 0);
    }

    @Test
    public void eachSwatchOfTheColourRowShowsTheColourItApplies() {
        PoetryEditActivity editor = Launch.editor();
        StickerText sticker = Launch.addText(editor, "abc");
        editor.findViewById(R.id.strokeImageView).performClick();
        RecyclerView row = editor.findViewById(R.id.strokePanelRecyclerView);
        for (int position = 13; position <= 15; position++) {
            // Each position is scrolled to before the tap so that a view holder exists for it.
            row.scrollToPosition(position);
            Launch.tapCell(row, position);
            View swatch = row.findViewHolderForAdapterPosition(position).itemView
                    .findViewById(R.id.horizontalColorPanelImageView);
            Bitmap shown = ((BitmapDrawable) swatch.getBackground()).getBitmap();
            // The swatch's own bitmap, read at its centre, must equal the colour the tap gave the
            // stroke.
            assertEquals(sticker.getStrokeColor(), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
    }

    @Test
    public void fontSetsATypefaceFromTheAssets() {
        PoetryEditActivity editor = Launch.editor();
        TextView text = textOf(Launch.addText(editor, "abc"));
        Typeface before = text.getTypeface();
        // The font panel is already open right after the text is added.
        assertTrue(editor.findViewById(R.id.fontTxtPanelView).isShown());
        Launch.tapCell(editor.findViewById(R.id.fontPanelRecyclerView), 2);
        // Only identity is checked: the tapped font must set a different Typeface object.
        assertNotSame(before, text.getTypeface());
    }

    @Test
    public void aTextToolWithNoTextSelectedSaysSo() {
        PoetryEditActivity editor = Launch.editor();
        Launch.addText(editor, "abc");
        // A click on the empty canvas drops the selection, leaving the move buttons with no text
        // to act on.
        Launch.canvas(editor).performClick();
        editor.findViewById(R.id.controlImageView).performClick();
        editor.findViewById(R.id.txtLeftMoveBtn).performClick();
        assertEquals("No Text Found..", ShadowToast.getTextOfLatestToast());
    }
}
