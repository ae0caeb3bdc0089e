package com.allalin.articlelibrary.ui.activities.collection.browse;

import kotlin.jvm.functions.Function0;

// Supplies the result of one of the browse activity's actions, picked by index.
public final class BrowseCollectionSupplier implements Function0 {
    public final TWXBrowseCollectionActivity activity;
    public final int index;

    public BrowseCollectionSupplier(TWXBrowseCollectionActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {int i = this.index;
if (i == 0) {
        return TWXBrowseCollectionActivity.checkPaidCollection(this.activity);
    }
    if (i == 1) {
        return TWXBrowseCollectionActivity.requestNotificationPermission(this.activity);
    }
    return TWXBrowseCollectionActivity.finishActivity(this.activity);
}
}
