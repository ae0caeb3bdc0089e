/*
 * Opens the second article through ArticlePagesTest, moves to the next page and taps the
 * full-screen movie. It then checks that the started screen's intent names a local clip in the
 * article's folder and that the player was given that same value. Copies of that intent open the
 * screen again through Screens.open: once with a URL on the test content server, and once with the
 * movie extra removed.
 */
package com.allalin.articlelibrary.ui.activities.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.allalin.articlelibrary.Follow;
import com.allalin.articlelibrary.Screens;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.TestContentServer;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity;
import com.allalin.articlelibrary.ui.detail.ArticlePagesTest;
import com.allalin.articlelibrary.ui.detail.PageElements;
import com.allalin.pageslibrary.views.movie.TWXMoviePlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A full-screen movie of an article page plays its local file; the screen also plays a server URL and shows an empty player without one. */
@RunWith(RobolectricTestRunner.class)
public class TWXFullScreenMovieActivityTest {
    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    private static TWXMoviePlayer player(Activity screen) {
        // get(0) throws when no player is found, so a missing player fails the test instead of
        // returning null.
        return Screens.find(screen.getWindow().getDecorView(), TWXMoviePlayer.class).get(0);
    }

    @Test
    public void playsTheArticlesLocalFileAServerUrlAndNothingWithoutOne() throws Exception {
        TWXDetailCollectionActivity detail = ArticlePagesTest.open("Second article");
        ArticlePagesTest.articlePage(detail);
        PageElements.button(detail, "tp-next-page://").performClick();
        PageElements.fullScreenMovie(detail).performClick();
        Activity local = StartApp.next(detail);
        assertEquals(TWXFullScreenMovieActivity.class, local.getClass());
        String file = local.getIntent().getStringExtra("movie.player.uri");
        // Only the end of the path is fixed here: the article folder, the version folder and the
        // file name.
        assertTrue(file, file.endsWith("/article-2/v1/clip.mp4"));
        assertEquals(file, player(local).getUrl());

        // Copying the intent keeps its component and other extras, so only the movie URI differs.
        Intent fromServer = new Intent(local.getIntent());
        String url = "http://localhost:" + TestContentServer.server().port() + "/files/com.example.reader/movie-1.mp4";
        fromServer.putExtra("movie.player.uri", url);
        assertEquals(url, player(Screens.open(fromServer)).getUrl());

        Intent withoutUrl = new Intent(local.getIntent());
        withoutUrl.removeExtra("movie.player.uri");
        Activity empty = Screens.open(withoutUrl);
        // With no URI the player has no URL, yet it is still attached to the window, so the screen
        // opens without a movie instead of failing.
        assertNull(player(empty).getUrl());
        assertTrue(player(empty).isAttachedToWindow());
    }
}
