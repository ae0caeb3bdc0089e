package com.allalin.articlelibrary.data.retrofit.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.allalin.articlelibrary.TestContentServer;
import com.allalin.articlelibrary.data.download.jobs.TWXDownloadArticleJob;
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.room.TWXDatabase;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network calls and downloads against the content-server stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public class ContentServerCallsTest {
    /**
     * The Robolectric application of this test, whose preferences pointAppAt writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void pointAppAtServer() throws Exception {
        TestContentServer.pointAppAt(context);
    }

    @After
    public void closeDatabase() {
        // Releases the Room database opened by the checks, so the next test does not inherit an
        // open handle.
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    /** Room refuses the main thread, as in the app: the checks run on a worker. */
    private static void onWorker(Runnable body) throws Exception {
        // get() waits for the body and rethrows its failure wrapped in an ExecutionException, so a
        // failed assertion on the worker still fails the test.
        Executors.newSingleThreadExecutor().submit(body).get();
    }

    /** Runs the application call and returns the HTTP code it reports, or the failure it reports. */
    private Object application(String projectId) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        // A plain activity built and resumed only to serve as the context the call needs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationCalls.INSTANCE.application(activity, projectId, null, false, new TWXRetroCallback<Void>() {
            @Override
            public void onResponse(int code, Void body) {
                result.set(code);
            }

            @Override
            public void onFailure(Throwable error) {
                result.set(error);
            }
        });
        // Up to 400 rounds of 50 ms, about twenty seconds, running tasks posted to the main looper
        // so the callback can fire.
        for (int i = 0; i < 400 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Null when neither callback ran in time, which makes the callers' checks fail.
        return result.get();
    }

    @Test
    public void projectAndCollectionsLandInRoom() throws Exception {
        // The Integer code is compared with the boxed 200, so a failure object or null fails here.
        assertEquals(200, application("com.example.reader"));
        onWorker(() -> {
        TWXDatabase db = TWXDatabaseHelper.INSTANCE.getDatabase(context);
        assertNotNull(db.projectsDao().getProjectById("com.example.reader"));
        assertNotNull(db.collectionsDao().getRoot("com.example.reader"));
        assertTrue(db.collectionsDao().getByProjectId("com.example.reader").size() > 1);
        assertTrue(db.itemDao().getAllByProjectId("com.example.reader").size() > 1);
        });
    }

    @Test
    public void unknownProjectReachesTheFailurePath() throws Exception {
        // An unknown project id must end in onFailure rather than in onResponse with a code.
        assertTrue(application("no-such-project") instanceof Throwable);
    }

    @Test
    public void articleDownloadJobFetchesAndUnzipsTheItem() throws Exception {
        assertEquals(200, application("com.example.reader"));
        onWorker(() -> {
        TWXDatabase db = TWXDatabaseHelper.INSTANCE.getDatabase(context);
        // The item id and project id come from the server's sample data.
        TWXContentItem item = db.itemDao().getById("article-1");
        try {
            new TWXDownloadArticleJob(context, "test", db.projectsDao().getProjectById("com.example.reader"),
                    db.collectionsDao().getById(item.getCollectionId()), item, false).run();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The job unpacks the item under its local path, and publication.xml there proves the
        // unzip ran.
        File publication = new File(item.localPath(context), "publication.xml");
        assertTrue(publication.isFile());
        assertNotNull(db.itemDao().getById("article-1").getContentUrlString());
        // a second run for the downloaded item completes at once and fetches nothing again
        try {
            // Overwriting the file with a marker shows a repeat download: a second fetch and unzip
            // would replace "kept".
            Files.writeString(publication.toPath(), "kept");
            new TWXDownloadArticleJob(context, "again", db.projectsDao().getProjectById("com.example.reader"),
                    db.collectionsDao().getById(item.getCollectionId()), db.itemDao().getById("article-1"), false).run();
            assertEquals("kept", Files.readString(publication.toPath()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        });
    }
}
