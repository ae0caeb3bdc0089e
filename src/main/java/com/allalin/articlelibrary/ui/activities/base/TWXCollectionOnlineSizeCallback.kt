/*
 * Routes the download manager's already-downloaded answer for a collection, using the size read
 * from the database. A non-zero size that is not yet downloaded continues to the first-item query.
 * Otherwise the flow ends here.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXProject

class TWXCollectionOnlineSizeCallback(
    private val collectionSize: Long?,
    private val activity: TWXBaseCollectionActivity,
    private val downloadId: String,
    private val project: TWXProject,
    private val collection: TWXCollection,
    private val uiActivity: TWXBaseCollectionActivity
) : TWXCallbackWithResult<Boolean> {
    override fun callback(b: Boolean?) {
        // The answer must be non-null. In this branch the method returns early, so
        // onDownloadOfflineComplete is reached later through the download-check path instead.
        if (!b!! && collectionSize != null && collectionSize != 0L) {
            TWXDatabaseHelper.executeTask(
                activity.context,
                TWXCollectionOnlineFirstItemQuery(
                    project,
                    collection,
                    activity,
                    downloadId,
                    uiActivity
                )
            )
            return
        } else if (collectionSize != null && collectionSize != 0L) {
            activity.renewCollectionOffline(true)
        }

        // Ends the flow in every case except the first branch.
        activity.onDownloadOfflineComplete(downloadId)
    }
}
