/*
 * Checks that image, movie and web-page items show their content in the detail screen. It also
 * checks that a web page's link to a PDF that cannot be downloaded ends in the PDF error toast.
 * The tests move between items by setting the pager's current item directly, then wait on
 * PageLinksTest.currentItem and on the expected view. The web view is read by reflection from the
 * current TWXDetailPageWebviewer. The expected movie URL uses the port of TestContentServer.
 */
package com.allalin.articlelibrary.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.allalin.articlelibrary.Follow;
import com.allalin.articlelibrary.R;
import com.allalin.articlelibrary.Screens;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.TestContentServer;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity;
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPageWebviewer;
import com.allalin.pageslibrary.views.movie.TWXMoviePlayer;
import com.allalin.pageslibrary.views.webview.TWXWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Image, movie and web-page items show in the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {
    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    /**
     * Returns null while the current page is not a web viewer, so callers can keep waiting on it.
     * If the webView field cannot be found or read, that becomes an AssertionError.
     */
    private static TWXWebView webView(TWXDetailCollectionActivity detail) {
        try {
            java.lang.reflect.Field field = TWXDetailPageWebviewer.class.getDeclaredField("webView");
            field.setAccessible(true);
            return detail.getItemsPager().getCurrentDetailPage() instanceof TWXDetailPageWebviewer
                    ? (TWXWebView) field.get(detail.getItemsPager().getCurrentDetailPage()) : null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void imageMovieAndWebPagesShowTheirContent() throws Exception {
        TWXDetailCollectionActivity image = ArticlePagesTest.open("Sample image");
        View screen = image.getWindow().getDecorView();
        // Waits for an ImageView holding a bitmap wider than zero, so an empty or non-bitmap
        // drawable does not count as the picture.
        Screens.await(() -> Screens.find(screen, ImageView.class).stream().anyMatch(v -> v.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() > 0), "the downloaded picture");

        // Moves one page forward without animation; the next item must be movie-1.
        image.getItemsPager().getPageViewer2().setCurrentItem(image.getItemsPager().getPageViewer2().getCurrentItem() + 1, false);
        Screens.await(() -> "movie-1".equals(PageLinksTest.currentItem(image))
                && !Screens.find(screen, TWXMoviePlayer.class).isEmpty()
                && Screens.find(screen, TWXMoviePlayer.class).get(0).getUrl() != null, "the movie player");
        // The player must stream the file from the test server on its current port.
        assertEquals("http://localhost:" + TestContentServer.server().port() + "/files/com.example.reader/movie-1.mp4",
                Screens.find(screen, TWXMoviePlayer.class).get(0).getUrl());

        TWXDetailCollectionActivity gallery = (TWXDetailCollectionActivity) Screens.tap(StartApp.launch(RuntimeEnvironment.getApplication()), "Gallery");
        // Index 1 of the gallery is the web-1 item; setting it directly avoids swiping.
        gallery.getItemsPager().getPageViewer2().setCurrentItem(1, false);
        Screens.await(() -> "web-1".equals(PageLinksTest.currentItem(gallery)) && webView(gallery) != null
                && shadowOf(webView(gallery)).getLastLoadedUrl() != null, "the web page's load");
        TWXWebView web = webView(gallery);
        String url = shadowOf(web).getLastLoadedUrl();
        // TWXWebView serves the item's local folder through its asset loader.
        assertTrue(url, url.startsWith("https://appassets.androidplatform.net/") && url.contains("web-1") && url.endsWith("/index.html"));
        // Robolectric's WebView loads nothing: the test reports the page loaded, as the engine would.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        Screens.await(web::isShown, "the web page on screen");
    }

    @Test
    public void aWebPagesLinkToAPdfThatCannotBeDownloadedSaysSo() throws Exception {
        TWXDetailCollectionActivity gallery = (TWXDetailCollectionActivity) Screens.tap(StartApp.launch(RuntimeEnvironment.getApplication()), "Gallery");
        gallery.getItemsPager().getPageViewer2().setCurrentItem(1, false);
        Screens.await(() -> "web-1".equals(PageLinksTest.currentItem(gallery)) && webView(gallery) != null, "the web page");
        // The link points at a PDF the server does not have, and navigate must return true for it.
        assertTrue(Follow.navigate(webView(gallery), "http://localhost:" + TestContentServer.server().port() + "/files/com.example.reader/missing.pdf"));
        Screens.await(() -> gallery.getString(R.string.pdf_error).equals(ShadowToast.getTextOfLatestToast()), "the PDF error");
    }
}
