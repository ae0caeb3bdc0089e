package com.allalin.articlelibrary.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import i5.i;

import m.c0_2;

public final class TWXTextView extends c0_2 {
    /**
     * Keeps the last maxLines value passed in; every setMaxLines call updates it.
     */
    private int realMaxLines;

    public TWXTextView(Context context) {
        super(context, null);
        i.c(context);
    }

    public TWXTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        i.c(context);
    }

    public TWXTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        i.c(context);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        realMaxLines = maxLines;
    }

    @Override
    public boolean post(Runnable action) {
        i.f(action, "action");
        return super.post(action);
    }
}
