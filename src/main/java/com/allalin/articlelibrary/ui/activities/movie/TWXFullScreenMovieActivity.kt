/*
 * Plays one video full screen with a Media3 ExoPlayer shown in a TWXMoviePlayer view, set up from
 * intent extras: address, start position, loop, poster-frame flag, controls, resize mode and
 * transition name. onCreate builds the player, binds it to the view and registers the activity as
 * both the view's full-screen listener and the player's listener, and of the player callbacks only
 * onPlaybackStateChanged acts. Across the lifecycle, onStop pauses and remembers whether playback
 * was wanted, onStart resumes it, onSaveInstanceState keeps the position for recreation and
 * onDestroy releases the player. The screen closes when the exit-fullscreen button is tapped, or
 * when playback ends and the poster-frame flag was set.
 */
package com.allalin.articlelibrary.ui.activities.movie

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager

import androidx.media3.exoplayer.ExoPlayer

import com.allalin.articlelibrary.kits.core.TWXLogger
import com.allalin.articlelibrary.ui.activities.base.TWXBaseActivity
import com.allalin.pageslibrary.AppResourceIds
import com.allalin.pageslibrary.views.movie.TWXMoviePlayer

import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player.Commands
import androidx.media3.common.Player.Listener
import androidx.media3.common.Player.PositionInfo
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem

import androidx.media3.common.text.CueGroup

import androidx.media3.common.AudioAttributes
import androidx.media3.common.text.Cue

class TWXFullScreenMovieActivity : TWXBaseActivity(), TWXMoviePlayer.FullScreenListener, Listener {

    /**
     * Built in onCreate and set to null in onDestroy after release, so the null-checked calls in
     * onStop and onSaveInstanceState do nothing once the player is gone.
     */
    private var exoPlayer: ExoPlayer? = null
    private lateinit var player: TWXMoviePlayer
    /**
     * Copied from the "movie.poster_frame" extra; when true, reaching the end of the video closes
     * this activity and returns to the calling screen.
     */
    private var returnToPoster: Boolean = false
    /**
     * Holds whether playback was wanted when the activity stopped; onStart reads and clears it, so
     * a video the user had paused stays paused on return.
     */
    private var resumePlayback: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features have to be requested before any content is set, so this call must stay
        // ahead of setContentView further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        exoPlayer = ExoPlayer.Builder(this).build()

        intent.getStringExtra("movie.player.id")
        val fileLocation = intent.getStringExtra("movie.player.uri")
        val position = intent.getLongExtra("movie.player.position", 0)
        val transitionName = intent.getStringExtra("movie.transition")
        val loop = intent.getBooleanExtra("movie.loop", false)
        val posterFrame = intent.getBooleanExtra("movie.poster_frame", false)
        val controls = intent.getBooleanExtra("movie.movie_controls", true)

        returnToPoster = posterFrame

        val inflater = layoutInflater
        // Inflated without a parent; its root view becomes the whole screen through setContentView
        // once configuration is done.
        player = inflater.inflate(AppResourceIds.layout.simple_exo_player, null) as TWXMoviePlayer
        player.setPlayerControlViews()
        player.setPlayer(exoPlayer)
        player.topBarMode = 0
        player.setResizeMode(intent.getIntExtra("movie.resize", 0))
        player.setUseController(controls)
        player.setBackgroundColor(Color.BLACK)
        player.setFullScreenIcon(com.allalin.articlelibrary.ResourceIds.drawable.ic_fullscreen_exit)
        // The exit-fullscreen icon set above signals that tapping the button leaves this screen,
        // which onFullscreenClicked does by finishing.
        player.setFullScreenListener(this)
        (exoPlayer as ExoPlayer).addListener(this)

        if (fileLocation != null) {
            // 2 repeats the whole item, 0 plays it once
            if (loop) {
                player.loadUrl(fileLocation, true, 2, false)
            } else {
                player.loadUrl(fileLocation, true, 0, false)
            }
            // A position saved before recreation takes precedence over the launch position, e.g.
            // launched at 5000 ms and rotated at 42000 ms, the new instance seeks to 42000 rather
            // than back to 5000.
            if (savedInstanceState != null) {
                player.goTo(savedInstanceState.getLong(PLAYER_POSITION))
            } else {
                player.goTo(position)
            }
        }
        player.setTransitionName(transitionName)
        setContentView(player.rootView)

        // From Android 11 (API 30) the status bar is hidden through the window's insets
        // controller; older releases fall back to the FLAG_FULLSCREEN window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.insetsController?.let { controller ->
                controller.hide(WindowInsets.Type.statusBars())
            }
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    companion object {
        /**
         * Bundle key written in onSaveInstanceState and read back in onCreate when the activity is
         * recreated.
         */
        private const val PLAYER_POSITION = "player.position"
    }

    override fun onDatabaseError(e: Exception?) {}

    override fun onStart() {
        super.onStart()
        // Only resumes if playback was wanted at onStop, so e.g. leaving mid-play and returning
        // restarts the video, while leaving while paused does not.
        if (resumePlayback) {
            exoPlayer?.play()
            resumePlayback = false
        }
    }

    override fun onStop() {
        exoPlayer?.let {
            // playWhenReady is read before pausing, since pause() clears it and would otherwise
            // always record false.
            resumePlayback = it.playWhenReady
            it.pause()
        }
        super.onStop()
    }

    override fun onDestroy() {
        // After release the field is cleared and the view is unbound so nothing touches the
        // released player.
        super.onDestroy()
        (exoPlayer as ExoPlayer).release()
        exoPlayer = null
        player.setPlayer(null)
    }

    override fun onFullscreenClicked(player: TWXMoviePlayer) {
        finish()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        TWXLogger.info("PLAYER STATE$playbackState")
        // Media3 reports state 4 (STATE_ENDED) when playback reaches the end; with looping on,
        // repeat mode keeps the item from ending.
        if (playbackState == 4) {
            if (returnToPoster) {
                finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the current position in milliseconds only while a player exists; onCreate seeks
        // back to it.
        if (exoPlayer != null) outState.putLong(PLAYER_POSITION, (exoPlayer as ExoPlayer).getCurrentPosition())
        super.onSaveInstanceState(outState)
    }

    /**
     * The remaining Listener callbacks are left empty, so those player events are ignored here.
     */
    override fun onVideoSizeChanged(videoSize: VideoSize) {}

    override fun onCues(cues: List<Cue>) {}

    override fun onCues(cueGroup: CueGroup) {}

    override fun onMetadata(metadata: Metadata) {}

    override fun onPositionDiscontinuity(reason: Int) {}

    override fun onPositionDiscontinuity(
        oldPosition: PositionInfo,
        newPosition: PositionInfo,
        reason: Int
    ) {}

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}

    override fun onAudioSessionIdChanged(audioSessionId: Int) {}

    override fun onAvailableCommandsChanged(availableCommands: Commands) {}

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}

    override fun onEvents(player: Player, events: Player.Events) {}

    override fun onIsLoadingChanged(isLoading: Boolean) {}

    override fun onIsPlayingChanged(isPlaying: Boolean) {}

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}

    override fun onMediaItemTransition(
        mediaItem: MediaItem?,
        reason: Int
    ) {}

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

    override fun onPlaybackSuppressionReasonChanged(
        playbackSuppressionReason: Int
    ) {}

    override fun onPlayerError(error: PlaybackException) {}

    override fun onPlayerErrorChanged(error: PlaybackException?) {}

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}

    override fun onRenderedFirstFrame() {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}

    override fun onSurfaceSizeChanged(width: Int, height: Int) {}

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {}

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}

    override fun onTracksChanged(tracks: Tracks) {}

    override fun onVolumeChanged(volume: Float) {}
}
