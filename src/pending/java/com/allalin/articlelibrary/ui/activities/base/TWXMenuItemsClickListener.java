package com.allalin.articlelibrary.ui.activities.base;

import d.c_2;

/**
 * Menu actions that the hosting activity must provide to its menu items.
 */
public interface TWXMenuItemsClickListener {
    void forceFullReloadWithHUD(c_2 reloadCallback);

    void onDetailPageToggleTOC();

    void onDetailPageHideTOC();
}
