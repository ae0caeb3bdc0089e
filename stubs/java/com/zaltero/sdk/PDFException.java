/*
 * Stand-in for the PDF SDK's PDFException, which no registry serves. It is unchecked: the app's
 * Java code reads page counts and pages without handling it in some places and catches it around
 * the same calls in others.
 */
package com.zaltero.sdk;

public class PDFException extends RuntimeException {
    public PDFException(String message) {
        super(message);
    }
}
