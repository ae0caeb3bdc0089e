/*
 * Stand-in for the PDF SDK's TextPage, which no registry serves. Page text is not extracted, so
 * every text page is empty.
 */
package com.zaltero.sdk.pdf;

public class TextPage {
    public TextPage(PDFPage page, int flags) {
    }

    public boolean isEmpty() {
        return true;
    }

    public int getCharCount() {
        return 0;
    }

    public String getChars(int start, int count) {
        return "";
    }
}
