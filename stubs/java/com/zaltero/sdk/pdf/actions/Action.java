/*
 * Stand-in for the PDF SDK's Action, which no registry serves. Actions are not read, so an action
 * has type 0 (unknown) and no document.
 */
package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.pdf.PDFDoc;

public class Action {
    public int getType() {
        return 0;
    }

    public PDFDoc getDocument() {
        return null;
    }
}
