/*
 * Span that draws and measures text in a given Typeface while keeping bold or italic that the
 * paint's previous typeface had but the new one lacks. Both the draw and the measure paths go
 * through the same companion helper, so the measured width matches what is drawn.
 */
package com.allalin.articlelibrary.ui.base;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TWXCustomTypefaceSpan extends TypefaceSpan {
    public static final Companion companion = new Companion(null);
    private final Typeface newType;

    public TWXCustomTypefaceSpan(String family, Typeface newType) {
        super(family);
        Intrinsics.checkNotNullParameter(newType, "newType");
        this.newType = newType;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        companion.applyCustomTypeFace(ds, newType);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        companion.applyCustomTypeFace(paint, newType);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final void applyCustomTypeFace(Paint paint, Typeface tf) {
            Typeface old = paint.getTypeface();
            // A paint without a typeface counts as normal style 0, so nothing gets faked.
            int oldStyle = old != null ? old.getStyle() : 0;
            // Keeps the bits set in the old style but not in the new one, since tf.getStyle() ^ -1
            // is its complement. For example, old BOLD_ITALIC 3 and new BOLD 1 give 3 & ~1 = 2, so
            // only italic must be faked.
            int fake = oldStyle & (tf.getStyle() ^ -1);
            if ((fake & 1) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((fake & 2) != 0) {
                // Bit 2 is italic; a negative skew slants the glyphs to the right to imitate it.
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(tf);
        }
    }
}
