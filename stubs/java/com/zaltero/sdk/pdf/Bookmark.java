/*
 * Stand-in for the PDF SDK's Bookmark, which no registry serves. The outline is not read, so every
 * bookmark is empty and has no children.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.pdf.actions.Action;

public class Bookmark {
    public boolean isEmpty() {
        return true;
    }

    public boolean hasChild() {
        return false;
    }

    public boolean isLastChild() {
        return true;
    }

    public Bookmark getFirstChild() {
        return new Bookmark();
    }

    public Bookmark getNextSibling() {
        return new Bookmark();
    }

    public String getTitle() {
        return "";
    }

    public Destination getDestination() {
        return null;
    }

    public Action getAction() {
        return null;
    }
}
