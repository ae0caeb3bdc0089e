/*
 * Image button for the menu, set up entirely in its constructor: image and content description, a
 * tint applied through TWXDrawableKit, and no background.
 */
package com.allalin.articlelibrary.ui.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.allalin.articlelibrary.kits.TWXDrawableKit;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.widget.AppCompatImageButton;

public final class TWXMenuButton extends AppCompatImageButton {

    public TWXMenuButton(Context context, Drawable drawable, int tintColor, String contentDescription) {
        super(context, null);
        Intrinsics.checkNotNull(context);
        setImageDrawable(drawable);
        setContentDescription(contentDescription);
        TWXDrawableKit drawableKit = TWXDrawableKit.INSTANCE;
        // Tints what getDrawable returns after setImageDrawable, so a null drawable argument fails
        // this check.
        Drawable imageDrawable = getDrawable();
        Intrinsics.checkNotNullExpressionValue(imageDrawable, "getDrawable(...)");
        drawableKit.setTintColor(imageDrawable, tintColor);
        // Resource id 0 removes the background, leaving only the tinted image.
        setBackgroundResource(0);
    }
}
