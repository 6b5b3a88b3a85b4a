/*
 * Tests for the layers list, which pairs each canvas sticker with a row: opening and closing it,
 * thumbnails, reordering by drag, and each row's hide, lock and delete buttons. Every test starts
 * from the editor, adds stickers through Launch and works the rows that openRow returns. Rows list
 * the newest layer first, so with a poetry image added before a text, row 0 is the text and row 1
 * the image, while on the canvas the image is at index 1 and the text at 2. Within a row, child 1
 * is the thumbnail and drag handle, 2 hides and shows, 3 locks and 4 deletes.
 */
package com.daltelix.editor.writeurduonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelix.editor.writeurduonphoto.dragtouchlistener.StickerImage;
import com.daltelix.editor.writeurduonphoto.dragtouchlistener.StickerText;
import com.daltelix.editor.writeurduonphoto.util.TextDrawable;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayersTest {

    private static DragListView layers(PoetryEditActivity editor) {
        return editor.findViewById(R.id.layersList);
    }

    /**
     * Opens the list only when it is hidden, since a second click on the button closes it; idling
     * then lays out the rows so a view holder exists for the position.
     */
    private static ViewGroup openRow(PoetryEditActivity editor, int position) {
        if (layers(editor).getVisibility() != View.VISIBLE) {
            editor.findViewById(R.id.layerOpenClick).performClick();
        }
        Launch.idle();
        return (ViewGroup) layers(editor).getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theLayersButtonOpensAndClosesTheList() {
        PoetryEditActivity editor = Launch.editor();
        editor.findViewById(R.id.layerOpenClick).performClick();
        // With no layer, the button shows a toast and leaves the list hidden.
        assertEquals("No Poetry Found in Layer.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, layers(editor).getVisibility());

        Launch.addPoetry(editor, 0);
        editor.findViewById(R.id.layerOpenClick).performClick();
        assertEquals(View.VISIBLE, layers(editor).getVisibility());
        editor.findViewById(R.id.layerOpenClick).performClick();
        // The list turns GONE only after the looper clock moves on, so 500 ms are run before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, layers(editor).getVisibility());
    }

    @Test
    public void eachRowShowsItsLayer() throws Exception {
        PoetryEditActivity editor = Launch.editor();
        StickerImage image = Launch.addPoetry(editor, 0);
        Launch.addText(editor, "abc");

        ImageView textThumbnail = (ImageView) openRow(editor, 0).getChildAt(1);
        // The thumbnail's text is a private field, read by reflection; the test expects it to hold
        // only the first two characters of "abc".
        Field text = TextDrawable.class.getDeclaredField("text");
        text.setAccessible(true);
        assertEquals("ab", text.get(textThumbnail.getDrawable()));
        ImageView imageThumbnail = (ImageView) openRow(editor, 1).getChildAt(1);
        // The image row's thumbnail must show the very same bitmap object as the sticker.
        assertSame(((BitmapDrawable) ((ImageView) image.getMainView()).getDrawable()).getBitmap(),
                ((BitmapDrawable) imageThumbnail.getDrawable()).getBitmap());
    }

    @Test
    public void draggingARowReordersTheCanvas() {
        PoetryEditActivity editor = Launch.editor();
        StickerImage image = Launch.addPoetry(editor, 0);
        StickerText text = Launch.addText(editor, "abc");
        assertSame(text, Launch.canvas(editor).getChildAt(2));

        // The thumbnail doubles as the drag handle, and the touches go to the list at its
        // horizontal centre.
        View handle = openRow(editor, 0).getChildAt(1);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float rowHeight = openRow(editor, 0).getHeight();
        // Down at the middle of row 0, then ten moves of an eighth of a row each, so the last
        // reaches 0.5 + 10/8 = 1.75 row heights, inside row 1, where the finger lifts; idling
        // after each move lets the list follow the drag step by step.
        Launch.touch(layers(editor), MotionEvent.ACTION_DOWN, x, rowHeight / 2);
        for (int step = 1; step <= 10; step++) {
            Launch.touch(layers(editor), MotionEvent.ACTION_MOVE, x, rowHeight / 2 + step * rowHeight / 8);
            Launch.idle();
        }
        Launch.touch(layers(editor), MotionEvent.ACTION_UP, x, rowHeight * 1.75f);
        // Runs 500 ms of posted work so the drop settles before the canvas order is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Swapping the two rows swaps the two stickers' places on the canvas.
        assertSame(image, Launch.canvas(editor).getChildAt(2));
        assertSame(text, Launch.canvas(editor).getChildAt(1));
        // a moved row acts on its own layer
        openRow(editor, 0).getChildAt(2).performClick();
        assertEquals(View.INVISIBLE, image.getVisibility());
        assertEquals(View.VISIBLE, text.getVisibility());
    }

    @Test
    public void hideAndShow() {
        PoetryEditActivity editor = Launch.editor();
        StickerImage sticker = Launch.addPoetry(editor, 0);
        // Button 2 toggles; INVISIBLE keeps the sticker's place in the layout.
        View shown = openRow(editor, 0).getChildAt(2);
        shown.performClick();
        assertEquals(View.INVISIBLE, sticker.getVisibility());
        shown.performClick();
        assertEquals(View.VISIBLE, sticker.getVisibility());
    }

    @Test
    public void aLockedStickerNeitherMovesNorGetsSelected() {
        PoetryEditActivity editor = Launch.editor();
        StickerImage sticker = Launch.addPoetry(editor, 0);
        View lock = openRow(editor, 0).getChildAt(3);
        lock.performClick();
        // Locking also clears the selection, so the sticker's child 1, shown only while it is
        // selected, is gone.
        assertEquals(View.GONE, sticker.getChildAt(1).getVisibility());
        // The same drag that moves an unlocked sticker 30 px leaves a locked one in place and
        // unselected.
        Launch.drag(sticker, 50, 40, 80, 60);
        assertEquals(0f, sticker.getTranslationX(), 0.01);
        assertEquals(View.GONE, sticker.getChildAt(1).getVisibility());

        lock.performClick();
        Launch.drag(sticker, 50, 40, 80, 60);
        // Unlocked, the drag moves it 80 - 50 = 30 px and the touch selects it again.
        assertEquals(30f, sticker.getTranslationX(), 0.01);
        assertEquals(View.VISIBLE, sticker.getChildAt(1).getVisibility());
    }

    @Test
    public void deleteAsksFirstAndALockedLayerStays() {
        PoetryEditActivity editor = Launch.editor();
        StickerImage sticker = Launch.addPoetry(editor, 0);
        ViewGroup row = openRow(editor, 0);
        row.getChildAt(3).performClick();
        // Even locked, delete asks first, but confirming only shows a toast and the sticker stays
        // at index 1.
        row.getChildAt(4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.unSaveYes).performClick();
        assertEquals("Layer Locked..", ShadowToast.getTextOfLatestToast());
        assertSame(sticker, Launch.canvas(editor).getChildAt(1));

        // The same lock button unlocks.
        row.getChildAt(3).performClick();
        row.getChildAt(4).performClick();
        assertEquals("Deletion Alert.", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.titleDialogTxt)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.unSaveYes).performClick();
        // After the confirmed delete, the canvas is back to its single starting child, no rows are
        // left and the sticker is detached from the window.
        assertEquals(1, Launch.canvas(editor).getChildCount());
        assertEquals(0, layers(editor).getAdapter().getItemCount());
        assertFalse(sticker.isAttachedToWindow());
    }
}
