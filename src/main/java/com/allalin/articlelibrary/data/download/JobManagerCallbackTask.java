/*
 * Wraps one deferred call to TWXJobManager as a Runnable and picks the target by kind. Kind 0 runs
 * runIsOfflineDownloaded with the argument as TWXCollection[], and any other value runs
 * runResetCollectionOfflineValues with the argument as List. The caller must pair kind with a
 * matching argument, or run() throws ClassCastException.
 */
package com.allalin.articlelibrary.data.download;

import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXProject;

import java.util.List;

// 0: runIsOfflineDownloaded
// otherwise: runResetCollectionOfflineValues
public final class JobManagerCallbackTask implements Runnable {
    /**
     * Holds a TWXCollection[] when kind is 0 and a List otherwise; its type is Object so one class
     * serves both calls.
     */
    public final Object argument;
    public final TWXCallbackWithResult callback;
    public final int kind;
    public final TWXProject project;
    public final TWXDownloadManager.TWXJobManager manager;

    public JobManagerCallbackTask(TWXDownloadManager.TWXJobManager manager, Object argument, TWXProject project, TWXCallbackWithResult callback, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.argument = argument;
        this.project = project;
        this.callback = callback;
    }
    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                TWXProject project = this.project;
                TWXCallbackWithResult callback = this.callback;
                TWXDownloadManager.TWXJobManager.runIsOfflineDownloaded(manager, (TWXCollection[])this.argument, project, callback);
                break;
            default:
                project = this.project;
                callback = this.callback;
                TWXDownloadManager.TWXJobManager.runResetCollectionOfflineValues(manager, (List)this.argument, project, callback);
        }
    }

}
