/*
 * A LinearLayout that, on every intercepted or directly handled touch event, asks enclosing
 * horizontal views not to intercept, so gestures that start inside it stay with it; then the
 * default LinearLayout handling runs.
 */
package com.allalin.pageslibrary.views.movie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.allalin.pageslibrary.helper.TWXViewHelper;

import kotlin.jvm.internal.Intrinsics;

public final class TWXBottomContainer extends LinearLayout {

    public TWXBottomContainer(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public TWXBottomContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public TWXBottomContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        // Intercept runs for events bound for children, while onTouchEvent covers events that no
        // child consumed, so both paths raise the request.
        TWXViewHelper.INSTANCE.requestDisallowHorizontalViews(this, true);
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        TWXViewHelper.INSTANCE.requestDisallowHorizontalViews(this, true);
        return super.onTouchEvent(event);
    }
}
