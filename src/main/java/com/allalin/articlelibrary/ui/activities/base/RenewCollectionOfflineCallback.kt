/*
 * Sets the offline flag on the activity's collection and saves the collection in a transaction.
 * onResult then refreshes the options menu and reloads the current content item.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase

internal class RenewCollectionOfflineCallback(
    private val activity: TWXBaseCollectionActivity,
    private val newOffline: Boolean
) : RoomCallback<Any?> {
    override fun executeQuery(database: TWXDatabase): Any? {
        // The flag is changed on the shared collection object before the insert, so the saved row
        // carries the new value.
        activity.collection!!.isOffline = newOffline
        database.runInTransaction(Runnable { insertCollection(database, activity) })
        return null
    }

    override fun onResult(`object`: Any?) {
        activity.invalidateOptionsMenu()
        activity.reloadContentItem(activity.contentItem)
    }

    companion object {
        @JvmStatic
        fun insertCollection(database: TWXDatabase, activity: TWXBaseCollectionActivity) {
            database.collectionsDao()!!.insert(activity.collection!!)
        }
    }
}
