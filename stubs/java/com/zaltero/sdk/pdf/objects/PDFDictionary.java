/*
 * Stand-in for the PDF SDK's PDFDictionary, which no registry serves. Document objects are not
 * read, so a dictionary has no entries.
 */
package com.zaltero.sdk.pdf.objects;

public class PDFDictionary {
    public PDFObject getElement(String key) {
        return null;
    }
}
