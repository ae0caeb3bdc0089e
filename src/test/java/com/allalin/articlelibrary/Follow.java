package com.allalin.articlelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Map;

import org.robolectric.shadows.ShadowAlertDialog;

/** Follows what a screen starts, as Android would, and reads the alert it shows. */
public final class Follow {
    private Follow() {
    }

    /** The next intent the activity started, waiting while background work lands. */
    public static Intent started(Activity from) throws InterruptedException {
        Intent next = null;
        // At most 200 rounds of idle(1), each about 50 ms, give up after roughly 10 s.
        for (int i = 0; i < 200 && next == null; i++) {
            StartApp.idle(1);
            // Each call takes the intent off the queue, so a second call returns the one started
            // after it.
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("nothing was started", next);
        return next;
    }

    /** Builds and resumes the screen that the activity starts next, which must be of the type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Activity screen = StartApp.next(from);
        assertEquals(type, screen.getClass());
        return type.cast(screen);
    }

    /** The first view of the type in the tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        return Screens.find(view, type).stream().findFirst().orElse(null);
    }

    /** Plays the web view's part: a page navigates to the url, and the app's client decides. */
    public static boolean navigate(WebView web, String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    /** The message of the alert shown last (waiting for one), or null. */
    public static String alert() throws InterruptedException {
        // Waits up to about 10 s. The latest dialog may have been shown by an earlier step.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) StartApp.idle(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog with no message gives the string "null", not null.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
