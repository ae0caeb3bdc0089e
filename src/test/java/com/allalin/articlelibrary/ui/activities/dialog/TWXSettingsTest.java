/*
 * Provides the helpers that the other dialog tests share. openSettings launches the app and clicks
 * options menu item 0 to reach the dialog activity. fragment returns whatever fragment the
 * container holds now, and row finds a settings row by its position. The test then works through
 * many rows on one dialog: visibility and texts, the usage switch, the account picker, the hidden
 * debug rows after writing the files they read, and the privacy and report screens. A row that
 * replaces the fragment must be popped before rows are read again.
 */
package com.allalin.articlelibrary.ui.activities.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.allalin.articlelibrary.Follow;
import com.allalin.articlelibrary.R;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.data.userSettings.TWXPreferences;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.TWXFileKit;
import com.allalin.articlelibrary.ui.activities.dialog.fragment.TWXReportAProblemFragment;
import com.allalin.articlelibrary.ui.activities.dialog.fragment.TWXWebsiteFragment;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen from the collection's gear: its rows, the usage-data switch, restore and the debug rows. */
@RunWith(RobolectricTestRunner.class)
public class TWXSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    /** The settings rows, in the layout's order (row n is binding_n). */
    public static View row(TWXDialogActivity dialog, int n) {
        ViewGroup root = (ViewGroup) fragment(dialog).requireView();
        // Goes down two levels of first children from the fragment's root to the view that holds
        // the rows, then takes child n-1, so n counts from 1; for example row(dialog, 8) is child
        // 7, which the test expects to read Privacy. Any change to the layout's nesting or row
        // order shifts every number these tests use.
        return ((ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getChildAt(n - 1);
    }

    public static Fragment fragment(TWXDialogActivity dialog) {
        // The fragment is looked up afresh on each call, so after a row swaps the fragment this
        // returns the new one.
        return dialog.getSupportFragmentManager().findFragmentById(R.id.fragment_manager);
    }

    public static TWXDialogActivity openSettings(Context context) throws Exception {
        Activity screen = StartApp.launch(context);
        shadowOf(screen).clickMenuItem(0);
        // The click on item 0 must start TWXDialogActivity, which Follow.next returns as that
        // type.
        return Follow.next(screen, TWXDialogActivity.class);
    }

    @Test
    public void rowsWorkFromTheGear() throws Exception {
        TWXDialogActivity dialog = openSettings(context);
        assertEquals(View.GONE, row(dialog, 3).getVisibility());
        assertEquals("Privacy", ((TextView) row(dialog, 8)).getText().toString());
        assertEquals(TWXReaderSettings.INSTANCE.fullAppName(dialog), ((TextView) row(dialog, 20)).getText().toString());
        CompoundButton usage = (CompoundButton) row(dialog, 9);
        assertTrue(usage.isChecked());
        usage.performClick();
        assertFalse(TWXPreferences.sendAnalyticsData(context));

        row(dialog, 7).performClick();
        Intent picker = shadowOf(dialog).getNextStartedActivity();
        // Answers the account picker as if an account had been chosen, with a result intent that
        // holds only the account name; the restore then stops at billing, and the alert below
        // shows this.
        shadowOf(dialog).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "reader@example.com"));
        assertEquals("The purchase failed: billing is not available on this device.", Follow.alert());
        // Clears the recorded alerts, so later Follow.alert calls see only new ones.
        ShadowAlertDialog.reset();

        // The debug rows stay hidden (TWXDebugKit.isDebugMode), but work when reached.
        assertEquals(View.GONE, row(dialog, 12).getVisibility());
        // Writes a 2048-byte file of zeros under the local content path, so the first debug row
        // has content to report; its alert must name the repository.
        java.nio.file.Files.write(new File(TWXFileKit.localPath(context), "downloaded.pdf").toPath(), new byte[2048]);
        row(dialog, 12).performClick();
        assertTrue(Follow.alert(), Follow.alert().contains("TwixlContentRepository: "));
        File search = TWXDatabaseHelper.INSTANCE.getSearchDBPath(context, "com.example.reader");
        // mkdirs lets the write below succeed even on a fresh install; a search file that already
        // exists is left untouched.
        search.getParentFile().mkdirs();
        if (!search.exists()) java.nio.file.Files.write(search.toPath(), new byte[]{1}); // as if the search job had run
        // Each of rows 16 to 18 must start a chooser whose inner intent streams a content URI from
        // the app's provider authority rather than a file path.
        for (int n : new int[]{16, 17, 18}) {
            row(dialog, n).performClick();
            Intent chooser = shadowOf(dialog).getNextStartedActivity();
            Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            assertEquals("com.example.reader.provider", stream.getAuthority());
        }
        row(dialog, 13).performClick();
        assertEquals(View.GONE, row(dialog, 23).getVisibility());

        row(dialog, 8).performClick();
        StartApp.idle(5);
        assertEquals("https://example.com/privacy", fragment(dialog).requireArguments().getBundle("custom").getString("url.webview"));
        assertTrue(fragment(dialog) instanceof TWXWebsiteFragment);
        // Pops the website fragment so row() reads the settings layout again; without this it
        // would search the website fragment's views.
        dialog.getSupportFragmentManager().popBackStackImmediate();
        StartApp.idle(5);
        row(dialog, 2).performClick();
        StartApp.idle(5);
        assertTrue(fragment(dialog) instanceof TWXReportAProblemFragment);
    }
}
