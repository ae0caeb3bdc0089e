package com.allalin.pageslibrary.models.interfaces;

import com.allalin.pageslibrary.models.TWXPage;
import com.allalin.pageslibrary.viewholders.base.TWXBaseViewHolder;

import java.util.List;

/**
 * Interface of a ITWXPageView
 */
public interface IPageViewAdapter {

    /**
     * Bind a list of {@link TWXPage} to the Page View
     *
     * @PARAM list is a list of {@link TWXPage}
     */
    void refreshPages(List<TWXPage> list);

    /**
     * Action to take when the visibility of the page changes
     *
     * @param isVisible to determine which action to take
     */
    void onReset(boolean isVisible, Object pageAnimationSpec);

    /**
     * Called when the view is paused
     */
    void onPause();

    /**
     * Called when the view is resumed
     */
    void onResume();

    /**
     * Check if the old list of pages is the same with the new list of pages
     *
     * @param newListOfPages the new list of pages
     */
    boolean areTheSamePages(List<TWXPage> newListOfPages);

    /**
     * Gets the base viewHolder of this adapter
     */
    TWXBaseViewHolder<?> getItemViewHolder(String type);

}
