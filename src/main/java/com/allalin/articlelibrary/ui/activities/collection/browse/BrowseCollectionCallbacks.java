/*
 * Serves TWXBrowseCollectionActivity as both its swipe-to-refresh listener and an activity-result
 * callback. Each event goes to an activity method, with the activity itself passed as the
 * argument.
 */
package com.allalin.articlelibrary.ui.activities.collection.browse;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class BrowseCollectionCallbacks implements OnRefreshListener, ActivityResultCallback {
    public final TWXBrowseCollectionActivity activity;

    public BrowseCollectionCallbacks(TWXBrowseCollectionActivity activity) {
        this.activity = activity;
    }

    /**
     * SwipeRefreshLayout calls this on a pull-to-refresh gesture; the reload is left wholly to the
     * activity.
     */
    @Override
    public void onRefresh() {
        this.activity.reloadOnRefresh(this.activity);
    }

    @Override
    public void onActivityResult(Object obj) {
        // A result that is not an ActivityResult throws ClassCastException here.
        this.activity.handleLauncherResult(this.activity, (ActivityResult) obj);
    }
}
