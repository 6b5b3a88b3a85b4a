/*
 * Tests for the My Work gallery of saved images and the share screen it opens, all reached through
 * the menu. A save from the editor is awaited until a toast appears. The gallery is awaited until
 * it either sets an adapter or shows its empty placeholder. Tapping a cell starts the share screen
 * for a result, passing the image's content URI as the "ImgUrl" string extra, and a return from
 * that screen makes the gallery build a fresh adapter.
 */
package com.daltelix.editor.writeurduonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelix.editor.writeurduonphoto.savepoetry.SaveImageShareScreenActivity;
import com.daltelix.editor.writeurduonphoto.savepoetry.SavePoetryScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkTest {

    /** Saves a canvas with one poetry sticker from the editor, then opens My Work from the menu. */
    private static SavePoetryScreenActivity saveAndOpenMyWork() {
        return openMyWork(menuAfterASave());
    }

    /**
     * Returns the menu rather than the editor so callers can start My Work from it; follow has
     * already taken the editor's intent off the menu's queue, leaving My Work's as the next one.
     */
    private static MenuScreenActivity menuAfterASave() {
        MenuScreenActivity menu = Launch.menu();
        menu.findViewById(R.id.startWork).performClick();
        PoetryEditActivity editor = Launch.follow(menu, PoetryEditActivity.class);
        Launch.addPoetry(editor, 0);
        editor.findViewById(R.id.saveBtn).performClick();
        // Any toast ends the wait; its text is not checked.
        Launch.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return menu;
    }

    private static SavePoetryScreenActivity openMyWork(MenuScreenActivity menu) {
        menu.findViewById(R.id.myWork).performClick();
        SavePoetryScreenActivity myWork = Launch.follow(menu, SavePoetryScreenActivity.class);
        // Either outcome ends the wait: an adapter once images are found, or the placeholder when
        // there are none.
        Launch.waitFor(() -> grid(myWork).getAdapter() != null
                || myWork.findViewById(R.id.emptyImage).getVisibility() == View.VISIBLE);
        return myWork;
    }

    private static RecyclerView grid(Activity myWork) {
        return myWork.findViewById(R.id.recyclerViewGallery);
    }

    private static Intent tapFirst(SavePoetryScreenActivity myWork) {
        Launch.tapCell(grid(myWork), 0);
        // The grid starts the share screen for a result, so the intent is read from the for-result
        // queue.
        return shadowOf(myWork).getNextStartedActivityForResult().intent;
    }

    @Test
    public void withNoSavedImageThePlaceholderShows() {
        SavePoetryScreenActivity myWork = openMyWork(Launch.menu());
        // isShown needs the placeholder and all of its parents to be visible.
        assertTrue(myWork.findViewById(R.id.emptyImage).isShown());
    }

    @Test
    public void anImageSavedFromTheEditorIsInTheGrid() {
        SavePoetryScreenActivity myWork = saveAndOpenMyWork();
        assertEquals(1, grid(myWork).getAdapter().getItemCount());
        assertEquals(View.GONE, myWork.findViewById(R.id.emptyImage).getVisibility());
    }

    @Test
    public void aTapOpensTheShareScreenWithThatImage() {
        Intent share = tapFirst(saveAndOpenMyWork());
        assertEquals(SaveImageShareScreenActivity.class.getName(), share.getComponent().getClassName());
        // The saved image is reached through a media store content URI.
        assertTrue(share.getStringExtra("ImgUrl").startsWith("content://media/"));

        SaveImageShareScreenActivity shareScreen = Robolectric.buildActivity(SaveImageShareScreenActivity.class, share).setup().get();
        ImageView image = shareScreen.findViewById(R.id.mainImageView);
        // The share screen's image arrives after background loading; a drawable turning up before
        // the timeout is the check itself.
        Launch.waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void shareStartsTheChooserWithThatImage() {
        Intent share = tapFirst(saveAndOpenMyWork());
        SaveImageShareScreenActivity shareScreen = Robolectric.buildActivity(SaveImageShareScreenActivity.class, share).setup().get();
        shareScreen.findViewById(R.id.shareBtn).performClick();

        Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent sits inside the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared stream is the same URI that came in as a string.
        assertEquals(Uri.parse(share.getStringExtra("ImgUrl")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aLoadThatEndsAfterTheScreenIsTurnedLeavesItWorking() {
        MenuScreenActivity menu = menuAfterASave();
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask jobs are collected instead of run, so the gallery's load is held back until
        // the screen has been recreated.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        menu.findViewById(R.id.myWork).performClick();
        ActivityController<SavePoetryScreenActivity> myWork = Robolectric.buildActivity(
                SavePoetryScreenActivity.class, shadowOf(menu).getNextStartedActivity()).setup();

        // recreate destroys and rebuilds the activity the controller holds, and get then returns
        // the new instance; only afterwards do the held loads run, and idling delivers their
        // results.
        myWork.recreate();
        for (Runnable load : loads) {
            load.run();
        }
        Launch.idle();
        // The rebuilt screen must still end up with the loaded grid.
        assertEquals(1, grid(myWork.get()).getAdapter().getItemCount());
    }

    @Test
    public void backFromTheShareScreenReloadsTheGrid() {
        SavePoetryScreenActivity myWork = saveAndOpenMyWork();
        // Kept so the wait below can tell a newly set adapter from the old one.
        RecyclerView.Adapter<?> before = grid(myWork).getAdapter();
        Intent share = tapFirst(myWork);
        SaveImageShareScreenActivity shareScreen = Robolectric.buildActivity(SaveImageShareScreenActivity.class, share).setup().get();
        // Back finishes the share screen; its result then has to be delivered to My Work by hand.
        shareScreen.onBackPressed();
        assertTrue(shareScreen.isFinishing());

        // RESULT_CANCELED with no data is enough to make the gallery reload.
        shadowOf(myWork).receiveResult(share, Activity.RESULT_CANCELED, null);
        Launch.waitFor(() -> grid(myWork).getAdapter() != null && grid(myWork).getAdapter() != before);
        assertEquals(1, grid(myWork).getAdapter().getItemCount());
    }
}
