package com.allalin.articlelibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

/** Taps on the app's screens as a user does, and opens the screen a tap starts. */
public final class Screens {
    private Screens() {
    }

    /** Taps the cell of the collection on the screen whose texts contain the given text, and returns the screen it opens, resumed. */
    public static Activity tap(Activity screen, String cellText) throws Exception {
        StartApp.clickCell(screen, cellText);
        return StartApp.next(screen);
    }

    /** Builds and resumes the screen an intent names. */
    public static Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component, or getComponent gives null and this throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity opened = Robolectric.buildActivity(type, intent).setup().get();
        // About 1 s of looper time and real time for work started during setup.
        StartApp.idle(20);
        return opened;
    }

    /** Runs the main looper until the condition holds (background work, downloads and layout land in between). */
    public static void await(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
        // 300 rounds each advance the looper clock by 100 ms and sleep about 50 ms, so the wait
        // fails after about 30 s of looper time or 15 s of real time.
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) return;
            StartApp.idle(1);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        throw new AssertionError("never came: " + what);
    }

    /** The views of the given type under the view, in drawing order. */
    public static <T extends View> java.util.List<T> find(View view, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
