/*
 * Stand-in for the PDF SDK's PDFException, which no registry serves. It carries the SDK's error
 * code, which getLastError gives back. It is unchecked: the app's Java code reads page counts and
 * pages without handling it in some places and catches it around the same calls in others.
 */
package com.zaltero.sdk;

public class PDFException extends RuntimeException {
    private final int lastError;

    public PDFException(int errorCode) {
        super("PDF SDK error " + errorCode);
        lastError = errorCode;
    }

    public int getLastError() {
        return lastError;
    }
}
