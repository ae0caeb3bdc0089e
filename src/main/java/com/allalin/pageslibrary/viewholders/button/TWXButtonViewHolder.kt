/*
 * Shows one page element as an ImageView: either a button with a normal and a pressed image, or a
 * tap target that opens a movie fullscreen. onBind loads the normal image through Picasso at the
 * adapter's scale and fetches the pressed image ahead of time. onTouch then swaps between the two
 * images on press and release, while onClick forwards each button action to the adapter's listener
 * and reports it for analytics. For movies, onBind, onResume and onClick all end in a fullscreen
 * request, and movieIsInFullscreen stops autoplay from asking twice. onEndRescale reruns onBind
 * with isRescaling set so that this flag survives the rebind.
 */
package com.allalin.pageslibrary.viewholders.button

import com.squareup.picasso.Picasso.LoadedFrom
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnTouchListener
import android.widget.ImageView
import com.allalin.pageslibrary.R
import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter
import com.allalin.pageslibrary.models.TWXAction
import com.allalin.pageslibrary.models.TWXButton
import com.allalin.pageslibrary.models.TWXMovie
import com.allalin.pageslibrary.models.TWXTwixlElement
import com.allalin.pageslibrary.models.interfaces.IVideoViewHolder
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent
import com.allalin.pageslibrary.viewholders.base.TWXBaseArticleViewHolder

class TWXButtonViewHolder(context: Context, private val onAnalyticEventListener: TWXCallbackAnalyticEvent) :
    TWXBaseArticleViewHolder<ImageView, TWXTwixlElement>(context, ImageView(context)), OnTouchListener,
    OnClickListener, IVideoViewHolder {

    //*************************************************** Member Variables *******************************************/


    private var element: TWXTwixlElement? = null
    /**
     * Set by play and resume, and cleared by onReset and by any bind outside a rescale. While it
     * is true, autoplay movies are not sent to fullscreen again.
     */
    private var movieIsInFullscreen = false;
    /**
     * True only during the onBind call made from onEndRescale.
     */
    private var isRescaling = false
    /**
     * Parent adapter from the last bind, which supplies scale and listener. onTouch, onClick, play
     * and resume dereference it with !!, so they need a prior bind.
     */
    private var adapter: TWXArticleRecyclerPageAdapter? = null
    /**
     * Picasso holds targets weakly, so this one is kept in a field. Its callbacks do nothing, so
     * loading the pressed image into it only fetches the bitmap before the first touch.
     */
    private val target: Target = object : Target {
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        }

        override fun onBitmapLoaded(bitmap: Bitmap, from: LoadedFrom) {
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        }
    }
    /**
     * Comes from the adapter's listener on bind. It is null for movies, for buttons with an empty
     * normal name, or when the listener returns null.
     */
    private var normalFile: String? = null
    private var clickFile: String? = null
    /**
     * Throws before the first bind, since element starts null.
     */
    override fun getId(): String
        = element!!.id

    /**
     * Always false, because this holder does not play media itself.
     */
    override fun isPlaying(): Boolean {
        return false
    }

    private var showDebugInfo = false


    //*************************************************** Init *******************************************/

    init {
        // An elevation of 50 draws this view above siblings with lower elevation.
        baseView?.elevation = 50.0f
    }

    //*************************************************** Interface Listener *******************************************/
    interface Listener {
        fun onButtonClicked(action: TWXAction?)
        fun getButtonClickUrl(button: TWXButton?): String?
        fun getButtonNormalUrl(button: TWXButton?): String?
    }
    //*************************************************** OverridesViews *******************************************/
    /**
     * called when the user touch the button
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        // Only buttons react to touch; movies fall through to return false.
        if (element is TWXButton) {
            val button = element as TWXButton
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // On press the pressed image is loaded, with the current drawable as
                    // placeholder so the normal image stays until the new bitmap arrives. A button
                    // with zero width or height is skipped.
                    if (clickFile != null && button.width > 0 && button.height > 0) {
                        val requestCreator = Picasso.get().load(clickFile!!).apply {
                            placeholder(baseView!!.drawable)
                            resize(
                                button.getWidth(adapter!!.scale).toInt(),
                                button.getHeight(adapter!!.scale).toInt()
                            )
                        }
                        requestCreator.into(baseView, null)
                    }
                }
                // Release and cancel both restore the normal image, so dragging off the button
                // does not leave it looking pressed.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    if (normalFile != null && button.width > 0 && button.height > 0) {
                        val requestCreator = Picasso.get().load(normalFile!!).apply {
                            placeholder(baseView!!.drawable)
                            resize(
                                button.getWidth(adapter!!.scale).toInt(),
                                button.getHeight(adapter!!.scale).toInt()
                            )
                        }
                        requestCreator.into(baseView, null)
                    }
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view still does its own click
        // handling and onClick fires after ACTION_UP.
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBind(element: TWXTwixlElement?, adapter: TWXArticleRecyclerPageAdapter?, showDebugInfo: Boolean) {
        super.onBind(element, adapter, showDebugInfo)
        // Cleared on every bind except a rescale, so a recycled holder can autoplay again.
        if (!isRescaling) movieIsInFullscreen = false
        this.element = element
        this.adapter = adapter
        if (element is TWXButton) {
            val button: TWXButton = element
            button.reset()

            if (this.element !== element) {
                baseView?.setImageDrawable(null) // clean previous view's button when updating
            }
            this.showDebugInfo = showDebugInfo
            // An empty normal name means the button has no image. Its view and both file fields
            // are cleared.
            if (button.getNormal() != "") {
                // Since adapter is dereferenced with !! here, the later unqualified uses in this
                // branch compile through the smart cast.
                normalFile = adapter!!.listener.getButtonNormalUrl(button)
                clickFile = adapter.listener.getButtonClickUrl(button)

                //Button
                val normalRequestCreator = normalFile?.let { Picasso.get().load(it) }
                val clickRequestCreator = clickFile?.let { Picasso.get().load(it) }

                // Only the normal image goes into the view. Without a URL, or with a zero size,
                // the view is emptied rather than keeping a previous button's picture.
                if (normalRequestCreator != null && button.width > 0 && button.height > 0) {
                    normalRequestCreator.apply {
                        resize(
                            button.getWidth(adapter.scale).toInt(),
                            button.getHeight(adapter.scale).toInt()
                        )
                        if (this@TWXButtonViewHolder.element === element) {
                            placeholder(baseView!!.drawable) // keep original
                        } else {
                            placeholder(R.drawable.empty_drawable) // prevent flash
                        }
                        into(baseView, null)
                    }
                } else {
                    baseView?.setImageDrawable(null)
                }
                if (clickRequestCreator != null) {
                    if (button.width > 0 && button.height > 0) {
                        clickRequestCreator?.apply {
                            resize(
                                button.getWidth(adapter.scale).toInt(),
                                button.getHeight(adapter.scale).toInt()
                            )
                            if (this@TWXButtonViewHolder.element === element) {
                                placeholder(baseView!!.drawable) // keep original
                            } else {
                                placeholder(R.drawable.empty_drawable) // prevent flash
                            }
                            // The pressed image goes to the field target, not the view, so the
                            // normal image stays visible.
                            into(target)
                        }
                    }
                }
            } else {
                normalFile = null
                clickFile = null
                baseView?.setImageDrawable(null)
            }
            // The tag holds the normal name; when that name is empty, the tag keeps its earlier
            // value.
            if (button.getNormal() != "") {
                baseView?.tag = button.getNormal()
            }
        } else if (element is TWXMovie) {
            // Movie elements have no image files, so both fields are cleared.
            clickFile = null
            normalFile = null
            // Autoplay opens fullscreen at once only when the page is visible and the movie has
            // not already been opened since the last reset.
            if ((element as TWXMovie).isAutoplay) {
                if(adapter!!.isPageVisible && !movieIsInFullscreen) resume()
            }
        }
        // Both listeners are set on every bind, for buttons and movies alike.
        baseView?.setOnTouchListener(this)
        baseView?.setOnClickListener(this)

    }

    override fun onClick(v: View) {
        if (element is TWXButton) {
            // Each action is passed to the listener and reported separately, so a button with two
            // actions sends two "view-button" events.
            for (action in (element as TWXButton).getActions()) {
                adapter!!.listener.onButtonClicked(action)
                var analyticsId: String? = action.getAnalyticsName()
                // An empty or null analytics name falls back to the URL: an action with name ""
                // and URL "x" is reported as "x".
                if (analyticsId == null || analyticsId.isEmpty()) {
                    analyticsId = action.getUrl()
                }
                onAnalyticEventListener.callback("view-button", analyticsId)
            }
        } else if (element is TWXMovie) {
            play()
        }
    }

    override fun onDestroy() {
        // Drops the bitmap from the view.
        baseView?.setImageDrawable(null)
    }

    override fun onUnBind() {
        // Empties the view so a later bind starts from no image.
        baseView?.setImageDrawable(null)
    }

    override fun onBackgroundIsLoaded() {}
    override fun onStartRescale() {}

    /**
     * Rebinds the same element so both images reload at the new scale. The flag keeps
     * movieIsInFullscreen from being cleared.
     */
    override fun onEndRescale() {
        isRescaling = true
        element?.let { onBind(it, adapter, showDebugInfo) }
        isRescaling = false
    }

    //*************************************************** Movie Listener *******************************************/
    override fun pause() {}
    override fun stop() {}
    /**
     * resume and play do the same thing: they mark the movie as opened and ask the listener for
     * fullscreen, passing no player.
     */
    override fun resume() {
        movieIsInFullscreen = true // so auto play is not retriggered
        adapter!!.listener.onFullscreenClicked(null, element)
    }

    override fun play() {
        movieIsInFullscreen = true // so auto play is not retriggered
        adapter!!.listener.onFullscreenClicked(null, element)
    }

    /**
     * Same autoplay check as in onBind.
     */
    override fun onResume() {
        if (element is TWXMovie) {
            if ((element as TWXMovie).isAutoplay) {
                if(adapter!!.isPageVisible && !movieIsInFullscreen) resume()
            }

        }
    }

    override fun onPause() {
    }

    /**
     * Clearing the flag lets the next visible bind or resume open the movie again.
     */
    override fun onReset(listener: Boolean, isPageLoop: Any?) {
        movieIsInFullscreen = false
    }
}
