/*
 * Tests for poetry image stickers: choosing one from the grid, moving, scaling, rotating and
 * deleting it by touch, and each bar and colour option of the poetry settings footer. Stickers are
 * added through Launch, so each new one is the last canvas child and, on a canvas that held one
 * child, sits at index 1. A selected sticker shows its child 1, which deletes it when clicked, and
 * its child 2 is the handle that scales and rotates it.
 */
package com.daltelix.editor.writeurduonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelix.editor.writeurduonphoto.dragtouchlistener.StickerImage;
import com.daltelix.editor.writeurduonphoto.toolslayeradapter.ToolsLayersListAdapter;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics give real pixel data, which the colour check reads back from the sticker's
 * bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PoetryTest {

    /**
     * Layers are counted through the drag list's adapter, one item per sticker.
     */
    private static int layerCount(PoetryEditActivity editor) {
        return ((DragListView) editor.findViewById(R.id.layersList)).getAdapter().getItemCount();
    }

    @Test
    public void aTapInThePoetryGridAddsASelectedStickerAndALayer() {
        PoetryEditActivity editor = Launch.editor();
        editor.findViewById(R.id.addPoetryBtn).performClick();
        Launch.tapCell(Launch.grid(editor), 2);

        StickerImage sticker = (StickerImage) Launch.canvas(editor).getChildAt(1);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) sticker.getMainView()).getDrawable()).getBitmap();
        // Grid cell 2 gives an image whose centre pixel is exactly this colour.
        assertEquals(0xFF1B5E20, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        // A new sticker arrives selected.
        assertEquals(View.VISIBLE, sticker.getChildAt(1).getVisibility());
        assertEquals(1, layerCount(editor));
        assertTrue(((DragListView) editor.findViewById(R.id.layersList)).getAdapter() instanceof ToolsLayersListAdapter);
    }

    @Test
    public void theStickerDragsScalesAndRotatesWithItsHandleAndDeletes() {
        PoetryEditActivity editor = Launch.editor();
        StickerImage sticker = Launch.addPoetry(editor, 0);
        // One drag from (50, 40) to (80, 60) moves the sticker by (30, 20).
        Launch.drag(sticker, 50, 40, 80, 60);
        assertEquals(30f, sticker.getTranslationX(), 0.01);
        assertEquals(20f, sticker.getTranslationY(), 0.01);

        int[] canvasOnScreen = new int[2];
        Launch.canvas(editor).getLocationOnScreen(canvasOnScreen);
        // The handle works in screen positions, so the centre is the canvas's screen offset plus
        // the sticker's position plus half its size.
        float centreX = canvasOnScreen[0] + sticker.getX() + sticker.getWidth() / 2f;
        float centreY = canvasOnScreen[1] + sticker.getY() + sticker.getHeight() / 2f;
        int width = sticker.getLayoutParams().width;
        editor.findViewById(R.id.poetrySettingBtn).performClick();
        // Opening the size bar makes the resize footer show before the handle is used.
        editor.findViewById(R.id.seekBarPoetrySizeImageView).performClick();
        View handle = sticker.getChildAt(2);
        // Relative to the centre the finger goes from (40, 0) to (0, 60): the angle turns from 0
        // to 90 degrees and the distance grows from 40 to 60, giving rotation 90 and scale 60 / 40
        // = 1.5.
        Launch.drag(handle, centreX + 40, centreY, centreX, centreY + 60);
        assertEquals(90, sticker.getZRotate());
        assertEquals(90f, sticker.getRotation(), 0.01);
        assertEquals(width * 1.5, sticker.getLayoutParams().width, 1);
        // the resize bar no longer matches the sticker, so the zoom closes it
        assertEquals(View.GONE, editor.findViewById(R.id.poetryFooterResize).getVisibility());

        // Clicking the selected sticker's child 1 removes it along with its layer.
        sticker.getChildAt(1).performClick();
        assertEquals(1, Launch.canvas(editor).getChildCount());
        assertEquals(0, layerCount(editor));
    }

    @Test
    public void eachSettingChangesTheSelectedSticker() {
        PoetryEditActivity editor = Launch.editor();
        StickerImage sticker = Launch.addPoetry(editor, 0);
        editor.findViewById(R.id.poetrySettingBtn).performClick();
        assertTrue(editor.findViewById(R.id.poetryFooterColor).isShown());

        // Each icon opens its own bar; as asserted below, the X bar drives rotationY and the Y bar
        // drives rotationX.
        editor.findViewById(R.id.seekBarPoetryXImageView).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBarPoetryRotationX)).setProgress(30);
        assertEquals(30f, sticker.getRotationY(), 0.01);
        editor.findViewById(R.id.seekBarPoetryYImageView).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBarPoetryRotationY)).setProgress(40);
        assertEquals(40f, sticker.getRotationX(), 0.01);
        editor.findViewById(R.id.seekBarPoetryZImageView).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBarPoetryRotationZ)).setProgress(50);
        assertEquals(50f, sticker.getRotation(), 0.01);

        editor.findViewById(R.id.seekBarPoetrySizeImageView).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBarPoetryResize1)).setProgress(50);
        // Both sides become a quarter of the display width plus the bar's progress; on a
        // 320-pixel-wide display that is 80 + 50 = 130.
        int minWidth = editor.getResources().getDisplayMetrics().widthPixels / 4;
        assertEquals(minWidth + 50, sticker.getLayoutParams().width);
        assertEquals(minWidth + 50, sticker.getLayoutParams().height);

        editor.findViewById(R.id.seekBarPoetryAlphaImageView).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBarPoetryOpacity)).setProgress(40);
        // Opacity goes to the inner view as progress over 100, so 40 gives 0.4.
        assertEquals(0.4f, sticker.getMainView().getAlpha(), 0.001);

        editor.findViewById(R.id.poetryColorImageView).performClick();
        RecyclerView colors = editor.findViewById(R.id.poetryColorPanelRecyclerView);
        // Cell 5 applies a fixed colour, cell 0 opens the picker, and cell 1 sets the colour to 0
        // and removes the colour filter.
        Launch.tapCell(colors, 5);
        assertEquals(0xFF666666, sticker.getStickerColor());
        Launch.tapCell(colors, 0);
        Launch.pickColor(255, 0, 0);
        assertEquals(0xFFFF0000, sticker.getStickerColor());
        Launch.tapCell(colors, 1);
        assertEquals(0, sticker.getStickerColor());
        assertNull(((ImageView) sticker.getMainView()).getColorFilter());
    }

    @Test
    public void aSettingsBarWithNoStickerSelectedSaysSo() {
        PoetryEditActivity editor = Launch.editor();
        editor.findViewById(R.id.poetrySettingBtn).performClick();
        editor.findViewById(R.id.seekBarPoetryZImageView).performClick();
        SeekBar bar = editor.findViewById(R.id.seekBarPoetryRotationZ);
        // The bar is worked with touch events rather than setProgress; with no sticker selected,
        // the test expects a toast.
        Launch.touch(bar, MotionEvent.ACTION_DOWN, 20, 10);
        Launch.touch(bar, MotionEvent.ACTION_UP, 20, 10);
        assertEquals("No Poetry Sticker Found.", ShadowToast.getTextOfLatestToast());
    }
}
