/*
 * Packages six deferred steps of TWXProjectActivity as Runnables the activity can schedule: the
 * loading stages, the timeout, offline-download completion and a timer tick. Each instance holds
 * only the activity and the chosen index.
 */
package com.allalin.articlelibrary.ui.activities;

// Runs one of the project activity's deferred actions, picked by index.
public final class ProjectActivityRunnable implements Runnable {
    public final TWXProjectActivity activity;
    public final int index;

    public ProjectActivityRunnable(TWXProjectActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {int i = this.index;
// Indices 0 to 4 are matched exactly; any other value, including 5 or a negative, runs the timer
// tick.
if (i == 0) {
        TWXProjectActivity.showShimmerStage(this.activity);
    } else if (i == 1) {
        TWXProjectActivity.showFinalizingStage(this.activity);
    } else if (i == 2) {
        TWXProjectActivity.showLoadingStage(this.activity);
    } else if (i == 3) {
        TWXProjectActivity.onLoadingTimeout(this.activity);
    } else if (i == 4) {
        OfflineDownloadCompleteHandler.handle(this.activity);
    } else {
        ProjectActivityTimerTick.tick(this.activity);
    }
}
}
