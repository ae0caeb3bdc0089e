/*
 * Shows a collection item's downloaded article inside an embedded web view, with an error icon and
 * message as a fallback. Each bind resets the cell and lays out the error views and the text and
 * line layers in the given ConstraintSet. It then checks off the main thread whether the item is
 * already downloaded. If it is, the local file is loaded. If not, the holder subscribes to
 * download updates and starts a download, and the update for this item later triggers the same
 * load or an error. The bound item is kept in a field that the database callback and the download
 * listener both read, so a bind must come before either of them runs.
 */
package com.allalin.articlelibrary.ui.collection.base.viewholders.itemstyle

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.download.TWXDownloadManager
import com.allalin.articlelibrary.data.download.TWXDownloadSubscribe
import com.allalin.articlelibrary.data.download.models.TWXArticleUpdate
import com.allalin.articlelibrary.data.room.RoomCallback
import com.allalin.articlelibrary.data.room.TWXDatabase
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXCustomFont
import com.allalin.articlelibrary.data.room.models.TWXItemStyle
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.room.models.style.TWXImageLayer
import com.allalin.articlelibrary.data.room.models.style.TWXLineLayer
import com.allalin.articlelibrary.data.room.models.style.TWXTextLayer
import com.allalin.articlelibrary.kits.TWXColorKit
import com.allalin.articlelibrary.kits.TWXDrawableKit
import com.allalin.articlelibrary.ui.collection.base.adapter.TWXBaseCollectionAdapter
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener
import com.allalin.pageslibrary.views.viewpager.TWXViewPager
import com.allalin.pageslibrary.views.webview.TWXWebView

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import androidx.constraintlayout.widget.ConstraintSet

internal class TWXItemStyleEmbeddedBrowseViewHolder(context: Context?,
                                                    listener: TWXBaseCollectionAdapter.CollectionAdapterListener?,
                                                    centerSet: ConstraintSet,
                                                    noCenterSet: ConstraintSet,
                                                    centerButCenterInvisible: ConstraintSet,
                                                    callbackWebView: TWXWebView.TWXCallbackWebView?,
                                                    private val project: TWXProject,
                                                    private val collection: TWXCollection,
                                                    private val backgroundColor: Int,
                                                    twxWebViewListener: TWXWebViewListener,
                                                    viewPager2Listener: TWXViewPager.OnViewPager2Listener) : TWXItemStyleViewHolder(context, listener, centerSet, noCenterSet, centerButCenterInvisible, project), TWXDownloadSubscribe.TWXDownloaderSubscriber {

    /**
     * The constructor needs a non-null context, and that context must also implement
     * TWXWebView.CustomViewListener, because init casts it to that type.
     */
    private val webView = TWXWebView(context!!, twxWebViewListener, viewPager2Listener, "AllalinContentRepository", "AllalinCustomFonts")
    private val errorTextView = TextView(context)
    private val errorImageView = ImageView(context)
    /**
     * Set by onBindPost. contentItemLoaded and onDownloadArticleUpdate dereference it with !!, so
     * they must not run before the first bind.
     */
    private var item: TWXContentItem? = null

    init {
        webView.id = View.generateViewId()
        webView.webViewCallback = callbackWebView
        webView.setCustomViewListener(context as TWXWebView.CustomViewListener)
        // Zero is a fully transparent colour, so the cell's own background shows behind the page.
        webView.setBackgroundColor(0)
        webView.settings.setSupportZoom(false)
        // Stays hidden until contentItemLoaded finds a valid local file to load.
        webView.visibility = View.GONE

        errorTextView.id = View.generateViewId()
        errorImageView.id = View.generateViewId()
        errorImageView.setImageResource(R.drawable.ic_error)
        errorImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        errorTextView.textSize = spToPx(10f).toFloat()
        errorImageView.visibility = View.GONE
        errorTextView.visibility = View.GONE

        (baseView!! as ConstraintLayout).addView(webView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))

        // Keeps RecyclerView from putting this holder in its pool, so the web view and its
        // download subscription stay tied to this instance.
        setIsRecyclable(false)

    }

    /**
     * Reads the item again from the database by id, taking its validation errors and local URL in
     * one query, then chooses in onResult between loading the page and showing an error.
     */
    internal fun contentItemLoaded() {
        TWXDatabaseHelper.executeTask(
                context,
                object : RoomCallback<String> {
                    // Written in executeQuery and read in onResult. Both are members of this same
                    // callback object, which is how the validation error reaches the result step
                    // next to the returned path.
                    private var validationError: String? = null
                    override fun executeQuery(database: TWXDatabase): String {
                        val itemDao = database.itemDao()

                        val contentItem = itemDao!!.getById(item!!.id)!!
                        validationError = contentItem.validationErrors(context)
                        return contentItem.localURL(context)!!
                    }

                    override fun onResult(response: Any?) {
                        val filePath = response as String?
                        if (validationError == null && filePath != null && File(filePath).exists()) {
                            webView.visibility = View.VISIBLE
                            webView.loadUrl("file://$filePath")
                        } else if (filePath == null) {
                            displayError("URL was not recieved")
                        } else if (validationError != null) {
                            displayError(validationError)
                        } else {
                            displayError("File does not exist")
                        }

                    }
                })
    }

    /**
     * Only reveals the error views and sets the message. The web view's visibility is left as it
     * is.
     */
    private fun displayError(errorMessage: String?) {
        errorImageView.visibility = View.VISIBLE
        errorTextView.visibility = View.VISIBLE
        errorTextView.text = errorMessage
    }


    /**
     * Subscribes before starting the job so that no update is missed. If the article is already
     * downloading, no second job is started, but the holder still subscribes and so receives that
     * job's updates.
     */
    internal fun download(item: TWXContentItem) {
        TWXDownloadSubscribe.subscribe(this)
        val downloadManager = TWXDownloadManager
        if (!downloadManager.getJobManager(context)!!.isDownloadingArticle(item.id)) {
            downloadManager.getJobManager(context)!!.downloadArticle(item.id, project, collection, item, false)
        }
    }

    /**
     * The error views are removed and then added again, so each bind leaves exactly one copy in
     * the layout. Adding a view that already has a parent would throw.
     */
    private fun onBindEmbeddedBrowserLayer(set: ConstraintSet, layer: TWXItemStyle, portrait: Boolean) {
        (baseView!! as ConstraintLayout).removeView(errorImageView)
        (baseView!! as ConstraintLayout).removeView(errorTextView)
        (baseView!! as ConstraintLayout).addView(errorTextView)
        (baseView!! as ConstraintLayout).addView(errorImageView)

        // Both views start GONE in the set, and displayError reveals them later.
        set.setVisibility(errorImageView.id, View.GONE)
        set.setVisibility(errorTextView.id, View.GONE)

        // In portrait, only this visibility is applied and none of the positioning below is set.
        if (portrait) return

        // A size of 0 means match-constraint, capped by the max sizes of toPx(50.0) in each
        // direction.
        set.constrainWidth(errorImageView.id, 0)
        set.constrainHeight(errorImageView.id, 0)
        set.constrainMaxHeight(errorImageView.id, toPx(50.0))
        set.constrainMaxWidth(errorImageView.id, toPx(50.0))
        val ids = intArrayOf(errorImageView.id, errorTextView.id)
        val biases = floatArrayOf(.5f, .5f)
        set.setVerticalWeight(ids[0], biases[0])
        // Chain style 2 is packed. With sides 3 (top) and 4 (bottom), the image and text are
        // linked into a vertical chain between the parent's top and bottom, so the pair sits
        // together, centred vertically, with equal 0.5 weights.
        set.setVerticalChainStyle(ids[0], 2)
        set.connect(ids[0], 3, ConstraintLayout.LayoutParams.PARENT_ID, 3)
        set.connect(ids[1], 3, ids[0], 4)
        set.connect(ids[0], 4, ids[1], 3)
        set.setVerticalWeight(ids[1], biases[1])
        set.connect(ids[1], 4, ConstraintLayout.LayoutParams.PARENT_ID, 4)

        val color = toColor(layer.backgroundColor, Color.TRANSPARENT)

        // Because && binds tighter than ||, the content is black either when the layer colour is
        // non-transparent and light, or when the holder's background is light. For example, a
        // transparent layer over a light holder background gives black, and a transparent layer
        // over a dark one gives white.
        if (color != Color.TRANSPARENT && TWXColorKit.colorIsLight(color) || TWXColorKit.colorIsLight(backgroundColor)) {
            TWXDrawableKit.setTintColor(errorImageView.drawable, Color.BLACK)
            errorTextView.setTextColor(Color.BLACK)
        } else {
            TWXDrawableKit.setTintColor(errorImageView.drawable, Color.WHITE)
            errorTextView.setTextColor(Color.WHITE)
        }
        // Sides 6 and 7 are start and end, which centres the icon horizontally in the parent.
        set.connect(errorImageView.id, 6, ConstraintSet.PARENT_ID, 6)
        set.connect(errorImageView.id, 7, ConstraintSet.PARENT_ID, 7)

        // Side 3 is the top, so this margin spaces the text below the icon inside the chain.
        set.setMargin(errorTextView.id, 3, toPx(10.0))
        set.centerHorizontally(errorTextView.id, ConstraintSet.PARENT_ID)
        set.constrainWidth(errorTextView.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        set.constrainHeight(errorTextView.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }


    /**
     * The embedded browser takes the place of the image layers, so imageLayers is not used.
     */
    override fun onBindPost(collection: TWXCollection?, item: TWXContentItem?, layer: TWXItemStyle?, set: ConstraintSet, portrait: Boolean, textLayersAbove: List<TWXTextLayer>?, imageLayers: List<TWXImageLayer>?, lineLayers: List<TWXLineLayer>?, textLayers: List<TWXTextLayer>?, customData: Map<String, String>?, projectCustomFonts: List<TWXCustomFont>?, contentItemCreatedDateVisible: Boolean) {
        // The embedded browser takes the place of the image layers
        this.item = item
        // Runs before any layer binding, so views from the previous bind do not carry over.
        reset()
        onBindEmbeddedBrowserLayer(set, layer!!, portrait)
        onBindTWXTextLayers(collection, item, textLayersAbove, projectCustomFonts, portrait, customData, set, contentItemCreatedDateVisible)
        onBindTWXLineLayers(lineLayers, set, portrait)
        onBindTWXTextLayers(collection, item, textLayers, projectCustomFonts, portrait, customData, set, contentItemCreatedDateVisible)

        cleanup()
        // The download check runs on a background dispatcher. Its outcome is then switched to the
        // main dispatcher, because both branches touch views or start the download from there.
        CoroutineScope(Dispatchers.Default).launch {
            val isDownloaded = item?.isDownloaded(context)
            val localURL = item?.localURL(context)
            CoroutineScope(Dispatchers.Main).launch {
                if (isDownloaded == true && localURL != null) {
                    contentItemLoaded()
                } else {
                    download(item!!)
                }
            }
        }
    }

    /**
     * Updates for other items are ignored. For this item, stage 4 unsubscribes and loads the page,
     * stage 5 only unsubscribes, and stage 112 shows the throwable's message (or a fallback text)
     * and then unsubscribes. Any other stage leaves the subscription in place.
     */
    override fun onDownloadArticleUpdate(update: TWXArticleUpdate) {
        if (update.item.id == item!!.id) {
            when (update.stage) {
                4 -> {
                    TWXDownloadSubscribe.remove(this)
                    contentItemLoaded()
                }
                5 -> {
                    TWXDownloadSubscribe.remove(this)
                }
                112 -> {
                    if (update.throwable != null) {
                        displayError(update.throwable!!.message)
                    } else {
                        displayError("Something happened")
                    }
                    TWXDownloadSubscribe.remove(this)
                }
            }
        }
    }

    /**
     * Empty, so this holder reacts to download results only through onDownloadArticleUpdate.
     */
    override fun onDownloadFailed(update: TWXArticleUpdate) {
    }

    override fun onDownloadOfflineComplete(downloadId: String) {
    }
}
