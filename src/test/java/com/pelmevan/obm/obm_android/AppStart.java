/*
 * Runs the app from launch the way a host would: StubServer starts on a port the system picks, and
 * its URL goes into the obm.api.url system property. The launcher activity is built, then each
 * activity the app asks for, while the main looper keeps running. The loop stops once three
 * seconds pass with no new request. The last screen built then has its shown texts printed and its
 * decor view drawn to target/start-screen.png. The server is stopped in finally, so a failing run
 * still releases the port.
 */
package com.pelmevan.obm.obm_android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevan.obm.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part and no more. Runs the backend stand-in on a free port, points the
 * app at it, starts the launcher activity the manifest names and each activity the app asks for, until
 * the app waits for the user; then prints the screen's texts and saves its screenshot.
 * Run it with {@code mvn -B -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, so the URL has to be read back from the
        // server rather than built here.
        StubServer server = StubServer.start(0);
        // The property is set before any activity is built, so it is already in place when the app
        // starts.
        System.setProperty("obm.api.url", server.getUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // If the manifest names no launcher for the package, next is null, no activity is ever
            // built and screen stays null after the loop.
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = null;
            // quietSince is reset whenever an activity is built. For example, a screen that
            // forwards to another after one second restarts the three-second window, and the loop
            // ends three seconds after the last request.
            long quietSince = System.currentTimeMillis();
            while (System.currentTimeMillis() - quietSince < 3000) {
                if (next != null) {
                    // setup takes the activity through create, start and resume. The class comes
                    // from the intent's component, so only requests that name a class can be
                    // followed.
                    screen = Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    quietSince = System.currentTimeMillis();
                }
                // Idling runs the work posted to the main looper, and the short sleep lets
                // background threads post their answers before the next check.
                shadowOf(getMainLooper()).idle();
                Thread.sleep(20);
                // One request is taken and removed per pass. A null result means nothing new was
                // asked for.
                next = shadowOf(app).getNextStartedActivity();
            }
            // screen is the last activity built, not necessarily the one still on top.
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            View root = screen.getWindow().getDecorView();
            printTexts(root);
            screenshot(root);
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk. isShown is false when the view or any ancestor is not VISIBLE, so a hidden
     * subtree is skipped whole. Buttons and edit fields are TextViews too and are printed.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void screenshot(View root) {
        // The relative path resolves against the working directory, which under Maven is the
        // project folder.
        File file = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // With the xhdpi qualifier one dp is two pixels, so a view filling 360 by 640 dp gives
            // 720 by 1280 pixels. A zero size makes createBitmap throw, which the catch below
            // handles.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("This machine can't draw the screen (" + e + "); texts only.");
        }
    }
}
