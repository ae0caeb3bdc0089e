/*
 * Database task that looks up a collection's stored size for its project. In onResult it shows an
 * OK/Cancel download alert only when that size is non-null and non-zero. The answer goes to
 * ToggleOfflineIconDownloadCallback, so OK toggles the collection offline whatever its root status
 * and then reports true.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.ui.TWXAlerter

internal class ToggleOfflineIconOnDemandCallback(
    private val project: TWXProject,
    private val collection: TWXCollection,
    private val activity: TWXBaseCollectionActivity,
    private val callback: TWXCallbackWithResult<Boolean>?
) : RoomCallback<Long?> {

    override fun executeQuery(database: TWXDatabase): Long? {
        return database.collectionsDao()!!.getCollectionSize(project.id, collection.id)
    }

    override fun onResult(result: Any?) {
        // With a size of 0 or null, nothing is shown and the callback is never invoked.
        if (result != null && result != 0L) {
            val offlineDialogDownloadText = activity.resources.getString(R.string.offline_dialog_download_text)
            TWXAlerter.showOkCancel("", offlineDialogDownloadText, activity.context!!,
                activity.resources.getString(R.string.offline_button_download),
                activity.resources.getString(R.string.cancel),
                ToggleOfflineIconDownloadCallback(activity, project, collection, callback)
            )
        }
    }
}
