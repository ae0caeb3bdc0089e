/*
 * Passes each entry of a list result to the activity's reloadContentItem, one call per entry, in
 * list order.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.room.models.TWXContentItem

internal class ReloadContentItemsCallback(private val activity: TWXBaseCollectionActivity) : TWXCallbackWithResult<List<TWXContentItem?>> {
    override fun callback(result: List<TWXContentItem?>?) {
        // A null list does nothing, while null entries are still passed on.
        result?.forEach {
            activity.reloadContentItem(it)
        }
    }
}
