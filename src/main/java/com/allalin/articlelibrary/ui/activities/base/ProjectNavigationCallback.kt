/*
 * Turns a boolean result into navigation: only a false result sends the activity back to its
 * project.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.ui.TWXNavigator

internal class ProjectNavigationCallback(private val activity: TWXBaseCollectionActivity) : TWXCallbackWithResult<Boolean> {
    override fun callback(result: Boolean?) {
        // A null result is treated like true, so no navigation happens.
        if (result == false) {
            TWXNavigator.navigateToProject(
                activity.project?.id, "", true, activity, activity.launcher
            )
        }
    }
}
