package com.allalin.articlelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Follows what a screen starts, as Android would, and reads the alert it shows. */
public final class Follow {
    private Follow() {
    }

    /** The next intent the activity started, waiting while background work lands. */
    public static Intent started(Activity from) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            StartApp.idle(1);
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("nothing was started", next);
        return next;
    }

    /** Builds and resumes the screen that the activity starts next, which must be of the type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent next = started(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        StartApp.idle(20);
        return screen;
    }

    /** The message of the alert shown last (waiting for one), or null. */
    public static String alert() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) StartApp.idle(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
