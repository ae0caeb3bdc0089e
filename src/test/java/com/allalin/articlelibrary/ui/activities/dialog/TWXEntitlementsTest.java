/*
 * Follows sign-in from end to end. It opens the free collection and confirms that Members is
 * gated. It then builds the dialog activity from the intent the Sign in cell started, and works
 * its web view by navigating to form URLs. storedToken reads the project's token from Room, and
 * loadedAfter waits until a new page has loaded. The closed dialog's result is handed back to the
 * free collection by hand; after that Members opens with no further screen, and Sign out blanks
 * the token.
 */
package com.allalin.articlelibrary.ui.activities.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.allalin.articlelibrary.Follow;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.ui.activities.collection.browse.TWXBrowseCollectionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-in from a tp-entitlements-signin cell with the stand-in's users: wrong password and empty
 * user are refused with the server's message, good ones store the token and open the members-only
 * collection; tp-entitlements-clear-token signs out. The test plays the web view's form.
 */
@RunWith(RobolectricTestRunner.class)
public class TWXEntitlementsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    private String storedToken() throws InterruptedException {
        // Room refuses queries on the main thread unless allowed, so the read runs on its own
        // thread; the one-element array lets the lambda store the value, and join waits for it and
        // makes that write visible here.
        String[] token = new String[1];
        Thread read = new Thread(() -> token[0] = TWXDatabaseHelper.INSTANCE.getDatabase(context).projectsDao()
                .getProjectById("com.example.reader").getEntitlementToken());
        read.start();
        read.join();
        return token[0];
    }

    /**
     * Records the current URL, sends the form as a tp-signin URL, then idles one step at a time,
     * up to 200 steps, until the last loaded URL changes. If nothing new loads in time it returns
     * the old URL, so the caller's content checks fail.
     */
    private String loadedAfter(WebView web, String form) throws InterruptedException {
        String before = shadowOf(web).getLastLoadedUrl();
        assertTrue(Follow.navigate(web, "tp-signin://signin?do=signin&" + form));
        for (int i = 0; i < 200 && before.equals(shadowOf(web).getLastLoadedUrl()); i++) StartApp.idle(1);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void signInOpensTheMembersCollectionAndSignOutClearsTheToken() throws Exception {
        Activity root = StartApp.launch(context);
        StartApp.clickCell(root, "Free issue");
        Activity free = Follow.next(root, TWXBrowseCollectionActivity.class);
        StartApp.clickCell(free, "Members");
        Activity gate = Follow.next(free, TWXBrowseCollectionActivity.class);
        // The gate screen goes straight on to another activity, whose intent carries paywall_type
        // 2.
        assertEquals(2, Follow.started(gate).getIntExtra("paywall_type", -1));

        StartApp.clickCell(free, "Sign in");
        Intent toDialog = Follow.started(free);
        assertEquals(2, toDialog.getIntExtra(TWXDialogActivity.ARG_START_FRAGMENT_ID, -1));
        TWXDialogActivity dialog = Robolectric.buildActivity(TWXDialogActivity.class, toDialog).setup().get();
        shadowOf(dialog).setCallingActivity(free.getComponentName()); // started for a result, as Android records
        StartApp.idle(10);
        WebView web = Follow.find(TWXSettingsTest.fragment(dialog).requireView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/entitlements/com.example.reader/signin_form"));
        for (String wrong : new String[]{"username=reader&password=wrong", "username=&password=secret"}) {
            String page = loadedAfter(web, wrong);
            assertTrue(page, page.contains("signin_error") && page.contains("invalid"));
        }
        // storedToken is read twice here; null and empty both count as not signed in.
        assertTrue(storedToken() == null || storedToken().isEmpty());
        String page = loadedAfter(web, "username=reader&password=secret");
        String token = storedToken();
        // The success page must contain the exact token stored in the database, which ties the
        // page to the write.
        assertTrue(page, token != null && token.length() > 0 && page.contains("signin_succeeded") && page.contains(token));

        assertTrue(Follow.navigate(web, "tp-close://"));
        assertTrue(dialog.isFinishing());
        // The dialog was built separately rather than started by free, so its result code and
        // intent are delivered to free by hand, as if free had received them on return.
        shadowOf(free).receiveResult(toDialog, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        StartApp.idle(20);
        // Drops activities that free started earlier, so the next one read comes from this click.
        shadowOf(free).clearNextStartedActivities();
        StartApp.clickCell(free, "Members");
        Activity members = Follow.next(free, TWXBrowseCollectionActivity.class);
        assertTrue(StartApp.cellTexts(members).toString(), StartApp.cellTexts(members).get(0).contains("Members image"));
        // Unlike the gate earlier, the members screen starts no further activity once signed in.
        assertNull(shadowOf(members).getNextStartedActivity());

        StartApp.clickCell(free, "Sign out");
        StartApp.idle(20);
        // Signing out leaves an empty string rather than null, so this checks for equality with
        // "".
        assertEquals("", storedToken());
    }
}
