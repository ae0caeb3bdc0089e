package com.allalin.pageslibrary.models.interfaces;

import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter;

/** Told when the background of a page adapter has loaded. */
public interface OnBackgroundedLoadedListener {
    /**
     * The adapter is passed along, so one listener can serve several pages.
     */
    void onBackgroundLoaded(TWXArticleRecyclerPageAdapter adapter);
}
