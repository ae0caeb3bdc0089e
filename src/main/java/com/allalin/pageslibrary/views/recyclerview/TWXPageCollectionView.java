/*
 * Displays the elements of one page as a RecyclerView. Its TWXFreeFlowLayoutManager takes the
 * element rectangles from the adapter and applies scale, scroll direction and offsets. Every touch
 * passes through dispatchTouchEvent, where a gesture detector turns taps into the click and
 * double-tap listeners and, when scalable, a pinch detector changes the scale within the min and
 * max bounds. In onTouchEvent, a touch-down disables the outer pager whenever this view can scroll
 * sideways, and a release enables it again. Lifecycle calls are forwarded only when the adapter is
 * a TWXArticleRecyclerPageAdapter.
 */
package com.allalin.pageslibrary.views.recyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.recyclerview.widget.RecyclerView;

import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter;
import com.allalin.pageslibrary.layoutManager.TWXFreeFlowLayoutManager;
import com.allalin.pageslibrary.models.TWXPage;
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent;
import com.allalin.pageslibrary.views.viewpager.TWXViewPager;

/**
 * Recycler view that lays out the elements of one page (or scrollable / slide) with a
 * {@link TWXFreeFlowLayoutManager}; it can zoom, report taps and block the outer pager while it
 * scrolls itself.
 */
public class TWXPageCollectionView extends RecyclerView {

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    /**
     * Only stored and handed out through getAnalyticEventListener.
     */
    private final TWXCallbackAnalyticEvent analyticEventListener;
    private final TWXViewPager.OnViewPager2Listener viewPager2Listener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnClickListener onClickListener;
    private OnDoubleTapListener onDoubleTapListener;
    private boolean pagingEnabled;
    private boolean scalable;
    /**
     * Min and max both start at 1, so a pinch keeps the scale at 1 until the bounds are set.
     */
    private double minScale = 1.0;
    private double maxScale = 1.0;
    private double scale = 1.0;

    public TWXPageCollectionView(Context context, TWXCallbackAnalyticEvent analyticEventListener, TWXViewPager.OnViewPager2Listener viewPager2Listener) {
        // Uses SCROLL_NONE as the scroll direction.
        this(context, analyticEventListener, viewPager2Listener, TWXFreeFlowLayoutManager.SCROLL_NONE);
    }

    public TWXPageCollectionView(Context context, TWXCallbackAnalyticEvent analyticEventListener, TWXViewPager.OnViewPager2Listener viewPager2Listener, int scrollDirection) {
        super(context);
        this.analyticEventListener = analyticEventListener;
        this.viewPager2Listener = viewPager2Listener;
        setLayoutManager(new TWXFreeFlowLayoutManager(scrollDirection, context));
        // Without an item animator, refreshed elements appear at once. A fixed size lets
        // RecyclerView skip re-measuring itself when the adapter changes.
        setItemAnimator(null);
        setHasFixedSize(true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is confirmed only after the double-tap timeout, so a double tap
                // does not also fire a click. Returning false leaves the event unconsumed.
                if (onClickListener != null) {
                    onClickListener.onClick(TWXPageCollectionView.this);
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The double tap is consumed only when a listener is set.
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onDoubleTap();
                    return true;
                }
                return false;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is the old one times the pinch factor, clamped to the bounds: at
                // 1.5 with factor 2 and max 2.5, it becomes 2.5.
                setScale(Math.max(minScale, Math.min(maxScale, scale * detector.getScaleFactor())));
                return true;
            }
        });
    }

    @Override
    public TWXFreeFlowLayoutManager getLayoutManager() {
        return (TWXFreeFlowLayoutManager) super.getLayoutManager();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The layout manager places the elements from their own rectangles.
        if (adapter instanceof TWXArticleRecyclerPageAdapter && ((TWXArticleRecyclerPageAdapter) adapter).getElements() != null) {
            // Set before super.setAdapter so the rectangles are in place for the first layout
            // pass.
            getLayoutManager().setLayoutData(((TWXArticleRecyclerPageAdapter) adapter).getElements());
        }
        super.setAdapter(adapter);
    }

    public final void clearAdapter() {
        // Detaching the adapter destroys its holders.
        super.setAdapter(null);
    }

    public final void refreshPage(TWXPage page) {
        if (getAdapter() instanceof TWXArticleRecyclerPageAdapter) {
            ((TWXArticleRecyclerPageAdapter) getAdapter()).refreshPage(page);
            // The adapter gets the new page first, then the layout manager gets its element
            // rectangles.
            getLayoutManager().setLayoutData(page.getElements());
        }
    }

    public final void onPause() {
        // Other adapter types get no lifecycle calls; the same holds for onResume and onReset.
        if (getAdapter() instanceof TWXArticleRecyclerPageAdapter) {
            ((TWXArticleRecyclerPageAdapter) getAdapter()).onPause();
        }
    }

    public final void onResume() {
        if (getAdapter() instanceof TWXArticleRecyclerPageAdapter) {
            ((TWXArticleRecyclerPageAdapter) getAdapter()).onResume();
        }
    }

    public final void onReset(boolean resume, Object requester) {
        if (getAdapter() instanceof TWXArticleRecyclerPageAdapter) {
            ((TWXArticleRecyclerPageAdapter) getAdapter()).onReset(resume, requester);
        }
    }

    public final void goToTopOfPage(boolean animate) {
        // Scrolls by the first item's top minus the top spacing: a top of 120 and spacing of 20
        // move the content 100 pixels.
        scrollVertically(getLayoutManager().getFirstHeightItemTop() - getLayoutManager().getSpacingTop(), animate);
    }

    public final void goToBottomOfPage(boolean animate) {
        // Brings the last item's bottom plus spacing to the view's lower edge: bottom 2000,
        // spacing 30 and height 1000 give a scroll of 1030.
        scrollVertically(getLayoutManager().getLastHeightItemBottom() + getLayoutManager().getSpacingBottom() - getHeight(), animate);
    }

    private void scrollVertically(int dy, boolean animate) {
        // The layout manager stops the scroll at the edge of the content.
        if (animate) {
            smoothScrollBy(0, dy);
        } else {
            scrollBy(0, dy);
        }
    }

    public final double getScale() {
        return scale;
    }

    public final void setScale(double scale) {
        // The field and the layout manager change together, and the field is what the next onScale
        // multiplies.
        this.scale = scale;
        getLayoutManager().setScale(scale);
    }

    public final void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    public final void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    public final void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public final void setScrollDirection(int scrollDirection) {
        getLayoutManager().setScrollDirection(scrollDirection);
    }

    public final void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public final boolean isPagingEnabled() {
        return pagingEnabled;
    }

    public final void setInitialOffset(int dx, int dy) {
        getLayoutManager().setInitialOffset(dx, dy);
    }

    public final void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.onDoubleTapListener = onDoubleTapListener;
    }

    public final OnClickListener getOnClickListener() {
        return onClickListener;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Taps come from the gesture detector, so the child views keep their own clicks.
        this.onClickListener = onClickListener;
    }

    public final TWXCallbackAnalyticEvent getAnalyticEventListener() {
        return analyticEventListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Taps, double taps and pinches are seen here even when a child handles the touch.
        gestureDetector.onTouchEvent(e);
        // The pinch detector only sees events while scaling is switched on.
        if (scalable) {
            scaleDetector.onTouchEvent(e);
        }
        return super.dispatchTouchEvent(e);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While this view can scroll sideways itself, the outer pager keeps still.
        if (viewPager2Listener != null) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // canScrollHorizontally(1) checks for room to the right and -1 for room to the
                // left; room on either side disables the outer pager for this gesture.
                viewPager2Listener.onViewPager2Disable(canScrollHorizontally(1) || canScrollHorizontally(-1));
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // A release or cancel always re-enables the outer pager.
                viewPager2Listener.onViewPager2Disable(false);
            }
        }
        return super.onTouchEvent(e);
    }
}
