package com.allalin.articlelibrary.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.allalin.articlelibrary.R;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.TestContentServer;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import android.content.Intent;

import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.ui.activities.collection.browse.TWXBrowseCollectionActivity;
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity;
import com.allalin.articlelibrary.ui.detail.ArticlePagesTest;
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPageArticle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The launcher loads the project from the content server and opens its root collection, which shows its cells; or it builds a preview project from another app's list and opens its articles from the files handed over. */
@RunWith(RobolectricTestRunner.class)
public class TWXProjectActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * TWXDatabaseHelper.INSTANCE is one shared helper, so its database is closed after every test
     * rather than carried into the next one.
     */
    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    @Test
    public void launcherOpensTheRootCollection() throws Exception {
        Activity screen = StartApp.launch(context);
        assertEquals(TWXBrowseCollectionActivity.class, screen.getClass());
        List<String> cells = StartApp.cellTexts(screen);
        // The list is also the failure message, so a wrong count shows which cells were there.
        assertEquals(cells.toString(), 3, cells.size());
        assertTrue(cells.toString(), cells.get(0).contains("Free issue"));
        // A sound project shows no "could not be read" banner (which hides itself after 5 s, its text kept).
        assertEquals("", ((TextView) screen.findViewById(R.id.info_text)).getText().toString());
    }

    @Test
    public void anotherAppsPreviewListOpensAsAPreviewProject() throws Exception {
        // The list and the article's files go into one folder, passed below as preview_app_path.
        File folder = Files.createTempDirectory("preview").toFile();
        // Two article entries here become the two items counted at 82. The publication title
        // "Proofs" becomes the collection title checked at 76.
        Files.write(new File(folder, "articles.xml").toPath(), ("<publication title=\"Proofs\" showTOC=\"true\">"
                + "<article><name>first</name><title>First article</title><thumb>first.jpg</thumb></article>"
                + "<article><name>second</name><title>Second article</title><thumb>second.jpg</thumb></article>"
                + "</publication>").getBytes(StandardCharsets.UTF_8));
        // The article's files, handed over beside the list: its layout XML and the page it names.
        Files.write(new File(folder, "publication.xml").toPath(), ("<publication name=\"Proofs\" orientations=\"portrait\"><article>"
                + "<name>first</name><portrait><page number=\"1\" width=\"768\" height=\"1024\"><full>page.pdf</full></page>"
                + "<page number=\"2\" width=\"768\" height=\"1024\"><full>page.pdf</full></page></portrait></article></publication>")
                .getBytes(StandardCharsets.UTF_8));
        // Both pages name this one file, so it only has to exist. Its content is just a PDF
        // header.
        Files.write(new File(folder, "page.pdf").toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        // The preview still gets a content server to ask, so the check at 87 shows that the
        // preview is not refreshed from it.
        TestContentServer.pointAppAt(context);
        // preview_filename names the list inside preview_app_path, not a full path.
        Intent intent = new Intent(context, TWXProjectActivity.class).putExtra("appType", "preview")
                .putExtra("preview_app_path", folder.getPath()).putExtra("preview_filename", "articles.xml");
        Activity launcher = Robolectric.buildActivity(TWXProjectActivity.class, intent).setup().get();
        Activity preview = StartApp.next(launcher);
        assertEquals(TWXDetailCollectionActivity.class, preview.getClass());
        TWXCollection collection = preview.getIntent().getParcelableExtra("collection");
        assertEquals("Proofs", collection.getTitle());
        // Room refuses queries on the main thread by default. The count is read on a separate
        // thread and passed back through a one-slot array, which the lambda can write to.
        int[] articles = new int[1];
        Thread query = new Thread(() -> articles[0] = TWXDatabaseHelper.INSTANCE.getDatabase(context).itemDao()
                .getAllFromCollectionId("Preview", "PreviewCollection").size());
        query.start();
        query.join();
        assertEquals(2, articles[0]);
        // The first article's pages show from the handed-over files, with no download.
        TWXDetailPageArticle article = ArticlePagesTest.articlePage((TWXDetailCollectionActivity) preview);
        // Two page elements under portrait in publication.xml give 2 pages, even though both point
        // to the same page.pdf.
        assertEquals(2, article.getPageNumberCount());
        // A preview is not updated from the content server, which serves no app "Preview".
        assertFalse(preview.isFinishing());
    }
}
