/*
 * Checks the launch path: the splash shows its logo and opens the menu after a delay, and the
 * menu's two buttons open the editor and the My Work gallery.
 */
package com.daltelix.editor.writeurduonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.daltelix.editor.writeurduonphoto.savepoetry.SavePoetryScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsThenOpensTheMenuAfterTwoSecondsAndFinishes() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(splash.findViewById(R.id.logoImage).isShown());

        // At 1900 ms nothing has started yet, and peek leaves the queue as it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        // 100 ms more reaches 2000 ms, where the menu is started and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startOpensTheEditor() {
        MenuScreenActivity menu = Launch.menu();
        menu.findViewById(R.id.startWork).performClick();
        // isShown confirms the editor's canvas is laid out and visible once follow has built the
        // screen.
        assertTrue(Launch.follow(menu, PoetryEditActivity.class).findViewById(R.id.saveView).isShown());
    }

    @Test
    public void myWorkOpensTheSavedImages() {
        MenuScreenActivity menu = Launch.menu();
        menu.findViewById(R.id.myWork).performClick();
        assertTrue(Launch.follow(menu, SavePoetryScreenActivity.class)
                .findViewById(R.id.recyclerViewGallery).isShown());
    }
}
