/*
 * Handles the answer to the download prompt raised from the offline icon. On OK it starts the
 * activity's online offline toggle for the collection, whether or not it is the root, and then
 * reports true to the optional callback. Cancel or null does nothing.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXProject

internal class ToggleOfflineIconDownloadCallback(
    private val activity: TWXBaseCollectionActivity,
    private val project: TWXProject,
    private val collection: TWXCollection,
    private val callback: TWXCallbackWithResult<Boolean>?
) : TWXCallbackCompletion {
    override fun complete(completionType: String?) {
        if (completionType == "OK") {
            activity.toggleOfflineOptionCollectionOnline(project, collection, activity.downloadId)
            callback?.callback(true)
        }
    }
}
