/*
 * Loads Typefaces from font files and caches them by path for the lifetime of the process. It also
 * exposes default text sizes and style constants.
 */
package com.allalin.articlelibrary.kits;

import android.graphics.Typeface;

import com.allalin.articlelibrary.kits.core.TWXLogger;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class TWXFontKit {
    public static final TWXFontKit INSTANCE = new TWXFontKit();
    public static final float K_DEFAULT_FONT_SIZE = 14.0f;
    public static final float K_DEFAULT_TITLE_FONT_SIZE = 17.0f;
    /**
     * Keyed by the exact path string. Entries are never removed, and the map is not synchronized.
     */
    private static final HashMap<String, Typeface> fonts = new HashMap<>();

    private TWXFontKit() {
    }

    /**
     * 0 and 1 equal Typeface.NORMAL and Typeface.BOLD.
     */
    public static int baseFontTypeFace() {
        return 0;
    }

    public static int boldBaseFontTypeFace() {
        return 1;
    }

    /**
     * Returns the cached Typeface on a hit. Otherwise, if the file exists, it loads and caches
     * one. It returns null for a missing file or a failed load, and failures are not cached, so
     * they are retried on every call.
     */
    public static Typeface getFontFromPath(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        try {
            HashMap<String, Typeface> cache = fonts;
            if (cache.get(path) != null) {
                return cache.get(path);
            }
            if (TWXFileKit.INSTANCE.fileExists(path)) {
                Typeface typeface = Typeface.createFromFile(path);
                cache.put(path, typeface);
                return typeface;
            }
        } catch (Exception e) {
            TWXLogger.INSTANCE.error("Failed to get font from path: ".concat(path));
        }
        return null;
    }
}
