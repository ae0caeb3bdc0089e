/*
 * Wraps a call into TWXProjectActivity's static helpers as a Runnable, so it can be queued and run
 * later. The activity and callback it carries are passed on unchanged.
 */
package com.allalin.articlelibrary.ui.activities;

import com.allalin.articlelibrary.data.callbacks.TWXCallback;

// Runs one of the project activity's callback actions, picked by index.
public final class ProjectActivityCallbackRunnable implements Runnable {
    public final TWXProjectActivity activity;
    public final TWXCallback callback;
    public final int index;

    public ProjectActivityCallbackRunnable(TWXProjectActivity activity, TWXCallback callback, int index) {
        this.index = index;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {int i = this.index;
// Only 0 selects the UI-thread path; every other value, including negatives, falls through to
// moveDataAndCallback.
if (i == 0) {
        TWXProjectActivity.runCallbackOnUiThread(this.activity, this.callback);
    } else {
        TWXProjectActivity.moveDataAndCallback(this.activity, this.callback);
    }
}
}
