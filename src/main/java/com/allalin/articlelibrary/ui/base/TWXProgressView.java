/*
 * Progress bar with a 0-100 range, tinted with the app color from every constructor so that both
 * code-created and inflated instances start tinted. setBarTintColor can be called later to recolor
 * it, as the downloading screen does with gray.
 */
package com.allalin.articlelibrary.ui.base;

import androidx.core.graphics.BlendModeColorFilterCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;

public final class TWXProgressView extends ProgressBar {
    public TWXProgressView(Context context) {
        super(context);
        init();
    }

    public TWXProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TWXProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMax(100);
        setBarTintColor(TWXReaderSettings.INSTANCE.appTintColor());
    }

    public final void setBarTintColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
        // The indeterminate spinner is not covered by the progress tint list, so its drawable gets
        // a SRC_IN filter that paints its shape in the same color.
        getIndeterminateDrawable().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, androidx.core.graphics.BlendModeCompat.SRC_IN));
    }
}
