/*
 * Stand-in for the PDF SDK's URIAction, which no registry serves. Actions are not read, so the
 * URI is empty.
 */
package com.zaltero.sdk.pdf.actions;

public class URIAction extends Action {
    public URIAction(Action action) {
    }

    public String getURI() {
        return "";
    }
}
