/*
 * Extends the base layer with a background color, padding and an ordered list of text lines, where
 * each line carries its own text, layout and style.
 */
package com.allalin.articlelibrary.data.room.models.style;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class TWXTextLayer extends TWXBaseLayer {

    @SerializedName("backgroundColor")
    private TWXColor backgroundColor;

    @SerializedName("padding")
    private TWXInsets padding;

    /**
     * Gson builds this list from a JSON array and keeps the array order; it is null, not empty,
     * when the key is missing.
     */
    @SerializedName("textLines")
    private List<TWXTextLine> textLines;

    public final TWXColor getBackgroundColor() {
        return this.backgroundColor;
    }

    public final TWXInsets getPadding() {
        return this.padding;
    }

    public final List<TWXTextLine> getTextLines() {
        return this.textLines;
    }

    public final void setBackgroundColor(TWXColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public final void setPadding(TWXInsets padding) {
        this.padding = padding;
    }

    public final void setTextLines(List<TWXTextLine> textLines) {
        this.textLines = textLines;
    }
}
