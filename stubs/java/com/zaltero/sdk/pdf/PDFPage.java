/*
 * Stand-in for the PDF SDK's PDFPage, which no registry serves. Sizes and drawing come from
 * android.graphics.pdf.PdfRenderer through the document; there is nothing to parse.
 */
package com.zaltero.sdk.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.Matrix2D;

public class PDFPage {
    private final PDFDoc doc;
    private final int index;

    PDFPage(PDFDoc doc, int index) {
        this.doc = doc;
        this.index = index;
    }

    public boolean isEmpty() {
        return false;
    }

    public boolean isParsed() {
        return true;
    }

    public Progressive startParse(int flags, Object pause, boolean isReparse) {
        return new Progressive(Progressive.e_Finished);
    }

    /** Width in points. */
    public float getWidth() {
        return doc.getPageSize(index)[0];
    }

    /** Height in points. */
    public float getHeight() {
        return doc.getPageSize(index)[1];
    }

    /** Maps the page onto the rectangle (left, top, width, height) of the device; rotate is not applied. */
    public Matrix2D getDisplayMatrix(int left, int top, int width, int height, int rotate) {
        float[] size = doc.getPageSize(index);
        return new Matrix2D(width / size[0], 0, 0, height / size[1], left, top);
    }

    /** Draws the page into an ARGB_8888 bitmap; used by Renderer. */
    public void render(Bitmap bitmap, Matrix transform) {
        doc.render(index, bitmap, transform);
    }
}
