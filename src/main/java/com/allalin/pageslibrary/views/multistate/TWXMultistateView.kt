/*
 * Shows a slideshow of multistate slides by flipping between two page collection views. The child
 * that is not on screen loads the target slide, and once its adapter reports its background
 * loaded, it becomes the displayed child with an in and out animation chosen from the action that
 * started the move. Moves come from the public next, previous and goTo calls, from horizontal
 * flings, and from an auto-play runnable on the main looper that reschedules itself after each
 * loaded slide. Each load carries a TWXMultistateState tag with the target slide, the action and
 * the child index, and currentSlide changes only when that load completes. setMultistate must be
 * called before any move, because the multistate and adapter listener are dereferenced with !!.
 */
package com.allalin.pageslibrary.views.multistate

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ViewFlipper
import androidx.annotation.IntDef
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter
import com.allalin.pageslibrary.helper.TWXViewHelper
import com.allalin.pageslibrary.models.TWXAction
import com.allalin.pageslibrary.models.TWXMultistate
import com.allalin.pageslibrary.models.interfaces.OnBackgroundedLoadedListener
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener
import com.allalin.pageslibrary.views.recyclerview.TWXPageCollectionView
import com.allalin.pageslibrary.views.viewpager.TWXViewPager
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent
import java.util.Date
import java.util.Locale

/**
 * Listens to its own slide animations to report the new page, and to each adapter's background
 * load to finish a pending slide change.
 */
class TWXMultistateView : ViewFlipper, Animation.AnimationListener, OnBackgroundedLoadedListener {

    private val launcher: ActivityResultLauncher<Intent>
    private val onAnalyticEventListener: TWXCallbackAnalyticEvent
    private val twxWebViewListener: TWXWebViewListener
    private val viewPager2Listener: TWXViewPager.OnViewPager2Listener
    private val fileContentRepositoryName: String
    private val fileFontRepositoryName: String
    private val audioPlaysInBackground: Boolean

    /**
     * Posts the auto-play runnable on the main thread; stopPlaying and destroy remove it again.
     */
    private val refresh = Handler(Looper.getMainLooper())
    private var multistate: TWXMultistate? = null
    /**
     * Setting scale pushes the value to every TWXPageCollectionView child present at that moment.
     */
    var scale: Double = 1.0
        set(scale) {
            field = scale
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is TWXPageCollectionView) child.scale = scale
            }
        }
    /**
     * When true, a confirmed single tap toggles auto play, and onDown claims the gesture so that
     * the tap can be detected at all.
     */
    var isTapToPlay = false
    /**
     * Index into multistate.states of the slide on screen. It is set only in onBackgroundLoaded,
     * so it keeps the old slide until a load ends, and two quick next calls both start from the
     * same index.
     */
    var currentSlide: Int = 0
        private set
    private var isPlaying = false
    /**
     * Records at detach whether auto play was running, so that onAttachedToWindow can restart it.
     */
    private var resumeOnAttach = false
    private var adapterListener: TWXArticleRecyclerPageAdapter.AdapterListener? = null
    private var newPageListener: OnNewPageListener? = null
    /**
     * Because the constructor overwrites it on each pass, it ends up holding the second child,
     * which setSwipeAllowed(false) removes.
     */
    private var pageCollectionView: TWXPageCollectionView? = null
    private var pageNumber: Int = 0
    private var backgroundedLoadedListener: OnBackgroundedLoadedListener? = null
    private var singleTapListener: SingleTapListener? = null
    private var doubleTapListener: DoubleTapListener? = null
    private var swipeAllowed = false
    private var startScrollX = 0f
    private var startScrollY = 0f
    /**
     * These flags last for one gesture and are cleared on up or cancel; horizontalSwipeCalled
     * makes sure a single fling moves at most one slide.
     */
    private var horizontalTouchCalled = false
    private var horizontalSwipeCalled = false
    private val mDetector: GestureDetector

    // advances to the next slide while auto play is running
    private val runnable = Runnable { nextMultistateState(null, TWXMultistateState.NEXT_ACTION_AUTO_PLAY) }

    /**
     * Stores the callbacks and repository names that every slide adapter is built with, then
     * creates the two flip targets and the gesture detector.
     */
    constructor(context: Context, launcher: ActivityResultLauncher<Intent>, onAnalyticEventListener: TWXCallbackAnalyticEvent, twxWebViewListener: TWXWebViewListener, viewPager2Listener: TWXViewPager.OnViewPager2Listener, fileContentRepositoryName: String, fileFontRepositoryName: String, audioPlaysInBackground: Boolean, attrs: AttributeSet? = null) : super(context, attrs) {
        this.launcher = launcher
        this.onAnalyticEventListener = onAnalyticEventListener
        this.twxWebViewListener = twxWebViewListener
        this.viewPager2Listener = viewPager2Listener
        this.fileContentRepositoryName = fileContentRepositoryName
        this.fileFontRepositoryName = fileFontRepositoryName
        this.audioPlaysInBackground = audioPlaysInBackground
        // add two page collection views to flip between
        for (i in 0..1) {
            pageCollectionView = TWXPageCollectionView(context, this.onAnalyticEventListener, viewPager2Listener, 3)
            addView(pageCollectionView)
        }
        // The detector is fed from both onInterceptTouchEvent and onTouchEvent, so it also sees
        // gestures that start over a child.
        mDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning false when swiping, double tap and tap-to-play are all off makes
            // onTouchEvent report the touch as unhandled, so it goes back to the parent.
            override fun onDown(e: MotionEvent): Boolean {
                return swipeAllowed || doubleTapListener != null || isTapToPlay
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                // notify the double tap listener
                if (doubleTapListener != null) {
                    doubleTapListener!!.onMultistateDoubleTap(multistate, currentSlide)
                }
                return true
            }

            // Every fling made while swiping is allowed reports the current slide name as a
            // view-slideshow-slide event. A slide move follows only if the horizontal distance is
            // at least as large as the vertical one.
            override fun onFling(motionEvent: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if (swipeAllowed) {
                    val slide = multistate!!.states[currentSlide]
                    this@TWXMultistateView.onAnalyticEventListener.callback("view-slideshow-slide", slide.name)
                    val deltaX = e2.x - motionEvent!!.x
                    val deltaY = e2.y - motionEvent.y
                    if (Math.abs(deltaX) < Math.abs(deltaY)) {
                        // vertical move
                    } else {
                        if (!horizontalSwipeCalled) {
                            doHorizontalMove(deltaX)
                            horizontalSwipeCalled = true
                        }
                    }
                }
                return true
            }

            // deltaX is the end x minus the start x, so a finger moving left gives a negative
            // value and advances. For example, down at 200 and up at 150 gives -50, which is past
            // the 30-pixel threshold and loads the next slide, while a 20-pixel drag does nothing.
            private fun doHorizontalMove(deltaX: Float) {
                if (deltaX < 0) {
                    if (-deltaX > 30) {
                        nextMultistateState(null)
                    }
                } else {
                    if (deltaX > 30) {
                        previousMultistateState(null)
                    }
                }
            }

            override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
                if (isTapToPlay) {
                    if (isPlaying) stopPlaying() else startPlaying()
                }
                return true
            }
        })
    }

    // slide transitions
    fun previousMultistateState(action: TWXAction?) {
        // The action's own loop flag takes priority over the multistate's. For example, at slide 0
        // of 5 with looping on, gotoIndex becomes 4; with looping off, nothing happens.
        val loop = action?.isLoop ?: multistate!!.isLoop
        var gotoIndex = currentSlide
        // prevent moving out of bounds when no loop should be applied
        if (gotoIndex == 0) {
            if (!loop) return else gotoIndex = multistate!!.states.size - 1 // if no action, take multistate loop setting
        } else {
            gotoIndex--
        }
        // Loads into the child before the displayed one, wrapping to the last child. With two
        // children this is always the other child; once setSwipeAllowed(false) leaves a single
        // child, it is the displayed child itself.
        val current = indexOfChild(currentView)
        if (current == 0) {
            (getChildAt(childCount - 1) as TWXPageCollectionView).updateCurrentView(gotoIndex, TWXMultistateState.PREV_ACTION)
        } else {
            (getChildAt(current - 1) as TWXPageCollectionView).updateCurrentView(gotoIndex, TWXMultistateState.PREV_ACTION)
        }
    }

    fun nextMultistateState(action: TWXAction?) {
        nextMultistateState(action, TWXMultistateState.NEXT_ACTION)
    }

    private fun nextMultistateState(action: TWXAction?, actionType: Int) {
        // Uses the same loop rule as the previous move. For example, with 4 slides at index 3,
        // looping wraps to index 0, and without looping the call returns.
        val loop = action?.isLoop ?: multistate!!.isLoop
        val current = currentSlide
        // prevent moving out of bounds when no loop should be applied
        if (multistate!!.states.size - 1 == current) {
            if (!loop) return
        }
        val gotoIndex = if (current == multistate!!.states.size - 1) 0 else current + 1
        goTo(gotoIndex, actionType) //if no action, take multistate loop setting
    }

    fun goTo(slideIndex: Int) {
        // GO_TO_ACTION makes onBackgroundLoaded switch with a null style, that is, with zero
        // duration.
        goTo(slideIndex, TWXMultistateState.GO_TO_ACTION)
    }

    /**
     * Takes the first slide whose name matches action.slide, ignoring case. If no name matches,
     * iSlide stays 0 and the first slide is loaded, with the animated variant.
     */
    fun goTo(action: TWXAction) {
        val slideName = action.slide
        // go to the slide with the given name
        var iSlide = 0
        for (i in 0 until multistate!!.states.size) {
            val slide = multistate!!.states[i]
            if (slide.name.equals(slideName, ignoreCase = true)) {
                iSlide = i
                break
            }
        }
        goTo(iSlide, TWXMultistateState.GO_TO_ACTION_ANIMATED)
    }

    private fun goTo(slideIndex: Int, actionType: Int) {
        // Loads into the child after the displayed one. It wraps to child 0 when the displayed
        // child is the last one or when there is no displayed child (index -1).
        val current = indexOfChild(currentView)
        if (current == childCount - 1 || current < 0) {
            (getChildAt(0) as TWXPageCollectionView).updateCurrentView(slideIndex, actionType)
        } else {
            // get the next collectionview
            (getChildAt(current + 1) as TWXPageCollectionView).updateCurrentView(slideIndex, actionType)
        }
    }

    /**
     * Builds the in animation (isIn) or the out animation for a style, compared in lowercase. Null
     * and "none" give a fade, and "curl" reuses "flip". Other unknown non-null styles give an
     * alpha from 1 to 1, which changes nothing visible but still runs for the full duration.
     */
    private fun getAnimation(transitionStyle: String?, isIn: Boolean, backward: Boolean): Animation {
        val anim: Animation

        // default value for isIn == true, for isIn == false the value is swapped around
        if (transitionStyle?.lowercase(Locale.ENGLISH) == "crossfade") {
            if (isIn) {
                anim = AlphaAnimation(0.0f, 1.0f)
                anim.interpolator = AccelerateInterpolator()
            } else {
                anim = AlphaAnimation(1.0f, 0.0f)
                anim.interpolator = AccelerateInterpolator()
            }
        } else if (transitionStyle?.lowercase(Locale.ENGLISH) == "curl") {
            // substitute it with a flip
            anim = getAnimation("flip", isIn, backward)
        } else if (transitionStyle?.lowercase(Locale.ENGLISH) == "flip") {
            // flip left/right in the middle
            if (isIn) {
                // flip left in, halftime, from 0 to 1
                anim = ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, (width / 2).toFloat(), 1.0f)
                // The in half grows in width from zero around the horizontal centre and starts
                // only after half the transition, so the out half finishes first. For example, a
                // 600 ms transition gives 300 ms out, then 300 ms in.
                anim.startOffset = (multistate!!.transitionDuration.toInt() / 2).toLong()
            } else {
                // flip right out, halftime, from 1 to 0
                anim = ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, (width / 2).toFloat(), 1.0f)
            }
        } else if (transitionStyle?.lowercase(Locale.ENGLISH) == "push") {
            // slide left/right
            if (isIn) {
                // Backward slides the new view in from the left (-width to 0) and forward slides
                // it in from the right. The out animation moves the other way, so both views
                // travel in the same direction.
                if (backward) {
                    // previous slide, so push left out, push right in
                    anim = TranslateAnimation(-width.toFloat(), 0.0f, 0.0f, 0.0f) // xfromdelta, xtodelta, ydformdelta, ytodelta
                } else {
                    // next slide, so push right out, push left in
                    anim = TranslateAnimation(width.toFloat(), 0.0f, 0.0f, 0.0f) // xfromdelta, xtodelta, ydformdelta, ytodelta
                }
            } else {
                if (backward) {
                    // previous slide, so push out right, push in left
                    anim = TranslateAnimation(0.0f, width.toFloat(), 0.0f, 0.0f) // xfromdelta, xtodelta, ydformdelta, ytodelta
                } else {
                    // next slide, so push out left, push in right
                    anim = TranslateAnimation(0.0f, -width.toFloat(), 0.0f, 0.0f) // xfromdelta, xtodelta, ydformdelta, ytodelta
                }
            }
        } else if (transitionStyle != null && transitionStyle.lowercase(Locale.ENGLISH) != "none") {
            // swap without transition
            anim = AlphaAnimation(1.0f, 1.0f)
        } else {
            if (isIn) {
                anim = AlphaAnimation(0.0f, 1.0f)
            } else {
                anim = AlphaAnimation(1.0f, 0.0f)
            }
        }
        // A null style or a negative transitionDuration gives zero. Flip uses half the duration
        // for each side, and crossfade uses half only for the in side: with 600 ms, the new slide
        // fades in over 300 ms while the old one fades out over 600 ms. "none" is forced to zero.
        if (transitionStyle == null || multistate!!.transitionDuration < 0) {
            // make this a transition-less switch
            anim.duration = 0
        } else {
            if (transitionStyle.lowercase(Locale.ENGLISH) == "flip") {
                anim.duration = (multistate!!.transitionDuration.toInt() / 2).toLong()
            } else {
                anim.duration = multistate!!.transitionDuration.toLong()
            }
            // if style is crossfade and in, use half
            if (transitionStyle.lowercase(Locale.ENGLISH) == "crossfade") {
                if (isIn) {
                    anim.duration = (multistate!!.transitionDuration.toInt() / 2).toLong()
                }
            }
            // if style is none, use 0
            if (transitionStyle.lowercase(Locale.ENGLISH) == "none") {
                anim.duration = 0
            }
        }
        // Both the in and the out animation carry this view as listener, so onAnimationEnd runs
        // once for each of them that ends.
        anim.setAnimationListener(this)
        return anim
    }

    private fun setInAnimation(style: String?, backward: Boolean) {
        val anim = getAnimation(style, true, backward)
        setInAnimation(anim)
    }

    private fun setOutAnimation(style: String?, backward: Boolean) {
        val anim = getAnimation(style, false, backward)
        setOutAnimation(anim)
    }

    /**
     * Runs on the child that will show the slide. It drops that child's previous adapter, builds
     * one for the slide (adapterListener must already be set by setMultistate), and tags it so
     * that onBackgroundLoaded knows which slide, action and child it belongs to.
     */
    private fun TWXPageCollectionView.updateCurrentView(slideIndex: Int, actionType: Int) {
        // slideIndex must lie inside states; an index out of range throws here.
        val slide = multistate!!.states[slideIndex]
        val index = this@TWXMultistateView.indexOfChild(this)
        // unload old view items
        clearAdapter()
        val adapter = TWXArticleRecyclerPageAdapter(this@TWXMultistateView.context, launcher, slide, adapterListener!!, pageNumber, onAnalyticEventListener, twxWebViewListener, viewPager2Listener, fileContentRepositoryName, fileFontRepositoryName, audioPlaysInBackground)
        adapter.setBackgroundedLoadedListener(this@TWXMultistateView)
        // The tag's startTime is taken now, so the auto-play delay later counts the loading time.
        adapter.tag = TWXMultistateState(slideIndex, actionType, index)

        (this as TWXPageCollectionView).setAdapter(adapter)
        // Keeps the child hidden while it loads; ViewAnimator makes it visible when it becomes the
        // displayed child.
        visibility = View.INVISIBLE
    }

    /**
     * Stops auto play and drops any pending advance, then unloads every child's adapter.
     * resumeOnAttach is left as it is.
     */
    fun destroy() {
        isPlaying = false
        refresh.removeCallbacks(runnable)
        // unload adapters
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TWXPageCollectionView) child.clearAdapter()
        }
    }

    /**
     * Collects the adapters the children hold at call time. Children without a
     * TWXArticleRecyclerPageAdapter are skipped, so the list never has more entries than there are
     * children.
     */
    val adapters: List<TWXArticleRecyclerPageAdapter>
        get() {
            val adapters: MutableList<TWXArticleRecyclerPageAdapter> = ArrayList<TWXArticleRecyclerPageAdapter>()
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is TWXPageCollectionView) {
                    if (child.adapter is TWXArticleRecyclerPageAdapter) {
                        adapters.add(child.adapter as TWXArticleRecyclerPageAdapter)
                    }
                }
            }
            return adapters
        }

    // published actions
    override fun onAnimationEnd(anim: Animation) {
        if (newPageListener != null) newPageListener!!.onNewPage(currentSlide)
    }

    override fun onAnimationRepeat(anim: Animation) {}

    override fun onAnimationStart(anim: Animation) {}

    /**
     * Finishes a move: adapters that are null or not tagged by updateCurrentView are ignored. Next
     * and previous use the multistate style, backward only for previous. A plain goTo uses no
     * style, an animated goTo runs backward, and auto play runs forward.
     */
    override fun onBackgroundLoaded(adapter: TWXArticleRecyclerPageAdapter?) {
        if (adapter != null) {
            if (adapter.tag is TWXMultistateState) {
                val state = adapter.tag as TWXMultistateState?

                // change the transition effect based on the action
                when (state!!.action) {
                    TWXMultistateState.NEXT_ACTION, TWXMultistateState.PREV_ACTION -> {
                        setInAnimation(multistate!!.transitionStyle, state.action == TWXMultistateState.PREV_ACTION)
                        setOutAnimation(multistate!!.transitionStyle, state.action == TWXMultistateState.PREV_ACTION)
                    }

                    TWXMultistateState.GO_TO_ACTION -> {
                        setInAnimation(null, false)
                        setOutAnimation(null, false)
                    }

                    TWXMultistateState.GO_TO_ACTION_ANIMATED -> {
                        setInAnimation(multistate!!.transitionStyle, true)
                        setOutAnimation(multistate!!.transitionStyle, true)
                    }

                    TWXMultistateState.NEXT_ACTION_AUTO_PLAY -> {
                        setInAnimation(multistate!!.transitionStyle, false)
                        setOutAnimation(multistate!!.transitionStyle, false)
                    }

                    else -> {}
                }

                // update the new current state
                displayedChild = state.index
                currentSlide = state.slideNumber

                // Only a load caused by auto play schedules the next advance, which keeps the
                // chain going. The chain stops on the last slide when the multistate does not
                // loop.
                if (isPlaying) {
                    if (state.action == TWXMultistateState.NEXT_ACTION_AUTO_PLAY) {
                        if (currentSlide == multistate!!.states.size - 1 && !multistate!!.isLoop) {
                            stopPlaying()
                        } else {
                            // The wait is interval plus transitionDuration minus the time since
                            // the tag was made. For example, 3000 + 500 with an 800 ms load gives
                            // 2700 ms; a load longer than 3500 ms gives 0.
                            val startTime: Date = state.startTime
                            var timePast =
                                Date().time - startTime.time
                            // get the interval and transition duration and determine the correct delay time for the next slide
                            var delay: Long = Math.abs(multistate!!.interval + multistate!!.transitionDuration).toLong() - timePast // compensate for the time the user stays on the slide
                            if (delay < 0) delay = 0
                            refresh.postDelayed(runnable, delay)
                        }
                    }
                }

                // callback to view
                if (backgroundedLoadedListener != null) {
                    backgroundedLoadedListener!!.onBackgroundLoaded(adapter)
                }
            }
        }
    }

    /**
     * Restarts auto play only if it was running when the view was detached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // auto play stopped at detach starts again
        if (resumeOnAttach) {
            resumeOnAttach = false
            startPlaying()
        }
    }

    /**
     * Exceptions from super are discarded, and the finally block always saves whether auto play
     * was running and then stops it.
     */
    public override fun onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow()
        } catch (e: Exception) {
        } finally {
            // stop auto play
            resumeOnAttach = isPlaying
            stopPlaying()
        }

    }

    /**
     * Passes every event to the detector, then takes the gesture from the children when a
     * horizontal move has a slide to go to. deltaX is the start x minus the current x, so a
     * positive value means the finger moved left, towards the next slide. For example, a start at
     * 300 and a position of 250 on the last slide of a non-looping multistate is not intercepted.
     */
    override fun onInterceptTouchEvent(motionEvent: MotionEvent): Boolean {
        mDetector.onTouchEvent(motionEvent)
        if (swipeAllowed) {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    startScrollX = motionEvent.x
                    startScrollY = motionEvent.y
                    // Called with true on each down while swiping is allowed.
                    viewPager2Listener.onViewPager2Disable(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    val deltaX = startScrollX - motionEvent.x
                    val deltaY = startScrollY - motionEvent.y
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        // horizontal scroll
                        // layout should not move out of bounds
                        if (multistate!!.isLoop) {
                            TWXViewHelper.requestDissalowViews(this, true)
                            horizontalTouchCalled = true
                            return true
                        } else if (deltaX < 0 && currentSlide == 0) {
                            // go no further
                        } else if (deltaX > 0 && currentSlide == multistate!!.states.size - 1) {
                            // go no further
                        } else {
                            TWXViewHelper.requestDissalowViews(this, true)
                            horizontalTouchCalled = true
                            return true
                        }
                    } else {
                        // vertical scroll
                    }
                }

                // Clearing both flags lets the next gesture be intercepted and flung again.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    horizontalTouchCalled = false
                    horizontalSwipeCalled = false
                }

                else -> {}
            }
        }
        return false

    }

    /**
     * Passes the pause on to each page collection view.
     */
    fun onPause() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TWXPageCollectionView) {
                (child as TWXPageCollectionView).onPause()
            }
        }
    }

    /**
     * Passes the reset on to each page collection view, together with this view.
     */
    fun onReset(resume: Boolean) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TWXPageCollectionView) {
                (child as TWXPageCollectionView).onReset(resume, this)
            }
        }
    }

    /**
     * Passes the resume on to each page collection view.
     */
    fun onResume() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TWXPageCollectionView) {
                (child as TWXPageCollectionView).onResume()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        if (swipeAllowed) {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    startScrollX = motionEvent.x
                    startScrollY = motionEvent.y
                }

                MotionEvent.ACTION_MOVE -> {
                    if (!horizontalTouchCalled) {
                        if (swipeAllowed) {
                            val deltaX = startScrollX - motionEvent.x
                            val deltaY = startScrollY - motionEvent.y
                            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                                // horizontal scroll
                                // layout should not move out of bounds
                                if (multistate!!.isLoop) {
                                    TWXViewHelper.requestDissalowViews(this, true)
                                } else if (deltaX < 0 && currentSlide == 0) {
                                    // go no further
                                } else if (deltaX > 0 && currentSlide == multistate!!.states.size - 1) {
                                    // go no further
                                } else {
                                    TWXViewHelper.requestDissalowViews(this, true)
                                }
                            } else {
                                // vertical scroll
                            }
                        }
                    }
                    horizontalTouchCalled = true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    horizontalTouchCalled = false
                    horizontalSwipeCalled = false
                }

                else -> {}
            }
        }

        return mDetector.onTouchEvent(motionEvent)
    }

    // adapter
    fun setBackgroundedLoadedListener(listener: OnBackgroundedLoadedListener?) {
        this.backgroundedLoadedListener = listener
    }

    fun setDoubleTapListener(listener: DoubleTapListener?) {
        this.doubleTapListener = listener
    }

    /**
     * Only stores the values and does not reload any child; the next move, swipe or playback uses
     * them.
     */
    fun setMultistate(multistate: TWXMultistate?, adapterListener: TWXArticleRecyclerPageAdapter.AdapterListener?, pageNumber: Int) {
        this.multistate = multistate
        this.adapterListener = adapterListener
        this.pageNumber = pageNumber
    }

    fun setNewPageListener(listener: OnNewPageListener?) {
        this.newPageListener = listener
    }

    /**
     * Also sets the listener on each child, so that taps landing on a page view reach the same
     * listener.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener(listener)
        for (i in 0 until childCount) {
            getChildAt(i).setOnClickListener(listener)
        }
    }

    /**
     * Gives both children the same pool.
     */
    fun setRecycledViewPool(recycledViewPool: RecycledViewPool?) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TWXPageCollectionView) {
                (child as TWXPageCollectionView).setRecycledViewPool(recycledViewPool)
            }
        }
    }

    fun setSingleTapListener(listener: SingleTapListener?) {
        this.singleTapListener = listener
    }

    /**
     * Turning swipe off removes the second child, so later moves reload the displayed child in
     * place. Turning swipe on afterwards does not add that child back.
     */
    fun setSwipeAllowed(swipeAllowed: Boolean) {
        this.swipeAllowed = swipeAllowed
        if (!swipeAllowed) {
            // remove the last added page collection view
            removeView(pageCollectionView)
        }
    }

    /**
     * The first advance waits delay plus interval, for example 1000 + 3000 = 4000 ms. Calling this
     * while already playing does nothing.
     */
    fun startPlaying() {
        if (!isPlaying) {
            isPlaying = true
            refresh.postDelayed(runnable, multistate!!.delay + multistate!!.interval)
        }
    }

    /**
     * Removes any pending advance even when auto play was not running.
     */
    fun stopPlaying() {
        if (isPlaying) {
            isPlaying = false
        }
        refresh.removeCallbacks(runnable)
    }

    interface DoubleTapListener {
        fun onMultistateDoubleTap(multistate: TWXMultistate?, slide: Int)
    }

    interface OnNewPageListener {
        fun onNewPage(slide: Int)
    }

    interface SingleTapListener {
        fun onMultistateSingleTap()
    }

    /**
     * Tag for a pending load: slideNumber is the target slide, action is one of the constants
     * below, and index is the flipper child that holds the adapter.
     */
    class TWXMultistateState(val slideNumber: Int, val action: Int, val index: Int) {
        val startTime: Date = Date()

        /**
         * Restricts the action to the five constants, whose values are distinct but not in
         * declaration order (auto play is 3, animated goTo is 4).
         */
        @IntDef(TWXMultistateState.Companion.NEXT_ACTION, TWXMultistateState.Companion.PREV_ACTION, TWXMultistateState.Companion.GO_TO_ACTION, TWXMultistateState.Companion.GO_TO_ACTION_ANIMATED, TWXMultistateState.Companion.NEXT_ACTION_AUTO_PLAY)
        @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
        annotation class Action

        companion object {
            const val NEXT_ACTION = 0
            const val PREV_ACTION = 1
            const val GO_TO_ACTION = 2
            const val GO_TO_ACTION_ANIMATED = 4
            const val NEXT_ACTION_AUTO_PLAY = 3
        }
    }
}
