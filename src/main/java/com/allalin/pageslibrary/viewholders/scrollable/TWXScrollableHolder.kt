/*
 * Shows a scrollable region as a nested TWXPageCollectionView, with its own
 * TWXArticleRecyclerPageAdapter built on each bind from the parent adapter's settings. onBind
 * picks a scroll direction from how the content overflows the frame and sets zoom limits for
 * zoomable content. Once the view is laid out, it sets the start offset, or for zoomable content
 * records the scrollable in zoomContent. Rescale, pause, resume and reset calls are passed on to
 * the child adapter or the view, and a double tap animates between the two zoom limits.
 */
package com.allalin.pageslibrary.viewholders.scrollable

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter
import com.allalin.pageslibrary.models.TWXScrollable
import com.allalin.pageslibrary.models.interfaces.OnBackgroundedLoadedListener
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener
import com.allalin.pageslibrary.viewholders.base.TWXBaseArticleViewHolder
import com.allalin.pageslibrary.views.recyclerview.TWXPageCollectionView
import com.allalin.pageslibrary.views.viewpager.TWXViewPager
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent

/**
 * The analytics callback is built inside the superclass constructor call, where no instance field
 * exists yet. It therefore reads the scrollable through the boundScrollable parameter array, which
 * onBind fills; events need a bind first because of the !!.
 */
class TWXScrollableHolder(context: Context?,
                          private val launcher: ActivityResultLauncher<Intent>,
                          recycledViewPool: RecyclerView.RecycledViewPool?,
                          private val onAnalyticEventListener: TWXCallbackAnalyticEvent,
                          private val twxWebViewListener: TWXWebViewListener,
                          private val viewPager2Listener: TWXViewPager.OnViewPager2Listener,
                          private val fileContentRepositoryName:String,
                          private val fileFontRepositoryName:String,
                          private val audioPlaysInBackground:Boolean,
                          // The scrollable this holder shows, read by its own children's events
                          private val boundScrollable: Array<TWXScrollable?> = arrayOfNulls(1)) :
        TWXBaseArticleViewHolder<TWXPageCollectionView, TWXScrollable?>(context, TWXPageCollectionView(context!!, object : TWXCallbackAnalyticEvent {
            //Report Events Under The Current Scrollable's Analytics Name
            override fun callback(eventName: String?, analyticsName: String?) {
                // Child events are reported under the analytics name of the scrollable that this
                // holder shows, not of the one bound most recently.
                onAnalyticEventListener.callback(eventName, boundScrollable[0]!!.analyticsName.toString())
            }
        }, viewPager2Listener, 3)), TWXPageCollectionView.OnDoubleTapListener {
    //*************************************************** Member Variables *******************************************/
    var adapter: TWXArticleRecyclerPageAdapter? = null
        // This is the child adapter created in onBind, not the parent adapter passed to it.
        private set
    // Zoom limits set in onBind and used by onDoubleTap.
    private var fullZoomIn = 0.0
    private var fullZoomOut = 0.0
    private var zoomEnabled = false
    // Handed to the parent adapter in onBind, so it must be set before binding.
    private var backgroundedLoadedListener: OnBackgroundedLoadedListener? = null

    //*************************************************** Init *******************************************/
    init {
        baseView?.setRecycledViewPool(recycledViewPool)
        baseView?.layoutManager?.setSpacing(0, 0, 0, 0)
    }

    //*************************************************** Functions *******************************************/
    fun setBackgroundedLoadedListener(backgroundedLoadedListener: OnBackgroundedLoadedListener?) {
        this.backgroundedLoadedListener = backgroundedLoadedListener
    }

    public override fun onBind(scrollable: TWXScrollable?, adapter: TWXArticleRecyclerPageAdapter?, showDebugInfo: Boolean) {
        super.onBind(scrollable, adapter, showDebugInfo)

        //Set On Click Listener Here For All Views To The Same On Click Listener As The Parent Recycler
        baseView!!.setOnClickListener(adapter!!.getRecyclerView()?.onClickListener)

        //Set This Holder's Scrollable For Listener To Get ID
        boundScrollable[0] = scrollable

        //Set Scroll Direction
        if (!scrollable!!.isEnableZooming && !(scrollable.width / scrollable.contentW < 0.95 && scrollable.height / scrollable.contentH < 0.95)) {
            // Non-zooming content that does not exceed the frame by more than about 5% in both
            // directions gets direction 1 or 0, whichever overflow is larger. For example, a
            // 100×100 frame with 300×100 content gives ratios 0.33 and 1.0, so overflow 200
            // against 0 picks 1. Zooming content, or 300×300 content in that frame, gets 2.
            if (scrollable.contentW - scrollable.width > scrollable.contentH - scrollable.height) {
                baseView!!.setScrollDirection(1)
            } else {
                baseView!!.setScrollDirection(0)
            }
        } else {
            baseView!!.setScrollDirection(2)
        }

        //Set Paging
        baseView!!.setPagingEnabled(scrollable.isEnablePaging)

        //Set Zooming
        zoomEnabled = scrollable.isEnableZooming
        if (scrollable.isEnableZooming) {
            baseView!!.setScalable(true)
            baseView!!.setOnDoubleTapListener(this)
            // Example: 400×300 content in a 200×200 frame at page scale 1 gives ratios 2 and 1.5,
            // so outScale is 1.5 and fullZoomOut is about 0.667. With fullVisibleScale 1,
            // fullZoomIn is about 1.667, and the view starts at fullZoomOut.
            val fitScale: Double = scrollable.contentW / scrollable.width
            val fitH: Double = scrollable.contentH / scrollable.height
            val outScale = if (fitScale > fitH)  fitH else  fitScale
            fullZoomOut = (adapter.scale / outScale)
            fullZoomIn = fullZoomOut + scrollable.fullVisibleScale * adapter.scale
            baseView!!.setMinScale(fullZoomOut)
            baseView!!.setMaxScale(fullZoomIn)
            baseView!!.setScale(fullZoomOut)
        } else {
            baseView!!.setScalable(false)
            baseView!!.setScale(adapter.scale)
        }

        // Here the unqualified adapter is the parameter, meaning the parent's adapter. The new
        // child adapter is reached only through this.adapter, which the view then uses.
        this.adapter = TWXArticleRecyclerPageAdapter(context, launcher, scrollable, adapter.listener, adapter.pageNumber, onAnalyticEventListener, twxWebViewListener,viewPager2Listener,fileContentRepositoryName,fileFontRepositoryName,audioPlaysInBackground)
        adapter.setBackgroundedLoadedListener(backgroundedLoadedListener)
        baseView!!.tag = "CHILD SCROLLABLE"
        baseView!!.adapter = this.adapter

        //Only Set Initial Offset Once Laid Out
        baseView!!.post {
            //If Not Zooming Set Scrollable Offset [Keeps Content Visible On Screen]
            if (!scrollable.isEnableZooming) {
                // The offset is computed with the parent adapter's scale.
                baseView!!.setInitialOffset(scrollable.getContentX(adapter.scale), scrollable.getContentY(adapter.scale))
            } else {
                // Zoomable content is stored in the companion field.
                zoomContent = scrollable
            }
        }
    }

    // Every scrollable holder returns the same id.
    override fun getId(): String
        = "scroller"

    override fun onBackgroundIsLoaded() {}
    override fun onStartRescale() {
        // Passed to the child adapter; nothing happens before the first bind.
        adapter?.onStartRescale()
    }

    override fun onEndRescale() {
        adapter?.onEndRescale()
    }

    override fun onResume() {
        //Pager
        baseView?.onResume()
    }

    override fun onPause() {
        //Pager
        baseView?.onPause()
    }

    override fun onReset(listener: Boolean, isPageLoop: Any?) {
        //Pager
        baseView?.onPause()
        // Pauses before resetting and passes this holder on to the view's reset.
        baseView?.onReset(listener, this)
    }

    // Destroy and unbind both clear the view's adapter.
    override fun onDestroy() {
        //Pager
        baseView?.clearAdapter()
    }

    override fun onUnBind() {
        //Pager
        baseView?.clearAdapter()
    }

    override fun onDoubleTap() {
        //Handle Scrollable Zooming
        if (zoomEnabled) {
            // Math.rint rounds to the nearest whole number. With fullZoomIn 1.667, which rounds to
            // 2, a current scale of 1.6 zooms out, while 1.4, which rounds to 1, zooms in.
            val animator: ValueAnimator = if (Math.rint(baseView!!.scale) >= Math.rint(fullZoomIn)) {
                ValueAnimator.ofFloat(baseView!!.scale.toFloat(), fullZoomOut.toFloat())
            } else {
                ValueAnimator.ofFloat(baseView!!.scale.toFloat(), fullZoomIn.toFloat())
            }
            animator.addUpdateListener { animation -> baseView!!.setScale((animation.animatedValue as Float).toDouble()) }
            animator.addListener(object : AnimatorListenerAdapter() {
                // The rescale start and end are passed to the child adapter around the animation.
                override fun onAnimationStart(animation: Animator) {
                    onStartRescale()
                }

                override fun onAnimationEnd(animation: Animator) {
                    onEndRescale()
                }
            })
            animator.start()
        }
    }

    companion object {
        /**
         * Shared by all instances; it holds the last zoomable scrollable whose post ran and is not
         * cleared here.
         */
        var zoomContent: TWXScrollable? = null
    }
}
