/*
 * Opens settings and taps row 2 to reach the report form, collecting its text fields in view
 * order. It then clicks the same options menu item twice. With the form empty, errors appear on
 * the first and third fields and the post list does not grow. With those two filled, the thank-you
 * alert appears, and the newest post carries the typed values, a non-empty log and a subject
 * ending in Report a problem.
 */
package com.allalin.articlelibrary.ui.activities.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.allalin.articlelibrary.Follow;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.TestContentServer;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Report a problem from the settings row: an empty form is refused, a filled one reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TWXReportAProblemTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    /**
     * Depth first, each parent before its children, so the list follows layout order; the test
     * relies on this to find email at index 0 and description at index 2. An EditText's own
     * children are not searched.
     */
    private static void fields(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fields(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void filledFormIsPostedAndEmptyOneRefused() throws Exception {
        TWXDialogActivity dialog = TWXSettingsTest.openSettings(context);
        TWXSettingsTest.row(dialog, 2).performClick();
        StartApp.idle(5);
        List<EditText> form = new ArrayList<>(); // email, support id, description
        fields(TWXSettingsTest.fragment(dialog).requireView(), form);
        List<Map<String, String>> posts = TestContentServer.server().posts();
        // before marks where this test's posts start, so the empty-form check compares the size
        // against it.
        int before = posts.size();

        shadowOf(dialog).clickMenuItem(102);
        StartApp.idle(10);
        // String.valueOf turns a missing error into "null", so the assert fails with a readable
        // message instead of throwing.
        assertEquals("Please enter a valid email address.", String.valueOf(form.get(0).getError()));
        assertEquals("Please describe the problem.", String.valueOf(form.get(2).getError()));
        assertEquals(before, posts.size());

        form.get(0).setText("reader@example.com");
        form.get(2).setText("The gallery does not open.");
        shadowOf(dialog).clickMenuItem(102);
        assertEquals("Thank you, your report has been sent.", Follow.alert());
        // The report is taken to be the newest entry in the post list.
        Map<String, String> report = posts.get(posts.size() - 1);
        assertEquals("/reader/3/report-a-problem", report.get("path"));
        assertEquals("reader@example.com", report.get("email"));
        assertEquals("The gallery does not open.", report.get("report_text"));
        assertFalse(report.get("log").isEmpty());
        assertTrue(report.get("subject").endsWith("Report a problem"));
    }
}
