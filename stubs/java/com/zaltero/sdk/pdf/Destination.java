/*
 * Stand-in for the PDF SDK's Destination, which no registry serves. Bookmarks and links are not
 * read, so no destination points anywhere but the first page.
 */
package com.zaltero.sdk.pdf;

public class Destination {
    public int getPageIndex(PDFDoc doc) {
        return 0;
    }
}
