/*
 * Coordinates app lifecycle work across logging, crash handling, purchases, analytics, caching and
 * WebView cookies. performStartupTasks counts a launch on every call but runs its one-time setup
 * only while a process-wide flag is still false. That setup registers analytics providers before
 * enabling collection. Going to the background or shutting down stops analytics sessions, disables
 * collection and flushes cookies. Returning to the foreground restarts sessions and re-enables
 * collection from the user's preference. Two analytics services are always driven side by side;
 * the older one's session stop takes no project, while the newer one needs it.
 */
package com.allalin.articlelibrary.kits.core

import android.content.Context
import android.os.Build
import android.os.StrictMode
import android.text.TextUtils
import android.webkit.CookieManager

import androidx.core.app.NotificationManagerCompat

import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXPreferences
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXCacheKit
import com.allalin.articlelibrary.kits.TWXCrashKit
import com.allalin.articlelibrary.kits.TWXDebugKit
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXDiskUsageKit
import com.allalin.articlelibrary.kits.TWXFileKit
import com.allalin.articlelibrary.kits.TWXInAppPurchasesKit
import com.allalin.articlelibrary.kits.TWXPicassoKit
import com.allalin.articlelibrary.kits.TWXPixelKit
import com.allalin.articlelibrary.util.analytics.TWXAnalyticsService
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService
import com.allalin.articlelibrary.util.analytics.providers.TWXPlatformAnalyticsProvider
import com.allalin.articlelibrary.util.analytics.providers.TWXPlatformNewAnalyticsProvider
import com.allalin.articlelibrary.util.apprater.TWXAppRater
import com.allalin.articlelibrary.util.categories.TWXExceptionHandler.Companion as TWXExceptionHandler
import com.allalin.twixlreader.shared.kits.TWXFirebaseKit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.Locale

object TWXTasks {
    /**
     * Writes a divider-separated block of app details, then device details, then storage paths;
     * the build type and project ID lines are written only when those values are non-empty.
     */
    private fun logAppInfo(context: Context) {
        TWXLogger.info("================================================================================")
        TWXLogger.info(
            "        App Display Name: %s",
            TWXReaderSettings.fullAppName(context)
        )
        TWXLogger.info(
            "         Twixl Publisher: %s (%s)",
            TWXReaderSettings.twixlVersion(), TWXReaderSettings.twixlBuild()
        )
        TWXLogger.info(
            "         Android Version: %s",
            TWXReaderSettings.androidVersion()
        )
        TWXLogger.info("          App Identifier: %s", TWXReaderSettings.appIdentifier(context))
        if (!TextUtils.isEmpty(TWXReaderSettings.appBuildType())) TWXLogger.info(
            "              Build Type: %s",
            TWXReaderSettings.appBuildType()
        )
        if (!TextUtils.isEmpty(TWXReaderSettings.applicationId())) TWXLogger.info(
            "              Project ID: %s",
            TWXReaderSettings.applicationId()
        )
        TWXLogger.info("================================================================================")
        TWXLogger.info("             Device UUID: %s", TWXDeviceKit.getUUID(context))
        TWXLogger.info("            Device Model: %s | %s", Build.MANUFACTURER, Build.MODEL)
        TWXLogger.info("             Device Type: %s", TWXDeviceKit.twxDeviceType(context))
        // Both dimensions are measured in portrait orientation and converted to scaled pixels, so
        // the figures do not depend on how the device is held.
        TWXLogger.info(
            "             Screen Size: %d x %d sp",
            TWXDeviceKit.getScreenWidthPortraitAsScaledPixels(context),
            TWXDeviceKit.getScreenHeightPortraitAsScaledPixels(context)
        )
        TWXLogger.info("          Screen Density: %.2f", TWXPixelKit.getDensity(context))
        TWXLogger.info("         Device Language: %s", Locale.getDefault().language)
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            TWXLogger.info("         Device Notifications: Enabled")
        } else {
            TWXLogger.info("         Device Notifications: Disabled")
        }
        TWXLogger.info("================================================================================")
        TWXLogger.info("      Content Repository: %s", TWXFileKit.localPath(context))
        TWXLogger.info("         Font Repository: %s", TWXFileKit.fontsPath(context))
        TWXLogger.info(
            "         Background Images Repository: %s",
            TWXFileKit.backgroundImagesPath(context)
        )
        TWXLogger.info("================================================================================")
    }

    /**
     * Registers a platform provider on each analytics service; the database is forced non-null
     * with !!, so a null database throws NullPointerException before any provider is added.
     */
    fun addAnalyticProvider(context: Context) {
        TWXAnalyticsService.getInstance(context)?.addAnalyticsProvider(TWXPlatformAnalyticsProvider(TWXDatabaseHelper.getDatabase(
            context
        )!!))

        TWXNewAnalyticsService.getInstance(context)?.addAnalyticsProvider(TWXPlatformNewAnalyticsProvider(TWXDatabaseHelper.getDatabase(
            context
        )!!))
    }

    /**
     * Collection is switched off after the session stop on both services, and it stays off until
     * performEnterForegroundTasks turns it back on.
     */
    fun performEnterBackgroundTasks(context: Context, project: TWXProject) {
        TWXAnalyticsService.getInstance(context)?.stopSessionForProject()
        TWXAnalyticsService.getInstance(context)?.setAnalyticsCollectionEnabled(false)

        TWXNewAnalyticsService.getInstance(context)?.stopSessionForProject(project)
        TWXNewAnalyticsService.getInstance(context)?.setAnalyticsCollectionEnabled(false)

        // flush cookies
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.flush()
        } catch (exception: Exception) { }
    }

    /**
     * Collection follows TWXPreferences.sendAnalyticsData as read at this moment, so a changed
     * preference takes effect on the next foreground entry.
     */
    fun performEnterForegroundTasks(context: Context, project: TWXProject) {
        TWXLogger.performStartupTasks(context)
        TWXInAppPurchasesKit.performStartupTasks(context)

        TWXAnalyticsService.getInstance(context)?.startSessionForProject(project)
        TWXAnalyticsService.getInstance(context)?.setAnalyticsCollectionEnabled(TWXPreferences.sendAnalyticsData(context))

        TWXNewAnalyticsService.getInstance(context)?.startSessionForProject(project)
        TWXNewAnalyticsService.getInstance(context)?.setAnalyticsCollectionEnabled(TWXPreferences.sendAnalyticsData(context))
    }

    /**
     * With a null project, only the newer service's session stop is skipped; collection is still
     * disabled on both. Unlike the background path, the cookie flush is not wrapped in try/catch,
     * so its exceptions reach the caller.
     */
    fun performShutdownTasks(context: Context, project: TWXProject?) {
        TWXAnalyticsService.getInstance(context)?.stopSessionForProject()
        TWXAnalyticsService.getInstance(context)?.setAnalyticsCollectionEnabled(false)

        if (project != null) TWXNewAnalyticsService.getInstance(context)?.stopSessionForProject(project)
        TWXNewAnalyticsService.getInstance(context)?.setAnalyticsCollectionEnabled(false)

        val cookieManager = CookieManager.getInstance()
        cookieManager.flush()
    }

    /**
     * Lives on the singleton object, so it stays true for the rest of the process and later calls
     * only count launches.
     */
    private var hasAlreadyRunned = false

    fun performStartupTasks(context: Context, project: TWXProject?) {
        // Runs before the guard, so every call counts a launch, including calls made after setup
        // has finished.
        TWXDeviceKit.includeLaunchCount(context)
        if (!hasAlreadyRunned) {
            // core
            TWXLogger.performStartupTasks(context)
            TWXExceptionHandler.init("TWXExceptionHandler")
            TWXCrashKit.performStartupTasks(context)

            TWXPicassoKit.performStartupTasks(context)

            logAppInfo(context)

            // The returned user agent is not used here.
            TWXRetrofitBase.getUserAgent(context)
            TWXInAppPurchasesKit.performStartupTasks(context)
            TWXInAppPurchasesKit.deleteDebugPurchases()
            TWXAppRater.configureWithProject(project, context)

            // Analytics
            TWXLogger.info("Notifications are enabled on the app. Build settings has notifications enabled. File google-services.json found.")
            // Providers are added here, before collection is enabled on both services a few lines
            // below.
            TWXAnalyticsService.getInstance(context)?.addAnalyticsProvider(TWXPlatformAnalyticsProvider(TWXDatabaseHelper.getDatabase(
                context
            )!!))

            TWXNewAnalyticsService.getInstance(context)?.addAnalyticsProvider(TWXPlatformNewAnalyticsProvider(TWXDatabaseHelper.getDatabase(
                context
            )!!))

            TWXFirebaseKit.performStartupTasks(context)
            TWXAnalyticsService.getInstance(context)?.setAnalyticsCollectionEnabled(TWXPreferences.sendAnalyticsData(context))

            TWXNewAnalyticsService.getInstance(context)?.setAnalyticsCollectionEnabled(TWXPreferences.sendAnalyticsData(context))

            // Debug
            if (TWXDebugKit.isDebugMode()) {
                TWXLogger.warn("Running in debug mode, analytics will not be collected")

                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                    .penaltyLog().penaltyDeath().build())

                if (TWXPreferences.settingsChecksum(context) != "" && TWXReaderSettings.appType != "preview" ) {
                    TWXCacheKit.cleanupCache(context, null) // debug mode, clear cache
                }
            } else {
                if (TWXReaderSettings.appType != "preview" ) {
                    TWXCacheKit.cleanupCache(context, null)
                }
            }

            // Disk usage is logged in a new coroutine on the IO dispatcher, so startup does not
            // wait for it; nothing keeps a handle to the coroutine to cancel it.
            CoroutineScope(Dispatchers.IO).launch {
                TWXDiskUsageKit.logDiskUsage(context)
            }

            // The flag is set only after every step has finished, so if an earlier step throws,
            // the next call runs the whole setup again.
            hasAlreadyRunned = true
        }
    }
}
