/*
 * Stand-in for the PDF SDK's PDFPage, which no registry serves. Pages come only from a PDFDoc, and
 * no document is ever made (Library.initialize always refuses), so no page exists; its methods
 * refuse as PDFDoc does, with PDFException 7 (e_ErrInvalidLicense).
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.Matrix2D;

public class PDFPage {
    private PDFPage() {
    }

    public boolean isEmpty() {
        throw notInitialized();
    }

    public boolean isParsed() {
        throw notInitialized();
    }

    public Progressive startParse(int flags, Object pause, boolean isReparse) {
        throw notInitialized();
    }

    public float getWidth() {
        throw notInitialized();
    }

    public float getHeight() {
        throw notInitialized();
    }

    public Matrix2D getDisplayMatrix(int left, int top, int width, int height, int rotate) {
        throw notInitialized();
    }

    /** The library is never initialised: 7 is the SDK's e_ErrInvalidLicense. */
    private static PDFException notInitialized() {
        return new PDFException(7);
    }
}
