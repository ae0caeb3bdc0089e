/*
 * Launches the app, opens the free collection and then an item in it, and sends the item's screen
 * to the background. It then polls the test content server's analytics log until both the
 * collection id and the item id have arrived. Next it turns usage data off through settings row 9,
 * repeats the same steps, and checks that no item event is logged afterwards. The counts `before`
 * and `off` mark where each phase starts, so each check reads only the entries added since then.
 */
package com.allalin.articlelibrary.util.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.allalin.articlelibrary.Follow;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.TestContentServer;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.data.userSettings.TWXPreferences;
import com.allalin.articlelibrary.ui.activities.collection.browse.TWXBrowseCollectionActivity;
import com.allalin.articlelibrary.ui.activities.dialog.TWXDialogActivity;
import com.allalin.articlelibrary.ui.activities.dialog.TWXSettingsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A browsing session's screen and item events reach the stand-in's analytics endpoints when the
 * app goes to the background; after the usage-data switch is turned off, nothing more is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class TWXAnalyticsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    /**
     * Copies the log while holding the list's own lock, so an append can't interleave with the
     * copy, and later checks work on a snapshot.
     */
    private static List<String> received() {
        List<String> all = TestContentServer.server().analytics();
        synchronized (all) {
            return new ArrayList<>(all);
        }
    }

    /** Opens the cell's item from the screen, then leaves the app from it (no screen resumes within the app's 2 s). */
    private static void openItemAndLeave(Activity from) throws Exception {
        StartApp.clickCell(from, "Sample image");
        Intent toItem = Follow.started(from);
        // Builds whichever activity class the app's intent names, so the screen the app chose for
        // the item is the one that runs.
        ActivityController<? extends Activity> item = Robolectric.buildActivity(
                Class.forName(toItem.getComponent().getClassName()).asSubclass(Activity.class), toItem).setup();
        StartApp.idle(40);
        // Pausing and stopping the item without resuming another screen sends the app to the
        // background.
        item.pause().stop();
    }

    @Test
    public void browsingIsSentWhenTheAppGoesToTheBackgroundUntilUsageDataIsOff() throws Exception {
        Activity root = StartApp.launch(context);
        StartApp.clickCell(root, "Free issue");
        Activity free = Follow.next(root, TWXBrowseCollectionActivity.class);
        int before = received().size();
        openItemAndLeave(free);
        String sent = "";
        // Up to 200 one-step idles, and the loop stops as soon as both ids appear in the entries
        // added after `before`.
        for (int i = 0; i < 200 && !(sent.contains("free-collection") && sent.contains("image-1")); i++) {
            StartApp.idle(1);
            sent = String.join("\n", received().subList(before, received().size()));
        }
        assertTrue(sent, sent.contains("free-collection") && sent.contains("image-1"));

        // Menu item 0 leads to the settings dialog, as the Follow.next check below requires.
        shadowOf(free).clickMenuItem(0);
        TWXDialogActivity settings = Follow.next(free, TWXDialogActivity.class);
        // Row 9 is the usage-data switch, which the assertion on sendAnalyticsData confirms.
        TWXSettingsTest.row(settings, 9).performClick();
        assertFalse(TWXPreferences.sendAnalyticsData(context));
        settings.finish();
        int off = received().size();
        openItemAndLeave(free);
        // A fixed wait is used here, because nothing should arrive and there is no condition to
        // poll for.
        StartApp.idle(100);
        String after = String.join("\n", received().subList(off, received().size()));
        assertFalse(after, after.contains("image-1"));
    }
}
