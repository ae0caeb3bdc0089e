package com.allalin.articlelibrary.util.analytics

import android.content.Context
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXPreferences
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.util.analytics.providers.TWXAnalyticsProvider
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TWXAnalyticsService private constructor(private val context: Context) {

    /**
     * Providers are appended and never removed; adding the same one twice makes it receive every
     * event twice.
     */
    internal val analyticsProviders = ArrayList<TWXAnalyticsProvider>()
    //30sec
    private val maxAnalyticsTimeMs = (30 * 1000).toLong()

    private var mAnalyticsTimer: Timer? = null
    private var mAnalyticsTimerTask: TimerTask? = null
    private var currentSessionStartDate: Date? = null

    companion object {

        private var instance: TWXAnalyticsService? = null

        fun getInstance(context: Context): TWXAnalyticsService? {
            // Lazy creation with no locking; two threads calling at once can each build an
            // instance.
            if (instance == null) {
                instance = TWXAnalyticsService(context)
            }
            // Every call hands the latest context to all registered providers, even though the
            // service keeps the context from its first creation.
            instance!!.analyticsProviders.forEach { provider ->
                provider.setContext(context)
            }
            return instance
        }
    }

    /**
     * Returns if analytics are NOT allowed.
     *
     * Reviewer mode will not send any analytic data.
     * User has the option to disable analytic tracking via the user preferences.
     *
     * @return true if analytics must not be sent, false otherwise
     */
    private fun isNotAllowedToSendAnalytics(): Boolean {
        // Checked at each call, so a change to reviewer mode or the preference takes effect on the
        // next event without restarting.
        return TWXReaderSettings.isReviewerMode() || !TWXPreferences.sendAnalyticsData(context)
    }

    /**
     * Calling this twice without a stop replaces the references, and the earlier timer keeps
     * dispatching with nothing left to cancel it.
     */
    private fun startTimer() {
        TWXLogger.info("[TwixlAnalytics] Start Timer")
        mAnalyticsTimer = Timer()

        mAnalyticsTimerTask = object : TimerTask() {
            override fun run() {
                analyticsProviders.forEach { provider -> provider.dispatch() }
            }
        }
        // First dispatch comes 30 s after starting, then every 30 s. A cancelled Timer cannot be
        // rescheduled, so each start builds a new Timer and task.
        mAnalyticsTimer?.schedule(
            mAnalyticsTimerTask,
            maxAnalyticsTimeMs,
            maxAnalyticsTimeMs
        )
    }

    private fun stopTimer() {
        TWXLogger.info("[TwixlAnalytics] Stop Timer")
        mAnalyticsTimerTask?.cancel()
        mAnalyticsTimer?.cancel()
    }

    fun addAnalyticsProvider(provider: TWXAnalyticsProvider) {
        analyticsProviders.add(provider)
        provider.setContext(context)
    }

    /**
     * Enabled or disable the analytics collection
     * @param enable - Boolean flag, true for enabling and false for disabling.
     */
    fun setAnalyticsCollectionEnabled(enable: Boolean) {
        // Only starts or stops the periodic dispatch; event methods keep forwarding to providers
        // either way.
        when (enable) {
            true -> {
                startTimer()
            }
            false -> {
                stopTimer()
            }
        }
    }

    /**
     * Track a user when signed in with entitlement token
     * @param entitlementToken
     * @param project TWXProject
     */
    fun signinWithEntitlementToken(entitlementToken: String, project: TWXProject) {
        if (isNotAllowedToSendAnalytics()) return
        CoroutineScope(Dispatchers.Default).launch {
            TWXLogger.info("[TwixlAnalytics] User Signin project: ${project.id}")
            instance!!.analyticsProviders.forEach { provider -> provider.signinWithEntitlementToken(entitlementToken, project) }
            // Runs on the launched coroutine, so the stop and the new start follow the provider
            // sign-in calls; each launches its own coroutine again, so providers may see them in
            // either order.
            stopSessionForProject()
            startSessionForProject(project)
        }
    }

    /**
     * Track when a user sign out
     * @param project TWXProject
     */
    fun signoutFromProject(project: TWXProject) {
        if (isNotAllowedToSendAnalytics()) return
        CoroutineScope(Dispatchers.Default).launch {
            TWXLogger.info("[TwixlAnalytics] User Signout: $project")
            analyticsProviders.forEach { provider -> provider.signoutFromProject(project) }
        }
    }

    /**
     * Track the start of session
     * @param project TWXProject
     */
    fun startSessionForProject(project: TWXProject?) {
        if (isNotAllowedToSendAnalytics()) return
        TWXLogger.info("[TwixlAnalytics] Start Session For project")
        // The start date is stored before launching, so a stop launched afterwards can see it;
        // providers receive the copy taken here, not the field when the coroutine runs.
        val sessionStartDate = Date()
        synchronized(this) { currentSessionStartDate = sessionStartDate }
        CoroutineScope(Dispatchers.Default).launch {
            analyticsProviders.forEach { provider -> provider.startSessionForProject(sessionStartDate, project) }
        }
    }

    /**
     * Track the stop of session
     */
    fun stopSessionForProject() {
        if (isNotAllowedToSendAnalytics()) return
        TWXLogger.info("[TwixlAnalytics] Stop Session For project")
        val sessionStartDate = synchronized(this) { currentSessionStartDate }
        CoroutineScope(Dispatchers.Default).launch {
            val sessionStopDate = Date()

            // A stop that lands in the same millisecond as the start, or with no start recorded,
            // reports nothing and leaves the start date as it is; only a reported stop clears it.
            if (sessionStartDate?.time == sessionStopDate.time || sessionStartDate == null) {
                TWXLogger.info("[TwixlAnalytics] No session start date")
                return@launch
            }
            analyticsProviders.forEach { provider -> provider.stopSessionForProject(sessionStartDate, sessionStopDate) }
            synchronized(this@TWXAnalyticsService) {
                if (currentSessionStartDate === sessionStartDate) currentSessionStartDate = null
            }
        }
    }

    /**
     * Track when a collection is viewed
     * @param collection
     * @param project TWXProject
     * @param viewMode
     */
    fun trackCollectionIdView(collection: TWXCollection?, project: TWXProject?, viewMode: String) {
        if (isNotAllowedToSendAnalytics()) return
        // Events missing a collection or project are dropped before any coroutine starts.
        if (collection == null || project == null) return
        CoroutineScope(Dispatchers.Default).launch {
            TWXLogger.info("[TwixlAnalytics] Track Collection Id: ${collection.id} project: ${project.id} movie: $viewMode")
            analyticsProviders.forEach { provider -> provider.trackCollectionIdView(collection, project, viewMode) }
        }
    }

    /**
     * Track when a content item is viewed
     * @param project TWXProject
     * @param collection
     * @param item
     * @param page
     */
    fun trackContentItemIdView(project: TWXProject, collection: TWXCollection?, item: TWXContentItem?, page: Int) {
        if (isNotAllowedToSendAnalytics()) return
        // The project is non-null here, so only a missing collection or item drops the event.
        if (collection == null || item == null) return
        CoroutineScope(Dispatchers.Default).launch {
            TWXLogger.info("[TwixlAnalytics] Track Content Item Id:  project: ${project.id} collection id${collection.id} content item:${item.id} page: $page")
            analyticsProviders.forEach { provider -> provider.trackContentItemIdView(project, collection, item, page) }
        }
    }
}
