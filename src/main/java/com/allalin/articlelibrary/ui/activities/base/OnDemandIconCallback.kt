/*
 * Sets a menu item's icon from a boolean result. true shows the cloud-queue icon and flags the
 * activity as on demand; false or null shows the cloud-download icon.
 */
package com.allalin.articlelibrary.ui.activities.base

import android.view.MenuItem
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult

internal class OnDemandIconCallback(
    private val menuItem: MenuItem,
    private val activity: TWXBaseCollectionActivity
) : TWXCallbackWithResult<Boolean> {
    override fun callback(result: Boolean?) {
        if (result == true) {
            menuItem.setIcon(R.drawable.ic_cloud_queue)
            activity.isIconDownloadOnDemand = true
        } else {
            menuItem.setIcon(R.drawable.ic_cloud_download)
        }
    }
}
