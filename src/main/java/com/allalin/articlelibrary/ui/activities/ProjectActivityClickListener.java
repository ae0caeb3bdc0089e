/*
 * Adapts a View click to one of four static handlers on TWXProjectActivity, so one listener class
 * can serve several buttons. The clicked view is passed through to the chosen handler.
 */
package com.allalin.articlelibrary.ui.activities;

import android.view.View;

// Forwards a click to one of the project activity's handlers, picked by index.
public final class ProjectActivityClickListener implements View.OnClickListener {
    public final TWXProjectActivity activity;
    public final int index;

    public ProjectActivityClickListener(TWXProjectActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {int i = this.index;
// Indices 0 to 2 map to retry, settings and close; any other value, not just 3, toggles the
// offline download.
if (i == 0) {
        TWXProjectActivity.onErrorRetryClicked(this.activity, view);
    } else if (i == 1) {
        TWXProjectActivity.onSettingsClicked(this.activity, view);
    } else if (i == 2) {
        TWXProjectActivity.onCloseClicked(this.activity, view);
    } else {
        TWXProjectActivity.toggleOfflineDownload(this.activity, view);
    }
}
}
