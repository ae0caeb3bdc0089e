/*
 * Stand-in for balysv's material-menu MaterialMenuDrawable, which no registry here serves. It draws
 * the requested icon (burger, arrow, X or check) in one colour and switches state at once instead
 * of animating.
 */
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {
    public enum IconState { BURGER, ARROW, X, CHECK }

    public enum Stroke {
        REGULAR(3), THIN(2), EXTRA_THIN(1);

        final int dp;

        Stroke(int dp) {
            this.dp = dp;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private IconState iconState = IconState.BURGER;
    private int transformationDuration;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        float density = context.getResources().getDisplayMetrics().density;
        size = (int) (24 * density);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(stroke.dp * density);
    }

    public IconState getIconState() {
        return iconState;
    }

    public void setIconState(IconState state) {
        iconState = state;
        invalidateSelf();
    }

    public void animateIconState(IconState state) {
        setIconState(state);
    }

    /**
     * The duration is stored but never read here; in the library it sets the length of the
     * animated icon transition.
     */
    public void setTransformationDuration(int duration) {
        transformationDuration = duration;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float l = b.left + b.width() * 0.2f, r = b.right - b.width() * 0.2f;
        float t = b.top + b.height() * 0.25f, btm = b.bottom - b.height() * 0.25f;
        float cy = b.exactCenterY(), cx = b.exactCenterX();
        switch (iconState) {
            case X:
                canvas.drawLine(l, t, r, btm, paint);
                canvas.drawLine(l, btm, r, t, paint);
                break;
            case ARROW:
                canvas.drawLine(l, cy, r, cy, paint);
                canvas.drawLine(l, cy, cx, t, paint);
                canvas.drawLine(l, cy, cx, btm, paint);
                break;
            case CHECK:
                canvas.drawLine(l, cy, cx, btm, paint);
                canvas.drawLine(cx, btm, r, t, paint);
                break;
            default:
                canvas.drawLine(l, t, r, t, paint);
                canvas.drawLine(l, cy, r, cy, paint);
                canvas.drawLine(l, btm, r, btm, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
