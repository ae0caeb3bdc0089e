/*
 * Downloads every article and image of a project's collections for offline use and reports
 * progress through a status-bar notification. start seeds the bookkeeping maps, queues article
 * downloads with the job manager and fetches images through Picasso, then subscribes to
 * TWXDownloadSubscribe. onDownloadArticleUpdate receives the resulting updates and marks matching
 * entries done. Once nothing is pending, close marks the collections offline in one database
 * transaction and pushes the completion event. start must run before any other call, since close
 * reads the collections it sets.
 */
package com.allalin.articlelibrary.data.download

import androidx.core.app.NotificationCompat

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.text.TextUtils

import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.download.models.TWXArticleUpdate
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.kits.core.TWXLogger

class TWXDownloadOfflineJob(
    private val context: Context?
) : TWXDownloadSubscribe.TWXDownloaderSubscriber {

    /**
     * Tags of finishing updates (stage 4 or 6) for this download; its size is the notification's
     * progress count, and a repeated tag is not counted twice.
     */
    private val progressDownload: MutableMap<String, String> = HashMap()
    /**
     * Article id to percent done; only ids seeded in start change later, because replace ignores
     * absent keys.
     */
    private val offlineProgressZipFiles: MutableMap<String, Int> = HashMap()
    private val offlineProgressImages: MutableMap<String, String> = HashMap()
    private val offlineProgressArticles: MutableMap<String, String> = HashMap()
    private var notificationId = 0
    private var builder: NotificationCompat.Builder? = null
    /**
     * One entry per pending article or image, keyed by its full tag and false until its finishing
     * update arrives; the job completes when no false value remains.
     */
    private var downloadCount: MutableMap<String, Boolean> = HashMap()
    private var filesDownloadSize: MutableMap<String, Long> = HashMap()
    private var imagesDownloadSize: MutableMap<String, Int> = HashMap()
    private var title: String? = null
    private var mNotifyManager: NotificationManager? = null
    /**
     * Set by stopCollectionDownload so late updates are ignored.
     */
    private var stop = false
    private var myKM: KeyguardManager? = null
    /**
     * Content size of every article in the collections, including ones already on the device.
     */
    private var totalSize = (0).toLong()
    /**
     * Content size of only the articles queued by start.
     */
    private var toDownload = (0).toLong()

    private var close: TWXCallback? = null
    var downloadId: String? = null
        private set
    /**
     * Set by start before any path that can reach closeWithTransaction, which reads it.
     */
    private lateinit var collections: Array<TWXCollection>

    companion object {
        private const val CHANNEL_ID = "channel-01"
        private const val CHANNEL_NAME = "Offline Channel"
        const val OFFLINE_PROGRESS_ARTICLES: String = "offlineProgressArticles"
        const val OFFLINE_PROGRESS_IMAGES: String = "offlineProgressImages"
        const val OFFLINE_PROGRESS_ZIP_FILES: String = "offlineProgressZipFiles"
        const val OFFLINE_ZIP_FILES_SIZE: String = "offlineZipFilesSize"
        const val OFFLINE_IMAGES_SIZE: String = "offlineImagesSize"
        const val OFFLINE_SIZE_DOWNLOADED: String = "sizedownloaded"
        const val OFFLINE_TOTAL_SIZE_TO_DOWNLOAD: String = "totalSizeToDownload"

        /**
         * Mark collection current as offline.
         */
        @JvmStatic
        fun closeWithTransaction(
            downloadOfflineJob: TWXDownloadOfflineJob,
            database: TWXDatabase,
            downloadId: String?
        ) {

            // Each collection is flagged offline and written back; the caller runs this inside
            // runInTransaction, so the writes commit together.
            downloadOfflineJob.collections.let { collections ->

                for (i in collections.indices) {
                    collections[i].isOffline = true
                    database.collectionsDao()!!.insert(collections[i])
                }
            }

            // Completion is pushed only after the collections are marked; a null id skips it.
            downloadId?.let {
                TWXDownloadSubscribe.pushDownloadOfflineComplete(it)
            }
        }
    }

    /**
     * Setup notification for show progress in android status bar
     */
    @SuppressLint("RestrictedApi")
    private fun build() = NotificationCompat.Builder(context!!, CHANNEL_ID).apply {

        // Placeholder bar; the first matching update replaces it with the real counts.
        setProgress(10, 0, false)
        this.setOnlyAlertOnce(true)
        this.setOngoing(false)

        if (!title.isNullOrEmpty()) {
            setContentTitle("Download Offline (${title})")
        } else {
            setContentTitle("Download Offline")
        }

        setSmallIcon(context.applicationInfo.icon)
    }

    /**
     * Unsubscribe, optionally mark the collections offline, and call the close callback
     */
    private fun close(runDatabaseTransaction: Boolean, downloadId: String?) {
        // Unsubscribing first stops any further updates from reaching this job after it closes.
        TWXDownloadSubscribe.remove(this)

        if (runDatabaseTransaction) {
            val database = TWXDatabaseHelper.getDatabase(context)!!
            database.runInTransaction {
                closeWithTransaction(this, database, downloadId)
            }
        }
        close?.callback()
    }

    override fun onDownloadFailed(update: TWXArticleUpdate) {
    }

    override fun onDownloadArticleUpdate(update: TWXArticleUpdate) {

        // After stopCollectionDownload nothing, including the progress maps, is updated.
        if (stop) {
            return
        }

        // Stage 4 finishes an article, stage 6 finishes an image
        if (
            (update.stage == 4 ||
                    update.stage == 6) &&
            update.tag.contains("offline_${downloadId}")
        ) {
            progressDownload[update.tag] = update.stage.toString()

            // Only tags registered in start flip to true; a matching tag not registered still adds
            // to progressDownload but cannot change completion.
            if (downloadCount.containsKey(update.tag)) {
                downloadCount[update.tag] = true
            }

            builder?.let { nBuild ->

                nBuild.setProgress(downloadCount.size, progressDownload.size, false)

                nBuild.setSubText("${progressDownload.size}/${downloadCount.size}")

                displayNotificationOnlyWhenScreenLocked()

                // With three registered entries, the third finishing update leaves no false value,
                // so the notification is cancelled and the collections are marked offline.
                if (!downloadCount.containsValue(false)) {

                    mNotifyManager!!.cancel(notificationId)
                    TWXLogger.info("Offline download completed")

                    close(runDatabaseTransaction = true, downloadId = downloadId)

                }
            }
        }

        // Stage 2 updates for this download only refresh the notification's visibility.
        if (update.stage == 2 &&
            update.tag.contains(
                "offline_${downloadId}"
            )
        ) {
            displayNotificationOnlyWhenScreenLocked()
        }

        // Runs for every update that passes the stop check, whatever its tag.
        controlDownloadProgressStatus(
            update.stage,
            update.item.id,
            update.tag,
            update.progress
        )
    }

    private fun controlDownloadProgressStatus(
        state: Int,
        id: String,
        tag: String,
        progress: Int
    ) {
        when (state) {
            2 -> {
                // Stage 2 carries the article's running percent.
                offlineProgressZipFiles.replace(id, progress)
            }

            6 -> {
                offlineProgressImages[tag] = state.toString()
            }

            4 -> {
                // Stage 4 finishes an article, so its percent is forced to 100.
                offlineProgressZipFiles.replace(id, 100)
                offlineProgressArticles[tag] = state.toString()
            }
        }
    }

    override fun onDownloadOfflineComplete(downloadId: String) {}

    /**
     * The notification is shown only while the keyguard is locked and is cancelled otherwise.
     */
    private fun displayNotificationOnlyWhenScreenLocked() {
        if (mNotifyManager == null || builder == null) {
            return
        }
        val isKeyguardLocked = myKM != null && myKM?.isKeyguardLocked == true
        if (isKeyguardLocked) {
            mNotifyManager!!.notify(notificationId, builder!!.build())
        } else {
            mNotifyManager!!.cancel(notificationId)
        }
    }

    fun start(
        downloadId: String,
        project: TWXProject,
        collections: Array<TWXCollection>,
        close: TWXCallback?
    ) {
        // Stored before the context check so the null-context path can still close with the same
        // id and collections.
        this.close = close
        this.downloadId = downloadId
        this.collections = collections
        context?.let { context ->

            TWXDownloadSubscribe.subscribe(this)

            if (mNotifyManager == null) {
                mNotifyManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }

            myKM = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
            mNotifyManager!!.createNotificationChannel(mChannel)
            notificationId = 0

            // The id is the sum of the first 50 bytes at most; for "ab" that is 97 + 98 = 195, and
            // bytes above 127 count as negative.
            val bytes = downloadId.toByteArray()
            val max = if (bytes.size < 50) {
                bytes.size
            } else {
                50
            }

            for (i in 0 until max) {
                notificationId += bytes[i].toInt()
            }

            collections.let { collection ->

                title = project.title

                // With one collection the title also names it, for example "Project - Collection".
                if (collection.count() == 1) {
                    title = "${project.title} - ${collection[0].title}"
                }
            }

            builder = build()

            builder!!.setContentText("Download in progress")

            val database = TWXDatabaseHelper.getDatabase(context)
            // Fresh maps per start; the other progress maps keep their entries.
            filesDownloadSize = HashMap()
            imagesDownloadSize = HashMap()
            downloadCount = HashMap()

            for (collection in collections) {
                val articles =
                    database!!.itemDao()!!.getAllFromCollectionId(
                        project.id, collection.id
                    )!!

                for (article in articles) {
                    val tag = "offline_${downloadId}_${article!!.id}"
                    val contentSize = database.itemDao()!!.getContentSize(article.targetId)
                    // Added before the skip checks, so totalSize includes content already on the
                    // device.
                    totalSize += contentSize

                    // Skip items that are already downloaded
                    if (article.isDownloaded(context)) {
                        continue
                    }

                    // Articles the job manager is already downloading are left to that job and not
                    // counted here.
                    if (TWXDownloadManager.getJobManager(context)!!
                            .isDownloadingArticle(tag)
                    ) {
                        continue
                    }

                    if (article.hasContent) {
                        toDownload += contentSize
                        filesDownloadSize[article.id] = contentSize

                        offlineProgressZipFiles[article.id] = 0
                        // The key is the tag plus the article name, the same tag passed to
                        // downloadArticle, so its finishing update matches this entry.
                        downloadCount[tag + "_" + article.name] = false

                        TWXDownloadManager.getJobManager(context)!!.downloadArticle(
                            tag + "_" + article.name,
                            project,
                            collection,
                            article,
                            true
                        )
                    }

                    // Only the map's values are used, as image locations; empty ones are skipped.
                    val imageLibrary = article.imageLibrary!!
                    for ((_, image) in imageLibrary) {

                        if (TextUtils.isEmpty(image)) {
                            continue
                        }

                        // The OFFLINE policy loads from the cache only; any exception here is
                        // treated as "not cached yet", and the image is counted and fetched.
                        try {
                            val creator = Picasso.get().load(image)
                            creator.networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE)
                            creator.get()
                        } catch (e: Exception) {
                            downloadCount[tag + "_" + image] = false
                            // Images record a fixed 100, not a byte size.
                            imagesDownloadSize[image!!] = 100

                            val creator = Picasso.get().load(image)
                            val callback = object : Callback {

                                override fun onSuccess() {
                                    TWXDownloadSubscribe.pushDownloadArticleUpdate(
                                        TWXArticleUpdate(
                                            tag + "_" + image,
                                            article,
                                            6
                                        ).apply {
                                            this.progress = 100
                                        }
                                    )
                                }

                                // A failed fetch is reported as a finished image, so one bad image
                                // cannot block completion.
                                override fun onError(e: Exception) {
                                    this.onSuccess()
                                }
                            }

                            // Fetch the image, reporting completion through the callback
                            creator.fetch(callback)
                        }
                    }
                }
            }

            // If every article was already present or in progress and every image was cached, the
            // job closes at once.
            if (downloadCount.isEmpty()) {
                close(runDatabaseTransaction = true, downloadId = downloadId)
            } else {
                builder!!.setSubText("${progressDownload.size}/${downloadCount.size}")
                displayNotificationOnlyWhenScreenLocked()
            }
        } ?: run {
            close(runDatabaseTransaction = true, downloadId = downloadId)
        }
    }

    fun getDownloadProgress(): Map<String, Any> {
        var mapOfProgress: MutableMap<String, Any> = HashMap()

        mapOfProgress[OFFLINE_PROGRESS_ARTICLES] = offlineProgressArticles
        mapOfProgress[OFFLINE_PROGRESS_IMAGES] = offlineProgressImages
        mapOfProgress[OFFLINE_PROGRESS_ZIP_FILES] = offlineProgressZipFiles
        mapOfProgress[OFFLINE_ZIP_FILES_SIZE] = filesDownloadSize
        mapOfProgress[OFFLINE_IMAGES_SIZE] = imagesDownloadSize
        mapOfProgress[OFFLINE_TOTAL_SIZE_TO_DOWNLOAD] = totalSize
        mapOfProgress[OFFLINE_SIZE_DOWNLOADED] = (totalSize - toDownload)

        return mapOfProgress
    }

    /**
     * Closes without marking the collections offline, then sets stop so updates still in flight
     * are ignored.
     */
    fun stopCollectionDownload(downloadId: String?) {
        close(false, downloadId)
        stop = true
        mNotifyManager!!.cancel(notificationId)
    }
}
