package com.allalin.articlelibrary.ui.activities;

// UI-thread part of TWXProjectActivity.startTimer, run through ProjectActivityRunnable index 5.
public final class ProjectActivityTimerTick {

    private ProjectActivityTimerTick() {
    }

    // The first progress check runs at once; StartTimerTask runs the following ones.
    public static void tick(TWXProjectActivity activity) {
        // Runs on the UI thread because the check may update the progress bar.
        activity.checkIfProgresHasChanged();
    }
}
