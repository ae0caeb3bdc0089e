/*
 * Receives the outcome of an offline download. Only a true result acts: it switches to the UI
 * thread, marks the download completed and then stops the offline download state, while null and
 * false are ignored.
 */
package com.allalin.articlelibrary.ui.activities

import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult

internal class OfflineDownloadCallback(private val activity: TWXProjectActivity) : TWXCallbackWithResult<Boolean> {
    override fun callback(result: Boolean?) {
        if (result == true) {
            activity.runOnUiThread { completeOfflineDownload(activity) }
        }
    }

    companion object {
        fun completeOfflineDownload(activity: TWXProjectActivity) {
            activity.setDownloadCompleted()
            activity.stopDownloadingOffline()
        }
    }
}
