/*
 * Handles the download manager's answer to the offline-download check for a collection. It first
 * copies the sizes into the activity's download fields. Then, on the UI thread, it picks one of
 * three outcomes: a maxSize of zero or less, nothing left with no articles, or starting the
 * download. Errors are split into a no-space message shown in the progress fragment and any other
 * message shown through displayError.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.download.TWXDownloadManager
import com.allalin.articlelibrary.data.download.models.TWXOfflineInfo
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.kits.TWXDiskUsageKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.activities.loading.fragment.TWXDownloadProgressFragment
import com.allalin.articlelibrary.ui.detail.article.util.TWXUtil

class TWXCollectionOnlineDownloadCheckCallback(
    private val activity: TWXBaseCollectionActivity,
    private val uiActivity: TWXBaseCollectionActivity,
    private val downloadId: String,
    private val fragment: TWXDownloadProgressFragment,
    private val collection: TWXCollection,
    private val project: TWXProject
) : TWXCallbackWithResult<TWXOfflineInfo> {

    override fun callback(result: TWXOfflineInfo?) {
        activity.totalSizeToDownload = result!!.totalSize
        activity.sizeDownloaded = result.totalSize - result.toDownload
        activity.offlineZipFiles = result.fileSizes
        activity.offlineImages = result.imageSizes

        // The fields above are written on the calling thread before this block is posted, so the
        // UI code reads them already set.
        uiActivity.runOnUiThread {
            if (result.throwable == null) {
                // A maxSize of zero or less ends the flow with the collection renewed as not
                // offline. The loading fragment is not removed here.
                if (result.maxSize <= 0) {
                    activity.renewCollectionOffline(false)
                    activity.onDownloadOfflineComplete(downloadId)
                } else if (result.toDownload == 0L && result.articleCount == 0) {
                    activity.removeLoadingFragment(downloadId)
                    activity.renewCollectionOffline(true)
                    activity.onDownloadOfflineComplete(downloadId)
                } else {
                    // A cancel made while the check was running keeps the download from starting.
                    // Orientation stays unlocked in that case.
                    if (!activity.isDownloadCancelled) {
                        TWXUtil.disableScreenOrientation(activity)
                        // The fragment's total is rebuilt from the activity's current item before
                        // the job manager starts.
                        fragment.setTotalToDownload(
                            activity.firstBundleProgressFragment(
                                collection,
                                activity.contentItem
                            )
                        )
                        if (activity.context != null) {
                            TWXDownloadManager.getJobManager(activity.context!!)!!.startDownloadingCollections(
                                project,
                                arrayOf(collection)
                            )
                        }
                    }
                }
            } else if (result.throwable!!.message == "ERROR_NOT_ENOUGH_SPACE") {
                // The no-space case is matched by the exact throwable message. The text reports
                // the total size in readable form, not the remaining size.
                val errorMsg = activity.resources.getString(
                    R.string.offline_monolithic_no_space,
                    TWXDiskUsageKit.readableFileSize(result.totalSize)
                )
                fragment.setNoSpaceLeftError(errorMsg)
                TWXLogger.error(errorMsg)
            } else {
                activity.displayError(result.throwable!!.message)
            }
        }
    }
}
