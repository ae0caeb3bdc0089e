/*
 * Reports debugger state; TWXCrashKit uses isDeveloperMode to skip Sentry setup while a debugger
 * is attached or awaited.
 */
package com.allalin.articlelibrary.kits;

import android.os.Debug;

public final class TWXDebugKit {

    public static final TWXDebugKit INSTANCE = new TWXDebugKit();

    private TWXDebugKit() {
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static boolean isDeveloperMode() {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }
}
