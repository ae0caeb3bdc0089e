/*
 * Loads a project and its root collection, brings them up to date from the server when it can, and
 * walks the loading screen through its stages before opening the root collection.
 * loadProjectFromDatabase hands a read to ProjectLoadCallback, loadProject decides between
 * fetching, signing in, downloading offline and opening, and a server answer sets isProjectFetched
 * and reads the database again, so the second pass goes on without fetching. The project, root
 * collection, collection list and download progress sit in companion fields that helper callbacks
 * also read, and onCreate resets them. Screens opened from here report back through launcher, and
 * handleLauncherResult picks its branch by the pendingRequest stored before each launch.
 */
package com.allalin.articlelibrary.ui.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.download.TWXDownloadManager
import com.allalin.articlelibrary.data.download.TWXDownloadOfflineJob
import com.allalin.articlelibrary.data.download.TWXDownloadSubscribe
import com.allalin.articlelibrary.data.download.models.TWXArticleUpdate
import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback
import com.allalin.articlelibrary.data.retrofit.calls.ApplicationCalls
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.RoomExceptionListener
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXPreferences
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.databinding.LayoutProjectLoadingBinding
import com.allalin.articlelibrary.kits.TWXActivityKit
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXNetworkKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.TWXAlerter
import com.allalin.articlelibrary.ui.TWXNavigator
import com.allalin.articlelibrary.ui.TWXUrlNavigator
import com.allalin.articlelibrary.ui.detail.article.util.TWXUtil
import com.allalin.articlelibrary.util.TWXAppIntentExtra
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import org.w3c.dom.Element
import java.io.File
import java.util.Date
import java.util.Timer
import javax.xml.parsers.DocumentBuilderFactory

/**
 * The first screen. It loads the project and its root collection from the database, fetches them
 * from the server when it can, downloads everything first for projects kept offline, asks for an
 * entitlement sign-in when the root collection needs one and then opens the root collection.
 * Started from the home screen (the app's own project), by TWXNavigator.navigateToProject and from
 * push notifications (link-url, uuid).
 */
class TWXProjectActivity : AppCompatActivity(), RoomExceptionListener, TWXDownloadSubscribe.TWXDownloaderSubscriber {

    var context: Activity? = null
    /**
     * Posts stage updates, the loading timeout and the delayed link return on the main thread;
     * onDestroy drops all of them, so none of them touches a destroyed screen.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * The id sent with the server request; onCreate falls back to the app id, and preview mode
     * replaces it with the preview id.
     */
    var projectId: String? = null
    lateinit var layoutProjectLoadingBinding: LayoutProjectLoadingBinding
    /**
     * Set by onCloseClicked before its dialog shows; while it is true, loadProject and
     * goToRootCollection stop at once.
     */
    var isCloseButtonClicked = false
    /**
     * While true, onLoadingTimeout leaves the settings and close buttons hidden.
     */
    var needsEntitlementRecall = false
    /**
     * One of the two flags checkGoToCollectionOffline waits for; the other is
     * isOfflineDownloadCompleted.
     */
    var isSearchDatabaseDownloaded = false
    /**
     * Identifies the running offline download; progress reads and onDownloadOfflineComplete match
     * against it, and stopDownloadingOffline clears it.
     */
    var downloadTag: String? = null
    /**
     * Bytes the whole offline download covers; while it is zero or less, showDownloadProgress
     * draws nothing, which also keeps it from dividing by zero.
     */
    var totalSizeToDownload = 0L
    // Bytes that were already on the device when the offline download started.
    var sizeDownloaded = 0L

    /**
     * Forces a server fetch even when a stored copy exists, and is passed on when the root
     * collection opens; a refresh or reload message from the root collection sets it.
     */
    private var shouldReload = false
    /**
     * When not null, moveDataAndCallback copies it onto the project row.
     */
    private var lastReceivedUrl: String? = null
    /**
     * Blank extras are stored as null, so openRootCollection treats them as absent; each is
     * cleared on first use, so coming back here does not repeat it.
     */
    private var linkUrl: String? = null
    private var notificationUuid: String? = null
    /**
     * Keeps fetchProject from starting a second request while one is running.
     */
    private var isFetching = false
    /**
     * Once true, loadProject uses the database copy without fetching; retry, settings, sign-in and
     * reload results reset it to force a new fetch.
     */
    private var isProjectFetched = false
    /**
     * Set just before the root opens, so goToRootCollection acts only once and the loading timeout
     * stays quiet; a handled link and a closed root collection clear it.
     */
    private var isNavigating = false
    private var isOfflineDownloading = false
    private var isOfflineDownloadCompleted = false
    /**
     * Limits the update check to one per activity instance.
     */
    private var isUpdateChecked = false
    /**
     * returnFromLink acts only while this is true, so a link that opened another screen waits for
     * onResume.
     */
    private var isActivityResumed = false
    /**
     * The screen the launcher opened last; handleLauncherResult reads it and resets it to 0, which
     * means no request.
     */
    private var pendingRequest = 0
    private var progressTimer: Timer? = null
    /**
     * Posted once in onCreate with LOADING_TIMEOUT_MS; goToRootCollection removes it when the root
     * is about to open.
     */
    private val loadingTimeout = ProjectActivityRunnable(this, 3)

    /**
     * Registered as a field initializer, before the activity is created, as the result API
     * requires; every screen opened from here reports back through it.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleLauncherResult(this, it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        layoutProjectLoadingBinding = LayoutProjectLoadingBinding.inflate(layoutInflater)
        setContentView(layoutProjectLoadingBinding.root)
        supportActionBar?.hide()
        // An app without an icon resource keeps the image from the layout.
        if (applicationInfo.icon != 0) {
            layoutProjectLoadingBinding.imageView.setImageResource(applicationInfo.icon)
        }
        layoutProjectLoadingBinding.btnSettings.setOnClickListener(ProjectActivityClickListener(this, 1))
        layoutProjectLoadingBinding.btnClose.setOnClickListener(ProjectActivityClickListener(this, 2))
        layoutProjectLoadingBinding.downloadButton.setOnClickListener(ProjectActivityClickListener(this, 3))

        // The state of an earlier project screen in this process is not carried over.
        project = null
        rootCollection = null
        collections.clear()
        progressInfoZips.clear()

        // Without extras (a start from the home screen) the app opens its own project, the id the
        // push registration also uses.
        projectId = intent.getStringExtra(TWXAppIntentExtra.TWX_PROJECT_ID_INTENT_EXTRA) ?: TWXReaderSettings.applicationId()
        shouldReload = intent.getBooleanExtra(TWXAppIntentExtra.TWX_SHOULD_RELOAD_INTENT_EXTRA, false)
        lastReceivedUrl = intent.getStringExtra(TWXAppIntentExtra.TWX_LAST_RECIEVED_URL_INTENT_EXTRA)
        linkUrl = intent.getStringExtra(TWXAppIntentExtra.TWX_PROJECT_NOTIFICATION_LINK)?.takeIf { it.isNotBlank() }
        notificationUuid = intent.getStringExtra(TWXAppIntentExtra.TWX_PROJECT_NOTIFICATION_UUID)?.takeIf { it.isNotBlank() }
        // navigateToProject passes "True" or "False".
        intent.getStringExtra(TWXAppIntentExtra.TWX_SHOW_UNPUBLISHED_ARTICLES_INTENT_EXTRA)?.let {
            TWXReaderSettings.showUnpublishedArticles = it.equals("true", ignoreCase = true)
        }

        // The timeout starts before either load begins, so a slow preview parse counts toward it
        // as well as a slow database read.
        handler.postDelayed(loadingTimeout, LOADING_TIMEOUT_MS)
        // Only a preview start sets the preview flag; every other start clears it, so no earlier
        // preview state carries over.
        if (intent.getStringExtra(TWXAppIntentExtra.TWX_APP_TYPE) == TWXAppIntentExtra.TWX_APP_TYPE_PREVIEW) {
            loadPreviewProject()
        } else {
            TWXPreferences.setTwixlPreviewPublication(false, this)
            loadProjectFromDatabase()
        }
    }

    override fun onResume() {
        super.onResume()
        isActivityResumed = true
        // A link handled by another screen continues to the root collection when the user comes
        // back to this one.
        returnFromLink()
    }

    override fun onPause() {
        super.onPause()
        isActivityResumed = false
    }

    override fun onDestroy() {
        // Removing every pending callback first keeps stage updates and the delayed link return
        // away from the destroyed views.
        handler.removeCallbacksAndMessages(null)
        // Leaving the screen while the project downloads stops that download.
        if (isFinishing && isOfflineDownloading) {
            stopDownloadingOffline()
        }
        stopProgressTimer()
        TWXDownloadSubscribe.remove(this)
        super.onDestroy()
    }

    override fun onDatabaseError(exception: Exception) {
        createErrorPopupView(exception.message)
    }

    fun loadProjectFromDatabase() {
        // The second read, after the server answered, keeps the loading stage on screen.
        if (!isProjectFetched) {
            handler.post(ProjectActivityRunnable(this, 0))
        }
        TWXDatabaseHelper.executeTask(this, ProjectLoadCallback(this))
    }

    /**
     * Runs after project and root collection were read from the database. The server copy is
     * fetched first when nothing is stored, a reload was asked for or the device is online; then
     * the root collection opens, after the offline download for projects kept offline.
     */
    fun loadProject() {
        // Database and network answers can still arrive after the user asked to close; they end
        // here.
        if (isCloseButtonClicked || isFinishing) return
        val currentProject = project
        val isCached = currentProject != null && rootCollection != null
        // Example: a stored project on an offline device with no reload request skips the fetch
        // and opens the stored copy, while the same device online fetches first. After any server
        // answer isProjectFetched is true, so this branch is skipped.
        if (!isProjectFetched && (!isCached || shouldReload || TWXDeviceKit.isInternetAvailable(this))) {
            fetchProject(currentProject)
            return
        }
        // Reached after a successful fetch or with a stored copy, so a row that is still missing
        // leaves nothing to open.
        if (currentProject == null || rootCollection == null) {
            createErrorPopupView(getString(R.string.project_loading_error))
            return
        }
        // Runs before the entitlement check, so the update prompt starts even when a sign-in
        // screen opens next.
        checkForAppUpdate(currentProject)
        if (needsEntitlements()) {
            navigateToEntitlements()
            return
        }
        // Without a job manager the search database job is skipped.
        TWXDownloadManager.getJobManager(this)?.addSearchDatabaseJob(currentProject.id, SearchDatabaseDownloadListener(this))
        // Only projects kept entirely offline check and download their collections before the root
        // opens.
        if (currentProject.keepAllDataOffline) {
            loadCollectionsAndCheckOffline(currentProject)
        } else {
            goToRootCollection(shouldReload)
        }
    }

    fun goToRootCollection(shouldReload: Boolean) {
        // Download and database answers arrive on worker threads.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread { goToRootCollection(shouldReload) }
            return
        }
        // isNavigating makes repeated calls, such as those from both the download and the search
        // database paths, open the root only once.
        if (isCloseButtonClicked || isNavigating || isFinishing) return
        if (project == null || rootCollection == null) {
            createErrorPopupView(getString(R.string.project_loading_error))
            return
        }
        if (needsEntitlements()) {
            navigateToEntitlements()
            return
        }
        // From here the loading UI stops: the timeout is removed and the progress timer is
        // cancelled before the open is handed to ProjectActivityCallbackRunnable on a new thread.
        isNavigating = true
        handler.removeCallbacks(loadingTimeout)
        stopProgressTimer()
        val openRoot = TWXCallback { openRootCollection(shouldReload) }
        Thread(ProjectActivityCallbackRunnable(this, openRoot, 1)).start()
    }

    /**
     * Starts or resumes the offline download of every collection in collections: counters reset,
     * the download stage shows, this activity subscribes to download events and
     * OfflineInfoCallback gets the job manager's answer. Without a job manager the root opens
     * without a download.
     */
    fun setDownloadConfig() {
        val currentProject = project ?: return
        val jobManager = TWXDownloadManager.getJobManager(this)
        if (jobManager == null) {
            goToRootCollection(false)
            return
        }
        isOfflineDownloading = true
        isOfflineDownloadCompleted = false
        progressInfoZips.clear()
        totalSizeToDownload = 0L
        sizeDownloaded = 0L
        showDownloadStage()
        TWXDownloadSubscribe.subscribe(this)
        jobManager.canOfflineDownload(currentProject, collections.toTypedArray(), OfflineInfoCallback(this))
        // The timer starts right away; ticks that come before downloadTag is set return early in
        // checkIfProgresHasChanged.
        startTimer()
    }

    fun setDownloadCompleted() {
        // The root still waits for the search database; checkGoToCollectionOffline opens it only
        // when both flags are set.
        isOfflineDownloadCompleted = true
        isOfflineDownloading = false
        handler.post(ProjectActivityRunnable(this, 1))
        checkGoToCollectionOffline()
    }

    /**
     * Used both for pause and for leaving the screen. It releases keep-screen-on and rotation,
     * stops the job only while the job manager still reports the tagged download as running, and
     * clears the tag either way.
     */
    fun stopDownloadingOffline() {
        stopProgressTimer()
        isOfflineDownloading = false
        TWXDownloadSubscribe.remove(this)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        TWXUtil.enableScreenOrientation(this)
        val tag = downloadTag
        val currentProject = project
        if (tag != null && currentProject != null) {
            val jobManager = TWXDownloadManager.getJobManager(this)
            if (jobManager != null && jobManager.isDownloadingProject(tag)) {
                jobManager.stopDownloadingCollections(currentProject, collections.toTypedArray())
            }
        }
        downloadTag = null
    }

    // The root collection opens once both the offline download and the search database are done.
    fun checkGoToCollectionOffline() {
        if (isOfflineDownloadCompleted && isSearchDatabaseDownloaded) {
            goToRootCollection(false)
        }
    }

    /**
     * Reads the progress of the running offline download and updates the bar when a zip moved on.
     */
    fun checkIfProgresHasChanged() {
        // With no tag or no status there is no download to read, and the bar keeps its value.
        val tag = downloadTag ?: return
        val status = TWXDownloadManager.getJobManager(this)?.getDownloadStatus(tag) ?: return
        var hasChanged = false
        try {
            // The job keeps writing to this map, so it is copied before it is read.
            val zips = HashMap(status[TWXDownloadOfflineJob.OFFLINE_PROGRESS_ZIP_FILES] as? Map<*, *> ?: return)
            for ((key, value) in zips) {
                // Only String keys with Int percentages count. Example: stored {a=40} and status
                // {a=60, b=0} update a and add b, so the bar redraws.
                if (key is String && value is Int && progressInfoZips[key] != value) {
                    progressInfoZips[key] = value
                    hasChanged = true
                }
            }
        } catch (e: Exception) {
            TWXLogger.error(e)
        }
        if (hasChanged) {
            showDownloadProgress()
        }
    }

    /**
     * The final error state: clears the fetching flag, stops the timer, hides every progress
     * element and turns the download button into a retry button with listener id 0.
     */
    fun createErrorPopupView(message: String?) {
        isFetching = false
        stopProgressTimer()
        with(layoutProjectLoadingBinding) {
            shimmerView.stopShimmer()
            shimmerView.visibility = View.GONE
            progressBar.visibility = View.GONE
            progressIndicatorHorizontal.visibility = View.GONE
            downloadTextView.visibility = View.GONE
            // An empty or null message falls back to the generic loading error.
            textView.text = if (message.isNullOrEmpty()) getString(R.string.project_loading_error) else message
            textView.visibility = View.VISIBLE
            downloadButton.text = getString(R.string.project_loading_retry)
            downloadButton.setOnClickListener(ProjectActivityClickListener(this@TWXProjectActivity, 0))
            downloadButton.visibility = View.VISIBLE
        }
    }

    fun navigateToEntitlements() {
        val currentProject = project ?: return
        // Set before the launch, so handleLauncherResult treats the result as the end of a
        // sign-in.
        pendingRequest = REQUEST_ENTITLEMENTS
        TWXNavigator.navigateToEntitlementsForProject(currentProject, rootCollection, null, true, this, launcher)
    }

    override fun onDownloadArticleUpdate(articleUpdate: TWXArticleUpdate) {
    }

    override fun onDownloadFailed(articleUpdate: TWXArticleUpdate) {
    }

    override fun onDownloadOfflineComplete(downloadId: String) {
        // Download events arrive for every download; only the one this screen started goes on to
        // the UI thread.
        if (downloadId == downloadTag) {
            runOnUiThread(ProjectActivityRunnable(this, 4))
        }
    }

    // The entitlement check: a root collection that needs entitlements opens only with a token.
    private fun needsEntitlements(): Boolean {
        val currentProject = project ?: return false
        val root = rootCollection ?: return false
        // Example: a root that requires entitlements, a project with an entitlements URL and no
        // token gives true, so sign-in opens. With a token, or without that URL, the root opens
        // directly. A missing project or root gives false.
        return root.requiresEntitlements && currentProject.supportsEntitlements() && !currentProject.hasEntitlementToken()
    }

    private fun fetchProject(cachedProject: TWXProject?) {
        // A fetch already running makes this call a no-op; the running one reports back.
        if (isFetching) return
        isFetching = true
        handler.post(ProjectActivityRunnable(this, 2))
        // The stored entitlement token goes with the request, and !shouldReload is passed with it;
        // on success the new data is read back from the database.
        ApplicationCalls.application(this, projectId, cachedProject?.entitlementToken, !shouldReload, object : TWXRetroCallback<Void?>() {
            override fun onResponse(code: Int, result: Void?) {
                isFetching = false
                // Both outcomes set isProjectFetched, so the following loadProject pass never
                // fetches again.
                isProjectFetched = true
                loadProjectFromDatabase()
            }

            override fun onFailure(error: Throwable?) {
                isFetching = false
                isProjectFetched = true
                val message = TWXNetworkKit.decodeIfNeeded(error).ifEmpty { getString(R.string.project_loading_error) }
                // An invalid app key cannot be recovered here, so the error view takes over
                // instead of the stored copy.
                if (message.contains("Invalid app key", ignoreCase = true)) {
                    TWXNavigator.navigateToErrorView(this@TWXProjectActivity, message, false, true)
                    return
                }
                if (project != null && rootCollection != null) {
                    // The stored copy stays usable: the error is shown, then that copy opens.
                    TWXAlerter.showError(message, this@TWXProjectActivity, NotUrlCallback(this@TWXProjectActivity))
                } else {
                    createErrorPopupView(message)
                    // With nothing stored to fall back on, settings are offered beside retry.
                    layoutProjectLoadingBinding.btnSettings.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Reads every collection of the project for the offline check. With none, or with no job
     * manager, the root opens without a download; otherwise RootCheckCallback receives whether
     * everything is already on the device.
     */
    private fun loadCollectionsAndCheckOffline(currentProject: TWXProject) {
        TWXDatabaseHelper.executeTask(this, object : RoomCallback<List<TWXCollection>?> {
            override fun executeQuery(database: TWXDatabase): List<TWXCollection>? {
                return database.collectionsDao().getByProjectId(currentProject.id)
            }

            override fun onResult(result: Any?) {
                collections.clear()
                (result as? List<*>)?.filterIsInstance<TWXCollection>()?.let { collections.addAll(it) }
                val jobManager = TWXDownloadManager.getJobManager(this@TWXProjectActivity)
                if (jobManager == null || collections.isEmpty()) {
                    goToRootCollection(shouldReload)
                    return
                }
                jobManager.isOfflineDownloaded(currentProject, collections.toTypedArray(), RootCheckCallback(this@TWXProjectActivity))
            }
        })
    }

    /**
     * A push link opens first; an unsupported one shows an alert whose OK opens the root
     * collection, a handled one comes back to returnFromLink.
     */
    private fun openRootCollection(shouldReload: Boolean) {
        val currentProject = project ?: return
        val root = rootCollection ?: return
        if (isFinishing) return
        // The notification open is tracked once, the first time the root is about to open.
        notificationUuid?.let {
            notificationUuid = null
            TWXNewAnalyticsService.getInstance(this).trackNotificationOpen(currentProject, it)
        }
        val url = linkUrl
        if (url != null) {
            linkUrl = null
            // Cleared so that the later goToRootCollection, from returnFromLink or from the
            // unsupported-link alert, can open the root.
            isNavigating = false
            val isHandled = TWXUrlNavigator(url, this, launcher, currentProject, root).start(object : TWXUrlNavigator.UrlCallback {
                override fun isNotUrl(uri: Uri?) {
                    TWXUrlNavigator.showUnsupportedLinkView(this@TWXProjectActivity, url, NotUrlCallback(this@TWXProjectActivity))
                }

                override fun isUrl(): Unit? {
                    return Unit
                }
            }, null)
            if (isHandled) {
                pendingRequest = REQUEST_LINK
                // A link handled without opening a screen leaves this one in front.
                handler.postDelayed({ returnFromLink() }, LINK_RETURN_DELAY_MS)
            }
            return
        }
        // Without a link the root collection opens, and its result comes back under
        // REQUEST_COLLECTION.
        pendingRequest = REQUEST_COLLECTION
        TWXNavigator.navigateToViewControllerForCollection(root, null, currentProject, this, false, shouldReload, 0, launcher)
    }

    private fun returnFromLink() {
        // Called on resume and after the delay; whichever comes first while resumed opens the
        // root, and resetting pendingRequest stops the other from opening it again.
        if (pendingRequest == REQUEST_LINK && isActivityResumed) {
            pendingRequest = 0
            goToRootCollection(false)
        }
    }

    private fun loadPreviewProject() {
        projectId = PREVIEW_PROJECT_ID
        TWXPreferences.setTwixlPreviewPublication(true, this)
        val appPath = intent.getStringExtra(TWXAppIntentExtra.TWX_PREVIEW_APP_PATH)
        // The root path defaults to the app path when the intent has none.
        val rootPath = intent.getStringExtra(TWXAppIntentExtra.TWX_PREVIEW_ROOT_PATH) ?: appPath
        val fileName = intent.getStringExtra(TWXAppIntentExtra.TWX_PREVIEW_FILENAME)
        handler.post(ProjectActivityRunnable(this, 0))
        // The file is parsed on a worker thread, and the database task receives the title, the
        // article count, the article list and the app path.
        Thread {
            try {
                // The article list: a root element with optional "title" and "showTOC"
                // attributes and one "article" element per article.
                val document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(File(rootPath, fileName!!))
                val rootElement: Element = document.documentElement
                // Example: a root element with showTOC="TRUE" and no title takes the file name as
                // its title and shows the table of contents.
                val title = rootElement.getAttribute("title").ifEmpty { fileName }
                val showToc = rootElement.getAttribute("showTOC").equals("true", ignoreCase = true)
                val articles = document.getElementsByTagName("article")
                TWXDatabaseHelper.executeTask(this, PreviewProjectCallback(title, articles.length, articles, showToc, appPath, this))
            } catch (e: Exception) {
                TWXLogger.error(e)
                // Any file or parse error ends in the error popup on the UI thread.
                runOnUiThread { createErrorPopupView(e.message) }
            }
        }.start()
    }

    private fun checkForAppUpdate(currentProject: TWXProject) {
        // Checked once per activity and only for projects that prompt for app updates.
        if (isUpdateChecked || !currentProject.promptForAppUpdates) return
        isUpdateChecked = true
        try {
            val appUpdateManager = AppUpdateManagerFactory.create(this)
            val onUpdateInfo: (Any?) -> Any? = { handleAppUpdateInfo(appUpdateManager, this, it as AppUpdateInfo) }
            // The success result goes through notifyUpdateListener to handleAppUpdateInfo; no
            // failure listener is added, so a failed query shows nothing.
            appUpdateManager.appUpdateInfo.addOnSuccessListener { notifyUpdateListener(onUpdateInfo, it) }
        } catch (e: Exception) {
            // Any failure only skips the prompt; loading goes on.
            TWXLogger.error(e)
        }
    }

    private fun startTimer() {
        // Any earlier timer is cancelled first, so only one schedule runs.
        stopProgressTimer()
        val timer = Timer()
        timer.schedule(StartTimerTask(this), PROGRESS_INTERVAL_MS, PROGRESS_INTERVAL_MS)
        progressTimer = timer
        // The first check runs at once on the UI thread; StartTimerTask runs the later ones every
        // PROGRESS_INTERVAL_MS.
        runOnUiThread(ProjectActivityRunnable(this, 5))
    }

    private fun stopProgressTimer() {
        progressTimer?.cancel()
        progressTimer = null
    }

    private fun showDownloadStage() {
        with(layoutProjectLoadingBinding) {
            shimmerView.stopShimmer()
            shimmerView.visibility = View.GONE
            progressBar.visibility = View.GONE
            textView.text = project?.title
            textView.visibility = View.VISIBLE
            progressIndicatorHorizontal.progress = 0
            progressIndicatorHorizontal.visibility = View.VISIBLE
            downloadTextView.text = getString(R.string.project_loading_download_progress, 0)
            downloadTextView.visibility = View.VISIBLE
            downloadButton.text = getString(R.string.project_loading_pause_download)
            downloadButton.setOnClickListener(ProjectActivityClickListener(this@TWXProjectActivity, 3))
            downloadButton.visibility = View.VISIBLE
        }
    }

    private fun showDownloadProgress() {
        // Example: sizeDownloaded 2000, zip a of 4000 bytes at 50 and zip b of 2000 bytes at 0
        // give 2000 + 2000 = 4000; with a total of 8000 that is 50 percent.
        if (totalSizeToDownload <= 0L) return
        var downloaded = sizeDownloaded
        // Each zip adds its size times its percentage divided by 100; zips without progress add
        // nothing.
        infoSizeZips?.forEach { (key, size) -> downloaded += size * (progressInfoZips[key] ?: 0) / 100 }
        // Clamped to 0 to 100, so sizes that overshoot the total still draw a full bar.
        val percent = (downloaded * 100 / totalSizeToDownload).toInt().coerceIn(0, 100)
        layoutProjectLoadingBinding.progressIndicatorHorizontal.progress = percent
        layoutProjectLoadingBinding.downloadTextView.text = getString(R.string.project_loading_download_progress, percent)
    }

    companion object {
        private const val LOADING_TIMEOUT_MS = 10000L
        private const val PROGRESS_INTERVAL_MS = 1000L
        private const val LINK_RETURN_DELAY_MS = 1000L
        private const val PREVIEW_PROJECT_ID = "Preview"
        /**
         * Private codes compared only against pendingRequest; 0 stands for no request.
         */
        private const val REQUEST_ENTITLEMENTS = 8
        private const val REQUEST_SETTINGS = 9
        private const val REQUEST_COLLECTION = 10
        private const val REQUEST_LINK = 16

        /**
         * Process-wide state that helper callbacks also read; onCreate resets it, so a later
         * project screen in the same process replaces it.
         */
        @JvmField
        var project: TWXProject? = null
        @JvmField
        var rootCollection: TWXCollection? = null
        @JvmField
        val collections: MutableList<TWXCollection> = ArrayList()
        /**
         * Size in bytes per zip, under the same keys as progressInfoZips; showDownloadProgress
         * multiplies it by each percentage.
         */
        @JvmField
        var infoSizeZips: Map<String, Long>? = null
        @JvmField
        var infoSizeImages: Map<String, Int>? = null
        // Percentage per article zip of the running offline download.
        @JvmField
        val progressInfoZips: MutableMap<String, Int> = HashMap()

        @JvmStatic
        fun runCallbackOnUiThread(activity: TWXProjectActivity, callback: TWXCallback) {
            // A finishing activity drops the callback instead of running it.
            if (!activity.isFinishing) {
                callback.callback()
            }
        }

        /**
         * Runs off the UI thread: stores this visit, and the URL the project was opened with, on
         * the project row, then hands the callback to the UI thread.
         */
        @JvmStatic
        fun moveDataAndCallback(activity: TWXProjectActivity, callback: TWXCallback) {
            val currentProject = project
            if (currentProject != null) {
                try {
                    // The visit date is set on the shared object before the insert, so the copy in
                    // memory matches the stored row.
                    currentProject.lastVisit = Date()
                    activity.lastReceivedUrl?.let { currentProject.lastRecievedUri = it }
                    TWXDatabaseHelper.getDatabase(activity)?.projectsDao()?.insert(currentProject)
                } catch (e: Exception) {
                    TWXLogger.error(e)
                }
            }
            // Runs even when there is no project or the insert failed, so the flow always reaches
            // the UI thread.
            activity.runOnUiThread(ProjectActivityCallbackRunnable(activity, callback, 0))
        }

        @JvmStatic
        fun onErrorRetryClicked(activity: TWXProjectActivity, view: View?) {
            activity.layoutProjectLoadingBinding.btnSettings.visibility = View.GONE
            // Clearing the flag makes retry fetch from the server again rather than only rereading
            // the database.
            activity.isProjectFetched = false
            activity.loadProjectFromDatabase()
        }

        @JvmStatic
        fun onSettingsClicked(activity: TWXProjectActivity, view: View?) {
            activity.pendingRequest = REQUEST_SETTINGS
            TWXNavigator.navigateToSettingsForProject(project, rootCollection, null, activity, activity.launcher)
        }

        @JvmStatic
        fun onCloseClicked(activity: TWXProjectActivity, view: View?) {
            // Set before the dialog shows, so callbacks arriving while it is open stop in
            // loadProject and goToRootCollection.
            activity.isCloseButtonClicked = true
            TWXAlerter.showOkCancel(null, activity.getString(R.string.project_loading_close_text), activity,
                activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel), CloseButtonCallback(activity))
        }

        @JvmStatic
        fun toggleOfflineDownload(activity: TWXProjectActivity, view: View?) {
            // One button both pauses and resumes; resuming calls setDownloadConfig, which restarts
            // with fresh counters.
            if (activity.isOfflineDownloading) {
                activity.stopDownloadingOffline()
                activity.layoutProjectLoadingBinding.downloadButton.text = activity.getString(R.string.project_loading_resume_download)
            } else {
                activity.setDownloadConfig()
            }
        }

        @JvmStatic
        fun showShimmerStage(activity: TWXProjectActivity) {
            with(activity.layoutProjectLoadingBinding) {
                shimmerView.visibility = View.VISIBLE
                shimmerView.startShimmer()
                progressBar.visibility = View.GONE
                textView.visibility = View.GONE
                progressIndicatorHorizontal.visibility = View.GONE
                downloadTextView.visibility = View.GONE
                downloadButton.visibility = View.GONE
            }
        }

        @JvmStatic
        fun showLoadingStage(activity: TWXProjectActivity) {
            with(activity.layoutProjectLoadingBinding) {
                shimmerView.stopShimmer()
                shimmerView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                textView.text = activity.getString(R.string.project_loading_text)
                textView.visibility = View.VISIBLE
            }
        }

        @JvmStatic
        fun showFinalizingStage(activity: TWXProjectActivity) {
            with(activity.layoutProjectLoadingBinding) {
                progressIndicatorHorizontal.progress = 100
                downloadTextView.text = activity.getString(R.string.project_loading_finalizing)
                downloadButton.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
        }

        /**
         * Loading that takes long offers settings, and closing when another screen of the app
         * opened this one; not while an entitlement sign-in is being asked for.
         */
        @JvmStatic
        fun onLoadingTimeout(activity: TWXProjectActivity) {
            // No buttons appear once the root is opening or while a sign-in is pending.
            if (activity.isNavigating || activity.needsEntitlementRecall) return
            activity.layoutProjectLoadingBinding.btnSettings.visibility = View.VISIBLE
            // callingActivity is set only when this screen was started for a result, so close is
            // offered only then.
            if (activity.callingActivity != null) {
                activity.layoutProjectLoadingBinding.btnClose.visibility = View.VISIBLE
            }
        }

        @JvmStatic
        fun handleLauncherResult(activity: TWXProjectActivity, result: ActivityResult) {
            val request = activity.pendingRequest
            // Read and reset first, so a later result without a new request falls into the
            // collection branch.
            activity.pendingRequest = 0
            when (request) {
                // Signed in (RESULT_OK) or not: LauncherResultCallback reloads or asks again.
                REQUEST_ENTITLEMENTS -> {
                    activity.isProjectFetched = false
                    TWXDatabaseHelper.executeTask(activity, LauncherResultCallback(activity, result.resultCode))
                }
                REQUEST_SETTINGS -> {
                    activity.isProjectFetched = false
                    activity.loadProjectFromDatabase()
                }
                // A screen opened for a link closed, so the root opens now.
                REQUEST_LINK -> activity.goToRootCollection(false)
                else -> {
                    // The root collection closed: reload when it asks for it, otherwise leave.
                    activity.isNavigating = false
                    // No result data, or data without the message extra, counts as a plain back,
                    // which finishes this screen.
                    when (result.data?.getIntExtra(TWXActivityKit.MESSAGE_TAG, TWXActivityKit.MESSAGE_JUST_BACK)) {
                        TWXActivityKit.MESSAGE_REFRESH, TWXActivityKit.MESSAGE_RELOAD_DATA -> {
                            activity.shouldReload = true
                            activity.isProjectFetched = false
                            activity.loadProjectFromDatabase()
                        }
                        TWXActivityKit.MESSAGE_GO_TO_ROOT -> activity.goToRootCollection(false)
                        else -> activity.finish()
                    }
                }
            }
        }

        @JvmStatic
        fun notifyUpdateListener(listener: Function1<Any?, Any?>, value: Any?) {
            listener.invoke(value)
        }

        // Projects that prompt for app updates start Play's immediate update flow.
        @JvmStatic
        fun handleAppUpdateInfo(appUpdateManager: AppUpdateManager, activity: TWXProjectActivity, appUpdateInfo: AppUpdateInfo): Any {
            // Only an available update that allows the immediate type starts the flow; any other
            // state does nothing.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    appUpdateManager.startUpdateFlow(appUpdateInfo, activity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
                } catch (e: Exception) {
                    TWXLogger.error(e)
                }
            }
            // Returns Unit so that the method fits the (Any?) -> Any? listener it is called
            // through.
            return Unit
        }
    }
}
