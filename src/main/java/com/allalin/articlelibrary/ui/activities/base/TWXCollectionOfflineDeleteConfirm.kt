/*
 * Acts as the completion handler for the OK/Cancel dialog that asks whether to remove a
 * collection's offline copy. When the pressed button is reported as "OK", it queues a
 * TWXCollectionOfflineRemoveQuery through TWXDatabaseHelper, passing on the same activity,
 * collection, item, project and callback.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject

class TWXCollectionOfflineDeleteConfirm(
    private val activity: TWXBaseCollectionActivity,
    private val collection: TWXCollection,
    private val contentItem: TWXContentItem?,
    private val project: TWXProject,
    private val callback: TWXCallbackWithResult<Boolean>?
) : TWXCallbackCompletion {
    override fun complete(buttonPressed: String?) {
        // Only the exact string "OK" goes on. Cancel or a null button does nothing, so the
        // callback is never invoked in that case.
        if (buttonPressed == "OK") {
            TWXDatabaseHelper.executeTask(
                activity.context,
                TWXCollectionOfflineRemoveQuery(
                    collection,
                    activity,
                    contentItem,
                    project,
                    callback
                )
            )
        }
    }
}
