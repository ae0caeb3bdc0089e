/*
 * Schedules and tracks article, project-resource, search-database and offline collection downloads
 * through one lazily created job manager. Non-priority requests become Messages on a dedicated
 * HandlerThread, whose handler passes them to download(), so they run one at a time in queue
 * order. Priority articles bypass that queue and run on a fixed thread pool. Article jobs live in
 * a map keyed by tag, and offline collection jobs in a second map keyed by collection or project
 * id; each map has its own lock. Offline-state checks run on throwaway single-thread executors,
 * read the Room database and probe Picasso's cache in offline mode. A self-reposting task on the
 * handler thread stops article jobs that have stayed paused for more than five minutes.
 */
package com.allalin.articlelibrary.data.download

import com.squareup.picasso.Picasso
import com.squareup.picasso.NetworkPolicy
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.ArrayMap
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.download.jobs.TWXDownloadArticleJob
import com.allalin.articlelibrary.data.download.jobs.TWXDownloadProjectResourceJob
import com.allalin.articlelibrary.data.download.jobs.TWXSearchDBDownloadJob
import com.allalin.articlelibrary.data.download.models.IProjectResourcesDownloadListener
import com.allalin.articlelibrary.data.download.models.TWXOfflineInfo
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.core.TWXLogger
import java.net.SocketException
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object TWXDownloadManager {

    /**
     * Built on the first getJobManager call and then kept for the life of the process.
     */
    private var jobManager: IJobManager? = null

    /**
     * Only the context passed on the first call is stored; later calls return the same manager and
     * ignore their argument.
     */
    fun getJobManager(context: Context): IJobManager? {
        if (jobManager == null) {
            jobManager = TWXJobManager(context)
        }
        return jobManager
    }

    /**
     * Article jobs are guarded by this instance's monitor, offline jobs by the offlineJobs map
     * itself, and each listener list by itself.
     */
    class TWXJobManager(private val appcontext: Context) : IJobManager {

        /**
         * Keyed by the id that startDownloadingCollections returns. An entry leaves the map when
         * its job's completion callback runs or when stopDownloadingCollections matches it.
         */
        internal val offlineJobs = ArrayMap<String?, TWXDownloadOfflineJob>()

        /**
         * Keyed by a caller-chosen tag. Every read and write happens inside synchronized(this),
         * and loops walk a copy because stopArticle removes entries.
         */
        private val articleJobs = ArrayMap<String?, TWXDownloadArticleJob?>()
        private val downloadprojectResourceJob: TWXDownloadProjectResourceJob
        private val searchDbDownloadJob: TWXSearchDBDownloadJob
        /**
         * Listeners collected by addResourceJob; the job's own listener fans events out to them,
         * and download() clears the list after each run.
         */
        private val resourceJobListeners = ArrayList<IProjectResourcesDownloadListener>()
        private val searchJobListeners = ArrayList<IProjectResourcesDownloadListener>()
        private val handler: Handler
        /**
         * Single thread, so queued article, resource and database requests never run at the same
         * time on it.
         */
        private val handlerThread = HandlerThread("twixl-downloader")
        /**
         * Must be declared before threadPoolExecutor: property initializers run top to bottom, and
         * a zero count would build a pool with zero threads, which ThreadPoolExecutor rejects.
         */
        var numberOfCores = Runtime.getRuntime().availableProcessors()
        /**
         * Replaced with a fresh pool by startDownloadingCollections once
         * stopDownloadingCollections has shut it down.
         */
        private var threadPoolExecutor: ThreadPoolExecutor = initializeThreadPool()

        companion object {
            // Message codes read by download() through msg.what.
            private const val START_ARTICLE_DOWNLOAD = 1
            private const val START_RESOURCE_DOWNLOAD = 2
            private const val START_DATABASE_DOWNLOAD = 3
            // Bundle keys; handleMessage reads the same strings as literals, so the two must stay
            // equal.
            private const val TAG_NAME = "tag_name"
            private const val PROJECT_ID = "projectId"

            // Returns true only when no visible item needs a content download and every image is
            // already in Picasso's cache. The result is posted to the handler thread, not the main
            // thread.
            @JvmStatic
            fun runIsOfflineDownloaded(
                manager: TWXJobManager,
                collections: Array<TWXCollection>,
                project: TWXProject,
                result: TWXCallbackWithResult<Boolean>
            ) {
                // This method should be called from a background thread
                var isOfflineDownloaded = false
                try {
                    var totalSizeDownload = 0L
                    var loadErrorCount = 0
                    val db = TWXDatabaseHelper.getDatabase(manager.appcontext)

                    for (collection in collections) {
                        // A missing database, dao or list throws here; the outer catch turns that
                        // into false.
                        val collectItems = db!!.itemDao()!!.getAllFromCollectionId(project.id, collection.id)!!
                        for (contentItem in collectItems) {
                            // Items whose text library holds "Unpublished" are ignored unless the
                            // reader setting shows them.
                            if (contentItem!!.textLibrary!!.containsValue("Unpublished") &&
                                    !TWXReaderSettings.showUnpublishedArticles) {
                                continue
                            }

                            val contentSize = db.itemDao()!!.getContentSize(contentItem.targetId)
                            if (contentItem.isDownloaded(manager.appcontext)) {
                                // already downloaded
                                continue
                            }

                            // An item with content but a stored size of 0 adds nothing, so it does
                            // not end the scan and its images are still checked.
                            if (contentItem.hasContent) {
                                totalSizeDownload += contentSize
                            }
                            // Ends only the inner loop. Later collections are still scanned, but
                            // the sum stays nonzero, so the result is already false.
                            if (totalSizeDownload != 0L) {
                                break
                            }
                            // check if the images have loaded
                            contentItem.imageLibrary?.let {
                                // With NetworkPolicy.OFFLINE, Picasso loads only from its caches;
                                // a miss throws and counts as an error. request.get() blocks,
                                // which is why this must run off the main thread.
                                for ((_, value) in contentItem.imageLibrary!!) {
                                    if (value != null && value.isNotEmpty()) {
                                        try {
                                            val request = Picasso.get().load(value)
                                            request.networkPolicy(NetworkPolicy.OFFLINE)
                                            request.get()
                                        } catch (e: Exception) {
                                            loadErrorCount++
                                        }
                                    }
                                }
                            }
                            if (loadErrorCount != 0) {
                                break
                            }
                        }
                    }
                    // Example: every item downloaded or of size 0, and every image cached, gives 0
                    // and 0, so the result is true.
                    isOfflineDownloaded = totalSizeDownload == 0L && loadErrorCount == 0
                } catch (t: Throwable) {
                    isOfflineDownloaded = false
                }
                // Copied into a val so the posted lambda captures a fixed value.
                val finalResult = isOfflineDownloaded
                // The callback therefore runs on the twixl-downloader thread.
                manager.handler.post { result.callback(finalResult) }
            }

            // Runs on a pool thread. download() ignores the project id for article messages and
            // looks the job up by tag only.
            @JvmStatic
            fun runDownloadArticle(
                manager: TWXJobManager,
                articleIdentifier: String?,
                project: TWXProject
            ) {
                manager.download(START_ARTICLE_DOWNLOAD, articleIdentifier, project.id)
            }

            // Recomputes the isOffline flag of each local collection that matches an incoming
            // item. It saves and returns only the items whose flag changed, and calls result
            // directly on the calling worker thread. Unlike the other checks, it does not skip
            // unpublished items.
            @JvmStatic
            fun runResetCollectionOfflineValues(
                manager: TWXJobManager,
                collectionsFromJs: List<TWXContentItem>?,
                project: TWXProject,
                result: TWXCallbackWithResult<List<TWXContentItem>>
            ) {
                // This method should be called from a background thread
                val newCollectionList = ArrayList<TWXContentItem>()
                val appContext = manager.appcontext
                val db = TWXDatabaseHelper.getDatabase(appContext)

                collectionsFromJs?.forEach { collection ->
                    var loadErrorCount = 0
                    // Incoming items with no local collection for their targetCollectionId are
                    // skipped and never returned.
                    val collectionLocal = db!!.collectionsDao()!!.getById(collection?.targetCollectionId)

                    if (collectionLocal != null) {
                        // Holds the size of the item that ended the scan. Because the loop breaks
                        // as soon as this becomes nonzero, it is nonzero only after such a break.
                        var loadError = 0L
                        val items = db.itemDao()!!.getAllFromCollectionId(project.id, collectionLocal.id)!!
                        for (item in items) {
                            val articleSize = db.itemDao()!!.getContentSize(item!!.targetId)
                            val isArticleDownloaded = item.isDownloaded(appContext)

                            if (isArticleDownloaded) {
                                // already downloaded
                                loadError = 0
                                continue
                            }

                            // An undownloaded item with content of size 0 leaves loadError at 0,
                            // so the scan goes on to its images.
                            if (item.hasContent) {
                                loadError = articleSize
                            } else {
                                loadError = 0
                            }
                            if (loadError != 0L) {
                                break
                            }
                            // check if the images have loaded
                            item.imageLibrary?.let {
                                for ((_, value) in item.imageLibrary!!) {
                                    if (value != null && value.isNotEmpty()) {
                                        try {
                                            val request = Picasso.get().load(value)
                                            request.networkPolicy(NetworkPolicy.OFFLINE)
                                            request.get()
                                        } catch (e: Exception) {
                                            loadErrorCount++
                                        }
                                    }
                                }
                            }
                            if (loadErrorCount != 0) {
                                break
                            }
                        }

                        // Example: stored isOffline is true and one undownloaded item has 2048
                        // bytes, so loadError is 2048 and the new value is false. The flag
                        // differs, so the record is written and the item is returned.
                        if (collectionLocal.isOffline !=
                                (loadError == 0L && loadErrorCount == 0)) {
                            collectionLocal.isOffline = loadError == 0L && loadErrorCount == 0
                            db.collectionsDao()!!.insert(collectionLocal)
                            newCollectionList.add(collection!!)
                        }
                    }
                }
                // An empty list means no stored flag changed.
                result.callback(newCollectionList)
            }
        }

        /**
         * The thread must be started before its looper is read, and the handler below needs that
         * looper.
         */
        init {
            handlerThread.start()
            val looper = handlerThread.looper

            downloadprojectResourceJob = TWXDownloadProjectResourceJob(appcontext, object :
                    IProjectResourcesDownloadListener {
                override fun onProgress(progress: Int) {
                    // Each fan-out iterates a snapshot taken under the lock, so listeners can be
                    // added while events are being delivered.
                    for (resourceJobListener in synchronized(resourceJobListeners) { resourceJobListeners.toList() }) {
                        resourceJobListener.onProgress(progress)
                    }
                }

                override fun onError(errorCode: Int, error: Throwable?) {
                    for (resourceJobListener in synchronized(resourceJobListeners) { resourceJobListeners.toList() }) {
                        resourceJobListener.onError(errorCode, error)
                    }
                }

                override fun onNothingChanged() {
                    for (resourceJobListener in synchronized(resourceJobListeners) { resourceJobListeners.toList() }) {
                        resourceJobListener.onNothingChanged()
                    }
                }
            })

            searchDbDownloadJob = TWXSearchDBDownloadJob(appcontext, object :
                    IProjectResourcesDownloadListener {
                override fun onProgress(progress: Int) {
                    for (searchJobListener in synchronized(searchJobListeners) { searchJobListeners.toList() }) {
                        searchJobListener.onProgress(progress)
                    }
                }

                override fun onError(errorCode: Int, error: Throwable?) {
                    for (searchJobListener in synchronized(searchJobListeners) { searchJobListeners.toList() }) {
                        searchJobListener.onError(errorCode, error)
                    }
                }

                override fun onNothingChanged() {
                    for (searchJobListener in synchronized(searchJobListeners) { searchJobListeners.toList() }) {
                        searchJobListener.onNothingChanged()
                    }
                }
            })

            // Every message handled here calls download() on the handler thread.
            handler = object : Handler(looper) {
                override fun handleMessage(msg: Message) {
                    val tag = msg.data.getString("tag_name")
                    val projectId = msg.data.getString("projectId")
                    download(msg.what, tag, projectId)
                }
            }

            // Runs on the handler thread every 300000 ms (5 × 60 × 1000). The re-post sits inside
            // the try, so it happens only when the scan completes without throwing.
            val runnable = object : Runnable {
                override fun run() {
                    try {
                        TWXLogger.debug("Cleaning up paused download jobs")
                        if (articleJobs.size > 0) {
                            for ((key, value) in synchronized(this@TWXJobManager) { ArrayMap(articleJobs) }) {
                                // Example: a job paused at 10:00:00 is eligible after 10:05:00.
                                // Because the scan runs every five minutes, it may stay paused for
                                // up to nearly ten minutes before being stopped.
                                if (value != null && value.isPaused && value.lastPauseTime != null && value.lastPauseTime!!.time + 5 * 60 * 1000 < Date().time) {
                                    stopArticle(key!!)
                                }
                            }
                        }
                        handler.postDelayed(this, (5 * 60 * 1000).toLong())
                    } catch (e: Exception) {
                    }
                }
            }
            // The first scan runs five minutes after construction.
            handler.postDelayed(runnable, (5 * 60 * 1000).toLong())
        }

        /**
         * The listener is always added. A start message is sent only when the job is idle, and it
         * goes to the front of the queue, ahead of pending article downloads. A listener added
         * during a run receives the rest of that run's events and is then cleared. download()
         * checks isRunning again before starting.
         */
        override fun addResourceJob(
            projectId: String,
            listener: IProjectResourcesDownloadListener
        ) {
            synchronized(resourceJobListeners) { resourceJobListeners.add(listener) }
            if (!downloadprojectResourceJob.isRunning) {
                val message = Message()
                message.what = START_RESOURCE_DOWNLOAD
                val bundle = Bundle()
                bundle.putString(PROJECT_ID, projectId)
                message.data = bundle
                handler.sendMessageAtFrontOfQueue(message)
            }
        }

        /**
         * Same pattern as addResourceJob, for the search database job and its own listener list.
         */
        override fun addSearchDatabaseJob(
            projectId: String,
            listener: IProjectResourcesDownloadListener
        ) {
            synchronized(searchJobListeners) { searchJobListeners.add(listener) }
            if (!searchDbDownloadJob.isRunning) {
                val message = Message()
                message.what = START_DATABASE_DOWNLOAD
                val bundle = Bundle()
                bundle.putString(PROJECT_ID, projectId)
                message.data = bundle
                handler.sendMessageAtFrontOfQueue(message)
            }
        }

        override fun isSearchJobRunning(): Boolean {
            return searchDbDownloadJob.isRunning
        }

        override fun isResourceJobRunning(): Boolean {
            return downloadprojectResourceJob.isRunning
        }

        /**
         * Example: one collection with id "c1" gives id "c1"; two or more collections give the
         * project id. The id is returned at once, but the map entry is added inside the coroutine,
         * so isDownloadingProject can still be false right after this returns. The check and the
         * insert share one lock, so a second request for the same id starts no new job.
         */
        override fun startDownloadingCollections(project: TWXProject, collections: Array<TWXCollection>): String {
            val id = if (collections.size == 1) collections[0].id else project.id
            CoroutineScope(Dispatchers.IO).launch {
               val job = synchronized(offlineJobs) {
                   if (offlineJobs[id] == null) TWXDownloadOfflineJob(appcontext).also { offlineJobs[id] = it } else null
               }
               if (job != null) {
                   if (threadPoolExecutor.isShutdown) {
                       threadPoolExecutor = initializeThreadPool()
                   }
                   job.start(id, project, collections, object : TWXCallback {
                       override fun callback() {
                           synchronized(offlineJobs) { offlineJobs.remove(id) }
                       }
                   })
               }
           }
            return id
        }

        /**
         * Shutting the shared pool stops new priority article tasks until
         * startDownloadingCollections builds a new pool; tasks already queued still run. Matching
         * jobs are removed from the map before they are told to stop.
         */
        override fun stopDownloadingCollections(project: TWXProject, collections: Array<TWXCollection>) {
            threadPoolExecutor.purge()
            threadPoolExecutor.shutdown()
            val id = if (collections.size == 1) collections[0].id else project.id
            // The loop walks a copy, because entries are removed from the map while it runs.
            val jobs = synchronized(offlineJobs) { ArrayMap(offlineJobs) }
            // Walks the copy backwards and compares each job's downloadId with the computed id.
            for (i in jobs.size - 1 downTo 0) {
                val job = jobs.valueAt(i)
                if (job != null) {
                    if (job.downloadId == id) {
                        synchronized(offlineJobs) { offlineJobs.remove(id) }
                        job.stopCollectionDownload(id)
                    }
                }
            }
        }

        /**
         * A job is created only for an unseen tag; a repeated tag reuses the existing job with its
         * original project, collection and item. Priority requests go straight to the pool, and
         * others join the back of the handler queue.
         */
        override fun downloadArticle(
            tag: String,
            project: TWXProject,
            collection: TWXCollection?,
            item: TWXContentItem,
            priorityArticle: Boolean
        ) {
            synchronized(this) {
                if (!articleJobs.containsKey(tag)) {
                    val job = TWXDownloadArticleJob(
                            appcontext, tag, project, collection, item, priorityArticle)
                    articleJobs[tag] = job
                }
            }
            val message = Message()
            message.what = START_ARTICLE_DOWNLOAD
            val bundle = Bundle()
            bundle.putString(TAG_NAME, tag)
            message.data = bundle
            if (priorityArticle) {
                // While the pool is shut down, a priority request is not run, and its job stays in
                // the map.
                if (!threadPoolExecutor.isShutdown && !threadPoolExecutor.isTerminated) {
                    threadPoolExecutor.execute { runDownloadArticle(this, tag, project) }
                }
            } else {
                handler.sendMessage(message)
            }
        }

        /**
         * The lock is released between the lookup and the removal. close() runs outside it, so the
         * handler thread is not blocked on this monitor.
         */
        override fun stopArticle(tag: String) {
            val job = synchronized(this) { articleJobs[tag] }
            if (job != null) {
                job.close()
                synchronized(this) { articleJobs.remove(tag) }
            }
        }

        /**
         * Iterates a copy because stopArticle removes entries from the live map.
         */
        override fun stopArticles(collection: TWXCollection) {
            for ((key, value) in synchronized(this) { ArrayMap(articleJobs) }) {
                if (value?.collection?.id == collection.id) {
                    stopArticle(key!!)
                }
            }
        }

        override fun stopArticles(project: TWXProject) {
            for ((key, value) in synchronized(this) { ArrayMap(articleJobs) }) {
                if (value != null && value.project.id == project.id) {
                    stopArticle(key!!)
                }
            }
        }

        /**
         * The try wraps each entry, so a NullPointerException, for example from a null key, is
         * logged and the loop moves on to the next job.
         */
        override fun stopArticle(item: TWXContentItem) {
            for ((key, value) in synchronized(this) { ArrayMap(articleJobs) }) try {
                if (value?.item?.id == item.id) {
                    stopArticle(key!!)
                }
            } catch (e: NullPointerException) {
                TWXLogger.error(e)
            }
        }

        /**
         * A paused job keeps its map entry; the periodic scan removes it after five minutes.
         */
        override fun pauseArticle(tag: String) {
            val job = synchronized(this) { articleJobs[tag] }
            job?.pause()
        }

        /**
         * Looks the job up under the same lock as every other article-map access.
         */
        override fun isDownloadingArticle(id: String): Boolean {
            val job = synchronized(this) { articleJobs[id] }
            // A paused job, or one that has ended (done or failed), still exists in the map but is
            // reported as not downloading.
            return job != null && !job.isPaused && !job.isFinished
        }

        /**
         * Returns null for a null id or when no offline job exists under that id.
         */
        override fun getDownloadStatus(projectId: String?): Map<String, Any>? {
            if (projectId != null && offlineJobs[projectId] != null) {
                val job = offlineJobs[projectId]
                return job!!.getDownloadProgress()
            }
            return null
        }

        override fun isDownloadingProject(id: String): Boolean {
            return offlineJobs[id] != null
        }

        override fun canOfflineDownload(
            project: TWXProject,
            collections: Array<TWXCollection>,
            callbackCompletion: TWXCallbackWithResult<TWXOfflineInfo>
        ): String {
            // Offloads the task to a background thread
            val id = if (collections.size == 1) collections[0].id else project.id
            // A new executor for each call; shutdown() below still lets the submitted task finish,
            // and then the thread ends.
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            executor.execute {
                var offlineInfo: TWXOfflineInfo? = null
                var totalDownloadByteSize = 0L
                var toDownloadCount = 0
                var totalSizeDownload = 0L
                val thumbnailDownExceptions = HashMap<String, Int>()
                val itemsToDownload = HashMap<String, Long>()
                try {
                    val db = TWXDatabaseHelper.getDatabase(appcontext)
                    val spaceLeft = TWXReaderSettings.maxFreeSpace(appcontext)
                    for (collection in collections) {
                        val collectItems = db!!.itemDao()!!.getAllFromCollectionId(project.id, collection.id)!!
                        for (contentItem in collectItems) {
                            if (contentItem!!.textLibrary!!.containsValue("Unpublished") &&
                                    !TWXReaderSettings.showUnpublishedArticles) {
                                continue
                            }

                            val contentSize = db.itemDao()!!.getContentSize(contentItem.targetId)
                            // Counts every visible item, downloaded or not, before the downloaded
                            // check.
                            totalSizeDownload += contentSize
                            if (contentItem.isDownloaded(appcontext)) {
                                // already downloaded
                                continue
                            }
                            if (contentItem.hasContent) {
                                totalDownloadByteSize += contentSize
                                itemsToDownload[contentItem.id] = contentSize
                                toDownloadCount++
                            }
                            contentItem.imageLibrary?.let {
                                for ((_, value) in contentItem.imageLibrary!!) {
                                    if (value != null && value.isNotEmpty()) {
                                        try {
                                            val request = Picasso.get().load(value)
                                            request.networkPolicy(NetworkPolicy.OFFLINE)
                                            request.get()
                                        } catch (e: Exception) {
                                            thumbnailDownExceptions[value] = 100
                                        }
                                    }
                                }
                            }
                        }
                    }
                    offlineInfo = TWXOfflineInfo(id, toDownloadCount, totalDownloadByteSize,
                            totalSizeDownload, spaceLeft, itemsToDownload, thumbnailDownExceptions)

                    // Example: 300 bytes free and 500 needed throws. A spaceLeft of 0 or less
                    // skips the check.
                    if (1L <= spaceLeft && spaceLeft < totalDownloadByteSize) {
                        throw RuntimeException("ERROR_NOT_ENOUGH_SPACE")
                    }
                } catch (e: Throwable) {
                    // An error before the info is built still reaches the callback, with what was
                    // counted so far and no space figure.
                    if (offlineInfo == null) offlineInfo = TWXOfflineInfo(id, toDownloadCount, totalDownloadByteSize,
                            totalSizeDownload, 0L, itemsToDownload, thumbnailDownExceptions)
                    // The space error is attached here, so the caller receives the full counts
                    // together with the error.
                    offlineInfo!!.throwable = e
                }
                val result = offlineInfo
                handler.post { callbackCompletion.callback(result!!) }
            }
            executor.shutdown()
            return id
        }

        override fun isOfflineDownloaded(
            project: TWXProject,
            collections: Array<TWXCollection>,
            callback: TWXCallbackWithResult<Boolean>
        ) {
            // Call on worker thread
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            // The result comes back on the handler thread through runIsOfflineDownloaded.
            executor.execute { runIsOfflineDownloaded(this, collections, project, callback) }
            executor.shutdown()
        }

        override fun resetCollectionOfflineValues(
            project: TWXProject,
            collectionsFromJs: List<TWXContentItem>?,
            callbackCompletion: TWXCallbackWithResult<List<TWXContentItem>>
        ) {
            // Call on worker thread
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            // Unlike isOfflineDownloaded, the callback fires on this executor's thread.
            executor.execute { runResetCollectionOfflineValues(this,
                    collectionsFromJs, project, callbackCompletion) }
            executor.shutdown()
        }

        // Runs on the handler thread or on the thread pool
        internal fun download(msgWhat: Int, tag: String?, projectId: String?) {
            // Article jobs stay in the map after run() returns; isDownloadingArticle then relies
            // on isFinished.
            when (msgWhat) {
                START_ARTICLE_DOWNLOAD -> {
                    val job = synchronized(this) { articleJobs[tag] }
                    if (job != null) {
                        try {
                            // Socket errors are dropped silently, and any other exception is
                            // logged; neither reaches the caller.
                            job.run()
                        } catch (e: SocketException) {
                            // Socket errors are ignored
                        } catch (e: Exception) {
                            TWXLogger.error(e)
                        }
                    }
                }
                START_RESOURCE_DOWNLOAD -> {
                    if (!downloadprojectResourceJob.isRunning) {
                        // projectId always comes from the bundle set by addResourceJob. Clearing
                        // the list after the run means this run's listeners are not told about the
                        // next one.
                        downloadprojectResourceJob.run(projectId!!)
                        synchronized(resourceJobListeners) { resourceJobListeners.clear() }
                    }
                }
                START_DATABASE_DOWNLOAD -> {
                    if (!searchDbDownloadJob.isRunning) {
                        // Same as the resource branch, for the search database job.
                        searchDbDownloadJob.run(projectId!!)
                        synchronized(searchJobListeners) { searchJobListeners.clear() }
                    }
                }
            }
        }

        private fun initializeThreadPool(): ThreadPoolExecutor {
            // Example: 4 cores give 8 core threads and 8 maximum threads. The unbounded queue
            // means execute() queues extra work instead of rejecting it while the pool is running.
            return ThreadPoolExecutor(numberOfCores * 2, numberOfCores * 2, 60, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
        }
    }
}
