/*
 * A PlayerView subclass that loads one media URL into its attached player, starts or toggles
 * playback from taps, and binds optional top-bar buttons for fill, fit and close. Control views
 * are looked up by id in init and again through setPlayerControlViews. topBarMode and
 * setResizeMode force-unwrap them, so those views must exist in the layout before either is used.
 * loadUrl, goTo, pause and resume act only once a player is attached and otherwise return
 * silently. Play and pause changes go out through OnPlayListener, fullscreen taps through
 * FullScreenListener, and playback errors through ExceptionListener.
 */
package com.allalin.pageslibrary.views.movie

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.google.common.collect.ImmutableList
import com.allalin.pageslibrary.AppResourceIds
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent

class TWXMoviePlayer : PlayerView, Player.Listener, View.OnClickListener {

    companion object {
        /**
         * Accepted values for topBarMode; any other value leaves every control as it was.
         */
        const val TOP_BAR_MODE_SHOW = 0
        const val TOP_BAR_MODE_HIDE = 1
        const val TOP_BAR_MODE_WITHOUT_CLOSE = 2

        /**
         * Held in the companion, so it is shared by all players; in this class it is only ever
         * set, to true, on a touch-down.
         */
        var isOnTouchEventLaunched = false
    }

    /**
     * Written only through setVideoId, which also derives the transition name.
     */
    var videoId: String? = null
        private set

    /**
     * The last URL given to loadUrl, stored even when no player is attached.
     */
    var url: String ?= null
        private set

    private var onPlayListener: OnPlayListener? = null
    private var fullScreenListener: FullScreenListener? = null
    private var exceptionListener: ExceptionListener? = null

    private var imageFill: ImageView ?= null
    private var imageFit: ImageView ?= null
    private var imageClose: ImageView ?= null
    private var viewFit: View ?= null
    private var viewClose: View ?= null

    private var detector: GestureDetector? = null
    private var onClickListener: OnClickListener? = null
    /**
     * Written only by setAnalyticParameters.
     */
    private var eventType: String ?= null
    private var analyticName: String ?= null
    private var isAutoPlay = false
    private var onViewMovieAnalyticEvent: TWXCallbackAnalyticEvent? = null
    /**
     * When true, a tap toggles play and pause directly instead of fading in and restarting from
     * the start.
     */
    var isTWXSound = false

    /**
     * The field is assigned before the when, so the branch follows the new value. WITHOUT_CLOSE
     * hides only the close controls and sets no other visibility, so switching from HIDE to
     * WITHOUT_CLOSE leaves fit and fill hidden.
     */
    var topBarMode = TOP_BAR_MODE_SHOW
        set(value) {
            field = value
            when (topBarMode) {
                TOP_BAR_MODE_HIDE -> {
                    imageFit!!.visibility = View.GONE
                    imageClose!!.visibility = View.GONE
                    imageFill!!.visibility = View.GONE
                    viewClose!!.visibility = View.GONE
                    viewFit!!.visibility = View.GONE
                }
                TOP_BAR_MODE_WITHOUT_CLOSE -> {
                    imageFit!!.setBackgroundResource(AppResourceIds.drawable.left_drawable)
                    imageClose!!.visibility = View.GONE
                    viewClose!!.visibility = View.GONE
                }
                TOP_BAR_MODE_SHOW -> {
                    imageFit!!.visibility = View.VISIBLE
                    imageClose!!.visibility = View.VISIBLE
                    imageFill!!.visibility = View.VISIBLE
                    viewClose!!.visibility = View.VISIBLE
                    viewFit!!.visibility = View.VISIBLE
                    // SHOW gives fit its colour background back and moves the drawable that
                    // WITHOUT_CLOSE put on fit onto close.
                    imageFit!!.setBackgroundResource(AppResourceIds.color.video_control_color)
                    imageClose!!.setBackgroundResource(AppResourceIds.drawable.left_drawable)
                }
            }
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs for all three constructors after the super constructor, so the lookups in init search
     * the layout PlayerView has already built.
     */
    init {
        init()
    }

    /**
     * Views missing from the layout stay null. Calling this again looks each view up afresh and
     * reattaches the click listeners.
     */
    private fun init() {
        val fullScreen = findViewById<View>(AppResourceIds.id.exo_fullscreen_mode)
        if (fullScreen != null)
            fullScreen.setOnClickListener(this)
        imageFill = findViewById<ImageView>(AppResourceIds.id.img_fill_size)
        imageFit = findViewById<ImageView>(AppResourceIds.id.img_fit_size)
        imageClose = findViewById<ImageView>(AppResourceIds.id.img_close)
        viewFit = findViewById<View>(AppResourceIds.id.view_fit)
        viewClose = findViewById<View>(AppResourceIds.id.view_close)
        imageFit?.setOnClickListener(this)
        imageClose?.setOnClickListener(this)
        imageFill?.setOnClickListener(this)
    }

    fun setVideoId(id: String) {
        this.videoId = id
        // For id "42" the transition name becomes "video_player_42".
        transitionName = "video_player_$id"
    }

    fun setOnPlayListener(onPlayListener: OnPlayListener?) {
        this.onPlayListener = onPlayListener
    }

    fun setFullScreenListener(fullScreenListener: FullScreenListener?) {
        this.fullScreenListener = fullScreenListener
    }

    fun setExceptionListener(exceptionListener: ExceptionListener?) {
        this.exceptionListener = exceptionListener
    }

    /**
     * Repeats the lookup in init, so controls present at the time of the call get bound.
     */
    fun setPlayerControlViews() {
        init()
    }

    fun goTo(value: Long) {
        if (player != null) {
            // Seeks within the current media item; the value is a position in milliseconds.
            player!!.seekTo(player!!.currentMediaItemIndex, value)
        }
    }

    /**
     * Reflects the requested state, not actual output: it is true while buffering once play has
     * been requested.
     */
    val isPlaying: Boolean
        get() = player != null && player!!.playWhenReady

    /**
     * Repeat mode and playWhenReady are set before prepare, so with autoplay playback starts as
     * soon as the item is ready. With a player attached, url must not be null.
     */
    fun loadUrl(url: String?, autoplay: Boolean, repeatMode: Int, isVisible: Boolean) {
        this.url = url
        if (player != null) {
            player!!.repeatMode = repeatMode
            player!!.playWhenReady = autoplay
            if (!isVisible) {
                visibility = INVISIBLE
            }
            val mp = MediaItem.fromUri(url!!)
            // Replaces whatever items the player held with this single item.
            player!!.setMediaItems(ImmutableList.of(mp))
            player!!.prepare()
            if (autoplay) {
                // Reported as soon as preparation is requested, before any frame is shown.
                onPlayListener?.onPlay(this)
            }
            if (!isVisible) {
                // reveal the hidden player after a short delay
                val handler = Handler(Looper.getMainLooper())
                // Posted on the main looper; the view becomes visible 1500 ms later whether or not
                // playback has started.
                handler.postDelayed({ visibility = View.VISIBLE }, 1500)
            }
        }
    }

    /**
     * Dispatches by view id. Close casts the context to an Activity and finishes it.
     */
    override fun onClick(v: View) {
        if (v.id == AppResourceIds.id.exo_fullscreen_mode) {
            if (fullScreenListener != null) {
                fullScreenListener!!.onFullscreenClicked(this)
            }
        } else if (v.id == AppResourceIds.id.img_fill_size) {
            // Goes through the overridden setResizeMode, which also updates the button tints.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        } else if (v.id == AppResourceIds.id.img_fit_size) {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        } else if (v.id == AppResourceIds.id.img_close) {
            (context as Activity).finish()
        }
    }

    /**
     * Of the Player.Listener callbacks, only onPlayerError does anything; all the others are
     * empty.
     */
    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}
    override fun onVolumeChanged(volume: Float) {}
    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}
    override fun onDeviceInfoChanged(device: DeviceInfo) {}
    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}
    override fun onAudioSessionIdChanged(audioSessionId: Int) {}
    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}
    override fun onEvents(player: Player, events: Player.Events) {}
    override fun onIsLoadingChanged(isLoading: Boolean) {}
    @Deprecated("Deprecated in Java")
    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun onIsPlayingChanged(isPlaying: Boolean) {}
    override fun onMetadata(metadata: Metadata) {}
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
    override fun onCues(cueGroup: CueGroup) {}
    @Deprecated("Deprecated in Java")
    override fun onCues(cues: MutableList<Cue>) {}
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}
    override fun onMediaMetadataChanged(mediaMetaData: MediaMetadata) {}
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}
    override fun onPlaylistMetadataChanged(mediaMetaData: MediaMetadata) {}
    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {}
    @Deprecated("Deprecated in Java")
    override fun onPositionDiscontinuity(state: Int) {}
    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPosition: Long) {}
    override fun onPlaybackStateChanged(state: Int) {}
    override fun onPlaybackSuppressionReasonChanged(reason: Int) {}
    override fun onPlayerErrorChanged(error: PlaybackException?) {}
    override fun onPlayerError(error: PlaybackException) {
        // Passes the error to the exception listener, if one is set.
        exceptionListener?.onVideoException(error)
    }

    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
    override fun onRenderedFirstFrame() {}
    override fun onRepeatModeChanged(repeatMode: Int) {}
    override fun onSeekBackIncrementChanged(seekBackIncrement: Long) {}
    override fun onSeekForwardIncrementChanged(seekForwardIncrement: Long) {}
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
    override fun onSurfaceSizeChanged(width: Int, height: Int) {}
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
    override fun onTrackSelectionParametersChanged(trackSelectionParameters: TrackSelectionParameters) {}
    override fun onTracksChanged(tracks: Tracks) {}
    override fun onVideoSizeChanged(videoSize: VideoSize) {}

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The detector sees every event that passes through here, but whether to intercept is
        // still left to super.
        detector?.onTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only a touch-down triggers playback changes; later events in the gesture just go on to
        // the return.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (!isPlaying && !isTWXSound) {
                    // Fades alpha to 1 over 500 ms, then seeks to 0 and resumes. Cancelling the
                    // fade runs the same end step, so the restart happens either way.
                    this.animate().alpha(1f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            goTo(0)
                            resume()
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            onAnimationEnd(animation)
                        }
                    }).start()
                }  else if (isTWXSound){
                    // In sound mode each touch-down flips between resume and pause.
                    if (!isPlaying)
                        resume()
                    else
                        pause()
                }
                isOnTouchEventLaunched = true
            }
        }
        // With a stored click listener, a tap the detector handles counts as handled even if super
        // would not handle it.
        return if (onClickListener != null) {
            val handled = (detector?.onTouchEvent(event) == true) || super.onTouchEvent(event)
            handled
        } else {
            super.onTouchEvent(event)
        }
    }

    /**
     * Reports onPause on every call, even if already paused. Two pauses in a row give two onPause
     * callbacks, while two resumes in a row give one onPlay.
     */
    fun pause() {
        if (player != null) {
            player!!.playWhenReady = false
            player!!.playbackState
            onPlayListener?.onPause(this)
        }
    }

    fun resume() {
        if (player != null) {
            // Only a change from not-ready to ready counts, so onPlay fires once per actual
            // resume.
            if (!player!!.playWhenReady) {
                player!!.playWhenReady = true
                player!!.playbackState
                onPlayListener?.onPlay(this)
            }
        }
    }

    interface OnPlayListener {
        fun onPause(player: TWXMoviePlayer)
        fun onPlay(player: TWXMoviePlayer)
    }

    interface FullScreenListener {
        fun onFullscreenClicked(player: TWXMoviePlayer)
    }

    interface ExceptionListener {
        fun onVideoException(exception: PlaybackException?)
    }

    /**
     * Stores the analytic settings without sending anything.
     */
    fun setAnalyticParameters(eventType: String, analyticName: String, isAutoPlay: Boolean) {
        this.eventType = eventType
        this.analyticName = analyticName
        this.isAutoPlay = isAutoPlay
    }

    override fun setOnClickListener(onClickListener: OnClickListener?) {
        // The listener is kept in this class's own field and not passed to super. Marking the view
        // clickable makes sure it receives touch events, and the field only decides which path
        // onTouchEvent returns through.
        isClickable = true
        this.onClickListener = onClickListener
    }

    override fun setResizeMode(resizeMode: Int) {
        // Super runs first so the layout applies the mode. A grey tint marks the active button:
        // FIT tints fit and clears fill, ZOOM does the reverse, and any other mode clears both.
        super.setResizeMode(resizeMode)
        when (resizeMode) {
            AspectRatioFrameLayout.RESIZE_MODE_FIT -> {
                imageFill!!.backgroundTintList = null
                imageFit!!.backgroundTintList = ColorStateList.valueOf(Color.GRAY)
            }
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM -> {
                imageFill!!.backgroundTintList = ColorStateList.valueOf(Color.GRAY)
                imageFit!!.backgroundTintList = null
            }
            else -> {
                imageFill!!.backgroundTintList = null
                imageFit!!.backgroundTintList = null
            }
        }
    }

    fun setFullScreenVisibility(visibility: Int) {
        val fullScreen = findViewById<View>(AppResourceIds.id.exo_fullscreen_mode)
        // Requires the fullscreen view to be in the layout.
        fullScreen!!.visibility = visibility
    }

    fun setFullScreenIcon(resId: Int) {
        // The fullscreen view must be an ImageView for the cast to succeed.
        val fullScreen = findViewById<View>(AppResourceIds.id.exo_fullscreen_mode) as ImageView
        fullScreen.setImageResource(resId)
    }

    fun setOnViewAnalyticEvent(onViewMovieAnalyticEventListener: TWXCallbackAnalyticEvent) {
        // Stored only.
        onViewMovieAnalyticEvent = onViewMovieAnalyticEventListener
    }
}
