/*
 * Exposes three TWXBrowseCollectionActivity actions as a Kotlin Function0, so Kotlin code can call
 * them as a no-argument lambda. Each branch runs for its side effect and returns Unit.INSTANCE.
 */
package com.allalin.articlelibrary.ui.activities.collection.browse;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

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
        this.activity.checkPaidCollection(); return Unit.INSTANCE;
    }
    // Any index other than 0 or 1 finishes the activity.
    if (i == 1) {
        this.activity.requestNotificationPermission(this.activity); return Unit.INSTANCE;
    }
    this.activity.finish(); return Unit.INSTANCE;
}
}
