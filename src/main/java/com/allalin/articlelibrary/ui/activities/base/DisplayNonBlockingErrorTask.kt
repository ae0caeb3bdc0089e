/*
 * Hides an info container by sliding it out when a timer fires. run switches to the UI thread and
 * starts the slide-out animation. SlideOutAnimationListener then sets the container to GONE once
 * the animation ends.
 */
package com.allalin.articlelibrary.ui.activities.base

import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.allalin.articlelibrary.R
import java.util.TimerTask

internal class DisplayNonBlockingErrorTask(
    private val activity: TWXBaseCollectionActivity,
    private val infoContainer: LinearLayout
) : TimerTask() {
    override fun run() {
        // A TimerTask runs on the timer's own thread, so the view work is posted to the UI thread.
        activity.runOnUiThread { startSlideOutAnimation(activity, infoContainer) }
    }

    companion object {
        @JvmStatic
        fun startSlideOutAnimation(activity: TWXBaseCollectionActivity, infoContainer: LinearLayout) {
            val slideOutAnimation = AnimationUtils.loadAnimation(
                activity.context,
                R.anim.slide_animation_out
            )
            slideOutAnimation.setAnimationListener(SlideOutAnimationListener(infoContainer))
            infoContainer.startAnimation(slideOutAnimation)
        }
    }
}
