/*
 * Stand-in for the PDF SDK's link annotation, which no registry serves. Annotations are not read,
 * so a link carries an empty action.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.pdf.actions.Action;

public class Link {
    public Action getAction() {
        return new Action();
    }
}
