/*
 * Binds one of two reload strategies of TWXSearchActivity to swipe-to-refresh, chosen by the index
 * fixed at construction.
 */
package com.allalin.articlelibrary.ui.activities.collection.search;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import kotlin.Unit;

// Runs one of the search activity's reload actions, picked by index.
public final class SearchActivityAction implements OnRefreshListener {
    public final TWXSearchActivity activity;
    public final int index;

    public SearchActivityAction(TWXSearchActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {int i = this.index;
if (i == 0) {
        // Reloads through the activity's launcher, with a completion lambda that only returns
        // Unit.INSTANCE.
        this.activity.reloadData(this.activity.getLauncher(), () -> Unit.INSTANCE);
    } else {
        // Any nonzero index runs fullReload with false and a completion that calls
        // setRefreshing(false) on the browse layout's swipe view.
        this.activity.fullReload(false, () -> this.activity.activityBrowseBinding.swipeRefreshLayout.setRefreshing(false));
    }
}
}
