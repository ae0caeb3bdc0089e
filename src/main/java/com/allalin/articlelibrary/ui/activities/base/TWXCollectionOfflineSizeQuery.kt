/*
 * Handles turning offline mode off for a collection. It reads the collection's stored size on the
 * database side. A null or zero size means nothing is stored, so the activity is renewed as not
 * offline at once. Otherwise an OK/Cancel dialog asks for confirmation and hands the answer to
 * TWXCollectionOfflineDeleteConfirm.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.ui.TWXAlerter

class TWXCollectionOfflineSizeQuery(
    private val project: TWXProject,
    private val collection: TWXCollection,
    private val activity: TWXBaseCollectionActivity,
    private val contentItem: TWXContentItem?,
    private val callback: TWXCallbackWithResult<Boolean>?
) : RoomCallback<Long> {
    override fun executeQuery(database: TWXDatabase): Long? {
        return database.collectionsDao()!!.getCollectionSize(project.id, collection.id)
    }

    override fun onResult(result: Any?) {
        // The result arrives as Any?, so it is compared with 0L. A boxed Int 0 would not equal it.
        if (result == null || result == 0L) {
            activity.renewCollectionOffline(false)
            return
        }

        // The dialog has an empty title, the delete text, and delete and cancel labels.
        // activity.context must be non-null here.
        TWXAlerter.showOkCancel(
            "",
            activity.resources.getString(R.string.offline_dialog_delete_text), activity.context!!,
            activity.resources.getString(R.string.offline_button_delete),
            activity.resources.getString(R.string.cancel),
            TWXCollectionOfflineDeleteConfirm(
                activity,
                collection,
                contentItem,
                project,
                callback
            )
        )
    }
}
