package com.allalin.pageslibrary.models.interfaces;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.allalin.pageslibrary.models.TWXPage;
import com.allalin.pageslibrary.viewholders.base.TWXBaseViewHolder;

import java.util.List;

/**
 * Interface of a ITWXPageView
 */
public interface IPageViewHolder extends IPageViewAdapter {

    /**
     * @return the count of pages
     */
    int getPagesCount();

    /**
     * @return the current page index
     */
    int getCurrentPage();

    /**
     * Scrolls to the previous page in line
     */
    void showPreviousPage(boolean animate);

    /**
     * Scrolls to the next page in line
     */
    void showNextPage(boolean animate);

    /**
     * Scrolls to the give index of the constructed pages
     */
    void showPage(int position, boolean animate);

    /**
     * Scroll to the top of the page
     */
    void goToTopOfPage(boolean animate);

    /**
     * Scroll to the bottom of the page
     */
    void goToBottomOfPage(boolean animate);

    /**
     * Set the final scale of the device
     */
    void setScale(double finalScale);

    /**
     * Set layout params on this viewHolder
     */
    void setLayoutParams(RelativeLayout.LayoutParams params);

    /**
     * Sets the pool of views to be recycled
     */
    void setRecycledViewPool(RecyclerView.RecycledViewPool pool);

    /**
     * Check if a specific page of the pager is been showed
     *
     * @param index of the pageIndicator you want to check it's visibility
     * @return true if pageIndicator is visible
     */
    boolean isPageVisible(int index);

    /**
     * Bind a list of {@link TWXPage} to the Page View
     *
     * @PARAM list is a list of {@link TWXPage}
     */
    @Override
    void refreshPages(List<TWXPage> list);

    /**
     * Gets the base viewHolder of this adapter
     *
     * @param type to check if it's page indicator
     */
    @Override
    TWXBaseViewHolder<?> getItemViewHolder(String type);
}
