/*
 * Provides an abstract base activity for collection screens: it restores the project, collection
 * and content item from saved state or intent extras, loads the collection style in a background
 * database task and then calls the subclass hook onStyleLoaded. It also drives offline downloads
 * of a collection. It chooses among several background size-query and toggle callbacks, subscribes
 * itself to TWXDownloadSubscribe, and forwards progress to a TWXDownloadProgressFragment found
 * under the downloadId tag, finishing in setDownloadCompleted. A main-looper Handler reposts a
 * download check every 6000 ms while the project is downloading; onStop clears it and onResume
 * posts it again. Project reloads go through updateProject or TWXNavigator.reloadProject, errors
 * appear either as a full-screen view or as a banner that hides after 5000 ms, and results of
 * started activities return through two launchers registered as property initializers, as
 * registerForActivityResult requires.
 */
package com.allalin.articlelibrary.ui.activities.base

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.callbacks.TWXResponse
import com.allalin.articlelibrary.data.download.TWXDownloadManager
import com.allalin.articlelibrary.data.download.TWXDownloadSubscribe
import com.allalin.articlelibrary.data.download.models.TWXArticleUpdate
import com.allalin.articlelibrary.data.models.TWXAppError
import com.allalin.articlelibrary.data.retrofit.calls.ApplicationCalls
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXPreferences
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXActivityKit
import com.allalin.articlelibrary.kits.TWXCacheKit
import com.allalin.articlelibrary.kits.TWXColorKit
import com.allalin.articlelibrary.kits.TWXDateKit
import com.allalin.articlelibrary.kits.TWXDebugKit
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXDrawableKit
import com.allalin.articlelibrary.kits.TWXHttpKit
import com.allalin.articlelibrary.kits.TWXNetworkKit
import com.allalin.articlelibrary.kits.TWXTranslationKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.TWXAlerter
import com.allalin.articlelibrary.ui.TWXNavigator
import com.allalin.articlelibrary.ui.TWXUrlNavigator
import com.allalin.articlelibrary.ui.activities.collection.browse.TWXBrowseCollectionActivity
import com.allalin.articlelibrary.ui.activities.loading.fragment.TWXDownloadProgressFragment
import com.allalin.articlelibrary.ui.collection.base.adapter.TWXBaseCollectionAdapter
import com.allalin.articlelibrary.ui.detail.article.util.TWXUtil
import com.allalin.articlelibrary.ui.error.TWXErrorWithButtonView
import com.allalin.pageslibrary.views.webview.TWXWebView

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the menu, adapter, downloader-subscriber and web custom-view listener interfaces, so
 * this one instance is what gets passed to TWXDownloadSubscribe, TWXActivityKit and the size-query
 * callbacks; subclasses must supply onStyleLoaded.
 */
abstract class TWXBaseCollectionActivity : TWXBaseActivity(), TWXMenuItemsClickListener, TWXBaseCollectionAdapter.CollectionAdapterListener, TWXDownloadSubscribe.TWXDownloaderSubscriber, TWXWebView.CustomViewListener {

    /**
     * Set to the collection id in onCreate; it serves as the tag of the progress fragment, the key
     * of the unfinished-download record, and the suffix of the "offline_" prefix used to filter
     * download updates.
     */
    var downloadId: String? = null
    /**
     * Returned to the caller as "reloadData" in the result bundle built by onBackDispatched.
     */
    internal var isReloadNeeded = false
    /**
     * Set true by fullReload and forceFullReloadWithHUD; within this class only
     * setFullReloadNeeded sets it back.
     */
    internal var isFullReloadNeeded = false
    /**
     * Flipped by toggleDebugOption and passed to installDebugButton each time the menu is rebuilt.
     */
    private var isShowDebugInfo = false
    /**
     * Either the item from the intent or, when none was passed, the first item of the collection,
     * which arrives later from a database task; it is sent back to the caller on back.
     */
    internal var clickedContentItem: TWXContentItem? = null
    /**
     * Once true, reloadData skips both paywall checks, so the paywall opens at most once until
     * setPaywallActivityCalled clears the flag.
     */
    internal var paywallActivityCalled = false
    internal var style: TWXCollectionStyle? = null
    /**
     * Both maps are handed to the progress fragment on every article update, and the zip map also
     * seeds the fragment's default sizes when the fragment's own map is empty; within this class
     * they are only read.
     */
    var offlineZipFiles: MutableMap<String?, Long?>? = HashMap()
    var offlineImages: MutableMap<String?, Int?>? = HashMap()
    /**
     * Compared with openCollectionAs ignoring case when a finished download decides between
     * opening the first item and reloading.
     */
    private val openCollectionAsDetail = "detail"
    /**
     * Set by onTrimMemory when the UI is hidden and cleared by the public updateProject(), so one
     * project update runs per return from the background.
     */
    private var isAppInBackground = false
    /**
     * Makes setDownloadCompleted do its work once; while it is true, onResume calls
     * onDownloadOfflineComplete again.
     */
    private var isDownloadComplete = false
    private var isDownloadFragmentDisplayed = false
    /**
     * While true, onBackDispatched does not finish the activity and menu item 5 is ignored; it is
     * cleared at the end of every back dispatch and when a download completes.
     */
    var isIconDownloadOnDemand = false
    /**
     * Both sizes are copied into the progress fragment bundle by firstBundleProgressFragment.
     */
    var totalSizeToDownload = 0L
    var sizeDownloaded = 0L
    var isDownloadRemoved = false
    /**
     * Set on every back dispatch, just before the collection download is stopped.
     */
    var isDownloadCancelled = false
    /**
     * Bound to the main looper so checkDownloadingState runs on the UI thread where it may rebuild
     * the menu.
     */
    internal val refresh = Handler(Looper.getMainLooper())
    /**
     * Created in onCreate only after the early return for a missing project or collection; it runs
     * checkDownloadingState, which posts it again while downloading continues.
     */
    private var runnable: Runnable? = null
    /**
     * Lets appDoesNotExistAnymore clean up the project and open the error view only once.
     */
    private var isProjectBeingDeleted: Boolean = false
    /**
     * Stays null in reviewer mode and in the viewer classic app, because onCreate assigns it only
     * outside those modes.
     */
    internal var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Assigned this in onCreate; many methods use it with !!, so they need onCreate to have run
     * first.
     */
    open var context: Context? = null
    private val isView = false

    /**
     * Companion values are shared by every instance of every subclass; isOnDemand lets
     * toggleOfflineCollection start a download for a non-atomic collection, and this class only
     * ever sets it back to false.
     */
    companion object {
        private var progressFragmentButton: String? = null
        internal var isOnDemand = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this

        if (!TWXReaderSettings.isReviewerMode() && !TWXReaderSettings.isViewerClassicApp()) {
            firebaseAnalytics = Firebase.analytics
        }

        var intent = intent
        intent.setExtrasClassLoader(TWXCollection::class.java.classLoader)
        intent.setExtrasClassLoader(TWXProject::class.java.classLoader)

        var bundle = intent.extras
        if (bundle != null) {
            // Saved state wins over the intent: fields restored here are kept, because the intent
            // lookups below fill only fields that are still null.
            if (savedInstanceState != null) {
                // The typed getParcelable overload exists from API 33; older devices use the
                // untyped, now deprecated call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    project = savedInstanceState.getParcelable("project", TWXProject::class.java)
                    collection = savedInstanceState.getParcelable("collection", TWXCollection::class.java)
                    contentItem = savedInstanceState.getParcelable("contentItem", TWXContentItem::class.java)
                } else {
                    project = savedInstanceState.getParcelable<TWXProject>("project")
                    collection = savedInstanceState.getParcelable<TWXCollection>("collection")
                    contentItem = savedInstanceState.getParcelable<TWXContentItem>("contentItem")
                }
            }
            if (collection == null) {
                collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    bundle.getParcelable("collection", TWXCollection::class.java)
                else
                    bundle.getParcelable<TWXCollection>("collection")
            }
            if (project == null) {
                project = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    bundle.getParcelable("project", TWXProject::class.java)
                else
                    bundle.getParcelable<TWXProject>("project")
            }
            if (contentItem == null) {
                contentItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    bundle.getParcelable("contentItem", TWXContentItem::class.java)
                else
                    bundle.getParcelable<TWXContentItem>("contentItem")
            }
            // getInt gives 0 when "page_number" is missing.
            itemPageNumber = bundle.getInt("page_number")
        }
        // The back button is hidden only when the extra exists and is false; without the extra the
        // inherited showBackButton value stays.
        if (intent.hasExtra("show.back.button") && !intent.getBooleanExtra("show.back.button", false)) {
            showBackButton = false
        }
        // The action bar is set up before the null check below, so it is configured even when the
        // activity then returns early.
        setOptionActionBar(showBackButton, collection?.title)
        configureWithProject(project, showBackButton, collection?.title)

        // Without both a collection and a project, the style load, the download check and the back
        // callback below are never set up.
        if (collection == null || project == null) {
            return
        }
        downloadId = collection!!.id
        // With no item passed in, the collection's first item is looked up in the background and
        // becomes the clicked item (which item was opened last is not recorded).
        if (contentItem == null) {

            getContentItemFromCollection(project!!, collection!!)
        } else {
            clickedContentItem = contentItem
        }

        // fullReload(false, …) skips the next-reload date check and goes straight to
        // updateProject.
        if (intent.hasExtra("shouldReload") && intent.getBooleanExtra("shouldReload", false)) {
            fullReload(false, null)
        }
        // executeQuery stores the style in the field as a side effect; onResult ignores its
        // argument and calls onStyleLoaded, which must cope with a null style when no style row
        // matches.
        TWXDatabaseHelper.executeTask(this, object : RoomCallback<TWXCollectionStyle?> {
            override fun executeQuery(database: TWXDatabase): TWXCollectionStyle? {

                if (project != null && collection != null) {
                    style = database.collectionStyleDao()!!.getFromCollectionStyleId(project!!.id, collection!!.collectionStyleId)
                }
                return style
            }

            override fun onResult(result: Any?) {
                onStyleLoaded()
            }

        })

        runnable = Runnable {
            checkDownloadingState()
        }
        // The first check is scheduled 6000 ms later only when the collection is offline and its
        // project is still downloading.
        if (collection!!.isOffline && context != null) {
            if (TWXDownloadManager.getJobManager(this)!!.isDownloadingProject(project!!.id)) {
                refresh.postDelayed(runnable!!, 6000)
            }
        }

        // Registered with this activity as lifecycle owner, so system back presses go to
        // onBackDispatched while the activity is at least started.
        this.onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackDispatched()
            }

        })
    }

    abstract fun onStyleLoaded()

    override fun onBackDispatched() {
            // Every back press first cancels: it stops the collection download, drops the
            // unfinished-download record and unsubscribes, so a download in progress does not
            // outlive this screen.
            isDownloadCancelled = true
            stopDownloadingOfflineCollection()
            TWXDownloadSubscribe.unSaveUnfinishedDownloadSubscriber(downloadId)
            TWXDownloadSubscribe.remove(this)
            isOnDemand = false
            invalidateOptionsMenu()

            // For a root collection in reviewer mode with no back button, back asks for
            // confirmation, and only the "OK" answer finishes, through finishWithMessage with 2.
            if (collection != null && collection!!.isRoot && TWXReaderSettings.isReviewerMode() && !showBackButton) {

                TWXAlerter.showOkCancel("",
                    resources.getString(R.string.close_project_text),
                    context!!,
                    resources.getString(R.string.ok),
                    resources.getString(R.string.cancel), object : TWXCallbackCompletion {
                        override fun complete(result: String?) {
                            if (result == "OK") {
                                TWXActivityKit.finishWithMessage(2, this@TWXBaseCollectionActivity)
                            }
                        }
                    })
            } else {

                // Otherwise the caller receives RESULT_OK with the clicked item, the reload flag
                // and REQUEST_CODE 10, unless an icon-started on-demand download is running, in
                // which case the activity stays open.
                if (!isIconDownloadOnDemand) {
                    val i = Intent()
                    val bundle = Bundle()
                    bundle.putParcelable("contentItem", clickedContentItem)
                    bundle.putBoolean("reloadData", isReloadNeeded)
                    bundle.putInt("REQUEST_CODE", 10)
                    i.putExtras(bundle)
                    setResult(RESULT_OK, i)
                    finish()
                }
            }
            // Cleared after either branch, so the next back press takes the normal path.
            isIconDownloadOnDemand = false
    }

    /**
     * Runs only the base class back handling, without this class's download cancellation; the
     * launcher uses it for request code 7.
     */
    private fun goBack() {
        super.onBackDispatched()
    }

    fun getFirebaseAnalytics():FirebaseAnalytics ?{
        return firebaseAnalytics
    }

    open fun reloadContentItem(contentItem: TWXContentItem?) {
        return
    }

    /**
     * Pending checks are dropped while stopped; onResume posts the runnable again.
     */
    override fun onStop() {
        super.onStop()
        if (runnable != null) {
            refresh.removeCallbacks(runnable!!)
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // The system sends TRIM_MEMORY_UI_HIDDEN when the app's UI stops being visible; the flag
        // makes the next updateProject() call fetch the project.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isAppInBackground = true
        }
    }

    override fun onResume() {
        super.onResume()
        // A download that finished earlier reruns the completion handler: setDownloadCompleted
        // returns at once, but the fragment bar, flags, menu and screen orientation are updated
        // again.
        if (isDownloadComplete) {
            onDownloadOfflineComplete(downloadId!!)
        }

        if (collection == null) {
            return
        }

        // Keep one 6 seconds runnable post for downloads
        if (collection!!.isOffline || (project != null && TWXDownloadManager.getJobManager(context!!)!!.isDownloadingProject(project!!.id))) {
            // Posted whenever the collection is offline, even with nothing downloading;
            // checkDownloadingState then does not post again.
            refresh.postDelayed(runnable!!, 6000)
        }
    }

    override fun onDestroy() {
        // With the progress fragment still attached, an unfinished download is recorded under
        // downloadId; otherwise any such record is removed. Either way this instance unsubscribes
        // and stops the download before the base teardown.
        val downloadFragment = supportFragmentManager.findFragmentByTag(downloadId)

        if (downloadFragment is TWXDownloadProgressFragment) {
            saveFragmentStatusIfDownloadNotCompleted()
        } else {
            TWXDownloadSubscribe.unSaveUnfinishedDownloadSubscriber(downloadId)
        }
        TWXDownloadSubscribe.remove(this)
        stopDownloadingOfflineCollection()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Starts a layout listener for the overflow tint on every menu build.
        setOverflowButtonColor()

        // The download button is shown only on a browse activity, for a non-root, non-atomic
        // collection that is offline while its project still downloads.
        if ((context is TWXBrowseCollectionActivity) && collection != null && !collection!!.isRoot) {
            if (!collection!!.isAtomic && (collection!!.isOffline)) {
                if (TWXDownloadManager.getJobManager(this)!!.isDownloadingProject(project!!.id)) {
                    installDownloadButton(menu, project)
                }
            }
        }

        if (TWXDebugKit.isDebugMode()) {
            installDebugButton(menu, project, isShowDebugInfo)

        }
        setCloseButton()
        return super.onCreateOptionsMenu(menu)
    }

    open fun reloadData(
        launcher: ActivityResultLauncher<Intent>,
        onClickListener: () -> Unit
    ) {
        // onClickListener is called on every path, including this early return and the paywall
        // return.
        if (collection == null) {
            onClickListener()
            return
        }
        setCloseButton()
        // The title shown is the content item's when one is set, else the collection's.
        var title: String? = if (contentItem == null) collection!!.title else contentItem!!.title
        setOptionActionBar(showBackButton, title)
        configureWithProject(project, showBackButton, title)

        // An unpurchased collection opens the paywall with argument 0; the flag is set after
        // launching, so later reloads skip both checks.
        if (!paywallActivityCalled && !collection!!.isPurchased(context)) {
            TWXNavigator.navigateToPayWall(0, project, collection, contentItem, false, this, launcher)

            paywallActivityCalled = true
            onClickListener()
            return
        }
        // For collections that need entitlements, no token plus entitlement support opens the
        // paywall with argument 2; every other case, like a collection without that requirement,
        // tries the offline toggle.
        if (!paywallActivityCalled && collection!!.requiresEntitlements) {

            if (!project!!.hasEntitlementToken()) {
                if (project!!.supportsEntitlements()) {
                    TWXNavigator.navigateToPayWall(
                        2,
                        project,
                        collection,
                        contentItem,
                        false,
                        this,
                        launcher
                    )
                    paywallActivityCalled = true
                } else {
                    toggleOfflineCollection()
                }
            } else {
                toggleOfflineCollection()
            }

        } else {

            toggleOfflineCollection()
        }
        onClickListener()
    }

    fun isToggleOfflineCollection(): Boolean {
        // Same first three conditions as toggleOfflineCollection without the subscriber checks;
        // for example an atomic collection that is not offline gives true even while a download is
        // subscribed.
        return if (collection != null && (collection!!.isAtomic || isOnDemand) && !collection!!.isOffline) true
        else false
    }

    fun isEntitlementPopupLaunched(): Boolean {
        // True when the flag is set and the entitlement branch of reloadData would pick the
        // paywall; it needs a non-null collection and project.
        return paywallActivityCalled && collection!!.requiresEntitlements && !project!!.hasEntitlementToken() && project!!.supportsEntitlements()
    }

    private fun toggleOfflineCollection() {
        // Starts a download only for an atomic or on-demand collection not yet offline, when no
        // unfinished record exists for downloadId and this activity is not subscribed, so repeated
        // reloads do not start a second download.
        if (collection != null && (collection!!.isAtomic || isOnDemand) && !collection!!.isOffline && !(TWXDownloadSubscribe.subscriberUnfinishedDownloadExists(
                downloadId
            )) && !TWXDownloadSubscribe.isSubberSubscribed(this)
        ) {
            toggleOfflineOptionCollectionOnline(project!!, collection, downloadId);
        }
    }

    private fun toggleOfflineOption(resultCallback: TWXCallbackWithResult<Boolean>) {

        // An offline collection goes to the offline size query with no content item; anything
        // else, a null collection included, goes to the icon on-demand path, which returns early
        // on null.
        if (collection != null && collection!!.isOffline) {
            toggleOfflineOptionCollectionOffline(project!!, collection!!, null, resultCallback)
        } else {
            toggleOfflineOptionCollectionOnlineIconOnDemand(project!!, collection, resultCallback)
        }
    }

    fun toggleLongPressOfflineCollectionOption(
        contentItem: TWXContentItem,
        onResult: TWXCallbackWithResult<Boolean>
    ) {

        // The long-press toggle and the download-icon toggle below differ only in the callback
        // class they run in the database task; onResult is reached through that class.
        TWXDatabaseHelper.executeTask(
            context,
            ToggleLongPressCallback(contentItem, this, onResult)
        )
    }

    fun toggleDownloadIconClickedOfflineCollectionOption(
        contentItem: TWXContentItem,
        onResult: TWXCallbackWithResult<Boolean>
    ) {

        TWXDatabaseHelper.executeTask(
            context,
            ToggleDownloadIconCallback(contentItem, this, onResult)
        )
    }

    fun toggleOfflineOptionCollectionOnlineOnDemandWithoutDialog(
        project: TWXProject,
        collection: TWXCollection?,
        onResult: TWXCallbackWithResult<Boolean>
    ) {

        // A null collection shows a toast on the UI thread and returns without calling onResult.
        if (collection == null) {
            runOnUiThread(Runnable {
                Toast.makeText(this, "Nothing to download", Toast.LENGTH_LONG).show()
            })
            return
        }

        TWXDatabaseHelper.executeTask(
            this,
            ToggleOfflineWithoutDialogOnDemandCallback(project, collection, onResult, this)
        )
    }

    fun toggleOfflineOptionCollectionOnlineOnDemandWithDialog(
        project: TWXProject,
        collection: TWXCollection?,
        onResult: TWXCallbackWithResult<Boolean>
    ) {
        // Same null handling as the variant without a dialog: a toast, and onResult is not called.
        if (collection == null) {
            runOnUiThread(Runnable {
                Toast.makeText(this, "Nothing to download", Toast.LENGTH_LONG).show()
            })

            return
        }
        TWXDatabaseHelper.executeTask(
            this,
            ToggleOfflineDialogOnDemandCallback(project, collection, this, onResult)
        )
    }

    private fun toggleOfflineOptionCollectionOnlineIconOnDemand(
        project: TWXProject,
        collection: TWXCollection?,
        onResult: TWXCallbackWithResult<Boolean>
    ) {
        // A null collection returns silently, again without calling onResult.
        if (collection == null) return

        TWXDatabaseHelper.executeTask(
            this,
            ToggleOfflineIconOnDemandCallback(project, collection, this, onResult)
        )
    }

    fun toggleOfflineOptionCollectionOnline(
        project: TWXProject,
        collection: TWXCollection?,
        downloadId: String?
    ) {

        // Root collections are never downloaded. Subscribing comes before the size query, so
        // updates can reach this activity, and downloadId must be non-null here.
        if (collection == null || collection.isRoot) return
        TWXDownloadSubscribe.subscribe(this)
        TWXDatabaseHelper.executeTask(
            this,
            TWXCollectionOnlineSizeQuery(project, collection, this, downloadId!!, this)
        )
    }

    fun toggleOfflineOptionCollectionOffline(
        project: TWXProject,
        collection: TWXCollection,
        contentItem: TWXContentItem?,
        onResult: TWXCallbackWithResult<Boolean>
    ) {

        // contentItem may be null, as toggleOfflineOption passes it.
        TWXDatabaseHelper.executeTask(
            this,
            TWXCollectionOfflineSizeQuery(project, collection, this, contentItem, onResult)
        )
    }

    private fun saveFragmentStatusIfDownloadNotCompleted() {
        // A record is kept only when the collection is not offline yet and this activity is still
        // subscribed, i.e. a download started and has not completed; completion unsubscribes in
        // setDownloadCompleted.
        if (collection != null && !collection!!.isOffline && TWXDownloadSubscribe.isSubberSubscribed(this)) {
            TWXDownloadSubscribe.saveUnfinishedDownloadSubscriber(downloadId)
        }
    }

    private fun setCloseButton() {
        // The close icon replaces the up arrow only for a root collection in reviewer mode without
        // a back button, matching the case where back asks for confirmation.
        if (supportActionBar != null && TWXReaderSettings.isReviewerMode() && (collection != null && collection!!.isRoot) && !showBackButton) {
            var dr = getDrawable(com.allalin.pdflibrary.R.drawable.ic_close)
            if (dr != null) {
                var iconsTintColor = TWXReaderSettings.navBarTintColor()
                if (project != null && project!!.navBarTintColor != null) {
                    // The project's tint replaces the reader default when the project sets a
                    // navBarTintColor.
                    iconsTintColor = TWXColorKit.parseColor(project!!.navBarTintColor!!)
                }
                TWXDrawableKit.setTintColorSrcIn(dr, iconsTintColor)
            }

            supportActionBar!!.setHomeAsUpIndicator(dr)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keys match those read in onCreate; any exception while saving is caught and ignored.
        try {
            super.onSaveInstanceState(outState)
            if (project != null) {
                outState.putParcelable("project", project)
            }
            if (collection != null) {
                outState.putParcelable("collection", collection)
            }
            if (contentItem != null) {
                outState.putParcelable("contentItem", contentItem)
            }
            outState.putInt("page_number", itemPageNumber)

        } catch (e: Exception) {
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var returnValue = true
        when (item.itemId) {
            // Item 4 toggles debug info; item 5 toggles the offline state and rebuilds the menu
            // when the toggle reports back, unless an icon-started on-demand download is running.
            4 -> toggleDebugOption()

            5 -> if (!isIconDownloadOnDemand)
                toggleOfflineOption(object : TWXCallbackWithResult<Boolean> {
                    override fun callback(result: Boolean) {
                        invalidateOptionsMenu()
                    }
                })

            else -> {
                // Home stops the download and runs the back handling, then processing continues,
                // so the home item may also reach TWXActivityKit below.
                if (item.itemId == android.R.id.home) {
                    stopDownload()
                    onBackDispatched()
                }

                if (collection != null && collection!!.isRoot && TWXReaderSettings.isReviewerMode() && !showBackButton) {
                    // don't pass the click, we handle this with a dialog
                    return false
                }

                // TWXActivityKit handles the item first; only when it returns false does the
                // platform default run.
                returnValue = TWXActivityKit.onOptionsItemSelected(
                    this,
                    launcher,
                    this,
                    item,
                    project,
                    collection,
                    null
                )

                if (!returnValue) {
                    returnValue = super.onOptionsItemSelected(item)
                }
            }
        }

        return returnValue
    }

    fun actionLauncher(which: String?) {
        // Unknown or null values do nothing.
        when (which) {
            "reload" -> forceFullReloadWithHUD()
            "settings" -> TWXNavigator.navigateToSettingsForProject(
                project,
                collection,
                null,
                this,
                launcher
            )

            "debug" -> toggleDebugOption()
        }

    }

    fun displayError(errorMessage: String?) {

        TWXLogger.error(errorMessage)
        // The message may be a JSON object whose "code" picks the blocking view. Example:
        // {"code":30004} yields the Int 30004 and matches; plain text fails to parse and keeps 0,
        // so it falls to the banner.
        var errorCode: Any? = 0

        if (errorMessage != null) {
            try {
                if (JSONObject(errorMessage).has("code")) {
                    errorCode = JSONObject(errorMessage)["code"]
                }
            } catch (e: JSONException) {
            }
        }

        if (errorCode == 50001 || errorCode == 30004 || errorCode == 30009 || errorCode == 30010) {
            // A missing support email leaves just the line break after the contact text.
            val supportEmail: String = "\n" + (project?.supportEmail ?: "")
            val twxErrorWithButtonView = TWXErrorWithButtonView(
                this@TWXBaseCollectionActivity,
                TWXTranslationKit.translate(
                    this, R.string.error_view_title
                ),
                resources.getString(R.string.error_contact_publisher) + supportEmail,
                TWXTranslationKit.translate(
                    this, R.string.report_a_problem_report_button_title
                ),
                object : TWXCallback {
                    override fun callback() {
                        TWXNavigator.navigateToReportAProblemForProject(
                            null,
                            null,
                            null,
                            this@TWXBaseCollectionActivity,
                            launcher
                        )

                    }

                })

            // Uses the container view if the layout has one, else a new layout; setContentView
            // then replaces the whole screen, the action bar is hidden and the cache is fully
            // cleaned.
            var relativeLayout = findViewById<RelativeLayout?>(R.id.container)
            if (relativeLayout == null) {
                relativeLayout = RelativeLayout(this@TWXBaseCollectionActivity)
            }
            relativeLayout.setBackgroundColor(Color.BLACK)
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            val actionBar = supportActionBar
            actionBar?.hide()
            relativeLayout.addView(twxErrorWithButtonView, layoutParams)
            setContentView(relativeLayout, layoutParams)
            TWXCacheKit.fullCleanupCache(this@TWXBaseCollectionActivity, null)
        } else {
            displayNonBlokingError(errorMessage)
        }
    }



    private fun displayNonBlokingError(errorMessage: String?) {
        // Runs on the UI thread so database callbacks can call it; all views are looked up as
        // nullable, so a layout without these ids shows nothing.
        runOnUiThread {
            val infoContainer =
                findViewById<LinearLayout>(R.id.info_container)
            val infoImageView =
                findViewById<ImageView>(R.id.info_image)
            val infoTextView =
                findViewById<TextView>(R.id.info_text)
            var animationSlideLeft: Animation
            infoContainer?.visibility = View.VISIBLE
            animationSlideLeft = AnimationUtils.loadAnimation(
                context,
                R.anim.slide_animation_in
            )
            infoContainer?.startAnimation(animationSlideLeft)

            infoContainer?.setBackgroundColor(Color.RED)
            infoTextView?.text = errorMessage
            infoImageView?.setImageResource(R.drawable.ic_error)


            // A new java.util.Timer per call fires after 5000 ms on its own thread and posts the
            // hide back to the UI thread.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // this code will be executed after 5 seconds
                    runOnUiThread {
                        infoContainer?.visibility = View.GONE
                    }
                }
            }, 5000)
        }

    }

    fun firstBundleProgressFragment(collection: TWXCollection?, contentItem: TWXContentItem?): Bundle {
        val bundle = Bundle()
        // Keys are spelled exactly as written, including "fisrtContentItem" and "sizedownloaded",
        // so a reader must use the same spellings; the collection must be non-null.
        bundle.putString("title", collection!!.title)
        bundle.putParcelable("fisrtContentItem", contentItem)
        bundle.putParcelable("style", style)
        bundle.putLong("totalSizeToDownload", totalSizeToDownload)
        bundle.putLong("sizedownloaded", sizeDownloaded)
        return bundle
    }

    private fun setOverflowButtonColor() {
        // change color of the overflow button in the actionbar
        val overflowDescription = getString(2131951619)
        val decorView = this.window.decorView as ViewGroup
        val observer = decorView.viewTreeObserver
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val outViews = ArrayList<View>()
                decorView.findViewsWithText(outViews, overflowDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
                // Until a match appears, the listener stays registered and runs on every layout
                // pass.
                if (outViews.isEmpty()) {
                    return
                }
                (outViews[0] as? ImageView)?.setColorFilter(TWXReaderSettings.navBarTintColor())
                // After the first match is tinted, if it is an ImageView, the listener removes
                // itself.
                decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    open fun goToCollection(collectionId: String, activity: Activity, callback: () -> Unit) {
        // Finds items that target collectionId and opens the first at page 0; the callback runs
        // whether or not an item was found.
        TWXDatabaseHelper.executeTask(
            context,
            object : RoomCallback<Any> {
                override fun executeQuery(database: TWXDatabase): List<TWXContentItem>? {

                    return database.itemDao()!!.getByTargetCollectionId(project!!.id, collectionId)
                }


                override fun onResult(result: Any?) {
                    // When the query finds no item for the target collection, no navigation
                    // happens.
                    val contentItems = result as List<*>
                    val item = contentItems.firstOrNull() as TWXContentItem?
                    if (item != null) {
                        TWXNavigator.navigateToContentItem(
                            item,
                            collection,
                            project!!,
                            0,
                            activity,
                            launcher
                        )
                    }
                    callback()
                }
            })
    }

    private fun navigateToFirstContentItem(project: TWXProject, collection: TWXCollection?) {
        // Called after a finished download for collections opened as detail; it opens the first
        // item at itemPageNumber, or shows the no-content banner when the list is null or empty.
        TWXDatabaseHelper.executeTask(
            context,
            object : RoomCallback<List<TWXContentItem>> {
                override fun executeQuery(database: TWXDatabase): List<TWXContentItem>? {
                    var contentItems: List<TWXContentItem> =
                        database.itemDao().getAllFromCollectionId(project.id, collection!!.id)

                    // Opening the collection also records it as last opened, in the same
                    // background task.
                    // database.collectionDao().markLastOpenedForCollection(project.id, collection.id)
                    return contentItems
                }

                override fun onResult(result: Any?) {
                    val contentItems = result as List<*>?
                    // go to the first contentItem of collection
                    if (contentItems != null && contentItems.isNotEmpty()) {
                        TWXNavigator.navigateToContentItem(
                            contentItems[0] as TWXContentItem,
                            collection,
                            project,
                            itemPageNumber,
                            this@TWXBaseCollectionActivity,
                            launcher
                        )
                    } else {
                        val msg =
                            TWXTranslationKit.translate(this@TWXBaseCollectionActivity, R.string.no_view_context_to_load_error_text)
                        displayNonBlokingError(msg)

                    }
                }
            })
    }

    fun navigateToWebLink(item: TWXContentItem) {
        try {
            // contentData is parsed as a URI; only in a root collection is a tp-navigate-up link,
            // compared ignoring case, left out, while every other link goes to TWXUrlNavigator.
            val uri = Uri.parse(item.contentData)
            // Do not tap NavigateUp if we're the root
            if (!collection!!.isRoot || !uri.scheme.equals(
                    "tp-navigate-up",
                    true
                )
            ) {
                TWXUrlNavigator(
                    uri.toString(),
                    this@TWXBaseCollectionActivity,
                    this.launcher,
                    project!!,
                    collection
                ).start()
            }
        } catch (ex: Exception) {
            // Any exception while parsing or navigating is logged and shown in an alert.
            TWXLogger.error(ex)
            TWXAlerter.showError(ex.toString(), context!!)
        }
    }

    open fun toggleDebugOption() {
        // Switch debug information
        isShowDebugInfo = !isShowDebugInfo
        // The menu is rebuilt so installDebugButton receives the new value.
        invalidateOptionsMenu()
    }

    fun fullReload(requestReload: Boolean, callback: TWXCallback?) {
        isFullReloadNeeded = true
        // With requestReload true, the update is skipped when nextFullReload is still ahead or the
        // host is unreachable. Example: a future date logs and runs reloadData; a past date with a
        // reachable host runs updateProject, as does a null date.
        if (requestReload && project!!.nextFullReload != null && (TWXDateKit.isDatetimeGreaterThanCurrentDatetime(
                project!!.nextFullReload!!
            ) || !TWXHttpKit.isReachable(context!!))
        ) {
            TWXLogger.info(
                "Collection doesn't need reload, next reload at " + project!!.nextFullReload
            )
            reloadData(launcher) {}
            return
        }
        updateProject(callback)
    }

    private fun forceFullReloadWithHUD() {
        forceFullReloadWithHUD(launcher)
    }

    override fun forceFullReloadWithHUD(launcher: ActivityResultLauncher<Intent>) {
        // Marks a full reload and asks TWXNavigator to reload the project through the given
        // launcher with arguments false and true.
        isFullReloadNeeded = true
        TWXNavigator.reloadProject(project, false, true, this@TWXBaseCollectionActivity, launcher)
    }

    fun updateProject() {
        // Fetches once after the UI was hidden; the flag is cleared right after the request
        // starts.
        if (isAppInBackground) {
            updateProject(null)
            isAppInBackground = false
        }
    }

    private fun updateProject(callback: TWXCallback?) {
        // One-element array, so the callback object can change the flag in place; it starts false.
        val isFirstTime = booleanArrayOf(false)

        // The project is requested only with internet, outside the viewer classic app and for
        // non-preview publications; otherwise the callback runs at once.
        if (TWXDeviceKit.isInternetAvailable(context!!) && (!TWXReaderSettings.isViewerClassicApp()) && !TWXPreferences.isTwixlPreviewPublication(context!!)) {
            ApplicationCalls.application(
                this@TWXBaseCollectionActivity,
                project!!.id,
                project!!.entitlementToken,
                true,
                UpdateProjectCallback(this@TWXBaseCollectionActivity, isFirstTime, callback)
                /*
                object :
                    TWXResponse<TWXProject?> {
                    override fun callback(result: TWXProject?, error: TWXAppError?) {
                        // A result that arrives after context changed, with an error, or with no
                        // project ends the update; the callback still runs once.
                        if (context != this@TWXBaseCollectionActivity || error != null || result == null) {
                            if (error != null && error.localizedMessage != null && isProjectBeingDeleted) {
                                appDoesNotExistAnymore(error.localizedMessage)
                            }
                            TWXLogger.error(
                                error,
                                "Projekt kon niet geüpdatet worden. Probeer het later opnieuw aub."
                            )
                            if (callback != null) callback.callback()
                            return
                        }

                        // After the null-error check above this is normally null, so the project
                        // directory is cleaned and the project reloaded.
                        if (!isInvalidAppKeyException(TWXNetworkKit.decodeIfNeeded(error))) {
                            TWXCacheKit.cleanupProjectDirectory(
                                context,
                                project!!,
                                object : TWXCallback {
                                    override fun callback() {
                                        TWXNavigator.reloadProject(
                                            result,
                                            isFirstTime[0],
                                            TWXReaderSettings.isReviewerMode(),
                                            this@TWXBaseCollectionActivity, launcher
                                        )
                                    }
                                })
                        }
                        if (callback != null) callback.callback()
                    }
                }
                */
            )
        } else {
            callback?.callback()
        }
    }

    fun isInvalidAppKeyException(localizedMessage: String?): Boolean {
        // Case-insensitive containment test in the default locale; a match also starts
        // appDoesNotExistAnymore. The message must be non-null.
        if (localizedMessage!!.uppercase(Locale.getDefault())
                .contains("Invalid app key".uppercase(Locale.getDefault()))
        ) {
            appDoesNotExistAnymore(localizedMessage)
            return true
        }
        return false
    }

    private fun appDoesNotExistAnymore(errorMessage: String) {
        val message: String = errorMessage
        // A non-root collection just finishes with the error; in the root, the project directory
        // is cleaned once, then the error view opens and this activity finishes.
        if (collection != null && !collection!!.isRoot) {
            TWXActivityKit.finishWithError(message, this)
            return
        }
        if (!isProjectBeingDeleted) {
            isProjectBeingDeleted = true
            TWXCacheKit.cleanupProjectDirectory(context, project!!, object : TWXCallback {
                override fun callback() {
                    val activity: Activity = context as Activity
                    TWXNavigator.navigateToErrorView(activity, message, false, true)
                    this@TWXBaseCollectionActivity.finish()
                }
            })
        }
    }

    private fun getContentItemFromCollection(project: TWXProject, collection: TWXCollection) {
        // The item arrives later, so clickedContentItem stays null until onResult runs.
        TWXDatabaseHelper.executeTask(context, object :
            RoomCallback<TWXContentItem?> {
            override fun executeQuery(database: TWXDatabase): TWXContentItem? {

                // A null or empty result list gives null, so the corrupt-project banner covers
                // both.
                return database.itemDao().getAll(project.id, collection.id)?.firstOrNull()
            }

            override fun onResult(result: Any?) {
                if(result == null){
                    displayNonBlokingError(TWXTranslationKit.translate(this@TWXBaseCollectionActivity, R.string.project_corrupt_error_text))
                    return
                }
                clickedContentItem = result as TWXContentItem
            }
        } )
    }


    override fun onDownloadArticleUpdate(update: TWXArticleUpdate) {

        //Only offline update shold this class receive
        if (update.tag.startsWith("offline_$downloadId")) {
            val downloadFragment =
                supportFragmentManager.findFragmentByTag(downloadId)

            if (downloadFragment is TWXDownloadProgressFragment) {

                var currentFragment: TWXDownloadProgressFragment = downloadFragment

                // The fragment's defaults are seeded from offlineZipFiles only while its own zip
                // map is still empty.
                if (currentFragment.offlineProgressZipFiles!!.isEmpty()) {
                    currentFragment.setDefaultOfflineFileSizeProgress(
                        offlineZipFiles!!
                    )
                }
                currentFragment.onArticleDownloadedUpdateProgress(
                    update.stage,
                    update.item.id,
                    update.tag,
                    update.progress,
                    offlineZipFiles!!,
                    offlineImages!!
                )

            }
        }

    }

    override fun onDownloadFailed(update: TWXArticleUpdate) {

        //Only offline update shold this class receive
        if (update.tag.startsWith("offline_$downloadId")) {
            val downloadFragment =
                supportFragmentManager.findFragmentByTag(downloadId)
            if (downloadFragment is TWXDownloadProgressFragment) {

                val currentFragment = downloadFragment
                currentFragment.increseDownloadError()

            }
        }

    }

    override fun onDownloadOfflineComplete(downloadId: String) {
        // Ids are compared ignoring case. The fragment bar is completed before
        // setDownloadCompleted may remove that fragment, and screen orientation is re-enabled at
        // the end.
        if (downloadId.equals(this.downloadId, true)) {

            val downloadFragment =
                supportFragmentManager.findFragmentByTag(downloadId)

            if (downloadFragment is TWXDownloadProgressFragment) {

                var fragment: TWXDownloadProgressFragment = downloadFragment
                fragment.setCompleteProgressBar()

            }


            (setDownloadCompleted())
            isOnDemand = false
            isIconDownloadOnDemand = false
            invalidateOptionsMenu()
            TWXUtil.enableScreenOrientation(this)
        }
    }

    private fun setDownloadCompleted() {
        // Runs once: unsubscribe, mark the collection offline in the database, then open the item
        // and finish for pdf content, or else remove the loading fragment and open the first item
        // or reload.
        if (isDownloadComplete) return
        isDownloadComplete = true
        TWXDownloadSubscribe.unSaveUnfinishedDownloadSubscriber(downloadId)
        TWXDownloadSubscribe.remove(this)
        renewCollectionOffline(true)

        if ((contentItem != null) && contentItem!!.contentType.equals("pdf", ignoreCase = true)) {
            TWXNavigator.navigateToContentItem(
                contentItem,
                collection,
                project!!,
                itemPageNumber,
                this,
                launcher
            )
            // Finishes with message 2 right after starting the pdf item, so the loading fragment
            // is not removed here.
            TWXActivityKit.finishWithMessage(2, this, collection, contentItem)
            return
        }

        removeLoadingFragment(downloadId)
        if (collection!!.openCollectionAs.equals(openCollectionAsDetail, true)) {
            navigateToFirstContentItem(project!!, collection)
        } else {
            reloadData(launcher) {}
        }
    }


    fun removeLoadingFragment(fragmentTag: String?) {
        try {
            // commit after the state is saved throws IllegalStateException, which is ignored, so
            // the fragment may stay attached.
            if (supportFragmentManager.findFragmentByTag(downloadId) != null) {
                supportFragmentManager.beginTransaction()
                    .remove(supportFragmentManager.findFragmentByTag(fragmentTag)!!)
                    .commit()
            }
        } catch (ex: java.lang.IllegalStateException) {
            /* no-op */
        }
    }

    fun addLoadingFragment(
        containerId: Int,
        fragment: Fragment,
        fragmentTag: String?
    ) {
        // The flag is set only when commit did not throw; commit itself schedules the transaction
        // rather than running it at once.
        try {
            supportFragmentManager
                .beginTransaction()
                .add(containerId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commit()
            isDownloadFragmentDisplayed = true
        } catch (ex: java.lang.IllegalStateException) {
            /* no-op */
        }
    }

    fun renewCollectionOffline(offline: Boolean) {

        // Does nothing when the flag already matches. Example: offline true on an online
        // collection stores a copy with isOffline true, then sets the field.
        if (collection != null && collection!!.isOffline != offline) {
            TWXDatabaseHelper.executeTask(context, object :
                RoomCallback<TWXCollection?> {
                override fun executeQuery(database: TWXDatabase?): TWXCollection? {

                    // The database write is skipped in the viewer classic app, but the in-memory
                    // flag below is still changed inside the background query.
                    if (!(isView || TWXReaderSettings.isViewerClassicApp())) {
                        database!!.collectionsDao().insert(collection!!.copy(isOffline = offline))
                        // The prefab state is written as the opposite of the collection's offline
                        // flag as it stands before the in-memory update below.
                        // database.collectionStateDao()
                            // .updatePrefabState(collection!!.id, !collection!!.isOffline)

                        if (offline) {
                            // database.projectDao()
                                // .updateStatusOfflineAsync(project!!, false)
                            // project!!.isStatusOffline = false
                        }
                    }
                    collection?.isOffline = offline
                    return collection
                }
                override fun onResult(result: Any?) {}

            })


        }
    }

    private fun stopDownloadingOfflineCollection() {
        if (collection != null) {
            TWXDownloadManager.getJobManager(this)!!.stopDownloadingCollections(project!!, arrayOf(collection!!))
        }
    }

    private fun stopDownload() {
        // Same stop as stopDownloadingOfflineCollection, plus dropping the unfinished record and
        // unsubscribing.
        if (collection != null) {
            TWXDownloadManager.getJobManager(this)!!.stopDownloadingCollections(project!!, arrayOf(collection!!))
        }
        TWXDownloadSubscribe.unSaveUnfinishedDownloadSubscriber(downloadId)
        TWXDownloadSubscribe.remove(this)
    }

    fun checkDownloadingState() {
        // Posts itself again every 6000 ms only while the collection is offline and its project
        // still downloads, and rebuilds the menu each time so the download button can appear or
        // vanish; once downloading ends, the cycle stops.
        if (collection != null && collection!!.isOffline && context != null && TWXDownloadManager.getJobManager(
                context!!
            )!!.isDownloadingProject(project!!.id)
        ) {
            if (collection!!.isOffline || TWXDownloadManager.getJobManager(context!!)!!.isDownloadingProject(
                    project!!.id
                )
            ) {
                refresh.postDelayed(runnable!!, 6000)
            }
            invalidateOptionsMenu()
        }
    }

    fun getPaywallActivityCalled(): Boolean {
        return paywallActivityCalled
    }

    fun setPaywallActivityCalled(paywallActivityCalled: Boolean) {
        this.paywallActivityCalled = paywallActivityCalled
    }

    internal val accountPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            // Handle the ActivityResult
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val data = result.data!!
                val selectedAccountName =
                    data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                if (selectedAccountName != null) {
                    TWXLogger.info("GoogleAccount selection. Selected Google account: $selectedAccountName")
                    TWXDeviceKit.includeAccountDevice(this, selectedAccountName)
                    TWXUrlNavigator.onLoadUrlTpRestorePurchase(
                        Uri.parse("tp-restore-purchases://"),
                        this,
                        project,
                        null,
                        AccountPickerFullReloadCallback(this),
                        null
                    )
                }
            } else {
                TWXLogger.info("GoogleAccount selection. No account selected or operation canceled.")
            }
        }

    fun getAccountPickerLauncher(): ActivityResultLauncher<Intent> {
        return accountPickerLauncher
    }

    open val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        this@TWXBaseCollectionActivity.menuItemEnableAlViewsAgain()
        val requestCode = result.data?.extras?.getInt("REQUEST_CODE")
        if (this@TWXBaseCollectionActivity.getResultMessage(result.data) == 1) {
            this@TWXBaseCollectionActivity.forceFullReloadWithHUD()
        } else if (requestCode == 7
            && this@TWXBaseCollectionActivity.collection != null && !this@TWXBaseCollectionActivity.collection!!.isRoot
        ) {
            this@TWXBaseCollectionActivity.goBack()
        }
    }

    fun getResultMessage(data: Intent?): Int {
        // Gives 2 when data is null or the extra is missing.
        return data?.getIntExtra("com.allalin.twixlreader.MESSAGE", 2)
            ?: 2
    }

    fun getClickedContentItem(): TWXContentItem? {
        return clickedContentItem
    }

    fun isDownloadFragmentDisplayed(): Boolean {
        return isDownloadFragmentDisplayed
    }

    fun setDownloadFragmentDisplayed(boo: Boolean) {
        isDownloadFragmentDisplayed = boo
    }

    fun isFullReloadNeeded(): Boolean {
        return isFullReloadNeeded
    }

    fun setFullReloadNeeded(fullreloadNeeded: Boolean) {
        isFullReloadNeeded = fullreloadNeeded
    }

    fun isReloadNeeded(): Boolean {
        return isReloadNeeded
    }

    fun setReloadNeeded(isReloadNeeded: Boolean) {
        this.isReloadNeeded = isReloadNeeded
    }

    fun getStyle(): TWXCollectionStyle? {
        return style
    }

    fun setStyle(style: TWXCollectionStyle?) {
        this.style = style
    }

    fun getRefresh(): Handler {
        return refresh
    }

    fun isShowDebugInfo(): Boolean {
        return isShowDebugInfo
    }

    fun setClickedContentItem(clickedContentItem: TWXContentItem?) {
        this.clickedContentItem = clickedContentItem
    }

    fun setButtonText(text: String?) {
        // Writes the companion value, so every instance sees the last text set.
        progressFragmentButton = text
    }

    fun setFirebaseAnalytics(analytics: FirebaseAnalytics?) {
        this.firebaseAnalytics = analytics
    }
}
