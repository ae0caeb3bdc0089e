/*
 * A Drawable that fills its area with one color and strokes straight lines along any chosen subset
 * of its four edges. The constructor builds both paints once. Side flags are kept only when the
 * width is positive, so a flag is true only when the stroke paint exists. draw reads those flags,
 * and the per-side width getters report the stroke width for enabled sides and 0 for the rest.
 */
package com.allalin.articlelibrary.ui.collection.base.decoration;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

public final class TWXBorderDrawable extends Drawable {
    private boolean isInnerBorder;
    private final Paint backgroundColor;
    private final Paint borderColor;
    private boolean hasLeft;
    private boolean hasRight;
    private boolean hasTop;
    private boolean hasBottom;

    public TWXBorderDrawable(int fillColor, int borderColor, float borderWidth, boolean hasLeft, boolean hasRight, boolean hasTop, boolean hasBottom) {
        this.backgroundColor = setFillColor(fillColor);
        this.borderColor = setStrokeColor(borderColor, borderWidth);
        // A negative width still gets a stroke paint from setStrokeColor, but this branch clears
        // every side, so nothing is stroked and each getter returns 0. This also keeps the getters
        // from dereferencing a null paint.
        if (borderWidth > 0f && this.borderColor != null) {
            this.hasTop = hasTop;
            this.hasBottom = hasBottom;
            this.hasLeft = hasLeft;
            this.hasRight = hasRight;
        } else {
            this.hasTop = false;
            this.hasBottom = false;
            this.hasLeft = false;
            this.hasRight = false;
        }
    }

    private Paint setFillColor(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        // Reports TRANSPARENT up to API level R and UNKNOWN above it; the lint suppression covers
        // returning these constants.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            return PixelFormat.TRANSPARENT;
        }
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    /**
     * Only a width of exactly 0 yields null; any other value, negative included, gets a stroke
     * paint.
     */
    private Paint setStrokeColor(int color, float width) {
        if (width == 0f) {
            return null;
        } else {
            Paint paint = new Paint();
            paint.setColor(color);
            paint.setStrokeWidth(width);
            paint.setStyle(Paint.Style.STROKE);
            return paint;
        }

    }

    public final boolean isInnerBorder() {
        return this.isInnerBorder;
    }

    public final void setInnerBorder(boolean isInnerBorder) {
        this.isInnerBorder = isInnerBorder;
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        int width = this.getBounds().width();
        int height = this.getBounds().height();
        float fWidth = (float) width;
        float fHeight = (float) height;
        // Fill and lines use only the bounds' size placed at (0,0); the bounds' left and top
        // offsets are not applied.
        canvas.drawRect(0f, 0f, fWidth, fHeight, backgroundColor);
        if (this.borderColor != null) {
            // A stroke is centered on its line, so moving each line half a width inward keeps it
            // inside the area; with width 4 the left line sits at x=2 and covers 0 to 4.
            float halfBorder = (float) this.borderColor.getStrokeWidth() / 2;
            if (this.hasLeft) {
                canvas.drawLine(halfBorder, 0f, halfBorder, fHeight, this.borderColor);
            }
            if (this.hasRight) {
                canvas.drawLine(fWidth - halfBorder, 0f, fWidth - halfBorder, fHeight, this.borderColor);
            }
            if (this.hasTop) {
                canvas.drawLine(0f, halfBorder, fWidth, halfBorder, this.borderColor);
            }
            if (this.hasBottom) {
                canvas.drawLine(0f, fHeight - halfBorder, fWidth, fHeight - halfBorder, this.borderColor);
            }

        }
    }

    /**
     * The float stroke width is truncated, so 2.5f reports 2.
     */
    public final int getTopBorderWidth() {
        return this.hasTop ? (int) this.borderColor.getStrokeWidth() : 0;
    }

    public final int getBottomBorderWidth() {
        return this.hasBottom ? (int) this.borderColor.getStrokeWidth() : 0;
    }

    public final int getLeftBorderWidth() {
        return this.hasLeft ? (int) this.borderColor.getStrokeWidth() : 0;
    }

    public final int getRightBorderWidth() {
        return this.hasRight ? (int) this.borderColor.getStrokeWidth() : 0;
    }
}
