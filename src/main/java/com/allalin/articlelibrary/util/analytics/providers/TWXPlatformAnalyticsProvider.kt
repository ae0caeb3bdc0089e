/*
 * Records analytics events as JSON rows in the local database and uploads them in batches. The
 * tracking methods build a Bundle of view or session fields, and logEvent turns it, plus an
 * entitlement token, into JSON and inserts a row tagged with the event name. The last "views"
 * bundle is kept so that sign-in and sign-out can log it again under another token.
 * stopSessionForProject logs a session row and then calls dispatch, which tags stored rows with a
 * fresh id, groups them by event name and posts them. setContext must run first, or no device UUID
 * can be read.
 */
package com.allalin.articlelibrary.util.analytics.providers

import android.content.Context
import android.database.sqlite.SQLiteDatabaseLockedException
import android.os.Bundle

import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback
import com.allalin.articlelibrary.data.retrofit.calls.AnalyticsCalls
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.models.TWXAnalyticsData
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.util.categories.TWXUUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.util.Date

/**
 * Stores view and session events in the local database and sends them to the platform
 * analytics service when a session stops.
 */
class TWXPlatformAnalyticsProvider(private val database: TWXDatabase) : TWXAnalyticsProvider {

    /**
     * Needed for the device UUID and for the network call; it stays null until setContext is
     * called.
     */
    private var context: Context? = null
    private var project: TWXProject? = null
    /**
     * Holds a reference to the bundle, not a copy, so sign-in and sign-out clone it before logging
     * it again.
     */
    private var lastViewBundle: Bundle? = null

    /**
     * Builds a flat JSON object from the bundle and stores it as one row, with the event name as
     * the grouping key that dispatch uses later.
     */
    private fun logEvent(eventName: String, params: Bundle, entitlementToken: String) {
        // Only the write to lastViewBundle is under the lock; the JSON building and the insert run
        // outside it.
        synchronized(this) {
            if (eventName == "views") {
                lastViewBundle = params
            }
        }

        val json = JSONObject()
        try {
            // This is written before the bundle keys, so a bundle that carries its own
            // "entitlement_token" replaces this argument, as stopSessionForProject's bundle does.
            json.put("entitlement_token", entitlementToken)
        } catch (e: JSONException) {
            TWXLogger.info("TWXANALYTICS LOG EVENT ERROR", e)
        }

        for (key in params.keySet()) {
            try {
                json.put(key, params.get(key))
            } catch (e: JSONException) {
                TWXLogger.info("TWXANALYTICS LOG EVENT ERROR", e)
            }
        }

        try {
            // A locked database makes the insert fail silently, and the event is lost.
            database.analyticsData()!!.insert(TWXAnalyticsData().also {
                it.json = json.toString()
                it.event = eventName
                it.provider = TWXPlatformAnalyticsProvider::class.java.name
            })
        } catch (ignore: SQLiteDatabaseLockedException) {
        }

    }

    /**
     * Every exception in the gathering step is swallowed, so a failure here sends nothing and
     * changes no rows.
     */
    override fun dispatch() {
        try {
            val json = JSONObject()
            val eventKeys = database.analyticsData()!!.eventKeys
            // A new id for each dispatch lets the callbacks act only on the rows in this batch and
            // leave rows logged during the upload alone.
            val dispatchSessionId = TWXUUID.toUUIDString()

            database.analyticsData()!!.updateSessionId(dispatchSessionId)
            // With no rows tagged, no request is made.
            if (database.analyticsData()!!.getCountTHatHaveSessionId(dispatchSessionId) > 0) {
                val stringBuilder = StringBuilder()
                for (eventKey in eventKeys!!) {
                    val events = JSONArray()
                    // With two views rows and one sessions row, the body becomes {"views":[two
                    // objects],"sessions":[one object]} and the log reads "2 views, 1 sessions, ".
                    val analyticsData = database.analyticsData()!!.getAnalyticsDataByEvent(eventKey, dispatchSessionId)!!
                    analyticsData.forEach {
                        try {
                            // A row whose stored JSON does not parse is left out of the array, but
                            // it is still counted in the size logged below.
                            events.put(JSONObject(it!!.json!!))
                        } catch (e: JSONException) {
                            TWXLogger.info("TWXANALYTICS LOG EVENT ERROR", e)
                        }
                    }
                    stringBuilder.append(analyticsData.size).append(" ").append(eventKey).append(", ")
                    try {
                        json.put(eventKey!!, events)
                    } catch (e: JSONException) {
                        TWXLogger.info("TWXANALYTICS LOG EVENT ERROR", e)
                    }
                }

                TWXLogger.info("[TwixlAnalytics] Twixl: Dispatching Old Analytics: $stringBuilder($dispatchSessionId)")
                AnalyticsCalls.analyticsCall(context, TWXReaderSettings.applicationId(), json, object : TWXRetroCallback<Any>() {
                    // Both callbacks use this limit in the same way. The counter goes up on each
                    // locked failure and the loop runs while it is at most 3, so there are up to
                    // four attempts, and an error is logged after the third and the fourth.
                    val MAX_RETRY_DB_LOCKED = 3
                    override fun onFailure(t: Throwable?) {
                        TWXLogger.error("[TwixlAnalytics] Dispatch Error: ${t!!.message} ($dispatchSessionId)")
                        // Runs in a new IO scope that is not tied to any lifecycle, because the
                        // callback is not on a database thread.
                        CoroutineScope(Dispatchers.IO).launch {
                            var attempts = 0
                            do {
                                try {
                                    // Clearing the id, rather than deleting, keeps the failed rows
                                    // stored.
                                    database.analyticsData()!!.clearSessionId(dispatchSessionId)
                                    break
                                } catch (e: SQLiteDatabaseLockedException) {
                                    attempts++
                                    if (attempts >= MAX_RETRY_DB_LOCKED) {
                                        TWXLogger.error("[TwixlAnalytics] Dispatch Error: ${e.message} ($dispatchSessionId)")
                                    }
                                }

                            } while (attempts <= MAX_RETRY_DB_LOCKED)
                        }
                    }

                    // statusCode is not checked, so any response deletes the batch.
                    override fun onResponse(statusCode: Int, data: Any?) {
                        CoroutineScope(Dispatchers.IO).launch {
                            var attempts = 0
                            do {
                                try {
                                    database.analyticsData()!!.deleteBySessionId(dispatchSessionId)
                                    break
                                } catch (e: SQLiteDatabaseLockedException) {
                                    attempts++
                                    if (attempts >= MAX_RETRY_DB_LOCKED) {
                                        TWXLogger.error("[TwixlAnalytics] Dispatch Error: ${e.message} ($dispatchSessionId)")
                                    }
                                }

                            } while (attempts <= MAX_RETRY_DB_LOCKED)
                        }
                    }
                })
            }
        } catch (ignore: Exception) {

        }

    }


    override fun setContext(context: Context?) {
        this.context = context
    }

    /**
     * The token is force-unwrapped, so a null token throws here and is not caught.
     */
    override fun signinWithEntitlementToken(entitlementToken: String?, project: TWXProject?) {
        this.project = project

        if (lastViewBundle != null) {
            // logEvent stores the clone as the new lastViewBundle.
            val bundle = lastViewBundle!!.clone() as Bundle
            logEvent("views", bundle, entitlementToken!!)
        }
    }

    override fun signoutFromProject(project: TWXProject?) {
        this.project = project

        if (lastViewBundle != null) {
            val bundle = lastViewBundle!!.clone() as Bundle
            // View bundles have no "entitlement_token" key, so this empty token is the one stored.
            logEvent("views", bundle, "")
        }
    }

    /**
     * Only the project is kept; the date is not used.
     */
    override fun startSessionForProject(date: Date?, project: TWXProject?) {
        this.project = project
    }

    /**
     * Without a context, getUUID's argument throws, and the exception is swallowed, so no session
     * is logged or dispatched.
     */
    override fun stopSessionForProject(date: Date?, date1: Date?) {
        try {
            val bundle = Bundle()
            val uuid = TWXDeviceKit.getUUID(context!!)
            if (date != null) {
                val startTime = date.time
                // Milliseconds are cut to whole seconds: 90,500 ms becomes 90.
                bundle.putLong("start_data", startTime / 1000)
            }
            if (date1 != null) {
                val endTime = date1.time
                bundle.putLong("end_time", endTime / 1000)
            }
            if (project != null) {
                // Because bundle keys are written after the token argument, this value is the one
                // stored, not the "" passed below.
                bundle.putString("entitlement_token", project!!.entitlementToken)
            } else {
                bundle.putString("entitlement_token", "")
            }
            bundle.putString("uuid", uuid)
            bundle.putString("id", uuid)
            logEvent("sessions", bundle, "")

            // The session row is inserted first, so it goes out in the same batch.
            dispatch()
        } catch (ignore: Exception) {

        }

    }

    /**
     * Logs a collection view with page 0 and an empty content item id, and stores the bundle for
     * replay.
     */
    override fun trackCollectionIdView(collection: TWXCollection?, project: TWXProject?, viewMode: String?) {
        this.project = project

        try {

            val bundle = Bundle()

            val uuid: String
            if (context != null) {
                uuid = TWXDeviceKit.getUUID(context!!)!!
            } else {
                uuid = ""
            }

            bundle.putString("id", uuid)
            bundle.putString("uuid", uuid)
            bundle.putString("view_type", "collection")
            bundle.putString("view_mode", viewMode)
            if (collection != null) {
                bundle.putString("collection_uuid", collection!!.id)
            }
            bundle.putString("content_item_uuid", "")
            val createdOn = Date().time
            bundle.putLong("created_on", createdOn / 1000)
            bundle.putInt("page", 0)


            // A null project throws here and the view is dropped, though this.project has already
            // been set to null.
            logEvent("views", bundle, project!!.entitlementTokenValue)
        } catch (ignore: Exception) {

        }

    }


    /**
     * Logs a detail view of a content item on the given page, and keeps the bundle for replay as
     * the collection view does.
     */
    override fun trackContentItemIdView(project: TWXProject?, collection: TWXCollection?, contentItem: TWXContentItem?, page: Int) {
        this.project = project

        try {
            val bundle = Bundle()

            var uuid = ""
            if (context != null) {
                uuid = TWXDeviceKit.getUUID(context!!)!!
            }

            bundle.putString("id", uuid)
            bundle.putString("uuid", uuid)
            bundle.putString("view_type", "content-item")
            bundle.putString("view_mode", "detail")
            if (contentItem != null) {
                bundle.putString("content_item_uuid", contentItem!!.id)
            }
            if (collection != null) {
                bundle.putString("collection_uuid", collection!!.id)
            }
            val createdOn = Date().time
            bundle.putLong("created_on", createdOn / 1000)
            bundle.putInt("page", page)

            logEvent("views", bundle, project!!.entitlementTokenValue)
        } catch (ignore: Exception) {

        }

    }


}
