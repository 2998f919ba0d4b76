package com.melmemex.ystjs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: plays the host's part for activities the app starts, and waits for work on the main
 * looper.
 */
public class Screens {

    /**
     * Creates and shows the activity that the app asked for last.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(clazz, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static long lastClick;

    /**
     * Clicks the view, first waiting out the app's one-second double-click guard (it reads the
     * wall clock), then runs the main looper.
     */
    public static void click(View view) {
        long wait = lastClick + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            };
        }
        lastClick = System.currentTimeMillis();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
