/*
 * Builds and resumes Launcher under Robolectric, runs three seconds of main-looper time so the
 * splash passes, then polls until the ad holder has a child. Only after that does it print the
 * visible texts and draw the whole window. The PNG has real pixels because the class runs in
 * NATIVE graphics mode.
 */
package com.cyveno.photoalbums;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): opens Launcher as a user would, lets the splash pass, prints the texts
 * on screen and saves a picture of it as target/launcher.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherRun {

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // idleFor moves the main looper's clock forward and runs the delayed tasks that fall due.
        // Without it the splash would still cover the screen in the output.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StartJobsTest.waitForBanner(launcher);

        View root = launcher.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, and createBitmap throws on a zero width
        // or height. This relies on setup() having measured and laid out the window.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/launcher.png");
    }

    /**
     * Walks the tree depth-first, parent before children, and skips a view that is not VISIBLE
     * together with its whole subtree. A TextView with text prints that text; any other view, or
     * an empty TextView, prints its content description if it has one.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println(view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
