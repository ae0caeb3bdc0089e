/*
 * Starts the enable-offline flow for a collection. It reads the collection's stored size on the
 * database side. onResult then asks the download manager whether the collection is already
 * downloaded, and passes the size to TWXCollectionOnlineSizeCallback to choose the next step.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.data.download.TWXDownloadManager
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXProject

class TWXCollectionOnlineSizeQuery(
    private val project: TWXProject,
    private val collection: TWXCollection,
    private val activity: TWXBaseCollectionActivity,
    private val downloadId: String,
    private val uiActivity: TWXBaseCollectionActivity
) : RoomCallback<Long> {
    override fun executeQuery(database: TWXDatabase): Long? {
        return database.collectionsDao()!!.getCollectionSize(project.id, collection.id)
    }

    override fun onResult(result: Any?) {
        // activity.context must be non-null here. A null size is passed on as null, and the
        // callback treats it like zero.
        TWXDownloadManager.getJobManager(activity.context!!)!!.isOfflineDownloaded(
            project, arrayOf(collection),
            TWXCollectionOnlineSizeCallback(
                result as Long?,
                activity,
                downloadId,
                project,
                collection,
                uiActivity
            )
        )
    }
}
