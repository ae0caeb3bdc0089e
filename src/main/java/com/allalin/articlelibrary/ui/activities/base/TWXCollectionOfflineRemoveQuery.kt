/*
 * Takes a collection out of offline mode on the database side. executeQuery saves the collection
 * with isOffline cleared, flags the activity, then wipes the disk cache of each of the
 * collection's items whose mayBeDeleted check passes. It does the writes in two separate
 * transactions and returns null. onResult then reloads the activity's data and reports false to
 * the optional callback.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject

class TWXCollectionOfflineRemoveQuery(
    private val collection: TWXCollection,
    private val activity: TWXBaseCollectionActivity,
    private val contentItem: TWXContentItem?,
    private val project: TWXProject,
    private val callback: TWXCallbackWithResult<Boolean>?
) : RoomCallback<List<TWXContentItem>> {
    override fun executeQuery(database: TWXDatabase): List<TWXContentItem>? {
        collection.isOffline = false
        database.runInTransaction(Runnable { insertCollection(database, collection) })
        activity.reloadContentItem(contentItem)
        // This flag is set from executeQuery, before onResult runs.
        activity.isDownloadRemoved = true

        // Clear the disk cache of the collection's items that may be deleted
        val all = database.itemDao()!!.getAllFromCollectionId(project.id, collection.id)

        // The collection was already committed as not offline in the first transaction, so any
        // database read inside mayBeDeleted sees that state.
        database.runInTransaction(Runnable { clearDeletableItems(all, database, activity) })

        return null
    }

    override fun onResult(result: Any?) {
        activity.reloadData(activity.launcher) {}
        // Reports false for every removal, because the collection is no longer offline.
        callback?.callback(false)
    }

    companion object {
        private fun insertCollection(database: TWXDatabase, collection: TWXCollection) {
            database.collectionsDao()!!.insert(collection)
        }

        private fun clearDeletableItems(
            contentItems: List<TWXContentItem?>?,
            database: TWXDatabase,
            activity: TWXBaseCollectionActivity
        ) {
            // An empty list returns at once and writes nothing.
            if (contentItems!!.isEmpty())
                return

            contentItems.forEach {
                if (it!!.mayBeDeleted(database)) {
                    // The cache is cleared only when the activity still has a context, but
                    // diskUsage is zeroed and the item is saved again either way.
                    activity.context?.let { it1 -> it.clearDiskCache(it1) }
                    it.diskUsage = 0
                    database.itemDao()!!.insert(it)
                }
            }
        }
    }
}
