/*
 * Drives the launched app's free issue screen by tapping named cells and inspecting the Intent
 * each tap starts. The first test follows a web link into the in-app browser activity and waits
 * for its WebView to load. It then feeds that page app-specific URLs, and checks a second link
 * that goes out through a chooser. The second test checks the extras of the mail and dial intents.
 * tapLink is the shared step for both.
 */
package com.allalin.articlelibrary.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.allalin.articlelibrary.Follow;
import com.allalin.articlelibrary.Screens;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.ui.activities.webbrowser.TWXWebBrowserViewController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Link items of the free issue: web links open the in-app or the device browser, mail and phone links their apps. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    /**
     * Clicks first and reads second, because the Intent read from the issue activity is the one
     * the click started.
     */
    private static Intent tapLink(Activity issue, String cell) throws Exception {
        StartApp.clickCell(issue, cell);
        return Follow.started(issue);
    }

    @Test
    public void webLinksOpenTheInAppOrTheDeviceBrowser() throws Exception {
        Activity issue = Screens.tap(StartApp.launch(RuntimeEnvironment.getApplication()), "Free issue");
        Activity browser = Screens.open(tapLink(issue, "Example website"));
        assertEquals(TWXWebBrowserViewController.class, browser.getClass());
        // The WebView may be added and loaded only after the activity opens, so the test waits
        // until one exists and has a last loaded URL before reading it; the string passed along
        // names what is awaited.
        Screens.await(() -> !Screens.find(browser.getWindow().getDecorView(), WebView.class).isEmpty()
                && shadowOf(Screens.find(browser.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl() != null, "the page's load");
        WebView page = Screens.find(browser.getWindow().getDecorView(), WebView.class).get(0);
        assertEquals("https://example.com/", shadowOf(page).getLastLoadedUrl());
        // The page's app links reach the app: device info is answered into the page, mail opens its chooser.
        assertTrue(Follow.navigate(page, "tp-device-info://harborInfo"));
        // The device-info link's host becomes the JavaScript function name: the page gets a call
        // of that function with a quoted string argument.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript(), shadowOf(page).getLastEvaluatedJavascript().startsWith("(function() { harborInfo('"));
        assertTrue(Follow.navigate(page, "mailto:pilot@harbor.example.org"));
        // Reads the started Intent from the browser activity, not from the issue screen, since the
        // mailto link was followed inside the browser's page.
        assertEquals(Intent.ACTION_CHOOSER, Follow.started(browser).getAction());

        // This link does not open the in-app browser: it wraps an ACTION_VIEW of the same URL in a
        // chooser, so the reader picks a device app.
        Intent device = tapLink(issue, "Open in the device browser");
        assertEquals(Intent.ACTION_CHOOSER, device.getAction());
        // The two-argument getParcelableExtra exists from API 33, so this test relies on
        // Robolectric running at that level or above.
        Intent view = device.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/"), view.getData());
    }

    @Test
    public void mailAndPhoneLinksOpenTheirApps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sets the SIM ready before the app starts, so the phone link runs on a device that
        // reports a usable SIM.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        Activity issue = Screens.tap(StartApp.launch(context), "Free issue");
        // The mail link starts a chooser; the ACTION_SEND to check sits in its EXTRA_INTENT, with
        // the to and cc addresses as string arrays.
        Intent mail = tapLink(issue, "Write to us").getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[] {"editor@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_CC));

        // Unlike the mail link, the phone link's Intent is read directly, with no chooser around
        // it.
        Intent call = tapLink(issue, "Call us");
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:+3212345678"), call.getData());
    }
}
