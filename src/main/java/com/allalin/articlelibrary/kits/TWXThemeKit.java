/*
 * Supplies the style resource id used for alert dialogs through one static method; the singleton
 * instance holds no state.
 */
package com.allalin.articlelibrary.kits;

import com.allalin.articlelibrary.ResourceIds;

/**
 * Returns customised themes for certain UI components.
 */
public final class TWXThemeKit {
    public static final TWXThemeKit INSTANCE = new TWXThemeKit();

    private TWXThemeKit() {
    }

    public static int dialogTheme() {
        return ResourceIds.style.MaterialAlertDialog;
    }

}
