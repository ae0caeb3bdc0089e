/*
 * Plays a movie, web viewer or sound element inside a TWXMoviePlayer inflated by defineTWXMovie,
 * using a Player the adapter's listener supplies per element. onBind attaches that player and
 * configures the view by element type. onBackgroundIsLoaded then starts autoplay, after a delay
 * for movies, and onClick fades a hidden movie in before resuming it. When a
 * return-to-poster-frame movie ends, onPlaybackStateChanged fades it out and rewinds it, so a tap
 * plays it again. wasPlaying, shouldMovieResume, forcePause and timer carry state between these
 * calls, and a background sound holds audio focus instead of pausing.
 */
package com.allalin.pageslibrary.viewholders.movie

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.view.View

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

import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter
import com.allalin.pageslibrary.helper.TWXAudioFocusHelper
import com.allalin.pageslibrary.models.TWXMovie
import com.allalin.pageslibrary.models.TWXSound
import com.allalin.pageslibrary.models.TWXTwixlElement
import com.allalin.pageslibrary.models.TWXWebviewer
import com.allalin.pageslibrary.models.interfaces.IVideoViewHolder
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent
import com.allalin.pageslibrary.viewholders.base.TWXBaseArticleViewHolder
import com.allalin.pageslibrary.views.movie.TWXMoviePlayer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.util.Timer
import java.util.TimerTask
import android.app.Activity
import com.allalin.pageslibrary.R

/**
 * The context must be an Activity, or the cast throws. The layout is inflated without a parent,
 * and a view is always returned despite the nullable type.
 */
fun defineTWXMovie(context : Context, onAnalyticEventListener: TWXCallbackAnalyticEvent): TWXMoviePlayer?  {
    val movie : TWXMoviePlayer = (context as Activity).layoutInflater.inflate(R.layout.simple_exo_player, null) as TWXMoviePlayer
    movie.setOnViewAnalyticEvent(onAnalyticEventListener)
    return movie
}

/**
 * Each holder owns one inflated player view and registers itself in init as that view's exception
 * and play listener.
 */
class TWXMovieViewHolder(
        context: Context,
        private val audioPlaysInBackground: Boolean,
        onAnalyticEventListener: TWXCallbackAnalyticEvent
) :
        TWXBaseArticleViewHolder<TWXMoviePlayer, TWXTwixlElement>(
                context, defineTWXMovie(context, onAnalyticEventListener)
        ), TWXMoviePlayer.ExceptionListener, Player.Listener, TWXMoviePlayer.FullScreenListener,
        IVideoViewHolder, View.OnClickListener,
        TWXMoviePlayer.OnPlayListener {

    private var element: TWXTwixlElement? = null
    /**
     * Set when autoplay or a tap on a sound starts playback, written by onPause from isPlaying,
     * and cleared by onReset. While it is true, onBackgroundIsLoaded only makes a visible
     * non-sound view VISIBLE and starts nothing.
     */
    private var wasPlaying = false
    private var adapter: TWXArticleRecyclerPageAdapter? = null
    /**
     * Holds the pending delayed autoplay. onPause and onReset cancel and clear it, so leaving the
     * page before the delay ends does not start playback.
     */
    private var timer: Timer? = null

    /**
     * Set by the audio focus callback so that the nested onPause call takes the pausing path
     * instead of requesting focus again. That path clears it.
     */
    private var forcePause: Boolean = false
    /**
     * Set when a fade-in begins and consumed at its end, so resume runs once per fade. onReset
     * clears it, so a fade that ends after a reset does not resume.
     */
    private var shouldMovieResume: Boolean = false

    init {
        baseView?.setExceptionListener(this)
        baseView?.setOnPlayListener(this)
        baseView?.setShutterBackgroundColor(Color.TRANSPARENT)
        baseView?.setBackgroundColor(Color.TRANSPARENT)
        // Tells RecyclerView not to recycle this holder, so it keeps its player view.
        setIsRecyclable(false)
    }

    interface MovieViewHolderListener {
        /**
         * onBind asks the listener for the element's player, and onDestroy hands it back through
         * unbindMovieHolderPlayer.
         */
        fun getMovieHolderPlayer(element: TWXTwixlElement?): Player?

        fun getVideoUrlPlayer(movie: TWXMovie?): String?
        fun getSoundUrlPlayer(sound: TWXSound?): String?
        fun unbindMovieHolderPlayer(element: TWXTwixlElement?): Boolean
        fun onFullscreenClicked(player: TWXMoviePlayer?, element: TWXTwixlElement?)
        fun onPlay(player: Player?, element: TWXTwixlElement?)
        fun onPause(player: Player?, element: TWXTwixlElement?)
    }

    override fun onBackgroundIsLoaded() {
        val element = element
        // Runs only when something was playing or is set to autoplay. For a movie with delay 3,
        // the timer fires after 3 × 1000 = 3000 ms.
        if (wasPlaying ||
                (element is TWXMovie && element.isAutoplay) ||
                (element is TWXSound && element.isAuto)
        ) {
            when {
                element is TWXMovie && !wasPlaying -> {
                    // A TimerTask runs on its own thread, so the click is posted to the main
                    // dispatcher, where view and player calls are made.
                    timer = Timer()
                    timer!!.schedule(object : TimerTask() {
                        override fun run() {
                            CoroutineScope(Dispatchers.Main).launch { onClick(null) }
                        }
                    }, element.delay.toLong() * 1000)
                    // Marked before the timer fires, so a second background load does not schedule
                    // a second timer.
                    wasPlaying = true
                }
                element is TWXSound && !wasPlaying -> { onClick(null) }
                // Reached only when wasPlaying is true. It makes a non-sound view whose alpha is
                // above zero visible again.
                baseView!!.alpha > 0f && element !is TWXSound -> { baseView!!.visibility = View.VISIBLE }
            }
        }
    }

    override fun onBind(element: TWXTwixlElement?, adapter: TWXArticleRecyclerPageAdapter?, isRebind: Boolean) {
        super.onBind(element, adapter, isRebind)
        this.adapter = adapter

        // The previous player is detached from the view before the adapter's player for this
        // element is attached.
        if (baseView?.player != null) {
            baseView?.player?.removeListener(listener)
            baseView?.player = null
        }
        baseView?.player = adapter!!.listener.getMovieHolderPlayer(element)

        baseView?.setFullScreenListener(this)
        // element is dereferenced with !!, so binding null throws.
        baseView?.setVideoId(element!!.id)
        baseView?.contentDescription = element!!.id
        this.element = element

        if (element is TWXMovie) {
            baseView!!.setAnalyticParameters("view-movie", "${element.analyticsName}", element.isAutoplay)
            val url = adapter!!.listener.getVideoUrlPlayer(element)
            baseView!!.isTWXSound = false
            baseView!!.tag = "movie_${element.id}"
            baseView!!.controllerAutoShow = false
            baseView!!.useController = element.isShowControls
            baseView!!.topBarMode = 1
            // Looping repeats the single item. Otherwise playback stops at the end, which is when
            // STATE_ENDED arrives.
            val repeatMode = if (element.isLoop) {
                Player.REPEAT_MODE_ONE
            } else {
                Player.REPEAT_MODE_OFF
            }
            // Only return-to-poster-frame movies register this holder as a Player.Listener, so
            // only they get onPlaybackStateChanged here.
            if (element.isReturnToPosterFrame) {
                baseView!!.player?.addListener(this)
            } else {
                baseView!!.player?.removeListener(this)
            }
            // The movie starts fully transparent; onClick fades it to 1 before playing.
            baseView!!.alpha = 0f
            baseView!!.setOnClickListener(this)
            baseView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            baseView!!.loadUrl(url, false, repeatMode, false)
        } else if (element is TWXWebviewer) {
            val url = adapter!!.listener.getWebviewUrl(element)

            // A web viewer shows its controller and is visible at once, with no fade and no click
            // listener.
            baseView?.topBarMode = 2
            baseView?.isTWXSound = false
            baseView?.loadUrl(url, false, 0, false)
            baseView?.showController()
            baseView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            baseView?.useController = true
            baseView?.visibility = View.VISIBLE
        } else if (element is TWXSound) {
            baseView!!.setAnalyticParameters("view-sound", "${element.analyticsName}", element.isAuto)
            val url = adapter!!.listener.getSoundUrlPlayer(element)
            baseView!!.isTWXSound = true
            baseView!!.tag = "sound_${element.id}"
            baseView!!.topBarMode = 1
            val repeatMode = if (element.isLoop) {
                Player.REPEAT_MODE_ONE
            } else {
                Player.REPEAT_MODE_OFF
            }
            baseView!!.loadUrl(url, false, repeatMode, true)
            baseView!!.setOnClickListener(this)
            baseView!!.setBackgroundColor(Color.TRANSPARENT)
            // A sound stays transparent; onBackgroundIsLoaded never makes sounds visible.
            baseView!!.alpha = 0f
            baseView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            baseView!!.useController = false
        }
    }

    override fun onClick(v: View?) {
        val element = element
        if (element is TWXMovie) {
            // A tap acts only while the movie is not fully shown. The click listener is removed
            // during the fade so a second tap cannot start another fade, and it comes back only
            // when the end of playback fades the movie out.
            if (baseView!!.alpha != 1f) {
                baseView!!.alpha = 0f
                baseView!!.setOnClickListener(null)
                shouldMovieResume = true
                baseView!!.animate().alpha(1f).setDuration(TWXMovieViewHolder.POSTER_FRAME_ANIMATION_DURATION.toLong())
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                baseView!!.alpha = 1f
                                if (shouldMovieResume) {
                                    resume()
                                    shouldMovieResume = false
                                }
                                // Seeking to 0 after resume makes each fade-in play from the
                                // start.
                                baseView!!.goTo(0)
                            }

                            // A cancelled fade still runs the end steps, so the view never stays
                            // half transparent.
                            override fun onAnimationCancel(animation: Animator) {
                                onAnimationEnd(animation)
                            }
                        }).start()
            }
        } else if (element is TWXSound) {
            // A tap on a sound toggles it: pause if playing, otherwise resume from the start and
            // mark it as playing.
            if (isPlaying()) {
                pause()
            } else {
                resume()
                baseView?.goTo(0)
                wasPlaying = true
            }
        } else {
            // Other elements, such as web viewers, resume from the start.
            resume()
            baseView?.goTo(0)
        }
    }

    override fun onDestroy() {
        if (adapter != null && element != null) {
            // Hands the element's player back to the listener before the view lets go of it.
            adapter!!.listener?.unbindMovieHolderPlayer(element!!)
        }
        baseView?.setOnPlayListener(null)
        baseView?.player?.removeListener(this)
        baseView?.player = null
    }

    override fun onEndRescale() {
        onResume()
    }

    override fun onFullscreenClicked(player: TWXMoviePlayer) {
        if (adapter != null && adapter!!.listener != null) {
            adapter!!.listener?.onFullscreenClicked(player, element)
        }
    }

    override fun onPause(player: TWXMoviePlayer) {
        if (adapter != null && adapter!!.listener != null) {
            adapter!!.listener?.onPause(player!!.player, element)
        }
    }

    override fun onPause() {
        val element = element

        // With background audio on, pausing a sound does not stop it: audio focus is requested and
        // the method returns. When the helper reports onPauseAudio, forcePause is set and onPause
        // runs again, this time stopping playback.
        if (element is TWXSound && audioPlaysInBackground && !forcePause) {
            TWXAudioFocusHelper.setAudioFocus(context, object : TWXAudioFocusHelper.TWXAudioFocusCallback {
                override fun onPauseAudio() {
                    forcePause = true
                    onPause()
                }

                override fun onResumeAudio() {
                }
            })
            return
        }
        // Pausing path: drop focus, pause, record the playing state and hide the view.
        forcePause = false
        TWXAudioFocusHelper.abandonAudioFocus()
        pause()
        wasPlaying = isPlaying()
        baseView?.alpha = 0F
        // Non-looping autoplay items rewind so they start over next time; looping items and items
        // started by a tap keep their position.
        if (element is TWXMovie && element.isAutoplay && !element.isLoop) {
            baseView?.goTo(0)
        } else if (element is TWXSound && element.isAuto && !element.isLoop) {
            baseView?.goTo(0)
        }
        // Cancelling the timer keeps a delayed autoplay from firing after the page is left.
        try {
            if (timer != null) {
                timer!!.cancel()
                timer = null
            }
        } catch (e: Exception) {
        }
    }

    override fun onPlay(player: TWXMoviePlayer) {
        if (adapter != null && adapter!!.listener != null) {
            adapter!!.listener?.onPlay(player!!.player, element)
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        // Reacts only for return-to-poster-frame movies that do not loop, and only when the movie
        // is fully visible.
        if (state == Player.STATE_ENDED) {
            val element = element ?: return
            if (element is TWXMovie && element.isReturnToPosterFrame) {
                if (!element.isLoop) {
                    if (baseView!!.alpha == 1f) {
                        baseView!!.alpha = 1f
                        // Fades out over 500 ms, then restores the tap, rewinds and pauses, so the
                        // next tap replays through onClick's fade-in.
                        baseView!!.animate().alpha(0f).setDuration(TWXMovieViewHolder.POSTER_FRAME_ANIMATION_DURATION.toLong())
                                .setListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        baseView!!.alpha = 0f
                                        baseView!!.setOnClickListener(this@TWXMovieViewHolder)
                                        baseView!!.goTo(0)
                                        pause()
                                    }

                                    override fun onAnimationCancel(animation: Animator) {
                                        onAnimationEnd(animation)
                                    }
                                }).start()
                    }
                }
            }
        }
    }

    override fun onReset(isHardReset: Boolean, payload: Any?) {
        // Clears the flags and rewinds. Movies are hidden and clickable again, as after a fresh
        // bind.
        wasPlaying = false
        shouldMovieResume = false
        pause()
        baseView?.goTo(0)
        if (element is TWXMovie) {
            baseView?.setOnClickListener(this)
            baseView?.alpha = 0F
        }
        try {
            if (timer != null) {
                timer!!.cancel()
                timer = null
            }
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        // Resume starts no playback here; it only drops audio focus, and a restart is left to
        // onClick or onBackgroundIsLoaded.
        TWXAudioFocusHelper.abandonAudioFocus()
    }

    override fun onStartRescale() {
        // A rescale is handled as a pause at its start and a resume at its end.
        onPause()
    }

    override fun onUnBind() {
        // Detaches the player after pausing, without handing it back to the listener as onDestroy
        // does.
        pause()

        baseView?.player = null
    }

    override fun onVideoException(error: PlaybackException?) {
        // Playback errors from the player view are passed on to the adapter's listener here, while
        // the Player.Listener onPlayerError below ignores them.
        adapter!!.listener.onArticlePageException(error)
    }

    override fun pause() {
        baseView?.pause()
    }

    /**
     * play and resume make the same call on the view.
     */
    override fun play() {
        baseView?.resume()
    }

    override fun resume() {
        baseView?.resume()
    }

    /**
     * Stop is a pause followed by a rewind to position 0.
     */
    override fun stop() {
        baseView?.pause()
        baseView?.goTo(0)
    }

    override fun getId(): String {
        return element!!.id
    }

    /**
     * Read from the view, which must exist.
     */
    override fun isPlaying(): Boolean {
        return baseView!!.isPlaying
    }

    /**
     * These Player.Listener callbacks are empty; in this holder only onPlaybackStateChanged acts
     * on player events.
     */
    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
    }

    override fun onCues(cueGroup: CueGroup) {
    }

    @Deprecated("Deprecated in Java")
    override fun onCues(cues: MutableList<Cue>) {
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
    }

    override fun onEvents(player: Player, events: Player.Events) {
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
    }

    @Deprecated("Deprecated in Java")
    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
    }

    override fun onMetadata(metadata: Metadata) {
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
    }

    override fun onPlayerError(error: PlaybackException) {
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
    }

    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    }

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
    }

    override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
    ) {
    }

    @Deprecated("Deprecated in Java")
    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onRenderedFirstFrame() {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
    }

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
    }

    override fun onTracksChanged(tracks: Tracks) {
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
    }

    override fun onVolumeChanged(volume: Float) {
    }

    companion object {
        /**
         * Length in milliseconds of both the fade-in and the fade-out.
         */
        const val POSTER_FRAME_ANIMATION_DURATION = 500
    }

    /**
     * A no-op listener, which onBind removes from the old player before detaching it.
     */
    private val listener: Player.Listener = object : Player.Listener {}
}
