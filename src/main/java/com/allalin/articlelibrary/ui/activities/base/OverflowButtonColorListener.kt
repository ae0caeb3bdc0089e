/*
 * Tints and widens the toolbar's overflow button once layout has created it. On each global layout
 * it searches the decor view for a view whose content description matches the given text. When
 * found, it applies the project's nav bar tint color, or the reader-settings color when there is
 * no project. It then sets a minimum width of 50dp and unregisters itself.
 */
package com.allalin.articlelibrary.ui.activities.base

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXColorKit

internal class OverflowButtonColorListener(
    private val decorView: ViewGroup,
    private val overflowDescription: String,
    private val activity: TWXBaseCollectionActivity,
    private val viewTreeObserver: ViewTreeObserver
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val overflowMenuResult: ArrayList<View> = ArrayList()
        decorView.findViewsWithText(
            overflowMenuResult,
            overflowDescription,
            View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION
        )

        // The button may not exist yet, so the listener stays registered and tries again on the
        // next layout pass.
        if (overflowMenuResult.isEmpty()) {
            return
        }

        val overflowMenu = overflowMenuResult[0] as? AppCompatImageView

        var navBarTintColor = TWXReaderSettings.navBarTintColor()
        if (activity.project != null) {
            navBarTintColor = TWXColorKit.parseColor(activity.project!!.navBarTintColor)
        }

        overflowMenu?.setColorFilter(navBarTintColor)
        overflowMenu?.setMinimumWidth(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                50f,
                activity.resources.displayMetrics
            ).toInt()
        )

        viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
