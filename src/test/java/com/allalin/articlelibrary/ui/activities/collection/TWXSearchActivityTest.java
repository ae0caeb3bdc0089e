/*
 * Opens the search screen from the side menu and drives its text field, reading the list of cell
 * texts and the empty-state texts after each term. The first test uses whatever search database is
 * on disk after launch. The second deletes that file first, and expects the results in the
 * server's order. openSearch and type idle after acting, so the screen has updated before the
 * caller reads it.
 */
package com.allalin.articlelibrary.ui.activities.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.allalin.articlelibrary.R;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.ui.activities.collection.search.TWXSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Search from the menu's tp-search:// entry: the local search database, the server's search, nothing found, an empty term. */
@RunWith(RobolectricTestRunner.class)
public class TWXSearchActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    @Test
    public void theMenusSearchListsWhatTheDownloadedSearchDatabaseFinds() throws Exception {
        Activity search = openSearch(StartApp.launch(context));
        // Before any term is typed the screen already lists four items; comparing the toString
        // checks their count and order at once.
        assertEquals("[Sample article, Sample image, Sample movie, Sample PDF]", StartApp.cellTexts(search).toString());

        type(search, "nothing like it");
        assertTrue(StartApp.cellTexts(search).isEmpty());
        List<String> shown = StartApp.shownTexts(search.findViewById(R.id.content_frame));
        // A term that matches nothing must leave no cells and show the nothing-found text.
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.contentitems_nothing_found)));

        // An empty term searches nothing and shows the empty state.
        type(search, "");
        shown = StartApp.shownTexts(search.findViewById(R.id.content_frame));
        assertTrue(StartApp.cellTexts(search).isEmpty());
        // This tells an empty term apart from a term with no match: both leave no cells, but only
        // the no-match case shows the nothing-found text.
        assertTrue(shown.toString(), !shown.contains(context.getString(R.string.contentitems_nothing_found)));
    }

    @Test
    public void withoutTheSearchDatabaseTheServerSearches() throws Exception {
        Activity root = StartApp.launch(context);
        // The file is deleted after launch; delete returns false when no file was there, so the
        // assert also proves the launch had written one.
        assertTrue(TWXDatabaseHelper.INSTANCE.getSearchDBPath(context, "com.example.reader").delete());
        Activity search = openSearch(root);
        type(search, "gallery");
        // in the order of the server's answer
        assertEquals("[Open the gallery, Gallery image]", StartApp.cellTexts(search).toString());
    }

    private static Activity openSearch(Activity root) throws Exception {
        StartApp.openMenu(root);
        StartApp.clickCell(root, R.id.hamburgerContainer, "Search");
        Activity search = StartApp.next(root);
        assertEquals(TWXSearchActivity.class, search.getClass());
        StartApp.idle(40);
        return search;
    }

    /**
     * Sets the text directly instead of typing keys, then idles so the screen's reaction is
     * finished before the caller reads the cells.
     */
    private static void type(Activity search, String text) throws InterruptedException {
        EditText field = findEditText(search.findViewById(R.id.my_search_view));
        field.setText(text);
        StartApp.idle(60);
    }

    /**
     * Depth-first search for the first EditText, the given view included; it returns null when
     * there is none, and type would then fail on setText.
     */
    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
