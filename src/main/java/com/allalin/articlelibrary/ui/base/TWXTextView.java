/*
 * Text view that records the last value passed to setMaxLines in realMaxLines, next to the
 * superclass's own setting. The constructors and post only add null checks on their arguments
 * before delegating to AppCompatTextView.
 */
package com.allalin.articlelibrary.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.widget.AppCompatTextView;

public final class TWXTextView extends AppCompatTextView {
    private int realMaxLines;

    public TWXTextView(Context context) {
        super(context, null);
        Intrinsics.checkNotNull(context);
    }

    public TWXTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNull(context);
    }

    public TWXTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNull(context);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // Stored after the super call, so the field holds exactly what the view was just given.
        realMaxLines = maxLines;
    }

    @Override
    public boolean post(Runnable action) {
        Intrinsics.checkNotNullParameter(action, "action");
        return super.post(action);
    }
}
