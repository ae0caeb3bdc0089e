/*
 * Wraps the base class's ViewPager2 and forwards page-holder calls to the pager's adapter, mostly
 * cast to TWXArticleViewPagerAdapter: page count, scrolling to top or bottom, pause, resume,
 * reset, scale, recycle pool and refresh. It keeps its own idea of the visible index in myPage.
 * showPage, showNextPage and showPreviousPage set myPage, and onNewPage also sets it; the base
 * class calls onNewPage while the pager scrolls. onNewPage resumes the page collection view at the
 * new index and resets every other one. Most methods throw from requireNonNull when no adapter is
 * set.
 */
package com.allalin.pageslibrary.views.viewpager;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter;
import com.allalin.pageslibrary.adapter.TWXArticleViewPagerAdapter;
import com.allalin.pageslibrary.models.TWXPage;
import com.allalin.pageslibrary.models.interfaces.IPageViewAdapter;
import com.allalin.pageslibrary.models.interfaces.IPageViewHolder;
import com.allalin.pageslibrary.viewholders.base.TWXBaseViewHolder;
import com.allalin.pageslibrary.views.recyclerview.TWXPageCollectionView;

import java.util.List;
import java.util.Objects;

/**
 * View pager that contains the article pages with their screens
 */
public final class TWXArticlePageViewPager extends TWXViewPager implements IPageViewHolder {
    /**
     * Lets the inner gesture listener reach this pager's ViewPager2, which it passes to the click
     * listener.
     */
    private final TWXArticlePageViewPager me;
    private final GestureDetector gestureDetector;
    /**
     * Index this holder treats as visible, read by isPageVisible. It is set before the pager
     * moves, so it can differ from getCurrentItem until onNewPage reports the scroll position.
     */
    private int myPage;
    private View.OnClickListener onClickListener;

    public TWXArticlePageViewPager(Context context, @Orientation int orientation) {
        super(context, orientation);
        me = this;
        gestureDetector = new GestureDetector(context, new GestureDetectorListener());
    }

    @Override
    public boolean areTheSamePages(List<TWXPage> pages) {
        // A missing adapter gives false rather than throwing, because instanceof is false for
        // null. Otherwise the adapter decides.
        return (Objects.requireNonNull(getPageViewer2()).getAdapter() instanceof IPageViewAdapter) &&
                ((IPageViewAdapter) Objects.requireNonNull(getPageViewer2().getAdapter())).areTheSamePages(pages);
    }

    @Override
    public int getCurrentPage() {
        return getPageViewer2()
                .getCurrentItem();
    }

    @Override
    public TWXBaseViewHolder<?> getItemViewHolder(String id) {
        // Looks the holder up only within the currently selected page.
        return ((TWXArticleViewPagerAdapter) Objects.requireNonNull(getPageViewer2()
                .getAdapter())).getItemViewHolder(id, getCurrentPage());
    }

    public final View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public final void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getPagesCount() {
        return Objects.requireNonNull(getPageViewer2()
                .getAdapter()).getItemCount();
    }

    @Override
    public void goToBottomOfPage(boolean animate) {
        TWXArticleViewPagerAdapter adapter = (TWXArticleViewPagerAdapter) Objects.requireNonNull(getPageViewer2()
                .getAdapter());
        // Delegates to the page collection view that the adapter keeps for the current item.
        adapter.getView(getPageViewer2()
                .getCurrentItem())
                .goToBottomOfPage(animate);
    }

    @Override
    public void goToTopOfPage(boolean animate) {
        TWXArticleViewPagerAdapter adapter = (TWXArticleViewPagerAdapter) Objects.requireNonNull(getPageViewer2()
                .getAdapter());
        adapter.getView(getPageViewer2()
                .getCurrentItem())
                .goToTopOfPage(animate);
    }

    @Override
    public boolean isPageVisible(int pageIndex) {
        // Compares against the tracked index, not the pager's current item.
        return myPage == pageIndex;
    }

    @Override
    public void onNewPage(int pageIndex) {
        // Stored before the adapter check, so the visible index still follows scrolling when no
        // adapter is set.
        myPage = pageIndex;

        if (Objects.requireNonNull(getPageViewer2()).getAdapter() == null) {
            return;
        }

        TWXArticleViewPagerAdapter articleViewPagerAdapter = (TWXArticleViewPagerAdapter) Objects.requireNonNull(getPageViewer2()
                .getAdapter());
        // Walks every page view the adapter holds, keyed by page position, not just the new page.
        for (int i = 0; i < articleViewPagerAdapter.getPagesViews()
                .size(); i++) {

            TWXPageCollectionView view = articleViewPagerAdapter.getPagesViews()
                    .valueAt(i);
            int viewPosition = articleViewPagerAdapter.getPagesViews()
                    .keyAt(i);

            if (view != null &&
                    view.getAdapter() != null) {
                // Example: with views at positions 1, 2 and 3 and pageIndex 2, view 2 resumes.
                // Views 1 and 3 are reset without animation, with this pager as requester. Because
                // scrolling calls this on every scroll callback, it can repeat many times during
                // one swipe.
                if (viewPosition == pageIndex) {
                    ((TWXArticleRecyclerPageAdapter) Objects.requireNonNull(view.getAdapter()))
                            .onResume();
                } else {
                    ((TWXArticleRecyclerPageAdapter) Objects.requireNonNull(view.getAdapter()))
                            .onReset(false, this);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Pausing does nothing if the adapter does not implement IPageViewAdapter.
        if (Objects.requireNonNull(getPageViewer2()).getAdapter() instanceof IPageViewAdapter) {
            ((IPageViewAdapter) Objects.requireNonNull(getPageViewer2()
                    .getAdapter())).onPause();
        }
    }

    @Override
    public void onReset(boolean animate, Object requester) {
        // Reselects the current item first, which also syncs myPage with it. It then resets the
        // adapter with this pager as requester in place of the given one.
        showPage(getPageViewer2()
                .getCurrentItem(), animate);

        if (getPageViewer2() != null &&
                getPageViewer2().getAdapter() instanceof IPageViewAdapter) {
            ((IPageViewAdapter) Objects.requireNonNull(getPageViewer2()
                    .getAdapter())).onReset(animate, this);
        }
    }

    @Override
    public void onResume() {
        if (Objects.requireNonNull(getPageViewer2()).getAdapter() instanceof IPageViewAdapter) {
            ((IPageViewAdapter) Objects.requireNonNull(getPageViewer2()
                    .getAdapter())).onResume();
        }
    }

    @Override
    public void refreshPages(List<TWXPage> pages) {
        ((TWXArticleViewPagerAdapter) Objects.requireNonNull(getPageViewer2()
                .getAdapter())).refreshPages(pages);
    }

    @Override
    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        Objects.requireNonNull(getPageViewer2())
                .setLayoutParams(layoutParams);
    }

    @Override
    public void setRecycledViewPool(RecyclerView.RecycledViewPool recyclePool) {
        ((TWXArticleViewPagerAdapter) Objects.requireNonNull(getPageViewer2()
                .getAdapter())).setRecyclePool(recyclePool);
    }

    @Override
    public void setScale(double scale) {
        // Unlike the other adapter calls, a missing adapter is tolerated here and the scale is
        // dropped.
        TWXArticleViewPagerAdapter pagerAdapter = (TWXArticleViewPagerAdapter) Objects.requireNonNull(getPageViewer2()).getAdapter();
        if (pagerAdapter != null) {
            pagerAdapter.setScale(scale);
        }
    }

    @Override
    public void showNextPage(boolean animate) {
        // myPage steps from its own value, not from the current item, so the two only agree when
        // they were already equal. Example: both at 3, then both become 4.
        myPage = myPage + 1;
        setCurrentItem(getPageViewer2()
                .getCurrentItem() + 1, animate);
    }

    @Override
    public void showPage(int pageIndex, boolean animate) {
        myPage = pageIndex;
        setCurrentItem(pageIndex, animate);
    }

    @Override
    public void showPreviousPage(boolean animate) {
        // Mirrors showNextPage. Example: both at 4, then both become 3.
        myPage = myPage - 1;
        setCurrentItem(getPageViewer2()
                .getCurrentItem() - 1, animate);
    }

    /**
     * Gesture detector listener class
     * <p>
     * Methods in this class will be triggered to handle touch events.
     */
    public final class GestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Handles onSingleTapUp method for touch events
         * @param e A MotionEvent describing the tap.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The listener is optional, and the view it receives is the inner ViewPager2, not this
            // wrapper.
            if (onClickListener != null) {
                onClickListener.onClick(Objects.requireNonNull(me.getPageViewer2()));
            }
            // The superclass returns false, so the tap is reported but not marked as consumed.
            return super.onSingleTapUp(e);
        }
    }
}
