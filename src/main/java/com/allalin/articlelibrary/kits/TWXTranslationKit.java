package com.allalin.articlelibrary.kits;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * Returns a string resource, or a fallback text when the resource cannot be found.
 */
public final class TWXTranslationKit {
    public static final TWXTranslationKit INSTANCE = new TWXTranslationKit();

    private TWXTranslationKit() {
    }

    /**
     * Any failure, such as a missing resource id, yields "Not found: " plus the id instead of
     * throwing, so the UI always gets a string.
     */
    public static String translate(Context context, int resourceId) {
        Intrinsics.checkNotNullParameter(context, "context");
        String value;
        try {
            value = context.getResources().getString(resourceId);
        } catch (Exception ignored) {
            value = "Not found: " + resourceId;
        }
        return value;
    }
}
