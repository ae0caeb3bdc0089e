package com.allalin.articlelibrary.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.ui.activities.collection.browse.TWXBrowseCollectionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The launcher loads the project from the content server and opens its root collection, which shows its cells. */
@RunWith(RobolectricTestRunner.class)
public class TWXProjectActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    @Test
    public void launcherOpensTheRootCollection() throws Exception {
        Activity screen = StartApp.launch(context);
        assertEquals(TWXBrowseCollectionActivity.class, screen.getClass());
        List<String> cells = StartApp.cellTexts(screen);
        assertEquals(cells.toString(), 3, cells.size());
        assertTrue(cells.toString(), cells.get(0).contains("Free issue"));
    }
}
