/*
 * Stand-in for the PDF SDK's Renderer, which no registry serves. Library.initialize always
 * refuses, so, as the SDK does before initialisation, creating a renderer throws PDFException with
 * 7 (e_ErrInvalidLicense); nothing is ever drawn.
 */
package com.zaltero.sdk.common;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.PDFPage;

public class Renderer {
    public Renderer(Bitmap bitmap, boolean isRgbOrder) {
        throw notInitialized();
    }

    public Progressive startRender(PDFPage page, Matrix2D matrix, Object pause) {
        throw notInitialized();
    }

    /** The library is never initialised: 7 is the SDK's e_ErrInvalidLicense. */
    private static PDFException notInitialized() {
        return new PDFException(7);
    }
}
