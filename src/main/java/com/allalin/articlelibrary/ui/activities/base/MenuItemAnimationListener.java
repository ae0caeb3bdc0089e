/*
 * Feeds each ValueAnimator frame to one of three static tint helpers on TWXBaseActivity. It passes
 * the menu item and the animator, so the helper has the animator's state for that frame.
 */
package com.allalin.articlelibrary.ui.activities.base;

import android.animation.ValueAnimator;
import android.view.MenuItem;

// Applies one of the menu item tint animations, picked by index.
public final class MenuItemAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int index;
    public final MenuItem item;

    public MenuItemAnimationListener(int index, MenuItem item) {
        this.index = index;
        this.item = item;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {int i = this.index;
// Runs once per animation frame; 0 and 1 are matched exactly, and any other value tints with
// tintIconForOne.
if (i == 0) {
        TWXBaseActivity.tintIconAgain(this.item, valueAnimator);
    } else if (i == 1) {
        TWXBaseActivity.tintIconForOther(this.item, valueAnimator);
    } else {
        TWXBaseActivity.tintIconForOne(this.item, valueAnimator);
    }
}
}
