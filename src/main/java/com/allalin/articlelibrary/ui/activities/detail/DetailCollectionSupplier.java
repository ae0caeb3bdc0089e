/*
 * Exposes two TWXDetailCollectionActivity static helpers as a Kotlin Function0. It returns
 * whatever object the chosen helper returns to the Kotlin caller.
 */
package com.allalin.articlelibrary.ui.activities.detail;

import kotlin.jvm.functions.Function0;

// Supplies the result of one of the detail activity's actions, picked by index.
public final class DetailCollectionSupplier implements Function0 {
    public final TWXDetailCollectionActivity activity;
    public final int index;

    public DetailCollectionSupplier(TWXDetailCollectionActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {int i = this.index;
if (i == 0) {
        return TWXDetailCollectionActivity.goToPaidCollectionIfSet(this.activity);
    }
    // Every index other than 0 takes this default path.
    return TWXDetailCollectionActivity.supplyDefaultResult(this.activity);
}
}
