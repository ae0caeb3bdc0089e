/*
 * Shows one article content item as a vertical stack of pages. When the content is ready, an XML
 * task runs on an IO coroutine and is then asked, on the main thread, to load the article. The
 * article callback builds a TWXArticlePageViewPager, a TWXPageCollectionViewController and an
 * adapter that share one recycled view pool, and puts the pager into mainLayout. onLoad, onUnload
 * and onPause drive page visibility through the isPageLoaded flag, and destroyPages tears the
 * pager down before a reload or on destroy. Overlays are laid over the pager through the IHelper
 * methods and are closed by back or by their close button.
 */
package com.allalin.articlelibrary.ui.detail.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.recyclerview.widget.RecyclerView
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXPixelKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.detail.article.TWXPageCollectionViewController
import com.allalin.articlelibrary.ui.detail.article.model.TWXPublication
import com.allalin.articlelibrary.ui.detail.tasks.TWXArticleXmlProcessTask
import com.allalin.articlelibrary.util.analytics.TWXAnalyticsService
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService
import com.allalin.pageslibrary.adapter.TWXArticleViewPagerAdapter
import com.allalin.pageslibrary.models.TWXArticle
import com.allalin.pageslibrary.models.TWXPage
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent
import com.allalin.pageslibrary.views.viewpager.TWXArticlePageViewPager
import com.allalin.pageslibrary.views.viewpager.TWXViewPager
import com.allalin.pageslibrary.views.webview.TWXWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Detail page for "indesign-article" items: parses the article XML with TWXArticleXmlProcessTask
 * and shows its pages in a vertical pager whose elements are served by a
 * TWXPageCollectionViewController.
 */
class TWXDetailPageArticle : TWXDetailPage(), TWXArticleXmlProcessTask.TWXArticleXmlProcessTaskListener,
    TWXPageCollectionViewController.IHelper {

    /**
     * Host of the fullscreen views that web views inside an article ask for.
     */
    interface PageListener : TWXWebView.CustomViewListener

    /**
     * Registered when the fragment is constructed, because the activity result API needs
     * registration before the fragment is created. Results are ignored, and the launcher is only
     * handed on to the controller and the adapter.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { }

    private var article: TWXArticle? = null
    private var articleFile: File? = null
    private var pagesView: TWXArticlePageViewPager? = null
    private var controller: TWXPageCollectionViewController? = null
    /**
     * One view pool is shared by the controller and the pager, so element views can be reused
     * across pages.
     */
    private val pool = RecyclerView.RecycledViewPool()
    private var overlay: RelativeLayout? = null
    private var overlayCloseCallback: TWXCallback? = null
    /**
     * Set by the first onLoad and cleared by unload, pause and teardown, so repeated onLoad calls
     * resume and track only once.
     */
    private var isPageLoaded = false

    /**
     * Zero-based. Before the pager exists, this is the stored pageNumber, which scrollToPage also
     * sets.
     */
    val currentPageNumber: Int
        get() = pagesView?.currentPage ?: pageNumber

    val pageNumberCount: Int
        get() = pagesView?.pagesCount ?: 0

    // region Lifecycle
    override fun onCreateLoadView() {
        // The old pager is dropped first so onCreateContentCompleteView can build a new one, since
        // it returns early while pagesView is set.
        destroyPages()
        super.onCreateLoadView()
    }

    override fun onCreateContentCompleteView() {
        // When a pager is already built, or the fragment is detached, nothing is loaded again.
        if (pagesView != null || activity == null) return
        super.onCreateContentCompleteView()
        val task = TWXArticleXmlProcessTask(activity, this, contentItem)
        // The XML work runs on an IO thread. The load step switches back to the main thread and is
        // skipped when parsing failed or the layout is gone by then.
        CoroutineScope(Dispatchers.IO).launch {
            val loaded = task.call()
            withContext(Dispatchers.Main) {
                if (loaded && mainLayout != null) {
                    task.loadArticleAndPublication()
                }
            }
        }
    }

    override fun onLoad() {
        super.onLoad()
        // The pager calls this on every scroll frame, so only the first call after a change acts.
        val pager = pagesView ?: return
        if (isPageLoaded) return
        isPageLoaded = true
        pager.onResume()
        // Pages are reported one-based: page index 0 is tracked as page 1.
        TWXAnalyticsService.getInstance(activityContext!!)?.trackContentItemIdView(project!!, collection, contentItem, currentPageNumber + 1)
        // Navigation tools are hidden only when this page is the one shown in the outer detail
        // pager.
        if (detailViewPager?.isFragmentVisible(this) == true) {
            onDetailPageHideNavigationTools()
        }
    }

    override fun onUnload() {
        super.onUnload()
        // Pausing only when loaded keeps repeated unload calls from pausing the pager twice.
        if (!isPageLoaded) return
        isPageLoaded = false
        pagesView?.onPause()
    }

    override fun onPause() {
        super.onPause()
        // Cleared without the loaded check, so the next onLoad after resuming resumes the pager
        // and tracks the view again.
        isPageLoaded = false
        pagesView?.onPause()
    }

    override fun onDestroy() {
        destroyPages()
        super.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        // Back closes an open overlay and reports the press as handled. Otherwise it returns false
        // and the host deals with it.
        if (overlay != null) {
            closeOverlay()
            return true
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Posted so the refresh runs after the layout has taken its new size, which updateScale
        // reads.
        mainLayout?.post { refreshPageList(this) }
    }
    // endregion

    // region TWXArticleXmlProcessTaskListener
    override fun onArticleAndPublicationError(exception: Exception) {
        TWXLogger.error(exception)
        onContentItemError(exception.message ?: getString(R.string.error_no_content_available))
    }

    override fun onArticleAndPublicationLoaded(article: TWXArticle?, publication: TWXPublication?, articleFile: File?) {
        val activity = activity ?: return
        val layout = mainLayout ?: return
        // Both are needed to build the controller, so a missing one is shown as the no-content
        // error instead.
        if (article == null || articleFile == null) {
            onContentItemError(getString(R.string.error_no_content_available))
            return
        }
        this.article = article
        this.articleFile = articleFile

        // Lets inner page views stop and restart the outer detail pager while they scroll
        // themselves.
        val viewPager2Listener = object : TWXViewPager.OnViewPager2Listener {
            override fun onViewPager2Disable(disable: Boolean) {
                if (disable) detailViewPager?.disable() else detailViewPager?.enable()
            }
        }
        val pager = TWXArticlePageViewPager(activity, TWXViewPager.ORIENTATION_VERTICAL)
        pagesView = pager
        // The fragment is passed as the IHelper. The activity is passed as PageListener only if it
        // implements that interface; otherwise null is passed.
        controller = TWXPageCollectionViewController(
            activity, this, detailViewPager!!, pool, articleFile, pager, project!!, collection!!,
            contentItem!!, contentItemLocalFolder!!, this, activity as? PageListener, twxWebViewListener, launcher
        )
        // The adapter starts with the pages of the current orientation; refreshPageList swaps them
        // later.
        pager.getPageViewer2().adapter = TWXArticleViewPagerAdapter(
            activity, launcher, currentPages(), pager, viewPager2Listener, controller!!, analyticEventListener,
            twxWebViewListener, "AllalinContentRepository", "AllalinCustomFonts", TWXReaderSettings.audioPlaysInBackground()
        )
        pager.setRecycledViewPool(pool)
        pager.setOnClickListener(View.OnClickListener { onDetailPageToggleNavigationTools() })
        pager.setNewPageListener(object : TWXViewPager.OnNewPageListener {
            override fun onNewPage(currentPosition: Int, previousPosition: Int, isScrolledPage: Boolean) {
                // Nothing is tracked when the previous position is -1 or the position is
                // unchanged, so only moves between pages are reported, one-based.
                if (currentPosition != previousPosition && previousPosition != -1) {
                    TWXNewAnalyticsService.getInstance(activity)?.trackContentItemIdView(project!!, collection, contentItem, currentPosition + 1, "", null)
                }
            }
        })

        // Any earlier content of the layout is replaced by the pager, which fills it.
        layout.removeAllViews()
        layout.addView(pager.getPageViewer2(), RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Posted so the layout has its size when updateScale divides it by the page size. The
        // saved page is then shown, and onLoad runs here because the page may already have been
        // visible before the pager existed.
        layout.post {
            updateScale()
            if (pageNumber > 0) scrollToPage(pageNumber)
            if (detailViewPager?.isFragmentVisible(this) == true) onLoad()
        }
    }

    override fun setDimensions(width: Int, height: Int) {}
    // endregion

    // region IHelper
    override fun closeOverlay() {
        // Without an overlay this returns at once, which lets showOverLay and destroyPages call it
        // unconditionally.
        val view = overlay ?: return
        mainLayout?.removeView(view)
        // The overlay is cleared before the callback runs, so a callback that calls closeOverlay
        // again returns at once.
        overlay = null
        overlayCloseCallback?.callback()
        overlayCloseCallback = null
    }

    override fun getFragmentHeight(): Int = mainLayout?.height ?: 0

    override fun getFragmentWidth(): Int = mainLayout?.width ?: 0

    override fun onLoadURL(url: String): Boolean = onLoadURL(url, true)

    override fun showOverLay(view: View, width: Int, height: Int, location: Int, backgroundColor: Int, closeCallback: TWXCallback?) {
        val context = activityContext ?: return
        // Only one overlay is kept: an open one is closed, and its callback run, before the new
        // one is built.
        closeOverlay()
        val layout = RelativeLayout(context)
        layout.setBackgroundColor(backgroundColor)
        // Clickable so touches on the overlay background do not reach the pager beneath.
        layout.isClickable = true
        val params = RelativeLayout.LayoutParams(width, height)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        (view.parent as? ViewGroup)?.removeView(view)
        // A view can have only one parent, so it is detached from any previous parent above, then
        // centred here at the given width and height.
        layout.addView(view, params)

        val closeButton = ImageView(context)
        closeButton.setImageResource(R.drawable.close_button)
        // The close button is 30 units square and sits 10 units from the top-left corner;
        // TWXPixelKit converts both values for this screen.
        val buttonSize = TWXPixelKit.scaledPixel(30.0f, context)
        val margin = TWXPixelKit.scaledPixel(10.0f, context)
        val buttonParams = RelativeLayout.LayoutParams(buttonSize, buttonSize)
        buttonParams.leftMargin = margin
        buttonParams.topMargin = margin
        layout.addView(closeButton, buttonParams)
        closeButton.setOnClickListener { closeOverlay() }

        overlay = layout
        overlayCloseCallback = closeCallback
        mainLayout?.addView(layout, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
    // endregion

    fun scrollToPage(page: Int) {
        val pager = pagesView
        if (pager == null) {
            // Shown once the pages are built.
            pageNumber = page
            return
        }
        // Out-of-range pages are ignored. With 5 pages, indexes 0 to 4 are shown and 5 does
        // nothing.
        if (page >= 0 && page < pager.pagesCount) {
            pager.showPage(page, false)
        }
    }

    /**
     * Maps an element's event type to its tracking call, passing the one-based current page.
     * Unknown types are ignored, and a null detail is sent as an empty string.
     */
    private val analyticEventListener = TWXCallbackAnalyticEvent { type, detail ->
        val analytics = TWXNewAnalyticsService.getInstance(activityContext!!) ?: return@TWXCallbackAnalyticEvent
        val page = currentPageNumber + 1
        when (type) {
            "view-button" -> analytics.trackViewButton(project!!, collection, contentItem, page, detail ?: "")
            "view-image-sequence" -> analytics.trackViewImageSequence(project!!, collection, contentItem, page, detail ?: "")
            "view-scrollable-content" -> analytics.trackScrollableContent(project!!, collection, contentItem, page, detail ?: "")
            "view-slideshow-slide" -> analytics.trackViewSlideshowSlide(project!!, collection, contentItem, page, detail ?: "")
            "view-movie" -> analytics.trackViewMovie(project!!, collection, contentItem, page, detail ?: "")
            "view-sound" -> analytics.trackViewSound(project!!, collection, contentItem, page, detail ?: "")
        }
    }

    /**
     * The pages for the current orientation, falling back to the other set when the article has
     * only one.
     */
    private fun currentPages(): List<TWXPage> {
        val article = article ?: return emptyList()
        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // && binds before ||. Landscape pages are used in landscape when the article has any, and
        // in any orientation when it has no portrait pages. Otherwise portrait pages are used.
        return if (landscape && article.hasLandscapePages() || !article.hasPortraitPages()) article.landscapePages else article.portraitPages
    }

    /**
     * Pages are scaled to the page width, and short pages also to the height.
     */
    private fun updateScale() {
        val pager = pagesView ?: return
        val pages = currentPages()
        // With no pages, or a layout that has no width yet, the scale is left as it is.
        if (pages.isEmpty() || getFragmentWidth() == 0) return
        val page = pages[0]
        // Only the first page sets the scale. For a 1536 by 2400 fragment and a 768 by 800 page,
        // the width gives 2 and the height 3, so a short page gets 2. A long page keeps the width
        // scale whatever its height.
        var scale = getFragmentWidth() / page.width
        if (!page.isLongPage()) {
            scale = Math.min(scale, getFragmentHeight() / page.height)
        }
        pager.setScale(scale)
    }

    private fun destroyPages() {
        // The overlay is closed, the pager paused and the controller destroyed before the
        // references are dropped, so a later onCreateContentCompleteView starts afresh.
        isPageLoaded = false
        closeOverlay()
        pagesView?.onPause()
        controller?.onDestroy()
        controller = null
        pagesView = null
    }

    companion object {
        @JvmStatic
        fun newInstance(
            position: Int,
            project: TWXProject?,
            collection: TWXCollection?,
            style: TWXCollectionStyle?,
            contentItemId: String?,
            pageNumber: Int,
            preloadContentItemIds: List<String>?
        ): TWXDetailPageArticle {
            val fragment = TWXDetailPageArticle()
            val args = Bundle()
            // A failure while filling the bundle is swallowed and keeps the keys already put. A
            // list that is not an ArrayList fails the cast, leaving only that last key out.
            try {
                args.putParcelable("project", project)
                args.putParcelable("collection", collection)
                args.putParcelable("style", style)
                args.putString("contentItemId", contentItemId)
                args.putInt("position", position)
                args.putInt("page_number", pageNumber)
                args.putStringArrayList("preloadContentItemIds", preloadContentItemIds as ArrayList<String>?)
            } catch (ignored: Exception) {
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Rebuilds the page list for the current orientation and scale.
         */
        @JvmStatic
        fun refreshPageList(page: TWXDetailPageArticle) {
            // Does nothing before the pager exists or when the fragment is not attached, since
            // currentPages reads the fragment's resources.
            val pager = page.pagesView ?: return
            if (!page.isAdded) return
            pager.refreshPages(page.currentPages())
            page.updateScale()
        }
    }
}
