/*
 * Defers either a toast or a download-state check on TWXBaseCollectionActivity as a Runnable. The
 * activity also serves as the Context for the toast.
 */
package com.allalin.articlelibrary.ui.activities.base;

import android.widget.Toast;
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
// Indices 0 and 1 show the same long toast; any other value rechecks the downloading state.
if (i == 0) {
        Toast.makeText(this.activity, "Nothing to download", Toast.LENGTH_LONG).show();
    } else if (i == 1) {
        Toast.makeText(this.activity, "Nothing to download", Toast.LENGTH_LONG).show();
    } else {
        this.activity.checkDownloadingState();
    }
}
}
