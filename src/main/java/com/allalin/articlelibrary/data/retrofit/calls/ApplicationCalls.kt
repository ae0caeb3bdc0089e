/*
 * Refreshes a project from the distribution API and reports back once both its resource download
 * and its application data are done. application() runs on a one-off background executor. It
 * queues a resource job with a listener, builds query parameters from base values, custom
 * variables and purchase info, and then enqueues the application request. A successful response is
 * written into Room in one transaction, merging fresh rows with locally kept fields such as
 * offline flags, last visits and entitlement tokens through setProjectValues. Local flags, a
 * status code and the first error let the two asynchronous paths meet, and the caller's callback
 * is delivered once, on the main thread. resources() and uriForDownload() are blocking calls on
 * the buffered distribution API.
 */
package com.allalin.articlelibrary.data.retrofit.calls

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback

import android.app.Activity
import android.content.Context

import com.allalin.articlelibrary.data.download.TWXDownloadManager
import com.allalin.articlelibrary.data.download.models.IProjectResourcesDownloadListener
import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion
import com.allalin.articlelibrary.data.purchase.TWXGetSubscriptionsInfo
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback
import com.allalin.articlelibrary.data.retrofit.base.TWXRetrofitBase
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXCustomFont
import com.allalin.articlelibrary.data.room.models.TWXDuration
import com.allalin.articlelibrary.data.room.models.TWXItemStyle
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.room.models.relation.TWXProjectWithRelations
import com.allalin.articlelibrary.data.userSettings.TWXCustomVars
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXGsonKit
import com.allalin.articlelibrary.kits.core.TWXLogger

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import com.google.gson.internal.bind.JsonTreeWriter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Holds no fields of its own; all per-call state lives in locals of application(), and the base
 * class supplies getBaseValues, getDistributionApi and getDistributionBufferedApi.
 */
object ApplicationCalls : TWXRetrofitBase() {
    /**
     * Returns at once; the work runs on a background executor, and the result arrives only through
     * callback. A null callback still stores the data but reports nothing. activity and projectId
     * are dereferenced with !!, so a null for either throws inside the executor task, not to the
     * caller.
     */
    fun application(
        activity: Activity?,
        projectId: String?,
        entitlementsToken: String?,
        useCache: Boolean,
        callback: TWXRetroCallback<Void?>?
    ) {
        // Set once the resource listener reports completion, whether success or error; one of the
        // two conditions for delivering the callback.
        var resourceHasLoaded = false
        // Set once the application request has failed or its database task has reported back.
        var appHasLoaded = false
        // Guards against a second delivery when both completions each launch a coroutine.
        var delivered = false

        // Status passed to onResponse: the raw HTTP code (normally 200) after a full update, 304
        // when the data was only revalidated, 404 after a transport failure, and otherwise its
        // initial 0.
        var code = 0
        // First error from either path; later errors are ignored, so the earliest cause is the one
        // reported.
        var throwable: Throwable? = null

        // Invoked from both the resource listener and the application request, in whichever order
        // they finish. The callback fires only once both flags are true, on the main thread. Each
        // completion launches a fresh coroutine that re-reads the flags; the first coroutine that
        // sees both set delivers the callback, once.
        fun appAndResourceReady() {
            CoroutineScope(Dispatchers.Main).launch {
                if (resourceHasLoaded && appHasLoaded && !delivered) {
                    delivered = true
                    if (callback != null) {
                        // An error from either side wins. Even when the application data was
                        // stored, a resource error makes this report onFailure, and code is not
                        // passed on.
                        if (throwable == null) {
                            callback.onResponse(code, null)
                        } else {
                            callback.onFailure(throwable!!)
                        }
                    }
                }
            }
        }
        // A new single-thread executor per call keeps the setup off the caller's thread.
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        executor.execute {
            //region resources
            val downloadManager = TWXDownloadManager.getJobManager(activity!!)
            downloadManager?.addResourceJob(projectId!!, object : IProjectResourcesDownloadListener {
                override fun onProgress(progress: Int) {
                    // Intermediate progress is ignored; only the report of 100 counts as the
                    // resource side being done.
                    if (progress == 100) {
                        resourceHasLoaded = true
                        appAndResourceReady()
                    }
                }

                // Having no changed resources counts as done, the same as a finished download.
                override fun onNothingChanged() {
                    resourceHasLoaded = true
                    appAndResourceReady()
                }


                // The resource side is marked done even on error so the callback can still fire,
                // and then it fires as a failure.
                override fun onError(errorCode: Int, error: Throwable?) {
                    if (throwable == null) {
                        throwable = error
                    }
                    resourceHasLoaded = true
                    appAndResourceReady()
                }
            })

            //endregion

            //region application/querys

            val params = getBaseValues(activity) as HashMap<String, String?>

            val customVars = TWXCustomVars.getInstance()
            val vars: Map<String, String> = customVars.all(
                activity,
                projectId!!
            )

            // Each custom variable is sent with a custom_ prefix. For example, key theme with
            // value dark becomes custom_theme=dark, overwriting any base value of that name.
            for ((key, value) in vars) {
                params["custom_$key"] = value
            }

            // The application request is chained behind the subscription lookup. It is built only
            // inside complete(), and the lookup does not begin until risc.start() below.
            val risc = TWXGetSubscriptionsInfo(object : TWXCallbackCompletion {
                override fun complete(riscJson: String?) {
                    // A null result only omits the purchases parameter; the request still goes
                    // out.
                    riscJson?.let {
                        params["purchases"] = it
                    }

                    // The !! makes a null API throw here, inside the completion, so neither
                    // appHasLoaded nor the callback is reached.
                    val api = getDistributionApi(activity, projectId, useCache)!!

                    // If no Call is returned, the safe call skips enqueue; appHasLoaded is then
                    // never set, and the callback is not delivered.
                    api.application(
                        projectId,
                        params,
                        entitlementsToken,
                        1
                    )?.enqueue(object :
                        Callback<TWXProjectWithRelations?> {
                        // Retrofit calls this for every HTTP status, errors included. The body is
                        // processed in TWXDatabaseHelper.executeTask, and the app side counts as
                        // done only when that task reports back through onResult.
                        override fun onResponse(
                            call: Call<TWXProjectWithRelations?>,
                            response: Response<TWXProjectWithRelations?>
                        ) {
                            TWXDatabaseHelper.executeTask(
                                activity,
                                object : RoomCallback<TWXProjectWithRelations?> {
                                    // Returns null in every case. Its effects are the Room writes
                                    // and the country-code setting, and onResult does not read the
                                    // value.
                                    override fun executeQuery(database: TWXDatabase): TWXProjectWithRelations? {
                                        // Parses with org.json, which throws if the text is not a
                                        // JSON object.
                                        fun convertStringToJson(jsonSt: String): JSONObject {
                                            return JSONObject(jsonSt)
                                        }

                                        // Linear search by id that returns the first match or
                                        // null; used to pair stored collections with fresh ones.
                                        fun getCollection(
                                            list: List<TWXCollection>,
                                            id: String
                                        ): TWXCollection? {
                                            for (object1 in list) {
                                                if (object1.id == id) {
                                                    return object1
                                                }
                                            }
                                            return null
                                        }

                                        // The same lookup for content items. id is nullable, so a
                                        // null id matches an item whose id is also null.
                                        fun getItem(
                                            list: List<TWXContentItem>,
                                            id: String?
                                        ): TWXContentItem? {
                                            for (`object` in list) {
                                                if (`object`.id == id) {
                                                    return `object`
                                                }
                                            }
                                            return null
                                        }

                                        // Serializes the scripting map to a Gson tree, then checks
                                        // each top-level value for a CountryCode key and stores it
                                        // in TWXReaderSettings. If several values carry one, the
                                        // last in iteration order wins; a map without one leaves
                                        // the setting unchanged.
                                        fun setCountryCode(jsScripting: HashMap<String?, HashMap<*, *>?>?) {
                                            //get countrycode
                                            if (jsScripting != null) {
                                                // write the map into a JSON tree and walk its top-level entries
                                                val writer = JsonTreeWriter()
                                                TWXGsonKit.gson.toJson(
                                                    jsScripting,
                                                    jsScripting.javaClass,
                                                    writer
                                                )
                                                val jsonElement = writer.get()
                                                // check throws IllegalStateException if the map did
                                                // not serialize to an object, and that aborts the
                                                // surrounding transaction.
                                                check(jsonElement is JsonObject) { "Not a JSON Object: $jsonElement" }

                                                val iter = jsonElement.entrySet().iterator()
                                                while (iter.hasNext()) {
                                                    val value = iter.next().value as JsonElement
                                                    // Each value is turned back into text and reparsed
                                                    // with org.json so has() and get() can be used; a
                                                    // value that is not a JSON object makes the parse
                                                    // throw.
                                                    val json: String = TWXGsonKit.gson.toJson(value)
                                                    val jsons: JSONObject =
                                                        convertStringToJson(json)
                                                    if (jsons.has("CountryCode")) {
                                                        val removed = jsons["CountryCode"]
                                                        val countryCode: String = removed.toString()
                                                        TWXReaderSettings.setCountryCode(countryCode)
                                                    }
                                                }
                                            }
                                        }

                                        // Every delete and insert below runs in one Room
                                        // transaction. A throw anywhere, including a !! on a
                                        // missing field, leaves the stored project as it was.
                                        database.runInTransaction {
                                            // Only a 2xx raw response is processed. Any other
                                            // status stores nothing and leaves code unchanged,
                                            // though onResult still marks the app side done.
                                            if (response.raw().isSuccessful) {
                                                val setting: TWXReaderSettings =
                                                    TWXReaderSettings
                                                // For a cached response that OkHttp revalidated,
                                                // raw() is the cached 200 and networkResponse holds
                                                // the server's 304; a response served purely from
                                                // cache has no networkResponse.
                                                val networkResponse = response.raw().networkResponse
                                                // Chooses the full rewrite unless the server
                                                // answered 304, and reviewer mode forces the rewrite
                                                // even then. Example: a network 304 outside reviewer
                                                // mode goes to the else branch and only refreshes
                                                // the country code.
                                                if (setting.isReviewerMode || networkResponse == null || networkResponse
                                                        .code != 304
                                                ) {
                                                    // Reads as (200 and a body) or reviewer mode, so in
                                                    // reviewer mode this branch is entered for any 2xx
                                                    // status.
                                                    if (response.raw().code == 200 && response.body() != null || setting.isReviewerMode) {
                                                        val twxProjectWithRelations: TWXProjectWithRelations =
                                                            response.body()!!
                                                        code = response.raw().code
                                                        // Without a project object, the project row is left
                                                        // untouched but the child tables below are still
                                                        // replaced.
                                                        if (twxProjectWithRelations.project != null) {
                                                            val storedProject: TWXProject? =
                                                                database.projectsDao()!!
                                                                    .getProjectById(
                                                                        twxProjectWithRelations.project!!.id
                                                                    )
                                                            // The stored showUnpublished replaces whatever value
                                                            // the response carried.
                                                            if (storedProject != null) {
                                                                twxProjectWithRelations.project!!.showUnpublished =
                                                                    storedProject.showUnpublished
                                                            }
                                                            // The response's entitlement token is passed in only
                                                            // when entitlements exist, and setProjectValues
                                                            // prefers it over the stored token only if it is
                                                            // non-empty.
                                                            if (twxProjectWithRelations.entitlements != null) {
                                                                database.projectsDao()!!
                                                                    .insert(
                                                                        setProjectValues(
                                                                            storedProject,
                                                                            twxProjectWithRelations.project!!,
                                                                            twxProjectWithRelations.entitlements!!.token
                                                                        )
                                                                    )
                                                            } else {
                                                                database.projectsDao()!!
                                                                    .insert(
                                                                        setProjectValues(
                                                                            storedProject,
                                                                            twxProjectWithRelations.project!!,
                                                                            null
                                                                        )
                                                                    )
                                                            }
                                                            //save advanced filter logs if any
                                                            twxProjectWithRelations.project!!.saveAdvancedFilterLog(
                                                                activity
                                                            )
                                                        }
                                                        // Durations are replaced wholesale. The project's
                                                        // rows are deleted first, so a response without
                                                        // durations leaves none stored.
                                                        database.durationDao()!!
                                                            .deleteAllByProjectId(projectId)
                                                        if (twxProjectWithRelations.durations != null) {
                                                            for (duration: TWXDuration in twxProjectWithRelations.durations!!) {
                                                                database.durationDao()!!
                                                                    .insert(duration)
                                                            }
                                                        }
                                                        // Fonts follow the same replace pattern. Each font
                                                        // is tagged with projectId before insert, so the
                                                        // delete-by-project above finds it on the next
                                                        // refresh.
                                                        database.fontsDao()!!
                                                            .deleteAllByProjectId(projectId)
                                                        if (twxProjectWithRelations.fonts != null) {
                                                            for (font: TWXCustomFont in twxProjectWithRelations.fonts!!) {
                                                                font.projectId = projectId
                                                                database.fontsDao()!!.insert(font)
                                                            }
                                                        }
                                                        // Collection styles are replaced the same way and
                                                        // inserted as received.
                                                        database.collectionStyleDao()!!
                                                            .deleteAllByProjectId(projectId)
                                                        if (twxProjectWithRelations.collectionStyles != null) {
                                                            for (style: TWXCollectionStyle in twxProjectWithRelations.collectionStyles!!) {
                                                                database.collectionStyleDao()!!
                                                                    .insert(style)
                                                            }
                                                        }
                                                        // Collections are merged rather than replaced, and
                                                        // only when the response lists them; a null list
                                                        // leaves the stored collections as they are.
                                                        if (twxProjectWithRelations.collections != null) {
                                                            val currentStoredCollectionsForProject: MutableList<TWXCollection?>? =
                                                                database.collectionsDao()!!
                                                                    .getByProjectId(projectId)

                                                            //check offline status
                                                            if (currentStoredCollectionsForProject != null) {
                                                                if (!currentStoredCollectionsForProject.isEmpty()) {
                                                                    // Example: stored A and B, response B and C. A is
                                                                    // deleted, B is stored with its old isOffline flag
                                                                    // and taken out of the response list, and the loop
                                                                    // below inserts only C. The removal cast needs the
                                                                    // response list to be an ArrayList, and a null
                                                                    // stored entry throws at collection!!.
                                                                    for (collection: TWXCollection? in currentStoredCollectionsForProject) {
                                                                        val collection1: TWXCollection? =
                                                                            getCollection(
                                                                                twxProjectWithRelations.collections!!,
                                                                                collection!!.id
                                                                            )
                                                                        if (collection1 != null) {
                                                                            collection1.isOffline =
                                                                                collection.isOffline
                                                                            database.collectionsDao()!!
                                                                                .insert(
                                                                                    collection1
                                                                                )
                                                                            (twxProjectWithRelations.collections as ArrayList<TWXCollection>).remove(
                                                                                collection1
                                                                            )
                                                                        } else {
                                                                            database.collectionsDao()!!
                                                                                .delete(
                                                                                    collection.id
                                                                                )
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // Inserts what is left in the response list:
                                                            // collections not stored before, since matched ones
                                                            // were already inserted and removed above.
                                                            for (collection: TWXCollection? in twxProjectWithRelations.collections!!) {
                                                                database.collectionsDao()!!
                                                                    .insert(collection)
                                                            }
                                                        }

                                                        // Item styles are replaced like durations, and each
                                                        // is tagged with the project id from the response
                                                        // rather than with the projectId argument.
                                                        database.itemStyleDao()!!
                                                            .deleteAllByProjectId(projectId)
                                                        if (twxProjectWithRelations.itemStyles != null) {
                                                            for (itemStyle: TWXItemStyle in twxProjectWithRelations.itemStyles!!) {
                                                                itemStyle.projectId =
                                                                    twxProjectWithRelations.project!!.id
                                                                database.itemStyleDao()!!
                                                                    .insert(itemStyle)
                                                            }
                                                        }

                                                        // Content items follow the same merge as
                                                        // collections, and a null list leaves the stored
                                                        // items untouched.
                                                        if (twxProjectWithRelations.items != null) {
                                                            val currentStoredContentForProject: MutableList<TWXContentItem> =
                                                                database.itemDao()!!
                                                                    .getAllByProjectId(projectId)

                                                            //check offline/lastVisit status
                                                            if (currentStoredContentForProject.isNotEmpty()) {
                                                                // A matched item keeps the stored lastVisit and
                                                                // contentUrlString values and is removed from the
                                                                // response list. A stored item missing from the
                                                                // response is deleted.
                                                                for (contentItem: TWXContentItem in currentStoredContentForProject) {
                                                                    val item: TWXContentItem? =
                                                                        getItem(
                                                                            twxProjectWithRelations.items!!,
                                                                            contentItem.id
                                                                        )
                                                                    if (item != null) {
                                                                        item.lastVisit =
                                                                            contentItem.lastVisit
                                                                        item.contentUrlString =
                                                                            contentItem.contentUrlString
                                                                        database.itemDao()!!
                                                                            .insert(item)
                                                                        (twxProjectWithRelations.items as ArrayList<TWXContentItem>).remove(
                                                                            item
                                                                        )
                                                                    } else {
                                                                        database.itemDao()!!
                                                                            .delete(contentItem.id)
                                                                    }
                                                                }
                                                            }
                                                            // Inserts the response items that had no stored
                                                            // counterpart.
                                                            for (contentItem: TWXContentItem? in twxProjectWithRelations.items!!) {
                                                                database.itemDao()!!.insert(
                                                                    contentItem
                                                                )
                                                            }
                                                        }
                                                        // The country code is read from the scripting map
                                                        // after all tables are written, still within the
                                                        // transaction.
                                                        if (twxProjectWithRelations.scripting != null) {
                                                            setCountryCode(twxProjectWithRelations.scripting)
                                                        }
                                                    }
                                                } else {
                                                    // Reached only outside reviewer mode with a network
                                                    // 304, so code becomes 304 and the stored tables
                                                    // stay as they are.
                                                    code = networkResponse.code
                                                    if (response.body() != null && response.body()!!
                                                            .scripting != null
                                                    ) {
                                                        setCountryCode(
                                                            response.body()!!
                                                                .scripting
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                        return null
                                    }


                                    // Marks the app side done whatever result is passed; this is
                                    // the only place where a received response sets appHasLoaded.
                                    override fun onResult(result: Any?) {
                                        appHasLoaded = true
                                        appAndResourceReady()
                                    }
                                })
                        }

                        // Transport failures with no HTTP response land here. code is forced to
                        // 404, but because throwable is now set, the callback reports onFailure
                        // rather than that code.
                        override fun onFailure(call: Call<TWXProjectWithRelations?>, t: Throwable) {
                            TWXLogger.error(call.request().url.toString(), t)

                            code = 404
                            if (throwable == null) {
                                throwable = t
                            }
                            appHasLoaded = true
                            appAndResourceReady()
                        }
                    })
                }
            }, activity)
            // Starts the subscription lookup; everything from the request onward happens in its
            // completion.
            risc.start()
        }
        // Lets the single queued task finish and then releases the thread; application() returns
        // before any of the work completes.
        executor.shutdown()

        //endregion
    }

    /**
     * Copies locally kept fields from the stored row onto the freshly received project and returns
     * the same, mutated instance. lastRecievedUri, lastVisit, nextFullReload and resourceEtag
     * always come from the stored row, while owner and the three nav bar colors only fill gaps
     * left by the response.
     */
    fun setProjectValues(
        storedProject: TWXProject?,
        project: TWXProject,
        entitlementToken: String?
    ): TWXProject {
        if (storedProject != null) {
            if (storedProject.owner != null && project.owner == null) {
                project.owner = storedProject.owner
            }
            project.lastRecievedUri = storedProject.lastRecievedUri
            project.lastVisit = storedProject.lastVisit
            project.nextFullReload = storedProject.nextFullReload
            project.resourceEtag = storedProject.resourceEtag
            if (project.navBarBackgroundColor == null) {
                project.navBarBackgroundColor = storedProject.navBarBackgroundColor
            }
            if (project.navBarTintColor == null) {
                project.navBarTintColor = storedProject.navBarTintColor
            }
            if (project.navBarForegroundColor == null) {
                project.navBarForegroundColor = storedProject.navBarForegroundColor
            }
            // Token precedence: the stored token applies first, then a non-empty argument
            // overrides it. Example: stored abc with an empty argument keeps abc, and argument xyz
            // gives xyz. With no stored row and no argument, the response's own token stays.
            project.entitlementToken = storedProject.entitlementToken
        }
        // A project with no owner from either source gets the default me.
        if (project.owner == null) {
            project.owner = "me"
        }
        if (entitlementToken != null && !entitlementToken.isEmpty()) {
            project.entitlementToken = entitlementToken
        }
        return project
    }

    /**
     * Blocking call: executes the request on the current thread and returns the response whatever
     * its status. I/O failures surface as IOException, and on Android it has to run off the main
     * thread.
     */
    @Throws(IOException::class)
    fun resources(
        context: Context?,
        projectId: String?, params: Map<String, String>?
    ): Response<ResponseBody?> {
        return getDistributionBufferedApi(context, projectId!!).resources(projectId, params)!!.execute()
    }

    /**
     * The same blocking pattern as resources() for a single uri, with parameters passed through
     * unchanged; the !! throws if the API returns no Call.
     */
    @Throws(IOException::class)
    fun uriForDownload(
        context: Context?,
        projectId: String?,
        uri: String?,
        parameters: Map<String, String>
    ): Response<ResponseBody?> {
        return getDistributionBufferedApi(context, projectId!!).uriForDownload(
            projectId,
            uri,
            parameters
        )!!.execute()
    }
}
