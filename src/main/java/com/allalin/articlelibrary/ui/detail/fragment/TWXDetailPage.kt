/*
 * Base of one detail pager page. onAttach keeps the host pager, onCreate reads the arguments,
 * onCreateView supplies an empty RelativeLayout, and onViewCreated shows a spinner and starts
 * loadContentItem. That coroutine reads the item on the IO thread. When the item needs a download,
 * the page subscribes to download updates, and onDownloadArticleUpdate calls showContent once the
 * article completes; otherwise showContent is called directly on Main. showContent lets the
 * subclass build its view and calls onLoad if the pager shows this page, and onResume does the
 * same later. Errors replace the layout with centred text.
 */
package com.allalin.articlelibrary.ui.detail.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.download.TWXDownloadManager
import com.allalin.articlelibrary.data.download.TWXDownloadSubscribe
import com.allalin.articlelibrary.data.download.models.TWXArticleUpdate
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXPreferences
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.activities.base.TWXBaseActivity
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity
import com.allalin.articlelibrary.ui.detail.TWXDetailPageDelegate
import com.allalin.articlelibrary.ui.detail.TWXDetailViewPager
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One page of the detail pager. It reads its item from the database, downloads packaged items
 * first, and then lets the subclass build its content in onCreateContentCompleteView. The pager
 * calls onLoad when the page becomes the current one and onUnload when it leaves.
 */
abstract class TWXDetailPage : Fragment(), TWXDownloadSubscribe.TWXDownloaderSubscriber {

    /**
     * Project, collection and style come from the fragment arguments in onCreate.
     */
    var project: TWXProject? = null
    var collection: TWXCollection? = null
    var style: TWXCollectionStyle? = null
    var contentItem: TWXContentItem? = null
    var contentItemLocalFolder: String? = null
    /**
     * Set in onAttach and used by the load coroutine for database and download access.
     */
    var activityContext: Context? = null
    /**
     * Set only when the host is a TWXDetailCollectionActivity. When it stays null, neither
     * showContent nor onResume ever calls onLoad.
     */
    var detailViewPager: TWXDetailViewPager? = null
    var mainLayout: RelativeLayout? = null
    var loadingLayout: View? = null
    var position: Int = 0
    var pageNumber: Int = 0
    /**
     * Ids of neighbouring items that preloadNeighbours downloads in the background.
     */
    var preloadContentItemIds: ArrayList<String>? = null
    /**
     * onCreateLoadView sets this to false and onCreateContentCompleteView sets it to true, so an
     * override of either must call super or onResume will not call onLoad.
     */
    var isContentComplete: Boolean = false
        private set

    /**
     * Throws when the fragment is detached or its activity is not a TWXBaseActivity.
     */
    val twxWebViewListener: TWXWebViewListener
        get() = (activity as TWXBaseActivity).twxWebviewListener

    /**
     * Used for the database lookup and to match download updates to this page.
     */
    private var contentItemId: String? = null

    // region Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityContext = context
        if (context is TWXDetailCollectionActivity) {
            detailViewPager = context.itemsPager
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments every field keeps its default value.
        val args = arguments ?: return
        project = args.getParcelable("project")
        collection = args.getParcelable("collection")
        style = args.getParcelable("style")
        contentItemId = args.getString("contentItemId")
        position = args.getInt("position")
        pageNumber = args.getInt("page_number")
        preloadContentItemIds = args.getStringArrayList("preloadContentItemIds")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainLayout = RelativeLayout(inflater.context)
        mainLayout!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return mainLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner is added before the load starts, so it shows while the IO work runs.
        onCreateLoadView()
        loadContentItem()
    }

    override fun onResume() {
        super.onResume()
        // The pager only resumes its current page, so this is also where a page first shows.
        if (isContentComplete && detailViewPager?.isFragmentVisible(this) == true) {
            onLoad()
        }
    }

    override fun onDestroyView() {
        // Stops download updates from reaching a page whose view is gone.
        TWXDownloadSubscribe.remove(this)
        super.onDestroyView()
    }
    // endregion

    // region Content
    private fun loadContentItem() {
        val context = activityContext ?: return
        // Database and download work runs off the main thread, and every UI change switches back
        // to Main.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val item = TWXDatabaseHelper.getDatabase(context)!!.itemDao()!!.getById(contentItemId)
                if (item == null) {
                    withContext(Dispatchers.Main) { onContentItemError(context.getString(R.string.error_no_content_available)) }
                    return@launch
                }
                contentItem = item
                contentItemLocalFolder = item.localFolder(context)
                // Packaged items are shown from their local copy, so they are downloaded first; a
                // movie streams from the address that its download job asks the server for. A
                // preview's items are read from the files that the previewing app hands over.
                val preview = TWXPreferences.isTwixlPreviewPublication(context)
                // && binds tighter than ||, so the last term means packaged, or a movie without a
                // URL. For example, a movie that is not downloaded and has contentUrlString null
                // needs a download, while a movie with a URL is shown at once.
                val needsDownload = !preview && !item.isDownloaded(context) && (item.isPackaged() || item.contentType == "movie" && item.contentUrlString == null)
                if (needsDownload) {
                    // The page subscribes before any job starts, so no update is missed. When a
                    // job for this item is already running, the page just waits for its updates.
                    TWXDownloadSubscribe.subscribe(this@TWXDetailPage)
                    val jobManager = TWXDownloadManager.getJobManager(context)!!
                    if (!jobManager.isDownloadingArticle(item.id)) {
                        // The flag also marks an offline download, so a movie asks only for its address.
                        jobManager.downloadArticle(item.id, project!!, collection!!, item, item.isPackaged())
                    }
                }
                // Preloading runs on the IO thread before showContent, so it delays the page's own
                // display.
                if (!preview) preloadNeighbours(context)
                if (!needsDownload) {
                    withContext(Dispatchers.Main) { showContent() }
                }
            } catch (e: Exception) {
                TWXLogger.error(e)
                withContext(Dispatchers.Main) { onContentItemError(e.message) }
            }
        }
    }

    /**
     * Neighbouring packaged items are downloaded in the background, so swiping to them is quick.
     */
    private fun preloadNeighbours(context: Context) {
        val ids = preloadContentItemIds ?: return
        val jobManager = TWXDownloadManager.getJobManager(context) ?: return
        for (id in ids) {
            // Skips this page's own item and items whose download is already running.
            if (id == contentItemId || jobManager.isDownloadingArticle(id)) continue
            val item = TWXDatabaseHelper.getDatabase(context)!!.itemDao()!!.getById(id) ?: continue
            if (item.isPackaged() && !item.isDownloaded(context)) {
                // Passes false for the flag, whereas the current item passes isPackaged().
                jobManager.downloadArticle(item.id, project!!, collection!!, item, false)
            }
        }
    }

    private fun showContent() {
        // Skipped when the view or activity is gone by the time the load finishes.
        if (mainLayout == null || activity == null) return
        onCreateContentCompleteView()
        if (detailViewPager?.isFragmentVisible(this) == true) {
            onLoad()
        }
    }

    override fun onDownloadArticleUpdate(articleUpdate: TWXArticleUpdate) {
        // Updates for other items are ignored.
        if (articleUpdate.item.id != contentItemId) return
        if (articleUpdate.stage == TWXArticleUpdate.STAGE_ARTICLE_COMPLETED) {
            TWXDownloadSubscribe.remove(this)
            // Takes the item carried by the update in place of the one read from the database.
            contentItem = articleUpdate.item
            showContent()
        } else if (articleUpdate.stage == TWXArticleUpdate.STAGE_ARTICLE_ERROR) {
            onDownloadFailed(articleUpdate)
        }
    }

    override fun onDownloadFailed(articleUpdate: TWXArticleUpdate) {
        if (articleUpdate.item.id != contentItemId) return
        TWXDownloadSubscribe.remove(this)
        // Falls back to the generic no-content message when the update has no error message.
        onContentItemError(articleUpdate.throwable?.message ?: activityContext?.getString(R.string.error_no_content_available))
    }

    /**
     * Offline completions need no action on this page.
     */
    override fun onDownloadOfflineComplete(downloadId: String) {}

    /**
     * Shows a spinner until the content is ready. Subclasses drop their views before calling this.
     */
    open fun onCreateLoadView() {
        // Reset before the layout check, so the page counts as incomplete even without a view.
        isContentComplete = false
        val layout = mainLayout ?: return
        layout.removeAllViews()
        loadingLayout = ProgressBar(layout.context)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        layout.addView(loadingLayout, params)
    }

    /**
     * Called once the item is available locally; subclasses build their content view here.
     */
    open fun onCreateContentCompleteView() {
        isContentComplete = true
    }

    open fun onContentItemError(error: String?) {
        // Replaces whatever the layout holds, spinner or content, and then shows the navigation
        // tools.
        val layout = mainLayout ?: return
        layout.removeAllViews()
        val textView = TextView(layout.context)
        textView.gravity = Gravity.CENTER
        textView.text = error
        layout.addView(textView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        onDetailPageShowNavigationTools()
    }

    /**
     * Does nothing here. The pager calls onLoad when the page becomes current and onUnload when it
     * leaves, so subclasses start and stop their content in these.
     */
    open fun onLoad() {}

    open fun onUnload() {}

    /**
     * Returns whether the page handled back itself.
     */
    abstract fun onBackPressed(): Boolean
    // endregion

    // region Host
    fun onLoadURL(url: String?, byUser: Boolean): Boolean {
        // Returns false when the fragment is detached or its activity does not implement
        // TWXDetailPageDelegate.
        return (activity as? TWXDetailPageDelegate)?.onLoadURL(url, contentItem, byUser) ?: false
    }

    /**
     * Like the two methods below, this does nothing unless the activity implements
     * TWXDetailPageDelegate.
     */
    fun onDetailPageHideNavigationTools() {
        (activity as? TWXDetailPageDelegate)?.onDetailPageHideNavigationTools()
    }

    fun onDetailPageShowNavigationTools() {
        (activity as? TWXDetailPageDelegate)?.onDetailPageShowNavigationTools()
    }

    fun onDetailPageToggleNavigationTools() {
        (activity as? TWXDetailPageDelegate)?.onDetailPageToggleNavigationTools()
    }
    // endregion
}
