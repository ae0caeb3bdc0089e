package com.allalin.articlelibrary.ui.activities.detail;

import h5.a_2;

// Supplies the result of one of the detail activity's actions, picked by index.
public final class DetailCollectionSupplier implements a_2 {
    public final TWXDetailCollectionActivity activity;
    public final int index;

    public DetailCollectionSupplier(TWXDetailCollectionActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object c() {int i = this.index;
if (i == 0) {
        return TWXDetailCollectionActivity.goToPaidCollectionIfSet(this.activity);
    }
    return TWXDetailCollectionActivity.supplyDefaultResult(this.activity);
}
}
