/*
 * A list holder shows a cropped slice of a thumbnail image file behind an article page. On bind it
 * cancels any earlier decode and launches a coroutine on the IO dispatcher. That coroutine gets
 * the file from the adapter's listener, decodes only the region matching the model's vertical
 * span, and sets the bitmap on the main thread. Layout coordinates become file pixels through the
 * ratio of the image height to the parent's laid-out height. Unbind and destroy clear the image,
 * and an IOException is reported to the listener on the main thread.
 */
package com.allalin.pageslibrary.viewholders.background

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.os.Build
import android.widget.ImageView
import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter
import com.allalin.pageslibrary.models.background.TWXTumb
import com.allalin.pageslibrary.viewholders.base.TWXBaseArticleViewHolder
import java.io.File
import java.io.IOException
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TWXTumbnailHolder(context: Context) : TWXBaseArticleViewHolder<ImageView, TWXTumb>(
        context, ImageView(context)) {

    /**
     * inJustDecodeBounds is cleared here so that decodeRegion returns a bitmap;
     * inSampleSize 2 halves each dimension of the decoded region.
     */
    val bitmapOptions: BitmapFactory.Options = BitmapFactory.Options().also {
        // RGB_565 takes two bytes per pixel, half of ARGB_8888.
        it.inPreferredConfig = Bitmap.Config.RGB_565
        it.inSampleSize = 2
        it.inJustDecodeBounds = false
    }
    /**
     * Holds the running decode so that a rebind can cancel it before the holder shows another
     * model.
     */
    private var decodeJob: Job? = null
    override fun getId(): String
        {
            return "thumb"
        }

    override fun onDestroy() {
        baseView!!.setImageDrawable(null)
    }

    override fun onEndRescale() {
    }

    override fun onPause() {
    }

    override fun onReset(adjacent: Boolean, manifestItem: Any?) {
    }

    override fun onResume() {
    }

    override fun onStartRescale() {
    }

    override fun onUnBind() {
        baseView!!.setImageBitmap(null)
    }

    override fun onBackgroundIsLoaded() {

    }

    init {
        // FIT_XY stretches the half-size decoded bitmap back to the view's bounds, and the
        // negative elevation draws it beneath siblings with higher elevation.
        baseView!!.scaleType = ImageView.ScaleType.FIT_XY
        baseView.elevation = -10f
    }

    override fun onBind(model: TWXTumb?, listener: TWXArticleRecyclerPageAdapter?, touchable: Boolean) {
        super.onBind(model, listener, touchable)
        decodeJob?.cancel()
        decodeJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                val tumbUrl = listener!!.listener.getTumbUrl(model)
                // If the scale is not positive or there is no file, nothing is decoded and the
                // current image stays.
                if (listener.scale > 0 && tumbUrl != null && tumbUrl.exists()) {
                    val decoder = when {
                        // From Android S the single-argument overload is used, since the
                        // isShareable overload is deprecated there.
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                            BitmapRegionDecoder.newInstance(tumbUrl.absolutePath)
                        } else -> {
                            BitmapRegionDecoder.newInstance(tumbUrl.absolutePath, true)
                        }
                    }!!
                    val h = model!!.getHeight(listener.scale).toDouble()
                    val w = model.getWidth(listener.scale).toDouble()
                    // Despite its name, x holds the model's start Y, which becomes the region's
                    // top edge.
                    val x = model.getStartY(listener.scale).toDouble()
                    // ratio between the thumbnail's pixel height and the laid-out parent height
                    val resize = decoder.height / model.parent!!.getHeight(listener.scale).toDouble()
                    val scaledHeightThumb = h * resize
                    val scaledWidthThumb = w * resize
                    // The left edge is always 0, so the region starts at the file's first column.
                    val scaledXThumb = 0.toDouble() * resize
                    val scaledYThumb = x * resize
                    if (scaledWidthThumb > 0 && scaledHeightThumb > 0) {
                        // Example: a 2000 px high file with a parent height of 1000 gives resize
                        // 2. Then h 300, w 500 and start 100 give Rect(0, 200, 1000, 800), which
                        // sample size 2 decodes to 500x300.
                        val image = decoder.decodeRegion(Rect(scaledXThumb.toInt(), scaledYThumb.toInt(), ceil(scaledWidthThumb + scaledXThumb).toInt(), ceil(scaledHeightThumb + scaledYThumb).toInt()), bitmapOptions)
                        // The ImageView may only be changed on the main thread.
                        withContext(Dispatchers.Main) {
                            baseView!!.setImageBitmap(image)
                        }
                    }
                }
            } catch (exception: IOException) {
                withContext(Dispatchers.Main) {
                    listener!!.listener.onArticlePageException(exception)
                }
            }
        }
    }

    interface Listener {
        /**
         * A null result skips decoding.
         */
        fun getTumbUrl(thumb: TWXTumb?): File?
    }
}
