/*
 * Loads a content item by id, plus the collection it targets, then opens the share flow for them.
 * executeQuery writes the target collection into the shared Ref, because onResult only receives
 * the item. Navigation and the URL finish happen only when an item was found.
 */
package com.allalin.articlelibrary.ui

import android.app.Activity
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import kotlin.jvm.internal.Ref

class ShareItemCallback(
        private val itemId: String?,
        private val collection: Ref.ObjectRef<TWXCollection?>,
        private val project: TWXProject?,
        private val activity: Activity?,
        private val urlCallback: TWXUrlNavigator.UrlCallback
) : RoomCallback<TWXContentItem?> {

    override fun executeQuery(database: TWXDatabase): TWXContentItem? {
        val contentItem = database.itemDao()?.getById(itemId)
        if (contentItem != null) {
            //look up the collection the item points to
            collection.element = database.collectionsDao()?.getById(contentItem.targetCollectionId)
        }
        // The returned item comes from a second getById call; the earlier lookup only feeds the
        // collection Ref.
        return database.itemDao()?.getById(itemId)
    }

    override fun onResult(result: Any?) {
        val contentItem = result as TWXContentItem?
        if (contentItem != null) {
            // Needs project, activity and the looked-up target collection to be non-null, or the
            // `!!` assertions throw.
            TWXNavigator.navigateToShare(project!!, collection.element!!, contentItem, activity!!)
            TWXUrlNavigator.finish(urlCallback)
        }
    }
}
