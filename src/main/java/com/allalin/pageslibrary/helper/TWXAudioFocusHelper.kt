/*
 * A process-wide singleton requests audio focus from the system and turns each later focus change
 * into a pause or resume call on the caller's callback. setAudioFocus stores the AudioManager and
 * the built request in shared fields, and abandonAudioFocus releases that stored request, so it
 * only has an effect after setAudioFocus has run.
 */
package com.allalin.pageslibrary.helper

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager

object TWXAudioFocusHelper {

    private var mAudioManager: AudioManager?        = null
    private var audioFocusRequest: AudioFocusRequest?      = null
    private var audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener? = null

    /**
     * Gain and can-duck both map to resume, permanent and transient loss both map to pause, and
     * any other code is ignored.
     */
    private fun dispatchFocusChange(callback: TWXAudioFocusCallback, focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN       -> callback.onResumeAudio()
            AudioManager.AUDIOFOCUS_LOSS       -> callback.onPauseAudio()
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> callback.onPauseAudio()
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> callback.onResumeAudio()
        }
    }

    /**
     * Only the most recent request is released, because each setAudioFocus call replaces the
     * stored one.
     */
    fun abandonAudioFocus() {
        audioFocusRequest?.let { audioFocusRequest  ->
            mAudioManager?.let {
                it.abandonAudioFocusRequest(audioFocusRequest)
            }
        }
    }

    fun setAudioFocus(context: Context, audioFocusCallback: TWXAudioFocusCallback) {
        mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioFocusRequest = AudioFocusRequest
                .Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener { focusChange -> dispatchFocusChange(audioFocusCallback, focusChange) }
                .build()
        // Because delayed gain is accepted, focus may be granted later and then arrives through
        // the listener as AUDIOFOCUS_GAIN.
        mAudioManager!!.requestAudioFocus(audioFocusRequest!!)
    }

    interface TWXAudioFocusCallback {
        fun onPauseAudio()
        fun onResumeAudio()
    }
}
