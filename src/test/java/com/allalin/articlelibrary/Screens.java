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
        tapOnly(screen, cellText);
        return next(screen);
    }

    /** Taps the cell of the collection on the screen whose texts contain the given text. */
    public static void tapOnly(Activity screen, String cellText) throws Exception {
        View cell = cell(screen.findViewById(R.id.content_frame), cellText);
        for (int i = 0; i < 20 && cell == null; i++) {
            RecyclerView list = list(screen.findViewById(R.id.content_frame));
            list.scrollBy(0, list.getHeight() / 2);
            StartApp.idle(2);
            cell = cell(list, cellText);
        }
        if (cell == null) throw new AssertionError("no cell " + cellText + " in " + StartApp.cellTexts(screen));
        clickable(cell).performClick();
    }

    /** The intent of the next activity the given screen starts (waiting for it). */
    public static Intent started(Activity screen) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null, "a started activity");
        return next[0];
    }

    /** The screen the given one starts next, built and resumed. */
    public static Activity next(Activity screen) throws Exception {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            StartApp.idle(1);
            next = shadowOf(screen).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("the tap opened no screen");
        return open(next);
    }

    /** Builds and resumes the screen an intent names. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity opened = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.idle(20);
        return opened;
    }

    /** Runs the main looper until the condition holds (background work, downloads and layout land in between). */
    public static void await(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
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

    /** The texts shown under the view. */
    public static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (android.widget.TextView text : find(view, android.widget.TextView.class)) {
            if (text.isShown() && text.getText().length() > 0) texts.add(text.getText().toString());
        }
        return texts;
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View cell(View view, String text) {
        if (view instanceof RecyclerView) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                java.util.List<String> texts = new java.util.ArrayList<>();
                View child = group.getChildAt(i);
                if (contains(child, text)) return child;
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = cell(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
