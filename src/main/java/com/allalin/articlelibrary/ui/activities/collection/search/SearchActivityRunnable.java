/*
 * Defers three TWXSearchActivity UI steps as Runnables: showing the empty state, opening the menu
 * drawer, or rechecking whether to run the query.
 */
package com.allalin.articlelibrary.ui.activities.collection.search;

import androidx.core.view.GravityCompat;
// Runs one of the search activity's deferred actions, picked by index.
public final class SearchActivityRunnable implements Runnable {
    public final TWXSearchActivity activity;
    public final int index;

    public SearchActivityRunnable(TWXSearchActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {int i = this.index;
if (i == 0) {
        this.activity.showEmptyState();
    } else if (i == 1) {
        // GravityCompat.END opens the drawer on the end edge, which is the right side in
        // left-to-right layouts and the left side in right-to-left ones.
        this.activity.activityBrowseBinding.menuDrawerLayout.openDrawer(GravityCompat.END);
    } else {
        this.activity.shouldExecuteQuery();
    }
}
}
