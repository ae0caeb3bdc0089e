/*
 * A Runnable that finishes loading a collection on the given view. It always hides the loading
 * indicator first. When the name matches the sentinel for its mode, ignoring case, it also shows
 * the empty view and a matching message.
 */
package com.allalin.articlelibrary.ui.collection;

import com.allalin.articlelibrary.R;

import kotlin.text.StringsKt;

public final class ConfigureCollectionTask implements Runnable {
    // 0 = downloaded collections, anything else = free collections
    public final int mode;
    public final TWXCollectionView collectionView;
    public final String collectionName;

    /**
     * toInt becomes mode unchanged, and any value other than 0 takes the free-collections branch.
     */
    public ConfigureCollectionTask(TWXCollectionView collectionView, String collectionName, int toInt) {
        mode = toInt;
        this.collectionView = collectionView;
        this.collectionName = collectionName;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The completion posted by configureWithDownloadedCollections.
                collectionView.hideLoading();
                // Any other name only hides the loading indicator, leaving the view's content as
                // it is.
                if (StringsKt.equals(collectionName, "NOTHING DOWNLOADED", true)) {
                    collectionView.displayEmptyView();
                    collectionView.configureWithErrorTopMessage(R.string.contentitems_nothing_downloaded);
                }
                return;
            default:
                // The completion posted by configureWithFreeCollections.
                collectionView.hideLoading();
                if (StringsKt.equals(collectionName, "NOTHING FREE", true)) {
                    collectionView.displayEmptyView();
                    collectionView.configureWithErrorTopMessage(R.string.contentitems_nothing_found);
                }
                return;
        }
    }
}
