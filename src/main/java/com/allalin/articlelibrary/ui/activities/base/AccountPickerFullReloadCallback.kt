/*
 * Answers the URL navigator's full-reload request by having the activity force a full reload with
 * its HUD.
 */
package com.allalin.articlelibrary.ui.activities.base

import com.allalin.articlelibrary.ui.TWXUrlNavigator

internal class AccountPickerFullReloadCallback(
    private val activity: TWXBaseCollectionActivity
) : TWXUrlNavigator.FullReloadCallback {
    override fun onFullReload() {
        activity.forceFullReloadWithHUD(activity.launcher)
    }
}
