package com.allalin.articlelibrary.ui.activities.collection.browse;

import P1.j_2;

import d.a_2;
import d.b_2;

/**
 * One object serves as both the refresh listener and the launcher result callback for the browse
 * activity.
 */
public final class BrowseCollectionCallbacks implements j_2, b_2 {
    public final TWXBrowseCollectionActivity activity;

    public BrowseCollectionCallbacks(TWXBrowseCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        TWXBrowseCollectionActivity.reloadOnRefresh(this.activity);
    }

    @Override
    public void f(Object obj) {
        // A result that is not an a_2 throws ClassCastException here.
        TWXBrowseCollectionActivity.handleLauncherResult(this.activity, (a_2) obj);
    }
}
