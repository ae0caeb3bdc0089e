/*
 * Records reader analytics events as JSON rows in the local Room database and later uploads them
 * in gzip-compressed batches. Each event method builds a Bundle through createPayloadBundle, which
 * fills the shared device, app and entitlement fields from the stored context, then adds its own
 * owner, page or source fields and passes the Bundle to logEvent. logEvent turns the Bundle into
 * JSON and inserts a TWXAnalytics row keyed by event name. dispatch writes a fresh session id
 * through updateSessionId, reads rows back per event key for that id, joins them as
 * newline-separated JSON, compresses and posts them, then deletes that session's rows on response
 * or clears their session id on failure. setContext must run before events are logged, since every
 * device field reads the context.
 */
package com.allalin.articlelibrary.util.analytics.providers

import android.content.Context
import android.database.sqlite.SQLiteDatabaseLockedException
import android.os.Bundle
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback
import com.allalin.articlelibrary.data.retrofit.calls.AnalyticsCalls
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXAnalytics
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXDebugKit
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService
import com.allalin.articlelibrary.util.categories.TWXUUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

/**
 * Keeps no queue of its own: each logged event is inserted at once through database.analytics(),
 * and the per-instance state is the context, the last project passed in and the last bundle
 * logged.
 */
class TWXPlatformNewAnalyticsProvider(private val database: TWXDatabase) : TWXNewAnalyticsProvider {
    /**
     * Null until setContext is called; createPayloadBundle dereferences it with !! and dispatch
     * hands it to newAnalyticsCall as it stands.
     */
    private var context: Context? = null
    private var project: TWXProject? = null
    private var lastViewBundle: Bundle? = null

    override fun sessionStart(project: TWXProject) {
        this.project = project
        val eventName = "session-start"
        // Carries only the shared payload fields; entitlement_token is present only when the
        // project's token is not null.
        logEvent(eventName, createPayloadBundle(eventName, project.entitlementToken))
    }

    override fun sessionEnd(project: TWXProject) {
        val eventName = "session-end"
        logEvent(eventName, createPayloadBundle(eventName, project.entitlementToken))
    }

    override fun appInstall(project: TWXProject, stage: String) {
        this.project = project
        val eventName = "app-install"
        val bundle = createPayloadBundle(eventName, project.entitlementToken)
        // stage is one more string key, so logEvent copies it through its getString branch with no
        // change needed there.
        bundle.putString("stage", stage)
        logEvent(eventName, bundle)
    }

    override fun viewMovie(project: TWXProject, collection: TWXCollection, contentItem: TWXContentItem, page: Int, analyticsName: String, source: String) {
        this.project = project
        // Anything thrown while reading the collection or item, or any exception logEvent does not
        // catch itself (it handles only JSONException and a locked database), ends here and the
        // event is dropped without a log line.
        try {
            val eventName = "view-movie"
            val bundle = createPayloadBundle(eventName, project.entitlementToken)
            bundle.putString("owner_uuid", contentItem.id)
            bundle.putString("owner_name", contentItem.name)
            bundle.putString("owner_type", "content-item")
            bundle.putString("owner_parent_uuid", collection.id)
            bundle.putString("owner_parent_name", collection.name)
            bundle.putString("owner_parent_type", "collection")
            bundle.putString("analytics_name", analyticsName)
            // page is stored as an Int; logEvent reads "page" with getInt by name, so renaming
            // this key also means changing that list, otherwise getString returns null for it and
            // the field disappears from the JSON.
            bundle.putInt("page", page)
            bundle.putString("source", source)
            logEvent(eventName, bundle)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun viewWebLink(project: TWXProject, collection: TWXCollection, contentItem: TWXContentItem, page: Int, weblink: String, source: String) {
        this.project = project
        try {
            val eventName = "view-weblink"
            // Passes the literal instead of eventName; both are the same string, so the bundle's
            // event_type and the row's event column still agree.
            val bundle = createPayloadBundle("view-weblink", project.entitlementToken)
            bundle.putString("owner_uuid", contentItem.id)
            bundle.putString("owner_name", contentItem.name)
            bundle.putString("owner_type", "content-item")
            bundle.putString("owner_parent_uuid", collection.id)
            bundle.putString("owner_parent_name", collection.name)
            bundle.putString("owner_parent_type", "collection")
            // The web link itself fills analytics_name, the field the other view events use for
            // their analyticsName argument.
            bundle.putString("analytics_name", weblink)
            bundle.putInt("page", page)
            bundle.putString("source", source)
            logEvent(eventName, bundle)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun viewSound(project: TWXProject, collection: TWXCollection, contentItem: TWXContentItem, page: Int, analyticsName: String, source: String) {
        this.project = project
        try {
            val eventName = "view-sound"
            val bundle = createPayloadBundle(eventName, project.entitlementToken)
            bundle.putString("owner_uuid", contentItem.id)
            bundle.putString("owner_name", contentItem.name)
            bundle.putString("owner_type", "content-item")
            bundle.putString("owner_parent_uuid", collection.id)
            bundle.putString("owner_parent_name", collection.name)
            bundle.putString("owner_parent_type", "collection")
            bundle.putString("analytics_name", analyticsName)
            bundle.putInt("page", page)
            bundle.putString("source", source)
            logEvent(eventName, bundle)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun viewSlideshowSlide(project: TWXProject, collection: TWXCollection, contentItem: TWXContentItem, page: Int, analyticsName: String, source: String) {
        this.project = project
        try {
            val eventName = "view-slideshow-slide"
            val bundle = createPayloadBundle(eventName, project.entitlementToken)
            bundle.putString("owner_uuid", contentItem.id)
            bundle.putString("owner_name", contentItem.name)
            bundle.putString("owner_type", "content-item")
            bundle.putString("owner_parent_uuid", collection.id)
            bundle.putString("owner_parent_name", collection.name)
            bundle.putString("owner_parent_type", "collection")
            bundle.putString("analytics_name", analyticsName)
            bundle.putInt("page", page)
            bundle.putString("source", source)
            logEvent(eventName, bundle)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun viewScrollableContent(project: TWXProject, collection: TWXCollection, contentItem: TWXContentItem, page: Int, analyticsName: String, source: String) {
        this.project = project
        try {
            val eventName = "view-scrollable-content"
            val bundle = createPayloadBundle(eventName, project.entitlementToken)
            bundle.putString("owner_uuid", contentItem.id)
            bundle.putString("owner_name", contentItem.name)
            bundle.putString("owner_type", "content-item")
            bundle.putString("owner_parent_uuid", collection.id)
            bundle.putString("owner_parent_name", collection.name)
            bundle.putString("owner_parent_type", "collection")
            bundle.putString("analytics_name", analyticsName)
            bundle.putInt("page", page)
            bundle.putString("source", source)
            logEvent(eventName, bundle)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun viewImageSequence(project: TWXProject, collection: TWXCollection, contentItem: TWXContentItem, page: Int, analyticsName: String, source: String) {
        this.project = project
        try {
            val eventName = "view-image-sequence"
            val bundle = createPayloadBundle(eventName, project.entitlementToken)
            bundle.putString("owner_uuid", contentItem.id)
            bundle.putString("owner_name", contentItem.name)
            bundle.putString("owner_type", "content-item")
            bundle.putString("owner_parent_uuid", collection.id)
            bundle.putString("owner_parent_name", collection.name)
            bundle.putString("owner_parent_type", "collection")
            bundle.putString("analytics_name", analyticsName)
            bundle.putInt("page", page)
            bundle.putString("source", source)
            logEvent(eventName, bundle)
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Same owner and parent fields as the other content-item views but without analytics_name.
     */
    override fun viewContentItem(project: TWXProject, collection: TWXCollection, contentItem: TWXContentItem, page: Int, source: String) {
        this.project = project
        try {
            val eventName = "view-content-item"
            val bundle = createPayloadBundle(eventName, project.entitlementToken)
            bundle.putString("owner_uuid", contentItem.id)
            bundle.putString("owner_name", contentItem.name)
            bundle.putString("owner_type", "content-item")
            bundle.putString("owner_parent_uuid", collection.id)
            bundle.putString("owner_parent_name", collection.name)
            bundle.putString("owner_parent_type", "collection")
            bundle.putInt("page", page)
            bundle.putString("source", source)
            logEvent(eventName, bundle)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun viewOverlayButton(project: TWXProject, collection: TWXCollection, contentItem: TWXContentItem, page: Int, analyticsName: String, source: String) {
        this.project = project
        try {
            val eventName = "view-web-overlay-button"
            val bundle = createPayloadBundle(eventName, project.entitlementToken)
            bundle.putString("owner_uuid", contentItem.id)
            bundle.putString("owner_name", contentItem.name)
            bundle.putString("owner_type", "content-item")
            bundle.putString("owner_parent_uuid", collection.id)
            bundle.putString("owner_parent_name", collection.name)
            bundle.putString("owner_parent_type", "collection")
            bundle.putString("analytics_name", analyticsName)
            bundle.putInt("page", page)
            bundle.putString("source", source)
            logEvent(eventName, bundle)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun viewPageLink(project: TWXProject, collection: TWXCollection, contentItem: TWXContentItem, page: Int, pagelink: String, source: String) {
        this.project = project
        try {
            val eventName = "view-pagelink"
            val bundle = createPayloadBundle(eventName, project.entitlementToken)
            bundle.putString("owner_uuid", contentItem.id)
            bundle.putString("owner_name", contentItem.name)
            bundle.putString("owner_type", "content-item")
            bundle.putString("owner_parent_uuid", collection.id)
            bundle.putString("owner_parent_name", collection.name)
            bundle.putString("owner_parent_type", "collection")
            // As in viewWebLink, the link value is what ends up in analytics_name.
            bundle.putString("analytics_name", pagelink)
            bundle.putInt("page", page)
            bundle.putString("source", source)
            logEvent(eventName, bundle)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun viewButton(project: TWXProject, collection: TWXCollection, contentItem: TWXContentItem, page: Int, analyticsName: String, source: String?) {
        this.project = project
        try {
            val eventName = "view-button"
            val bundle = createPayloadBundle(eventName, project.entitlementToken)
            bundle.putString("owner_uuid", contentItem.id)
            bundle.putString("owner_name", contentItem.name)
            bundle.putString("owner_type", "content-item")
            bundle.putString("owner_parent_uuid", collection.id)
            bundle.putString("owner_parent_name", collection.name)
            bundle.putString("owner_parent_type", "collection")
            bundle.putString("analytics_name", analyticsName)
            bundle.putInt("page", page)
            // source is nullable here; a null is stored in the Bundle, read back as null by
            // getString in logEvent, and JSONObject.put with a null value removes the key, so such
            // an event has no source field at all.
            bundle.putString("source", source)
            logEvent(eventName, bundle)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun viewCollection(project: TWXProject, collection: TWXCollection, viewMode: String) {
        this.project = project
        try {
            val eventName = "view-collection"
            val bundle = createPayloadBundle(eventName, project.entitlementToken)
            bundle.putString("owner_uuid", collection.id)
            bundle.putString("owner_name", collection.name)
            bundle.putString("owner_type", "collection")
            // Only collection-level events carry view_mode; there are no parent fields because the
            // collection is the owner.
            bundle.putString("view_mode", viewMode)
            logEvent(eventName, bundle)

        } catch (e: Exception) {
            // ignore
        }
    }

    override fun viewSettings(project: TWXProject) {
        this.project = project
        val eventName = "view-settings"
        logEvent(eventName, createPayloadBundle(eventName, project.entitlementToken))
    }

    override fun notificationOpen(project: TWXProject, notificationId: String) {
        this.project = project
        val eventName = "notification-open"
        val bundle = createPayloadBundle(eventName, project.entitlementToken)
        // The notification id stands in the owner_uuid slot and no owner_name is written.
        bundle.putString("owner_uuid", notificationId)
        bundle.putString("owner_type", "notification")
        logEvent(eventName, bundle)
    }

    override fun purchaseItem(project: TWXProject, collection: TWXCollection, item: TWXContentItem?) {
        this.project = project
        try {
            val eventName = "purchase-item"
            val bundle = createPayloadBundle(eventName, project.entitlementToken)
            bundle.putString("owner_uuid", collection.id)
            // Kotlin's String?.equals is false for a null receiver, so a null item or any non-pdf
            // type takes the collection branch; an item with contentType "PDF" matches because
            // case is ignored. owner_uuid stays the collection id in both branches.
            if(item?.contentType.equals("pdf", ignoreCase = true)) {
                bundle.putString("owner_name", item?.name)
                bundle.putString("owner_type", "content-item")
            } else {
                bundle.putString("owner_name", collection.name)
                bundle.putString("owner_type", "collection")
            }
            logEvent(eventName, bundle)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun purchaseSubscription(project: TWXProject, collection: TWXCollection, item: TWXContentItem?, productIdSubscriptionDuration: String) {
        this.project = project
        try {
            val eventName = "purchase-subscription"
            val bundle = createPayloadBundle(eventName, project.entitlementToken)
            // The owner here is the product string itself, so no owner_uuid is written and the
            // collection moves to the parent fields.
            bundle.putString("owner_name", productIdSubscriptionDuration)
            bundle.putString("owner_type", "subscription-duration")
            bundle.putString("owner_parent_uuid", collection.id)
            // Same pdf rule as purchaseItem, applied to the parent fields: a pdf item names the
            // parent, otherwise the collection does, while owner_parent_uuid is always the
            // collection id.
            if(item?.contentType.equals("pdf", ignoreCase = true)) {
                bundle.putString("owner_parent_name", item?.name)
                bundle.putString("owner_parent_type", "content-item")
            } else {
                bundle.putString("owner_parent_name", collection.name)
                bundle.putString("owner_parent_type", "collection")
            }
            logEvent(eventName, bundle)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun purchaseRestore(project: TWXProject, source: String) {
        this.project = project
        val eventName = "purchase-restore"
        val bundle = createPayloadBundle(eventName, project.entitlementToken)
        bundle.putString("source", source)
        logEvent(eventName, bundle)
    }

    override fun viewPaywall(project: TWXProject, collection: TWXCollection, source: String) {
        this.project = project
        try {
            val eventName = "view-paywall"
            val bundle = createPayloadBundle(eventName, project.entitlementToken)
            bundle.putString("owner_uuid", collection.id)
            bundle.putString("owner_name", collection.name)
            bundle.putString("owner_type", "collection")
            bundle.putString("source", source)
            logEvent(eventName, bundle)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun search(project: TWXProject, searchQuery: String) {
        this.project = project
        val eventName = "search"
        val bundle = createPayloadBundle(eventName, project.entitlementToken)
        // The query text is stored verbatim as search_query.
        bundle.putString("search_query", searchQuery)
        logEvent(eventName, bundle)
    }

    override fun socialShare(project: TWXProject, collection: TWXCollection, contentItem: TWXContentItem, shareMedium: String) {
        this.project = project
        try {
            val eventName = "social-share"
            val bundle = createPayloadBundle(eventName, project.entitlementToken)
            bundle.putString("owner_uuid", contentItem.id)
            bundle.putString("owner_name", contentItem.name)
            bundle.putString("owner_type", "content-item")
            bundle.putString("owner_parent_uuid", collection.id)
            bundle.putString("owner_parent_name", collection.name)
            bundle.putString("owner_parent_type", "collection")
            // share_medium is the only field beyond the standard owner and parent set.
            bundle.putString("share_medium", shareMedium)
            logEvent(eventName, bundle)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun entitlementLogin(project: TWXProject) {
        this.project = project
        val eventName = "entitlement-login"
        logEvent(eventName, createPayloadBundle(eventName, project.entitlementToken))
    }

    override fun entitlementLogout(project: TWXProject) {
        this.project = project
        val eventName = "entitlement-logout"
        logEvent(eventName, createPayloadBundle(eventName, project.entitlementToken))
    }

    /**
     * Accepts null; events logged while the context is null get an empty shared payload, see
     * createPayloadBundle.
     */
    override fun setContext(context: Context?) {
        this.context = context
    }

    override fun dispatch() {
        // A new scope on the IO dispatcher, not tied to any lifecycle, so dispatch returns
        // immediately and the upload keeps running after the caller is gone.
        CoroutineScope(Dispatchers.IO).launch {
            var resultList: MutableList<String> = arrayListOf()
            // Captured by both callbacks: a failing loop stops once retryCount exceeds 3, i.e.
            // after at most four attempts, logging an error on the third and fourth failures, with
            // no pause between tries.
            val maxRetryAttempts = 3
            // sessionID is assigned only inside the first try; its catch returns, so the code
            // after it runs only with a value set.
            var event_keys: List<String>?
            var sessionID: String
            try {
                event_keys = database.analytics()?.getEventKeys()
                sessionID = TWXUUID.toUUIDString()
                // The new id has to be written before counting and reading, because
                // getCountForSessionID, getAnalyticsByEvent and both callbacks all select by this
                // exact id.
                database.analytics()!!.updateSessionId(sessionID)
                val count = database.analytics()!!.getCountForSessionID(sessionID)
                // With no rows for the id, the coroutine ends before any network call.
                if (count == 0) return@launch;
            } catch (e: SQLiteDatabaseLockedException) {
                // A locked database skips this dispatch round entirely; nothing is sent or changed
                // afterwards.
                return@launch;
            }
            try {
                // Any exception while reading or parsing rows is swallowed, and whatever
                // resultList already holds is still sent below.
                event_keys!!.forEach { _key ->
                    var analyticsObjects = database.analytics()!!.getAnalyticsByEvent(_key, sessionID)
                    analyticsObjects!!.filter { it?.json != null }.forEach {
                        var json = JSONObject(it!!.json.toString())
                        // The row id is written into each payload as sort_order, since rows are
                        // gathered grouped by event key rather than by id; a row with id 7 becomes
                        // {..., "sort_order": 7}.
                        json.put("sort_order", it.id)
                        it.json = json.toString()
                        resultList.add(it.json!!)
                    }

                }
            } catch (e: Exception) {
            }
            try {
                // One JSON object per line: two rows give "{...}\n{...}", and an empty list gives
                // an empty string that is still compressed and posted.
                var jsonLinesString = resultList.joinToString("\n")
                TWXLogger.info("[TwixlAnalytics] Twixl: Dispatching New Analytics: " + resultList.size + " events (" + sessionID + ")")
                var compressedBytes = TWXNewAnalyticsService.compressStringToGzip(jsonLinesString)
                // When compression yields null, neither callback runs and the rows keep the
                // session id written above.
                if (compressedBytes != null) {
                    AnalyticsCalls.newAnalyticsCall(context, compressedBytes, object : TWXRetroCallback<Any>() {
                        // responseCode is not read here; the body of this callback deletes every
                        // row tagged with this session id.
                        override fun onResponse(responseCode: Int, body: Any?) {
                            var retryCount: Int = 0
                            var completedWithNoErrors = false
                            CoroutineScope(Dispatchers.IO).launch {
                                // Retries only on SQLiteDatabaseLockedException; any other
                                // exception from the DAO ends the coroutine on its first
                                // occurrence.
                                do {
                                    try {
                                        database.analytics()!!.deleteBySessionId(sessionID)
                                        completedWithNoErrors = true
                                    } catch (e: SQLiteDatabaseLockedException) {
                                        retryCount++;
                                        if (retryCount >= maxRetryAttempts) {
                                            TWXLogger.error("[TwixlAnalytics] Dispatch Error: " + e.message + " (" + sessionID + ")")
                                        }
                                    }
                                } while(retryCount <= maxRetryAttempts && !completedWithNoErrors)
                            }
                        }
                        // Calls clearSessionId for this id rather than deleteBySessionId, so the
                        // rows of a failed upload are not removed by this callback.
                        override fun onFailure(t: Throwable?) {
                            TWXLogger.error("[TwixlAnalytics] Dispatch Error: " + t!!.message + " (" + sessionID + ")")
                            var retryCount: Int = 0
                            var completedWithNoErrors = false
                            CoroutineScope(Dispatchers.IO).launch {
                                do {
                                    try {
                                        database.analytics()!!.clearSessionId(sessionID)
                                        completedWithNoErrors = true
                                    } catch (e: SQLiteDatabaseLockedException) {
                                        retryCount++;
                                        if (retryCount >= maxRetryAttempts) {
                                            TWXLogger.error("[TwixlAnalytics] Dispatch Error: " + e.message + " (" + sessionID + ")")
                                        }
                                    }
                                } while(retryCount <= maxRetryAttempts && !completedWithNoErrors)
                            }
                        }
                    }
                    )
                }
            } catch (e: SQLiteDatabaseLockedException) {
            }
        }
    }

    /**
     * Builds the fields every event shares, in a fixed order; event-specific keys are added by the
     * callers after it returns.
     */
    private fun createPayloadBundle(event: String, entitlementToken: String?) : Bundle {
        val bundle = Bundle()
        try {
            // With no context set, this first context!! throws, the catch below logs it and an
            // empty Bundle is returned, so the event holds only the fields its caller adds.
            val uuid = TWXDeviceKit.getUUID(context!!)
            // Seconds since the epoch as a string: 12345678 ms becomes "12345".
            bundle.putString("time", (Date().time / 1000).toString())
            bundle.putString("app_key", TWXReaderSettings.applicationId())
            bundle.putString("event_type", event)
            bundle.putString("device_uuid", uuid)
            bundle.putString("device_model", TWXDeviceKit.deviceModel(context!!))
            bundle.putString("device_type", TWXDeviceKit.getDeviceTypeByAspectRatio(context!!))
            bundle.putString("device_app_version", TWXReaderSettings.appVersion(context!!))
            bundle.putString("device_twixl_version", TWXReaderSettings.twixlVersion())
            bundle.putString("device_os_version", TWXReaderSettings.androidApiVersion())
            bundle.putInt("device_screen_width", TWXDeviceKit.getScreenWidthPortraitAsScaledPixels(context!!))
            bundle.putInt("device_screen_height", TWXDeviceKit.getScreenHeightPortraitAsScaledPixels(context!!))
            // A null token leaves the key out instead of storing a null value.
            if(entitlementToken != null) {
                bundle.putString("entitlement_token", entitlementToken)
            }
            bundle.putString("orientation", TWXDeviceKit.deviceOrientation(context!!))
            bundle.putBoolean("is_internal", TWXDebugKit.isDebugMode())
            // A missing country code becomes an empty string, so the country key is written in
            // both branches.
            if(TWXReaderSettings.getCountryCode() == null) {
                bundle.putString("country", "")
            } else {
                bundle.putString("country", TWXReaderSettings.getCountryCode())
            }
            bundle.putBoolean("push_notifications_allowed", TWXDeviceKit.isNotificationEnabled(context!!))
            bundle.putString("ui_style", TWXDeviceKit.twixlUiStyle(context!!))
        } catch(e: Exception) {
            // Failures are only logged; the bundle keeps every field put before the failing call
            // and is returned anyway.
            TWXLogger.error(e)
        }
        return bundle
    }

    private fun logEvent(event: String, bundle: Bundle) : Unit {
        // Records the latest bundle under the instance lock; the JSON conversion and insert below
        // run outside it.
        synchronized (this) {
            lastViewBundle = bundle
        }
        val json = JSONObject()
        // Bundle does not expose value types here, so the key name decides which getter reads it;
        // a getter of the wrong type returns null or the default, so any new non-string field must
        // be added to this when.
        bundle.keySet().forEach { key ->
            try {
                json.put(
                    key, when (key) {
                        "device_screen_width", "device_screen_height", "page" -> bundle.getInt(key)
                        "is_internal", "push_notifications_allowed" -> bundle.getBoolean(key)
                        else -> bundle.getString(key)
                    }
                )
            } catch (e: JSONException) {
                // A bad value drops only its own key; the remaining keys are still copied and the
                // row is still inserted.
                TWXLogger.error("TWXANALYTICS LOG EVENT ERROR", e)
            }
        }
        try {
            val analytics = TWXAnalytics()
            analytics.json = json.toString()
            // The event column holds the event name and is the value dispatch later passes back
            // through getEventKeys and getAnalyticsByEvent.
            analytics.event = event
            // No session id is set on insert; dispatch supplies one later through updateSessionId.
            // A locked database drops this event without a log line.
            database.analytics()!!.insert(analytics)
            TWXLogger.info("[TwixlAnalytics] Twixl: included in database ${event}: ${analytics.json}")

        } catch(e: SQLiteDatabaseLockedException) {
            // ignore
        }
    }
}
