/*
 * Drives the gallery-to-crop path under Robolectric. photo() stores an 80 by 40 PNG with four
 * coloured quarters, and pick() taps a gallery button and returns that Uri as the picker's answer.
 * The crop intent the editor then starts is used to build ImageCropActivity directly, and done()
 * hands its result back to the editor. Since each quarter has its own colour, a sampled pixel
 * shows which part of the photo ended up where.
 */
package com.daltelix.editor.writeurduonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.daltelix.editor.writeurduonphoto.dragtouchlistener.StickerImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    /**
     * Exact colour equality is used only where pixels never pass through JPEG, as on the crop
     * screen. After a save or a hand-back to the editor, the looser assertColor is used.
     */
    private static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE, YELLOW = Color.YELLOW;

    /** An 80x40 photo in the device's MediaStore: red, green / blue, yellow quarters. */
    private static Uri photo(Activity activity) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 40; y++) {
                // y < 20 is the top half and x < 40 the left half, so (10,10) is red, (60,10)
                // green, (10,30) blue and (60,30) yellow.
                bitmap.setPixel(x, y, y < 20 ? (x < 40 ? RED : GREEN) : (x < 40 ? BLUE : YELLOW));
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /** Taps the open grid's gallery button and answers the picker with the photo, as the system would. */
    private static Intent pick(PoetryEditActivity editor, Uri photo) {
        editor.findViewById(R.id.bgGalleryBtn).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.getAction());
        assertEquals("image/*", picker.getType());
        // receiveResult delivers RESULT_OK with the photo as data for the picker's request. This
        // must make the editor start ImageCropActivity with that same Uri, which the lines below
        // check.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo, crop.getData());
        return crop;
    }

    private static Bitmap shown(ImageCropActivity cropScreen) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) cropScreen.findViewById(R.id.original_display)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    private static ImageCropActivity openCropScreen(Intent crop) {
        ImageCropActivity cropScreen = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        Launch.waitFor(() -> shown(cropScreen) != null);
        return cropScreen;
    }

    /** Done on the crop screen, then its result back in the editor. */
    private static void done(PoetryEditActivity editor, Intent crop, ImageCropActivity cropScreen) {
        cropScreen.findViewById(R.id.done).performClick();
        assertTrue(cropScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // The result is delivered against the crop intent, so the editor handles it as the answer
        // to its crop request.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
    }

    private static void assertColor(int expected, int actual) {
        // Each RGB channel may differ by less than 40 of 255, which absorbs JPEG loss; alpha is
        // not compared. Expected red FF0000 passes for F31208, with differences of 12, 18 and 8.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    @Test
    public void bothGalleryButtonsOpenThePhotoPicker() {
        PoetryEditActivity editor = Launch.editor();
        editor.findViewById(R.id.bgGalleryBtn).performClick();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());
        editor.findViewById(R.id.addPoetryBtn).performClick();
        // The second click comes after addPoetryBtn, so the view with id bgGalleryBtn must also
        // open the picker while the poetry grid is open.
        editor.findViewById(R.id.bgGalleryBtn).performClick();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aPhotoFromTheBackgroundGridIsCroppedSavedAndBecomesTheBackground() throws Exception {
        PoetryEditActivity editor = Launch.editor();
        Intent crop = pick(editor, photo(editor));
        ImageCropActivity cropScreen = openCropScreen(crop);
        assertEquals(80, shown(cropScreen).getWidth());

        cropScreen.findViewById(R.id.done).performClick();
        // The result carries a file path under BytesImageUrl, not a Uri. The JPEG it names is
        // decoded and checked before done() sends the result on.
        File jpeg = new File(shadowOf(cropScreen).getResultIntent().getStringExtra("BytesImageUrl"));
        Bitmap written = BitmapFactory.decodeFile(jpeg.getPath());
        assertEquals(80, written.getWidth());
        assertColor(RED, written.getPixel(10, 10));
        done(editor, crop, cropScreen);

        ImageView background = editor.findViewById(R.id.forgroundImage);
        Launch.waitFor(() -> background.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // Only the 2:1 ratio is checked, within 0.05, since the shown bitmap may be scaled. Three
        // quarters across and down falls in the yellow quarter.
        assertEquals(2f, (float) bitmap.getWidth() / bitmap.getHeight(), 0.05);
        assertColor(YELLOW, bitmap.getPixel(bitmap.getWidth() * 3 / 4, bitmap.getHeight() * 3 / 4));
    }

    @Test
    public void aPhotoFromThePoetryGridBecomesAStickerWithALayer() throws Exception {
        PoetryEditActivity editor = Launch.editor();
        Uri photo = photo(editor);
        editor.findViewById(R.id.addPoetryBtn).performClick();
        Intent crop = pick(editor, photo);
        done(editor, crop, openCropScreen(crop));

        // The sticker is expected to be the canvas's second child once the child count reaches
        // two.
        Launch.waitFor(() -> Launch.canvas(editor).getChildCount() == 2);
        StickerImage sticker = (StickerImage) Launch.canvas(editor).getChildAt(1);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) sticker.getMainView()).getDrawable()).getBitmap();
        // Three quarters across and a quarter down is the top-right quarter, which is green. This
        // shows the sticker keeps the photo unrotated and unmirrored.
        assertColor(GREEN, bitmap.getPixel(bitmap.getWidth() * 3 / 4, bitmap.getHeight() / 4));
        assertEquals(1, ((com.woxthebox.draglistview.DragListView) editor.findViewById(R.id.layersList))
                .getAdapter().getItemCount());
    }

    @Test
    public void theCropFrameMovesAndResizesOkKeepsItAndCancelLeavesThePhoto() throws Exception {
        PoetryEditActivity editor = Launch.editor();
        ImageCropActivity cropScreen = openCropScreen(pick(editor, photo(editor)));
        Bitmap before = shown(cropScreen);
        cropScreen.findViewById(R.id.clip).performClick();
        assertTrue(cropScreen.findViewById(R.id.crop_list).isShown());
        cropScreen.findViewById(R.id.crop_cancel).performClick();
        // assertSame is used because Cancel must keep the very Bitmap object shown before, not
        // just an equal one.
        assertSame(before, shown(cropScreen));
        assertTrue(cropScreen.findViewById(R.id.original_display).isShown());

        cropScreen.findViewById(R.id.clip).performClick();
        Launch.idle();
        View frame = cropScreen.findViewById(R.id.crop_display);
        // The photo is fitted into the frame keeping its 2:1 shape and centred, so photo point
        // (px,py) lies at (left + px*scale, top + py*scale). For example, a 400 by 400 frame gives
        // scale 5, left 0 and top 100.
        float scale = Math.min(frame.getWidth() / 80f, frame.getHeight() / 40f);
        float left = (frame.getWidth() - 80 * scale) / 2, top = (frame.getHeight() - 40 * scale) / 2;
        // the frame starts a tenth in: moved further than the top left corner it stops there, then
        // its bottom right corner is pulled in to the middle of the photo
        Launch.drag(frame, left + 40 * scale, top + 20 * scale, left + 20 * scale, top + 8 * scale);
        // Pulling the corner from (64,32) to (40,20) leaves (0,0) to (40,20), the whole red
        // quarter. The size and both corner pixels below confirm this.
        Launch.drag(frame, left + 64 * scale, top + 32 * scale, left + 40 * scale, top + 20 * scale);
        cropScreen.findViewById(R.id.crop_ok).performClick();

        Bitmap cropped = shown(cropScreen);
        assertEquals(40, cropped.getWidth());
        assertEquals(20, cropped.getHeight());
        assertEquals(RED, cropped.getPixel(0, 0));
        assertEquals(RED, cropped.getPixel(39, 19));
    }

    @Test
    public void theRotateButtonsTurnThePhotoAQuarter() throws Exception {
        PoetryEditActivity editor = Launch.editor();
        ImageCropActivity cropScreen = openCropScreen(pick(editor, photo(editor)));
        // rotate shows the rotation buttons. One clockwise quarter turn makes the photo 40 wide
        // and brings the bottom-left blue quarter to the top left.
        cropScreen.findViewById(R.id.rotate).performClick();
        cropScreen.findViewById(R.id.rotate_cw).performClick();
        Bitmap turned = shown(cropScreen);
        assertEquals(40, turned.getWidth());
        assertEquals(BLUE, turned.getPixel(0, 0));
        cropScreen.findViewById(R.id.rotate_ccw).performClick();
        // From the clockwise state, two counter-clockwise turns leave one net counter-clockwise
        // turn, which brings the top-right green quarter to the top left.
        cropScreen.findViewById(R.id.rotate_ccw).performClick();
        assertEquals(GREEN, shown(cropScreen).getPixel(0, 0));
    }

    @Test
    public void aPhotoThatCannotBeLoadedShowsTheErrorAlert() {
        PoetryEditActivity editor = Launch.editor();
        // No row was inserted under this id, so the crop screen cannot open the photo.
        Uri missing = Uri.parse("content://media/external/images/media/9999");
        ImageCropActivity cropScreen = Robolectric.buildActivity(ImageCropActivity.class, pick(editor, missing)).setup().get();
        Launch.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This photo could not be loaded.", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launch.idle();
        assertTrue(cropScreen.isFinishing());
    }
}
