/*
 * Text view built in code with 14sp text in the kit's base font style; text too long for the width
 * is shortened in the middle, so both its start and its end stay visible.
 */
package com.allalin.articlelibrary.ui.base;

import android.content.Context;
import android.text.TextUtils;

import com.allalin.articlelibrary.kits.TWXFontKit;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.widget.AppCompatTextView;

public final class TWXLabel extends AppCompatTextView {
    public TWXLabel(Context context, String text) {
        super(context, null);
        Intrinsics.checkNotNull(context);

        setText(text);
        setTextSize(14f);
        setTypeface(null, TWXFontKit.INSTANCE.baseFontTypeFace());
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }
}
