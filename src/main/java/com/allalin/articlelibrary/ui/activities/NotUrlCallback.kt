/*
 * Whenever invoked, it sends the activity to its root collection, passing false.
 */
package com.allalin.articlelibrary.ui.activities

import com.allalin.articlelibrary.data.callbacks.TWXCallback

class NotUrlCallback(private val activity: TWXProjectActivity) : TWXCallback {
    override fun callback() {
        activity.goToRootCollection(false)
    }
}
