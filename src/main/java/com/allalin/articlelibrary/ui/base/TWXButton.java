/*
 * Builds a button in code with the app's tint as text color, a bold 14sp label, a 300 by 44 size
 * scaled through the pixel kit, and background resource 0 so no default background drawable is
 * drawn.
 */
package com.allalin.articlelibrary.ui.base;

import android.content.Context;

import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.TWXFontKit;
import com.allalin.articlelibrary.kits.TWXPixelKit;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.widget.AppCompatButton;

public final class TWXButton extends AppCompatButton {
    public TWXButton(Context context, String text) {
        super(context, null);
        // Throws on a null context before any styling runs.
        Intrinsics.checkNotNull(context);

        setText(text);
        setTextColor(TWXReaderSettings.INSTANCE.appTintColor());
        setTextSize(14f);
        setTypeface(null, TWXFontKit.INSTANCE.boldBaseFontTypeFace());
        setWidth(TWXPixelKit.INSTANCE.scaledPixel(300f, context));
        setHeight(TWXPixelKit.INSTANCE.scaledPixel(44f, context));
        setBackgroundResource(0);
    }
}
