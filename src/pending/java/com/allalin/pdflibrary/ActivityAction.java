/*
 * A Runnable that calls one of two static actions on a TWXPdfViewActivity, chosen by mode.
 */
package com.allalin.pdflibrary;

public final class ActivityAction implements Runnable {
    public final int mode;
    public final TWXPdfViewActivity activity;

    public ActivityAction(TWXPdfViewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Mode 0 runs runPauseSpeechConfig; every other value, negatives included, runs
        // runInputFinishChecker.
        switch (this.mode) {
            case 0:
                TWXPdfViewActivity.runPauseSpeechConfig(activity);
                break;
            default:
                TWXPdfViewActivity.runInputFinishChecker(activity);
                break;
        }
    }
}
