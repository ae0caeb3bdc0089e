/*
 * Stand-in for the PDF SDK's PDFObject, which no registry serves. Document objects are not read,
 * so no object holds a value.
 */
package com.zaltero.sdk.pdf.objects;

public class PDFObject {
    public String getString() {
        return "";
    }
}
