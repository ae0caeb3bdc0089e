/*
 * Shows a project's downloaded collections in a pull-to-refresh list, with an optional hamburger
 * drawer on the right. onCreate reads the project from the intent, adds the collection view and
 * then starts an async style lookup. When both styles load, displayDownloadedCollections fills the
 * list; if either is missing, the activity finishes with an error. reloadData runs on create, on
 * resume and on list reloads, and each time it rebuilds the drawer menu. Clicks, download-icon
 * taps and long presses on items resolve the item and hand off to shared navigation or
 * offline-toggle helpers; if a toggle reports false, the list is reconfigured.
 */
package com.allalin.articlelibrary.ui.activities.collection.downloads

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.drawerlayout.widget.DrawerLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView

import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.interfaces.TWXIStyle
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXPreferences
import com.allalin.articlelibrary.databinding.ActivityBrowseBinding
import com.allalin.articlelibrary.kits.TWXActivityKit
import com.allalin.articlelibrary.kits.TWXColorKit
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.TWXAlerter
import com.allalin.articlelibrary.ui.TWXNavigator
import com.allalin.articlelibrary.ui.activities.base.TWXBaseCollectionActivity
import com.allalin.articlelibrary.ui.collection.TWXCollectionView
import com.allalin.articlelibrary.ui.collection.base.adapter.TWXBaseCollectionAdapter
import com.allalin.articlelibrary.ui.menu.TWXMenuView
import com.allalin.pageslibrary.views.webview.TWXWebView
import com.allalin.pdflibrary.R

class TWXDownloadsActivity : TWXBaseCollectionActivity(), TWXBaseCollectionAdapter.CollectionAdapterListener, TWXWebView.CustomViewListener {

    // ***********************************************
    // region Class Attributes
    // ***********************************************

    lateinit var activityBrowseBinding: ActivityBrowseBinding

    /**
     * Item cell style loaded together with the collection style in displayDownloadedCollections;
     * both must be non-null before the list is configured.
     */
    private var cellStyle: TWXIStyle? = null
    /**
     * Set in onCreate before any database work, because displayDownloadedCollections and the item
     * callbacks dereference it with !!.
     */
    private var collectionView: TWXCollectionView? = null
    /**
     * Stays null unless reloadData runs for a project with useHamburgerMenu; openMenu checks for
     * null, but onNewSize uses it with !!.
     */
    private var twxMenuView: TWXMenuView? = null
    // Results of launched activities are not handled here
    override var launcher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    // endregion

    // **************************************** *******
    // region Public Methods: Create Activity
    // ********************************************

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The project must be read first, because configureWithProject, the style query and the
        // menu setup all read it; API 33+ uses the typed overload.
        project = if (Build.VERSION.SDK_INT >= 33) intent.getParcelableExtra("project", TWXProject::class.java) else intent.getParcelableExtra<TWXProject>("project")

        this.activityBrowseBinding = ActivityBrowseBinding.inflate(this.layoutInflater)
        setContentView(activityBrowseBinding.root)
        // A pull-to-refresh runs fullReload and then queries the styles again; the spinner is
        // stopped in the successful onResult or in reloadData.
        activityBrowseBinding.swipeRefreshLayout.setOnRefreshListener {
            fullReload(false, object : TWXCallback {
                override fun callback() {
                    displayDownloadedCollections(activityBrowseBinding.contentFrame)
                }
            })
        }

        // Makes the collection view fill the whole content frame.
        val layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        configureWithProject(project, true, getString(R.string.action_downloads))

        // Created before reloadData and the style query, because displayDownloadedCollections
        // configures this instance once the styles arrive.
        this.collectionView = TWXCollectionView("downloads", this@TWXDownloadsActivity, launcher, com.allalin.articlelibrary.R.string.empty, com.allalin.articlelibrary.R.string.empty, com.allalin.articlelibrary.R.string.reload_button, null)

        activityBrowseBinding.contentFrame.addView(collectionView, layoutParams)
        activityBrowseBinding.menuDrawerLayout.addDrawerListener(this)
        reloadData(launcher) { }
        // Shows a loading state until the async style lookup below completes.
        collectionView!!.showLoading()
        this.displayDownloadedCollections(activityBrowseBinding.contentFrame)
    }

    /**
     * Looks up the collection style and cell style by the project's download style ids and stores
     * them in the shared style and cellStyle fields. onResult then reads those fields, so it has
     * to run after executeQuery.
     */
    private fun displayDownloadedCollections(frameLayout: FrameLayout) {
        TWXDatabaseHelper.executeTask(this, object : RoomCallback<Any?> {
            override fun executeQuery(database: TWXDatabase): Any? {
                style = database.collectionStyleDao()!!.getFromCollectionStyleId(project?.id, project?.downloadsCollectionStyleId)
                cellStyle = database.itemStyleDao()!!.getById(project?.id, project?.downloadsCellStyleId)
                return null
            }

            override fun onResult(result: Any?) {
                // Both styles are required; if either id matches nothing, the activity is closed
                // with an error and nothing is shown.
                if(style != null && cellStyle != null){
                    // The frame behind the list gets the collection style's background color.
                    val backgroundColor = TWXColorKit.parseColor(style!!.backgroundColor)
                    frameLayout.setBackgroundColor(backgroundColor)

                    collectionView!!.setUpEmptyView(project, style)
                    collectionView!!.configureWithDownloadedCollections(
                        this@TWXDownloadsActivity,
                        project!!,
                         style,
                        cellStyle,
                        this@TWXDownloadsActivity,
                        twxWebviewListener
                    )
                    // The spinner is only reset here on success, which ends a pull-to-refresh
                    // started by the listener in onCreate.
                    activityBrowseBinding.swipeRefreshLayout.isRefreshing = false
                } else {
                    TWXActivityKit.finishWithError("No download style defined!", this@TWXDownloadsActivity)
                }
            }
        })
    }

    // ***********************************************
    // region Public Methods: Lifecycle
    // ***********************************************

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Copied into a local val so the null check below smart-casts it for the install calls.
        val project = project

        // In hamburger mode, the toolbar shows either a loading button or the menu button and
        // nothing else.
        if (project!= null && project.useHamburgerMenu) {
            if (isLoadingBackground) {
                installLoadingButton(menu)
            } else {
                installMenuButton(menu, project)
            }

        } else {
            // -- Lock drawer
            activityBrowseBinding.menuDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

            // -- Buttons
            when {
                isLoadingBackground -> this.installLoadingButton(menu)
                // The reload button is left out for preview publications; while background loading
                // is active, the loading button is shown instead.
                !TWXPreferences.isTwixlPreviewPublication(this) -> this.installReloadButton(menu, project)
            }

            // The settings button is added only when the current collection exists and is the
            // root.
            if(collection != null && collection!!.isRoot){
                this.installSettingsButton(menu, project)
            }
        }

        return true
    }

    override fun onNewSize(newWidth: Int, forRotation: Boolean, elementId: String) {
        // Only resize events for the "menu" element reach the drawer menu; this assumes reloadData
        // has built it.
        if(elementId == "menu"){
            twxMenuView!!.onSizeResize(newWidth, forRotation)
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Home goes through the back dispatch, and the call still falls through to super; id 6
        // toggles the drawer and consumes the event.
        if (menuItem.itemId == android.R.id.home) {
            this.onBackDispatched()

        } else if (menuItem.itemId == 6) {
            toggleMenu()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onDetailPageHideTOC() {
        // Nothing needed
    }

    override fun onDetailPageToggleTOC() {
        // Nothing needed
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the drawer menu and refresh settings each time the activity returns to the
        // foreground.
        reloadData(launcher) { }
    }

    // endregion

    // ***************************************************
    // region Public Methods: Other
    // ***************************************************

    override fun onContentItemClicked(item: TWXContentItem) {
        // Closes any open drawer before navigating, so it is not left open behind the content.
        if (isDrawerOpen) {
            activityBrowseBinding.menuDrawerLayout.closeDrawers()
        }

        this.clickedContentItem = item

        TWXDatabaseHelper.executeTask(this, object : RoomCallback<TWXCollection> {
            override fun executeQuery(database: TWXDatabase): TWXCollection {
                // Looks up the item's parent collection by collectionId, so navigation gets the
                // collection along with the item.
                return database.collectionsDao()!!.getById(item!!.collectionId)!!
            }

            override fun onResult(collection: Any?) {
                val collection = collection as TWXCollection?
                try {
                    // The fourth argument is passed as 0; any exception thrown during navigation
                    // is only logged, so the user stays on the list.
                    TWXNavigator.navigateToContentItem(
                        item,
                        collection,
                        this@TWXDownloadsActivity.project!!,
                        0,
                        this@TWXDownloadsActivity,
                        launcher
                    )
                } catch (e: Exception) {
                    TWXLogger.error(e)
                }
            }
        })
    }

    override fun onContentItemDownloadIconClicked(item: TWXContentItem) {
        if (item == null) {
            TWXAlerter.showError("Content item is null", this)
        } else {
            clickedContentItem = item

            // The callback reconfigures the list only when the result is false; a true or null
            // result leaves the list as it is.
            this.toggleDownloadIconClickedOfflineCollectionOption(item, object : TWXCallbackWithResult<Boolean> {
                override fun callback(result: Boolean?) {
                    if (result != null && !result) {
                        collectionView!!.configureWithDownloadedCollections(
                            this@TWXDownloadsActivity,
                            project!!,
                            style,
                            cellStyle,
                            this@TWXDownloadsActivity,
                            twxWebviewListener
                        )
                    }
                }
            })
        }
    }

    override fun onContentItemLongClicked(item: TWXContentItem) {
        if (item == null) {
            TWXAlerter.showError("Content item is null", this)
        } else {
            clickedContentItem = item
            // Same flow as the download icon: a false result rebuilds the downloaded list with the
            // current styles.
            this.toggleLongPressOfflineCollectionOption(item, object : TWXCallbackWithResult<Boolean> {
                override fun callback(result: Boolean?) {
                    if (result != null && !result) {
                        collectionView!!.configureWithDownloadedCollections(
                            this@TWXDownloadsActivity,
                            project!!,
                            style,
                            cellStyle,
                            this@TWXDownloadsActivity,
                            twxWebviewListener
                        )
                    }
                }
            })
        }
    }

    override fun onStyleLoaded() {
        // no reloading needed?
    }

    override fun onDatabaseError(e: Exception?) {
        // Assumes a non-null exception and shows its localized message as an error.
        TWXAlerter.showError(e!!.localizedMessage, this)
    }

    // endregion

    // ***************************************************
    // region Custom Methods: WebView
    // ***************************************************

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?, webView: WebView?) {
        // no full screen possible
    }

    override fun onHideCustomView(webView: WebView?) {
        // no full screen possible
    }


    // endregion

    // ***************************************************
    // region Custom Methods: Hamburger
    // ***************************************************

    private fun toggleMenu() {
        // If the drawer is open and already shows the menu, it closes. If it is open with other
        // content, the menu is put back and onPreDrawerOpen is called. If it is closed, the menu
        // opens.
        if (activityBrowseBinding.menuDrawerLayout.isDrawerOpen(activityBrowseBinding.hamburgerContainer)) {
            if (activityBrowseBinding.hamburgerContainer.getChildAt(0) == this.twxMenuView) {
                closeMenu()
            } else {
                openMenu()
                this.onPreDrawerOpen()
            }
        } else {
            openMenu()
        }
    }

    private fun openMenu() {
        if (this.twxMenuView != null) {
            activityBrowseBinding.hamburgerContainer.removeAllViews()
            val params = (activityBrowseBinding.hamburgerContainer.layoutParams as DrawerLayout.LayoutParams)
            // Width in pixels is the project's width times the screen density, e.g. 300 × 2.0 =
            // 600.
            params.width = (project!!.hamburgerMenuWidth * TWXDeviceKit.getDensity(this)).toInt()
            activityBrowseBinding.hamburgerContainer.addView(this.twxMenuView)
            // Posted so the drawer opens after the current UI message, once the re-added menu and
            // its new width have had a layout pass.
            activityBrowseBinding.hamburgerContainer.post { activityBrowseBinding.menuDrawerLayout.openDrawer(Gravity.END) }
        }
    }

    /**
     * The base reload runs first. Then, in hamburger mode, the drawer content is cleared and a new
     * menu view is built, so earlier menus are discarded on every call.
     */
    override fun reloadData(launcher: ActivityResultLauncher<Intent>, onClickListener: () -> Unit) {
        super.reloadData(launcher, onClickListener)
        if (project!= null && project!!.useHamburgerMenu) {
            activityBrowseBinding.hamburgerContainer.removeAllViews()

            this.twxMenuView = TWXMenuView(this, launcher, "browse", project!!, twxWebviewListener)
            // Same pixel width as openMenu, used for both the menu view and its drawer container.
            val hamburgerMenuWidth: Int = (project!!.hamburgerMenuWidth * TWXDeviceKit.getDensity(this!!)).toInt()
            val menuParams = RelativeLayout.LayoutParams(hamburgerMenuWidth, RelativeLayout.LayoutParams.MATCH_PARENT)

            activityBrowseBinding.hamburgerContainer.addView(this.twxMenuView, menuParams)

            // Set the width of the fixed hamburger
            (activityBrowseBinding.hamburgerContainer.layoutParams as DrawerLayout.LayoutParams).width = (project!!.hamburgerMenuWidth * TWXDeviceKit.getDensity(this)).toInt()
            this.twxMenuView!!.configureMenuView(this, project!!, this)
        }

        // Pull-to-refresh is turned off for horizontally scrolling styles, matched
        // case-insensitively, so "Horizontal" disables it too; with no style or direction, the
        // current setting is kept.
        if (style != null && style!!.scrollDirection != null) {
            activityBrowseBinding.swipeRefreshLayout.isEnabled = !style!!.scrollDirection.equals("horizontal", ignoreCase = true)
        }
        // Always stops the spinner, whether or not the styles have loaded.
        activityBrowseBinding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Closes the drawer before running the action, so the drawer is not left over the result.
     */
    fun launchAction(action: String?) {
        this.closeMenu()
        actionLauncher(action)
    }

    private fun closeMenu() {
        activityBrowseBinding.menuDrawerLayout.closeDrawers()
    }

    override fun reloadRecyclerView() {
        // Reloading the list goes through reloadData, which rebuilds the menu and refresh settings
        // but does not query the styles again.
        reloadData(launcher) { }
    }

    // endregion

}
