/*
 * Stand-in for the PDF SDK's PDFViewCtrl, which no registry serves. Library.initialize always
 * refuses, so, as the SDK does before initialisation, opening or setting a document throws
 * PDFException with 7, the SDK's code for an invalid licence (e_ErrInvalidLicense). The view so
 * never has a document: it draws nothing, has no pages, and never calls the listeners it is given.
 * Layout mode is kept; zoom is ignored.
 */
package com.zaltero.sdk;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.UIExtensionsManager;

public class PDFViewCtrl extends View {
    private int pageLayoutMode;

    public interface IDocEventListener {
        void onDocOpened(PDFDoc document, int errCode);
    }

    public interface IPageEventListener {
        void onPageChanged(int oldPageIndex, int currentPageIndex);

        void onPageInvisible(int pageIndex);

        void onPageJumped();

        void onPageMoved(boolean success, int sourceIndex, int destinationIndex);

        void onPageVisible(int pageIndex);

        void onPageWillMove(int sourceIndex, int destinationIndex);

        void onPagesInserted(boolean success, int destinationIndex, int[] pageRanges);

        void onPagesRemoved(boolean success, int[] pageIndexes);

        void onPagesRotated(boolean success, int[] pageIndexes, int rotation);

        void onPagesWillInsert(int destinationIndex, int[] pageRanges);

        void onPagesWillRemove(int[] pageIndexes);

        void onPagesWillRotate(int[] pageIndexes, int rotation);
    }

    public interface IGestureEventListener {
        boolean onDown(MotionEvent motionEvent);

        boolean onSingleTapUp(MotionEvent motionEvent);
    }

    public PDFViewCtrl(Context context) {
        super(context);
    }

    public void openDoc(String path, byte[] password) {
        throw notInitialized();
    }

    public void setDoc(PDFDoc doc) {
        throw notInitialized();
    }

    /** Null: no document is ever set. */
    public PDFDoc getDoc() {
        return null;
    }

    public int getPageCount() {
        return 0;
    }

    public int getCurrentPage() {
        return 0;
    }

    /** False: there is no page to go to. */
    public boolean gotoPage(int index) {
        return false;
    }

    public int getPageLayoutMode() {
        return pageLayoutMode;
    }

    public void setPageLayoutMode(int pageLayoutMode) {
        this.pageLayoutMode = pageLayoutMode;
    }

    public void setZoom(float zoom) {
    }

    public void setMaxZoomLimit(float maxZoomLimit) {
    }

    public void setUIExtensionsManager(UIExtensionsManager manager) {
    }

    public void registerDocEventListener(IDocEventListener listener) {
    }

    public void registerPageEventListener(IPageEventListener listener) {
    }

    public void registerGestureEventListener(IGestureEventListener listener) {
    }

    /** The library is never initialised: 7 is the SDK's e_ErrInvalidLicense. */
    private static PDFException notInitialized() {
        return new PDFException(7);
    }
}
