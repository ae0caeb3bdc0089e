/*
 * Provides the common base for page holders: it keeps the context and root view given at
 * construction, passes that view to RecyclerView.ViewHolder, and converts density-independent
 * sizes to pixels through the nested Companion, which reads the display density from a context's
 * resources.
 */
package com.allalin.pageslibrary.viewholders.base;

import kotlin.math.MathKt;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Random;

/**
 * A basic and empty viewholder for all the TWXLayoutData classes.
 */
abstract public class TWXBaseViewHolder<N extends View> extends RecyclerView.ViewHolder {
    private static final boolean IS_DEBUG_MODE = false; // only for debugging

    public static final Companion Companion = new Companion(null);

    private final N baseView;
    private final Context context;

    private static final Random random = new Random();

    public TWXBaseViewHolder(final Context context, N baseView) {
        super(baseView);
        this.baseView = baseView;
        this.context = context;
    }

    /**
     * Multiplies by the display density and rounds to the nearest int, so 16 at density 2.75 gives
     * 44.
     */
    public final int scaledPixel(int dimensionPixels, Context context) {
        return MathKt.roundToInt(dimensionPixels * Companion.getDensity(context));
    }

    /**
     * Float variant of the same conversion, so 10.5 at density 2 gives 21.
     */
    public final int scaledPixel(float dimensionPixels, Context context) {
        return MathKt.roundToInt(Companion.getDensity(context) * dimensionPixels);
    }

    // Debug label showing the holder name, size and elevation
    private static void _init_$lambda$0(TextView $this_apply, TWXBaseViewHolder this$0, RelativeLayout $this_apply_global_layout) {
        CharSequence string = $this_apply.getText();
        if (string != null) {
            String string1 = this$0.getClass().getSimpleName();
            // Takes characters 3 to 5 of the class name, so TWXErrorViewHolder yields "Err" and
            // the label reads like Err-300x200e:0.0.
            String string2 = string1.substring(3, 6);
            $this_apply.setText(string2 + "-" + $this_apply_global_layout.getWidth() + "x" + $this_apply_global_layout.getHeight() + "e:" + $this_apply_global_layout.getElevation());
        }
    }

    public final N getBaseView() {
        return baseView;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Holds the density lookup used by both scaledPixel overloads; it reads from the Context
     * passed in, not from the stored field.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        private float getDensity(Context context) {
            return context.getResources().getDisplayMetrics().density;
        }
    }
}
