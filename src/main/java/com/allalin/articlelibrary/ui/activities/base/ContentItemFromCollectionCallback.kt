/*
 * Finds the content items whose target collection is the given collection in the given project and
 * stores the first one as the activity's clicked content item. executeQuery reads them through the
 * item DAO, which may be null and then yields null. onResult gets the list back as an untyped
 * object and updates the activity.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.dao.TWXContentItemDao
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject

internal class ContentItemFromCollectionCallback(
    private val project: TWXProject,
    private val collection: TWXCollection,
    private val activity: TWXBaseCollectionActivity
) : RoomCallback<List<TWXContentItem>?> {
    override fun executeQuery(database: TWXDatabase): List<TWXContentItem>? {
        val contentItemDao: TWXContentItemDao? = database.itemDao()
        return contentItemDao?.getByTargetCollectionId(project.id, collection.id)
    }

    override fun onResult(`object`: Any?) {
        val contentItems = `object` as? List<*>

        // A null, empty or non-list result leaves the clicked item unchanged.
        if (!contentItems.isNullOrEmpty()) {
            activity.clickedContentItem = contentItems[0] as? TWXContentItem
        }
    }
}
