/*
 * Describes how one text line is placed: horizontal and vertical centering flags, a line count,
 * and separate margin and padding insets. Only the two insets are objects that may be null; the
 * flags and the count are primitives that always hold a value.
 */
package com.allalin.articlelibrary.data.room.models.style;

import com.google.gson.annotations.SerializedName;

public final class TWXTextLayout {

    /**
     * Both centering flags are false unless the JSON sets them to true.
     */
    @SerializedName("centerHorizontally")
    private boolean centerHorizontally;

    @SerializedName("centerVertically")
    private boolean centerVertically;

    @SerializedName("margins")
    private TWXInsets margins;

    /**
     * Is 0 when the key is absent, because no initializer gives it another value.
     */
    @SerializedName("numberOfLines")
    private int numberOfLines;

    @SerializedName("padding")
    private TWXInsets padding;

    public final boolean getCenterHorizontally() {
        return this.centerHorizontally;
    }

    public final boolean getCenterVertically() {
        return this.centerVertically;
    }

    public final TWXInsets getMargins() {
        return this.margins;
    }

    public final int getNumberOfLines() {
        return this.numberOfLines;
    }

    public final TWXInsets getPadding() {
        return this.padding;
    }

    public final void setCenterHorizontally(boolean centerHorizontally) {
        this.centerHorizontally = centerHorizontally;
    }

    public final void setCenterVertically(boolean centerVertically) {
        this.centerVertically = centerVertically;
    }

    public final void setMargins(TWXInsets margins) {
        this.margins = margins;
    }

    public final void setNumberOfLines(int numberOfLines) {
        this.numberOfLines = numberOfLines;
    }

    public final void setPadding(TWXInsets padding) {
        this.padding = padding;
    }
}
