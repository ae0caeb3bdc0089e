/*
 * Shows one movie content item as a page of the detail pager. Once content is ready, it builds the
 * player view a single time and hands it an ExoPlayer. It then works out a local or remote URL on
 * an IO coroutine and loads it on the main thread. The lifecycle callbacks share moviePlayer and
 * exoPlayer: showing or resuming the page resumes playback, pausing or unloading it pauses
 * playback, and building the load view or destroying the page releases the engine. Player analytic
 * events are forwarded to the new analytics service, and newInstance packs the page arguments into
 * a Bundle.
 */
package com.allalin.articlelibrary.ui.detail.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer
import com.allalin.articlelibrary.R
import com.allalin.articlelibrary.data.room.models.TWXCollection
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.kits.TWXDeviceKit
import com.allalin.articlelibrary.kits.TWXPixelKit
import com.allalin.articlelibrary.util.analytics.TWXAnalyticsService
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService
import com.allalin.pageslibrary.R as PagesR
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent
import com.allalin.pageslibrary.views.movie.TWXMoviePlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TWXDetailPageMovie : TWXDetailPage() {

    /**
     * Written on the IO coroutine in startLoading and then read on the main thread when the video
     * is loaded.
     */
    private var contentUrl: String? = null
    /**
     * Null means the player view has not been built; onCreateContentCompleteView only builds it
     * while this is null, and onCreateLoadView sets it back to null so the next content pass
     * rebuilds it.
     */
    private var moviePlayer: TWXMoviePlayer? = null
    /**
     * Playback engine attached to moviePlayer; it is released in onCreateLoadView and onDestroy,
     * but only when moviePlayer is set.
     */
    private var exoPlayer: ExoPlayer? = null

    override fun onCreateContentCompleteView() {

        // Remove loading layout in case there is one
        if (mainLayout != null && loadingLayout != null) {
            // Runs before the player check, so the loading layout is removed even when the player
            // already exists.
            mainLayout?.removeView(loadingLayout)
        }

        if (moviePlayer == null && activity != null) {

            // The base content view is only set up on the pass that also builds the player.
            super.onCreateContentCompleteView()

            // Create a movie player
            val inflater = (context as Activity).layoutInflater
            // Inflated without a parent; its layout params are supplied when the root view is
            // added to mainLayout below.
            moviePlayer = inflater.inflate(PagesR.layout.simple_exo_player, null) as TWXMoviePlayer
            moviePlayer!!.setPlayerControlViews()
            // Maps event type strings to tracking calls. Buttons, image sequences, movies and
            // sounds are only tracked for "indesign-article" items, while scrollable content and
            // slideshow slides are tracked for any type. The page number is one-based, so
            // pageNumber 0 is reported as 1, and a null detail is sent as an empty string.
            moviePlayer!!.setOnViewAnalyticEvent(TWXCallbackAnalyticEvent { type, detail ->
                when (type) {
                    "view-button" -> {
                        if (contentItem?.contentType == "indesign-article") {
                            TWXNewAnalyticsService.getInstance(activity!!)?.trackViewButton(project!!, collection, contentItem, pageNumber + 1, detail ?: "")
                        }
                    }

                    "view-image-sequence" -> {
                        if (contentItem?.contentType == "indesign-article") {
                            TWXNewAnalyticsService.getInstance(activity!!)?.trackViewImageSequence(project!!, collection, contentItem, pageNumber + 1, detail ?: "")
                        }
                    }

                    "view-scrollable-content" -> {
                        TWXNewAnalyticsService.getInstance(activity!!)?.trackScrollableContent(project!!, collection, contentItem, pageNumber + 1, detail ?: "")
                    }

                    "view-slideshow-slide" -> {
                        TWXNewAnalyticsService.getInstance(activity!!)?.trackViewSlideshowSlide(project!!, collection, contentItem, pageNumber + 1, detail ?: "")
                    }

                    "view-movie" -> {
                        if (contentItem?.contentType == "indesign-article") {
                            TWXNewAnalyticsService.getInstance(activity!!)?.trackViewMovie(project!!, collection, contentItem, pageNumber + 1, detail ?: "")
                        }
                    }

                    "view-sound" -> {
                        if (contentItem?.contentType == "indesign-article") {
                            TWXNewAnalyticsService.getInstance(activity!!)?.trackViewSound(project!!, collection, contentItem, pageNumber + 1, detail ?: "")
                        }
                    }
                }
            })
            // Navigation tools are shown only if the pager reports this fragment as visible.
            changeToCorrectNavigation()
            moviePlayer!!.setExceptionListener(object : TWXMoviePlayer.ExceptionListener {
                override fun onVideoException(error: PlaybackException?) {
                    if (error != null) {
                        // Reports the underlying cause's message when there is one, and otherwise
                        // the PlaybackException's own message.
                        onContentItemError((error.cause ?: error).message)
                    }
                }
            })
            moviePlayer!!.topBarMode = 2
            exoPlayer = ExoPlayer.Builder(requireContext()).build()
            moviePlayer!!.setPlayer(exoPlayer)
            moviePlayer!!.setFullScreenVisibility(View.GONE)
            // ARGB 0xFF000000, which is opaque black.
            moviePlayer!!.setBackgroundColor(-0x1000000)

            // Set margins with actionbar height
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT,
            )
            val actionBarHeight: Int = TWXDeviceKit.getActionBarHeight(activityContext!!)
            // The top margin equals the action bar height, so the player sits below the bar rather
            // than under it.
            TWXPixelKit.setScaledMargins(params, 0f, actionBarHeight.toFloat(), 0f, 0f, activityContext!!)

            // Clears whatever the page showed before, so the player is the only child.
            mainLayout!!.removeAllViews()
            mainLayout!!.addView(moviePlayer!!.rootView, params)

            // Start loading
            startLoading()
        }
    }

    private fun changeToCorrectNavigation() {
        if (detailViewPager!!.isFragmentVisible(this)) {
            onDetailPageShowNavigationTools()
        }
    }

    private fun startLoading() {
        // Prepare loading URL
        CoroutineScope(Dispatchers.IO).launch {
            // Validation and the local-file checks below run off the main thread.
            val validationError: String? = contentItem!!.validationErrors(activityContext!!)
            contentUrl = contentItem!!.contentUrlString
            // Packaged or downloaded items replace the remote URL with their local path.
            if (contentItem!!.isPackaged() || contentItem!!.isDownloaded(activityContext!!)) {
                contentUrl = contentItem!!.localURL(activityContext)
            }
            if (contentUrl != null) {
                if (!contentUrl!!.startsWith("http")) {
                    if (!contentUrl!!.startsWith("https")) {
                        contentUrl = "file://$contentUrl"
                    }
                }
            }

            // Prepare the video part
            withContext(Dispatchers.Main) {
                // The page may have been detached, or the player released, while the IO work ran;
                // in that case nothing is loaded.
                if (moviePlayer == null || !isAdded) return@withContext
                // A validation error wins over a resolved URL; an item without a URL and without
                // an error reports the generic open error.
                if (validationError == null) {
                    if (contentUrl != null) {
                        // Load the URL
                        moviePlayer!!.loadUrl(contentUrl, false, 0, false)
                    } else {
                        onContentItemError(getString(R.string.error_could_not_open, null))
                    }
                } else {
                    onContentItemError(validationError)
                }
            }
        }

        // Set margins with actionbar height
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT,
        )
        val actionBarHeight: Int = TWXDeviceKit.getActionBarHeight(activityContext!!)
        TWXPixelKit.setScaledMargins(params, 0f, actionBarHeight.toFloat(), 0f, 0f, activityContext!!)
    }

    override fun onBackPressed(): Boolean {
        // Returns false so the back press is not consumed by this page.
        return false
    }

    /**
     * When creating the loadview, release the player
     * (e.g. when this page is not visible but is still in memory)
     */
    override fun onCreateLoadView() {
        // Releasing the engine and dropping the view frees the player while the page stays in
        // memory, and lets the next content pass build a fresh one.
        if (moviePlayer != null) {
            exoPlayer?.release()
            moviePlayer = null
        }
        super.onCreateLoadView()
    }

    override fun onDestroy() {
        if (moviePlayer != null) {
            exoPlayer?.release()
        }
        super.onDestroy()
    }

    /**
     * When this page is visible, the movie plays
     */
    override fun onLoad() {
        super.onLoad()
        moviePlayer?.resume()
        TWXAnalyticsService.getInstance(activityContext!!)!!.trackContentItemIdView(project!!, collection, contentItem, 0)

        // Add desired navigation tools
        changeToCorrectNavigation()
    }

    override fun onPause() {
        super.onPause()
        moviePlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        moviePlayer?.resume()
    }

    override fun onUnload() {
        super.onUnload()
        if (moviePlayer != null) {
            moviePlayer!!.pause()
            // Rewinds to the start, so when the page is shown again the movie resumes from the
            // beginning.
            moviePlayer!!.goTo(0)
        }
    }

    companion object {

        /**
         * Builds the page with its arguments in a Bundle, which the base page reads back by the
         * same keys.
         */
        fun newInstance(
            position: Int,
            project: TWXProject?,
            collection: TWXCollection?,
            style: TWXCollectionStyle?,
            contentItemId: String?,
            pageNumber: Int,
            preloadContentItemIds: List<String?>?
        ): TWXDetailPageMovie {
            val fragment = TWXDetailPageMovie()

            val args = Bundle()
            // Any exception in these puts is swallowed, so the fragment still gets a Bundle
            // holding the values put before the failure.
            try {
                args.putParcelable("project", project)
                args.putParcelable("collection", collection)
                args.putParcelable("style", style)
                args.putString("contentItemId", contentItemId)
                args.putInt("position", position)
                args.putInt("page_number", pageNumber)
                args.putStringArrayList("preloadContentItemIds", preloadContentItemIds as ArrayList<String>?)
            } catch (e: Exception) {
            }

            fragment.arguments = args
            return fragment
        }

    }
}
