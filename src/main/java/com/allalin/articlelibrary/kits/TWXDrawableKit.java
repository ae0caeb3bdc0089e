/*
 * Tints drawables in place by replacing their colour filter with a Porter-Duff filter of the given
 * colour.
 */
package com.allalin.articlelibrary.kits;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class TWXDrawableKit {

    public static final TWXDrawableKit INSTANCE = new TWXDrawableKit();

    private TWXDrawableKit() {
    }

    /**
     * MULTIPLY keeps the drawable's shading by multiplying channels, while SRC_IN below paints
     * every visible pixel in the colour and keeps only its alpha.
     */
    public static void setTintColor(Drawable drawable, int color) {
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
    }

    public static void setTintColorSrcIn(Drawable drawable, int color) {
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }
}
