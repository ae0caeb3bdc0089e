package com.allalin.articlelibrary.ui.base;

import android.content.Context;
import android.text.TextUtils;

import com.allalin.articlelibrary.kits.TWXFontKit;

import i5.i;

import m.c0_2;

public final class TWXLabel extends c0_2 {
    public TWXLabel(Context context, String text) {
        super(context, null);
        i.c(context);

        setText(text);
        setTextSize(14f);
        setTypeface(null, TWXFontKit.INSTANCE.baseFontTypeFace());
        // Long text is shortened in the middle, keeping both its start and its end visible.
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }
}
