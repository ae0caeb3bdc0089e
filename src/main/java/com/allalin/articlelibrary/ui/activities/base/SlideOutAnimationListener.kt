/*
 * Sets the info container to GONE when its animation ends; start and repeat events are ignored.
 */
package com.allalin.articlelibrary.ui.activities.base

import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout

internal class SlideOutAnimationListener(
    private val infoContainer: LinearLayout
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        infoContainer.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
