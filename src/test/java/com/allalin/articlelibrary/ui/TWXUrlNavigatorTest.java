/*
 * Opens the Links collection from the root screen's hamburger menu and clicks one cell per link
 * kind. It then checks what follows: which activity started and with what extras, whether the
 * Links screen finishes and with which result, or which dialog shows. openLinks and open share the
 * last step, returning the activity StartApp.next reports as started from the given screen. Each
 * test starts the app afresh, and the database is closed after each one.
 */
package com.allalin.articlelibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.allalin.articlelibrary.R;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.userSettings.TWXCustomVars;
import com.allalin.articlelibrary.kits.TWXActivityKit;
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity;
import com.allalin.articlelibrary.ui.activities.dialog.TWXDialogActivity;
import com.allalin.articlelibrary.ui.activities.loading.TWXDownloadingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The tp-* links of a collection's cells, from the menu's Links collection. */
@RunWith(RobolectricTestRunner.class)
public class TWXUrlNavigatorTest {
    /**
     * Robolectric's application, used to launch the app and to read resource strings and stored
     * variables.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    @Test
    public void collectionAndPaywallLinksOpenTheirScreens() throws Exception {
        Activity links = openLinks();
        Activity gallery = open(links, "Gallery link");
        assertEquals(TWXDetailCollectionActivity.class, gallery.getClass());
        // The collection travels in the Intent as a Parcelable under the "collection" key; its id
        // names the target collection.
        assertEquals("gallery-collection", gallery.getIntent().<TWXCollection>getParcelableExtra("collection").getId());
        Activity paywall = open(links, "Paywall");
        assertEquals(TWXDialogActivity.class, paywall.getClass());
        // Start fragment 4 with paywall type 0 is the same pair the browse tests expect for an
        // unpurchased paid collection.
        assertEquals(4, paywall.getIntent().getIntExtra(TWXDialogActivity.ARG_START_FRAGMENT_ID, -1));
        assertEquals(0, paywall.getIntent().getIntExtra("paywall_type", -1));
        // The subscriptions link reaches the same dialog, with paywall type 13 instead of 0.
        assertEquals(13, open(links, "Subscriptions").getIntent().getIntExtra("paywall_type", -1));
    }

    @Test
    public void historyBackAfterACollectionLinkClosesThisCollection() throws Exception {
        Activity links = openLinks();
        open(links, "Gallery link");
        // Back is clicked on the Links screen itself, after the gallery was started from it, and
        // the assertion expects that to finish the Links screen.
        StartApp.clickCell(links, "Back");
        StartApp.idle(10);
        assertTrue(links.isFinishing());
    }

    @Test
    public void theStoreLinkClosesThisCollectionWithItsMessage() throws Exception {
        Activity links = openLinks();
        // Store opens no new screen here: the Links screen finishes with RESULT_OK and message 5
        // under MESSAGE_TAG, a result for the activity that started it.
        StartApp.clickCell(links, "Store");
        StartApp.idle(20);
        assertTrue(links.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(links).getResultCode());
        assertEquals(5, shadowOf(links).getResultIntent().getIntExtra(TWXActivityKit.MESSAGE_TAG, -1));
    }

    @Test
    public void restoringPurchasesAsksForTheDevicesAccountFirst() throws Exception {
        Activity links = openLinks();
        StartApp.clickCell(links, "Restore purchases");
        StartApp.idle(20);
        Intent next = shadowOf(links).getNextStartedActivity();
        // Restoring purchases first starts an account chooser, matched only by its action string.
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", next.getAction());
    }

    @Test
    public void customVariablesAreKeptAndTheProjectReloads() throws Exception {
        Activity links = openLinks();
        StartApp.clickCell(links, "Set a variable");
        StartApp.idle(20);
        // Setting a custom variable restarts loading, so the next started activity is the
        // downloading screen, and the value blue is stored under color for the app's package.
        assertEquals(TWXDownloadingActivity.class.getName(), shadowOf(links).getNextStartedActivity().getComponent().getClassName());
        assertEquals("blue", TWXCustomVars.Companion.getInstance().all(context, "com.example.reader").get("color"));
    }

    @Test
    public void anUnknownLinkShowsThatItIsNotSupported() throws Exception {
        Activity links = openLinks();
        StartApp.clickCell(links, "Unknown link");
        StartApp.idle(20);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The expected message is the localized unsupported-URL string, a colon and a space, then
        // the raw link, so it depends on both the resource text and the exact URL in the served
        // content.
        assertEquals(context.getString(R.string.error_unsupported_url) + ": tp-unknown:nothing",
                String.valueOf(shadowOf(dialog).getMessage()));
    }

    /**
     * Follows the reader's path: launch, open the hamburger, click the Links cell inside
     * hamburgerContainer, then return the activity that click started.
     */
    private Activity openLinks() throws Exception {
        Activity root = StartApp.launch(context);
        StartApp.openMenu(root);
        StartApp.clickCell(root, R.id.hamburgerContainer, "Links");
        return StartApp.next(root);
    }

    private static Activity open(Activity screen, String cell) throws Exception {
        StartApp.clickCell(screen, cell);
        return StartApp.next(screen);
    }
}
