/*
 * Stand-in for the PDF SDK's TextSearch, which no registry serves. Page text is not extracted, so
 * a search finds nothing.
 */
package com.zaltero.sdk.pdf;

public class TextSearch {
    public TextSearch(PDFDoc doc, Object pause) {
    }

    public void setStartPage(int index) {
    }

    public void setEndPage(int index) {
    }

    public void setPattern(String pattern) {
    }

    public boolean isEmpty() {
        return false;
    }

    public boolean findNext() {
        return false;
    }

    public int getMatchPageIndex() {
        return -1;
    }

    public String getMatchSentence() {
        return "";
    }

    public void delete() {
    }
}
