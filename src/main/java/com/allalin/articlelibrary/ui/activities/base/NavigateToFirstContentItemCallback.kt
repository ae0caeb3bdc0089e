/*
 * Finds the content item with the lowest sort order in a collection and opens it. executeQuery
 * loads the collection's items and takes the first one after sorting. onResult reloads the
 * activity's data and then opens a weblink item as a web link. Any other item is opened through
 * the navigator, unless the collection opens as detail.
 */
package com.allalin.articlelibrary.ui.activities.base

import android.app.Activity
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.ui.TWXNavigator

internal class NavigateToFirstContentItemCallback(
    private val project: TWXProject,
    private val collection: TWXCollection?,
    private val activity: TWXBaseCollectionActivity
) : RoomCallback<TWXContentItem?> {
    override fun executeQuery(database: TWXDatabase): TWXContentItem? {
        val contentItems = database.itemDao()!!
            .getAllFromCollectionId(project.id, collection!!.id) as ArrayList<TWXContentItem?>

        // sortedBy puts null keys first, so sort orders [null, 2, 1] return the item with null; a
        // null element also has a null key, and then onResult stops early.
        return contentItems.sortedBy { it?.sortOrder }.firstOrNull()
    }

    override fun onResult(`object`: Any?) {
        val firstContentItem = `object` as TWXContentItem? ?: return
        activity.reloadData(activity.launcher) {}
        if (firstContentItem.contentType == "weblink") {
            activity.navigateToWebLink(firstContentItem)
        } else if (!"detail".equals(collection!!.openCollectionAs, ignoreCase = true)) {
            TWXNavigator.navigateToContentItem(
                firstContentItem,
                collection,
                project,
                activity.itemPageNumber,
                (activity.context as Activity?)!!,
                activity.launcher
            )
        }
    }
}
