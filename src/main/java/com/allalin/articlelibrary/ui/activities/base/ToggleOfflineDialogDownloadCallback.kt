/*
 * Acts on the answer to an OK/Cancel prompt about downloading a collection. On OK, a non-root
 * collection only reports true to the optional callback, while the root collection starts the
 * activity's online offline toggle with its current downloadId. Any other answer, including null,
 * clears the on-demand flag.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXProject

internal class ToggleOfflineDialogDownloadCallback(private val collection: TWXCollection,
                                                   private val callback: TWXCallbackWithResult<Boolean>?,
                                                   private val activity: TWXBaseCollectionActivity,
                                                   private val project: TWXProject) : TWXCallbackCompletion {
    override fun complete(completionType: String?) {
        if (completionType == "OK") {
            if (!collection.isRoot) {
                callback?.callback(true)
            } else {
                activity.toggleOfflineOptionCollectionOnline(project, collection, activity.downloadId)
            }
        } else {
            // The flag is written through the class rather than through this activity, so it is
            // shared and not per instance.
            TWXBaseCollectionActivity.isOnDemand = false
        }
    }
}
