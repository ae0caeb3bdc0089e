/*
 * Database task that looks up a collection's stored size and acts without asking the user. When
 * the size is non-null and non-zero, a non-root collection reports true to the optional callback.
 * The root collection instead starts the activity's online offline toggle with its current
 * downloadId.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXProject

internal class ToggleOfflineWithoutDialogOnDemandCallback(
    private val project: TWXProject,
    private val collection: TWXCollection,
    private val callback: TWXCallbackWithResult<Boolean>?,
    private val activity: TWXBaseCollectionActivity
) : RoomCallback<Long?> {

    override fun executeQuery(database: TWXDatabase): Long? {
        return database.collectionsDao()!!.getCollectionSize(project.id, collection.id)
    }

    override fun onResult(result: Any?) {
        // A 0 or null size ends here and invokes no callback.
        if (result != null && result != 0L) {
            if (!collection.isRoot) {
                callback?.callback(true)
            } else {
                activity.toggleOfflineOptionCollectionOnline(project, collection, activity.downloadId)
            }
        }
    }
}
