/*
 * Each test starts the launcher activity against the test content server, or launches the app and
 * then makes the server fail by renaming a served file or folder out of the way. It then checks
 * what the reader sees. Every rename is undone in a finally block with an asserted renameTo, so
 * the served files are back for later tests even when a step in between throws. refresh fires the
 * pull-to-refresh listener directly, and clickReport walks a view tree to click a text view by its
 * title.
 */
package com.allalin.articlelibrary.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allalin.articlelibrary.R;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.TestContentServer;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.ui.activities.base.TWXBaseCollectionActivity;
import com.allalin.articlelibrary.ui.activities.dialog.TWXDialogActivity;
import com.allalin.articlelibrary.ui.activities.error.TWXErrorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/** What the launcher and a collection screen show when the server answers with an error. */
@RunWith(RobolectricTestRunner.class)
public class TWXErrorViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    @Test
    public void anAppTheServerDoesNotServeOpensTheErrorScreen() throws Exception {
        TestContentServer.pointAppAt(context);
        // An unknown project id: the launcher's first started activity is expected to be the error
        // screen carrying the server's message.
        Intent intent = new Intent(context, TWXProjectActivity.class).putExtra("project-id", "no-such-project");
        Activity launcher = Robolectric.buildActivity(TWXProjectActivity.class, intent).setup().get();
        Activity error = StartApp.next(launcher);
        assertEquals(TWXErrorActivity.class, error.getClass());
        assertEquals("Invalid app key", ((TextView) error.findViewById(R.id.error_activity_message)).getText().toString());
        // The failed project load is answered once: no second error screen follows.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void unreadableProjectDataShowsTheServersMessageWithRetryAndSettings() throws Exception {
        TestContentServer.pointAppAt(context);
        File served = TestContentServer.served("com.example.reader/application.json");
        File moved = new File(served.getPath() + ".gone");
        // Moving only application.json away makes the project data unreadable while the project
        // folder still exists; the last test moves the whole folder instead.
        assertTrue(served.renameTo(moved));
        Activity launcher;
        // launcher is assigned only inside try; finally restores the file before any assertion,
        // and if setup throws, the exception propagates, so the unassigned variable is never read.
        try {
            Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            launcher = Robolectric.buildActivity(TWXProjectActivity.class, main).setup().get();
            // Lets pending work run, so the failed load can show its message before the file is
            // restored.
            StartApp.idle(60);
        } finally {
            assertTrue(moved.renameTo(served));
        }
        List<String> shown = StartApp.shownTexts(launcher.findViewById(android.R.id.content));
        // The shown texts must name the missing file and include the retry label, and the settings
        // button must be visible.
        assertTrue(shown.toString(), shown.toString().contains("application.json"));
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.project_loading_retry)));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.btn_settings).getVisibility());
    }

    @Test
    public void aFailedUpdateShowsTheBannerAndAnInvalidAppKeyTheErrorScreen() throws Exception {
        TWXBaseCollectionActivity root = (TWXBaseCollectionActivity) StartApp.launch(context);
        File served = TestContentServer.served("com.example.reader/application.json");
        File moved = new File(served.getPath() + ".gone");
        assertTrue(served.renameTo(moved));
        try {
            refresh(root);
            // Waits up to 60 idle steps for the info banner, stopping early once it is visible, so
            // the file is restored only after the failed update has shown.
            for (int i = 0; i < 60 && root.findViewById(R.id.info_container).getVisibility() != View.VISIBLE; i++) {
                StartApp.idle(1);
            }
        } finally {
            assertTrue(moved.renameTo(served));
        }
        assertEquals(View.VISIBLE, root.findViewById(R.id.info_container).getVisibility());
        String banner = ((TextView) root.findViewById(R.id.info_text)).getText().toString();
        // Checks only that the banner is not empty, not its wording, so the test does not depend
        // on the error text.
        assertFalse(banner.isEmpty());

        // The server's word for an app that is gone sends the reader to the error screen.
        File project = TestContentServer.served("com.example.reader");
        // Here the whole project folder is moved, not just its JSON, and the expected answer is
        // the error screen rather than the banner.
        File gone = new File(project.getPath() + ".gone");
        assertTrue(project.renameTo(gone));
        Activity error;
        try {
            refresh(root);
            error = StartApp.next(root);
        } finally {
            assertTrue(gone.renameTo(project));
        }
        assertEquals(TWXErrorActivity.class, error.getClass());
        assertEquals("Invalid app key", ((TextView) error.findViewById(R.id.error_activity_message)).getText().toString());
        // Besides starting the error screen, the collection screen is left finishing.
        assertTrue(root.isFinishing());
    }

    private static void refresh(Activity screen) {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefreshLayout);
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh, running
        // the same code as a pull without a touch gesture; renaming that field in the library
        // would break this helper.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    @Test
    public void blockingErrorCodesReplaceTheScreenAndOfferAReport() throws Exception {
        TWXBaseCollectionActivity root = (TWXBaseCollectionActivity) StartApp.launch(context);
        // Feeds displayError a JSON error with code 30004 directly, without going through the
        // server.
        root.displayError("{\"code\":30004,\"error\":\"blocked\"}");
        StartApp.idle(10);
        View screen = root.getWindow().getDecorView();
        List<String> shown = StartApp.shownTexts(screen);
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.error_view_title)));
        // The blocking error takes content_frame out of the view tree and hides the action bar, so
        // the error view stands in for the whole screen.
        assertEquals(null, root.findViewById(R.id.content_frame));
        assertFalse(((AppCompatActivity) root).getSupportActionBar().isShowing());
        clickReport(screen, context.getString(R.string.report_a_problem_report_button_title));
        Activity report = StartApp.next(root);
        assertEquals(TWXDialogActivity.class, report.getClass());
        // Start fragment 1 of the dialog activity is the one the report button leads to.
        assertEquals(1, report.getIntent().getIntExtra(TWXDialogActivity.ARG_START_FRAGMENT_ID, -1));
    }

    /**
     * Depth-first over the view tree; it clicks every TextView whose text equals title, not only
     * the first, and contentEquals also matches styled CharSequence text.
     */
    private static void clickReport(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) clickReport(group.getChildAt(i), title);
        }
    }
}
