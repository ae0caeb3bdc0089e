package com.allalin.articlelibrary.ui.activities.base;

import d.a_2;
import d.b_2;

// Forwards a result to one of the collection activity's handlers, picked by index.
public final class BaseCollectionResultCallback implements b_2 {
    public final TWXBaseCollectionActivity activity;
    public final int index;

    public BaseCollectionResultCallback(TWXBaseCollectionActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void f(Object obj) {int i = this.index;
if (i == 0) {
        TWXBaseCollectionActivity.handleLauncherResult(this.activity, (a_2) obj);
    } else {
        TWXBaseCollectionActivity.handleAccountPicked(this.activity, (a_2) obj);
    }
}
}
