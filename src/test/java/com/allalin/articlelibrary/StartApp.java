package com.allalin.articlelibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.allalin.articlelibrary.ui.activities.TWXProjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, "Starting the app"): starts the content-server stand-in, launches the
 * app from its MAIN/LAUNCHER intent under Robolectric, builds and resumes the root collection
 * screen that the launcher starts, and prints its title and the text of each cell. The test
 * command does not run it: {@code mvn -B -ntp test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = launch(RuntimeEnvironment.getApplication());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        // The screen must have a support action bar, or getSupportActionBar gives null here.
        System.out.println("Title: " + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
        for (String cell : cellTexts(screen)) {
            System.out.println("Cell: " + cell);
        }
    }

    /** Launches the app as the home screen does and returns the screen it opens, resumed. */
    public static Activity launch(Context context) throws Exception {
        TestContentServer.pointAppAt(context);
        // getLaunchIntentForPackage gives null when the package has no MAIN/LAUNCHER activity.
        Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return next(Robolectric.buildActivity(TWXProjectActivity.class, main).setup().get());
    }

    /** Taps the cell of the collection on the screen whose texts contain the given text. */
    public static void clickCell(Activity screen, String text) throws InterruptedException {
        clickCell(screen, R.id.content_frame, text);
    }

    /** Opens the screen's hamburger menu, as its menu button does. */
    public static void openMenu(Activity screen) throws InterruptedException {
        ((DrawerLayout) screen.findViewById(R.id.menuDrawerLayout)).openDrawer(Gravity.END, false);
        // Opening without animation makes the drawer open at once, so its cells can be found after
        // a short idle.
        idle(2);
    }

    /** Taps the cell of the list in the given container (e.g. the hamburger menu) that shows the text, once it shows. */
    public static void clickCell(Activity screen, int containerId, String text) throws InterruptedException {
        // The non-short-circuit | drains both queues on every pass; with || the for-result queue
        // would be left untouched whenever the plain queue still held an intent.
        while (shadowOf(screen).getNextStartedActivity() != null
                | shadowOf(screen).getNextStartedActivityForResult() != null) {
            // screens started earlier are not the ones this tap opens
        }
        for (int i = 0; i < 200; i++) {
            List<View> cells = new ArrayList<>();
            List<String> texts = new ArrayList<>();
            collectCells(screen.findViewById(containerId), texts, cells);
            for (int cell = 0; cell < cells.size(); cell++) {
                // contains picks the first cell in order whose text includes the given text, so a
                // short text can match an earlier, longer cell.
                if (texts.get(cell).contains(text)) {
                    cells.get(cell).performClick();
                    return;
                }
            }
            idle(1);
        }
        throw new AssertionError("no cell shows " + text + ": " + cellTexts(screen, containerId));
    }

    /** Long-presses the cell of the collection on the screen that shows the text. */
    public static void longClickCell(Activity screen, String text) {
        List<View> cells = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        collectCells(screen.findViewById(R.id.content_frame), texts, cells);
        // Unlike clickCell, this needs an exact text match and does not wait; an absent text gives
        // index -1 and an IndexOutOfBoundsException.
        cells.get(texts.indexOf(text)).performLongClick();
    }

    /** Waits for the screen to start another one, then builds and resumes that one. */
    public static Activity next(Activity screen) throws Exception {
        Intent next = Follow.started(screen);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next);
        ShadowActivity.IntentForResult forResult = shadowOf(screen).peekNextStartedActivityForResult();
        // Compared by reference, so the new screen is given a caller only when the for-result
        // record holds this same intent object.
        if (forResult != null && forResult.intent == next) {
            // started for a result, as by the app's launchers: the new screen knows its caller
            shadowOf(screen).getNextStartedActivityForResult();
            shadowOf(controller.get()).setCallingActivity(screen.getComponentName());
        }
        Activity opened = controller.setup().get();
        idle(60);
        return opened;
    }

    /** Runs the main looper, its clock keeping pace, while background work (database, network) lands. */
    public static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // The looper clock advances 50 ms while the thread sleeps 50 ms, so background threads
            // progress at the same pace. For example, idle(60) is about 3 s of each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The text of each cell of the collection on the screen, in order, cell texts joined by " / ". */
    public static List<String> cellTexts(Activity screen) {
        return cellTexts(screen, R.id.content_frame);
    }

    /** The text of each cell of the list in the given container. */
    public static List<String> cellTexts(Activity screen, int containerId) {
        List<String> cells = new ArrayList<>();
        collectCells(screen.findViewById(containerId), cells, new ArrayList<>());
        return cells;
    }

    private static void collectCells(View view, List<String> cells, List<View> views) {
        // INVISIBLE and GONE views are skipped together with everything under them.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only the item views the RecyclerView holds as children at this moment count as cells.
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                collectTexts(group.getChildAt(i), texts);
                // Texts are joined in tree order; a cell with no shown text gives an empty string.
                cells.add(String.join(" / ", texts));
                views.add(group.getChildAt(i));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectCells(group.getChildAt(i), cells, views);
        }
    }

    /** The texts of every shown text view under the view. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        // A TextView with text is taken whole and not searched further; empty ones are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
