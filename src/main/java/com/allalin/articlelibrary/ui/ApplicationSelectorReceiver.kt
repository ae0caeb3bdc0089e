/*
 * Handles a broadcast whose extras hold ComponentName values and reports each target app to
 * analytics as a social share. For every extra key it reads a ComponentName, looks up that
 * package's ApplicationInfo with the call that fits the API level, and sends the app's label
 * through trackSocialShare. If the package cannot be found, the raw package name is sent instead,
 * and any other failure is only logged.
 */
package com.allalin.articlelibrary.ui

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService

class ApplicationSelectorReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.extras != null) {
            // Every key is treated as a possible target, so an intent with several ComponentName
            // extras reports several shares.
            for (key in intent.extras!!.keySet()) {
                // Getting the target app
                val app  =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                        // From API 33 the typed getParcelable is used; below it the untyped get
                        // with a safe cast, which yields null if an extra is not a ComponentName.
                        intent.extras!!.getParcelable(key, ComponentName::class.java)
                } else {
                        intent.extras!!.get(key) as? ComponentName
                    }

                try {
                    val pm = context.packageManager

                    // get the ApplicationInfo for the application represented by this component
                    val packageInfo =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        // From API 33 the flags go through ApplicationInfoFlags, and below it the
                        // int overload is used.
                        pm.getApplicationInfo(app!!.packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
                            else pm.getApplicationInfo(app!!.packageName, PackageManager.GET_META_DATA)

                    val appName = pm.getApplicationLabel(packageInfo) as String
                    val analyticsService = TWXNewAnalyticsService.getInstance(context)
                    analyticsService?.trackSocialShare(appName)
                } catch (e: PackageManager.NameNotFoundException) {
                    // With no ApplicationInfo there is no label, so the package name is tracked in
                    // its place.
                    val analyticsService = TWXNewAnalyticsService.getInstance(context)
                    analyticsService?.trackSocialShare(app!!.packageName)
                } catch (e: Exception) {
                    // An extra that is not a ComponentName leaves app null, and the !! then throws
                    // here. The share is logged, not tracked.
                    TWXLogger.error("Unable to track social share: ${e.message}")
                }
            }
        }
    }
}
