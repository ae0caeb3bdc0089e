/*
 * Counts the register-test-device posts the test content server has recorded, and expects one more
 * after each accepted request: first from the settings row, then from a cell in the free
 * collection. With reviewer mode on, the same cell shows a refusal and the count stays the same.
 * Counts are taken relative to the value before the first click, so earlier posts to the same
 * server do not matter.
 */
package com.allalin.articlelibrary.ui.activities.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.allalin.articlelibrary.Follow;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.TestContentServer;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.data.userSettings.TWXPreferences;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.ui.activities.collection.browse.TWXBrowseCollectionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Register test device from the settings row (shown once a push token is stored) and from a tp-register-test-device cell; refused in reviewer mode. */
@RunWith(RobolectricTestRunner.class)
public class TWXRegisterTestDeviceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        // Reviewer mode lives on a singleton; switching it off here keeps a failing run from
        // leaving it on for later tests.
        TWXReaderSettings.INSTANCE.setReviewerMode(false);
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    /**
     * Streams the list returned by posts() while holding that list's monitor, and counts only
     * posts whose path is exactly this project's register endpoint; other projects and endpoints
     * are ignored.
     */
    private long registrations() {
        synchronized (TestContentServer.server().posts()) {
            return TestContentServer.server().posts().stream()
                    .filter(p -> p.get("path").equals("/reader/3/register-test-device/com.example.reader")).count();
        }
    }

    @Test
    public void settingsRowAndLinkRegisterTheDeviceExceptInReviewerMode() throws Exception {
        // The token is stored before the settings screen is built, because that is what makes row
        // 3 visible; without a token TWXSettingsTest finds the row GONE.
        TWXPreferences.setPushNotificationToken("push-token-1", context);
        TWXDialogActivity settings = TWXSettingsTest.openSettings(context);
        long before = registrations();
        assertEquals(View.VISIBLE, TWXSettingsTest.row(settings, 3).getVisibility());
        TWXSettingsTest.row(settings, 3).performClick();
        assertEquals("This device is now registered as a test device.", Follow.alert());
        assertEquals(before + 1, registrations());

        // Clears the recorded alerts, so Follow.alert reads the one this click raises and not the
        // previous one.
        ShadowAlertDialog.reset();
        Activity root = StartApp.launch(context);
        StartApp.clickCell(root, "Free issue");
        Activity free = Follow.next(root, TWXBrowseCollectionActivity.class);
        StartApp.clickCell(free, "Register test device");
        assertEquals("This device is now registered as a test device.", Follow.alert());
        assertEquals(before + 2, registrations());

        ShadowAlertDialog.reset();
        TWXReaderSettings.INSTANCE.setReviewerMode(true);
        StartApp.clickCell(free, "Register test device");
        assertEquals("A test device cannot be registered in reviewer mode.", Follow.alert());
        // Idles before counting, so a post that arrived late would still be counted; the unchanged
        // count then shows that no request went out.
        StartApp.idle(10);
        assertEquals(before + 2, registrations());
    }
}
