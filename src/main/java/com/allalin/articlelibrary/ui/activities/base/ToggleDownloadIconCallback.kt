/*
 * Finds the collection a content item points to. For a non-root collection-link whose target
 * collection has items and is not offline, it flags on-demand mode and asks the activity to toggle
 * that collection online on demand without a dialog. executeQuery stores the target's items in
 * contentItems, and onResult reads them. The two calls must therefore run in that order on the
 * same instance.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem

internal class ToggleDownloadIconCallback(
    private val item: TWXContentItem,
    private val activity: TWXBaseCollectionActivity,
    private val callback: TWXCallbackWithResult<Boolean>
) : RoomCallback<Any?> {
    var contentItems: List<TWXContentItem>? = null

    override fun executeQuery(database: TWXDatabase): Any? {
        var collection: TWXCollection? = null

        // Without a target, the item's own collection is returned and contentItems stays null, so
        // onResult does nothing.
        if (item.targetCollectionId == null) {
            collection = database.collectionsDao()!!.getById(item.collectionId)
        } else {
            collection = database.collectionsDao()!!.getById(item.targetCollectionId)
            if (collection != null) {
                contentItems = database.itemDao()
                    ?.getAllFromCollectionId(collection.projectId, collection.id)
            }
        }

        return collection
    }

    override fun onResult(`object`: Any?) {
        val linkedCollection = `object` as? TWXCollection
        if (linkedCollection == null || linkedCollection.isRoot || item.contentType != "collection-link") {
            return
        }

        if (!contentItems.isNullOrEmpty() && !linkedCollection.isOffline) {
            TWXBaseCollectionActivity.isOnDemand = true
            activity.toggleOfflineOptionCollectionOnlineOnDemandWithoutDialog(
                activity.project!!,
                linkedCollection,
                callback
            )
        }
    }
}
