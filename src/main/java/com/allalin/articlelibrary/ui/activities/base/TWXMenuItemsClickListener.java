/*
 * Declares the menu actions a page supports: a full reload that reports through a result launcher,
 * plus table-of-contents toggle and hide.
 */
package com.allalin.articlelibrary.ui.activities.base;

import androidx.activity.result.ActivityResultLauncher;

public interface TWXMenuItemsClickListener {
    void forceFullReloadWithHUD(ActivityResultLauncher<android.content.Intent> reloadCallback);

    void onDetailPageToggleTOC();

    void onDetailPageHideTOC();
}
