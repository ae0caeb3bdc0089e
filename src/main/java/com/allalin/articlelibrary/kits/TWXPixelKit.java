package com.allalin.articlelibrary.kits;

import kotlin.math.MathKt;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helper class for pixel manipulation and calculations.
 */
public final class TWXPixelKit {

    public static final TWXPixelKit INSTANCE = new TWXPixelKit();
    private TWXPixelKit() {
    }

    /**
     * Calculates the largest power of two sample size that keeps the decoded image at least as large
     * as the requested dimensions.
     *
     * @param options The bitmap options.
     * @param reqWidth The desired width.
     * @param reqHeight The desired height.
     * @return A power of two to use as sample size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        Intrinsics.checkNotNullParameter(options, "options");
        // Values come from a bounds-only decode beforehand; if they are still 0 or smaller than
        // the request, the result stays 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Both halves are tested against the request, so the result keeps the decoded image at
        // least as large as asked. Example: 4000x3000 requested at 500x500 gives halves 2000x1500;
        // the loop runs 1, 2 and stops at 4 (1500/4=375 < 500), so the result is 4.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width equal to or larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Converts a device pixel to a scaled pixel value.
     *
     * @param pixel Device pixel.
     * @param context Context.
     * @return Scaled pixel.
     */
    public static int deviceToScaledPixel(float pixel, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Inverse of scaledPixel: divides by density. With density 2.0, 75 device pixels become 38
        // after rounding.
        return MathKt.roundToInt(pixel / getDensity(context));
    }

    /**
     * Cached after the first read and never refreshed, so a later density change (another display
     * or configuration) is not picked up.
     */
    private static float density = 0.0f;
    /**
     * Returns the current device density.
     *
     * @param context Context.
     * @return The density.
     */
    public static float getDensity(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // Zero doubles as the "not yet read" marker; concurrent first calls may both read, which
        // stores the same value.
        if (density == 0.0f) {
            density = context.getResources().getDisplayMetrics().density;
        }

        return density;
    }

    /**
     * Sets scaled margins to the margin layout params.
     *
     * @param marginLayoutParams The margin layout params.
     * @param leftMargin Left margin.
     * @param topMargin Top margin.
     * @param rightMargin Right margin.
     * @param bottomMargin Bottom margin.
     * @param context Context.
     */
    public static void setScaledMargins(ViewGroup.MarginLayoutParams marginLayoutParams, float leftMargin, float topMargin, float rightMargin, float bottomMargin, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // A null layout params object is silently ignored.
        if (marginLayoutParams != null) {
            marginLayoutParams.setMargins(scaledPixel(leftMargin, context), scaledPixel(topMargin, context), scaledPixel(rightMargin, context), scaledPixel(bottomMargin, context));
        }

    }

    /**
     * Same as setScaledMargins but for padding; a null view is ignored.
     */
    public static void setScaledPadding(View view, float leftMargin, float topMargin, float rightMargin, float bottomMargin, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        if (view != null) {
            view.setPadding(scaledPixel(leftMargin, context), scaledPixel(topMargin, context), scaledPixel(rightMargin, context), scaledPixel(bottomMargin, context));
        }
    }

    /**
     * Converts an original pixel into a scaled pixel.
     *
     * @param originPixel The original pixel value.
     * @param context Context.
     * @return Scaled pixel.
     */
    public static int scaledPixel(int originPixel, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Density-scales and rounds. With density 2.75, 10 becomes 28 (27.5 rounded).
        return MathKt.roundToInt(originPixel * getDensity(context));
    }

    /**
     * Converts an original pixel into a scaled pixel.
     *
     * @param originPixel The original pixel value.
     * @param context Context.
     * @return Scaled pixel.
     */
    public static int scaledPixel(float originPixel, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return MathKt.roundToInt(originPixel * getDensity(context));
    }

}
