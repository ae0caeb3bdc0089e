/*
 * Tracks the search database download for TWXProjectActivity. Progress is forwarded to the UI
 * thread, and only a value of 100 or more marks the database downloaded and asks the activity
 * whether it can move on to the collection offline.
 */
package com.allalin.articlelibrary.ui.activities

import com.allalin.articlelibrary.data.download.models.IProjectResourcesDownloadListener
import com.allalin.articlelibrary.kits.core.TWXLogger

internal class SearchDatabaseDownloadListener(private val activity: TWXProjectActivity) : IProjectResourcesDownloadListener {
    override fun onProgress(progress: Int) {
        activity.runOnUiThread { onSearchDatabaseProgress(progress, activity) }
    }

    override fun onError(code: Int, error: Throwable?) {
        // A 404 is not logged. Every error, like onNothingChanged, is then reported as full
        // progress, so loading carries on past the search database.
        if (code != 404) {
            TWXLogger.error("SEARCH COLLECTION RESOURCE JOB", error)
        }

        onProgress(100)
    }

    override fun onNothingChanged() {
        onProgress(100)
    }

    companion object {
        fun onSearchDatabaseProgress(progress: Int, activity: TWXProjectActivity){
            if (progress >= 100) {
                activity.isSearchDatabaseDownloaded = true
                activity.checkGoToCollectionOffline()
            }
        }
    }

}
