package com.allalin.articlelibrary.ui.menu;

import android.view.View;

/**
 * Passes clicks to ignoreClick, so the toggle area takes the click and forwards nothing.
 */
public final class MenuToggleClickListener implements View.OnClickListener {

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The empty setOnClickListener { } of TWXMenuView's init: the click is taken, nothing runs.
    }
}
