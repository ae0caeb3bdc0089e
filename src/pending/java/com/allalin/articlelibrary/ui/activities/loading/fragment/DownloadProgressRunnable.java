/*
 * One Runnable serving two posted tasks for the download progress fragment: kind 0 shows its
 * progress views, and any other kind runs the progress check from the fragment's timer.
 */
package com.allalin.articlelibrary.ui.activities.loading.fragment;

public final class DownloadProgressRunnable implements Runnable {
    public final int kind;
    public final TWXDownloadProgressFragment fragment;

    public DownloadProgressRunnable(TWXDownloadProgressFragment twxDownloadProgressFragment, int kind) {
        this.kind = kind;
        this.fragment = twxDownloadProgressFragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> TWXDownloadProgressFragment.showProgressViews(fragment);
            default -> TWXDownloadProgressFragment$startTimer$1.checkProgress(fragment);
        }
    }
}
