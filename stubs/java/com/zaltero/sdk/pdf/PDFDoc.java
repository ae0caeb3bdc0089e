/*
 * Stand-in for the PDF SDK's PDFDoc, which no registry serves. Library.initialize always refuses,
 * so, as the SDK does before initialisation, creating a document throws PDFException with 7, the
 * SDK's code for an invalid licence (e_ErrInvalidLicense). No document is ever made, so its
 * methods are never reached; they refuse the same way.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

public class PDFDoc {
    public PDFDoc(byte[] buffer) {
        throw notInitialized();
    }

    public PDFDoc(String path) {
        throw notInitialized();
    }

    public Progressive startLoad(byte[] password, boolean isCacheStream, Object pause) {
        throw notInitialized();
    }

    public int getPasswordType() {
        throw notInitialized();
    }

    public int getPageCount() {
        throw notInitialized();
    }

    public PDFPage getPage(int index) {
        throw notInitialized();
    }

    public PDFDictionary getCatalog() {
        throw notInitialized();
    }

    public PDFDictionary getInfo() {
        throw notInitialized();
    }

    public Bookmark getRootBookmark() {
        throw notInitialized();
    }

    /** The library is never initialised: 7 is the SDK's e_ErrInvalidLicense. */
    private static PDFException notInitialized() {
        return new PDFException(7);
    }
}
