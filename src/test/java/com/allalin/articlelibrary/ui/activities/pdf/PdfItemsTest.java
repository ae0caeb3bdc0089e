/*
 * Drives PDF items from the launched app through taps on cells and checks where each one ends. A
 * free PDF downloads and then the viewer closes with its load error, and a paid PDF opens the
 * paywall dialog. A missing external file shows the PDF error toast, and a PDF intent stripped of
 * its collection still downloads. The database is closed after each test, so each launch starts
 * from scratch.
 */
package com.allalin.articlelibrary.ui.activities.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.allalin.articlelibrary.Follow;
import com.allalin.articlelibrary.Screens;
import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.ui.activities.dialog.TWXDialogActivity;
import com.allalin.pdflibrary.TWXPdfViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * PDF items up to the PDF SDK's licence gate: the stand-in SDK refuses its licence, so a downloaded
 * PDF ends at the viewer's own error; a paid one goes to the paywall; a missing external one ends
 * at the same error.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfItemsTest {
    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    /**
     * The viewer must be finishing with result 101 and have shown the pdf_error toast. It must
     * also hold no fragments, which shows that it stopped before any page was drawn.
     */
    private static void assertViewerRefused(TWXPdfViewActivity viewer) {
        assertTrue(viewer.isFinishing());
        assertEquals(101, shadowOf(viewer).getResultCode()); // PDF_FAILED_TO_LOAD
        assertEquals(viewer.getString(com.allalin.articlelibrary.R.string.pdf_error), ShadowToast.getTextOfLatestToast());
        assertTrue("no page drawn", viewer.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void freePdfDownloadsAndTheViewerRefusesIt() throws Exception {
        Activity root = StartApp.launch(RuntimeEnvironment.getApplication());
        // The PDF cell opens the download progress screen first; the viewer is the activity that
        // screen starts next.
        Activity progress = Screens.tap(Screens.tap(root, "Free issue"), "Sample PDF");
        assertEquals(TWXPDFDownloadProgressActivity.class, progress.getClass());
        Activity viewer = StartApp.next(progress);
        assertEquals(TWXPdfViewActivity.class, viewer.getClass());
        assertViewerRefused((TWXPdfViewActivity) viewer);
    }

    @Test
    public void paidPdfGoesToThePaywall() throws Exception {
        Activity paid = Screens.tap(StartApp.launch(RuntimeEnvironment.getApplication()), "Paid issue");
        // Opening the paid issue already brings up the paywall dialog, started on fragment 4.
        Activity issuePaywall = StartApp.next(paid);
        assertEquals(TWXDialogActivity.class, issuePaywall.getClass());
        assertEquals(4, issuePaywall.getIntent().getIntExtra("ARG_START_FRAGMENT_ID", -1)); // the paywall
        // The PDF is tapped in the issue activity itself, not in the dialog, and it still passes
        // through the progress screen before its own paywall.
        Activity progress = Screens.tap(paid, "Paid PDF");
        assertEquals(TWXPDFDownloadProgressActivity.class, progress.getClass());
        Activity pdfPaywall = StartApp.next(progress);
        System.out.println("PAID3 " + pdfPaywall.getClass() + " " + pdfPaywall.getIntent().getExtras().keySet() + " " + pdfPaywall.getIntent().getIntExtra("ARG_START_FRAGMENT_ID", -1));
        assertEquals(TWXDialogActivity.class, pdfPaywall.getClass());
        assertEquals(4, pdfPaywall.getIntent().getIntExtra("ARG_START_FRAGMENT_ID", -1));
    }

    @Test
    public void missingExternalPdfEndsAtTheError() throws Exception {
        Activity root = StartApp.launch(RuntimeEnvironment.getApplication());
        Activity progress = Screens.tap(Screens.tap(root, "Free issue"), "Missing external PDF");
        assertEquals(TWXExternalPDFDownloadProgressActivity.class, progress.getClass());
        // The external progress screen finishes by itself after the failed download, and only then
        // is the toast read.
        Screens.await(progress::isFinishing, "the download's end");
        assertEquals(progress.getString(com.allalin.articlelibrary.R.string.pdf_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPdfOpenedWithoutItsCollectionDownloadsToo() throws Exception {
        Activity issue = Screens.tap(StartApp.launch(RuntimeEnvironment.getApplication()), "Free issue");
        StartApp.clickCell(issue, "Sample PDF");
        // The intent the issue screen fired is opened again without its collection extra. The
        // progress screen must then manage with the item alone and still reach the viewer.
        Intent opened = Follow.started(issue);
        opened.removeExtra("collection");
        Activity viewer = StartApp.next(Screens.open(opened));
        assertEquals(TWXPdfViewActivity.class, viewer.getClass());
        assertViewerRefused((TWXPdfViewActivity) viewer);
    }
}
