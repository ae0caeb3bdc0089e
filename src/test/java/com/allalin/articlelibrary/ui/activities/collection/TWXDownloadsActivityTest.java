/*
 * Drives the app through the StartApp helpers under Robolectric. One test follows the side menu to
 * the library screen and checks which cell texts it lists. The other long-presses a collection,
 * confirms the download dialog and checks that its files are on disk. It then finds the collection
 * on the downloads screen, removes it through a second dialog and checks that both the folder and
 * the screen are empty. Each answer call reads the most recent alert, so it must come right after
 * the action that raised that alert.
 */
package com.allalin.articlelibrary.ui.activities.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.allalin.articlelibrary.R;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.ui.activities.collection.downloads.TWXDownloadsActivity;
import com.allalin.articlelibrary.ui.activities.collection.library.TWXLibraryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Library and downloads from the menu: the free collections, and a collection kept offline and removed again. */
@RunWith(RobolectricTestRunner.class)
public class TWXDownloadsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        // Runs after every test, whether it passed or failed, so a database opened through the
        // shared INSTANCE is not left open when the next test starts.
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    @Test
    public void theLibraryListsTheFreeCollectionsOnly() throws Exception {
        Activity root = StartApp.launch(context);
        StartApp.openMenu(root);
        StartApp.clickCell(root, R.id.hamburgerContainer, "Library");
        Activity library = StartApp.next(root);
        assertEquals(TWXLibraryActivity.class, library.getClass());
        // Cells that link to the free collections; the paid ones are not among them.
        List<String> cells = StartApp.cellTexts(library);
        // Both free names must be present and, on the next line, both paid names absent; the whole
        // list is the failure message, so a failing run shows what was actually listed.
        assertTrue(cells.toString(), cells.contains("Free issue") && cells.contains("Gallery"));
        assertTrue(cells.toString(), !cells.contains("Paid issue") && !cells.contains("Premium issue"));
    }

    @Test
    public void aCollectionKeptOfflineIsOnDiskAndInTheDownloadsUntilRemoved() throws Exception {
        Activity root = StartApp.launch(context);
        StartApp.longClickCell(root, "Gallery");
        StartApp.idle(10);
        // answer compares the dialog's message before clicking, so if a different dialog had
        // popped up the test fails instead of confirming it.
        answer(context.getString(R.string.offline_dialog_download_text), DialogInterface.BUTTON_POSITIVE);
        StartApp.next(root);
        StartApp.idle(100);
        // Folder where kept content is expected; files flattens subfolders, so only leaf file
        // names are compared, and containsAll lets other files be present too.
        File repository = new File(context.getFilesDir(), "AllalinContentRepository");
        List<String> kept = files(repository);
        assertTrue(kept.toString(), kept.containsAll(Arrays.asList("content.jpg", "index.html")));

        StartApp.openMenu(root);
        StartApp.clickCell(root, R.id.hamburgerContainer, "Downloads");
        Activity downloads = StartApp.next(root);
        assertEquals(TWXDownloadsActivity.class, downloads.getClass());
        assertTrue(StartApp.cellTexts(downloads).toString(), StartApp.cellTexts(downloads).contains("Gallery"));

        StartApp.longClickCell(downloads, "Gallery");
        StartApp.idle(10);
        answer(context.getString(R.string.offline_dialog_delete_text), DialogInterface.BUTTON_POSITIVE);
        StartApp.idle(60);
        // The recursive listing must be empty after removal; empty subfolders still pass, because
        // files adds only regular files, and so does a folder that no longer exists, because
        // listFiles then gives null.
        assertTrue(files(repository).isEmpty());
        assertTrue(StartApp.shownTexts(downloads.findViewById(R.id.content_frame))
                .contains(context.getString(R.string.contentitems_nothing_downloaded)));
    }

    /**
     * Collects the names of every regular file below dir, depth first; folders add only their
     * contents. A missing or unreadable dir gives an empty list, and a name found in two folders
     * appears twice. Example: content.jpg at the top and sub/index.html give [content.jpg,
     * index.html] after the final sort.
     */
    private static List<String> files(File dir) {
        List<String> names = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) names.addAll(files(file));
                else names.add(file.getName());
            }
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Takes the alert Robolectric saw last and compares its message as a string, so a null message
     * becomes "null" and fails the equality check rather than throwing; button is one of the
     * DialogInterface BUTTON_ constants.
     */
    private static void answer(String message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage()));
        dialog.getButton(button).performClick();
    }
}
