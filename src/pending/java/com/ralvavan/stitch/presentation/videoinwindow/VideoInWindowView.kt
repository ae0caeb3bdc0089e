/*
 * Shows a video banner as a full-size black-backed cell holding one preview image. updateModel
 * turns a banner interface into a video cell item and hands it to the presenter, which calls back
 * into displayPreviewImage or displayThumbnail to fill the image. Clicks on the image go back to
 * the presenter. The image view is created in init, so it exists before any display call reaches
 * it.
 */
package com.ralvavan.stitch.presentation.videoinwindow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import com.ralvavan.stitch.domain.model.info.FeaturedItemInfo
import com.ralvavan.stitch.presentation.entity.enums.StitchWidgetTarget
import com.ralvavan.stitch.presentation.entity.interfaces.StitchWidgetVideoBannerInterface
import com.ralvavan.stitch.presentation.model.cellview.CellViewItem
import com.ralvavan.stitch.presentation.model.cellview.VideoCellViewModel
import com.ralvavan.stitch.presentation.view.cellview.GenericCellView
import com.ralvavan.stitch.presentation.view.fresco.draweeview.CustomSimpleDraweeView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoInWindowView(context : Context) : GenericCellView<VideoCellViewModel>(context), VideoInWindowContract.IVideoInWindowView,
    GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    companion object {
        /**
         * getFrameAtTime takes microseconds, so 5000 * 1000 asks for the frame at 5,000,000 µs,
         * five seconds into the video.
         */
        private const val THUMBNAIL_TIME = 5000 * 1000L
    }

    /**
     * Gets this view's own gesture callbacks, including the double-tap ones, in init.
     */
    private val gestureDetector: GestureDetector

    private lateinit var previewImage: CustomSimpleDraweeView
    private var widgetVideoBannerInterface: StitchWidgetVideoBannerInterface? = null
    /**
     * Built when the view is constructed, before init runs, so the click listener set up in init
     * always has a presenter to call.
     */
    internal var presenter : VideoInWindowPresenter = VideoInWindowPresenter(this)

    init {
        gestureDetector = GestureDetector(context, this)
        gestureDetector.setOnDoubleTapListener(this)
        setBackgroundColor(Color.BLACK)
        createPlaceholderImage()
    }

    override fun getViewContext(): Context {
        return context
    }

    /**
     * The interface is stored even when it is null or the view ends up hidden.
     */
    fun updateModel(widgetVideoBannerInterface: StitchWidgetVideoBannerInterface?) {
        this.widgetVideoBannerInterface = widgetVideoBannerInterface
        // A null interface, or any target other than _blank, sets the view to GONE and never
        // reaches the presenter.
        widgetVideoBannerInterface?.also {
            // Just support _blank target for the moment
            if (StitchWidgetTarget._blank == it.target) {
                val videoCellViewModel = VideoCellViewModel(
                        FeaturedItemInfo.FeaturedItemLinkType.video,
                        null,
                        it.reference,
                        it.isUserInteractionEnable,
                        it.imageIdList,
                        it.isAutoPlay,
                        it.isLoop,
                        it.isCacheEnable)
                val cellViewItem = CellViewItem<VideoCellViewModel>(
                        it.id,
                        videoCellViewModel,
                        FeaturedItemInfo.FeaturedItemMediaType.video,
                        null)
                presenter.updateModel(cellViewItem)

            } else {
                visibility = View.GONE
            }

        } ?: run {
            visibility = View.GONE
        }
    }

    /**
     * Makes the drawee fill this layout with MATCH_PARENT on both sides and adds it as a child.
     */
    override fun createPlaceholderImage() {
        previewImage = CustomSimpleDraweeView(context)
        previewImage.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT)

        previewImage.setOnClickListener {
            presenter.onPreviewImageClicked()
        }

        addView(previewImage)
    }

    /**
     * The image is hidden while its URI changes and shown again once the new URI is set.
     */
    override fun displayPreviewImage() {
        GlobalScope.launch(Dispatchers.Main) {
            previewImage.visibility = View.GONE
            withContext(Dispatchers.Main) {
                // The presenter builds the preview URL from the screen width in pixels, so the
                // image is requested at display width.
                previewImage!!.setImageURI(Uri.parse(
                        presenter.getPreviewUrl(context.resources.displayMetrics.widthPixels)))
                previewImage.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Starts on the main thread, hides the image, waits for frame extraction off the main thread,
     * then shows the result.
     */
    override fun displayThumbnail(videoPath: String) {
        GlobalScope.launch(Dispatchers.Main) {
            previewImage.visibility = View.GONE
            // A failed extraction gives null, so the image is set to no bitmap.
            previewImage!!.setImageBitmap(getVideoFrameFromVideo(videoPath))
            previewImage.visibility = View.VISIBLE
        }
    }

    /**
     * Moves the blocking MediaMetadataRetriever work onto the IO dispatcher so the caller's
     * main-thread coroutine only suspends.
     */
    internal suspend fun getVideoFrameFromVideo(videoPath: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            getVideoFrameFromVideoBlocking(videoPath)

        }
    }

    private fun getVideoFrameFromVideoBlocking(videoPath: String): Bitmap? {
        var bitmap: Bitmap? = null
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            // The path is passed with an empty header map.
            mediaMetadataRetriever.setDataSource(videoPath,
                HashMap())
            // OPTION_CLOSEST asks for the frame nearest the five-second mark, not only the nearest
            // sync frame.
            bitmap = mediaMetadataRetriever.getFrameAtTime(THUMBNAIL_TIME, MediaMetadataRetriever.OPTION_CLOSEST)
            mediaMetadataRetriever.release()
        } catch (e: RuntimeException) {
            bitmap = null
        }

        return bitmap
    }

    /**
     * Single taps are reported as not handled, while every other boolean callback below returns
     * true and so claims its gesture.
     */
    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        return false
    }

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        return true
    }

    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent?) {

    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return true
    }

    /**
     * Scrolls and flings are claimed whatever their distance or speed, and long presses and
     * show-press do nothing.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return true
    }

    override fun onLongPress(e: MotionEvent?) {

    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return true
    }
}
