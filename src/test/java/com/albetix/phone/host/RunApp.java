/*
 * Drives the app end to end on the JVM with Robolectric as the host. main starts backend.Backend
 * on a free port and publishes its URL in the albetix.hosts property before anything else runs, so
 * the app can read it. It then runs the nested Launch test through JUnitCore and exits with 0 or 1
 * from the result. Launch starts the manifest's launcher activity and runs the main looper until
 * that activity starts another. It then prints the current screen's texts, saves it as a PNG and
 * moves on to the started activity, for at most six screens.
 */
package com.albetix.phone.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (mvn -q test-compile exec:java): Robolectric is the host. Launches the manifest's
 * launcher activity as Android would, against the stand-in backend, then follows each activity the app starts; for each screen it
 * prints the visible texts and writes a PNG under target/screens/.
 */
public final class RunApp {
    public static void main(String[] args) throws Exception {
        // the stand-in backend (stubs/backend) on 127.0.0.1; the app's domain list is pointed at it
        System.setProperty("albetix.hosts", "http://127.0.0.1:" + backend.Backend.start(0));
        Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.out.println("RunApp: " + (result.wasSuccessful() ? "ok" : "FAILED"));
        // The backend is stopped only after the whole run, so every screen's requests can reach
        // it; System.exit then ends the JVM whatever threads the app left running, and its status
        // tells the build whether the test passed.
        backend.Backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes View.draw paint real pixels into the Bitmap in show; the
     * qualifiers fix a 360x640 dp screen at xhdpi (2 px per dp), so the decor view and each PNG
     * come out around 720x1280 px.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Launch {
        @Test
        public void launch() throws Exception {
            // frames only as the clock moves: else a running animation (MainActivity's shaking buttons) keeps idle() busy
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            Context app = RuntimeEnvironment.getApplication();
            // The PackageManager resolves the MAIN/LAUNCHER entry of the manifest as a device
            // launcher would, so the run begins wherever the app declares its start rather than at
            // a fixed class.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            Activity activity = start(intent);
            // Each pass waits for the next start before capturing, so a screen is pictured after
            // its own startup work had up to 30 s; the loop ends at the first screen that starts
            // nothing in time or after screen 6, which bounds a chain of screens that keep
            // starting one another.
            for (int screen = 1; activity != null && screen <= 6; screen++) {
                Intent next = waitForNext(activity, 30_000);
                show(activity, screen);
                activity = next == null ? null : start(next);
            }
        }

        /**
         * Loads the intent's component class and builds it with setup(), which takes it through
         * create, start, post-create, resume and visible; a class absent from the classpath is
         * reported with its name instead of a bare ClassNotFoundException.
         */
        private static Activity start(Intent intent) throws Exception {
            String name = intent.getComponent().getClassName();
            Class<?> cls;
            try {
                cls = Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(name + " is not in the build yet", e);
            }
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup().get();
            System.out.println("RunApp: started " + name);
            return a;
        }

        /** Runs the main looper, its clock kept with real time, until the activity starts another one or the time runs out. */
        private static Intent waitForNext(Activity activity, long ms) throws InterruptedException {
            // The deadline is wall-clock: each pass moves the looper's clock 100 ms and then
            // sleeps 100 ms, so emulated time keeps roughly in step with real time and network
            // replies on other threads get real time to arrive.
            long end = System.currentTimeMillis() + ms;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(activity).getNextStartedActivity();
                // getNextStartedActivity takes the intent off the shadow's queue; an intent
                // without a component, such as an implicit view intent, is passed over, since
                // start needs a class name.
                if (next != null && next.getComponent() != null) return next;
                Thread.sleep(100);
            }
            return null;
        }

        private static void show(Activity activity, int screen) throws Exception {
            // Runs the main-looper tasks that are due, so layout and text updates posted since the
            // last step are in the dump and the picture; with the choreographer paused this does
            // not advance the clock.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("RunApp: screen " + screen + " " + activity.getClass().getSimpleName());
            dumpTexts(root);
            // Width and height come from the last layout pass; the bitmap is drawn at exactly the
            // decor view's size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            out.getAbsoluteFile().getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                // The quality argument has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("RunApp: -> " + out.getPath());
        }

        /**
         * Depth-first in child order; isShown is false when the view or any ancestor is not
         * VISIBLE, so a hidden subtree is skipped whole, and empty TextViews (Buttons and
         * EditTexts included, as they extend TextView) print nothing.
         */
        private static void dumpTexts(View v) {
            if (!v.isShown()) return;
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                System.out.println("  " + ((TextView) v).getText());
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dumpTexts(g.getChildAt(i));
            }
        }
    }
}
