/*
 * Runs an in-app search screen for one project: a text box above a collection view, with an
 * optional drawer menu at the end edge. onCreate builds the layout and loads the search collection
 * style and cell style from the database; a search starts only once both are found, otherwise the
 * activity finishes with an error. Each text change goes through runSearch, which validates the
 * query and feeds a 500 ms debounce loop in shouldExecuteQuery. That loop hands the settled query
 * to the collection view. Fields canSearch, searchQuery, previousSearch and isLoopCall are shared
 * between these steps and onNewSize, and all of them run on the main thread.
 */
package com.allalin.articlelibrary.ui.activities.collection.search

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallback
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
import com.allalin.articlelibrary.kits.TWXHttpKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.TWXAlerter
import com.allalin.articlelibrary.ui.TWXNavigator
import com.allalin.articlelibrary.ui.activities.base.TWXBaseCollectionActivity
import com.allalin.articlelibrary.ui.base.TWXSearchView
import com.allalin.articlelibrary.ui.collection.TWXCollectionView
import com.allalin.articlelibrary.ui.collection.base.adapter.TWXBaseCollectionAdapter
import com.allalin.articlelibrary.ui.menu.TWXMenuView
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService
import com.allalin.pageslibrary.views.webview.TWXWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Serves as the collection adapter's listener, so clicks and size changes from the result list
 * arrive here, and as the web view's custom-view listener, whose callbacks are empty.
 */
class TWXSearchActivity : TWXBaseCollectionActivity(), TWXBaseCollectionAdapter.CollectionAdapterListener, TWXWebView.CustomViewListener {

    private var cellStyle: TWXIStyle? = null
    private var searchView: TWXSearchView? = null
    var collectionView: TWXCollectionView? = null
    lateinit var activityBrowseBinding: ActivityBrowseBinding
    /**
     * Cleared when the query is blank; onNewSize then forces the "search" list to size 0 whatever
     * size the collection reports.
     */
    private var canSearch = true
    /**
     * True while a debounce check is pending, so further keystrokes only update searchQuery
     * instead of starting a second loop.
     */
    private var isLoopCall = false
    private var previousSearch: String? = null
    private var searchQuery: String? = null
    /**
     * Bound to the main looper, so delayed debounce checks and empty-state updates run on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    override var launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
    private var twxMenuView: TWXMenuView? = null

    override fun onContentItemDownloadIconClicked(item: TWXContentItem) {}

    override fun onContentItemLongClicked(item: TWXContentItem) {}

    override fun onStyleLoaded() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The class-taking getParcelableExtra overload exists only from API 33, so older devices
        // use the deprecated generic form.
        project = if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getIntent().getParcelableExtra("project", TWXProject::class.java)
        } else {
            @Suppress("DEPRECATION")
            getIntent().getParcelableExtra<TWXProject>("project")
        }


        activityBrowseBinding = ActivityBrowseBinding.inflate(layoutInflater)
        setContentView(activityBrowseBinding.root)
        activityBrowseBinding.swipeRefreshLayout.setOnRefreshListener {
            reloadData(launcher) {}
        }

        configureWithProject(this.project, showBack = true, getString(com.allalin.pdflibrary.R.string.action_search))
        val relativeLayout = RelativeLayout(this)

        searchView = TWXSearchView(this)
        searchView!!.onTextChangedListener = (
            object : TWXSearchView.OnTextChangedListener {
                override fun onTextChanged(view: TWXSearchView, s: CharSequence) {
                    search(s.toString())
                }
            })
        searchView!!.setBackgroundColor(Color.GRAY)
        searchView!!.setForegroundColor(Color.WHITE)

        val searchParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The id must be set before the collection view's BELOW rule refers to it, or the list
        // would overlap the search box.
        searchView!!.id = R.id.my_search_view
        relativeLayout.addView(searchView, searchParams)

        // The source name "search" is the one onNewSize matches to route size changes back to this
        // list; its reload callback reruns an empty search.
        collectionView = TWXCollectionView("search", this, launcher, R.string.empty, R.string.empty, R.string.reload_button, TWXCallback {
            search("")
        })
        val collectionParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        collectionParams.addRule(RelativeLayout.BELOW, R.id.my_search_view)
        relativeLayout.addView(collectionView, collectionParams)

        val searchLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        activityBrowseBinding.contentFrame.addView(relativeLayout, searchLayoutParams)

        activityBrowseBinding.menuDrawerLayout.addDrawerListener(this)

        // Installs the menu drawer and swipe settings before the styles exist; the style-dependent
        // swipe check is skipped while style is still null.
        reloadData(launcher) {

        }

        // Both lookups run inside the database task, and onResult reads the fields they set.
        TWXDatabaseHelper.executeTask(this@TWXSearchActivity, object : RoomCallback<Any?> {
            override fun executeQuery(database: TWXDatabase): Any? {
                val dao = database.collectionStyleDao()!!
                style = dao.getFromCollectionStyleId(project?.id, project?.searchCollectionStyleId)
                val cellDao = database.itemStyleDao()!!
                cellStyle = cellDao.getById(project?.id, project?.searchCellStyleId)
                return null
            }

            override fun onResult(`object`: Any?) {
                if (style != null && cellStyle != null) {
                    val background = TWXColorKit.parseColor(style!!.backgroundColor)
                    activityBrowseBinding.contentFrame.setBackgroundColor(background)
                    collectionView!!.setUpEmptyView(project, style)
                    collectionView!!.configureWithError(R.string.empty, R.string.empty, R.string.empty)
                    // Only the box background depends on the page background: light pages get
                    // LTGRAY and dark ones WHITE, while the text is black in both cases.
                    if (TWXColorKit.colorIsLight(background)) {
                        searchView!!.setForegroundColor(Color.BLACK)
                        searchView!!.setBackgroundColor(Color.LTGRAY)
                    } else {
                        searchView!!.setForegroundColor(Color.BLACK)
                        searchView!!.setBackgroundColor(Color.WHITE)
                    }

                    // A query passed in the intent is put into the box and run at once; without
                    // one the keyboard is raised and the empty query just clears the list.
                    val query =
                        intent.getStringExtra("searchQuery") ?: ""

                    if (query == "") {
                        TWXActivityKit.showKeyboard(this@TWXSearchActivity)
                    } else {
                        searchView!!.setEditText(query)
                    }
                    search(query)
                } else {
                    TWXActivityKit.finishWithError("No search style defined!", this@TWXSearchActivity)
                }
            }
        })

        // Set last in onCreate, this listener is the one a pull-to-refresh triggers, and it stops
        // the spinner once fullReload finishes.
        activityBrowseBinding.swipeRefreshLayout.setOnRefreshListener {
            fullReload(false) {
                activityBrowseBinding.swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    private fun search(s: String) {
        // Every text change reaches runSearch through runOnUiThread, so the shared search fields
        // are only touched on the UI thread.
        runOnUiThread { runSearch(s) }
    }

    private fun runSearch(query: String) {
        // The error shows only when the network is unreachable and the database also cannot search
        // offline; either one alone is enough to go on.
        if (!TWXHttpKit.isReachable(this) && !TWXDatabaseHelper.canSearch(this, project!!)) {
            collectionView!!.configureWithError(R.string.error_no_network_connection, R.string.empty, R.string.empty)
            collectionView!!.onSizeResize(0, true)
        } else {
            // Trimming removes every character up to the space, so control characters count as
            // blank. A one-character query such as "a" both schedules the empty state and still
            // enters the debounce below.
            if (TextUtils.isEmpty(query) || query.trim { it <= ' ' }.length < 2) handler.postDelayed({ showEmptyState() }, 500)
            // A blank query leaves searchQuery as it was, so a loop already pending still runs the
            // last non-blank query.
            if (query.trim { it <= ' ' }.isNotEmpty()) {
                canSearch = true
                searchQuery = query
                if (!isLoopCall)
                    shouldExecuteQuery()
            } else {
                canSearch = false
                collectionView!!.onSizeResize(0, true)
            }
        }
    }


    // Runs the query only once it has stayed unchanged between two checks 500 ms apart.
    fun shouldExecuteQuery() {
        isLoopCall = true
        // Example: "c" typed at 0 ms sets previousSearch to "c"; "cat" arrives at 400 ms; the 500
        // ms check sees a change and stores "cat"; the 1000 ms check matches and runs the search
        // for "cat".
        if (previousSearch == searchQuery) {
            // Analytics only record queries of four or more trimmed characters; shorter ones are
            // still searched.
            if (searchQuery!!.trim { it <= ' ' }.length > 3) {
                TWXNewAnalyticsService.getInstance(this@TWXSearchActivity)!!.trackSearch(this.project!!, searchQuery!!)
            }
            collectionView!!.search(this, style, project, cellStyle, searchQuery, this, twxWebviewListener) {
                // The no-results callback switches to the main dispatcher before it changes the
                // view.
                CoroutineScope(Dispatchers.Main).launch {
                    collectionView!!.configureWithErrorTopMessage(R.string.contentitems_nothing_found)
                }
            }

            // Resetting both fields lets the next keystroke start a fresh loop, and its first
            // check always waits 500 ms because previousSearch is null.
            isLoopCall = false
            previousSearch = null
        } else {
            previousSearch = searchQuery
            handler.postDelayed({ shouldExecuteQuery() }, 500)
        }
    }

    fun showEmptyState() {
        collectionView!!.configureWithError(R.string.empty, R.string.empty, R.string.empty)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // With a hamburger menu the toolbar gets the menu button. Otherwise the drawer is locked
        // shut and a reload button is offered, except in a preview publication.
        if (project != null && (project?.useHamburgerMenu == true)) {
            if (isLoadingBackground) {
                installLoadingButton(menu)
            } else {
                installMenuButton(menu, project)
            }
        } else {
            activityBrowseBinding.menuDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            if (isLoadingBackground) {
                installLoadingButton(menu)
            } else if (!TWXPreferences.isTwixlPreviewPublication(this)) {
                installReloadButton(menu, project)
            }
        }
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when {
            // Home runs onBackDispatched and then still falls through to the superclass handler.
            menuItem.itemId == android.R.id.home -> onBackDispatched()
            // Item id 6 is consumed here and goes no further to the superclass.
            menuItem.itemId == 6 -> {
                toggleMenu()
                return true
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    private fun toggleMenu() {
        // If the drawer is open but shows something other than this menu view, the menu is
        // reinstalled and onPreDrawerOpen runs instead of closing the drawer.
        if (activityBrowseBinding.menuDrawerLayout.isDrawerOpen(activityBrowseBinding.hamburgerContainer)) {
            if (activityBrowseBinding.hamburgerContainer.getChildAt(0) === twxMenuView) {
                closeMenu()
            } else {
                openMenu()
                onPreDrawerOpen()
            }
        } else {
            openMenu()
        }
    }

    private fun openMenu() {
        // twxMenuView is only created in reloadData for hamburger projects, so for other projects
        // this does nothing.
        if (twxMenuView != null) {
            activityBrowseBinding.hamburgerContainer.removeAllViews()
            val menuParams = activityBrowseBinding.hamburgerContainer.layoutParams as DrawerLayout.LayoutParams
            // The width in dp times the screen density gives pixels, e.g. 280 × 2.0 = 560 px.
            menuParams.width = (project!!.hamburgerMenuWidth * TWXDeviceKit.getDensity(this)).toInt()
            activityBrowseBinding.hamburgerContainer.addView(twxMenuView)
            // Posted, so the drawer opens after the container has taken its new child and width.
            activityBrowseBinding.hamburgerContainer.post { activityBrowseBinding.menuDrawerLayout.openDrawer(GravityCompat.END) }
        }
    }

    override fun onDetailPageHideTOC() {}

    override fun onHideCustomView(view: WebView?) {}

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?, webView: WebView?) {}

    override fun onDetailPageToggleTOC() {}

    override fun onDatabaseError(exception: Exception?) {
        TWXAlerter.showError(exception!!.localizedMessage, this)
    }

    override fun onResume() {
        super.onResume()
        // The menu and swipe settings are rebuilt on every resume, as well as during creation.
        reloadData(launcher) {}
    }

    override fun reloadData(launcher: ActivityResultLauncher<Intent>, onClickListener: () -> Unit) {
        super.reloadData(launcher, onClickListener)

        if (project != null && project?.useHamburgerMenu == true) {
            // Clearing first keeps repeated reloads from stacking menu views in the container.
            activityBrowseBinding.hamburgerContainer.removeAllViews()
            twxMenuView = TWXMenuView(this, launcher, "browse", project!!, twxWebviewListener)
            val params = RelativeLayout.LayoutParams(
                (project!!.hamburgerMenuWidth * TWXDeviceKit.getDensity(this)).toInt(),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            activityBrowseBinding.hamburgerContainer.addView(twxMenuView, params)
            val menuParams = activityBrowseBinding.hamburgerContainer.layoutParams as DrawerLayout.LayoutParams
            menuParams.width = (project!!.hamburgerMenuWidth * TWXDeviceKit.getDensity(this)).toInt()
            twxMenuView!!.configureMenuView(this, project!!, this)
        }

        if (style != null && style!!.scrollDirection != null) {
            // Pull-to-refresh is turned off for horizontally scrolling styles (compared
            // case-insensitively) and on for any other direction; a null direction leaves it
            // unchanged.
            activityBrowseBinding.swipeRefreshLayout.isEnabled = !style!!.scrollDirection.equals("horizontal", ignoreCase = true)
        }
        // Always stops the refresh spinner, whatever the reload did.
        activityBrowseBinding.swipeRefreshLayout.isRefreshing = false
    }

    override fun reloadRecyclerView() {
        reloadData(launcher) {}
    }

    /**
     * Sources other than "search" and "menu" are ignored.
     */
    override fun onNewSize(size: Int, animated: Boolean, source: String) {
        if (source == "search") {
            if (canSearch) {
                collectionView!!.onSizeResize(size, animated)
            } else {
                collectionView!!.onSizeResize(0, animated)
            }
        } else if (source == "menu") twxMenuView!!.onSizeResize(size, animated)
    }

    override fun onContentItemClicked(item: TWXContentItem) {
        // The drawer is closed first, so the navigation that follows starts from a closed menu.
        if (isDrawerOpen) {
            activityBrowseBinding.menuDrawerLayout.closeDrawers()
        }

        // The item's collection is loaded off the UI thread, because navigation needs it together
        // with the item.
        TWXDatabaseHelper.executeTask(this, object : RoomCallback<TWXCollection?> {
            override fun executeQuery(database: TWXDatabase): TWXCollection {
                val dao = database.collectionsDao()!!
                return dao.getById(item!!.collectionId)!!
            }

            override fun onResult(o: Any?) {
                val collection = o as TWXCollection?

                try {
                    TWXNewAnalyticsService.getInstance(this@TWXSearchActivity)!!.setSearchSource(item?.id!!)
                    TWXNavigator.navigateToContentItem(item, collection, project!!, 0, this@TWXSearchActivity, launcher)
                } catch (e: Exception) {
                    TWXLogger.error(e)
                }
            }
        })

    }

    private fun closeMenu() {
        activityBrowseBinding.menuDrawerLayout.closeDrawers()
    }

    fun launchAction(action: String) {
        // The drawer closes before the action runs.
        closeMenu()
        actionLauncher(action)
    }
}
