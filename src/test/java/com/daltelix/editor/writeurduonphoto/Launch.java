/*
 * Helpers shared by the UI tests reach the screens from the splash activity as a user does, and
 * repeat one pattern throughout: act on a view, then run the main looper so posted work lands
 * before anything is asserted. menu and editor chain follow to move from screen to screen in
 * order. addPoetry and addText put a sticker on the canvas and hand back the canvas's last child.
 * drag and touch build motion events and send them straight to a view, and pickColor works on
 * whichever dialog was shown last.
 */
package com.daltelix.editor.writeurduonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelix.editor.writeurduonphoto.dragtouchlistener.StickerImage;
import com.daltelix.editor.writeurduonphoto.dragtouchlistener.StickerText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Reaches the screens as a user does, from the launcher activity, and does the common steps. */
final class Launch {
    private Launch() {
    }

    static MenuScreenActivity menu() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash starts the menu from a delayed post, so the paused main looper's clock is
        // moved on 2000 ms; StartTest shows the start lands between 1900 and 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return follow(splash, MenuScreenActivity.class);
    }

    static PoetryEditActivity editor() {
        MenuScreenActivity menu = menu();
        menu.findViewById(R.id.startWork).performClick();
        return follow(menu, PoetryEditActivity.class);
    }

    /** Starts the activity that the given one started last, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started activity can be
        // followed only once; if none was started it returns null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the started intent hands its extras to the new activity, and setup takes
        // it through to a resumed, visible state.
        T next = Robolectric.buildActivity(type, intent).setup().get();
        // Runs what the new activity posted while starting up.
        idle();
        return next;
    }

    static void idle() {
        // Runs each task already due on the main looper without moving its clock, so delayed posts
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work (AsyncTask, Glide, Universal Image Loader) finish. */
    static void waitFor(BooleanSupplier done) {
        // At most 200 rounds of 50 ms, about ten seconds; each round idles the main looper first,
        // so results handed over from other threads are delivered before the condition is checked
        // again.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test rather than being ignored.
                throw new AssertionError(e);
            }
        }
        // Checks once more, so a condition met in the last round passes and one never met fails
        // with the timeout message.
        assertTrue("timed out", done.getAsBoolean());
    }

    static ViewGroup canvas(Activity editor) {
        // The canvas holds one child before any sticker is added, so stickers start at index 1.
        return editor.findViewById(R.id.saveView);
    }

    static RecyclerView grid(Activity editor) {
        // The grid the poetry button opens; addPoetry and PoetryTest tap its cells to pick an
        // image.
        return editor.findViewById(R.id.bgBoxRecyclerView);
    }

    /** Taps a cell of the recycler view after laying it out. */
    static void tapCell(RecyclerView list, int position) {
        // The first idle lets the recycler view bind and lay out its holders;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers scroll far cells into view first.
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static StickerImage addPoetry(PoetryEditActivity editor, int position) {
        editor.findViewById(R.id.addPoetryBtn).performClick();
        tapCell(grid(editor), position);
        ViewGroup canvas = canvas(editor);
        // Assumes the new sticker was appended last; the cast fails if anything else ends up last.
        return (StickerImage) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    static StickerText addText(PoetryEditActivity editor, String text) {
        editor.findViewById(R.id.addTextBtn).performClick();
        ((EditText) editor.findViewById(R.id.editText)).setText(text);
        editor.findViewById(R.id.txtOK).performClick();
        // Runs what OK posted before the canvas is read.
        idle();
        ViewGroup canvas = canvas(editor);
        return (StickerText) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    /** The views of the given type under root, in layout order. */
    static <T extends View> List<T> viewsOf(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root counts too, and children are then walked depth first, so the list follows the
        // order the views take in the tree.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Mixes red, green and blue in the colour picker that is open, then presses OK. */
    static void pickColor(int red, int green, int blue) {
        // The picker is taken to be the dialog shown last, so a colour button must have opened it
        // just before.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Relies on the picker's first three seek bars being red, green and blue in that order,
        // and on its first button being OK.
        List<SeekBar> channels = viewsOf(picker, SeekBar.class);
        channels.get(0).setProgress(red);
        channels.get(1).setProgress(green);
        channels.get(2).setProgress(blue);
        viewsOf(picker, Button.class).get(0).performClick();
    }

    /** One finger put down at (fromX, fromY), moved to (toX, toY) and lifted. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // A single move carries the whole displacement, so the view sees one step from start to
        // end.
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now; the trailing 0 is the meta state.
        long now = SystemClock.uptimeMillis();
        // obtain stores x and y as both the local and the raw position, so handlers that read raw
        // coordinates see the same values; PoetryTest passes screen positions to the rotate
        // handle.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Sent straight to this view, so x and y are in its own coordinates and no parent gets the
        // chance to intercept.
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once dispatch is done, so it must not be kept.
        event.recycle();
    }
}
