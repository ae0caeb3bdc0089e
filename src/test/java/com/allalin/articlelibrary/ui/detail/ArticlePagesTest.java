package com.allalin.articlelibrary.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;

import com.allalin.articlelibrary.Screens;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity;
import com.allalin.articlelibrary.ui.detail.article.model.TWXPublication;
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPageArticle;
import com.allalin.articlelibrary.ui.detail.handler.TWXPublicationXmlHandler;
import com.allalin.articlelibrary.ui.detail.tasks.TWXArticleXmlProcessTask;
import com.allalin.pageslibrary.models.TWXArticle;
import com.allalin.pageslibrary.views.multistate.TWXMultistateContainer;
import com.allalin.pageslibrary.views.multistate.TWXMultistateView;
import com.allalin.pageslibrary.views.recyclerview.TWXPageCollectionView;
import com.allalin.pageslibrary.views.webview.TWXWebView;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** Article items open from the free issue: pages with their elements, and a missing file's error. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePagesTest {
    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    /** Opens an item of the free issue as a user does: launcher, the cell, the item's cell. */
    public static TWXDetailCollectionActivity open(String item) throws Exception {
        return (TWXDetailCollectionActivity) Screens.tap(Screens.tap(StartApp.launch(RuntimeEnvironment.getApplication()), "Free issue"), item);
    }

    /** The article page on screen, once its pages are laid out. */
    public static TWXDetailPageArticle articlePage(TWXDetailCollectionActivity detail) throws Exception {
        Screens.await(() -> detail.getItemsPager().getCurrentDetailPage() instanceof TWXDetailPageArticle
                && ((TWXDetailPageArticle) detail.getItemsPager().getCurrentDetailPage()).getPageNumberCount() > 0
                && !Screens.find(detail.getWindow().getDecorView(), TWXPageCollectionView.class).isEmpty(), "the article's pages");
        return (TWXDetailPageArticle) detail.getItemsPager().getCurrentDetailPage();
    }

    @Test
    public void articleShowsItsPagesAndItsElementsReact() throws Exception {
        TWXDetailCollectionActivity detail = open("Second article");
        TWXDetailPageArticle article = articlePage(detail);
        assertEquals(3, article.getPageNumberCount());
        assertEquals(0, article.getCurrentPageNumber());
        TWXMultistateView slides = Screens.find(detail.getWindow().getDecorView(), TWXMultistateContainer.class).get(0).getMultistateView();
        assertEquals(0, slides.getCurrentSlide());
        PageElements.button(detail, "slideshow").performClick();
        Screens.await(() -> slides.getCurrentSlide() == 1, "the slideshow's second state");

        PageElements.button(detail, "weboverlay").performClick();
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        TWXWebView web = Screens.find(overlay.getWindow().getDecorView(), TWXWebView.class).get(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("article-2%2Fv1%2FWebResources") && url.endsWith("/overlay.html")); // through TWXWebView's asset loader
    }

    @Test
    public void itemWithoutAFileShowsTheDownloadError() throws Exception {
        TWXDetailCollectionActivity detail = open("Missing article");
        View pages = detail.getWindow().getDecorView();
        Screens.await(() -> StartApp.shownTexts(pages).toString().contains("has no file"), "the download error, in " + StartApp.shownTexts(pages));
        for (ProgressBar spinner : Screens.find(pages, ProgressBar.class)) assertTrue(!spinner.isShown());
    }

    @Test
    public void aMultistateThatAllowsFullScreenKeepsItPastAStateWithoutAFullImage() throws Exception {
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setFeature("http://xml.org/sax/features/namespaces", true);
        TWXPublicationXmlHandler handler = new TWXPublicationXmlHandler(new String[] {"768", "1024"}, new TWXArticleXmlProcessTask.TWXArticleXmlProcessTaskListener() {
            public void onArticleAndPublicationError(Exception exception) { }
            public void onArticleAndPublicationLoaded(TWXArticle article, TWXPublication publication, File articleFile) { }
            public void setDimensions(int width, int height) { }
        });
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader("<publication name=\"P\" orientations=\"portrait\" layout=\"1024x768\" version=\"1\"><article>"
                + "<name>a</name><portrait><page number=\"1\" width=\"768\" height=\"1024\"><full>page_full.pdf</full><multistates>"
                + "<multistate id=\"slides\" x=\"0\" y=\"0\" width=\"400\" height=\"300\" allowFullScreen=\"yes\"><state name=\"first\" file=\"state1.png\"/></multistate>"
                + "</multistates></page></portrait></article></publication>")));
        assertTrue(handler.getArticle().get(0).getPortraitPages().get(0).getMultistates().get(0).isShowFullscreen());
    }
}
