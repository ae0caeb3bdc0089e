/*
 * Chooses between opening the existing root collection and setting up a new download. Only a true
 * flag skips the download, while false or null launch setDownloadConfig in a new coroutine scope
 * on the main dispatcher.
 */
package com.allalin.articlelibrary.ui.activities

import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RootCheckCallback(private val activity: TWXProjectActivity) : TWXCallbackWithResult<Boolean> {
    override fun callback(isIdInitial: Boolean?) {
        if (isIdInitial == true) {
            // If initial root don't download again...
            activity.goToRootCollection(false)
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                activity.setDownloadConfig()
            }
        }
    }
}
