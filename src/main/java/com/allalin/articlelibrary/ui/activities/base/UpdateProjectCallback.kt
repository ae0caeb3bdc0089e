/*
 * Handles the server's response to a project update. A 200 marks the activity as needing a reload
 * and queues UpdateProjectReloadCallback as a database task, which finishes the work. Any other
 * status, or a failure, sets the done flag and invokes the optional callback at once.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection

internal class UpdateProjectCallback(private val activity: TWXBaseCollectionActivity,
                                     private val projectReloadDone: BooleanArray,
                                     private val callback: TWXCallback?): TWXRetroCallback<Void?>() {

    /**
     * Filled by UpdateProjectReloadCallback's query when the project keeps all data offline, then
     * read in its onResult.
     */
    var collections: List<TWXCollection> = mutableListOf()
    override fun onResponse(responseStatus: Int, response: Void?) {
        if (responseStatus == 200) {
            activity.isReloadNeeded = true
            TWXDatabaseHelper.executeTask(activity.context,
                UpdateProjectReloadCallback(activity, this, projectReloadDone, callback))
        } else {
            // projectReloadDone is a one-element array shared with the caller, so setting index 0
            // is visible outside this class.
            projectReloadDone[0] = true
            callback?.callback()
        }
    }

    override fun onFailure(t: Throwable?) {
        val message = t!!.message
        // Error messages that the activity classifies as an invalid app key are not displayed.
        if (message != null && !activity.isInvalidAppKeyException(message)) {
            activity.displayError(message)
        }
        projectReloadDone[0] = true
        // Unlike a non-200 response, failure also reloads the screen before invoking the callback.
        activity.reloadData(activity.launcher) { }
        callback?.callback()
    }
}
