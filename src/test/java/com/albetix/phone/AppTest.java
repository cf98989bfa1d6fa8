package com.albetix.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app (its manifest's Application) under Robolectric, against the stand-in
 * backend on 127.0.0.1, which the app's domain setting points at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    private static int port;

    @Before
    public void backendUp() throws Exception {
        if (port == 0) port = Backend.start(0);
        System.setProperty("albetix.hosts", "http://127.0.0.1:" + port);
        AppConfig.setHost("http://127.0.0.1:" + port);
        // frames only as the clock moves: else a running animation (MainActivity's shaking buttons) keeps idle() busy
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the main looper, its clock kept with real time, until the condition holds or ms pass. */
    protected static boolean waitFor(BooleanSupplier condition, long ms) {
        long last = System.currentTimeMillis(), end = last + ms;
        while (last < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
            // the looper's clock moves by the real time gone by, however slow the machine is
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) return true;
        }
        return condition.getAsBoolean();
    }

    /** Starts an activity as Android would (created, started, resumed, visible). */
    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame: lists lay out their rows
        return activity;
    }

    /** The next activity that the given one starts, waiting up to ms for it. */
    protected static Intent nextStarted(Activity activity, long ms) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, ms);
        return next[0];
    }
}
