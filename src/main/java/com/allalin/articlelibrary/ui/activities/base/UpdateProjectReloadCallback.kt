/*
 * Second step of a project update, run as a database task after a successful response.
 * executeQuery reloads the collection, project, root items and style, resets the root items'
 * offline values and moves the next full reload five minutes ahead. onResult checks offline
 * status, then either reloads in place or opens a new screen, and notifies the callback.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.download.TWXDownloadManager
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.TWXNavigator
import java.util.Date
import java.util.Locale

internal class UpdateProjectReloadCallback(private val activity: TWXBaseCollectionActivity,
                                           private val parent: UpdateProjectCallback,
                                           private val projectReloadDone : BooleanArray,
                                           private val callback: TWXCallback?) : RoomCallback<TWXCollection> {

    override fun executeQuery(database: TWXDatabase): TWXCollection? {
        val updatedCollection = database.collectionsDao()!!.find(activity.collection?.id)

        // The project is replaced with its stored copy before later steps read it, so they see the
        // updated values.
        activity.project = database.projectsDao()!!.getProjectById(activity.project!!.id)
        val root = database.collectionsDao()!!.getRoot(activity.project!!.id)
        val allItems = database.itemDao()!!.getAll(activity.project!!.id, root!!.id) as? List<*>
        // null unless every entry is a content item
        val items = allItems?.filterIsInstance<TWXContentItem>().takeIf { it?.size == allItems?.size }

        if (activity.project?.keepAllDataOffline == true) {
            val allCollections = database.collectionsDao()!!.getByProjectId(activity.project!!.id) as? List<*>
            parent.collections = allCollections?.filterIsInstance<TWXCollection>()
                .takeIf { it?.size == allCollections?.size }!!
        }

        // reset the offline values of the root collection's items
        TWXDownloadManager.getJobManager(activity.context!!)!!.resetCollectionOfflineValues(
            activity.project!!, items!!, ReloadContentItemsCallback(activity))

        activity.reloadContentItem(activity.contentItem)

        if (activity.project != null) {
            val nextFullReload = Date()
            // For example, a reload at 12:00:00 stores 12:05:00, because 5 * 60 * 1000 is 300000
            // ms.
            nextFullReload.time = nextFullReload.time + 5 * 60 * 1000 // plus 5 minutes
            activity.project!!.nextFullReload = nextFullReload
            // Saving the project persists the new nextFullReload.
            database.projectsDao()!!.insert(activity.project!!)
        }

        if (activity.project != null && activity.collection != null) {
            activity.style = database.collectionStyleDao()!!.getFromCollectionStyleId(activity.project!!.id, activity.collection!!.collectionStyleId)
        }

        return updatedCollection
    }

    override fun onResult(result: Any?) {
        val result = result as TWXCollection?

        if (activity.project?.keepAllDataOffline == true) {
            // Runs only for projects kept fully offline and uses the collections filled during
            // executeQuery. A false result sends the user back to the project through
            // ProjectNavigationCallback.
            TWXDownloadManager.getJobManager(activity.context!!)!!.isOfflineDownloaded(
                activity.project!!, parent.collections.toTypedArray(),
                ProjectNavigationCallback(activity)
            )
        }

        try {
            projectReloadDone[0] = true
            val prevOpenCollectionAs = activity.collection?.openCollectionAs
            val openCollectionAs = result?.openCollectionAs?.lowercase(Locale.getDefault())

            // The comparison ignores case, and equals on two nulls is true, so a missing open-as
            // mode on both sides reloads in place.
            if (prevOpenCollectionAs.equals(openCollectionAs, ignoreCase = true)) {
                //reload data
                activity.collection = result
                activity.reloadData(activity.launcher) { }
            } else {
                // A changed mode needs a different screen, so one is opened for the updated
                // collection and this activity is closed.
                TWXNavigator.navigateToViewControllerForCollection(result, null, activity.project!!, activity,
                    true, false, 0, activity.launcher
                )
                activity.finish()
            }
            activity.isFullReloadNeeded = false
        } catch (e: NullPointerException) {
            TWXLogger.error(e)
        }

        callback?.callback()
    }
}
