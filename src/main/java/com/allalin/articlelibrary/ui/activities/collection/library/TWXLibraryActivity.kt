package com.allalin.articlelibrary.ui.activities.collection.library

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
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

/**
 * Show free collections in the TWXLibraryActivity class
 */
class TWXLibraryActivity : TWXBaseCollectionActivity(), TWXBaseCollectionAdapter.CollectionAdapterListener, TWXWebView.CustomViewListener {
    lateinit var activityBrowseBinding: ActivityBrowseBinding
    private var collectionView: TWXCollectionView? = null
    private var cellStyle: TWXIStyle? = null
    private var twxMenuView: TWXMenuView? = null

    override var launcher: ActivityResultLauncher<Intent>

    init {
        //callbacks
        launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    }

    //region override
    /**
     * Load data from room database and display
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // receive the TWXProject object
        project = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Tiramisu on, the typed overload is used; older versions only have the untyped,
            // deprecated call.
            intent.getParcelableExtra("project", TWXProject::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("project")
        }

        // view binding
        activityBrowseBinding = ActivityBrowseBinding.inflate(layoutInflater)
        val view: View = activityBrowseBinding.getRoot()
        setContentView(view)

        // swipe refresh
        activityBrowseBinding.swipeRefreshLayout.setOnRefreshListener {
            // After a full reload the styles are read again and the list is rebuilt from the
            // database.
            fullReload(false, object : TWXCallback {
                override fun callback() {
                    displayFreeCollections(activityBrowseBinding.contentFrame)
                }
            })
        }

        // collection view (match parent in both directions)
        val params = RecyclerView.LayoutParams(-1, -1)
        // Must run before the collection view is built, as it sets up the project and screen title
        // first.
        configureWithProject(project, true, getString(R.string.action_library))
        collectionView = TWXCollectionView(
            "library",
            this,
            launcher,
            com.allalin.articlelibrary.R.string.empty,
            com.allalin.articlelibrary.R.string.empty,
            com.allalin.articlelibrary.R.string.reload_button,
            null)
        activityBrowseBinding.contentFrame.addView(collectionView, params)

        // hamburger menu
        activityBrowseBinding.menuDrawerLayout.addDrawerListener(this)

        // reload data
        reloadData(launcher) { }
        // Shows the loading state until displayFreeCollections finishes its database task.
        collectionView!!.showLoading() // loading state
        displayFreeCollections(activityBrowseBinding.contentFrame) // load the free collections
    }


    /**
     * Create the options menu
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        if (project?.useHamburgerMenu == true) {
            if (isLoadingBackground) {
                installLoadingButton(menu)
            } else {
                installMenuButton(menu, project)
            }
        } else {
            // Without the hamburger menu the drawer is locked shut so it cannot be swiped open.
            activityBrowseBinding.menuDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            if (isLoadingBackground) {
                installLoadingButton(menu)
            } else if (!TWXPreferences.isTwixlPreviewPublication(this)) {
                installReloadButton(menu, project)
            }
            // The settings button is only offered at the root collection.
            if (collection != null && collection!!.isRoot)
                installSettingsButton(menu, project)
        }
        return true
    }

    /**
     * Handle option item selected
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            onBackDispatched()
        } else if (menuItem.itemId == 6) {
            toggleMenu()
            return true
        }

        return super.onOptionsItemSelected(menuItem)
    }

    override fun onDatabaseError(exception: Exception?) {
        // Expects a non-null exception; a null one stops here before any alert is shown.
        TWXAlerter.showError(exception!!.localizedMessage, this)
    }

    /**
     * reload on resume
     */
    override fun onResume() {
        super.onResume()
        reloadData(launcher) { }
    }

    /**
     * on style loaded
     */
    override fun onStyleLoaded() {
    }

    /**
     * Launch the action based on name
     */
    fun launchAction(actionName: String?) {
        // The menu is closed first so the action's screen is not hidden behind an open drawer.
        closeMenu()
        actionLauncher(actionName)
    }
    //endregion

    /**
     * On detail page hide the TOC
     */
    override fun onDetailPageHideTOC() {
    }

    /**
     * On detail page toggle the TOC
     */
    override fun onDetailPageToggleTOC() {
    }

    //region CollectionAdapterListener
    /**
     * When a content item is clicked, navigate to it
     * @param contentItem the content item clicked
     */
    override fun onContentItemClicked(contentItem: TWXContentItem) {
        //close hamburger menu (if opened meanwhile)
        if (isDrawerOpen)
            // Closes the drawer without animation before moving on to the content item.
            activityBrowseBinding.menuDrawerLayout.closeDrawers()

        // set the contentItem
        setClickedContentItem(contentItem)

        TWXDatabaseHelper.executeTask(this, object: RoomCallback<TWXCollection> {
            // Both the DAO and the lookup result are forced non-null, so a content item whose
            // collection is missing fails inside the task and not in onResult.
            override fun executeQuery(database: TWXDatabase): TWXCollection = database.collectionsDao()!!.getById(contentItem!!.collectionId)!!

            override fun onResult(result: Any?) {
                val result = result as TWXCollection?
                try {
                    // Navigation errors are only logged, leaving the user on the library screen.
                    TWXNavigator.navigateToContentItem(contentItem, result, project!!, 0, this@TWXLibraryActivity, launcher)
                } catch (e: Exception) {
                    TWXLogger.error(e)
                }
            }
        })
    }

    /**
     * The download icon is clicked on the content item
     */
    override fun onContentItemDownloadIconClicked(contentItem: TWXContentItem) {
        // Null items are reported to the user rather than passed on to the option handlers.
        if (contentItem == null) {
            TWXAlerter.showError("Content item is null", this)
            return
        }

        // set the contentItem
        setClickedContentItem(contentItem)

        // show the options
        toggleDownloadIconClickedOfflineCollectionOption(contentItem, object : TWXCallbackWithResult<Boolean> {
            override fun callback(result: Boolean?) {
                // refresh the free collections
                if (result != null && !result) {
                    collectionView!!.configureWithFreeCollections(
                        this@TWXLibraryActivity,
                        this@TWXLibraryActivity.project!!,
                        this@TWXLibraryActivity.style,
                        this@TWXLibraryActivity.cellStyle,
                        this@TWXLibraryActivity,
                        this@TWXLibraryActivity.twxWebviewListener)
                }
            }
        })
    }

    /**
     * The content item is long clicked
     */
    override fun onContentItemLongClicked(contentItem: TWXContentItem) {
        if (contentItem == null) {
            TWXAlerter.showError("Content item is null", this)
            return
        }

        // set the contentItem
        setClickedContentItem(contentItem)

        // show the options
        toggleLongPressOfflineCollectionOption(contentItem, object : TWXCallbackWithResult<Boolean> {
            override fun callback(result: Boolean?) {
                // refresh the free collections
                if (result != null && !result) {
                    collectionView!!.configureWithFreeCollections(
                        this@TWXLibraryActivity,
                        this@TWXLibraryActivity.project!!,
                        this@TWXLibraryActivity.style,
                        this@TWXLibraryActivity.cellStyle,
                        this@TWXLibraryActivity,
                        this@TWXLibraryActivity.twxWebviewListener)
                }
            }
        })
    }
    //endregion

    /**
     * Reload the recyclerview
     */
    override fun reloadRecyclerView() {
        reloadData(launcher) { }
    }

    //region CustomViewListener
    /**
     * Invoked when a web view wants to show a custom view
     * @param view custom view
     * @param callback callback of custom view
     */
    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?, webView: WebView?) {
    }

    /**
     * Invoked when a web view hides its custom view
     * @param view the web view
     */
    override fun onHideCustomView(view: WebView?) {
    }
    //endregion

    /**
     * Emitted from hamburger menu
     * @param width new width size
     * @param forced if the menu is forced to this new size
     * @param tag the tag of the menu that emitted this change
     */
    override fun onNewSize(width: Int, forced: Boolean, tag: String) {
        if (tag == "menu")
            // Only size changes from the menu tagged "menu" are passed on; twxMenuView exists only
            // when the project uses the hamburger menu.
            twxMenuView!!.onSizeResize(width, forced)
    }

    /**
     * Fill in the library's background
     */
    internal fun displayFreeCollections(container: FrameLayout) {
        TWXDatabaseHelper.executeTask(this, object : RoomCallback<Any?> {
            override fun executeQuery(database: TWXDatabase): Any? {
                // Runs on the database task, so it only fills in the style fields; every view
                // change waits for onResult.
                style = database.collectionStyleDao()!!.getFromCollectionStyleId(project?.id, project?.libraryCollectionStyleId)
                cellStyle = database.itemStyleDao()!!.getById(project?.id, project?.libraryCellStyleId)
                return null
            }

            override fun onResult(result: Any?) {
                // The library cannot be drawn without both styles, so the activity ends with an
                // error rather than showing a half-styled list.
                if (style == null || cellStyle == null) {
                    TWXActivityKit.finishWithError("No style defined!", this@TWXLibraryActivity)
                    return
                }

                // container background
                container.setBackgroundColor(TWXColorKit.parseColor(style!!.backgroundColor))

                // default empty view
                collectionView!!.setUpEmptyView(project, style)

                // configure recyclerview to display free collections
                collectionView!!.configureWithFreeCollections(
                    this@TWXLibraryActivity,
                    project!!,
                    style,
                    cellStyle,
                    this@TWXLibraryActivity,
                    this@TWXLibraryActivity.twxWebviewListener)

                // hide loading indicator
                activityBrowseBinding.swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    /**
     * Refresh the data from the database
     * @param launcher the activity result launcher
     * @param onClickListener passed on to the base class
     */
    override fun reloadData(launcher: ActivityResultLauncher<Intent>, onClickListener: () -> Unit) {
        super.reloadData(launcher, onClickListener)

        if (project?.useHamburgerMenu == true) {

            // The container is emptied before a new menu view is added, so repeated reloads from
            // onResume never stack menus.
            activityBrowseBinding.hamburgerContainer.removeAllViews()
            twxMenuView = TWXMenuView(this, launcher, "browse", project!!, twxWebviewListener)
            // The child gets the same density-scaled width as the container, filling the drawer at
            // its full height.
            val width = TWXDeviceKit.getDensity(this) * project!!.hamburgerMenuWidth
            activityBrowseBinding.hamburgerContainer.addView(twxMenuView, RelativeLayout.LayoutParams(width.toInt(), RelativeLayout.LayoutParams.MATCH_PARENT))

            // set the size of the hamburger menu
            val layoutParams = activityBrowseBinding.hamburgerContainer.layoutParams as DrawerLayout.LayoutParams
            // Repeats the width from line 361 on the container itself, since the drawer sizes its
            // panel from the container's own layout params and not from the child's.
            layoutParams.width = (TWXDeviceKit.getDensity(this) * project!!.hamburgerMenuWidth).toInt()
            twxMenuView!!.configureMenuView(this, project!!, this)
        }

        // disable pull to refresh when scrolling horizontally
        if (style != null && style!!.scrollDirection != null)
            // Pull to refresh stays off for horizontal scrolling so a sideways swipe is not taken
            // as a refresh; the match ignores case, and with no direction set the previous state
            // is kept.
            activityBrowseBinding.swipeRefreshLayout.isEnabled = !style!!.scrollDirection.equals("horizontal", true)

        // hide loading indicator
        activityBrowseBinding.swipeRefreshLayout.isRefreshing = false
    }

    //region Hamburger Menu
    /**
     * Open the hamburger menu drawer
     */
    private fun openMenu() {
        if (twxMenuView == null)
            return

        // always re-add menu
        activityBrowseBinding.hamburgerContainer.removeAllViews()

        // set width of hamburger
        val layoutParams = activityBrowseBinding.hamburgerContainer.layoutParams as DrawerLayout.LayoutParams
        // Width is the project's hamburger width scaled by screen density; for example 300 at
        // density 2.0 gives 600 pixels, cut down to a whole number.
        layoutParams.width = (TWXDeviceKit.getDensity(this) * project!!.hamburgerMenuWidth).toInt()

        activityBrowseBinding.hamburgerContainer.addView(twxMenuView)
        // Opening is posted so the drawer acts after the container has laid out the re-added menu
        // view at its new width.
        activityBrowseBinding.hamburgerContainer.post { activityBrowseBinding.menuDrawerLayout.openDrawer(Gravity.END) }
    }

    /**
     * Toggle the right drawer
     */
    private fun toggleMenu() {
        val drawer = activityBrowseBinding.hamburgerContainer
        val isOpened = activityBrowseBinding.menuDrawerLayout.isDrawerOpen(drawer)
        if (isOpened) {
            // When the drawer is open with something other than the menu view in it, the menu is
            // put back and opened in its place instead of closing.
            if (activityBrowseBinding.hamburgerContainer.getChildAt(0) === twxMenuView)
                closeMenu()
            else {
                openMenu()
                onPreDrawerOpen()
            }
        } else {
            openMenu()
        }
    }

    /**
     * Close the hamburger menu
     */
    private fun closeMenu() {
        activityBrowseBinding.menuDrawerLayout.closeDrawers()
    }
    //endregion

}
