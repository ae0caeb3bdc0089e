/*
 * Shows a PDF file inside a RecyclerView page and decides, gesture by gesture, whether enclosing
 * horizontal views may take a swipe. The constructor makes this holder both the touch listener and
 * the touch-intercept listener of its TWXPdfViewer, so both routes reach the shared
 * onTouch(MotionEvent). onBind stores the webviewer and adapter, then opens the listener's PDF
 * file in the viewer or reports an error if the file is absent. Touch moves read the adapter's
 * density, so onBind has to run before a gesture moves. The pause, resume and destroy callbacks
 * forward to the viewer.
 */
package com.allalin.pageslibrary.viewholders.pdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter;
import com.allalin.pageslibrary.helper.TWXViewHelper;
import com.allalin.pageslibrary.models.TWXWebviewer;
import com.allalin.pageslibrary.viewholders.base.TWXBaseArticleViewHolder;
import com.allalin.pdflibrary.AppResources;
import com.allalin.pdflibrary.handler.TWXPdfIHandler;
import com.allalin.pdflibrary.view.TWXPdfViewer;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

@SuppressLint("ClickableViewAccessibility")
public final class TWXPdfViewHolder extends TWXBaseArticleViewHolder<TWXPdfViewer, TWXWebviewer> implements View.OnTouchListener, TWXPdfViewer.OnTouchInterceptListener {

    private final ActivityResultLauncher launcher;
    private TWXWebviewer webviewer;
    private TWXArticleRecyclerPageAdapter adapter;
    private float startX;
    private float startY;
    /**
     * Set once a gesture's first horizontal move has been decided, so later moves keep that
     * decision until ACTION_UP or ACTION_CANCEL clears it.
     */
    private boolean requestDissalowed;

    public TWXPdfViewHolder(Context context, ActivityResultLauncher launcher) {
        super(context, new TWXPdfViewer(context));
        Intrinsics.checkNotNullParameter(launcher, "launcher");
        this.launcher = launcher;
        if(getBaseView() != null) {
            getBaseView().setOnTouchListener(this);
        }
        if(getBaseView() != null) {
            getBaseView().setOnTouchInterceptListener(this);
        }
        // The holder keeps its own viewer and bound file, so RecyclerView is told not to recycle
        // it.
        super.setIsRecyclable(false);
    }

    private void onTouch(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            startX = motionEvent.getX();
            startY = motionEvent.getY();
            // At the start of every gesture, parents are barred from intercepting, so the viewer
            // keeps the touch unless a later horizontal move releases it.
            TWXViewHelper.INSTANCE.requestDisallowHorizontalViews(getBaseView(), true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            requestDissalowed = false;
        } else {
            Boolean isScollingHorizontal = TWXViewHelper.INSTANCE.isScrollingHorizontally(adapter.getDensity(), startY, startX, motionEvent, 20);
            // A null answer from the helper counts as not horizontal.
            if ((isScollingHorizontal == null ? false : isScollingHorizontal) && !requestDissalowed) {
                // A negative delta means the finger moved right, for example start 300 and now 350
                // gives -50. Parents get that swipe only on page 0. A positive delta, for example
                // 300 to 250, means the finger moved left, and parents get it only on the last
                // page, index getPageCount() - 1.
                float deltaX = startX - motionEvent.getX();
                // Hand the horizontal swipe back to the parent only at the first or last pdf page
                if (deltaX < 0) {
                    if (getBaseView() != null && getBaseView().getCurrentPage() == 0) {
                        TWXViewHelper.INSTANCE.requestDisallowHorizontalViews(getBaseView(), false);
                    } else {
                        TWXViewHelper.INSTANCE.requestDisallowHorizontalViews(getBaseView(), true);
                    }
                } else if (deltaX > 0) {
                    if (getBaseView() == null || getBaseView().getCurrentPage() != getBaseView().getPageCount() - 1) {
                        TWXViewHelper.INSTANCE.requestDisallowHorizontalViews(getBaseView(), true);
                    } else {
                        TWXViewHelper.INSTANCE.requestDisallowHorizontalViews(getBaseView(), false);
                    }
                } else {
                    // A zero delta keeps the gesture inside the viewer.
                    TWXViewHelper.INSTANCE.requestDisallowHorizontalViews(getBaseView(), true);
                }
            requestDissalowed = true;
            }
        }
    }

    /**
     * The viewer is stopped before it is destroyed.
     */
    public void onDestroy() {
        if(getBaseView() != null) {
            getBaseView().onStop();
        }
        if(getBaseView() != null) {
                getBaseView().onDestroy();
        }
    }

    public void onEndRescale() {}
    public void onPause() {
        if(getBaseView() != null) {
            getBaseView().onPause();
        }
    }

    public void onReset(boolean isRecycled, Object arg1) {}

    public void onResume() {
        if(getBaseView() != null) {
            getBaseView().onResume();
        }
    }
    public void onStartRescale() {}
    /**
     * Unbinding only pauses the viewer and leaves it ready for a later resume.
     */
    public void onUnBind() {
        if(getBaseView() != null) {
            getBaseView().onPause();
        }
    }
    public void onBackgroundIsLoaded() {}

    public void onBind(TWXWebviewer webviewer, TWXArticleRecyclerPageAdapter adapter, boolean isLiefCycleResumed) {
        super.onBind(webviewer, adapter, isLiefCycleResumed);

        this.webviewer = webviewer;
        this.adapter = adapter;
        File pdfFile = adapter.getListener().getPdfFile(webviewer);
        // A missing file is passed to the adapter listener as a RuntimeException with the
        // localized PDF error text, and the viewer is left uninitialised.
        if (pdfFile.exists()) {
            if (getBaseView() != null) {
                TWXPdfIHandler twxPdfIHandler = adapter.getListener().getPdfHandler();
                getBaseView().init(twxPdfIHandler, launcher, false, pdfFile.getPath(), "");
            }
        } else {
            adapter.getListener().onArticlePageException(new RuntimeException(getContext().getResources().getString(AppResources.string.pdf_error)));
        }
    }

    /**
     * Depends on onBind having stored the webviewer.
     */
    public String getId() {
        return webviewer.getId();
    }

    /**
     * Runs the shared gesture logic first, then lets the viewer handle the event and returns its
     * result, or false when there is no viewer.
     */
    public boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkNotNullParameter(v, "view");
        onTouch(event);
        return getBaseView() != null ? getBaseView().onTouchEvent(event) : false;
    }

    /**
     * Only watches the event for the gesture logic and always returns false, so interception never
     * takes the event from the viewer.
     */
    public boolean onInterceptTouch(MotionEvent event) {
        onTouch(event);
        return false;
    }

    /**
     * Supplies the PDF file for a given webviewer and the handler that the viewer is initialised
     * with.
     */
    public interface Listener {
        File getPdfFile(TWXWebviewer webviewer);

        TWXPdfIHandler getPdfHandler();
    }
}
