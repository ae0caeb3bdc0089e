/*
 * Connects the pages adapter of one article to the reader screen, turning adapter callbacks into
 * file paths, players, overlays and navigation. Asset references are resolved against
 * `articleFile` through `TWXFileLocator`; the background and thumbnail results are cached per
 * element id. Button actions and web links go by widget type to view holders, a popup `WebView`
 * dialog, PDF handling or `onUrlReceived`, which either moves `pagesView` to another page or hands
 * the URL to `IHelper`. Media players are created lazily per element, and `onPlay`/`onPause` track
 * a single active player so that starting one manual element pauses the previous one.
 * `setFullscreen` and `onMultistateDoubleTap` flip a flag that switches background lookups to
 * full-size images and a separate cache, and `onDestroy` releases the cached players.
 */
package com.allalin.articlelibrary.ui.detail.article

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Message
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.callbacks.TWXCallback
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXContentItem
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXColorKit
import com.allalin.articlelibrary.kits.TWXDebugKit
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXJavaScriptKit
import com.allalin.articlelibrary.kits.TWXPixelKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.TWXNavigator
import com.allalin.articlelibrary.ui.TWXUrlNavigator
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity
import com.allalin.articlelibrary.ui.detail.TWXDetailViewPager
import com.allalin.articlelibrary.ui.detail.article.pdf.TWXPdfHandler
import com.allalin.articlelibrary.ui.detail.article.util.TWXFile
import com.allalin.articlelibrary.ui.detail.article.util.TWXFileLocator
import com.allalin.articlelibrary.ui.detail.article.util.TWXPdfUtil
import com.allalin.articlelibrary.ui.detail.article.util.TWXUtil
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPage
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPageArticle
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService
import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter
import com.allalin.pageslibrary.models.TWXAction
import com.allalin.pageslibrary.models.TWXButton
import com.allalin.pageslibrary.models.TWXImageSequence
import com.allalin.pageslibrary.models.TWXMovie
import com.allalin.pageslibrary.models.TWXMultistate
import com.allalin.pageslibrary.models.TWXPage
import com.allalin.pageslibrary.models.TWXSound
import com.allalin.pageslibrary.models.TWXState
import com.allalin.pageslibrary.models.TWXTwixlElement
import com.allalin.pageslibrary.models.TWXWebviewer
import com.allalin.pageslibrary.models.background.TWXBackgroundImage
import com.allalin.pageslibrary.models.background.TWXTumb
import com.allalin.pageslibrary.models.interfaces.IPageViewHolder
import com.allalin.pageslibrary.models.interfaces.IVideoViewHolder
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener
import com.allalin.pageslibrary.viewholders.multistate.TWXMultistateViewHolder
import com.allalin.pageslibrary.views.movie.TWXMoviePlayer
import com.allalin.pageslibrary.views.multistate.TWXMultistateContainer
import com.allalin.pageslibrary.views.multistate.TWXMultistateView
import com.allalin.pageslibrary.views.viewpager.TWXViewPager
import com.allalin.pageslibrary.views.webview.TWXWebView
import com.allalin.pdflibrary.handler.TWXPdfIHandler
import androidx.activity.result.ActivityResultLauncher
import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Locale
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The activity is held only through a `WeakReference`, so each callback that needs it returns
 * early once it has been collected. `pagesView` is mutable because following a link can replace it
 * with another page holder.
 */
class TWXPageCollectionViewController internal constructor(
    activity: Activity,
    private val detailPage: TWXDetailPage,
    private val detailViewPager: TWXDetailViewPager,
    private val pool: RecyclerView.RecycledViewPool,
    private val articleFile: File,
    private var pagesView: IPageViewHolder?,
    private val project: TWXProject,
    private val collection: TWXCollection,
    private val contentItem: TWXContentItem,
    private val contentItemLocalFolder: String,
    private val helper: IHelper,
    private val listener: TWXDetailPageArticle.PageListener?,
    private val twxWebViewListener: TWXWebViewListener,
    private val launcher: ActivityResultLauncher<Intent>
) : TWXArticleRecyclerPageAdapter.AdapterListener {

    /**
     * Operations the hosting page provides: overlay display and closing, fragment size for
     * scaling, and loading URLs that this controller does not handle itself.
     */
    interface IHelper {

        /**
         * Placement codes passed to `showOverLay`; this controller only ever passes
         * `BUTTON_LOCATION_PARENT_TOP_LEFT`.
         */
        companion object {
            const val BUTTON_LOCATION_PARENT_TOP_LEFT = 0
            const val BUTTON_LOCATION_LEFT_OF_VIEW = 1
            const val BUTTON_LOCATION_IN_TOP_OF_VIEW = 2
            const val BUTTON_LOCATION_ABOVE_OF_VIEW = 3
        }

        fun closeOverlay()
        fun getFragmentHeight(): Int
        fun getFragmentWidth(): Int
        fun onLoadURL(url: String): Boolean
        fun showOverLay(view: View, width: Int, height: Int, location: Int, backgroundColor: Int, closeCallback: TWXCallback?)
    }

    /**
     * One player per element id, created on demand in `getMovieHolderPlayer` and released in
     * `unbindMovieHolderPlayer` or `onDestroy`.
     */
    private val players = ArrayMap<String, ExoPlayer>()
    /**
     * Resolved files for normal-size lookups, keyed by background parent id and also by thumbnail
     * id, so both kinds of lookup share one map.
     */
    private val files = ArrayMap<String, File?>()
    /**
     * Same as `files` but filled only while `fullScreen` is true, so full-size state images never
     * overwrite normal ones.
     */
    private val filesFullscreen = ArrayMap<String, File?>()
    private val activity = WeakReference(activity)
    /**
     * Last exception reported by the adapter; readable from outside but written only in
     * `onArticlePageException`.
     */
    var articleException: Exception? = null
        private set
    /**
     * The player recorded as currently playing by `onPlay`, used to pause it when another non-auto
     * element starts.
     */
    private var playerThatIsPlaying: Player? = null
    private var elementThatIsPlaying: TWXTwixlElement? = null
    /**
     * Chooses the full-size state image and the `filesFullscreen` cache in `getBackgroundUrl`; set
     * by `setFullscreen` and by a fullscreen multistate double tap.
     */
    private var fullScreen: Boolean = false

    /**
     * Builds a local path with query parameters that the page renderer reads to crop and scale a
     * tile of the parent's image. The parent's file is cached by parent id, so a lookup for the
     * same parent in the same mode skips `TWXFileLocator`.
     */
    override fun getBackgroundUrl(background: TWXBackgroundImage?, scale: Double): String? {
        return if (background!!.parent != null) {
            var url = background.parent!!.url
            // A state shown fullscreen uses its `full` image instead of the parent's normal URL.
            if (background.parent is TWXState && fullScreen) {
                url = (background.parent!! as TWXState).full
            }

            // Any exception while reading the cache is ignored, which leaves `file` null and
            // forces a fresh lookup below.
            var file: File? = null
            try {
                if (fullScreen) {
                    file = filesFullscreen[background.parent!!.id]
                } else {
                    file = files[background.parent!!.id]
                }
            } catch (e: Exception) {

            }

            // Cache miss: resolve the URL relative to the article file and store it under the
            // parent id in the map that matches the current mode.
            if (file == null) {
                file = TWXFileLocator.getPathForUrl(url!!, articleFile)
                try {
                    if (fullScreen) {
                        filesFullscreen[background.parent!!.id] = file
                    } else {
                        files[background.parent!!.id] = file
                    }
                } catch (e: Exception) {
                }
            }

            val number = background.parent!!.number

            // The parent's content size is computed at the requested scale, so one file gives
            // different parameters for each zoom level.
            file!!.path + "?handle_by_twixl=true&page=" + number + "&splitwidth=" + background.splitWidth + "&splitheight=" + background.splitHeight + "&parentWidth=" + background.parent!!.getContentW(scale) + "&parentHeight=" + background.parent!!.getContentH(scale) + "&x=" + background.x + "&y=" + background.y + "&horizontalTimes=" + background.horizontalTimes + "&verticalTimes=" + background.verticalTimes + "&scale=" + scale
        } else {

            // Without a parent there is no file to resolve; what is returned then depends only on
            // debug mode.
            if (TWXDebugKit.isDebugMode()) {
                "https://loremflickr.com/" + background.width + "/" + background.height + "/error"
            } else {
                ""
            }
        }
    }

    /**
     * Resolves the button's click image; a PDF path gets the renderer query with page 0, so only
     * its first page is drawn as the image.
     */
    override fun getButtonClickUrl(button: TWXButton?): String {

        val file = TWXFileLocator.getPathForUrl(button!!.click!!, articleFile)!!

        val url = file.path

        // The check runs on the resolved path, so the URL's extension after resolution decides the
        // format.
        if (url.endsWith(".pdf"))
            return file.path + "?handle_by_twixl=true&page=0"

        return url

    }

    override fun getButtonNormalUrl(button: TWXButton?): String {
        val file = TWXFileLocator.getPathForUrl(button!!.normal!!, articleFile)!!

        val url = file.path

        if (url.endsWith(".pdf"))
            return file.path + "?handle_by_twixl=true&page=0"

        return url

    }

    /**
     * Resolves one frame of an image sequence by adding a three-digit, zero-padded index to the
     * base path.
     */
    override fun getImageSequenceUrl(imageSequence: TWXImageSequence?, index: Int): File? {
        val indexString: String

        // Padding for indexes below 1000: 7 becomes "007", 42 becomes "042", 123 stays "123",
        // giving for example `basepath_007.format`; indexes of 1000 or more are used unpadded.
        indexString =
            if (index < 10)
                "00$index"
            else if (index < 100)
                "0$index"
            else
                index.toString() + ""


        return TWXFileLocator.getPathForUrl(
            imageSequence!!.basepath + "_" + indexString + "." + imageSequence.format,
            articleFile
        )
    }

    /**
     * Returns the cached player for the element's id or builds a new `ExoPlayer` with the
     * fragment's context; if building fails, null is returned and nothing is cached.
     */
    override fun getMovieHolderPlayer(element: TWXTwixlElement?): Player? {
        if (element != null) {
            var player = players[element.id]
            if (player == null) {
                try {
                    player = ExoPlayer.Builder(detailPage.requireContext()).build()
                    players[element.id] = player
                } catch (e: Exception) {

                }

            }
            return player
        }
        return null
    }

    override fun getPdfFile(webviewer: TWXWebviewer?): File {
        return File(getWebviewUrl(webviewer).replace("file:///", ""))
    }

    /**
     * A new handler is created on each call, bound to this project, collection and content item.
     */
    override fun getPdfHandler(): TWXPdfIHandler? {
        return TWXPdfHandler(project, collection, contentItem)
    }

    /**
     * Remote `http`/`https` sound URLs are returned unchanged; any other URL is treated as a path
     * relative to the article file.
     */
    override fun getSoundUrlPlayer(sound: TWXSound?): String? {
        var url: String? = sound!!.url

        if (!sound.url!!.startsWith("http://") && !sound.url!!.startsWith("https://")) {
            url = TWXFileLocator.getPathForUrl(sound.url!!, articleFile).toString()
        }

        return url
    }

    /**
     * Only thumbnails whose parent is a page are resolved; other parents, or any exception during
     * lookup, fall through to the return at the end.
     */
    override fun getTumbUrl(tumb: TWXTumb?): File? {
        try {
            if (tumb!!.parent is TWXPage) {
                var file: File? = files[tumb.id]

                if (file == null) {
                    // The thumbnail path comes from the page's full PDF name; page number 0 turns
                    // `x_full.pdf` into `x_thumb1.jpg`, so thumbnail names count from 1.
                    file = TWXFileLocator.getPathForUrl(
                            (tumb.parent as TWXPage).full!!.replace(
                                    "_full.pdf",
                                    "_thumb" + (tumb.parent!!.number + 1) + ".jpg"
                            ), articleFile)
                    files[tumb.id] = file
                }
                return file
            }
        } catch (e: Exception) {

        }

        return File("")
    }

    override fun getVideoUrlPlayer(movie: TWXMovie?): String? {
        var url: String? = movie!!.url

        if (!movie.url!!.startsWith("http://") && !movie.url!!.startsWith("https://")) {
            url = TWXFileLocator.getPathForUrl(movie.url!!, articleFile).toString()
        }

        return url
    }

    override fun getWebviewUrl(webviewer: TWXWebviewer?): String {
        return TWXFile.getWebviewUrl(webviewer!!.url!!, articleFile)
    }

    /**
     * A page counts as visible only if this article's fragment is visible in the detail pager and,
     * when a pages view exists, that view also reports the page as visible.
     */
    override fun isPageVisible(page: Int): Boolean {
        val result: Boolean
        if (this.pagesView != null) {
            result = this.pagesView!!.isPageVisible(page) && detailViewPager.isFragmentVisible(detailPage)
        } else {
            result = detailViewPager.isFragmentVisible(detailPage)
        }
        return result
    }

    /**
     * Logs and stores the exception, then shows it to the user only when the host is a
     * `TWXDetailCollectionActivity` and this fragment is the visible one.
     */
    override fun onArticlePageException(e: Exception?) {
        TWXLogger.error(e)

        articleException = e

        val activity = activity.get() ?: return

        // Exceptions without a message are stored and logged but never shown.
        if (e?.message != null) {
            if (activity is TWXDetailCollectionActivity) {
                if (detailViewPager.isFragmentVisible(detailPage)) {
                    // A message containing "no such file" in any letter case is replaced by the
                    // localized file-missing text; other messages are shown as they are.
                    if (e.message!!.uppercase(Locale.getDefault())
                                    .contains("NO SUCH FILE")) {
                        activity.displayError(activity.getString(R.string.file_not_exist))
                    } else {
                        activity.displayError(e.message)
                    }
                }
            }
        }

    }

    /**
     * Dispatches a button action by `actionWidget`. Slideshow, movie and sound actions work on
     * view holders in the current pages view and return at once; other actions open overlays,
     * PDFs, dialogs or go through `onUrlReceived`.
     */
    override fun onButtonClicked(action: TWXAction?) {

        if (action == null) return

        val activity = activity.get() ?: return

        // Slideshow, movie and sound actions need `pagesView`; when it is null they fall through
        // to the later branches instead.
        if (action.actionWidget == "slideshow" && this.pagesView != null) {
            val view = this.pagesView!!.getItemViewHolder(action.slideshow)
                    as TWXMultistateViewHolder?
            if (view != null) {
                when (action.option) {
                    "go_to_next_state" -> view.next(action)
                    "go_to_previous_state" -> view.back(action)
                    "go_to_state" -> view.goTo(action)
                }
            }
            return
        }

        if (action.actionWidget == "movie" && this.pagesView != null) {

            // The movie reference is turned into an integer and back to a string before the view
            // holder lookup, so the key has no fraction or leading zeros.
            val viewHolder = this.pagesView!!.getItemViewHolder(action.movie!!.toInt().toString())
                    as IVideoViewHolder?

            if (viewHolder != null) {
                when (action.option) {
                    "play" -> viewHolder.play()
                    "pause" -> viewHolder.pause()
                    "resume", "start" -> viewHolder.resume()
                    "stop" -> viewHolder.stop()
                }
            }
            return
        }

        if (action.actionWidget == "sound" && this.pagesView != null) {

            val viewHolder = this.pagesView!!.getItemViewHolder(action.sound!!.toInt().toString())
                    as IVideoViewHolder?

            if (viewHolder != null) {
                // For sounds, "playResume" toggles: a playing sound is paused, any other state
                // resumes.
                when (action.option) {
                    "play" -> viewHolder.play()
                    "pause" -> viewHolder.pause()
                    "resume" -> viewHolder.resume()
                    "stop" -> viewHolder.stop()
                    "playResume" -> if (viewHolder.isPlaying) {
                        viewHolder.pause()
                    } else {
                        viewHolder.resume()
                    }
                }
            }
            return
        }

        // Web overlay: the action URL is resolved like a webview URL, and the tap is tracked with
        // a 1-based page number before anything is opened.
        if (action.actionWidget == "weboverlay") {

            val urlString = TWXFile.getWebviewUrl(action.url!!, articleFile)


            val analyticsService = TWXNewAnalyticsService.getInstance(activity)

            analyticsService?.trackWebOverlayButton(
                this.project,
                this.collection,
                this.contentItem,
                this.pagesView!!.currentPage + 1,
                action.analyticsName ?: "" // the overlay may have no analytics name
            )

            // Checked first, so an address that needs the network shows the offline dialog and
            // never reaches the PDF, video or web branches.
            if (this.connectionNeededUrl(urlString) && !TWXUtil.hasNetworkConnection(activity)) {
                showNoConnectionDialog(activity)
            } else if (action.url!!.endsWith(".pdf")) {
                TWXPdfUtil.handlePdf(
                    this.project,
                    this.collection, this.contentItemLocalFolder, activity, this.launcher, this.contentItem,
                    action.url!!.replace(" ", "%20"), 0
                )
            } else if (urlString.endsWith(".mp4")) {

                // Video overlay: a movie player view is inflated without a parent and filled with
                // a player cached under the action's id.
                val playerView = activity.layoutInflater.inflate(
                    com.allalin.pageslibrary.R.layout.simple_exo_player,
                    null
                ) as TWXMoviePlayer
                playerView.setPlayerControlViews()
                // The player comes from `getMovieHolderPlayer(action)`, so the overlay reuses the
                // same per-id cache as page movies.
                playerView.setPlayer(getMovieHolderPlayer(action))
                playerView.loadUrl(urlString, true, 0, false)
                playerView.setFullScreenListener(object : TWXMoviePlayer.FullScreenListener {
                    override fun onFullscreenClicked(player: TWXMoviePlayer) {
                        this@TWXPageCollectionViewController.onFullscreenClicked(player, action)
                    }
                })
                // The fullscreen button is hidden in the overlay.
                playerView.setFullScreenVisibility(View.GONE)
                playerView.topBarMode = 1


                // Closing the overlay pauses the video and asks `unbindMovieHolderPlayer` to
                // release the player it used.
                helper.showOverLay(playerView.rootView, helper.getFragmentWidth(), helper.getFragmentHeight(), TWXPageCollectionViewController.IHelper.BUTTON_LOCATION_PARENT_TOP_LEFT, Color.BLACK, object : TWXCallback {
                    override fun callback() {
                        playerView.pause()
                        unbindMovieHolderPlayer(action)
                    }
                })


            } else if (urlString.startsWith("www") || urlString.startsWith("http") || urlString.startsWith("file")) {

                // Web link: tracked with the current page index as is, then shown in a fullscreen
                // dialog holding a centered `WebView` and a close button.
                val analyticsService2 = TWXNewAnalyticsService.getInstance(activity)
                analyticsService2?.trackWebLinkLink(this.project, this.collection, this.contentItem, this.pagesView!!.currentPage, urlString)

                val relativeLayout = RelativeLayout(activity)
                val lp = RecyclerView.LayoutParams(-1, -1)
                relativeLayout.layoutParams = lp

                // Popup size comes from the action's width and height, scaled by `TWXPixelKit` for
                // this device.
                val popupWidth = TWXPixelKit.scaledPixel(action.popupW.toFloat(), activity)
                val popupHeight = TWXPixelKit.scaledPixel(action.popupH.toFloat(), activity)

                val rLayout = RelativeLayout.LayoutParams(popupWidth, popupHeight)
                rLayout.addRule(RelativeLayout.CENTER_IN_PARENT, 1)

                // While the page inside asks for vertical-only swiping, the detail pager is
                // disabled so the two gestures do not compete.
                val webView = TWXWebView(activity, twxWebViewListener, object : TWXViewPager.OnViewPager2Listener {
                    override fun onViewPager2Disable(onlyVerticalSwipeAllowed: Boolean) {
                        if (onlyVerticalSwipeAllowed) {
                            detailViewPager.disable()
                        } else {
                            detailViewPager.enable()
                        }
                    }
                }, "AllalinContentRepository", "AllalinCustomFonts")

                webView.loadUrl(urlString)
                webView.setBackgroundColor(Color.WHITE)
                webView.setCustomViewListener(this)

                webView.layoutParams = rLayout
                relativeLayout.addView(webView)

                val imageButton = ImageView(activity)
                imageButton.setImageResource(R.drawable.close_button)
                imageButton.id = com.allalin.pdflibrary.R.id.imageView

                val buttonSize = TWXPixelKit.scaledPixel(30.0f, activity)
                val margin = TWXPixelKit.scaledPixel(10.0f, activity)

                // The close button is 30 by 10 in scaled pixels: 30 on each side with a 10 margin
                // from the top-left.
                val buttonLayout: ViewGroup.MarginLayoutParams = ConstraintLayout.LayoutParams(buttonSize, buttonSize)
                buttonLayout.leftMargin = margin
                buttonLayout.topMargin = margin

                relativeLayout.addView(imageButton, buttonLayout)


                // The dialog is shown before its window background is set; the color mixes the
                // action's background color with its opacity.
                val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                dialog.addContentView(relativeLayout, lp)
                dialog.show()

                val color = TWXColorKit.parseColor(TWXColorKit.parseColor(action.backgroundColor), action.backgroundOpacity)

                val window = dialog.window
                window?.setBackgroundDrawable(ColorDrawable(color))

                imageButton.setOnClickListener { dialog.dismiss() }

                // Callbacks for links the popup page opens.
                webView.webViewCallback = object : TWXWebView.TWXCallbackWebViewImpl() {
                    override fun onCreateWindow(webView: WebView?, resultMsg: Message?): Boolean {
                        try {
                            // A request for a new window gives no URL directly, so the href of the
                            // focused node is read first and the hit test result is the fallback;
                            // either one is routed as a new URL.
                            val href = webView!!.handler.obtainMessage()
                            webView.requestFocusNodeHref(href)

                            var url = href.data.getString("url")

                            if (url != null) {
                                onLoadOverrideWebviewUrl(url, null, webView, true)
                            } else {
                                val result = webView.hitTestResult
                                url = result.extra
                                onLoadOverrideWebviewUrl(url, null, webView, true)
                            }
                        } catch (e: Exception) {
                            TWXLogger.error(e)
                        }
                        return true
                    }

                    // Internal links stay in the popup `WebView` (returning false lets it load
                    // them); any other link closes the dialog and is routed like a page link.
                    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?, twxHandledByWebview: Boolean): Boolean {
                        if (TWXUrlNavigator.isAnInternalLink(url!!)) {
                            return false
                        }
                        dialog.dismiss()
                        return onLoadOverrideWebviewUrl(url, null, webView, false)
                    }
                }

            } else {
                // A URL that is not a file or web address is handed to the page navigation.
                onUrlReceived(urlString)
            }

        } else if (action.actionWidget.equals("pagelink", ignoreCase = true)) {
            onUrlReceived("tp-pagelink://" + action.article + "/" + action.page)
        } else {
            // Other widgets route the resolved action URL through the same navigation.
            onUrlReceived(TWXFile.getWebviewUrl(action.url!!, articleFile))
        }

    }

    /**
     * Opens the fullscreen movie screen. The inline player is paused first; with a player, its
     * position and display settings carry over, otherwise the movie starts at position 0 from its
     * own URL. The element must be a `TWXMovie` either way.
     */
    override fun onFullscreenClicked(player: TWXMoviePlayer?, element: TWXTwixlElement?) {
        val activity = activity.get() ?: return

        val movie = element as TWXMovie?

        player?.player?.playWhenReady = false

        if (player != null) {
            TWXNavigator.navigateToFullscreenMovie(activity, player.resizeMode, player.videoId, player.player!!.currentPosition, player.url, player.transitionName, movie!!.isShowControls, movie.isReturnToPosterFrame, movie.isLoop)
        } else if (element != null) {
            TWXNavigator.navigateToFullscreenMovie(activity, 0, movie!!.id, 0, getVideoUrlPlayer(movie), null, movie.isShowControls, movie.isReturnToPosterFrame, movie.isLoop)
        }
    }

    override fun onHideCustomView(view: WebView?) {
        listener?.onHideCustomView(view)
    }

    /**
     * Decides how a URL from a `WebView` is handled; true means the URL was handled here and the
     * view should not load it. The order is PDF, special schemes, internal links, then the
     * navigation fallback.
     */
    override fun onLoadOverrideWebviewUrl(url: String?, webviewer: TWXWebviewer?, webView: WebView?, isNewUrl: Boolean): Boolean {
        val activity = activity.get() ?: return false

        // PDFs open through the PDF utility and return false.
        if (url!!.endsWith(".pdf")) {
            TWXPdfUtil.handlePdf(this.project, this.collection, this.contentItemLocalFolder, activity, this.launcher, this.contentItem, url.replace(" ", "%20"), 0)
            return false
        }

        try {
            val uri = Uri.parse(url)

            // Facebook schemes are opened through an outside VIEW intent instead of the `WebView`.
            if (uri.scheme != null && (uri.scheme!!.equals("fb", ignoreCase = true) || uri.scheme!!.equals("facebook", ignoreCase = true))) {
                val intent = Intent("android.intent.action.VIEW", uri)
                activity.startActivity(intent)
                return false
            } else if (uri.scheme != null && uri.scheme!!.equals("tp-device-info", ignoreCase = true)) {
                TWXJavaScriptKit.runGetDeviceInfo(uri, webView!!, TWXDeviceKit.getUUID(activity)!!, TWXReaderSettings.appVersion(activity), TWXReaderSettings.appIdentifier(activity), this.project.entitlementTokenValue)
                return true
            }

        } catch (e: Exception) {
            TWXLogger.error(e.toString())
        }

        // Internal links load in the same view when the URL is not a new one, or when the
        // webviewer opens links inline; all else goes to `onUrlReceived`.
        return if ((!isNewUrl || webviewer != null && webviewer.isOpenLinksInline) && TWXUrlNavigator.isAnInternalLink(url)) {
            webView!!.loadUrl(url)

            // Cookies are flushed after an inline load.
            CookieManager.getInstance().flush()
            true
        } else {
            onUrlReceived(url)
        }

    }

    /**
     * Opens a fullscreen copy of a multistate when that is enabled, starting on the slide the
     * inline view is showing. Closing it with a double tap or the overlay close destroys the copy.
     */
    override fun onMultistateDoubleTap(multistateView: TWXMultistateView?, multistate: TWXMultistate?) {
        if (pagesView == null) {
            return
        }

        if (multistate!!.isShowFullscreen) {
            // Turns on full-size background lookups for the overlay; the flag stays on until
            // `setFullscreen(false)` is called.
            this.fullScreen = true

            val overLayView = TWXMultistateContainer(activity.get(), launcher,
                    object : TWXCallbackAnalyticEvent {
                        override fun callback(eventName: String?, eventValue: String?) {}
                    }, twxWebViewListener,
                    object : TWXViewPager.OnViewPager2Listener {
                        override fun onViewPager2Disable(onlyVerticalSwipeAllowed: Boolean) {
                            if (onlyVerticalSwipeAllowed)
                                detailViewPager.disable()
                            else
                                detailViewPager.enable()
                        }
                    }, "AllalinContentRepository",
                    "AllalinCustomFonts", TWXReaderSettings.audioPlaysInBackground())

            overLayView.setRecycledViewPool(pool)

            overLayView.setBackgroundColor(0)

            val screenWidth = helper.getFragmentWidth().toFloat()
            val screenHeight = helper.getFragmentHeight().toFloat()

            // Fit scale is the smaller of the two ratios: for a 1080x1920 fragment and a 540x400
            // multistate, h = 4.8 and w = 2.0, so the scale is 2.0 and the whole multistate fits.
            val h = screenHeight / multistate.height
            val w = screenWidth / multistate.width

            val scale = Math.min(h, w).toDouble()

            overLayView.setRecycledViewPool(pool)
            // Autoplay is started in a posted runnable, which runs after `setMultistate` below has
            // filled the view.
            overLayView.post {
                if (multistate.isAutoPlay) {
                    overLayView.multistateView.startPlaying()
                }
            }

            // This controller is passed as the adapter listener, so the overlay's backgrounds are
            // resolved by `getBackgroundUrl` in fullscreen mode.
            overLayView.setMultistate(multistate, this, pagesView!!.currentPage, scale)

            val view = overLayView.multistateView
            view.goTo(multistateView!!.currentSlide)

            overLayView.multistateView.setSwipeAllowed(multistate.isUserInteractionAllowed)
            overLayView.multistateView.isTapToPlay = multistate.isTapPlayPause

            // A double tap inside the overlay closes it instead of opening another fullscreen
            // view.
            overLayView.multistateView.setDoubleTapListener(object : TWXMultistateView.DoubleTapListener {
                override fun onMultistateDoubleTap(multistate: TWXMultistate?, actualSlide: Int) {
                    helper.closeOverlay()
                }
            })

            // The overlay gets the multistate's size at the fit scale.
            helper.showOverLay(overLayView, multistate.getWidth(scale), multistate.getHeight(scale), TWXPageCollectionViewController.IHelper.BUTTON_LOCATION_PARENT_TOP_LEFT, Color.BLACK, object : TWXCallback {
                override fun callback() {
                    overLayView.multistateView.destroy()
                }
            })
        }
    }

    /**
     * Clears the tracked player only if the one pausing is the tracked one; pausing any other
     * player leaves it in place.
     */
    override fun onPause(player: Player?, element: TWXTwixlElement?) {
        if (element is TWXMovie || element is TWXSound) {
            if (playerThatIsPlaying === player) {
                playerThatIsPlaying = null
                elementThatIsPlaying = null
            }
        }
    }

    /**
     * Keeps at most one manual player as the tracked one. The first to play is recorded; after
     * that an autoplay movie or auto sound just keeps playing without taking over, while a manual
     * element pauses the tracked player and replaces it.
     */
    override fun onPlay(player: Player?, element: TWXTwixlElement?) {
        if (element is TWXMovie || element is TWXSound) {
            if (playerThatIsPlaying == null) {
                playerThatIsPlaying = player
                elementThatIsPlaying = element
            } else {
                if (element is TWXMovie) {
                    if (element.isAutoplay) {
                        player!!.playWhenReady = true
                    } else {
                        playerThatIsPlaying!!.playWhenReady = false
                        playerThatIsPlaying = player
                        elementThatIsPlaying = element
                    }
                } else {
                    if ((element as TWXSound).isAuto) {
                        player!!.playWhenReady = true
                    } else {
                        playerThatIsPlaying!!.playWhenReady = false
                        playerThatIsPlaying = player
                        elementThatIsPlaying = element
                    }
                }
            }
        }

    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?, webView: WebView?) {
        listener?.onShowCustomView(view, callback, webView)
    }

    /**
     * Releases and removes the element's player only when at least two players are cached; with
     * one or none, or no player for the id, it returns false and keeps everything.
     */
    override fun unbindMovieHolderPlayer(element: TWXTwixlElement?): Boolean {
        if (element != null && players.size >= 2) {
            val player = players[element.id]
            if (player != null) {
                player.release()
                players.remove(element.id)
                return true
            }
        }
        return false
    }

    /**
     * An address needs a network connection when it starts with `http` (which covers `https`) or
     * contains the widget package name.
     */
    private fun connectionNeededUrl(url: String): Boolean {
        return url.startsWith("http") || url.contains("com.allalin.widget")
    }

    /**
     * Navigation fallback: if the URI names an article page or location, the navigator returns the
     * page holder to use and it replaces `pagesView`; otherwise the host page loads the URL and
     * its result is returned.
     */
    private fun onUrlReceived(url: String): Boolean {
        val uri = Uri.parse(url) ?: return false

        val adapter = TWXUrlNavigator.onLoadArticlePageOrLocation(uri, pagesView)

        if (adapter == null) {
            return helper.onLoadURL(url)
        } else {
            pagesView = adapter
            return true
        }
    }

    /**
     * Modal alert that can only be closed with its OK button, which does nothing else.
     */
    private fun showNoConnectionDialog(activity: Activity) {

        val noConnectionDialog = AlertDialog.Builder(activity)
                .setMessage(R.string.error_no_network_connection)
                .setCancelable(false)
                .setPositiveButton("OK") { _, _ -> }
                .create()

        noConnectionDialog.show()

    }

    /**
     * Releases every cached player; call it when the page is torn down, because players held here
     * do not release themselves.
     */
    fun onDestroy() {
        val iterator = players.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            entry.value.release()
        }
        players.removeAll(Collections.singleton(players))
    }

    /**
     * Switches background lookups between normal and full-size images and between the two caches.
     */
    fun setFullscreen(fullscreen: Boolean) {
        this.fullScreen = fullscreen
    }

    /**
     * Static click handler with the `DialogInterface` listener signature; it does nothing when
     * called.
     */
    companion object {
        /**
         * The no-connection dialog's button only closes the dialog.
         */
        @JvmStatic
        fun onNoConnectionDialogClick(dialog: DialogInterface?, which: Int) {
        }
    }
}
