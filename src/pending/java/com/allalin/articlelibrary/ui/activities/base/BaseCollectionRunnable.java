package com.allalin.articlelibrary.ui.activities.base;

// Runs one of the collection activity's deferred actions, picked by index.
public final class BaseCollectionRunnable implements Runnable {
    public final TWXBaseCollectionActivity activity;
    public final int index;

    public BaseCollectionRunnable(TWXBaseCollectionActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {int i = this.index;
if (i == 0) {
        TWXBaseCollectionActivity.showNothingToDownloadWithDialog(this.activity);
    } else if (i == 1) {
        TWXBaseCollectionActivity.showNothingToDownloadWithoutDialog(this.activity);
    } else {
        TWXBaseCollectionActivity.checkDownloadingStateOnCreate(this.activity);
    }
}
}
