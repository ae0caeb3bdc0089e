package com.allalin.articlelibrary.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.ui.activities.collection.browse.TWXBrowseCollectionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.allalin.articlelibrary.TestContentServer;

/** The launcher loads the project from the content server and opens its root collection. */
@RunWith(RobolectricTestRunner.class)
public class TWXProjectActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    @Test
    public void launcherOpensTheRootCollection() throws Exception {
        TestContentServer.pointAppAt(context);
        Intent intent = new Intent(context, TWXProjectActivity.class).putExtra("project-id", "sample-project");
        TWXProjectActivity activity = Robolectric.buildActivity(TWXProjectActivity.class, intent).setup().get();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).peekNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(next);
        assertEquals(TWXBrowseCollectionActivity.class.getName(), next.getComponent().getClassName());
    }
}
