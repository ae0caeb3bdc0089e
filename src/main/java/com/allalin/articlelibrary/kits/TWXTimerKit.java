/*
 * Measures wall-clock time since the last startTimer call and writes it, with a message, to the
 * debug log. The start time is a single static value that all callers share.
 */
package com.allalin.articlelibrary.kits;

import com.allalin.articlelibrary.kits.core.TWXLogger;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Locale;

/**
 * Used to benchmark the speed of things.
 */
public final class TWXTimerKit {
    public static final TWXTimerKit INSTANCE = new TWXTimerKit();

    private TWXTimerKit() {
    }

    private static long startTime = 0L;
    public static void printElapsed(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // Before any startTimer call startTime is zero, so the figure is seconds since the epoch.
        // The format gives four decimals, e.g. 1234 ms prints [1.2340s].
        float elapsedTimeInSeconds = (System.currentTimeMillis() - startTime) / 1000.0f;
        TWXLogger.INSTANCE.debug("[" + String.format(Locale.ENGLISH,"%.04f", Arrays.copyOf(new Object[]{elapsedTimeInSeconds}, 1)) + "s] " + message);
    }

    public static void startTimer() {
        startTime = System.currentTimeMillis();
    }
}
