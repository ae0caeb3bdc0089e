/*
 * Stands in for Firebase by calling the messaging service's callbacks directly. A new token is
 * polled for in the preferences, and the content server's post log must contain its registration.
 * Two data messages, the second adding an attachment URL on the test server, must post two
 * notifications with the same title and text, and exactly one of them must carry a picture. That
 * notification's saved intent then launches the project activity, which must start the search
 * screen with the link's query.
 */
package com.allalin.twixlreader.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.allalin.articlelibrary.Follow;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.TestContentServer;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.data.userSettings.TWXPreferences;
import com.allalin.articlelibrary.ui.activities.TWXProjectActivity;
import com.allalin.articlelibrary.ui.activities.collection.search.TWXSearchActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * Push, with the test in Firebase's place (no Play services here): a new token is registered with
 * the stand-in and stored; messages post notifications (one with the stand-in's image), and
 * tapping one starts the launcher, which follows the message's link.
 */
@RunWith(RobolectricTestRunner.class)
public class TWXFirebaseMessagingServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    private static void deliver(TWXFirebaseMessagingService service, RemoteMessage message) throws InterruptedException {
        Thread firebase = new Thread(() -> service.onMessageReceived(message)); // Firebase calls it off the main thread
        firebase.start();
        // Joining before returning means the message has been handled before the test reads the
        // notification manager.
        firebase.join();
    }

    @Test
    public void tokenIsRegisteredAndMessagesPostNotificationsThatOpenTheirLink() throws Exception {
        StartApp.launch(context);
        TWXFirebaseMessagingService service = Robolectric.setupService(TWXFirebaseMessagingService.class);
        service.onNewToken("push-token-1");
        // The token is stored some time after onNewToken. The loop stops once the stored value is
        // non-empty, or after 200 idles, and the assertion that follows reports the result.
        for (int i = 0; i < 200 && TWXPreferences.pushNotificationToken(context).isEmpty(); i++) StartApp.idle(1);
        assertEquals("push-token-1", TWXPreferences.pushNotificationToken(context));
        List<Map<String, String>> posts = TestContentServer.server().posts();
        // Any post to the register path that carries the token passes. posts.toString() in the
        // message shows every post if none does.
        assertTrue(posts.toString(), posts.stream().anyMatch(p -> p.get("path").equals("/reader/3/register-push-token/com.example.reader")
                && "push-token-1".equals(p.get("token"))));

        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("alert", "New issue").addData("description", "The gallery is out").addData("link-url", "tp-search://gallery");
        deliver(service, message.build());
        // The builder is reused, so the second message has all of the first one's data plus
        // attachment-url.
        deliver(service, message.addData("attachment-url", "http://localhost:" + TestContentServer.server().port()
                + "/files/com.example.reader/image-1.png").build());
        List<android.app.Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        for (android.app.Notification notification : posted) {
            assertEquals("New issue", notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
            assertEquals("The gallery is out", notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        }
        // Only the message with the attachment should yield a notification with EXTRA_PICTURE set,
        // hence exactly one.
        android.app.Notification[] withImage = posted.stream()
                .filter(n -> n.extras.get(android.app.Notification.EXTRA_PICTURE) != null).toArray(android.app.Notification[]::new);
        assertEquals(1, withImage.length);

        // The saved intent is what the pending intent would send, so building the activity from it
        // stands for tapping the notification.
        Intent tap = shadowOf(withImage[0].contentIntent).getSavedIntent();
        Activity launcher = Robolectric.buildActivity(TWXProjectActivity.class, tap).setup().get();
        Intent next = Follow.started(launcher);
        assertEquals(TWXSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gallery", next.getStringExtra("searchQuery"));
    }
}
