/*
 * Exercises PoetryEditActivity through its views under Robolectric. The tests cover setting a
 * background from the grid, saving the canvas as a JPEG through MediaStore, reporting a refused
 * save, clearing the sticker selection and stepping back out of text entry. storageGives swaps the
 * MediaStore provider in the shadow content resolver, so a save meets a chosen insert result.
 */
package com.daltelix.editor.writeurduonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelix.editor.writeurduonphoto.dragtouchlistener.StickerImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Test
    public void theBackgroundGridIsOpenAndATapSetsTheBackground() throws Exception {
        PoetryEditActivity editor = Launch.editor();
        assertTrue(editor.findViewById(R.id.bgCollView).isShown());

        // Taps cell 2 of the open grid. The background's centre pixel must then be exactly
        // 0xFFBBDEFB, since no lossy step lies in between.
        Launch.tapCell(Launch.grid(editor), 2);

        Bitmap background = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.forgroundImage))
                .getDrawable()).getBitmap();
        assertEquals(0xFFBBDEFB, background.getPixel(background.getWidth() / 2, background.getHeight() / 2));
    }

    @Test
    public void saveWithNothingOnTheCanvasSaysSo() {
        PoetryEditActivity editor = Launch.editor();
        // Nothing has been added to the canvas, so the save must stop at this toast.
        editor.findViewById(R.id.saveBtn).performClick();
        assertEquals("Nothing to save.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesTheCanvasAsJpegThroughMediaStore() throws Exception {
        PoetryEditActivity editor = Launch.editor();
        StickerImage sticker = Launch.addPoetry(editor, 0);
        editor.findViewById(R.id.saveBtn).performClick();
        Launch.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image successfully saved in SD card.", ShadowToast.getTextOfLatestToast());
        // Child 1 of the sticker is the part that selection shows, as
        // tappingTheEmptyCanvasClearsTheSelection checks. After saving, it must be hidden.
        assertEquals(View.GONE, sticker.getChildAt(1).getVisibility());

        ContentResolver resolver = editor.getContentResolver();
        // Only this save has written to the images collection, so its first row is the saved file.
        // Columns 1 and 2 are RELATIVE_PATH and MIME_TYPE, in projection order.
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.MediaColumns.RELATIVE_PATH,
                        MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Pictures/WriteUrduPhoto", cursor.getString(1));
            assertEquals("image/jpeg", cursor.getString(2));
            // The content Uri is rebuilt by appending the row's _ID to the collection Uri.
            Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
            try (InputStream in = resolver.openInputStream(saved)) {
                Bitmap jpeg = BitmapFactory.decodeStream(in);
                // The decoded JPEG must match the canvas view's pixel size exactly.
                assertEquals(Launch.canvas(editor).getWidth(), jpeg.getWidth());
                assertEquals(Launch.canvas(editor).getHeight(), jpeg.getHeight());
            }
        }
    }

    /** Device storage whose MediaStore gives the given uri for a new image and opens no file. */
    private static void storageGives(Context context, Uri inserted) {
        // insert answers with the given Uri, and the other methods return null or 0. openFile is
        // not overridden, so ContentProvider's default throws FileNotFoundException when the
        // inserted Uri is opened.
        ContentProvider storage = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return inserted;
            }

            @Override
            public int delete(Uri uri, String where, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String where, String[] args) {
                return 0;
            }
        };
        ProviderInfo info = new ProviderInfo();
        // attachInfo binds the provider to the MediaStore authority. registerProviderInternal then
        // routes the shadow resolver's calls for that authority to it.
        info.authority = MediaStore.AUTHORITY;
        storage.attachInfo(context, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, storage);
    }

    @Test
    public void aSaveThatStorageRefusesSaysSo() {
        PoetryEditActivity editor = Launch.editor();
        Launch.addPoetry(editor, 0);
        // Two refusals are tried: insert returning null, and insert returning a Uri that cannot be
        // opened. Both must end in the same error toast.
        for (Uri inserted : new Uri[]{null, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")}) {
            storageGives(editor, inserted);
            // The toast shadow is reset each round, so waitFor sees this save's toast and not the
            // one left from the previous round.
            ShadowToast.reset();
            editor.findViewById(R.id.saveBtn).performClick();
            Launch.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Error in saving...", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void tappingTheEmptyCanvasClearsTheSelection() {
        PoetryEditActivity editor = Launch.editor();
        StickerImage sticker = Launch.addPoetry(editor, 0);
        // Adding the poetry sticker leaves it selected, with child 1 visible.
        assertEquals(View.VISIBLE, sticker.getChildAt(1).getVisibility());

        // A click on the canvas view itself, rather than on a sticker, must deselect the sticker.
        Launch.canvas(editor).performClick();

        assertEquals(View.GONE, sticker.getChildAt(1).getVisibility());
    }

    @Test
    public void backHidesTheKeypadThenTheTextBoxThenAsksBeforeLeaving() {
        PoetryEditActivity editor = Launch.editor();
        editor.findViewById(R.id.addTextBtn).performClick();
        // The down touch on the text field opens urduKeyBoard. Each back then closes one layer in
        // turn: the keypad, then keyBoardView, then the exit dialog.
        Launch.touch(editor.findViewById(R.id.editText), MotionEvent.ACTION_DOWN, 5, 5);
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.urduKeyBoard).getVisibility());
        assertTrue(editor.findViewById(R.id.keyBoardView).isShown());
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.keyBoardView).getVisibility());

        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Exit Alert.", ((TextView) dialog.findViewById(R.id.titleDialogTxt)).getText().toString());
        // No dismisses the dialog and keeps the editor running.
        dialog.findViewById(R.id.unSaveNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        // A fresh back opens the dialog again, and Yes finishes the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.unSaveYes).performClick();
        assertTrue(editor.isFinishing());
    }
}
