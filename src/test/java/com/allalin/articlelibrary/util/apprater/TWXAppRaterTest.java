/*
 * Seeds the rater's shared preferences so that the next launch is the fifth and the first launch
 * was eleven days ago, then checks that the prompt shows on its own. A "Rate this app" cell then
 * brings the prompt back twice. press clicks a button in the latest dialog by its title, and after
 * each press the test reads the stored flags or the started intent to check the answer took
 * effect.
 */
package com.allalin.articlelibrary.util.apprater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.LinearLayout;

import com.allalin.articlelibrary.Follow;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.ui.activities.collection.browse.TWXBrowseCollectionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rate prompt (the sample project turns promptForAppStoreRating on) shows by itself on the
 * fifth launch ten days after the first, and from a tp-appstore-rating cell; "rate" opens the
 * store, "later" and "never" are remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class TWXAppRaterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    /**
     * Idles first so that the dialog has been shown, then searches the first LinearLayout in its
     * window for a Button whose text equals the title.
     */
    private static void press(String title) throws InterruptedException {
        StartApp.idle(5);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull("no rate prompt", prompt);
        LinearLayout buttons = Follow.find(prompt.getWindow().getDecorView(), LinearLayout.class);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button && ((Button) buttons.getChildAt(i)).getText().toString().equals(title)) {
                buttons.getChildAt(i).performClick();
                // The reset makes the next press see only a newly shown dialog, not this one.
                ShadowDialog.reset();
                return;
            }
        }
        throw new AssertionError("no button " + title);
    }

    @Test
    public void promptShowsAfterLaunchesAndDaysAndFromTheLink() throws Exception {
        SharedPreferences rater = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // 11 × 86,400,000 ms is eleven days back, and a stored count of 4 makes this launch the
        // fifth.
        rater.edit().putLong("launch_date", System.currentTimeMillis() - 11 * 86400000L).putLong("app_launch_count", 4).commit();
        Activity root = StartApp.launch(context);
        press("Remind me later");
        assertTrue(rater.getBoolean("first_rating_launched", false) && rater.getBoolean("remind_later_clicked", false));

        StartApp.clickCell(root, "Free issue");
        Activity free = Follow.next(root, TWXBrowseCollectionActivity.class);
        StartApp.clickCell(free, "Rate this app");
        press("No, thanks");
        // The default is true, so this passes only if "No, thanks" stored false.
        assertFalse(rater.getBoolean("remind_later_clicked", true));
        StartApp.clickCell(free, "Rate this app");
        press("Rate now");
        assertEquals("market://details?id=com.example.reader", shadowOf(free).getNextStartedActivity().getDataString());
    }
}
