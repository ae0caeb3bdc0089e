package com.allalin.articlelibrary.ui.viewmodel;

import android.os.Bundle;

/**
 * Implemented by the activity that hosts the dialog fragments (TWXDialogActivity); fragments and
 * their view models use it to open another fragment and to set the toolbar title.
 */
public interface TWXFragmentSwitcher {
    /**
     * Opens the fragment for fragmentId, with title shown in the toolbar.
     */
    void switchFragment(int fragmentId, String title, Bundle customArguments);

    void updateTitle(String title);
}
