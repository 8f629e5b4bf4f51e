/*
 * Polls the condition every 10 ms for at most 1000 rounds and returns without failing when the
 * rounds run out, so the caller's own assertions must report a timeout. runUntil also runs due
 * main-looper tasks each round; waitFor does not.
 */
package app.recording.util;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits, for about ten seconds at most, until done holds while AsyncTask threads and the panel
 * stand-in work in real time. Looper time does not move.
 */
public final class MainLooper {

    /** Runs what is due on the paused main looper as it waits. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Leaves the main looper alone as it waits. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }
}
