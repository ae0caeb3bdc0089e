/*
 * Callbacks a detail page uses to ask its host to load a URL, lock or restore swiping, show
 * sharing or contents, and toggle, hide or show navigation tools.
 */
package com.allalin.articlelibrary.ui.detail;

import com.allalin.articlelibrary.data.room.models.TWXContentItem;

public interface TWXDetailPageDelegate {
    boolean onLoadURL(String url, TWXContentItem contentItem, boolean closeAllOverlays);
    void onDisableSwiping();
    void onResetSwiping();

    void onDetailPageShowShare(TWXContentItem contentItem);
    void onDetailPageShowTOC();

    void onDetailPageToggleNavigationTools();
    void onDetailPageHideNavigationTools();
    void onDetailPageShowNavigationTools();
}
