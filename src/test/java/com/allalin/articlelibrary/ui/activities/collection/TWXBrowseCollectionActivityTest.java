/*
 * Each test launches the app against the test content server and works from the root browse
 * screen. It reads cell texts, opens the hamburger menu, or clicks cells and takes the activity
 * started from a screen through open. The refresh test edits the served application.json in place
 * and writes the original text back in finally, so later tests see the unchanged project.
 * collectionOf reads the TWXCollection Parcelable an opened screen was started with, and hasImage
 * searches a view tree for a bitmap.
 */
package com.allalin.articlelibrary.ui.activities.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allalin.articlelibrary.R;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.TestContentServer;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.ui.activities.collection.browse.TWXBrowseCollectionActivity;
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity;
import com.allalin.articlelibrary.ui.activities.dialog.TWXDialogActivity;
import com.allalin.articlelibrary.ui.activities.pdf.TWXPDFDownloadProgressActivity;
import com.allalin.articlelibrary.ui.activities.webbrowser.TWXWebBrowserViewController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Browsing a collection: its cells, covers and menu, pull to refresh, where a tap on each kind of cell leads, and the purchase and entitlement gates. */
@RunWith(RobolectricTestRunner.class)
public class TWXBrowseCollectionActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    @Test
    public void rootShowsItsCellsWithCoversAndTheHamburgerMenu() throws Exception {
        Activity root = StartApp.launch(context);
        // Compares the whole list as one string, so both the order and the count of cells matter.
        assertEquals("[Free issue, Paid issue, Gallery]", StartApp.cellTexts(root).toString());
        StartApp.openMenu(root);
        // The menu's cells are read from hamburgerContainer only, after openMenu has shown it.
        assertEquals("[Search, Library, Downloads, Links]", StartApp.cellTexts(root, R.id.hamburgerContainer).toString());
        // Only a BitmapDrawable counts, so a placeholder drawable of another type does not make
        // this pass.
        assertTrue("a cover from the content server shows", hasImage(root.findViewById(R.id.content_frame)));
    }

    @Test
    public void pullToRefreshShowsTheServersNewState() throws Exception {
        Activity root = StartApp.launch(context);
        File served = TestContentServer.served("com.example.reader/application.json");
        String json = new String(Files.readAllBytes(served.toPath()), StandardCharsets.UTF_8);
        try {
            // Only the exact JSON fragment with this spacing is replaced; if the served file
            // formats it differently, replace changes nothing and the assertion below fails.
            Files.write(served.toPath(), json.replace("{\"title\": \"Free issue\"}", "{\"title\": \"Free issue, renewed\"}")
                    .getBytes(StandardCharsets.UTF_8));
            SwipeRefreshLayout swipe = root.findViewById(R.id.swipeRefreshLayout);
            // Calls the refresh listener directly, the same way TWXErrorViewsTest's refresh helper
            // does.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            StartApp.idle(100);
            assertEquals("Free issue, renewed", StartApp.cellTexts(root).get(0));
            // After a successful refresh the spinner must be off again.
            assertFalse(swipe.isRefreshing());
            // offline, no request is made and the pull still ends
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
            // The spinner is switched on by hand first, so the next assertion shows that the
            // offline path turns it off.
            swipe.setRefreshing(true);
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            StartApp.idle(10);
            assertFalse(swipe.isRefreshing());
        } finally {
            // Restores the original text whatever happened, since the served file is shared with
            // the other tests.
            Files.write(served.toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aTapOpensWhatTheCellsTypeRoutesTo() throws Exception {
        Activity root = StartApp.launch(context);
        StartApp.clickCell(root, "Free issue");
        Activity free = StartApp.next(root);
        assertEquals(TWXBrowseCollectionActivity.class, free.getClass());
        // Each cell kind routes to its own activity: article and image to the detail collection
        // screen, PDF to a download progress screen, website to the in-app browser.
        assertEquals(TWXDetailCollectionActivity.class, open(free, "Sample article").getClass());
        assertEquals(TWXDetailCollectionActivity.class, open(free, "Sample image").getClass());
        assertEquals(TWXPDFDownloadProgressActivity.class, open(free, "Sample PDF").getClass());
        assertEquals(TWXWebBrowserViewController.class, open(free, "Example website").getClass());
        Activity gallery = open(free, "Open the gallery");
        assertEquals(TWXDetailCollectionActivity.class, gallery.getClass());
        assertEquals("gallery-collection", collectionOf(gallery).getId());
        // An unpurchased paid collection with a preview opens the preview instead.
        Activity premium = open(free, "Premium issue");
        // The premium cell's collection is swapped for its preview, whose only cell is the preview
        // image.
        assertEquals("premium-preview", collectionOf(premium).getId());
        assertEquals("[Preview image]", StartApp.cellTexts(premium).toString());
    }

    @Test
    public void anUnpurchasedPaidCollectionOpensThePaywall() throws Exception {
        Activity root = StartApp.launch(context);
        StartApp.clickCell(root, "Paid issue");
        Activity paid = StartApp.next(root);
        assertEquals("paid-collection", collectionOf(paid).getId());
        // The paid collection screen opens first, then starts the paywall dialog from itself.
        Activity paywall = StartApp.next(paid);
        assertEquals(TWXDialogActivity.class, paywall.getClass());
        assertEquals(4, paywall.getIntent().getIntExtra(TWXDialogActivity.ARG_START_FRAGMENT_ID, -1));
        assertEquals(0, paywall.getIntent().getIntExtra("paywall_type", -1));
    }

    @Test
    public void aCollectionForMembersAsksASignedOutReaderToSignIn() throws Exception {
        Activity root = StartApp.launch(context);
        StartApp.clickCell(root, "Free issue");
        Activity free = StartApp.next(root);
        Activity members = open(free, "Members issue");
        assertEquals("members-collection", collectionOf(members).getId());
        Activity paywall = StartApp.next(members);
        assertEquals(TWXDialogActivity.class, paywall.getClass());
        // The sign-in gate uses paywall type 2, where the purchase gate uses 0.
        assertEquals(2, paywall.getIntent().getIntExtra("paywall_type", -1));
    }

    /**
     * Click, then return what StartApp.next reports as started from that screen.
     */
    private static Activity open(Activity screen, String cell) throws Exception {
        StartApp.clickCell(screen, cell);
        return StartApp.next(screen);
    }

    /**
     * Fails the test at once if the screen was not started with a collection extra, instead of a
     * NullPointerException at getId.
     */
    private static TWXCollection collectionOf(Activity screen) {
        Intent intent = screen.getIntent();
        TWXCollection collection = intent.getParcelableExtra("collection");
        assertNotNull(collection);
        return collection;
    }

    private static boolean hasImage(android.view.View view) {
        // Depth-first; returns true on the first ImageView holding a bitmap anywhere below view,
        // false if none is found.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (hasImage(group.getChildAt(i))) return true;
        }
        return false;
    }
}
