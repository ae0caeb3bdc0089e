package com.allalin.pageslibrary.views.viewpager;

import androidx.annotation.IntDef;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback;

import android.content.Context;
import android.view.View;

import com.allalin.pageslibrary.R;
import com.allalin.pageslibrary.views.webview.TWXWebView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class TWXViewPager {

    private ViewPager2 viewPager2;
    private boolean isPagingEnabled = true;
    private OnNewPageListener newPageListener;
    /**
     * -1 means no page has been reported yet, so the first callback passes -1 as the previous
     * position.
     */
    private int lastPage = -1;
    @Orientation
    private int orientation;
    /**
     * Static, so it is shared by every pager instance; it is reset after any listener call but
     * never set to true in the shown code.
     */
    private static boolean isScrolledPage = false;

    public interface OnViewPager2Listener {
        void onViewPager2Disable(boolean overScrollEnded);
    }

    /**
     * Page listener class
     * <p>
     * Methods in this interface will be triggered under certain circumstances regarding page scroll.
     */
    public interface OnNewPageListener {
        void onNewPage(int currentPosition, int previousPosition, boolean isScrolledPage);
    }

    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;

    /**
     * This annotation can be applied to the orientation parameter of the constructor declaration.
     * The annotation indicates that the orientation parameter should be ORIENTATION_HORIZONTAL or
     * ORIENTATION_VERTICAL.
     */
    @IntDef({ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
    }

    public TWXViewPager(Context context, @Orientation int orientation) {
        viewPager2 = new ViewPager2(context);
        viewPager2.setContentDescription(context.getString(R.string.items_pager));
        getPageViewer2().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        setOrientation(orientation);
        getPageViewer2().setUserInputEnabled(isPagingEnabled);
        viewPager2.registerOnPageChangeCallback(new OnPageChangeCallback() {
            @Override
            public void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a drag with the leftmost visible
                // position. For example, while dragging from page 2 toward 3, position stays 2, so
                // onNewPage and the listener run many times with the same page.
                onNewPage(position);

                if (newPageListener != null) {
                    newPageListener.onNewPage(position, lastPage, isScrolledPage);
                    isScrolledPage = false;
                }
                // Updated on every scroll frame, so previousPosition equals the current position
                // after the first frame of a settle.
                lastPage = position;
            }
        });

        // Registers a callback held by the shared TWXWebView companion, so the most recently
        // constructed pager replaces earlier ones, and the web view keeps this pager reachable.
        TWXWebView.Companion.setTWXCallbackScrollWebView(new TWXWebView.TWXCallbackScrollWebView() {
            @Override
            public void onScrollEnded(boolean overScrollEnded) {
                // A web view disables paging while it scrolls and enables it again once its
                // scroll has ended.
                if (overScrollEnded) {
                    enable();
                } else if (viewPager2.isUserInputEnabled()) {
                    disable();
                }
            }
        });
    }

    private void setOrientation(@Orientation int orientation) {
        this.orientation = orientation;
        getPageViewer2().setOrientation(orientation);
    }

    /**
     * Set ViewPager to be scrollable
     */
    public void enable() {
        // The flag and the ViewPager2 state are kept in step here; setPagingEnabled changes only
        // the flag.
        isPagingEnabled = true;
        if (viewPager2 != null) {
            viewPager2.setUserInputEnabled(true);
        }
    }

    /**
     * Set ViewPager to be not scrollable
     */
    public void disable() {
        isPagingEnabled = false;
        if (viewPager2 != null) {
            viewPager2.setUserInputEnabled(false);
        }
    }

    /**
     * Get pager viewer
     * @return pager viewer
     */
    public final ViewPager2 getPageViewer2() {
        return viewPager2;
    }

    public final int getOrientation() {
        return orientation;
    }

    public final boolean isPagingEnabled() {
        return isPagingEnabled;
    }

    public final void setPagingEnabled(boolean pagingEnabled) {
        // Does not touch ViewPager2 input; call enable() or disable() to change actual swiping.
        isPagingEnabled = pagingEnabled;
    }

    public final OnNewPageListener getNewPageListener() {
        return newPageListener;
    }

    public final void setNewPageListener(OnNewPageListener newPageListener) {
        this.newPageListener = newPageListener;
    }

    public final void setViewPager2(ViewPager2 viewPager) {
        // Replaces the pager without moving the page-change callback or orientation from the
        // constructor onto the new instance.
        this.viewPager2 = viewPager;
    }

    /**
     * A user defined method run while the pager scrolls, with the position of the current page.
     */
    public abstract void onNewPage(int pageIndex);

    /**
     * Set the current page.
     *
     * @param item         Item index to select
     * @param smoothScroll True for smooth scroll transition, false to transition it immediately.
     */
    public final void setCurrentItem(final int item, boolean smoothScroll) {
        getPageViewer2().setCurrentItem(item, smoothScroll);
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }
    }
}
