/*
 * Drives the app from its launcher through each activity it starts and keeps them all in a list.
 * It stops when the visible texts of the topmost unfinished activity stay the same for two
 * seconds, or after twenty seconds. It then draws that window into a PNG and prints the texts.
 * collectTexts builds the indented dump, which both decides when the screen has settled and is
 * what gets printed. One server replacement serves the whole class run.
 */
package com.cyrodex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.cyrodex.activities.SplashActivity;
import com.cyrodex.server.ReplacementServer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the server replacement and the launcher activity under Robolectric, follows the
 * activities it starts until the screen settles, writes a PNG of the top window and prints its texts.
 * Run: mvn -B test -Dtest=ShowApp -Dsurefire.failIfNoSpecifiedTests=false
 * (output: target/show-app.png, or -Dshow.out=FILE)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowApp {
    /**
     * Static because the class-level hooks start and stop it once for the run.
     */
    private static ReplacementServer server;

    // Runs in the sandbox before the application is created, so the app is built with this base URL.
    @BeforeClass
    public static void startServer() {
        server = new ReplacementServer();
        System.setProperty("cyrodex.api.baseUrl", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void show() throws Exception {
        List<Activity> started = new ArrayList<>();
        // The launcher is always index 0, and top falls back to it.
        started.add(Robolectric.buildActivity(SplashActivity.class).setup().visible().get());
        // Caps the whole loop at twenty seconds; changed marks the last time an activity started
        // or the text dump differed.
        long deadline = System.currentTimeMillis() + 20_000;
        long changed = System.currentTimeMillis();
        String shown = "";
        while (System.currentTimeMillis() < deadline) {
            // Runs queued main-looper work, including callbacks posted from background network
            // threads, before anything is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric records started activities instead of creating them, so each one is
            // built here from its intent to keep the chain going. Intents with no component are
            // consumed and ignored.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                started.add(Robolectric.buildActivity(type, next).setup().visible().get());
                changed = System.currentTimeMillis();
                // Skips the settle check, so activities started back to back are all built before
                // any texts are compared.
                continue;
            }
            StringBuilder texts = new StringBuilder();
            collectTexts(top(started).getWindow().getDecorView(), "", texts);
            // Settled means an unchanged dump for over two seconds. For example, texts first seen
            // at 5.0 s and still the same at 7.05 s end the loop.
            if (!texts.toString().equals(shown)) {
                shown = texts.toString();
                changed = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - changed > 2_000) {
                break;
            }
            // A short real sleep gives background threads time to finish work that the next idle
            // will deliver.
            Thread.sleep(50);
        }

        Activity top = top(started);
        View root = top.getWindow().getDecorView();
        // Math.max(1, ...) stops createBitmap from getting a zero size, which it rejects, if the
        // window was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The show.out system property overrides the path; a relative path resolves against the
        // working directory.
        File out = new File(System.getProperty("show.out", "target/show-app.png")).getAbsoluteFile();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screen " + top.getClass().getName() + " " + root.getWidth() + "x" + root.getHeight() + ": " + out);
        // Prints the dump from the loop's last comparison rather than taking a fresh one.
        System.out.print(shown);
    }

    /** The last started activity that is still open. */
    private static Activity top(List<Activity> started) {
        // The loop stops above index 0, so the launcher is returned whether or not it is
        // finishing.
        for (int i = started.size() - 1; i > 0; i--) {
            if (!started.get(i).isFinishing()) return started.get(i);
        }
        return started.get(0);
    }

    private static void collectTexts(View v, String indent, StringBuilder out) {
        // An invisible or gone view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            // Writes one line per TextView: its simple class name and quoted text, indented two
            // spaces per level. An empty field adds its hint, as in EditText: "" (hint "Phone").
            out.append(indent).append(v.getClass().getSimpleName()).append(": \"").append(t).append('"')
                    .append(t.length() == 0 && h != null ? " (hint \"" + h + "\")" : "").append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), indent + "  ", out);
        }
    }
}
