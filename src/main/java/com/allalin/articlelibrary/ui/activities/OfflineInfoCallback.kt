/*
 * Decides what to do with the size report for an offline download. callback hops to the UI thread
 * of activity.context, and handleOfflineInfo then goes straight to the root collection, starts a
 * download job, or shows an error popup. Sizes and per-zip progress are kept in static fields of
 * TWXProjectActivity that other code shares.
 */
package com.allalin.articlelibrary.ui.activities

import android.view.WindowManager
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.download.TWXDownloadManager
import com.allalin.articlelibrary.data.download.models.TWXOfflineInfo
import com.allalin.articlelibrary.ui.detail.article.util.TWXUtil

internal class OfflineInfoCallback(private val activity: TWXProjectActivity) : TWXCallbackWithResult<TWXOfflineInfo?> {
    companion object {
        fun handleOfflineInfo(info: TWXOfflineInfo?, activity: TWXProjectActivity) {
            // A null report is ignored entirely.
            if (info == null) return
            if (info.throwable == null) {
                if (info.toDownload == 0L) {
                    activity.goToRootCollection(false)
                } else {
                    TWXProjectActivity.infoSizeZips = info.fileSizes
                    TWXProjectActivity.infoSizeImages = info.imageSizes
                    activity.totalSizeToDownload = info.totalSize
                    activity.sizeDownloaded = info.totalSize - info.toDownload
                    if (activity.sizeDownloaded == activity.totalSizeToDownload) {
                        // Nothing left to download
                        activity.goToRootCollection(false)
                        return
                    }
                    // Every zip key starts at progress 0 before the job is started.
                    for ((key, _) in TWXProjectActivity.infoSizeZips!!) {
                        TWXProjectActivity.progressInfoZips[key] = 0
                    }
                    val window = activity.context!!.window
                    // Keeps the screen awake and locks orientation while the job runs; the tag
                    // returned by the job manager is stored on the activity.
                    window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    val jobManager = TWXDownloadManager.getJobManager(activity.context!!)!!
                    activity.downloadTag = jobManager.startDownloadingCollections(TWXProjectActivity.project!!, TWXProjectActivity.collections.toTypedArray())
                    TWXUtil.disableScreenOrientation(activity)
                }
            } else {
                // The space error is matched by its exact message and shown as a localized string.
                // Other messages are shown as they are, and the settings button is revealed.
                if (info.throwable!!.message == "ERROR_NOT_ENOUGH_SPACE") {
                    activity.createErrorPopupView(activity.resources.getString(R.string.offline_no_space))
                } else {
                    activity.createErrorPopupView(info.throwable!!.message)
                    activity.layoutProjectLoadingBinding.btnSettings.visibility = android.view.View.VISIBLE
                }
            }
        }
    }

    override fun callback(info: TWXOfflineInfo?) {
        val act = activity.context!!
        act.runOnUiThread {
            handleOfflineInfo(info, activity)
        }
    }
}
