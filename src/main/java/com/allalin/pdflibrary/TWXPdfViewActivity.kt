/*
 * Hosts a PDF reader screen that swaps two fragments in one container: a single-document view and
 * a page overview. A TWXPdfReaderOptions parcel from the launching intent configures everything.
 * onCreate reads the extras and styles the window and action bar, then loadDocument picks the
 * first fragment and builds the title. switchToFragment performs each swap and invalidates the
 * menu, so onCreateOptionsMenu re-decides which toolbar actions show for the current fragment id.
 * Fragment and adapter callbacks (page changes, search hits, bookmarks, page presses) go through
 * goToPage and the options object. That object holds the shared current page and the handler that
 * receives analytics, share, search and error events.
 */
package com.allalin.pdflibrary

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.view.accessibility.AccessibilityManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import com.zaltero.sdk.PDFException
import com.zaltero.sdk.pdf.Bookmark
import com.google.firebase.analytics.FirebaseAnalytics
import com.allalin.pdflibrary.handler.TWXPdfPagesHandler
import com.allalin.pdflibrary.list.TWXPageViewAdapter
import com.allalin.pdflibrary.models.TWXPdfReaderOptions
import com.allalin.pdflibrary.models.TWXPdfSearchItem
import com.allalin.pdflibrary.models.TWXSearchPdf

/**
 * Implements the search view's expand and query callbacks plus the listener interfaces of the view
 * fragment and the page adapter. Every fragment event therefore arrives here and is routed either
 * to the current fragment or to the options handler.
 */
class TWXPdfViewActivity : AppCompatActivity(), MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener,
    TWXViewFragment.ViewFragmentListener, TWXPageViewAdapter.TWXPageViewListener {

    /**
     * Obtained in onCreate and passed to the handler with every analytic event; it stays null
     * until then.
     */
    var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Both ids come straight from intent extras in onCreate and are only used for analytic events.
     */
    private var collectionId: String? = null
    private var contentItemId: String? = null
    private val delay = 1000L // 1 second after user stops typing
    /**
     * Set once from the EXTRA_PDF_OPTIONS parcel; later methods dereference it with !!, relying on
     * onCreate finishing early when it is null. It also carries the current page, so setPage calls
     * here share the position with new fragments and with saved state.
     */
    var options: TWXPdfReaderOptions? = null
    /**
     * Timestamp of the last query change of three or more characters; inputFinishChecker compares
     * against it to skip stale debounce runs.
     */
    private var lastTextEdit: Long = 0
    /**
     * Bound to the main looper, so delayed search checks run on the UI thread, where the fragment
     * is touched.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Styled title built in loadDocument and reapplied each time the view fragment is shown again.
     */
    private var title: Spannable? = null
    private var playItem: MenuItem? = null
    private var isPlayingPodcast: Boolean = false
    private var searchItem: MenuItem? = null
    /**
     * Latest query text, updated on every change including short ones, so a pending checker sees
     * the current length.
     */
    private var searchtext: String = ""
    private var isSecureWhenInBackground = false
    private var isSavePdfReadPosition = false
    var currentFragment: Fragment? = null
    /**
     * CURRENT_VIEW_FRAGMENT, CURRENT_PAGE_FRAGMENT, or -1 before the first switch; menu visibility
     * and back handling both key off this value.
     */
    private var currentFragmentId: Int = -1
    /**
     * Query saved when the search view closes and put back into it when it regains focus.
     */
    private var lastSearch: String = ""

    /**
     * Registered in a field initializer, which runs before the activity starts, as the Activity
     * Result API requires; the empty callback ignores any result.
     */
    var launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
        private set

    /**
     * Tints a menu icon with the toolbar icon color. mutate comes first so the filter lands on
     * this icon's own drawable state rather than on state shared with other users of the same
     * resource. Items without an icon are left alone.
     */
    private fun changeColorMenuItem(item: MenuItem?) {
        if (item?.icon != null) {
            val icon = item.icon!!
            icon.mutate()
            icon.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                this.options!!.getToolbarIconTintColor(),
                BlendModeCompat.SRC_ATOP
            )
        }
    }

    /**
     * Order matters here. The overlay action bar must be requested and the container built before
     * setContentView. The options check must come before any use of options!!. loadDocument runs
     * before the action bar is styled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY)

        val drawerLayout = DrawerLayout(this, null)
        val fragmentContainer = RelativeLayout(this)
        // Every later fragment replace targets this container id.
        fragmentContainer.id = R.id.fragment_manager
        drawerLayout.addView(fragmentContainer)
        super.onCreate(savedInstanceState)
        setContentView(drawerLayout)

        options =
            if (Build.VERSION.SDK_INT >= 33) intent.getParcelableExtra(
                EXTRA_PDF_OPTIONS,
                TWXPdfReaderOptions::class.java
            ) else intent.getParcelableExtra<TWXPdfReaderOptions>(
                EXTRA_PDF_OPTIONS
            )

        collectionId = intent.getStringExtra(EXTRA_PDF_COLLECTION_ID)
        contentItemId = intent.getStringExtra(EXTRA_PDF_CONTENT_ITEM_ID)
        isSecureWhenInBackground = intent.getBooleanExtra(SECURE_WHEN_IN_BACKGROUND, false)
        isSavePdfReadPosition = intent.getBooleanExtra(SAVE_PDF_READ_POSITION, false)

        // Without options nothing can be configured, so the screen finishes and returns before the
        // options!! calls below.
        if (options == null) {
            Toast.makeText(this, "please include the options", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        var col = options!!.getBackgroundColor()
        window.decorView.setBackgroundColor(col)
        col = options!!.getToolbarColor()
        // Below API 35 the toolbar color is applied first; the block further down overwrites it
        // with the darkened background color.
        if (Build.VERSION.SDK_INT < 35) {
            window.statusBarColor = col
        }

        loadDocument(savedInstanceState)

        if (supportActionBar != null) {

            val background = ColorDrawable(this.options!!.getToolbarColor())

            val actionBar: ActionBar? = supportActionBar

            actionBar?.setBackgroundDrawable(background)
            if (supportActionBar != null) {
                // The tinted back arrow is installed only when the options ask for a back button;
                // switchToFragment toggles home-as-up separately.
                if (this.options!!.showBackButton()) {

                    val upArrow = getDrawable(R.drawable.ic_arrow_back)
                    upArrow!!.setColorFilter(
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            this.options!!.getToolbarIconTintColor(),
                            BlendModeCompat.SRC_ATOP
                        )
                    )

                    actionBar?.setHomeAsUpIndicator(upArrow)
                    actionBar?.setDisplayHomeAsUpEnabled(true)
                }
            }
        }

        // Example: a white background (V = 1.0) darkens to V = 0.8, about RGB 204,204,204.
        // colorIsLight still reports that as light, so the light status bar appearance with dark
        // icons is chosen.
        val statusbarColor: Int =
            darkenColor(this.options!!.getBackgroundColor())

        val statusBarColor = window
        if (!colorIsLight(statusbarColor)) {
            if (Build.VERSION.SDK_INT < 35) {
                statusBarColor.statusBarColor = statusbarColor
            }
            // getSystemUIDark is true when the light status bar flag is currently set.
            // setSystemUIDark flips that flag with xor on Q and below, so checking first keeps a
            // cleared flag from being switched back on.
            if (getSystemUIDark(this)) {
                setSystemUIDark(this)
            }
        } else {
            if (Build.VERSION.SDK_INT < 35) {
                statusBarColor.statusBarColor = statusbarColor
            }
            setSystemUILight(this)
        }

        // Restored state reports the saved page index; a fresh start reports index 0, which
        // sendAnalyticEvent turns into page 1.
        if (savedInstanceState != null) {
            sendAnalyticEvent(savedInstanceState.getInt(SAVED_INSTANCE_DOCUMENT_PAGE))
        } else {
            sendAnalyticEvent(0)
        }

        // Back presses and the toolbar home button share onBackDispatched, so both leave the
        // overview before they leave the screen.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackDispatched()
                }
            },
        )
    }


    /**
     * Needs an opened, initialized document in options; otherwise it returns PDF_FAILED_TO_LOAD to
     * the caller and finishes. With saved state, the page and fragment type are restored as they
     * were. On a fresh start, the view fragment opens at the stored read position when that
     * feature is on, and the action bar title spans are built.
     */
    private fun loadDocument(savedInstanceState: Bundle?) {
        if (options!!.getDoc() != null && options!!.isDocInited()) {
            if (savedInstanceState != null) {
                val currentView: Int = savedInstanceState.getInt(SAVED_INSTANCE_CURRENT_VIEW)
                val page: Int =
                    savedInstanceState.getInt(SAVED_INSTANCE_DOCUMENT_PAGE)
                // The page is stored in options before the fragment is created, because fragments
                // are built from options.
                options!!.setPage(page)
                switchToFragment(currentView)
            } else {
                // Load the page previously read when enabled - start with TWXViewFragment
                if (isSavePdfReadPosition) {
                    // -1 is the pages handler's value for no stored position; in that case the
                    // page already in options is kept.
                    if (TWXPdfPagesHandler.getPageNumber(
                            options!!.getPath().toString(),
                            this
                        ) != -1
                    ) {
                        options!!.setPage(
                            TWXPdfPagesHandler.getPageNumber(
                                options!!.getPath()
                                    .toString(), this
                            )
                        )
                    }
                }
                switchToFragment(CURRENT_VIEW_FRAGMENT)

                // Default to hide toolbar
                setToolbarVisibility(false)

            }
            if (supportActionBar != null) {
                title = SpannableString(options!!.getTitle())
                // An empty title gets no spans but is still set on the action bar below.
                if (!TextUtils.isEmpty(title)) {
                    title!!.setSpan(
                        ForegroundColorSpan(this.options!!.getToolbarTextColor()),
                        0,
                        title!!.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )

                    if (this.options!!.getTitleTypefacePath() != null) {
                        // Anonymous span that swaps in a typeface loaded from a file path. The
                        // empty family name is never consulted, because both update methods are
                        // overridden without calling super.
                        val span = object : TypefaceSpan("") {

                            private var tp: Typeface? = null

                            private fun applyCustomTypeFace(paint: Paint) {
                                try {
                                    // The typeface is loaded lazily once and cached; if
                                    // createFromFile throws, tp stays null and the next measure or
                                    // draw tries again.
                                    if (tp == null) {
                                        tp = Typeface.createFromFile(
                                            options!!.getTitleTypefacePath()
                                        )
                                    }

                                    var oldStyle: Int
                                    val old: Typeface? = paint.typeface
                                    oldStyle = old?.style ?: 0

                                    // Style bits the paint had but the loaded face lacks are
                                    // faked. Example: an old style of BOLD_ITALIC (3) with a
                                    // NORMAL face gives fake 3, so both fake bold and a -0.25 skew
                                    // apply. With a BOLD face, 3 and inv(1) = 2, so only the skew
                                    // applies.
                                    val fake: Int = oldStyle and tp!!.style.inv()
                                    if ((fake and Typeface.BOLD) != 0) {
                                        paint.isFakeBoldText = true
                                    }

                                    if ((fake and Typeface.ITALIC) != 0) {
                                        paint.textSkewX = -0.25f
                                    }
                                    paint.setTypeface(tp)
                                } catch (e: RuntimeException) {
                                    Log.e(javaClass.name, e.toString())
                                }
                            }


                            override fun updateDrawState(ds: TextPaint) {
                                applyCustomTypeFace(ds)
                            }


                            // Applied when measuring too, so text width is computed with the same
                            // typeface that is drawn.
                            override fun updateMeasureState(paint: TextPaint) {
                                applyCustomTypeFace(paint)
                            }
                        }
                        title!!.setSpan(
                            span,
                            0, title!!.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    // Scales the title by getTitleSize relative to the default action bar text
                    // size; for example, 1.2 makes it 20% larger.
                    title!!.setSpan(
                        RelativeSizeSpan(this.options!!.getTitleSize()), 0, title!!
                            .length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                supportActionBar!!.title = title
            }
        } else {
            // The caller sees this result code for a missing or uninitialized document.
            setResult(PDF_FAILED_TO_LOAD)
            finish()
            Toast.makeText(this, R.string.pdf_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun sendAnalyticEvent(pageNumber: Int) {
        // The content item id is read with !!, so an intent without one fails here on the first
        // analytic event; a PDF opened without a collection is reported with none.
        options!!.getHandler()!!
            .onAnalyticEvent(this, collectionId, contentItemId!!, pageNumber + 1, firebaseAnalytics)
    }

    /**
     * Rebuilt after each invalidateOptionsMenu, which every switchToFragment call triggers. Share,
     * search, overview and table of contents show only in the view fragment and only when options
     * allow them. Cancel shows only in the overview.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.pdfview, menu)
        searchItem = menu.findItem(R.id.action_search)
        val tocItem = menu.findItem(R.id.action_toc)
        val shareItem = menu.findItem(R.id.action_share)

        val overviewItem = menu.findItem(R.id.action_overview)
        val cancelItem = menu.findItem(R.id.action_cancel)

        changeColorMenuItem(searchItem)
        changeColorMenuItem(tocItem)
        changeColorMenuItem(shareItem)
        changeColorMenuItem(overviewItem)
        changeColorMenuItem(cancelItem)

        val searchView = searchItem!!.actionView as SearchView

        // Regaining focus restores the query saved by onCloseSearchView without submitting it.
        searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val prevQuery = lastSearch
                searchView.setQuery(prevQuery, false)
            }
        }

        // The search field, icon and close button are found through AppCompat's internal ids so
        // they can be restyled; the !! expects the SearchView layout to contain them.
        val searchText = searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)!!
        val searchLayout = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        searchText.layoutParams = searchLayout
        val searchIcon = searchView.findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)!!
        val searchClose = searchView.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)!!
        // 50 dp converted to pixels for the current density; at density 3.0 that is 150 px.
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            50f,
            resources.displayMetrics
        ).toInt()
        searchIcon.minimumWidth = px
        searchIcon.minimumHeight = px
        val searchIconDrawable = searchIcon.drawable
        searchIconDrawable.mutate()
        searchIconDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            this.options!!.getToolbarIconTintColor(),
            BlendModeCompat.SRC_ATOP
        )
        val searchCloseDrawable = searchClose.drawable
        searchCloseDrawable.mutate()
        searchCloseDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            this.options!!.getToolbarIconTintColor(),
            BlendModeCompat.SRC_ATOP
        )

        searchText.setTextColor(this.options!!.getToolbarIconTintColor())
        searchText.setHintTextColor(this.options!!.getToolbarIconTintColor())
        searchView.setOnQueryTextListener(this)
        searchItem!!.setOnActionExpandListener(this)

        // Only present when the layout provides a toolbar with this id; each of its children is
        // centered vertically.
        val toolbar: Toolbar? = findViewById<View>(R.id.toolbar) as Toolbar?
        if (toolbar != null) {
            for (i in 0 until toolbar.childCount) {
                val view = toolbar.getChildAt(i)
                val layoutParams = view.layoutParams
                if (layoutParams is Toolbar.LayoutParams) {
                    layoutParams.gravity = Gravity.CENTER_VERTICAL
                }
            }
        }

        if (!options!!.isToolbarShareButtonVisible() || currentFragmentId != CURRENT_VIEW_FRAGMENT) {
            shareItem.isVisible = false
        }

        if (!options!!.isToolbarSearchButtonVisible() || currentFragmentId != CURRENT_VIEW_FRAGMENT) {
            searchItem?.isVisible = false
        }

        if (!options!!.isToolbarOverviewButtonVisible() || currentFragmentId != CURRENT_VIEW_FRAGMENT) {
            overviewItem.isVisible = false
        }

        // Reading the bookmark tree can throw PDFException; the item is then hidden, like in every
        // other unusable case.
        try {
            if (options!!.isToolbarTableOfContentVisibe() && currentFragmentId == CURRENT_VIEW_FRAGMENT) {
                if (options!!.getDoc() != null) {
                    val tocRoot = options!!.getDoc()!!.getRootBookmark()
                    // A root bookmark without children means the document has no table of contents
                    // to show.
                    if (!tocRoot.hasChild()) {
                        tocItem.isVisible = false
                    }
                } else {
                    tocItem.isVisible = false
                }
            } else {
                tocItem.isVisible = false
            }
        } catch (e: PDFException) {
            tocItem.isVisible = false
        }

        if (currentFragmentId != CURRENT_PAGE_FRAGMENT) {
            cancelItem.isVisible = false
        }

        return true
    }

    override fun onDocumentClicked() {
        changeToolbarVisibility()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Encrypted documents pass a null path to the share handler instead of the file path;
            // nothing happens when there is no handler.
            R.id.action_share -> if (options!!.getHandler() != null) {
                val path =
                    if (!options!!.isEncrypted()!!) options!!.getPath()
                    else null
                options!!.getHandler()!!.onShareButtonClicked(this, path)
            }
            // Toggles the view fragment's table of contents; ignored while the overview is
            // showing.
            R.id.action_toc -> if (currentFragment is TWXViewFragment) {
                (currentFragment as TWXViewFragment?)!!.setVisibilityToc(!(currentFragment as TWXViewFragment?)!!.isTocVisible())
            }
            R.id.action_overview -> switchToFragment(CURRENT_PAGE_FRAGMENT)
            R.id.action_cancel -> switchToFragment(CURRENT_VIEW_FRAGMENT)
            android.R.id.home -> onBackDispatched()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Touch exploration is on while a screen reader such as TalkBack runs; setToolbarVisibility
     * then refuses to hide the toolbar.
     */
    private val isTalkbackEnabled: Boolean
        get() {
            val am =
                getSystemService(ACCESSIBILITY_SERVICE) as AccessibilityManager
            return am.isTouchExplorationEnabled
        }

    /**
     * From the overview, back returns to the document; from the document, it closes the activity.
     */
    private fun onBackDispatched() {
        if (currentFragmentId != CURRENT_VIEW_FRAGMENT) {
            switchToFragment(CURRENT_VIEW_FRAGMENT)
        } else {
            finish()
        }
    }

    /**
     * Toggles based on the action bar's current showing state, so a document tap alternates hide
     * and show, except that hides are ignored under touch exploration.
     */
    private fun changeToolbarVisibility() {
        if (supportActionBar != null) {
            setToolbarVisibility(!supportActionBar!!.isShowing)
        }
    }

    // Search Item Stuff
    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        // Expanding search hides the table of contents; returning true lets the item expand.
        if (currentFragment is TWXViewFragment) {
            (currentFragment as TWXViewFragment).setVisibilityToc(false)
        }
        return true
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        // Collapse calls closeSearch(false), while submit and opening the table of contents pass
        // true; returning true lets the item collapse.
        if (currentFragment is TWXViewFragment) {
            (currentFragment as TWXViewFragment).closeSearch(false)
        }
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        if (currentFragment is TWXViewFragment) {
            (currentFragment as TWXViewFragment).closeSearch(true)
        }
        return true
    }

    /**
     * Queries of three or more characters hand null to the fragment's onSearchUpdated, stamp the
     * time and post a delayed check. Shorter ones cancel pending checks and close search. The
     * handler hears of every change, and returning false keeps SearchView's default handling.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        if (newText.length > 2) {
            if (currentFragment is TWXViewFragment) {
                (currentFragment as TWXViewFragment).onSearchUpdated(null)
            }
            lastTextEdit = System.currentTimeMillis()
            // Earlier posted checkers are not removed here; each one decides when it runs whether
            // it is stale.
            handler.postDelayed(inputFinishChecker, delay)
        } else {
            if (currentFragment is TWXViewFragment) {
                (currentFragment as TWXViewFragment).setVisibilityToc(false)
                handler.removeCallbacks(inputFinishChecker)
                (currentFragment as TWXViewFragment).closeSearch(false)
            }
        }

        /*
      execute search if longer than 2 characters
     */
        searchtext = newText

        if (options!!.getHandler() != null) {
            options!!.getHandler()!!.onSearchTextUpdate()
        }

        return false
    }

    /**
     * Runs delay ms after its post and searches only if the last change is at least 500 ms old.
     * Example: with changes at 0 and 700 ms, the first checker runs at 1000. That is not past 700
     * + 1000 - 500 = 1200, so it skips. The second runs at 1700 and searches.
     */
    private val inputFinishChecker = Runnable {
        if (System.currentTimeMillis() > lastTextEdit + delay - 500 && searchtext.length > 2) {
            TWXSearchPdf.search(
                options!!.cleanDoc()!!,
                object : TWXSearchPdf.SearchPdfListener {
                    override fun onListLoaded(list: MutableList<TWXPdfSearchItem>) {
                        if (currentFragment is TWXViewFragment) {
                            (currentFragment as TWXViewFragment).onSearchUpdated(result = list)
                        }
                    }
                    override fun onException(e: PDFException) {
                        if (options!!.getHandler() != null) {
                            options!!.getHandler()!!.onPDFException(e, baseContext)
                        }
                    }
                }, searchtext
            )
        }
    }

    override fun onOpenSearchView() {

    }

    /**
     * Keeps the query for the next focus. An expanded search view is collapsed, while a close
     * request on an already iconified one finishes the activity.
     */
    override fun onCloseSearchView() {
        val search = searchItem!!.actionView as SearchView
        lastSearch = search.query.toString()
        if (!search.isIconified) {
            search.isIconified = true
        } else finish()
    }

    override fun onOpenTocView() {
        if (currentFragment is TWXViewFragment) {
            (currentFragment as TWXViewFragment).closeSearch(true)
        }
    }

    override fun onCloseTocView() {

    }

    // Listener Stuff
    override fun onPDFError(e: PDFException) {
        if (options!!.getHandler() != null) {
            options!!.getHandler()!!.onPDFException(e, this)
        }
    }

    /**
     * Negative indices are ignored. The handler receives the old page from options before setPage
     * overwrites it, so this order must stay. Analytics then report newPageIndex + 1.
     */
    override fun onPageChanged(newPageIndex: Int) {
        if (newPageIndex < 0) {
            return
        }
        if (options!!.getHandler() != null) {
            if (options!!.getDoc() != null) {
                options!!.getHandler()!!.onPageChanged(options!!.getPage(), newPageIndex)
            }
        }
        options!!.setPage(newPageIndex)
        sendAnalyticEvent(newPageIndex)
    }

    @SuppressLint("CommitPrefEdits")
    override fun onSearchItemClicked(item: TWXPdfSearchItem?) {
        goToPage(item!!.getPageNumber())
    }

    override fun onTocItemListenerClicked(bookmark: Bookmark?) {
        try {
            // Only bookmarks with a destination navigate; the page index is resolved against the
            // document of the bookmark's action.
            if (bookmark != null && bookmark.destination != null) {
                options!!.getHandler()!!.onBookmarkPressed()
                if (currentFragment is TWXViewFragment) {
                    (currentFragment as TWXViewFragment).setVisibilityToc(false)
                }
                goToPage(
                    bookmark.destination.getPageIndex(
                        bookmark.action.document
                    )
                )
            }
        } catch (e: PDFException) {
            e.printStackTrace()
        }
    }

    /**
     * goToPage runs while the overview is still current, so only options receives the page; the
     * view fragment created next by switchToFragment is built from those options.
     */
    override fun onPagePressed(pagenumber: Int) {
        if (options!!.getHandler() != null) {
            options!!.getHandler()!!.onPagePressed()
        }
        goToPage(pagenumber)
        switchToFragment(CURRENT_VIEW_FRAGMENT)
    }

    // END Listener Stuff
    private fun goToPage(pagenumber: Int) {
        // Options always records the page, so a later fragment or saved state picks it up even
        // when the view fragment is not showing.
        options!!.setPage(pagenumber)
        if (currentFragment is TWXViewFragment) {
            (currentFragment as TWXViewFragment).goToPage(pagenumber)
        }
    }

    /**
     * Replaces the container's fragment only when the type changes and the activity is not
     * finishing, but the menu is invalidated in every case. The overview forces the toolbar
     * visible and clears the title and up arrow. The view fragment restores the styled title and
     * up arrow.
     */
    private fun switchToFragment(viewType: Int) {
        if (currentFragmentId != viewType && !this.isFinishing) {
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(
                android.R.animator.fade_in,
                android.R.animator.fade_out
            )
            when (viewType) {
                CURRENT_PAGE_FRAGMENT -> {
                    currentFragment =
                        TWXPageFragment.newInstance(options)
                    setToolbarVisibility(true)
                    options!!.getHandler()!!
                        .onOverviewPressed()

                    if (supportActionBar != null) {
                        supportActionBar!!.setTitle("")
                        supportActionBar!!
                            .setDisplayHomeAsUpEnabled(false)
                    }
                }
                CURRENT_VIEW_FRAGMENT -> {
                    currentFragment = TWXViewFragment.newInstance(
                        options!!,
                        isSecureWhenInBackground,
                        isSavePdfReadPosition
                    )
                    if (supportActionBar != null) {
                        supportActionBar!!.title = title
                        supportActionBar!!
                            .setDisplayHomeAsUpEnabled(true)
                    }
                }
                else -> {}
            }
            // The id and currentFragment change before commit; since commit is asynchronous, they
            // already name the new fragment while the transaction is pending.
            currentFragmentId = viewType
            fragmentTransaction.replace(R.id.fragment_manager, currentFragment!!)
            fragmentTransaction.commit()
        }
        invalidateOptionsMenu()
    }

    private fun setToolbarVisibility(show: Boolean) {
        if (supportActionBar != null) {
            // With touch exploration on, hide requests are ignored and the toolbar stays shown.
            if ((isTalkbackEnabled || show)) {
                supportActionBar!!.show()
            } else {
                supportActionBar!!.hide()
            }
        }
    }

    /**
     * Posted to the UI thread because it touches the fragment and the menu; the cast expects the
     * view fragment to be current. The icon is re-tinted because setIcon installs a fresh
     * drawable.
     */
    fun pauseSpeechConfig() {
        runOnUiThread {
            val btnPause = currentFragment as TWXViewFragment
            btnPause.stopTextPageToSpeech()
            isPlayingPodcast = false
            playItem?.setIcon(R.drawable.ic_play)
            changeColorMenuItem(playItem)
        }
    }

    /**
     * Null or empty ids are ignored; otherwise the id goes back to the caller with RESULT_OK and
     * the screen closes.
     */
    fun goToCollection(collectionID: String?) {
        if (collectionID == null || collectionID.isEmpty()) {
            return
        }
        val returnIntent = Intent()
        returnIntent.putExtra("com.allalin.twixlreader.COLLECTION_ID", collectionID)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Both values are read back in onCreate and loadDocument to restore the page and the fragment
     * type.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SAVED_INSTANCE_DOCUMENT_PAGE, options!!.getPage())
        outState.putInt(SAVED_INSTANCE_CURRENT_VIEW, currentFragmentId)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun registerReceiver(
        receiver: BroadcastReceiver?,
        filter: IntentFilter?
    ): Intent? {
        // From API 33, receivers registered through this activity are not exported, so other apps'
        // broadcasts are not delivered. The call goes to the three-argument overload, not back
        // into this method.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            super.registerReceiver(receiver, filter)
        }
    }

    companion object {
        const val EXTRA_PDF_OPTIONS: String = "com.allalin.EXTRA_PDF_OPTIONS"
        const val EXTRA_PDF_COLLECTION_ID: String = "extraPdfCollectionId"
        const val EXTRA_PDF_CONTENT_ITEM_ID: String = "extraPdfContentItemId"
        private const val PDF_FAILED_TO_LOAD = 101
        private const val SAVED_INSTANCE_CURRENT_VIEW =
            "com.allalin.SAVED_INSTANCE_CURRENT_VIEW"
        private const val SAVED_INSTANCE_DOCUMENT_PAGE =
            "com.allalin.SAVED_INSTANCE_DOCUMENT_PAGE"
        /**
         * Fragment type ids stored in currentFragmentId and in saved state; -1 means no fragment
         * yet.
         */
        private const val CURRENT_VIEW_FRAGMENT = 0
        private const val CURRENT_PAGE_FRAGMENT = 1
        const val SECURE_WHEN_IN_BACKGROUND: String = "secureWhenInBackground"
        const val SAVE_PDF_READ_POSITION: String = "savePdfReadPosition"


// Helpers

        fun colorIsLight(color: Int): Boolean {
            // Perceived luminance of the color
            val gray: Double =
                Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114

            // gray runs from 0 to 255, so grey is 1 for black and 0 for white, and light means
            // luminance above 127.5. Example: 128,128,128 gives about 0.498 and counts as light;
            // 127,127,127 gives about 0.502 and counts as dark.
            val grey: Double = 1 - gray / 255
            return grey < 0.5
        }

        /**
         * Scales only the HSV value by 0.8, keeping hue and saturation, and the result is fully
         * opaque. Example: pure red 255,0,0 has V 1.0 and becomes 204,0,0.
         */
        fun darkenColor(color: Int): Int {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            hsv[2] *= 0.8f // value component
            return Color.HSVToColor(hsv)
        }

        // Function to check if the system UI is set to dark mode
        private fun getSystemUIDark(activity: AppCompatActivity): Boolean {
            val window: Window? = activity.window
            val decorView = window?.decorView
            // Up to Q the light-status-bar flag in systemUiVisibility is read; later versions
            // check the light-status-bar bit of the insets controller appearance.
            return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                decorView?.systemUiVisibility!! and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                window?.insetsController!!.systemBarsAppearance and WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS == WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            } else {
                false
            }
        }

        // Function to set the system UI to dark mode
        private fun setSystemUIDark(activity: AppCompatActivity) {
            val window = activity.window
            val decorView = window.decorView
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                // xor flips the flag, so it is cleared only when already set, which the caller
                // checks first. From R, the same bit is cleared through the insets controller by
                // passing value 0 with that mask.
                decorView.systemUiVisibility = decorView.systemUiVisibility xor View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                window.insetsController!!.setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
        }

        // Function to set the system UI to light mode
        private fun setSystemUILight(activity: AppCompatActivity) {
            val window: Window? = activity.window
            val decorView = window?.decorView
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                // or sets the flag whatever its prior state, so no check is needed. From R, the
                // same bit is set through the insets controller, which gives dark status bar
                // icons.
                decorView?.systemUiVisibility = decorView!!.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                window?.insetsController!!.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
        }
    }

}
