/*
 * Shows one collection as a browsable list. A collection view fills the content frame, an optional
 * hamburger drawer holds a menu view, and a container stacked above both lets a web view show a
 * fullscreen custom view. reloadData goes to the UI thread and runs reloadDataWith, which rebuilds
 * the drawer and configures the collection view from the project, collection and style held by the
 * base class. Results from launched activities arrive in handleLauncherResult, which re-reads
 * project, collection and item from the database and then finishes, navigates up or reloads. Until
 * onStyleLoaded has run, reloadDataWith only resizes the collection view, and it configures it
 * only after the style arrives.
 */
package com.allalin.articlelibrary.ui.activities.collection.browse

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.drawerlayout.widget.DrawerLayout
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXPreferences
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.databinding.ActivityBrowseBinding
import com.allalin.articlelibrary.kits.TWXActivityKit
import com.allalin.articlelibrary.kits.TWXCrashKit
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.TWXAlerter
import com.allalin.articlelibrary.ui.TWXNavigator
import com.allalin.articlelibrary.ui.TWXUrlNavigator
import com.allalin.articlelibrary.ui.activities.base.TWXBaseActivity
import com.allalin.articlelibrary.ui.activities.base.TWXBaseCollectionActivity
import com.allalin.articlelibrary.ui.collection.TWXCollectionView
import com.allalin.articlelibrary.ui.collection.base.adapter.TWXBaseCollectionAdapter
import com.allalin.articlelibrary.ui.menu.TWXMenuView
import com.allalin.articlelibrary.util.analytics.TWXAnalyticsService
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService
import com.allalin.articlelibrary.util.permissions.TWXPermissions
import com.allalin.pageslibrary.views.webview.TWXWebView
import java.util.Locale

/**
 * Acts as its own custom-view listener and collection adapter listener, and passes itself as
 * delegate to the collection view and the menu view.
 */
class TWXBrowseCollectionActivity : TWXBaseCollectionActivity(),
    TWXWebView.CustomViewListener,
    TWXBaseCollectionAdapter.CollectionAdapterListener  {

    /**
     * Created in onCreate and dereferenced with !! by most methods below, so those methods must
     * not run before onCreate.
     */
    private var collectionView: TWXCollectionView? = null

    lateinit var activityBrowseBinding: ActivityBrowseBinding

    /**
     * Set only by onStyleLoaded. While it is false and no style is present, reloadDataWith resizes
     * the collection view instead of configuring it.
     */
    private var isStyleLoaded = false

    /**
     * Added to the content frame after the collection view, so a custom view placed in it is drawn
     * on top of the collection.
     */
    private var mCustomViewContainer: RelativeLayout? = null
    /**
     * A non-null value means a fullscreen custom view is showing; onShowCustomView refuses a
     * second one while it is set.
     */
    private var mCustomView: View? = null
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Rebuilt on every reloadDataWith for hamburger projects and otherwise stays null. onNewSize
     * with the "menu" tag dereferences it.
     */
    private var twxMenuView: TWXMenuView? = null
    /**
     * Collection to open in checkPaidCollection. handleLauncherResult sets it from the database
     * when the paid collection is free, or from the result intent for result message 1.
     * checkPaidCollection clears it after navigating.
     */
    var paidCollectionId: String? = null

    /**
     * Replaced by the list extra of a returning activity and extended by its single collection
     * extra. Each entry's items are reloaded after an item click.
     */
    private var collectionListDownloaded: MutableList<TWXCollection> = mutableListOf()
    /**
     * Last item passed to onContentItemClicked. While it is non-null, handleLauncherResult
     * refreshes the items of every downloaded collection.
     */
    private var contentItemClicked: TWXContentItem? = null

    /**
     * True from the moment onShowCustomView adds a custom view until onHideCustomView removes it.
     */
    private var fullScreenWebview = false
    /**
     * Records whether the action bar was visible when fullscreen started, so onHideCustomView only
     * brings back navigation tools that were hidden.
     */
    private var actionBarShowing = false
    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity starts, as the activity result API requires. The permission result is ignored.
     */
    private val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // NO OP
        }
    /**
     * Keeps the notification prompt to one launch per activity instance. It is set only after the
     * prompt is actually launched.
     */
    private var notificationPermissionLaunched = false

    /**
     * Runs the base reload first, then posts reloadDataWith to the UI thread because it touches
     * views, so this can be called from any thread.
     */
    override fun reloadData(launcher: ActivityResultLauncher<Intent>, onClickListener: () -> Unit) {
        super.reloadData(launcher, onClickListener)
        runOnUiThread {
            reloadDataWith(this@TWXBrowseCollectionActivity, launcher, onClickListener)
        }
    }

    /**
     * After the views are configured, checkPaidCollection runs, so a pending paid collection is
     * opened once the list is ready.
     */
    fun reloadData() {
        reloadData(launcher) { checkPaidCollection() }
    }

    /**
     * Rebuilds the drawer and configures or resizes the collection view. It then stops the
     * pull-to-refresh spinner and calls onClickListener last, so the listener sees the finished
     * view.
     */
    private fun reloadDataWith(activity: TWXBrowseCollectionActivity,
                               launcher: ActivityResultLauncher<Intent>,
                               onClickListener: () -> Unit) {

        // hamburger
        if (activity.project != null) {
            // The drawer is rebuilt only when a collection is known. Old views are removed first
            // so repeated reloads don't stack menus.
            if (activity.project!!.useHamburgerMenu && activity.collection != null) {
                // Remove old views
                activity.activityBrowseBinding.hamburgerContainer.removeAllViews()
                // Load menu items
                activity.twxMenuView = TWXMenuView(activity, launcher, "browse", activity.project!!, activity.twxWebviewListener)
                // Pixel width is the project width times the display density, e.g. 280 at density
                // 2.0 gives 560 px. The same value is written to the container's drawer params so
                // the drawer matches its child.
                val hamburgerWidth = ((activity.project!!.hamburgerMenuWidth * TWXDeviceKit.getDensity(activity))).toInt()

                val rlp = RelativeLayout.LayoutParams(hamburgerWidth, RelativeLayout.LayoutParams.MATCH_PARENT)
                activity.activityBrowseBinding.hamburgerContainer.addView(activity.twxMenuView, rlp)
                val params = activity.activityBrowseBinding.hamburgerContainer.layoutParams as DrawerLayout.LayoutParams
                params.width = (activity.project!!.hamburgerMenuWidth * TWXDeviceKit.getDensity(activity)).toInt()
                activity.twxMenuView!!.configureMenuView(activity, activity.project!!, activity)
            }
        }

        // Before the style is known the view is only resized, with width 0 and animation allowed.
        // onStyleLoaded later calls reloadData again, and that call reaches the configuring
        // branch.
        if (activity.isStyleLoaded == false && activity.style == null) {
            activity.collectionView!!.onSizeResize(0, true)
        } else {
            // Pull-to-refresh is turned off for a "horizontal" scroll direction (case-insensitive)
            // and on for any other value. It is left unchanged when no direction is set.
            if (activity.style != null && activity.style!!.scrollDirection != null) {
                activity.activityBrowseBinding.swipeRefreshLayout.isEnabled = !activity.style!!.scrollDirection.equals("horizontal", true)
            }
            // isFullReloadNeeded is passed through as isShowingSearchResults. handleLauncherResult
            // sets it from the "reloadData" extra.
            activity.collectionView!!.configureWithCollection(
                context = activity,
                project = activity.project,
                collection = activity.collection,
                collectionStyle = activity.style,
                delegate = activity,
                webViewListener = activity.twxWebviewListener,
                isShowingSearchResults = activity.isFullReloadNeeded
            )
        }
        // Runs on both branches, so a refresh started by the swipe gesture always ends here.
        activity.activityBrowseBinding.swipeRefreshLayout.isRefreshing = false
        onClickListener()
    }

    fun forceFullReloadWithHUD() {
        forceFullReloadWithHUD(this.launcher)
    }

    /**
     * Every activity launched from this screen with this launcher reports back through
     * handleLauncherResult. The setter is private so other code cannot swap it.
     */
    override var launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleLauncherResult(this, result)
        }
        private set

    /**
     * Loads, in a database task, every item that targets this collection in this project, then
     * redraws each one through reloadContentItem.
     */
    private fun reloadContentItemsFromCollection(
        project: TWXProject,
        collection: TWXCollection
    ) {
        TWXDatabaseHelper.executeTask(this, object : RoomCallback<List<TWXContentItem>> {
            override fun executeQuery(database: TWXDatabase): List<TWXContentItem> {
                return database.itemDao()!!.getByTargetCollectionId(
                    project.id,
                    collection.id
                )
            }

            override fun onResult(result: Any?) {
                // The result is cast to a list, so a non-list result throws ClassCastException
                // here.
                for (item in result as List<*>) {
                    reloadContentItem(item as TWXContentItem)
                }
            }
        })
    }
    /**
     * Skipped while the download fragment is shown or a paywall activity is pending, so the list
     * isn't rebuilt underneath them.
     */
    override fun reloadRecyclerView() {
        if (!isDownloadFragmentDisplayed() && !paywallActivityCalled) {
            reloadData(launcher) {}
        }
    }
    // region Activity lifecycle
    //

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Inflates the binding and wires the refresh and drawer listeners. It then adds the
        // collection view and the custom-view container to the content frame in that order, which
        // sets their stacking.
        super.onCreate(savedInstanceState)

        activityBrowseBinding = ActivityBrowseBinding.inflate(layoutInflater)
        setContentView(activityBrowseBinding.root)
        // Insets section for Android 15
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val rl: RelativeLayout = findViewById(R.id.browseRelativeLayout)!!
            val activity = this

            window.decorView.setOnApplyWindowInsetsListener { view, windowInsets ->
                onCreateInsets(activity, rl, view, windowInsets)
            }
        }

        // refresh (pull down) control
        activityBrowseBinding.swipeRefreshLayout.setOnRefreshListener { reloadOnRefresh(this) }

        // hamburger
        activityBrowseBinding.menuDrawerLayout.addDrawerListener(this)
        activityBrowseBinding.hamburgerContainer.setBackgroundColor(Color.WHITE)

        // initialise collectionView
        collectionView = TWXCollectionView(
            "browse",
            this,
            launcher,
            R.string.empty,
            R.string.error_view_nothing_here,
            R.string.retry_button,
            object : TWXCallback {
                override fun callback() {
                    forceFullReloadWithHUD(launcher)
                }
            }
        ).apply { setBackgroundColor(Color.WHITE) }
        mCustomViewContainer = RelativeLayout(this)

        activityBrowseBinding.contentFrame.addView(
            collectionView,
            RelativeLayout.LayoutParams(-1, -1)
        )

        activityBrowseBinding.contentFrame.addView(mCustomViewContainer)
        // In offline-collection mode the collection view starts hidden, and
        // onDownloadOfflineComplete makes it visible again.
        val isOfflineCollectionToggled = isToggleOfflineCollection()

        if (isOfflineCollectionToggled) {
            collectionView!!.visibility = View.GONE
        }

    }

    /**
     * updateProject runs before super.onResume, and the two analytics calls after it track the
     * browse view of the current collection.
     */
    protected override fun onResume() {
        updateProject()
        super.onResume()

        TWXAnalyticsService.getInstance(this)!!
            .trackCollectionIdView(this.collection, this.project, "browse")

        TWXNewAnalyticsService.getInstance(this)!!
            .trackCollectionIdView(
                this.collection,
                this.project,
                "browse",
                firebaseAnalytics
            )

        // Flag shared through the base activity's companion. It is consumed once: the screen
        // reloads, then the flag is reset so later resumes don't reload again.
        val ba = TWXBaseActivity
        if (ba.isReloadData) {
            reloadData(launcher) {}
            ba.isReloadData = false
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        val id = menuItem.itemId
        // Menu item 6 toggles the drawer. It opens with one gravity value when the locale's layout
        // direction is 0 and the other value in any other case. openDrawer throws
        // IllegalArgumentException when no drawer has that gravity; the exception is logged and
        // the item still counts as handled.
        if (id == 6) {
            if (isDrawerOpen) {
                activityBrowseBinding.menuDrawerLayout.closeDrawers()
            } else {
                try {
                    if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 0) {
                        activityBrowseBinding.menuDrawerLayout.openDrawer(8388613)
                    } else {
                        activityBrowseBinding.menuDrawerLayout.openDrawer(8388611)
                    }
                } catch (e: IllegalArgumentException) {
                    TWXLogger.error(e)
                }

            }
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Saves the collection's current item under "currentPosition", only when the view exists.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Save the current position
        val currentView = collectionView
        if (currentView != null) {
            outState.putInt("currentPosition", currentView.getCurrentItem())
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restore the previous position
        val currentPosition = savedInstanceState.getInt("currentPosition", 0)
        // Restores the saved item, or 0 when nothing was saved. onCreate has already created the
        // view by this point.
        collectionView!!.setCurrentItem(currentPosition)
    }

    /**
     * Returns true with only the base items when there is no project. Hamburger projects get
     * either the loading button or the menu button. Other projects lock the drawer closed and get
     * the loading button or, outside preview publications, the reload button, plus a settings
     * button on the root collection only.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        if (project == null) {
            return true
        }
        val currentProject = project ?: return true


        // settings or hamburger
        if (currentProject.useHamburgerMenu) {
            if (isLoadingBackground == true)
                installLoadingButton(menu)
            else
                installMenuButton(menu, currentProject)
        } else {
            activityBrowseBinding.menuDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

            if (isLoadingBackground == true)
                installLoadingButton(menu)
            else if (!TWXPreferences.isTwixlPreviewPublication(this)) {
                installReloadButton(menu, currentProject)
            }
            if (collection != null && collection!!.isRoot) {
                installSettingsButton(menu, currentProject)
            }
        }
        return true
    }

    // region hamburger menu
    fun launchAction(url: String) {
        activityBrowseBinding.menuDrawerLayout.closeDrawers()
        actionLauncher(url)
    }

    /**
     * Navigates only when a non-empty paid id differs from the current collection, then clears the
     * id so the jump happens once.
     */
    fun checkPaidCollection() {
        if (this.paidCollectionId != null && this.paidCollectionId!!.length != 0) {
            if (collection?.id != this.paidCollectionId) {
                goToCollection(this.paidCollectionId!!)
                reloadContentItem(this.contentItem)
                this.paidCollectionId = null
            }
        }
    }

    private fun goToCollection(collectionId: String) {
        // The lambda given to the base navigation finishes this activity.
        super.goToCollection(collectionId, this) { finish() }
    }

    /**
     * Reads the extras first: request code, downloaded collections and paywall flag. It then
     * redraws the returned items and re-reads project, collection and item in a database task.
     * Finally, in onResult, it picks an action from the result message.
     */
    fun handleLauncherResult(activity: TWXBrowseCollectionActivity, result: ActivityResult) {

        val intent: Intent? = result.data
        // Null when there is no intent or no extras. getInt gives 0 when the key is missing.
        var contentItemMessage: Int? = intent?.extras?.getInt("REQUEST_CODE")

        // API 33 and later use the typed getter; older versions use the deprecated one.
        val downloadedCollections: MutableList<TWXCollection>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.extras?.getParcelableArrayList(
                COLLECTION_LIST,
                TWXCollection::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent?.extras?.getParcelableArrayList<TWXCollection>(COLLECTION_LIST)
        }
        if (downloadedCollections != null) {
            activity.collectionListDownloaded = downloadedCollections
        }

        // Request codes 8 and 7 clear paywallActivityCalled, so reloadRecyclerView works again.
        // Code 10 clears the URL navigator's back history.
        if (contentItemMessage == 8 || contentItemMessage == 7)
            activity.paywallActivityCalled = false
        if (contentItemMessage == 10)
            TWXUrlNavigator.cleanHistoryBack()

        //region paywall
        if (activity.contentItemClicked != null) {
            // The single collection extra is appended before the loop, so it is refreshed with the
            // others. The project must be non-null here.
            val collection = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.extras?.getParcelable(
                    "com.allalin.twixlreader.COLLECTION",
                    TWXCollection::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent?.extras?.getParcelable<TWXCollection>("com.allalin.twixlreader.COLLECTION")
            })

            if (collection != null) {
                activity.collectionListDownloaded.add(collection)
            }
            for (collection in activity.collectionListDownloaded) {
                activity.reloadContentItemsFromCollection(activity.project!!, collection)
            }
        }
        //endregion paywall

        val contentItem = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.extras?.getParcelable(
                "contentItem",
                TWXContentItem::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent?.extras?.getParcelable<TWXContentItem>("contentItem")
        })

        // Redraws the item the returning activity sent back, if any.
        if (contentItem != null) {
            activity.reloadContentItem(contentItem)
        }

        val resultMessage = activity.getResultMessage(intent)

        // Message 6 is passed on by finishing this activity, and the database refresh is skipped.
        if (resultMessage == 6) {
            TWXActivityKit.finishWithMessage(6, activity)
            return
        }
        // executeQuery writes the fresh project, collection, item and paid id into the activity's
        // fields. onResult, which runs after it, reads them.
        TWXDatabaseHelper.executeTask(
            activity,
            object : RoomCallback<Any?> {
                var paidCollection: TWXCollection? = null

                override fun executeQuery(database: TWXDatabase): Any? {
                    if (activity.project != null) {
                        activity.project = database.projectsDao()!!
                            .getProjectById(activity.project?.id)
                    }
                    activity.collection = database.collectionsDao()!!
                        .getById(activity.collection?.id)

                    // The paid id is recorded only when that collection exists and isFree is true.
                    // The next reloadData then opens it through checkPaidCollection.
                    if (activity.collection?.paidCollectionId != null && activity.collection?.paidCollectionId?.length != 0) {
                        paidCollection = database.collectionsDao()!!
                            .getById(activity.collection?.paidCollectionId)

                        if (paidCollection != null && paidCollection!!.isFree == true) {
                            activity.paidCollectionId = paidCollection!!.id
                        }
                    }

                    if (activity.contentItem != null) {
                        activity.contentItem = database.itemDao()!!
                            .getById(activity.contentItem?.id)
                    }
                    return null
                }

                override fun onResult(result: Any?) {
                    // A collection that is no longer in the database finishes the screen with
                    // message 2.
                    if (activity.collection == null) {
                        TWXActivityKit.finishWithMessage(
                            2,
                            activity
                        )
                    } else {
                        activity.setOptionActionBar(
                            activity.showBackButton,
                            activity.collection?.title
                        )

                        // An error extra takes priority over the result message. It is shown
                        // unless the base class classifies it as an invalid app key error.
                        if (intent != null && intent.getStringExtra("error") != null) {
                            val error = intent.getStringExtra("error")
                            if (error != null) {
                                if (!activity.isInvalidAppKeyException(error)) {
                                    activity.displayError(error)
                                }
                            }

                        } else if (resultMessage == 1) {
                            activity.activityBrowseBinding.swipeRefreshLayout.isEnabled = true
                            activity.paidCollectionId = intent?.getStringExtra("com.allalin.twixlreader.COLLECTION_ID")
                            activity.forceFullReloadWithHUD()

                        } else if (resultMessage == 3
                            && (contentItemMessage == 8 || contentItemMessage == 7)
                            && activity.project!!.hasEntitlementToken()
                            && (!activity.collection?.isFree!! && activity.collection!!.isPurchased(activity))) {
                            // purchased collection stays open
                        }
                        else if (resultMessage == 3) {
                            activity.finish()
                        } else {
                            // Message 5 outside the root collection finishes and passes 5 up. At
                            // the root it falls through to a reload.
                            if (resultMessage == 5 && !activity.collection!!.isRoot) {
                                TWXActivityKit.finishWithMessage(5, activity)
                                return
                            }

                            if (resultMessage != 5 && resultMessage != 9) {
                                // For message 8 the back count defaults to -1. When it exceeds 1
                                // outside the root, the screen finishes and asks for back - 1 more
                                // levels up, e.g. 3 gives 2. This branch does no reload.
                                if (resultMessage == 8) {

                                    intent?.let {
                                        val back =
                                            it.getIntExtra("com.allalin.twixlreader.MESSAGE_NUMBERS_OF_BACK", -1)

                                        if (back > 1 && activity.collection != null) {
                                            if (!activity.collection!!.isRoot) {
                                                TWXActivityKit.finishWithNavigateUp(
                                                    activity,
                                                    back - 1
                                                )
                                            }
                                        }
                                    }

                                } else {

                                    // The "reloadData" extra, false when absent, becomes
                                    // isFullReloadNeeded before the reload.
                                    activity.isFullReloadNeeded =
                                        intent?.extras?.getBoolean("reloadData") == true
                                    activity.reloadData()

                                }
                            } else {
                                // Messages 5 (at the root) and 9 just reload.
                                activity.reloadData()
                            }
                        }
                    }
                }
            }
        )
    }
    // endregion Activity lifecycle

    override fun onContentItemClicked(contentItem: TWXContentItem) {

        contentItemClicked = contentItem
        if (contentItem == null) {
            TWXAlerter.showError("Content item is null", this)
        }

        try {
            if (contentItem == null || !contentItem.isHighlightable()) {
                return
            }

            reloadContentItem(contentItem)

            if (isDrawerOpen) {
                activityBrowseBinding.menuDrawerLayout.closeDrawers()
            }

            if (contentItem.contentType != "weblink") {
                // Ids are compared case-insensitively; a match means the item is already open, so
                // nothing is launched.
                if (this.contentItem != null && this.contentItem?.id.equals(contentItem.id, ignoreCase = true)) {
                    return
                }
                TWXNavigator.navigateToContentItem(
                    item = contentItem,
                    collection = this.collection,
                    project = project!!,
                    pageNumber = 0,
                    context = this,
                    launcher = launcher
                )
                return
            }

            //region deeplink processing
            try {
                // The weblink's contentData is treated as a URI whose scheme and host choose the
                // action.
                val uri: Uri = Uri.parse(contentItem.contentData)

                // Hamburger menu toggle
                if (uri.scheme != null && uri.host != null &&
                    uri.scheme.equals("tp-collection", ignoreCase = true) &&
                    uri.host.equals("hamburger-menu", ignoreCase = true)) {

                    if (activityBrowseBinding.menuDrawerLayout.isDrawerOpen(activityBrowseBinding.hamburgerContainer)) {
                        activityBrowseBinding.menuDrawerLayout.closeDrawer(activityBrowseBinding.hamburgerContainer)
                    } else {
                        activityBrowseBinding.menuDrawerLayout.openDrawer(activityBrowseBinding.hamburgerContainer)
                    }
                    return
                }

                // Restore purchases
                if (uri.scheme != null && uri.scheme.equals("tp-restore-purchases", ignoreCase = true)) {
                    TWXUrlNavigator.onLoadUrlTpRestorePurchase(
                        uri,
                        this,
                        this.project,
                        null,
                        callbackFullReload = object : TWXUrlNavigator.FullReloadCallback {
                            override fun onFullReload() {
                                this@TWXBrowseCollectionActivity.forceFullReloadWithHUD()
                            }
                        },
                        launcher = accountPickerLauncher
                    )
                    return
                }

                // Navigate up
                if (collection != null && collection!!.isRoot && uri.scheme.equals("tp-navigate-up", ignoreCase = true)) {
                    return
                }

                // Handle default navigation
                TWXUrlNavigator(
                    url = uri.toString(),
                    activity = this,
                    launcher = launcher,
                    project = project!!,
                    collection = collection,
                    contentItem = contentItem
                ).start()

                // Analytics
                TWXAnalyticsService.getInstance(this)!!
                    .trackContentItemIdView(project!!, collection, contentItem, 0)

                TWXNewAnalyticsService.getInstance(this)!!
                    .trackContentItemIdView(
                        project!!,
                        collection,
                        contentItem,
                        1,
                        "",
                        firebaseAnalytics
                    )

                return // Handled successfully, so exit
            } catch (ex: Exception) {
                // A "This is a test crash" message deliberately triggers the crash kit. Other
                // failures are logged and shown to the user.
                if (ex.message.equals("This is a test crash", false)) {
                    TWXCrashKit.generateCrash()
                } else {
                    TWXLogger.error(ex)
                    TWXAlerter.showError(ex.toString(), this)
                }
            }
            //endregion
        } catch (ex: Exception) {
            // Can fail with unexpected conversion errors
            if (ex.message.equals("This is a test crash", false))
            {
                TWXCrashKit.generateCrash()
            }
            else {
                TWXLogger.error(ex)
            }
        }
    }

    /**
     * Redraws the item, then lets the base class toggle its offline option. The item opens as if
     * tapped only when the callback reports true.
     */
    override fun onContentItemDownloadIconClicked(contentItem: TWXContentItem) {
        if (contentItem == null) {
            TWXAlerter.showError("Content item is null", this)
            return
        }

        reloadContentItem(contentItem)

        toggleDownloadIconClickedOfflineCollectionOption(
            contentItem,
            object: TWXCallbackWithResult<Boolean> {
                override fun callback(result: Boolean?) {
                    if (result != null && result == true) {
                        onContentItemClicked(contentItem)
                    }
                }
            }
        )
    }

    /**
     * Same flow as the download icon, but through the long-press offline toggle.
     */
    override fun onContentItemLongClicked(contentItem: TWXContentItem) {
        if (contentItem == null) {
            TWXAlerter.showError("Content item is null", this)
            return
        }
        reloadContentItem(contentItem)

        toggleLongPressOfflineCollectionOption(
            contentItem,
            object: TWXCallbackWithResult<Boolean> {
                override fun callback(result: Boolean?) {
                    if (result != null && result == true) {
                        onContentItemClicked(contentItem)
                    }
                }
            }
        )
    }

    /**
     * After the base update, only this item is redrawn in the collection view, using the current
     * project and style.
     */
    override fun reloadContentItem(item: TWXContentItem?) {
        super.reloadContentItem(item)
        collectionView!!.updateContentItemInCollection(
            context = this,
            project = project,
            contentItem = item,
            collectionStyle = style,
            delegate = this,
            webViewListener = this.twxWebviewListener
        )
    }

    override fun onDetailPageToggleTOC() {
    }

    override fun onDetailPageHideTOC() {
    }

    /**
     * Shows the exception's message through displayError.
     */
    override fun onDatabaseError(error: Exception?) {
        displayError(error!!.message)
    }

    /**
     * Hides the status bar (insets controller from API 30, fullscreen flag before) and records
     * whether the action bar was showing, hiding the navigation tools if so. A second custom view
     * is refused through its callback. Otherwise the web view is hidden and the custom view fills
     * the container. The window changes happen before the refusal check.
     */
    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?, webView: WebView?) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        if (supportActionBar != null) {
            if (!supportActionBar!!.isShowing) {
                actionBarShowing = false
            } else {
                actionBarShowing = true
                TWXActivityKit.hideNavigationTools(this)
            }
        } else {
            actionBarShowing = false
        }
        // Stored before the refusal check, so onHideCustomView shows the most recent web view.
        mCustomWebview = webView
        if (mCustomView != null) {
            callback!!.onCustomViewHidden()
            return
        }
        mCustomView = view
        webView!!.visibility = View.GONE
        mCustomViewContainer!!.addView(view, RelativeLayout.LayoutParams(-1, -1))
        mCustomViewCallback = callback
        fullScreenWebview = true
    }

    private var mCustomWebview: WebView? = null

    /**
     * Restores the status bar, and the navigation tools only if they were hidden. When a custom
     * view exists, it shows the web view again, removes the custom view, notifies its callback and
     * clears the state, so a later call returns early.
     */
    override fun onHideCustomView(view: WebView?) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.show(WindowInsets.Type.statusBars())
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }


        if (actionBarShowing) {
            TWXActivityKit.showNavigationTools(this)
        }
        if (mCustomView == null) {
            return
        }
        mCustomWebview!!.visibility = View.VISIBLE
        mCustomView!!.visibility = View.GONE
        mCustomViewContainer!!.removeView(mCustomView)
        mCustomViewCallback!!.onCustomViewHidden()
        mCustomView = null
        fullScreenWebview = false
    }

    /**
     * Routes the new width by fragment tag; other tags are ignored.
     */
    override fun onNewSize(widthInDp: Int, allowAnimated: Boolean, fragmentTag: String) {
        if (fragmentTag == "browse") {
            collectionView!!.onSizeResize(widthInDp, allowAnimated)
        }
        else if (fragmentTag == "menu") {
            twxMenuView!!.onSizeResize(widthInDp, allowAnimated)
        }
    }

    /**
     * Marks the style as loaded so reloadDataWith configures instead of resizing. The notification
     * permission request runs after that reload.
     */
    override fun onStyleLoaded() {
        isStyleLoaded = true
        reloadData(launcher) { requestNotificationPermission(this) }
    }

    /**
     * Top padding is the action bar height plus the system bars' top inset, e.g. 112 px plus 48 px
     * gives 160 px. The other sides are kept, and the insets are returned unconsumed.
     */
    private fun onCreateInsets(activity: TWXBrowseCollectionActivity, rl: RelativeLayout, view: View, windowInsets: WindowInsets) : WindowInsets {
        val typedValue = TypedValue()
        activity.theme.resolveAttribute(R.attr.actionBarSize, typedValue, true)
        val actionBarHeight = TypedValue.complexToDimensionPixelSize(
            typedValue.data,
            activity.resources.displayMetrics
        )

        val insets = windowInsets.getInsets(WindowInsets.Type.systemBars())
        rl.setPadding(
            rl.paddingLeft,
            actionBarHeight + insets.top,
            rl.paddingRight,
            rl.paddingBottom
        )

        return windowInsets
    }

    private fun onDownloadOfflineCompleteUi(activity: TWXBrowseCollectionActivity) {
        activity.collectionView!!.visibility = View.VISIBLE
    }

    /**
     * After the base handling, the collection view hidden in onCreate is shown again on the UI
     * thread.
     */
    override fun onDownloadOfflineComplete(downloadId: String) {
        super.onDownloadOfflineComplete(downloadId)
        runOnUiThread {
            onDownloadOfflineCompleteUi(this)
        }
    }

    /**
     * While the drawer opens, navigation tools are shown and only menu item 6 stays enabled.
     * Closing the drawer enables all items again.
     */
    public override fun onPreDrawerOpen() {
        showNavigationTools()
        menuItemEnableOnlyOne(6)
    }

    public override fun onPreDrawerClosed() {
        menuItemEnableAlViewsAgain()
    }

    /**
     * Called through reloadData's listener after every style load, so the flag is what limits the
     * prompt.
     */
    fun requestNotificationPermission(activity: TWXBrowseCollectionActivity) {
        if (!activity.notificationPermissionLaunched) {
            if (!TWXReaderSettings.isReviewerMode( )) {
                // val permissions = TWXPermissions
                // The prompt is skipped in reviewer mode, and also when the ad-id permission check
                // fails. In that case the flag stays false, so the next style load tries again.
                if (TWXPermissions.isAdIdPermissionSet(activity)) {
                    TWXPermissions.displayNotificationPermission(activity.notificationPermissionLauncher, activity)
                    activity.notificationPermissionLaunched = true
                }
            }
        }
    }

    /**
     * Pull-to-refresh runs a full reload with false and stops the spinner in its callback.
     */
    fun reloadOnRefresh(activity: TWXBrowseCollectionActivity) {
        activity.fullReload(false, object : TWXCallback {
            override fun callback() {
                activity.activityBrowseBinding.swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    /**
     * Re-reads project, collection and item in a database task, then forces a full reload with the
     * HUD. Unlike handleLauncherResult, it reads the project even when none is set.
     */
    fun logoutDone() {
        TWXDatabaseHelper.executeTask(
            this,
            object : RoomCallback<Any?> {
                override fun executeQuery(database: TWXDatabase): Any? {
                    project = database.projectsDao()!!
                        .getProjectById(project?.id)

                    collection = database.collectionsDao()!!
                        .getById(collection?.id)

                    if (contentItem != null) {
                        contentItem = database.itemDao()!!
                            .getById(contentItem?.id)
                    }
                    return null
                }

                override fun onResult(result: Any?) {
                    forceFullReloadWithHUD(launcher)
                }
            }
        )
    }

    /**
     * After the base toggle, every row of the collection and menu adapters is redrawn so the debug
     * display updates.
     */
    override fun toggleDebugOption() {
        super.toggleDebugOption()
        if (collectionView!!.adapter != null) {
            collectionView!!.adapter!!.notifyDataSetChanged()
        }
        if (twxMenuView != null) {
            if (twxMenuView!!.adapter != null) {
                twxMenuView!!.adapter!!.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /**
         * Extra key for the downloaded collection list read in handleLauncherResult.
         */
        private const val COLLECTION_LIST: String = "COLLECTION_LIST"
    }
}
