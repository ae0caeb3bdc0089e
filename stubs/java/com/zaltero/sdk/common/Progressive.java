/*
 * Stand-in for the PDF SDK's Progressive, which no registry serves. Loading, parsing and rendering
 * all refuse before they start (Library.initialize always refuses), so no Progressive is ever
 * handed out; resume refuses the same way, with PDFException 7 (e_ErrInvalidLicense).
 */
package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;

public final class Progressive {
    private Progressive() {
    }

    public int resume() {
        throw notInitialized();
    }

    /** The library is never initialised: 7 is the SDK's e_ErrInvalidLicense. */
    private static PDFException notInitialized() {
        return new PDFException(7);
    }
}
