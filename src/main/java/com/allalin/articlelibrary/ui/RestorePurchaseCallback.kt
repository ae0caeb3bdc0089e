/*
 * Reports the result of a purchase restore to the user and triggers a reload afterwards. complete
 * receives null on success, or an error string otherwise. The dialogs are launched on the main
 * dispatcher. Outcomes that change purchases pass a callback to the alert that asks the navigator
 * for a full reload.
 */
package com.allalin.articlelibrary.ui

import android.app.Activity
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXPaywallViewModel
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RestorePurchaseCallback(
    private val context: Activity?,
    private val project: TWXProject?,
    private val fullReloadCallback: TWXUrlNavigator.FullReloadCallback?
) : TWXCallbackCompletion {

    override fun complete(error: String?) {
        // the alerts are shown on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            // Non-null error means the restore failed or found nothing.
            if (error != null) {
                // This exact message, compared case-insensitively, is only informational, so its
                // alert gets a null callback and no reload is requested. Any other error text is
                // read as an integer code for getErrorMessage.
                if (error.equals("No previous purchases were restored", ignoreCase = true)) TWXAlerter.showMessage(
                    R.string.restore_previous_purchases, R.string.no_previous_purchases,
                    R.string.ok, context!!, null
                )
                else TWXAlerter.showError(
                    TWXPaywallViewModel.getErrorMessage(context,error.toInt()),
                    context!!,
                    object : TWXCallback {
                        override fun callback() {
                            fullReloadCallback?.onFullReload()
                        }
                    }
                )
            } else {
                // On success the alert's callback requests a full reload.
                TWXAlerter.showMessage(
                    R.string.restore_previous_purchases,
                    R.string.previous_purchases_restored,
                    R.string.ok,
                    context!!,
                    object : TWXCallback {
                        override fun callback() {
                            fullReloadCallback?.onFullReload()
                        }
                    }
                )
                // The restore is tracked for analytics only on success, never on an error.
                TWXNewAnalyticsService.getInstance(context)?.trackPurchaseRestore(project!!, null)
            }
        }
    }
}
