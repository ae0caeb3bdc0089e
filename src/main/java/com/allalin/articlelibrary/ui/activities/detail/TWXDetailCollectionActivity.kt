/*
 * Shows one collection's content items as swipeable detail pages in a pager, with a right-hand
 * drawer that holds either a table-of-contents list or a hamburger menu. onCreate builds the pager
 * and the TOC list, and onStyleLoaded applies the style and calls reloadData. reloadData queries
 * the database for the collection's listable items and hands them to the pager, or shows an empty
 * view with a reload button. Page changes come back through onNewPage, which updates the current
 * contentItem, the toolbar title and analytics, and checks for a paywall. In-page links arrive in
 * onLoadURL, which handles the tp-* schemes locally and passes other URLs to TWXUrlNavigator,
 * while results of launched screens are handled in onLauncherResult after project, collection and
 * item are re-read from the database.
 */
package com.allalin.articlelibrary.ui.activities.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allalin.articlelibrary.ResourceIds
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.download.TWXDownloadManager
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.dao.TWXContentItemDao
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.userSettings.TWXPreferences
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.databinding.ActivityDetailBinding
import com.allalin.articlelibrary.kits.TWXActivityKit
import com.allalin.articlelibrary.kits.TWXColorKit
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXPixelKit
import com.allalin.articlelibrary.kits.TWXTimerKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.TWXNavigator
import com.allalin.articlelibrary.ui.TWXUrlNavigator
import com.allalin.articlelibrary.ui.activities.base.TWXBaseCollectionActivity
import com.allalin.articlelibrary.ui.collection.base.adapter.TWXBaseCollectionAdapter
import com.allalin.articlelibrary.ui.detail.TWXDetailPageDelegate
import com.allalin.articlelibrary.ui.detail.TWXDetailViewPager
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPageArticle
import com.allalin.articlelibrary.ui.detail.toc.TWXTOCMenuAdapter
import com.allalin.articlelibrary.ui.error.TWXErrorWithButtonView
import com.allalin.articlelibrary.ui.menu.TWXMenuView
import com.allalin.articlelibrary.util.analytics.TWXAnalyticsService
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService
import com.allalin.pageslibrary.views.viewpager.TWXViewPager
import com.allalin.pageslibrary.views.webview.TWXWebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import java.util.ArrayList

/**
 * Acts as the listener for the TOC adapter, the detail pages, the collection adapter, URL
 * navigation and pager page changes, so most overrides below are callbacks from those components.
 */
class TWXDetailCollectionActivity : TWXBaseCollectionActivity(),
    TWXTOCMenuAdapter.MenuItemSelectedListener, TWXDetailPageDelegate,
    TWXDetailPageArticle.PageListener, TWXBaseCollectionAdapter.CollectionAdapterListener,
    TWXUrlNavigator.TpCollectionCallback, TWXViewPager.OnNewPageListener {
    /**
     * Set to the activity itself at the start of onCreate; the later `context as Activity` casts
     * depend on that assignment.
     */
    override var context: Context? = null
    /**
     * Id of the item the pager should open on, taken from saved state or the incoming contentItem;
     * getCurrentPageContentItemId falls back to it until the pager reports a current item.
     */
    private var startContentItemId: String? = null
    private lateinit var activityDetailBinding: ActivityDetailBinding
    /**
     * Built in onCreate; most methods dereference it with !!, so they must not run before onCreate
     * has passed the null checks for collection and project.
     */
    var itemsPager: TWXDetailViewPager? = null
    private var tocMenuAdapter: TWXTOCMenuAdapter? = null
    private var menuTocListview: RecyclerView? = null
    private var emptyView: TWXErrorWithButtonView? = null
    private var twxMenuView: TWXMenuView? = null
    /**
     * Menu item id enabled on its own by onPreDrawerOpen: openMenu sets it back to 6 and
     * onDetailPageShowTOC sets it to 2, so it follows whichever view is placed in the drawer.
     */
    private var menuDrawerId = 6

    /**
     * Callback and WebView of the full-screen custom view currently shown in webviewOverlay;
     * onHideCustomView reports the end of the custom view through this callback.
     */
    private var mCustomCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Records whether the toolbar was visible when a custom view took over, so onHideCustomView
     * can put it back in the same state.
     */
    private var whenIsOnCustomViewWasToolbarShown = false
    private var mCustomWebview: WebView? = null
    /**
     * Page inside the start article, restored from saved state or the "page_number" intent extra;
     * getCurrentPageNumber returns it while the current page is not a TWXDetailPageArticle.
     */
    private var startupPageNumber = 0
    private var isInBackground = false
    /**
     * Callbacks queued by refresh(); the end of reloadData runs each one once and then empties the
     * list.
     */
    private val refreshCallBack: ArrayList<TWXCallback> = ArrayList()
    /**
     * Collection to switch to once known: set from launcher results, read by the reloadData lambda
     * and by goToPaidCollectionIfSet, and cleared in goToCollection after navigation.
     */
    var paidCollectionId: String? = null
    /**
     * The content item the activity was opened with, kept apart from contentItem, which onNewPage
     * overwrites on every page change; onContentItemClicked compares its targetCollectionId.
     */
    private var contentItemReceived: TWXContentItem? = null
    /**
     * Registered in the property initializer, during construction, because AndroidX requires
     * result launchers to be registered before the activity reaches STARTED; every result is
     * routed to onLauncherResult.
     */
    override var launcher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onLauncherResult(this, it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        context = this
        // Window features have to be requested before any content view is set, so this call comes
        // before super.onCreate and setContentView.
        supportRequestWindowFeature(109)
        super.onCreate(savedInstanceState)
        // Without both a collection and a project nothing can be shown, so the activity goes back
        // and returns before the binding is inflated.
        if (this.collection == null || this.project == null) {
            onBackDispatched()
            TWXLogger.error("COLLECTION  OR PROJECT WAS NULL")
            return
        } else {
            TWXTimerKit.startTimer()
            activityDetailBinding = ActivityDetailBinding.inflate(getLayoutInflater())
            setContentView(activityDetailBinding.getRoot())
            // From API level 35 the layout gets the top system-bar inset as its top padding, and
            // its other paddings stay unchanged; the insets are returned unconsumed so other views
            // still receive them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                val detailRelativeLayout =
                    findViewById<RelativeLayout>(ResourceIds.id.detailRelativeLayout)!!
                window.decorView.setOnApplyWindowInsetsListener(
                    object : View.OnApplyWindowInsetsListener {
                        override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
                            val top = insets.getInsets(WindowInsets.Type.systemBars()).top
                            detailRelativeLayout.setPadding(
                                detailRelativeLayout.paddingLeft, top,
                                detailRelativeLayout.paddingRight, detailRelativeLayout.paddingBottom
                            )
                            return insets
                        }
                    }
                )
            }
            // Snapshot taken before any page change replaces contentItem.
            this.contentItemReceived = this.contentItem
            // After recreation the saved id wins; if the bundle has no id, the default is the
            // incoming item's id, or null when there is none. The page number falls back to the
            // intent extra in the same way, for example saved 4 gives 4 and a missing key with
            // extra 2 gives 2.
            if (savedInstanceState != null) {
                startContentItemId = if (this.contentItem != null) savedInstanceState.getString(TWX_SAVE_STATE_CONTENT_ITEM_ID, this.contentItem?.id) else savedInstanceState.getString(TWX_SAVE_STATE_CONTENT_ITEM_ID, null)
                startupPageNumber = savedInstanceState.getInt(TWX_SAVE_STATE_PAGE_NUMBER, getIntent().getIntExtra("page_number", 0))
            } else {
                startContentItemId = if (this.contentItem != null) this.contentItem?.id else null
                startupPageNumber = getIntent().getIntExtra("page_number", 0)
            }
            activityDetailBinding.menuDrawerLayout.addDrawerListener(this)
            // The pager's inner view gets a fixed id and fills the content frame, since
            // RelativeLayout.LayoutParams(-1, -1) is MATCH_PARENT in both directions.
            itemsPager = TWXDetailViewPager(context)
            itemsPager!!.setNewPageListener(this)
            itemsPager!!.pageViewer2!!.setId(ResourceIds.id.my_viewpager)
            itemsPager!!.pageViewer2!!.setVerticalScrollBarEnabled(false)
            val params: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(-1, -1)
            itemsPager!!.pageViewer2!!.setLayoutParams(params)
            val style = this.style
            // User swiping is turned off here when the style already forbids it; onStyleLoaded
            // applies the same setting again once a style is loaded.
            if (style != null && !style.allowSwipingInDetailView) itemsPager!!.pageViewer2!!.setUserInputEnabled(
                false
            )

            activityDetailBinding.contentFrame.addView(itemsPager!!.pageViewer2)
            // The TOC list is created once and kept; onDetailPageShowTOC moves it into the drawer
            // container on demand.
            menuTocListview = RecyclerView(this, null)
            menuTocListview!!.layoutManager = LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false
            )
            menuTocListview!!.itemAnimator = DefaultItemAnimator()
            tocMenuAdapter = TWXTOCMenuAdapter(this, this, this.project)
            tocMenuAdapter!!.updateCollection(this, this.project!!, this.collection!!)
            menuTocListview!!.adapter = tocMenuAdapter
            menuTocListview!!.setBackgroundColor(Color.WHITE)
            TWXTimerKit.printElapsed("Detail collection view startup")

            // For an offline collection whose project is still downloading, checkDownloadingState
            // runs once after 6000 ms through the `refresh` handler; in every other case nothing
            // is scheduled.
            val downloadDelay = Runnable { checkDownloadingState() }

            val colect =
                this.collection?.isOffline == true && context != null
            if (colect) {
                if (TWXDownloadManager.getJobManager(this)!!.isDownloadingProject(
                        project!!.id
                    )
                ) {
                    refresh.postDelayed(downloadDelay, 6000)
                }
            }
            // The start item may itself need a purchase, so it goes through the same paywall check
            // that onNewPage runs for each new page.
            this.contentItem?.let { checkIfItemIsPurchase(it) }
        }
    }

    /**
     * Reloads and, once the base reload calls the lambda, switches to paidCollectionId when one is
     * set.
     */
    fun reloadData() {
        reloadData(this.launcher) {
            if (!paidCollectionId.isNullOrEmpty()) {
                goToCollection(paidCollectionId!!)
            }
        }
    }

    /**
     * Items without a targetContentItemId return at once. Otherwise the target item and its
     * collection are read on the database task, and onResult opens the paywall through launcher
     * when that collection is not free, marking the paywall as called so the launcher result can
     * clear the flag later.
     */
    private fun checkIfItemIsPurchase(item: TWXContentItem) {
        if (item.targetContentItemId.isNullOrEmpty() == true) {
            return
        }
        TWXDatabaseHelper.executeTask(
            context, object :
                    RoomCallback<TWXCollection> {
                override fun executeQuery(database: TWXDatabase): TWXCollection? {
                    val contentItem: TWXContentItem? =
                        database.itemDao()?.getById(item.targetContentItemId)
                    return database.collectionsDao()!!
                        .find(contentItem!!.collectionId)
                }

                override fun onResult(data: Any?) {
                    val result = data as TWXCollection?
                    if (!result?.isFree!!) {
                        TWXNavigator.navigateToPayWall(
                            0, this@TWXDetailCollectionActivity.project,
                            result, item, false, context as Activity, launcher
                        )
                        this@TWXDetailCollectionActivity.setPaywallActivityCalled(true)
                    }
                }
            }
        )
    }

    private fun closeMenu() {
        activityDetailBinding.menuDrawerLayout.closeDrawers()
    }

    /**
     * Item at the inner pager's current index, or null when the pager has none there.
     */
    private fun getCurrentContentItem(): TWXContentItem? {
        return itemsPager!!.getContentItem(itemsPager!!.pageViewer2!!.currentItem)
    }

    private fun getCurrentPageContentItemId(): String? {
        var rv: String? = startContentItemId

        if (itemsPager!!.currentContentItem != null) {
            rv = itemsPager!!.currentContentItem!!.id
        }

        return rv
    }

    /**
     * Page inside the current article when the pager shows a TWXDetailPageArticle; for any other
     * page type the startup page number is returned.
     */
    private fun getCurrentPageNumber(): Int {
        var rv = startupPageNumber

        if (itemsPager!!.currentDetailPage is TWXDetailPageArticle) {
            val pageArticle = itemsPager!!.currentDetailPage as TWXDetailPageArticle?
            rv = pageArticle!!.currentPageNumber
        }

        return rv
    }

    /**
     * Gives 0 unless the current page is an article, and the value is passed as the page count to
     * TWXUrlNavigator.
     */
    private fun getPageNumberCount(): Int {
        var rv = 0

        if (itemsPager!!.currentDetailPage is TWXDetailPageArticle) {
            val pageArticle = itemsPager!!.currentDetailPage as TWXDetailPageArticle?
            rv = pageArticle!!.pageNumberCount
        }

        return rv
    }

    /**
     * Applies background colour, swipe enabling and scroll bars from the style, then reloads data
     * in every case, with no further action after the reload.
     */
    override fun onStyleLoaded() {
        if (style != null) {
            itemsPager!!.pageViewer2!!.setBackgroundColor(
                TWXColorKit.parseColor(
                    this.style!!.backgroundColor
                )
            )
            if (this.style!!.allowSwipingInDetailView) itemsPager!!.enable()
            else itemsPager!!.disable()
            // defaultPagingEnabled records the style's swipe setting next to enable()/disable(),
            // which onDisableSwiping and onResetSwiping change later.
            itemsPager!!.defaultPagingEnabled = this.style!!.allowSwipingInDetailView
            itemsPager!!.pageViewer2!!.setHorizontalScrollBarEnabled(this.style!!.showScrollbars)
            itemsPager!!.pageViewer2!!.setUserInputEnabled(this.style!!.allowSwipingInDetailView)
        }
        this.reloadData(this.launcher) {}
    }

    /**
     * Inside the same collection the pager jumps to the item; a new screen is opened only when
     * `forced` is true and the pager cannot find the item, or when the item belongs to another
     * collection. menuItemSelected passes true, the URL callbacks pass false. A null item throws
     * inside the try and is only logged.
     */
    private fun moveToContentItem(contentItem: TWXContentItem?, pageNumber: Int, forced: Boolean) {
        try {
            if (this.collection?.id == contentItem!!.collectionId) {
                if (!itemsPager!!.goToItem(contentItem.id, pageNumber, false) && forced) {
                    TWXNavigator.navigateToContentItem(
                        contentItem, this.collection, this.project!!,
                        pageNumber, context as Activity, launcher
                    )
                }
            } else if (forced) {
                TWXNavigator.navigateToContentItem(
                    contentItem, this.collection, this.project!!,
                    pageNumber, context as Activity, launcher
                )
            }
        } catch (e: Exception) {
            TWXLogger.error(e)
        }
    }

    /**
     * The toolbar state is recorded and the tools are hidden before the overlay check. If a custom
     * view already occupies the overlay, the new one is refused by reporting it hidden at once, so
     * at most one child is ever shown.
     */
    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?, webview: WebView?) {
        mCustomCallback = callback
        mCustomWebview = webview
        val actionBar = supportActionBar

        if (actionBar != null) {
            whenIsOnCustomViewWasToolbarShown = actionBar.isShowing()
        }

        if (actionBar != null && actionBar.isShowing()) {
            TWXActivityKit.hideNavigationTools(this)
        }

        val coverParams: RelativeLayout.LayoutParams =
            RelativeLayout.LayoutParams(-1, -1)
        if (activityDetailBinding.webviewOverlay.childCount >= 1) {
            callback!!.onCustomViewHidden()
            return
        }
        activityDetailBinding.webviewOverlay.addView(view, coverParams)
        activityDetailBinding.webviewOverlay.setVisibility(View.VISIBLE)
    }

    /**
     * Restores the toolbar to the state recorded in onShowCustomView, then empties and hides the
     * overlay.
     */
    override fun onHideCustomView(webview: WebView?) {
        // Put the content back together again.
        if (whenIsOnCustomViewWasToolbarShown) showNavigationTools()
        else hideNavigationTools()

        activityDetailBinding.webviewOverlay.removeAllViews()
        activityDetailBinding.webviewOverlay.setVisibility(View.GONE)
        mCustomCallback!!.onCustomViewHidden()
    }

    /**
     * Both values are written only when available, so a restore with missing keys falls back to
     * the defaults in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (getCurrentPageContentItemId() != null) outState.putString(
            TWX_SAVE_STATE_CONTENT_ITEM_ID, this.getCurrentPageContentItemId()
        )
        if (this.getCurrentContentItem() != null) outState.putInt(
            TWX_SAVE_STATE_PAGE_NUMBER, this.getCurrentPageNumber()
        )
    }


    /**
     * The share button needs a current item with a non-empty articleUrl and a project that allows
     * social sharing. Hamburger projects get the menu button; all others lock the drawer closed
     * and get a loading or reload button plus, for a root collection opened as "detail", a
     * settings button.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        if (this.getCurrentContentItem() != null && !TextUtils.isEmpty(
                this.getCurrentContentItem()!!.articleUrl
            ) && this.project != null && this.project!!.allowSocialSharing
        ) {
            this.installShareButton(menu, this.project!!)
        }
        if (this.collection != null && this.project != null) {
            this.installTocButton(menu, this.collection!!, this.project!!)
        }
        if (this.project != null && this.project!!.useHamburgerMenu) {
            this.installMenuButton(menu, this.project)
        } else {
            activityDetailBinding.menuDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            // While a background load runs the loading button replaces the reload button, and
            // preview publications get neither.
            if (isLoadingBackground) installLoadingButton(menu)
            else if (!TWXPreferences.isTwixlPreviewPublication(context!!)) {
                installReloadButton(menu, this.project)
            }

            if (this.collection != null && this.collection!!.isRoot) {
                if (this.collection?.openCollectionAs.equals(
                        "detail", ignoreCase = true
                    )
                ) {
                    this.installSettingsButton(menu, this.project)
                }
            }
        }
        return true
    }

    /**
     * Id 6 toggles the hamburger drawer and id 1 opens the share screen for the current item;
     * every other id goes to the base class.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == 6) {
            // Toggle the hamburger menu
            toggleMenu()
            return true
        } else if (menuItem.itemId == 1) {
            // Only the share item stays enabled, and the TOC drawer is closed before returning.
            this.menuItemEnableOnlyOne(1)
            TWXNavigator.navigateToShare(
                this.project!!, this.collection!!, this.getCurrentContentItem()!!, this
            )
            onDetailPageHideTOC()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }


    /**
     * PDF items always open through TWXNavigator as a separate screen, and other items are moved
     * to within the pager without forcing. A null item opens the collection view itself at the
     * given page.
     */
    override fun onUrlLoadIsSameCollection(contentItem: TWXContentItem?, pageNumber: Int) {
        if (contentItem != null) {
            if (contentItem.contentType == "pdf") {
                TWXNavigator.navigateToContentItem(
                    contentItem, this.collection, this.project!!,
                    pageNumber, this, launcher
                )
            } else {
                moveToContentItem(contentItem, pageNumber, false)
            }
        } else {
            TWXNavigator.navigateToViewControllerForCollection(
                this.collection, null, this.project!!,
                this, true, false, pageNumber, launcher
            )
        }
    }

    /**
     * Jumps within the current item to the requested page; nothing new is launched because
     * `forced` is false.
     */
    override fun onUrlLoadIsSameContentItem(pageNumber: Int) {
        moveToContentItem(itemsPager!!.currentContentItem, pageNumber, false)
    }

    /**
     * Only highlightable items react, and an open drawer is closed first. Weblinks go through
     * onLoadURL with contentData as the URL. An item whose targetCollectionId equals the received
     * item's, ignoring case, moves the pager to its first item at page 0; Kotlin's nullable equals
     * also counts two null ids as equal. Everything else opens as a new content item.
     */
    override fun onContentItemClicked(item: TWXContentItem) {
        try {
            if (item!!.isHighlightable()) {
                val drawerOpen: Boolean = isDrawerOpen
                if (drawerOpen) {
                    activityDetailBinding.menuDrawerLayout.closeDrawers()
                }

                if (item.contentType == "weblink") {
                    this.onLoadURL(item.contentData, item, false)
                } else if (this.contentItemReceived?.targetCollectionId.equals(
                        item.targetCollectionId, ignoreCase = true
                    )
                ) {
                    moveToContentItem(itemsPager!!.getContentItem(0), 0, false)
                } else {

                    TWXNavigator.navigateToContentItem(
                        item, this.collection, this.project!!, 0,
                        this.context as Activity, launcher
                    )
                }
            }
        } catch (e: Exception) {
            TWXLogger.error(e)
        }
    }

    override fun onContentItemLongClicked(item: TWXContentItem) {
    }

    override fun onLoadURL(
        url: String?, contentItem: TWXContentItem?, ignorePageNumber: Boolean
    ): Boolean {
        val parcedUrl: Uri = Uri.parse(url!!.trim { it <= ' ' })

        // The scheme checks run in order and ignore case, and each handled scheme returns true.
        // tp-restore-purchases forwards to TWXUrlNavigator with a callback that forces a full
        // reload with the HUD when needed.
        if (parcedUrl.getScheme() != null && parcedUrl.getScheme().equals(
                "tp-restore-purchases", ignoreCase = true
            )
        ) {
            TWXUrlNavigator.onLoadUrlTpRestorePurchase(
                parcedUrl, this,
                this.project, null,
                object : TWXUrlNavigator.FullReloadCallback {
                    override fun onFullReload() {
                        forceFullReloadWithHUD()
                    }
                },
                accountPickerLauncher
            )
            return true
        }
        // For tp-toolbar the host chooses the action: toggle, show or hide the navigation tools.
        if (parcedUrl.getScheme() != null && parcedUrl.getScheme().equals(
                "tp-toolbar", ignoreCase = true
            ) && parcedUrl.getHost() != null && parcedUrl.getHost().equals("toggle", ignoreCase = true)
        ) {
            onDetailPageToggleNavigationTools()
            return true
        }
        if (parcedUrl.getScheme() != null && parcedUrl.getScheme().equals(
                "tp-toolbar", ignoreCase = true
            ) && parcedUrl.getHost() != null && parcedUrl.getHost().equals("show", ignoreCase = true)
        ) {
            onDetailPageShowNavigationTools()
            return true
        }
        if (parcedUrl.getScheme() != null && parcedUrl.getScheme().equals(
                "tp-toolbar", ignoreCase = true
            ) && parcedUrl.getHost() != null && parcedUrl.getHost().equals("hide", ignoreCase = true)
        ) {
            onDetailPageHideNavigationTools()
            return true
        }
        if (parcedUrl.getScheme() != null && parcedUrl.getScheme().equals(
                "tp-toc", ignoreCase = true
            )
        ) {
            onDetailPageShowTOC()
            return true
        }
        if (parcedUrl.getScheme() != null && parcedUrl.getScheme().equals(
                "tp-share", ignoreCase = true
            )
        ) {
            onDetailPageShowShare(contentItem)
            return true
        }
        // The four article-navigation schemes first store the current item and page with
        // onSaveHistoryBack, then move the pager: previous and next step the index by one, first
        // goes to index 0.
        if (parcedUrl.getScheme() != null && parcedUrl.getScheme().equals(
                "tp-previous-article", ignoreCase = true
            )
        ) {
            TWXUrlNavigator.onSaveHistoryBack(
                parcedUrl, itemsPager!!.currentContentItem, this.getCurrentPageNumber()
            )
            itemsPager!!.setCurrentItem(
                itemsPager!!.pageViewer2!!.currentItem - 1, false
            )
            return true
        }
        if (parcedUrl.getScheme() != null && parcedUrl.getScheme().equals(
                "tp-next-article", ignoreCase = true
            )
        ) {
            TWXUrlNavigator.onSaveHistoryBack(
                parcedUrl, itemsPager!!.currentContentItem, this.getCurrentPageNumber()
            )
            itemsPager!!.setCurrentItem(
                itemsPager!!.pageViewer2!!.currentItem + 1, false
            )
            return true
        }
        if (parcedUrl.getScheme() != null && parcedUrl.getScheme().equals(
                "tp-first-article", ignoreCase = true
            )
        ) {
            TWXUrlNavigator.onSaveHistoryBack(
                parcedUrl, itemsPager!!.currentContentItem, this.getCurrentPageNumber()
            )
            itemsPager!!.pageViewer2!!.setCurrentItem(0)
            return true
        }
        if (parcedUrl.getScheme() != null && parcedUrl.getScheme().equals(
                "tp-last-article", ignoreCase = true
            )
        ) {
            TWXUrlNavigator.onSaveHistoryBack(
                parcedUrl, itemsPager!!.currentContentItem, this.getCurrentPageNumber()
            )
            // Last goes to itemCount - 1, for example index 9 of 10 items, and to index 0 while
            // the pager has no adapter.
            if (itemsPager!!.pageViewer2!!.getAdapter() != null) {
                itemsPager!!.pageViewer2!!.setCurrentItem(
                    itemsPager!!.pageViewer2!!.adapter!!.itemCount - 1
                )
            } else {
                itemsPager!!.pageViewer2!!.setCurrentItem(0)
            }
            return true
        }
        if (contentItem != null && TWXUrlNavigator.onLoadUrlShare(
                parcedUrl, contentItem.id, this, this.project, null
            )
        ) {
            onDetailPageHideTOC()
        } else if (parcedUrl.getHost() != null && (parcedUrl.getScheme() != null && parcedUrl.getScheme().equals(
                "tp-collection", ignoreCase = true
            ) && parcedUrl.getHost().equals("hamburger-menu", ignoreCase = true))
        ) {
            toggleMenu()
            return true
        } else if (itemsPager!!.currentContentItem != null) {
            return TWXUrlNavigator(
                url, this, launcher, this.project!!,
                this.collection, itemsPager!!.currentContentItem, mCustomWebview as TWXWebView?,
                this.getCurrentPageNumber(), this.getPageNumberCount(), ignorePageNumber
            ).start(this)
        }

        return false
    }

    override fun onDatabaseError(exception: Exception?) {
        displayError(exception!!.message)
    }

    fun forceFullReloadWithHUD() {
        this.forceFullReloadWithHUD(this.launcher)
    }

    /**
     * The callback waits in refreshCallBack until the next reloadData drains it.
     */
    fun refresh(callback: TWXCallback) {
        refreshCallBack.add(callback)
        fullReload(true, null)
    }

    /**
     * Records a "browse" collection view before the base back handling runs.
     */
    private fun goBack() {
        TWXNewAnalyticsService.Companion.getInstance(this)!!
            .trackCollectionIdView(
                this.collection, this.project,
                "browse", firebaseAnalytics
            )
        super.onBackDispatched()
    }

    /**
     * After the base navigation, paidCollectionId is cleared so it is not followed twice, and the
     * activity finishes with message 2 for collections opened as "detail" and 3 otherwise.
     */
    private fun goToCollection(collectionId: String) {
        super.goToCollection(collectionId, this) {
            paidCollectionId = null
            reloadContentItem(contentItem)
            if (collection!!.openCollectionAs.equals("detail", ignoreCase = true)) {
                TWXActivityKit.finishWithMessage(2, context as Activity)
            } else {
                TWXActivityKit.finishWithMessage(3, context as Activity)
            }
        }
    }

    override fun onResume() {
        isInBackground = false
        super.onResume()
        TWXAnalyticsService.Companion.getInstance(this)!!
            .trackCollectionIdView(this.collection, this.project, "detail")
        TWXNewAnalyticsService.Companion.getInstance(this)!!.trackCollectionIdView(
            this.collection, this.project, "detail", firebaseAnalytics
        )
        // The project update is skipped while audio may play in the background; isReloadNeeded is
        // set instead.
        if (!TWXReaderSettings.audioPlaysInBackground()) updateProject()
        else this.isReloadNeeded = true
        invalidateOptionsMenu()
    }

    override fun onPause() {
        isInBackground = true
        super.onPause()
    }

    override fun onContentItemDownloadIconClicked(contentItem: TWXContentItem) {}

    override fun reloadRecyclerView() {
        reloadData(this.launcher) {}
    }

    /**
     * The current item and page are copied into the startup fields before reloadData so that the
     * rebuilt pager reopens where the reader was.
     */
    override fun toggleDebugOption() {
        super.toggleDebugOption()
        if (twxMenuView != null) {
            if (twxMenuView!!.adapter != null) {
                twxMenuView!!.refresh()
            }
        }
        startupPageNumber = this.getCurrentPageNumber()
        startContentItemId = this.getCurrentPageContentItemId()
        reloadData(this.launcher) {}
    }

    /**
     * Runs the base reload first. Hamburger projects then get a new TWXMenuView on each call,
     * sized to hamburgerMenuWidth times screen density, for example 300 × 2.0 = 600 px, set on
     * both the drawer container and the view's own params.
     */
    override fun reloadData(launcher: ActivityResultLauncher<Intent>, onClickListener: () -> Unit) {
        super.reloadData(launcher, onClickListener)
        TWXLogger.info("Reloading details page: " + this.collection?.id)
        if (project != null && project!!.useHamburgerMenu) {
            twxMenuView = TWXMenuView(
                this, launcher, "detail",
                this.project!!, this.twxWebviewListener
            )
            twxMenuView!!.configureMenuView(this, this.project!!, this)

            val size: Int = (project!!.hamburgerMenuWidth.toFloat() * TWXDeviceKit.getDensity(
                this
            )).toInt()
            val params: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(size, RelativeLayout.LayoutParams.MATCH_PARENT)

            val layoutParams =
                activityDetailBinding.hamburgerContainer.getLayoutParams() as DrawerLayout.LayoutParams
            layoutParams.width = (project!!.hamburgerMenuWidth.toFloat() * TWXDeviceKit.getDensity(
                this
            )).toInt()
            activityDetailBinding.hamburgerContainer.setLayoutParams(layoutParams)

            activityDetailBinding.hamburgerContainer.removeAllViews()
            activityDetailBinding.hamburgerContainer.addView(twxMenuView, params)
        }
        this.invalidateOptionsMenu()
        // The item query is skipped while an offline collection is being toggled or an entitlement
        // popup is open. lifecycle is read here, on the calling thread, for use in the result
        // callback.
        if (!this.isToggleOfflineCollection() && !this.isEntitlementPopupLaunched()) {
            val lifeCycle = lifecycle
            TWXDatabaseHelper.executeTask((context),
                object : RoomCallback<List<Map<String?, String?>?>?> {
                    override fun executeQuery(database: TWXDatabase): List<Map<String?, String?>?>? {
                        val results: MutableList<Map<String?, String?>?> = ArrayList()
                        try {
                            val contentItemDao: TWXContentItemDao? = database.itemDao()
                            val contentItems =
                                contentItemDao!!.getAllFromCollectionId(
                                    collection?.projectId, collection?.id
                                ) as ArrayList<TWXContentItem?>
                            // Items are sorted by sortOrder. Weblink and placeholder items are
                            // always dropped, and PDF items are kept only when the first sorted
                            // item is a PDF: for example article, pdf, weblink, article gives two
                            // articles, while pdf, article, placeholder gives pdf and article.
                            val orderedContentItems: List<TWXContentItem?> =
                                contentItems.sortedBy { it?.sortOrder }
                            for (orderedContentItem in orderedContentItems) {
                                // A pdf item is only listed when the collection starts with a pdf item
                                if (orderedContentItems.get(0)?.contentType == "pdf" || orderedContentItem?.contentType != "pdf") {
                                    if (orderedContentItem?.contentType == "weblink") continue
                                    if (orderedContentItem?.contentType == "placeholder") continue
                                    val values: MutableMap<String?, String?> = ArrayMap()
                                    values["id"] = orderedContentItem?.id
                                    values["contentType"] = orderedContentItem?.contentType
                                    results.add(values)
                                }
                            }
                        } catch (e: Exception) {
                        }
                        return results
                    }

                    override fun onResult(data: Any?) {
                        // Every element of a List<Map?> passes the `is Map<*, *>?` test, so the
                        // size check always holds for a non-null list and results is then that
                        // list; it is null only when the query result is null.
                        val result = data as List<Map<String?, String?>?>?
                        val resultsTOCAdap = result
                        @Suppress("UNCHECKED_CAST")
                        val usersCast: MutableList<MutableMap<String?, String?>?>? =
                            resultsTOCAdap?.filter { it is Map<*, *>? } as MutableList<MutableMap<String?, String?>?>?
                        val results: MutableList<MutableMap<String?, String?>?>? =
                            if (usersCast?.size == resultsTOCAdap?.size) usersCast else null
                        // Any existing empty view is removed. The adapter is set to null before
                        // the pager reloads the rows with the start item and page, and the pager
                        // then moves to contentItem, if one is set, at the current page.
                        if ((results != null) && results.isNotEmpty()) {
                            // The other case : where we have records in the collection :
                            if (emptyView != null) {
                                activityDetailBinding.contentFrame.removeView(emptyView)
                                emptyView = null
                            }

                            if (project != null && collection != null && style != null) {
                                itemsPager!!.setAdapter(null)
                                itemsPager!!.reloadData(
                                    supportFragmentManager, lifeCycle, project!!,
                                    collection!!,
                                    style!!,
                                    results,
                                    startContentItemId,
                                    this@TWXDetailCollectionActivity.getCurrentPageNumber()
                                )
                            }
                            // Restore the position of the current content item
                            if (this@TWXDetailCollectionActivity.contentItem != null) {
                                this@TWXDetailCollectionActivity.itemsPager!!.goToItem(
                                    this@TWXDetailCollectionActivity.contentItem!!.id,
                                    this@TWXDetailCollectionActivity.getCurrentPageNumber(), false
                                )
                            }
                        } else {
                            // The collection we tried to open is empty ...
                            if (emptyView == null) {
                                emptyView = TWXErrorWithButtonView(
                                    context, translate(ResourceIds.string.error_view_nothing_here),
                                    "",
                                    translate(ResourceIds.string.reload_button), object :
                                        TWXCallback {
                                        override fun callback() {
                                            forceFullReloadWithHUD()
                                        }
                                    }
                                )
                                onDetailPageShowNavigationTools()
                                emptyView!!.configureWithCollection(
                                    this@TWXDetailCollectionActivity.project,
                                    this@TWXDetailCollectionActivity.style
                                )
                                activityDetailBinding.contentFrame.addView(
                                    emptyView, FrameLayout.LayoutParams(-1, -1)
                                )
                            }
                        }
                    }
                }
            )
        }
        // The TOC list is refreshed for the current collection on every reload, without waiting
        // for the database task.
        if (tocMenuAdapter != null && this.collection != null) this.tocMenuAdapter!!.updateCollection(
            this,
            this.project!!,
            this.collection!!
        )

        // Runs from the last index down so that removeAt does not shift entries still to be
        // visited; the callbacks therefore run newest first, and each runs once.
        for (i in this.refreshCallBack.indices.reversed()) {
            refreshCallBack.get(i).callback()
            this.refreshCallBack.removeAt(i)
        }
    }

    /**
     * The request code comes from the "REQUEST_CODE" extra and is null only when there is no
     * intent or no extras; extras without that key give 0. A result of 6 finishes at once, and
     * request codes 7 and 8 clear the paywall flag.
     */
    private fun onLauncherResult(activity: TWXDetailCollectionActivity, activityResult: ActivityResult) {
        val data: Intent? = activityResult.data
        val codeToUse: Int?
        codeToUse = if (data == null || data.extras == null) {
            null
        } else {
            data.extras!!.getInt("REQUEST_CODE")
        }

        val result = activity.getResultMessage(data)
        if (result == 6) {
            TWXActivityKit.finishWithMessage(6, activity)
        } else {
            if (codeToUse != null && codeToUse == 8 || codeToUse != null && codeToUse == 7) {
                activity.setPaywallActivityCalled(false)
            }

            // Project, collection and item are re-read on the database task before any result is
            // acted on. If the collection's paidCollectionId points to a collection that is now
            // free, that id becomes paidCollectionId.
            TWXDatabaseHelper.executeTask((activity.context),
                object : RoomCallback<Any?> {
                    var paidCollection: TWXCollection? = null
                    override fun executeQuery(database: TWXDatabase): Any? {
                        activity.project = (database.projectsDao()!!.getProjectById(activity.project?.id))
                        activity.collection = (database.collectionsDao()!!.getById(activity.collection?.id))
                        if (!activity.collection?.paidCollectionId.isNullOrEmpty()) {
                            paidCollection =
                                database.collectionsDao()!!.getById(activity.collection?.paidCollectionId)
                            if (paidCollection != null && paidCollection!!.isFree == true
                            ) {
                                activity.paidCollectionId = paidCollection!!.id
                            }
                        }

                        if (activity.contentItem != null) {
                            activity.contentItem = (database.itemDao()!!.getById(activity.contentItem?.id))
                        }
                        return null
                    }

                    override fun onResult(queryResult: Any?) {
                        // A collection that no longer exists finishes with message 2. Otherwise
                        // the action bar is rebuilt, and an "error" extra is shown unless it is an
                        // invalid app key error; either way the method stops there.
                        if (activity.collection == null) {
                            TWXActivityKit.finishWithMessage(2, activity.context as Activity)
                        } else {
                            activity.setOptionActionBar(
                                activity.showBackButton,
                                activity.contentItem?.title
                            )
                            if (data != null) {
                                val err: String? = data.getStringExtra("error")
                                if (err != null) {
                                    if (!activity.isInvalidAppKeyException(err)) {
                                        activity.displayError(err)
                                    }
                                    return
                                }
                            }

                            // Result 1 stores the returned collection id and forces a full reload.
                            // Result 11 stores the id and marks the current item as free.
                            if (result == 1) {
                                activity.paidCollectionId = data?.getStringExtra("com.allalin.twixlreader.COLLECTION_ID")

                                activity.forceFullReloadWithHUD()
                            } else if (result == 11) {
                                activity.paidCollectionId = data?.getStringExtra("com.allalin.twixlreader.COLLECTION_ID")
                                activity.contentItem!!.isFree = true
                            } else if ((result == 3 && (codeToUse == 8 || codeToUse == 7))
                            ) {
                                if (activity.project!!.hasEntitlementToken() && !activity.collection!!.isFree!! && activity.collection!!.isPurchased(
                                        activity.context
                                    )
                                ) {
                                    return
                                }
                                activity.finish()
                            } else if (result == 3) {
                                activity.finish()
                            } else if (result == 5 && !activity.collection!!.isRoot) {
                                TWXActivityKit.finishWithMessage(5, activity.context as Activity)
                            } else if (result == 5) {
                                activity.forceFullReloadWithHUD()
                            } else if (result == 9) {
                                activity.reloadData()
                            } else if (result == 8) {
                                // Result 8 with data steps back one screen fewer than requested
                                // when more than one step is asked for and the collection is not
                                // root, for example 3 gives finishWithNavigateUp(activity, 2);
                                // without data it reloads.
                                if (data != null) {
                                    val numbersOfBack: Int = data.getIntExtra(
                                        "com.allalin.twixlreader.MESSAGE_NUMBERS_OF_BACK", -1
                                    )
                                    if (numbersOfBack > 1 && !activity.collection!!
                                            .isRoot
                                    ) {
                                        TWXActivityKit.finishWithNavigateUp(
                                            activity,
                                            numbersOfBack - 1
                                        )
                                    }
                                } else {
                                    activity.reloadData()
                                }
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Closing the TOC drawer together with the toolbar keeps the drawer from staying open while
     * the tools are hidden.
     */
    override fun onDetailPageHideNavigationTools() {
        if (this.menuTocListview != null) {
            onDetailPageHideTOC()
        }

        hideNavigationTools()
    }

    override fun onDetailPageHideTOC() {
        activityDetailBinding.menuDrawerLayout.closeDrawers()
    }

    override fun onDetailPageShowNavigationTools() {
        showNavigationTools()
    }

    override fun onDetailPageShowShare(item: TWXContentItem?) {
        onDetailPageHideTOC()
        TWXNavigator.navigateToShare(this.project!!, this.collection!!, item!!, this)
    }

    /**
     * Shows the toolbar, unlocks the drawer, since onCreateOptionsMenu may have locked it closed,
     * and puts the TOC list in the container below the action bar. The list is 380 scaled pixels
     * wide on tablets and full width on phones. openDrawer is posted so it runs after the new
     * child is attached.
     */
    override fun onDetailPageShowTOC() {
        onDetailPageShowNavigationTools()
        menuDrawerId = 2
        activityDetailBinding.menuDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        val width: Int = TWXPixelKit.scaledPixel(380f, context!!)
        val params: RelativeLayout.LayoutParams =
            RelativeLayout.LayoutParams(
                width, RelativeLayout.LayoutParams.MATCH_PARENT
            )
        if (TWXDeviceKit.isPhone(context!!)) {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT
        }
        val layoutParams =
            activityDetailBinding.hamburgerContainer.getLayoutParams() as DrawerLayout.LayoutParams
        layoutParams.width = params.width
        TWXPixelKit.setScaledMargins(
            params, 0f, TWXDeviceKit.getActionBarHeight(context!!).toFloat(), 0f, 0f, context!!
        )
        activityDetailBinding.hamburgerContainer.removeAllViews()
        activityDetailBinding.hamburgerContainer.addView(menuTocListview, params)
        activityDetailBinding.hamburgerContainer.post {
            activityDetailBinding.menuDrawerLayout.openDrawer(GravityCompat.END)
        }
    }

    override fun onDetailPageToggleNavigationTools() {
        if (supportActionBar != null) {
            if (supportActionBar!!.isShowing()) onDetailPageHideNavigationTools()
            else onDetailPageShowNavigationTools()
        }
    }

    override fun onDetailPageToggleTOC() {
        // If the drawer is open and already shows the TOC, it closes. If it is open with other
        // content, the TOC replaces that content and onPreDrawerOpen is called directly because
        // the drawer is already open. A closed drawer simply opens with the TOC.
        val isHamburgerOpen: Boolean = activityDetailBinding.menuDrawerLayout.isDrawerOpen(activityDetailBinding.hamburgerContainer)

        if (isHamburgerOpen) {
            if (activityDetailBinding.hamburgerContainer.getChildAt(0) == menuTocListview) {
                onDetailPageHideTOC()
            } else {
                onDetailPageShowTOC()
                onPreDrawerOpen()
            }
        } else {
            onDetailPageShowTOC()
        }
    }

    /**
     * Makes sure the toolbar is visible and leaves only the menu item of the drawer content,
     * menuDrawerId, enabled.
     */
    override fun onPreDrawerOpen() {
        showNavigationTools()
        menuItemEnableOnlyOne(menuDrawerId)
    }

    override fun onPreDrawerClosed() {
        menuItemEnableAlViewsAgain()
    }

    fun launchAction(action: String?) {
        closeMenu()
        this.actionLauncher(action)
    }

    /**
     * Forced move, so an item that the pager cannot show opens on a new screen, after which the
     * TOC closes.
     */
    override fun menuItemSelected(item: TWXContentItem?) {
        this.moveToContentItem(item, 0, true)
        onDetailPageHideTOC()
    }

    /**
     * Same three cases as onDetailPageToggleTOC, with twxMenuView as the drawer content.
     */
    private fun toggleMenu() {
        val drawerLayout: DrawerLayout? = activityDetailBinding.menuDrawerLayout
        val drawer: RelativeLayout? = activityDetailBinding.hamburgerContainer

        if (activityDetailBinding.menuDrawerLayout.isDrawerOpen(drawer!!)) {
            if (activityDetailBinding.hamburgerContainer.getChildAt(0) == twxMenuView) {
                closeMenu()
            } else {
                openMenu()
                onPreDrawerOpen()
            }
        } else {
            openMenu()
        }
    }

    /**
     * Does nothing until reloadData has built twxMenuView, which happens only for hamburger
     * projects.
     */
    private fun openMenu() {
        if (twxMenuView != null) {
            this.onDetailPageShowNavigationTools()
            this.menuDrawerId = 6
            activityDetailBinding.hamburgerContainer.removeAllViews()
            val drawerParams =
                activityDetailBinding.hamburgerContainer.getLayoutParams() as DrawerLayout.LayoutParams
            drawerParams.width = (project!!.hamburgerMenuWidth.toFloat() * TWXDeviceKit.getDensity(
                this
            )).toInt()
            activityDetailBinding.hamburgerContainer.addView(twxMenuView)
            activityDetailBinding.hamburgerContainer.post {
                activityDetailBinding.menuDrawerLayout.openDrawer(GravityCompat.END)
            }
        }
    }

    /**
     * Re-reads project, collection and item on the database task, then forces a full reload with
     * the HUD once that has finished.
     */
    fun logoutDone() {
        TWXDatabaseHelper.executeTask((context),
            object : RoomCallback<Any?> {
                override fun executeQuery(database: TWXDatabase): Any? {
                    project = (database.projectsDao()!!.getProjectById(this@TWXDetailCollectionActivity.project?.id))
                    collection = (database.collectionsDao()!!
                        .getById(this@TWXDetailCollectionActivity.collection?.id))

                    if (contentItem != null) this@TWXDetailCollectionActivity.contentItem = (
                        database.itemDao()!!.getById(this@TWXDetailCollectionActivity.contentItem?.id)
                    )
                    return null
                }

                override fun onResult(queryResult: Any?) {
                    forceFullReloadWithHUD(launcher)
                }
            }
        )
    }

    /**
     * The options menu is rebuilt on every call, and the method stops when the pager has no item
     * at `current`. Otherwise contentItem and the toolbar title follow the new page, and the view
     * is tracked only when the index really changed. With popBack and a valid previous index, the
     * previous item is stored for back navigation at page 0, and the new item is checked for a
     * paywall.
     */
    override fun onNewPage(current: Int, previous: Int, popBack: Boolean) {
        this.invalidateOptionsMenu()
        val contentItem: TWXContentItem = itemsPager!!.getContentItem(current)?: return
        this.contentItem = (contentItem)
        this.configureWithProject(this.project, this.showBackButton, contentItem.title)
        if (previous != current) {
            TWXAnalyticsService.Companion.getInstance(context!!)!!.trackContentItemIdView(
                project!!,
                this.collection, contentItem, 1
            )
            TWXNewAnalyticsService.Companion.getInstance(context!!)!!.trackContentItemIdView(
                project!!,
                this.collection, contentItem, 1, "", firebaseAnalytics
            )
        }
        if (popBack && previous != -1) {
            TWXUrlNavigator.onSaveHistoryBack(
                null,
                itemsPager!!.getContentItem(previous), 0
            )
        }
        if (this.contentItem != null) {
            checkIfItemIsPurchase(this.contentItem!!)
        }
    }

    /**
     * Only the "menu" identifier is handled, and it resizes twxMenuView.
     */
    override fun onNewSize(size: Int, isSaved: Boolean, identifier: String) {
        if (identifier == "menu") {
            twxMenuView!!.onSizeResize(size, isSaved)
        }
    }

    override fun onDisableSwiping() {
        itemsPager!!.disable()
    }

    /**
     * Goes back to the style's swipe setting; without a style the pager keeps its current state.
     */
    override fun onResetSwiping() {
        if (style != null) {
            if (style!!.allowSwipingInDetailView) itemsPager!!.enable()
            else itemsPager!!.disable()
        }
    }

    companion object {
        /**
         * Bundle keys used by onSaveInstanceState and read back in onCreate.
         */
        private const val TWX_SAVE_STATE_CONTENT_ITEM_ID = "contentItemId"
        private const val TWX_SAVE_STATE_PAGE_NUMBER = "pageNumber"

        // Bodies of the activity's lambdas, called by DetailCollectionSupplier and
        // DetailCollectionRunnable.
        @JvmStatic
        fun goToPaidCollectionIfSet(activity: TWXDetailCollectionActivity): Any {
            if (!activity.paidCollectionId.isNullOrEmpty()) {
                activity.goToCollection(activity.paidCollectionId!!)
            }
            return Unit
        }

        @JvmStatic
        fun supplyDefaultResult(activity: TWXDetailCollectionActivity): Any {
            return Unit
        }

        /**
         * openTocDrawer and openMenuDrawer both open the end drawer with whatever it already
         * contains; neither changes its content.
         */
        @JvmStatic
        fun openTocDrawer(activity: TWXDetailCollectionActivity) {
            activity.activityDetailBinding.menuDrawerLayout.openDrawer(GravityCompat.END)
        }

        @JvmStatic
        fun openMenuDrawer(activity: TWXDetailCollectionActivity) {
            activity.activityDetailBinding.menuDrawerLayout.openDrawer(GravityCompat.END)
        }

        @JvmStatic
        fun runDownloadingStateCheck(activity: TWXDetailCollectionActivity) {
            activity.checkDownloadingState()
        }
    }
}
