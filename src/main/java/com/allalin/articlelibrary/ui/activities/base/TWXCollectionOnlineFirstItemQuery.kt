/*
 * Continues the enable-offline flow when the collection is not yet downloaded. It loads the
 * collection's items and returns the first one. On the result side, it builds a
 * TWXDownloadProgressFragment from that item, adds it under downloadId, and asks the download
 * manager whether the collection can be downloaded offline.
 * TWXCollectionOnlineDownloadCheckCallback receives that answer.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.download.TWXDownloadManager
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.ui.activities.loading.fragment.TWXDownloadProgressFragment

class TWXCollectionOnlineFirstItemQuery(
    private val project: TWXProject,
    private val collection: TWXCollection,
    private val activity: TWXBaseCollectionActivity,
    private val downloadId: String,
    private val uiActivity: TWXBaseCollectionActivity
) : RoomCallback<TWXContentItem> {

    override fun executeQuery(database: TWXDatabase): TWXContentItem? {
        val list = database.itemDao()!!
            .getAllFromCollectionId(project.id, collection.id) as ArrayList<TWXContentItem?>
        // The sorted copy is discarded; the first item as loaded is returned
        list.sortedBy { it?.sortOrder }
        // This query runs only after TWXCollectionOnlineSizeCallback saw a non-null, non-zero
        // size, and the list must hold at least one entry for this index.
        return list[0]
    }

    /**
     * The progress bundle is built from the loaded first item, or the activity's current item if none.
     */
    override fun onResult(returnValue: Any?) {
        val bundle = activity.firstBundleProgressFragment(
            collection, (returnValue as? TWXContentItem) ?: activity.contentItem
        )
        val fragment = TWXDownloadProgressFragment().apply {
            arguments = bundle
        }

        // The fragment is added before the check so progress shows while it runs. The check
        // callback later updates this same fragment.
        activity.addLoadingFragment(R.id.content_frame, fragment, downloadId)

        // Without a context no check is made, and the loading fragment stays in place.
        if (activity.context != null) {
            TWXDownloadManager.getJobManager(activity.context!!)!!
                .canOfflineDownload(
                    project,
                    arrayOf(collection),
                    TWXCollectionOnlineDownloadCheckCallback(
                        activity, uiActivity, downloadId, fragment, collection, project
                    )
                )
        }
    }
}
