/*
 * Forwards reader analytics events to one pluggable provider, and sends nothing while reviewer
 * mode is on or the user has turned off analytics in preferences. Each public track method checks
 * that gate on the caller's thread, then starts a coroutine on the IO dispatcher that calls the
 * matching provider method; with no provider set, these calls do nothing. The searchItemId field
 * is shared state that labels events for one content item with the source "search". Collection and
 * content-item screen views are also logged straight to a FirebaseAnalytics passed in by the
 * caller. A java.util.Timer, run through setAnalyticsCollectionEnabled, asks the provider to
 * dispatch at a fixed interval, and a lazily created singleton with a gzip helper sits in the
 * companion.
 */
package com.allalin.articlelibrary.util.analytics

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXPreferences
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXDebugKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.util.analytics.providers.TWXNewAnalyticsProvider

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.UncheckedIOException
import java.nio.charset.Charset
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.zip.GZIPOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Analytics service
 */
class TWXNewAnalyticsService private constructor(private val context: Context) {

    /// Analytics provider
    internal var analyticsProvider: TWXNewAnalyticsProvider? = null

    /// Current session start date
    private var currentSessionStartDate: Date? = null

    /// Max analytics time (Timer scheduled 2 Minutes)
    private var maxAnalythicsTimeMs = 1000 * 60 * 2L
    /**
     * Created again on every startTimer call, because a cancelled java.util.Timer cannot be
     * scheduled again.
     */
    private var analyticsTimer: Timer? = null
    /**
     * Kept so stopTimer can cancel the periodic task before it cancels the timer thread.
     */
    private var analyticsTimerTask: TimerTask? = null

    /// Search item id
    var searchItemId = ""

    /// Social share event project
    private var shareSocialEventProject: TWXProject? = null

    /// Social share event collection
    private var shareSocialEventCollection: TWXCollection? = null

    /// Social share event content item
    private var shareSocialEventContentItem: TWXContentItem? = null

    /**
     * Checks if sending analytics is allowed
     */
    private fun isNotAllowedToSendAnalytics(): Boolean {
        // True means drop the event: reviewer mode always wins, and otherwise the result follows
        // the stored send-analytics preference for the service's context.
        return TWXReaderSettings.isReviewerMode || !TWXPreferences.sendAnalyticsData(context)
    }

    /**
     * Start analytics timer
     */
    private fun startTimer() {
        TWXLogger.info("[ReaderAnalytics] Start Timer")
        // A fresh Timer starts its own background thread, so the dispatch task below never runs on
        // the caller's thread.
        analyticsTimer = Timer()
        analyticsTimerTask = object : TimerTask() {
            override fun run() {
                // Uses the provider in place when the task fires, so a provider swapped in after
                // start still gets dispatched.
                analyticsProvider?.dispatch()
            }
        }

        // The first periodic run comes one full interval after the start, e.g. 120000 ms in
        // release or 30000 ms in debug, and then repeats every interval, which is why the next
        // line dispatches at once.
        analyticsTimer!!.schedule(analyticsTimerTask, maxAnalythicsTimeMs, maxAnalythicsTimeMs)
        // Immediate dispatch so events already queued in the provider don't wait a whole interval.
        analyticsProvider?.dispatch()
    }

    /**
     * Stop analytics timer
     */
    private fun stopTimer() {
        TWXLogger.info("[ReaderAnalytics] Stop Timer")
        // Flushes whatever the provider holds before the periodic task goes away, so disabling
        // collection does not strand queued events.
        analyticsProvider?.dispatch()
        // Task first, then timer; cancelling the timer also stops its thread, after which it
        // cannot be reused.
        analyticsTimerTask?.cancel()
        analyticsTimer?.cancel()
    }

    /**
     * Add analytics provider
     */
    fun addAnalyticsProvider(provider: TWXNewAnalyticsProvider) {
        this.analyticsProvider = provider
        // The provider gets the context the service was built with, i.e. the one from the first
        // getInstance call.
        this.analyticsProvider?.setContext(context)

        // Reduce Analytics time on debug mode
        maxAnalythicsTimeMs =
            if (TWXDebugKit.isDebugMode()) {
                // 30 seconds between dispatches in debug builds.
                1000 * 30L
            } else {
                // 2 minutes, the same as the field's starting value. The interval is read only
                // when startTimer schedules, so this must run before collection is enabled to have
                // any effect.
                1000 * 60 * 2L
            }
    }

    /**
     * Enable/disable analytics collection
     */
    fun setAnalyticsCollectionEnabled(enabled: Boolean) {

        if (enabled) {
            // Not gated by isNotAllowedToSendAnalytics; the caller decides when collection is on.
            startTimer()
        } else {
            stopTimer()
        }
    }


    /**
     * Set search source
     */
    fun setSearchSource(itemId: String) {
        // Marks the item opened from search; the next content-level event for a different item
        // clears it again.
        searchItemId = itemId
    }

    /**
     * Set in-flight social share analytics item data
     */
    fun setSocialShareEventAttributes(
        project: TWXProject,
        collection: TWXCollection,
        contentItem: TWXContentItem
    ) {
        // The three values stay in place after trackSocialShare sends, so a later share with no
        // new call reuses them.
        shareSocialEventProject = project
        shareSocialEventCollection = collection
        shareSocialEventContentItem = contentItem
    }

    /**
     * Track session start for project
     */
    fun startSessionForProject(project: TWXProject) {
        // Same gate as every track method: return before logging or touching session state.
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        TWXLogger.info("[ReaderAnalytics] Start Session For project")
        // Stamped on the caller's thread before the provider call is launched.
        currentSessionStartDate = Date()

        // A new CoroutineScope per call, not tied to any lifecycle, so the provider call is
        // fire-and-forget and the caller never sees its failures.
        CoroutineScope(Dispatchers.IO).launch {
            analyticsProvider?.sessionStart(project)
        }
    }

    /**
     * Track session end for project
     */
    fun stopSessionForProject(project: TWXProject) {
        // Unlike startSessionForProject, no date is stamped here.
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        TWXLogger.info("[ReaderAnalytics] Stop Session For project")

        CoroutineScope(Dispatchers.IO).launch {
            analyticsProvider?.sessionEnd(project)
        }
    }

    /**
     * Track app install
     */
    fun trackAppInstall(project: TWXProject, stage: String) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        TWXLogger.info("[ReaderAnalytics] Start Session For project")
        // Also restamps the session start date, like startSessionForProject.
        currentSessionStartDate = Date()

        CoroutineScope(Dispatchers.IO).launch {
            analyticsProvider?.appInstall(project, stage)
        }
    }

    /**
     * Track collection id view
     */
    fun trackCollectionIdView(
        collection: TWXCollection?,
        project: TWXProject?,
        viewMode: String,
        analyticsService: FirebaseAnalytics?
    ) {
        // Dropped calls log nothing to FirebaseAnalytics either.
        if (isNotAllowedToSendAnalytics()) {
            return
        }

        // Needs both collection and project; if either is null, no Firebase screen view and no
        // provider event is sent.
        if (collection != null && project != null) {
            // Push Firebase Screen Views
            val bundle = Bundle()
            // Screen name falls back to the collection's name when the title is null or empty,
            // e.g. title "" and name "Spring" gives "Spring".
            if (!collection.title.isNullOrEmpty()) {
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, collection.title)
            } else {
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, collection.name)
            }

            // The Firebase event is logged at once on the caller's thread, while the provider call
            // below runs later on IO.
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "collection")
            analyticsService?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)

            CoroutineScope(Dispatchers.IO).launch {
                TWXLogger.info("[ReaderAnalytics] Track Collection Id: " + collection.id + " project: " + project.id + " movie: " + viewMode)

                analyticsProvider?.viewCollection(
                    project,
                    collection,
                    viewMode
                )
            }
        }
    }

    /**
     * Track Content item view
     */
    fun trackContentItemIdView(
        project: TWXProject,
        collection: TWXCollection?,
        contentItem: TWXContentItem?,
        page: Int,
        source: String,
        analyticsService: FirebaseAnalytics?
    ) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }

        // Project is non-null by type, so only collection and item are checked; either being null
        // skips both Firebase and the provider.
        if (collection != null && contentItem != null) {

            // Push Firebase Screen Views
            val bundle = Bundle()
            if (!contentItem.title.isNullOrEmpty()) {
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, contentItem.title)
            } else {
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, contentItem.name)
            }
            // Same title-or-name rule as collections, with screen class "content-item".
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "content-item")
            analyticsService?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)

            CoroutineScope(Dispatchers.IO).launch {
                TWXLogger.info("[ReaderAnalytics] Track Content Item Id: " + " project: " + project.id + " collection id" + collection.id + " content item:" + contentItem.id + " page: " + page)

                // Example: searchItemId "42", item id "42", source "" gives "search" and keeps
                // searchItemId, so later page events for item 42 also say "search". Item id "7",
                // or a non-empty source, clears searchItemId and passes source through as given.
                val normalizedSource =
                    if (searchItemId == contentItem.id && source.isEmpty()) {
                        "search"
                    } else {
                        // Runs inside the IO coroutine, so the reset happens after this method has
                        // returned.
                        searchItemId = ""
                        source
                    }

                analyticsProvider?.viewContentItem(
                    project,
                    collection,
                    contentItem,
                    page,
                    normalizedSource
                )
            }
        }
    }

    /**
     * Track entitlement login
     */
    fun trackEntitlementLogin(project: TWXProject) {
        // Login and logout events carry only the project; no search source is worked out.
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            analyticsProvider?.entitlementLogin(project)
        }
    }

    /**
     * Track entitlement logout
     */
    fun trackEntitlementLogout(project: TWXProject) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            analyticsProvider?.entitlementLogout(project)
        }
    }

    /**
     * Track push notification open
     */
    fun trackNotificationOpen(project: TWXProject, notificationId: String) {
        // The notification id is passed to the provider unchanged.
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            analyticsProvider?.notificationOpen(
                project,
                notificationId
            )
        }
    }

    /**
     * Track page link
     */
    fun trackPageLink(
        project: TWXProject,
        collection: TWXCollection?,
        contentItem: TWXContentItem?,
        page: Int,
        pageLink: String
    ) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        // Page-level events need collection and content item; when either is null nothing is sent.
        if (collection != null && contentItem != null) {
            CoroutineScope(Dispatchers.IO).launch {
                // Unlike trackContentItemIdView, there is no caller source: a match gives "search"
                // and keeps searchItemId, and any other item clears it and sends "".
                val source =
                    if (searchItemId == contentItem.id) {
                        "search"
                    } else {
                        searchItemId = ""
                        ""
                    }
                analyticsProvider?.viewPageLink(
                    project,
                    collection,
                    contentItem,
                    page,
                    pageLink,
                    source
                )
            }
        }
    }

    /**
     * Track purchase items
     */
    fun trackPurchaseItem(project: TWXProject, collection: TWXCollection, item: TWXContentItem?) {
        // The item may be null and is passed on as null; no search source is worked out for
        // purchases.
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            analyticsProvider?.purchaseItem(
                project,
                collection,
                item
            )
        }
    }

    /**
     * Track purchase restore
     */
    fun trackPurchaseRestore(project: TWXProject, item: TWXContentItem?) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            // When item is null, item?.id is null, which never equals the non-null searchItemId,
            // so the source is "" and searchItemId is cleared.
            val source =
                if (searchItemId == item?.id) {
                    "search"
                } else {
                    searchItemId = ""
                    ""
                }
            // Only the project and the worked-out source reach the provider; the item itself is
            // not passed on.
            analyticsProvider?.purchaseRestore(project, source)
        }
    }

    /**
     * Track purchase item subscription
     */
    fun trackPurchaseSubscription(
        project: TWXProject,
        collection: TWXCollection,
        item: TWXContentItem?,
        productIdSubscriptionDuration: String
    ) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            // The subscription duration string is passed through unchanged.
            analyticsProvider?.purchaseSubscription(
                project,
                collection,
                item,
                productIdSubscriptionDuration
            )
        }
    }

    /**
     * Track scrollable content
     */
    fun trackScrollableContent(
        project: TWXProject,
        collection: TWXCollection?,
        contentItem: TWXContentItem?,
        page: Int,
        analyticName: String
    ) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        // Same null check and search-source rule as the other page-level trackers.
        if (collection != null && contentItem != null) {
            CoroutineScope(Dispatchers.IO).launch {
                val source =
                    if (searchItemId == contentItem.id) {
                        "search"
                    } else {
                        searchItemId = ""
                        ""
                    }
                analyticsProvider?.viewScrollableContent(
                    project,
                    collection,
                    contentItem,
                    page,
                    analyticName,
                    source
                )
            }
        }
    }

    /**
     * Track search in the search tab of the app
     */
    fun trackSearch(project: TWXProject, searchQuery: String) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        // The query is passed as given, including an empty string.
        CoroutineScope(Dispatchers.IO).launch {
            analyticsProvider?.search(
                project,
                searchQuery
            )
        }
    }

    /**
     * Track social media share in the app
     */
    fun trackSocialShare(shareMedium: String) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        // Sends only after setSocialShareEventAttributes has stored all three values; the
        // shareMedium argument alone is not enough.
        if (shareSocialEventProject != null && shareSocialEventCollection != null && shareSocialEventContentItem != null) {
            CoroutineScope(Dispatchers.IO).launch {
                analyticsProvider?.socialShare(
                    shareSocialEventProject!!,
                    shareSocialEventCollection!!,
                    shareSocialEventContentItem!!,
                    shareMedium
                )
            }
        }
    }

    /**
     * Track view button
     */
    fun trackViewButton(
        project: TWXProject,
        collection: TWXCollection?,
        contentItem: TWXContentItem?,
        page: Int,
        analyticName: String
    ) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        // Same search-source rule: match keeps searchItemId, mismatch clears it and sends "".
        if (collection != null && contentItem != null) {
            CoroutineScope(Dispatchers.IO).launch {
                val source =
                    if (searchItemId == contentItem.id) {
                        "search"
                    } else {
                        searchItemId = ""
                        ""
                    }
                analyticsProvider?.viewButton(
                    project,
                    collection,
                    contentItem,
                    page,
                    analyticName,
                    source
                )
            }
        }
    }

    /**
     * Track view image sequence
     */
    fun trackViewImageSequence(
        project: TWXProject,
        collection: TWXCollection?,
        contentItem: TWXContentItem?,
        page: Int,
        analyticName: String
    ) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        // Same null check and search-source rule as trackViewButton.
        if (collection != null && contentItem != null) {
            CoroutineScope(Dispatchers.IO).launch {
                val source =
                    if (searchItemId == contentItem.id) {
                        "search"
                    } else {
                        searchItemId = ""
                        ""
                    }
                analyticsProvider?.viewImageSequence(
                    project,
                    collection,
                    contentItem,
                    page,
                    analyticName,
                    source
                )
            }
        }
    }

    /**
     * Track view movie
     */
    fun trackViewMovie(
        project: TWXProject,
        collection: TWXCollection?,
        contentItem: TWXContentItem?,
        page: Int,
        analyticName: String
    ) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        // Same null check and search-source rule as trackViewButton.
        if (collection != null && contentItem != null) {
            CoroutineScope(Dispatchers.IO).launch {
                val source =
                    if (searchItemId == contentItem.id) {
                        "search"
                    } else {
                        searchItemId = ""
                        ""
                    }
                analyticsProvider?.viewMovie(
                    project,
                    collection,
                    contentItem,
                    page,
                    analyticName,
                    source
                )
            }
        }
    }

    /**
     * Track view paywall
     */
    fun trackViewPaywall(
        project: TWXProject,
        collection: TWXCollection?,
        contentItem: TWXContentItem?
    ) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        // The content item is needed both for the null check and to work out the source, but only
        // project, collection and source reach the provider.
        if (collection != null && contentItem != null) {
            CoroutineScope(Dispatchers.IO).launch {
                val source =
                    if (searchItemId == contentItem.id) {
                        "search"
                    } else {
                        searchItemId = ""
                        ""
                    }
                analyticsProvider?.viewPaywall(
                    project,
                    collection,
                    source
                )
            }
        }
    }

    /**
     * Track view settings
     */
    fun trackViewSettings(project: TWXProject) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        // Only the project is passed on.
        CoroutineScope(Dispatchers.IO).launch {
            analyticsProvider?.viewSettings(project)
        }
    }

    /**
     * Track view slide
     */
    fun trackViewSlideshowSlide(
        project: TWXProject,
        collection: TWXCollection?,
        contentItem: TWXContentItem?,
        page: Int,
        analyticName: String
    ) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        // Same null check and search-source rule as trackViewButton.
        if (collection != null && contentItem != null) {
            CoroutineScope(Dispatchers.IO).launch {
                val source =
                    if (searchItemId == contentItem.id) {
                        "search"
                    } else {
                        searchItemId = ""
                        ""
                    }
                analyticsProvider?.viewSlideshowSlide(
                    project,
                    collection,
                    contentItem,
                    page,
                    analyticName,
                    source)
            }
        }
    }

    /**
     * Track sound
     */
    fun trackViewSound(
        project: TWXProject,
        collection: TWXCollection?,
        contentItem: TWXContentItem?,
        page: Int,
        analyticName: String
    ) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        // Same null check and search-source rule as trackViewButton.
        if (collection != null && contentItem != null) {
            CoroutineScope(Dispatchers.IO).launch {
                val source =
                    if (searchItemId == contentItem.id) {
                        "search"
                    } else {
                        searchItemId = ""
                        ""
                    }
                analyticsProvider?.viewSound(
                    project,
                    collection,
                    contentItem,
                    page,
                    analyticName,
                    source)
            }
        }
    }

    /**
     * Track view web link
     */
    fun trackWebLinkLink(
        project: TWXProject,
        collection: TWXCollection?,
        contentItem: TWXContentItem?,
        page: Int,
        webLink: String
    ) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        // Same rule, with the web link string passed to the provider in place of an analytic name.
        if (collection != null && contentItem != null) {
            CoroutineScope(Dispatchers.IO).launch {
                val source =
                    if (searchItemId == contentItem.id) {
                        "search"
                    } else {
                        searchItemId = ""
                        ""
                    }
                analyticsProvider?.viewWebLink(
                    project,
                    collection,
                    contentItem,
                    page,
                    webLink,
                    source)
            }
        }
    }

    /**
     * Track view web overlay button
     */
    fun trackWebOverlayButton(
        project: TWXProject,
        collection: TWXCollection?,
        contentItem: TWXContentItem?,
        page: Int,
        analyticName: String
    ) {
        if (isNotAllowedToSendAnalytics()) {
            return
        }
        // Same null check and search-source rule; the provider method called is viewOverlayButton.
        if (collection != null && contentItem != null) {
            CoroutineScope(Dispatchers.IO).launch {
                val source =
                    if (searchItemId == contentItem.id) {
                        "search"
                    } else {
                        searchItemId = ""
                        ""
                    }
                analyticsProvider?.viewOverlayButton(
                    project,
                    collection,
                    contentItem,
                    page,
                    analyticName,
                    source)
            }
        }
    }

    /**
     * Singleton
     */
    companion object {

        /**
         * Holds the one service built by getInstance; it is never reset, so the first context
         * passed in stays for the life of the process.
         */
        private var instance: TWXNewAnalyticsService? = null

        /**
         * Compress String to Gzip ByteArray
         */
        fun compressStringToGzip(stringToCompress: String): ByteArray? {
            // Empty input gives null, not an empty gzip stream, so callers must handle null.
            if (stringToCompress.isEmpty()) {
                return null
            }

            // Encodes as UTF-8, so a non-ASCII character becomes several bytes before compression.
            val bytes = stringToCompress.toByteArray(Charset.forName("UTF-8"))
            return try {
                val byteArrayOutputStream = ByteArrayOutputStream()
                // use closes the gzip stream after finish writes the trailer; the byte array is
                // read only after that, so the output is a complete gzip member.
                GZIPOutputStream(byteArrayOutputStream).use {
                    it.write(bytes)
                    it.finish()
                }
                // Reading the buffer after close is fine, since closing a ByteArrayOutputStream
                // leaves its contents in place.
                return byteArrayOutputStream.toByteArray()

            } catch (e: IOException) {
                // Wraps the checked IOException in an unchecked one, so callers get either bytes,
                // null for empty input, or an exception.
                throw UncheckedIOException("Error while compression!", e)
            }
        }

        /**
         * Get Analytics service
         */
        fun getInstance(context: Context): TWXNewAnalyticsService {
            // Lazy creation without locking, so the first caller's context becomes the service's
            // context.
            if (instance == null) {
                instance = TWXNewAnalyticsService(context = context)
            }
            // Every call passes its own context to the current provider, while the service keeps
            // the context from the first call.
            instance?.analyticsProvider?.setContext(context)
            // Non-null here because the branch above has just set it.
            return instance!!
        }
    }
}
