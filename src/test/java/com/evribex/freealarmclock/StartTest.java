/*
 * Runs the app's start under Robolectric with native graphics. The splash activity is set up, and
 * the activity it launched is checked to be AlarmsActivity. That activity is then built from the
 * very intent the splash sent, so any extras on it carry over. After the main looper drains, the
 * alarm list must exist, and the whole window is laid out at 480 by 800 pixels and drawn into a
 * PNG.
 */
package com.evribex.freealarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: SplashActivity lets its splash pass and opens the main screen, which on a first run
 * shows its default alarms. Saves a screenshot of the main screen as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void splashOpensMainScreen() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Nothing advances the looper between setup and this read, so the splash must already have
        // started its next activity by the time setupActivity returns.
        assertNotNull("the splash started nothing", next);
        assertEquals(AlarmsActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<AlarmsActivity> main = Robolectric.buildActivity(AlarmsActivity.class, next).setup();
        AlarmsActivity activity = main.get();
        // Runs whatever the activity posted to the main looper during setup, so the list lookup
        // sees the screen as it stands after that work.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.ListAlarms));

        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor view to 480 by 800 whatever size it asks for. Layout then
        // places it, and without these two steps draw would paint a view of zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws FileNotFoundException.
        File out = new File("target/main-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
