/*
 * Timer tick that moves the project screen to the entitlements flow. run executes on the timer
 * thread and posts finishLoadingTimeout to the handler, because that method changes views.
 */
package com.allalin.articlelibrary.ui.activities

import android.os.Handler
import java.util.Timer
import java.util.TimerTask

internal class LoadingTimeoutTask(private val handler: Handler, private val activity: TWXProjectActivity, private val timer: Timer) : TimerTask() {
    override fun run() {
        handler.post { finishLoadingTimeout(activity, timer) }
    }

    companion object {
        fun finishLoadingTimeout(activity: TWXProjectActivity, timer: Timer) {
            activity.layoutProjectLoadingBinding.btnClose.visibility = android.view.View.GONE
            activity.navigateToEntitlements()

            // Marks that the entitlement check must be repeated; cancelling then stops further
            // ticks of this timer.
            activity.needsEntitlementRecall = true
            timer.cancel()
            timer.purge()
        }
    }
}
