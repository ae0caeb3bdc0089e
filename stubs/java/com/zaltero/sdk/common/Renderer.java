/*
 * Stand-in for the PDF SDK's Renderer, which no registry serves. Pages are drawn into the bitmap
 * by android.graphics.pdf.PdfRenderer; the bitmap must be ARGB_8888.
 */
package com.zaltero.sdk.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.PDFPage;

public class Renderer {
    private final Bitmap bitmap;

    /** The stand-in always fills the bitmap in its own pixel order. */
    public Renderer(Bitmap bitmap, boolean isRgbOrder) {
        this.bitmap = bitmap;
    }

    /** Renders at once; the pause callback is not used. */
    public Progressive startRender(PDFPage page, Matrix2D matrix, Object pause) {
        Matrix transform = new Matrix();
        transform.setValues(new float[] {matrix.a, matrix.c, matrix.e, matrix.b, matrix.d, matrix.f, 0, 0, 1});
        try {
            page.render(bitmap, transform);
            return new Progressive(Progressive.e_Finished);
        } catch (RuntimeException e) {
            return new Progressive(Progressive.e_Error);
        }
    }
}
