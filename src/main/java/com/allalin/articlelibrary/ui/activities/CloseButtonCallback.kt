/*
 * Handles the answer to the close-button prompt of TWXProjectActivity. An "OK" result finishes the
 * activity and stops any offline download of a loaded project, while any other result, null
 * included, reloads the project from the database.
 */
package com.allalin.articlelibrary.ui.activities

import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion
import com.allalin.articlelibrary.kits.TWXActivityKit

internal class CloseButtonCallback(private val activity: TWXProjectActivity) : TWXCallbackCompletion {
    override fun complete(result: String?) {
        activity.isCloseButtonClicked = false
        if (result == "OK") {
            // With no context, an "OK" result does nothing beyond clearing the click flag.
            activity.context?.let {
                TWXActivityKit.finishWithMessage(2, it)
                if (TWXProjectActivity.project != null) {
                    activity.stopDownloadingOffline()
                }
            }
        } else {
            activity.loadProjectFromDatabase()
        }
    }
}
