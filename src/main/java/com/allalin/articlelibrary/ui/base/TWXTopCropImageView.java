/*
 * Image view that scales its drawable to cover the padded view area, anchored at the top-left, so
 * any overflow is cut off at the bottom or right. The matrix is rebuilt on every frame change and
 * every layout pass, and any exception while doing so is logged rather than thrown.
 */
package com.allalin.articlelibrary.ui.base;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.allalin.articlelibrary.kits.core.TWXLogger;

import kotlin.jvm.internal.Intrinsics;

public final class TWXTopCropImageView extends AppCompatImageView {
    public TWXTopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    private void recomputeImgMatrix() {
        float widthScale;
        float scale;
        try {
            // With no drawable there are no intrinsic sizes to scale from.
            if (getDrawable() == null) {
                return;
            }
            Matrix matrix = getImageMatrix();
            int mViewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int mViewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            int mDrawableWidth = getDrawable().getIntrinsicWidth();
            int mDrawableHeight = getDrawable().getIntrinsicHeight();
            // Cross-multiplied aspect check: a drawable relatively wider than the view is scaled
            // to the view height, otherwise to its width. For example, a 100x200 view and a 50x50
            // drawable give 10000 > 5000, so scale 200/50 = 4 makes it 200x200 and 100 pixels are
            // cropped on the right.
            if (mDrawableWidth * mViewHeight > mDrawableHeight * mViewWidth) {
                widthScale = ((float) mViewHeight) / ((float) mDrawableHeight);
                scale = widthScale;
            } else {
                widthScale = ((float) mViewWidth) / ((float) mDrawableWidth);
                scale = widthScale;
            }
            // No translation is set, so the image origin stays at the top-left.
            matrix.setScale(widthScale, scale);
            setImageMatrix(matrix);
        } catch(Exception exception) {
            TWXLogger.INSTANCE.error("recomputeImgMatrix", exception);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        recomputeImgMatrix();
    }

    @Override
    public boolean setFrame(int left, int top, int right, int bottom) {
        // Here getWidth still reports the old size, so onLayout recomputes again once the new
        // frame is in place.
        recomputeImgMatrix();
        return super.setFrame(left, top, right, bottom);
    }
}
