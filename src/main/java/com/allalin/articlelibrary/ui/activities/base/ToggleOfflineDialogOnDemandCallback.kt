/*
 * Database task that checks a collection's stored size before offering a download. executeQuery
 * looks up the size for the project and collection, and onResult receives that value. When the
 * size is non-null and non-zero, onResult shows an OK/Cancel alert, and
 * ToggleOfflineDialogDownloadCallback handles the answer with the same collection, callback,
 * activity and project.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.ui.TWXAlerter

internal class ToggleOfflineDialogOnDemandCallback(
    private val project: TWXProject,
    private val collection: TWXCollection,
    private val activity: TWXBaseCollectionActivity,
    private val callback: TWXCallbackWithResult<Boolean>?
) : RoomCallback<Long?> {

    override fun executeQuery(database: TWXDatabase): Long? {
        return database.collectionsDao()!!.getCollectionSize(project.id, collection.id)
    }

    override fun onResult(result: Any?) {
        // A size of 0 or null shows no prompt, so the callback is not invoked.
        if (result != null && result != 0L) {
            val offlineDialogDownloadText = activity.resources.getString(R.string.offline_dialog_download_text)
            TWXAlerter.showOkCancel("", offlineDialogDownloadText, activity.context!!,
                activity.resources.getString(R.string.offline_button_download),
                activity.resources.getString(R.string.cancel),
                ToggleOfflineDialogDownloadCallback(collection, callback, activity, project)
            )
        }
    }
}
