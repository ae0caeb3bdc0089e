/*
 * Opens the paid issue and follows the collection screen on to the dialog activity it starts, then
 * reads the texts shown in that dialog's current fragment once it has settled. The last two checks
 * look at both sides of a purchase: the test content server has recorded none for the project, and
 * the app's preferences do not mark the collection as bought.
 */
package com.allalin.articlelibrary.ui.activities.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.allalin.articlelibrary.Follow;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.TestContentServer;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.data.userSettings.TWXPreferences;
import com.allalin.articlelibrary.ui.activities.collection.browse.TWXBrowseCollectionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The paid collection's gate opens the paywall; with no store it shows billing's error, sign-in and privacy, and buys nothing. */
@RunWith(RobolectricTestRunner.class)
public class TWXPaywallTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    @Test
    public void paidCollectionGateShowsBillingErrorAndStaysLocked() throws Exception {
        Activity root = StartApp.launch(context);
        StartApp.clickCell(root, "Paid issue");
        Activity paid = Follow.next(root, TWXBrowseCollectionActivity.class);
        TWXDialogActivity paywall = Follow.next(paid, TWXDialogActivity.class);
        // The gate must open the dialog on fragment id 4; TWXSettingsTest.fragment then reads
        // whatever fragment sits in the dialog's container.
        assertEquals(4, paywall.getCurrentFragmentId());
        // The idle lets the billing attempt fail and its error reach the screen before the texts
        // are read.
        StartApp.idle(40);
        List<String> shown = StartApp.shownTexts(TWXSettingsTest.fragment(paywall).requireView());
        assertTrue(shown.toString(), shown.contains("The purchase failed: the store service is disconnected."));
        assertTrue(shown.toString(), shown.contains("Sign in") && shown.contains("Privacy"));
        assertNull(TestContentServer.server().purchases("com.example.reader"));
        assertFalse(TWXPreferences.isRegisteredAsPurchase("sample.paid.collection", context));
    }
}
