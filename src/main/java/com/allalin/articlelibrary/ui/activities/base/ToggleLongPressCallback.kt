/*
 * Toggles the offline option of the collection that a collection-link or weblink item leads to.
 * executeQuery finds the collection and stores its items in contentItems. onResult reads that
 * stored list, so executeQuery must run first on the same instance. An offline collection goes to
 * the offline toggle, and any other goes to the on-demand toggle with a dialog.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.ui.TWXUrlNavigator

internal class ToggleLongPressCallback(
    private val item: TWXContentItem,
    private val activity: TWXBaseCollectionActivity,
    private val callback: TWXCallbackWithResult<Boolean>
) : RoomCallback<Any?> {
    var contentItems: List<TWXContentItem>? = null

    override fun executeQuery(database: TWXDatabase): Any? {
        var collection: TWXCollection? = null

        val isCollectionLink = item.contentType == "collection-link"
        val isWeblink = item.contentType == "weblink"

        if (isCollectionLink) {
            // A link without a target falls back to the item's own collection, and unlike
            // ToggleDownloadIconCallback its items are still loaded.
            collection = if (item.targetCollectionId == null) {
                database.collectionsDao()!!.getById(item.collectionId)
            } else {
                database.collectionsDao()!!.getById(item.targetCollectionId)
            }
        } else if (isWeblink) {
            // Weblink items get their collection from the URL navigator; all other content types
            // leave the collection null.
            collection = TWXUrlNavigator.getCollectionInWeblink(item, database)
        }

        if (collection != null) {
            contentItems = database.itemDao()?.getAllFromCollectionId(collection.projectId, collection.id)
        }

        return collection
    }

    override fun onResult(`object`: Any?) {
        val linkedCollection = `object` as? TWXCollection
        if (linkedCollection == null || linkedCollection.isRoot) {
            return
        }

        // Re-checks the type from executeQuery, so only links whose collection has items are
        // toggled.
        if (!contentItems.isNullOrEmpty() && (item.contentType == "collection-link" || item.contentType == "weblink")) {
            if (linkedCollection.isOffline) {
                activity.toggleOfflineOptionCollectionOffline(
                    activity.project!!,
                    linkedCollection,
                    item,
                    callback
                )
            } else {
                TWXBaseCollectionActivity.isOnDemand = true
                activity.toggleOfflineOptionCollectionOnlineOnDemandWithDialog(
                    activity.project!!,
                    linkedCollection,
                    callback
                )
            }
        }
    }
}
