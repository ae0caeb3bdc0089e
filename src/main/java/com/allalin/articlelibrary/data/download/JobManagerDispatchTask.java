/*
 * Defers one of two calls as a Runnable. The first constructor fixes kind to 0 and later runs
 * runDownloadArticle with the job manager, key and project. The second fixes kind to 1 and runs
 * closeWithTransaction with the offline job, database and key.
 */
package com.allalin.articlelibrary.data.download;

import com.allalin.articlelibrary.data.room.TWXDatabase;
import com.allalin.articlelibrary.data.room.models.TWXProject;

// 0: TWXJobManager.runDownloadArticle
// otherwise: TWXDownloadOfflineJob.closeWithTransaction
public final class JobManagerDispatchTask implements Runnable {
    public final String key;
    public final Object target;
    public final Object value;
    /**
     * Final and set only by the constructors, so the casts in run() always match the stored target
     * and value types.
     */
    public final int kind;

    public JobManagerDispatchTask(TWXDownloadManager.TWXJobManager target, String key, TWXProject value) {
        this.kind = 0;
        this.target = target;
        this.key = key;
        this.value = value;
    }

    public JobManagerDispatchTask(TWXDownloadOfflineJob target, TWXDatabase value, String key) {
        this.kind = 1;
        this.target = target;
        this.value = value;
        this.key = key;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                TWXDownloadManager.TWXJobManager.runDownloadArticle((TWXDownloadManager.TWXJobManager)this.target, this.key, (TWXProject)this.value);
                break;
            default:
                TWXDownloadOfflineJob.closeWithTransaction((TWXDownloadOfflineJob)this.target, (TWXDatabase)this.value, this.key);
        }
    }
}
