package com.allalin.articlelibrary.ui.activities;

import com.allalin.articlelibrary.data.download.IJobManager;
import com.allalin.articlelibrary.data.download.TWXDownloadManager;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXProject;

// UI-thread part of TWXProjectActivity.onDownloadOfflineComplete, run through ProjectActivityRunnable index 4.
public final class OfflineDownloadCompleteHandler {

    private OfflineDownloadCompleteHandler() {
    }

    /**
     * The offline job reported completion; the download only counts as completed once the items
     * are found on the device (OfflineDownloadCallback).
     */
    public static void handle(TWXProjectActivity activity) {
        // The check needs both the job manager and the project. Without either one, the completion
        // is dropped.
        IJobManager jobManager = TWXDownloadManager.INSTANCE.getJobManager(activity);
        TWXProject project = TWXProjectActivity.project;
        if (jobManager == null || project == null) {
            return;
        }
        // A copy of the shared list, so later changes to that list do not reach the running check.
        TWXCollection[] collections = TWXProjectActivity.collections.toArray(new TWXCollection[0]);
        jobManager.isOfflineDownloaded(project, collections, new OfflineDownloadCallback(activity));
    }
}
