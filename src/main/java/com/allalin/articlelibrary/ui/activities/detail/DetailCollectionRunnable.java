/*
 * Defers three steps of TWXDetailCollectionActivity as Runnables, calling its static helpers with
 * the captured activity. The steps are opening the table-of-contents drawer, opening the menu
 * drawer, or checking the downloading state.
 */
package com.allalin.articlelibrary.ui.activities.detail;

// Runs one of the detail activity's deferred actions, picked by index.
public final class DetailCollectionRunnable implements Runnable {
    public final TWXDetailCollectionActivity activity;
    public final int index;

    public DetailCollectionRunnable(TWXDetailCollectionActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {int i = this.index;
if (i == 0) {
        TWXDetailCollectionActivity.openTocDrawer(this.activity);
    } else if (i == 1) {
        // Any index other than 0 or 1 runs the download-state check.
        TWXDetailCollectionActivity.openMenuDrawer(this.activity);
    } else {
        TWXDetailCollectionActivity.runDownloadingStateCheck(this.activity);
    }
}
}
