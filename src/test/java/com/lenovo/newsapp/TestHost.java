package com.lenovo.newsapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * The host's part in tests: network and sync callbacks reach the app through the main looper,
 * and the servers can be made unreachable.
 */
public final class TestHost {

    private TestHost() {
    }

    /**
     * Idles the main looper until the condition holds and the looper has stayed idle a moment, so
     * that work still handing steps to the main thread has finished.
     */
    public static void await(BooleanSupplier condition) {
        // Gives up after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        // The loop ends only after five passes in a row, about 100 ms, that are idle and satisfy
        // the condition.
        for (int quiet = 0; quiet < 5; ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Read before idling, so a pass counts as quiet only if nothing was queued before it.
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle && condition.getAsBoolean() ? quiet + 1 : 0;
            try {
                // Lets background threads post their results to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Every HTTPS connection made from now on goes to a proxy port where nothing listens. */
    public static void serversDown() {
        // Only https.* properties change, so plain HTTP still works. serversUp() must follow or
        // every later test stays offline.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
    }

    public static void serversUp() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }
}
