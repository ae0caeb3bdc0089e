/*
 * Stand-in for the PDF SDK's PDFViewCtrl, which no registry serves. A plain view that keeps the
 * document, the current page and the listeners, draws the current page fitted into the view with
 * android.graphics.pdf.PdfRenderer, and turns pages on a horizontal fling. Layout mode and zoom are
 * kept or ignored: the page is always fitted.
 */
package com.zaltero.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.uiextensions.UIExtensionsManager;

import java.util.ArrayList;
import java.util.List;

public class PDFViewCtrl extends View {
    private final List<IDocEventListener> docEventListeners = new ArrayList<>();
    private final List<IPageEventListener> pageEventListeners = new ArrayList<>();
    private final List<IGestureEventListener> gestureEventListeners = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private PDFDoc doc;
    private int currentPage;
    private int pageLayoutMode;
    private Bitmap pageBitmap;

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
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                for (IGestureEventListener listener : new ArrayList<>(gestureEventListeners)) {
                    listener.onDown(e);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (IGestureEventListener listener : new ArrayList<>(gestureEventListeners)) {
                    listener.onSingleTapUp(e);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                return gotoPage(currentPage + (velocityX < 0 ? 1 : -1));
            }
        });
    }

    /** Opens the file and reports it to the doc listeners: error code 0 and the document, or 1 and null. */
    public void openDoc(String path, byte[] password) {
        PDFDoc document = new PDFDoc(path);
        boolean opened = document.startLoad(password, true, null).resume() == Progressive.e_Finished;
        if (opened) {
            setDoc(document);
        }
        for (IDocEventListener listener : new ArrayList<>(docEventListeners)) {
            listener.onDocOpened(opened ? document : null, opened ? 0 : 1);
        }
    }

    public void setDoc(PDFDoc doc) {
        this.doc = doc;
        currentPage = 0;
        pageBitmap = null;
        postInvalidate();
    }

    public PDFDoc getDoc() {
        return doc;
    }

    public int getPageCount() {
        return doc == null ? 0 : doc.getPageCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows the page and tells the page listeners; false when there is no such page. */
    public boolean gotoPage(int index) {
        if (index < 0 || index >= getPageCount()) {
            return false;
        }
        int oldIndex = currentPage;
        if (index != oldIndex) {
            currentPage = index;
            pageBitmap = null;
            postInvalidate();
            for (IPageEventListener listener : new ArrayList<>(pageEventListeners)) {
                listener.onPageChanged(oldIndex, index);
                listener.onPageInvisible(oldIndex);
                listener.onPageVisible(index);
            }
        }
        return true;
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
        docEventListeners.add(listener);
    }

    public void registerPageEventListener(IPageEventListener listener) {
        pageEventListeners.add(listener);
    }

    public void registerGestureEventListener(IGestureEventListener listener) {
        gestureEventListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pageBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (doc == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        try {
            if (pageBitmap == null) {
                PDFPage page = doc.getPage(currentPage);
                float scale = Math.min(getWidth() / page.getWidth(), getHeight() / page.getHeight());
                int width = Math.max(1, Math.round(page.getWidth() * scale));
                int height = Math.max(1, Math.round(page.getHeight() * scale));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                new Renderer(bitmap, true).startRender(page, page.getDisplayMatrix(0, 0, width, height, 0), null);
                pageBitmap = bitmap;
            }
            canvas.drawBitmap(pageBitmap, (getWidth() - pageBitmap.getWidth()) / 2f,
                    (getHeight() - pageBitmap.getHeight()) / 2f, null);
        } catch (PDFException e) {
            // nothing to draw
        }
    }
}
