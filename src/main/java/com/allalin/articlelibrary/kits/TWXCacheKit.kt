/*
 * Keeps the app's on-disk article storage within its size limit and resets it on demand. Every
 * cleanup entry point first recreates the cache directory, makes sure the local, fonts and
 * background-image directories exist, and clears the image memory cache. cleanupCache then starts
 * a low-priority thread, throttled by the shared lastRun and cleanUpThread state, that deletes
 * local files with no database row and clears items' disk caches in last-visited order until the
 * total is under the limit. cleanupProjectDirectory runs the same stale-file sweep through a
 * database task and then clears every item of one project. fullCleanupCache deletes the database
 * file and all four directories outright.
 */
package com.allalin.articlelibrary.kits

import com.squareup.picasso.LruCache
import android.annotation.SuppressLint
import android.content.Context
import android.os.Process
import android.webkit.CookieManager
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.core.TWXLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext
import java.io.File

@SuppressLint("StaticFieldLeak")
internal object TWXCacheKit {

    /**
     * Time in milliseconds when a cleanup thread last finished without throwing; it starts at 0,
     * so the first call always passes the 15-minute check.
     */
    private var lastRun: Long = 0
    /**
     * Non-null while a cleanup thread has been started and not yet finished, so overlapping calls
     * can see it and return early; each exit path of the thread sets it back to null.
     */
    private var cleanUpThread: Thread? = null

    /**
     * Returns at once and does its work on an IO coroutine. The callback fires only after a
     * cleanup thread completes; it never fires when the run is skipped by the throttle or when the
     * run fails.
     */
    fun cleanupCache(context: Context?, callback: TWXCallback?) {
        CoroutineScope(Dispatchers.IO).launch(
            EmptyCoroutineContext, CoroutineStart.DEFAULT,
            {
                try {
                    // A null context makes context!! throw here, and the outer catch swallows it.
                    // The cache directory is recreated on every call, even when the cleanup is
                    // then skipped.
                    TWXFileKit.recreateDirectory(TWXFileKit.cachePath(context!!))
                    val localPath: String = TWXFileKit.localPath(context)
                    TWXFileKit.createDirectory(localPath)
                    TWXFileKit.createDirectory(TWXFileKit.fontsPath(context))
                    TWXFileKit.createDirectory(TWXFileKit.backgroundImagesPath(context))
                    // Clear the memory cache
                    (TWXPicassoKit.memoryCache as LruCache?)?.clear()
                    val maxSize = TWXReaderSettings.maxCacheSize(context)
                    // The size is measured once, before the thread starts, and is kept in a
                    // one-element array as a running total that the thread lowers as it clears
                    // items.
                    val cacheSize = longArrayOf(TWXFileKit.fileSize(localPath))
                    if (cleanUpThread != null && cleanUpThread!!.isAlive) {
                        return@launch
                    }
                    // run at most every 15 minutes, unless the cache is over its size limit
                    val runDueToExpiration = lastRun + 900000 < System.currentTimeMillis()
                    // For example, with a maxSize of 100 MB and 120 MB on disk, a call one minute
                    // after the last run still proceeds; with 80 MB on disk it returns.
                    val runDueToSize = cacheSize[0] >= maxSize
                    if (!runDueToExpiration && !runDueToSize) {
                        return@launch
                    }
                    // A plain thread is started here, and it lowers its own priority, so the
                    // coroutine finishes as soon as the thread is launched.
                    cleanUpThread = Thread({
                        try {
                            // Execute cleanup in low-priority thread
                            Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST)

                            // get the database
                            val database = TWXDatabaseHelper.getDatabase(context)

                            // clean up stale files in directory
                            val filesInCache = TWXFileKit.listContentsOfPath(localPath)
                            if (filesInCache.isNotEmpty()) {
                                for (item in filesInCache) {
                                    // Each directory entry name is looked up as an item id;
                                    // entries with no matching row are deleted.
                                    val cachedItem = database!!.itemDao()!!.getById(item)
                                    if (cachedItem == null) {
                                        val path = localPath + File.separator + item
                                        TWXFileKit.deleteItem(path)
                                    }
                                }
                            }

                            // get items from database ordered by last visited
                            val items = database!!.itemDao()!!.itemsByLastVisited

                            // clear the disk cache of the items in last-visited order
                            if (items.isNotEmpty() && cacheSize[0] >= maxSize) {
                                // Once the size check passes, items are cleared in last-visited
                                // order until the running total falls under the limit.
                                for (item in items) {
                                    // The total is decremented by each item's recorded diskUsage
                                    // and not re-measured. For example, with a limit of 100, a
                                    // total of 130 and items using 20 and 15, the total drops to
                                    // 110 and then to 95, and the loop stops before the third
                                    // item.
                                    if (cacheSize[0] < maxSize) {
                                        break
                                    }
                                    // Each row is read again by id; ids that no longer resolve are
                                    // skipped and leave the total unchanged.
                                    val cachedItem = database.itemDao()!!.getById(item.id)
                                    if (cachedItem != null) {
                                        cachedItem.clearDiskCache(context)
                                        cacheSize[0] = cacheSize[0] - cachedItem.diskUsage
                                        cachedItem.diskUsage = 0L
                                        // The item is saved with diskUsage set to 0, so later
                                        // totals and cleanups no longer count it.
                                        database.itemDao()!!.insert(cachedItem)
                                    }
                                }
                            }
                            // The logged figure is the real directory size after cleanup, and it
                            // is logged only when it is non-zero.
                            val size: Long = TWXFileKit.fileSize(localPath)
                            if (size > 0) {
                                TWXLogger.info("Cache clean: " + TWXFileKit.formattedFileSize(size), context)
                            }
                            cleanUpThread = null
                            // lastRun is updated only on this success path, so after a failure the
                            // next call is not held back by the 15-minute check.
                            lastRun = System.currentTimeMillis()
                            // The callback runs on a new IO coroutine, not on the cleanup thread.
                            CoroutineScope(Dispatchers.IO).launch(EmptyCoroutineContext,
                                CoroutineStart.DEFAULT,
                                {callback?.callback() })
                        } catch (e: Exception) {
                            // On failure, lastRun is left unchanged and the callback is not
                            // called.
                            TWXLogger.error("CACHE CLEANUP FAIL", e)
                            cleanUpThread = null
                        }
                    }, "cache-cleanup-thread")
                    cleanUpThread!!.start()
                } catch (e: Exception) {
                    cleanUpThread = null
                }
            }
        )
    }

        /**
         * The directory setup runs synchronously on the caller's thread, and the database work
         * runs through TWXDatabaseHelper.executeTask, with the callback fired from onResult. It
         * ignores the throttle, the running-thread check and the size limit.
         */
        @SuppressLint("CheckResult")
        fun cleanupProjectDirectory(context: Context?, project: TWXProject, callback: TWXCallback?) {
            TWXLogger.info("Cleaning up the cache..")

            // Empty the cache directory
            TWXFileKit.recreateDirectory(TWXFileKit.cachePath(context!!))

            val repositoryPath: String = TWXFileKit.localPath(context)
            TWXFileKit.createDirectory(repositoryPath)

            TWXFileKit.createDirectory(TWXFileKit.fontsPath(context))
            TWXFileKit.createDirectory(TWXFileKit.backgroundImagesPath(context))

            (TWXPicassoKit.memoryCache as LruCache?)?.clear()

            TWXDatabaseHelper.executeTask(
                context,
                object: RoomCallback<Any?>{

                    override fun executeQuery(database: TWXDatabase): Any? {
                        // clean up stale files in directory
                        val filesInCache = TWXFileKit.listContentsOfPath(repositoryPath)
                        if (filesInCache.size > 0) {

                            for (item in filesInCache) {
                                val cachedItem = database.itemDao()!!.getById(item)
                                if (cachedItem == null) {
                                    val path = repositoryPath + File.separator + item
                                    TWXFileKit.deleteItem(path)
                                }
                            }
                        }
                        // This size is measured after stale files are removed and is used only for
                        // logging.
                        var cacheSize  = longArrayOf(TWXFileKit.fileSize(repositoryPath))
                        TWXLogger.info("Cache size before project cleanup: " +
                                cacheSize[0], context)
                        val items: List<TWXContentItem?>? = database.itemDao()!!.getAllFromProjectId(project.id)

                        // All of the project's items are cleared inside one transaction, and items
                        // whose diskUsage is already 0 are skipped. A null list or a null element
                        // throws inside executeQuery.
                        database.runInTransaction({
                            for (item in items!!) {
                                if (item!!.diskUsage > 0) {
                                    item.clearDiskCache(context)
                                    cacheSize[0] = cacheSize[0] - item.diskUsage
                                    item.diskUsage = 0L
                                    database.itemDao()!!.insert(item)
                                }
                            }
                        })
                        // The decremented total is replaced by a fresh measurement of the
                        // directory.
                        cacheSize[0] = TWXFileKit.fileSize(repositoryPath)
                        TWXLogger.info("Cache size after project cleanup: " +
                                cacheSize[0], context)
                        return  null
                    }

                    override fun onResult(result: Any?) {
                        callback?.callback()
                    }

                }
            )
        }

    /**
     * Removes all WebView cookies and flushes the cookie store to disk; no files or database rows
     * are touched.
     */
    fun clearWebCache() {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    /**
     * Runs synchronously and invokes the callback on the caller's thread. A null context throws at
     * the context!! below, after the database file delete has already been attempted, and the
     * exception propagates to the caller.
     */
    fun fullCleanupCache(context: Context?, callback: TWXCallback?){
        TWXLogger.info("Full Cleaning up the cache after change settings file")
        val databasePath = TWXDatabaseHelper.getDatabasePath(context)
        // The result of the delete is ignored, so a file that could not be deleted goes unnoticed.
        File(databasePath).delete()
        val cachePath: String = TWXFileKit.cachePath(context!!)
        TWXFileKit.deleteRecursive(cachePath)
        TWXFileKit.createDirectory(cachePath)

        val localPath:String = TWXFileKit.localPath(context)
        TWXFileKit.deleteRecursive(localPath)
        TWXFileKit.createDirectory(localPath)

        val fontsPath: String  = TWXFileKit.fontsPath(context)
        TWXFileKit.deleteRecursive(fontsPath)
        TWXFileKit.createDirectory(fontsPath)

        val imagesPath: String  = TWXFileKit.backgroundImagesPath(context)
        TWXFileKit.deleteRecursive(imagesPath)
        TWXFileKit.createDirectory(imagesPath)

        (TWXPicassoKit.memoryCache as LruCache?)?.clear()

        callback?.callback()
    }
}
