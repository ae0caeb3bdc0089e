package com.allalin.articlelibrary.ui.activities.collection.search;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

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
        TWXSearchActivity.reloadWithLauncher(this.activity);
    } else {
        TWXSearchActivity.reloadFullWithRefresh(this.activity);
    }
}
}
