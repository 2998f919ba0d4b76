/*
 * Runs the app end to end inside Robolectric. The launch intent opens AppStart, and a polling loop
 * keeps running the main looper and turns each activity start the app requests into a live
 * activity. show() renders each activity's decor view to a PNG numbered by order of appearance.
 * Starts aimed at other packages, or with no component, are only printed.
 */
package com.melmemex.ystjs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.melmemex.ystjs.ui.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app from its launcher screen with Robolectric as the host,
 * against the school server stand-in. It starts each activity the app asks for, lets the main
 * looper run, prints each screen and writes its screenshot to target/screens/, and stops once the
 * app has been quiet for five seconds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    private final File screens = new File("target/screens");
    /**
     * Counts screenshots for the file prefix; it is incremented before use, so the first file is
     * 01.
     */
    private int shown;

    @Test
    public void run() throws Exception {
        // Starts or resets the server and sets the ystjs.server property before the app runs, so
        // its first requests reach it.
        Screens.server();
        screens.mkdirs();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        show(Robolectric.buildActivity(AppStart.class, launch).setup().get());
        // The quiet timer restarts on every requested start, so the run ends 5 s after the last
        // one; for example, a start at 3.2 s extends the run to 8.2 s.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 5000) {
            Thread.sleep(100);
            // Drains posted main-thread work, so server answers delivered to the main looper take
            // effect before the start queue is checked.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = Screens.nextStart();
            if (next == null) {
                continue;
            }
            quietSince = System.currentTimeMillis();
            // Only the app's own activities can be built here; implicit intents and other packages
            // are logged and skipped.
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(launch.getComponent().getPackageName())) {
                System.out.println("Asked the system for: " + next);
                continue;
            }
            show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get());
        }
    }

    private void show(Activity activity) throws IOException {
        // Runs pending layout first, so the decor view has a size before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a decor view that was never laid out
        // still gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // For example, the third screen, a MainActivity, is written as 03-MainActivity.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " -> " + file);
    }
}
