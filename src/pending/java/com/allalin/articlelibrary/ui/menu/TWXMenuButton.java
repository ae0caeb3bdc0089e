package com.allalin.articlelibrary.ui.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.allalin.articlelibrary.kits.TWXDrawableKit;

import i5.i;

import m.y_2;

/**
 * Image button whose drawable is tinted with the given color and whose default background is
 * removed.
 */
public final class TWXMenuButton extends y_2 {

    public TWXMenuButton(Context context, Drawable drawable, int tintColor, String contentDescription) {
        super(context, null);
        i.c(context);
        setImageDrawable(drawable);
        setContentDescription(contentDescription);
        TWXDrawableKit drawableKit = TWXDrawableKit.INSTANCE;
        Drawable imageDrawable = getDrawable();
        i.e(imageDrawable, "getDrawable(...)");
        drawableKit.setTintColor(imageDrawable, tintColor);
        // Resource id 0 clears the background, leaving only the tinted image.
        setBackgroundResource(0);
    }
}
