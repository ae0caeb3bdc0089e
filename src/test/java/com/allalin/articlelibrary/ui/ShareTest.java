/*
 * Opens the second article's detail screen through ArticlePagesTest's helpers and presses the
 * share menu item. It then inspects the chooser that starts: the wrapped ACTION_SEND carries
 * subject, text and a content URI for the cover. The cover is also written as a PNG under the
 * app's pictures folder. Last, it takes the result callback out of the chooser and hands the
 * receiver an Intent naming a chosen app.
 */
package com.allalin.articlelibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import com.allalin.articlelibrary.Follow;
import com.allalin.articlelibrary.Screens;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity;
import com.allalin.articlelibrary.ui.detail.ArticlePagesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;

/** The share button of an item with a cover shares its text and its cover through the app's file provider. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    @Test
    public void shareSendsTextAndCoverAndReportsTheChosenApp() throws Exception {
        TWXDetailCollectionActivity detail = ArticlePagesTest.open("Second article");
        ArticlePagesTest.articlePage(detail);
        // Presses the options menu item with id 1, the one this test treats as share;
        // clickMenuItem returns whether the activity handled it, and false fails here.
        assertTrue(shadowOf(detail).clickMenuItem(1));
        Intent chooser = Follow.started(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Second article", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Read the second article https://example.com/articles/second-article", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri cover = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertNotNull(cover);
        // The cover goes out as a content URI under the app's provider authority, not as a file
        // path.
        assertEquals("content", cover.getScheme());
        assertEquals("com.example.reader.provider", cover.getAuthority());
        assertTrue(new java.io.File(detail.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "Read the second article.png").length() > 0); // named after the sharing text

        // Android 15's createChooser hands the callback over as CHOOSER_RESULT_INTENT_SENDER.
        IntentSender callback = chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER", IntentSender.class);
        // The sender is a RoboIntentSender, so the pending Intent inside it can be opened to see
        // which component it targets.
        Intent toReceiver = shadowOf(((RoboIntentSender) callback).getPendingIntent()).getSavedIntent();
        assertEquals(ApplicationSelectorReceiver.class.getName(), toReceiver.getComponent().getClassName());
        // Android's chooser sends the chosen app to the receiver; Robolectric has no chooser, the test plays it.
        Intent chosen = new Intent(toReceiver).putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.mail", "com.example.mail.Compose"));
        // Calling onReceive directly runs the receiver synchronously on the test thread; the test
        // passes if it handles the chosen component without throwing.
        new ApplicationSelectorReceiver().onReceive(detail, chosen);
    }
}
