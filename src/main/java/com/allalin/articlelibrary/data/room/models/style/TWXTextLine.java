/*
 * Binds a piece of text to a layout and a style, forming one entry of a text layer's textLines
 * list; each of the three is null when its JSON key is missing.
 */
package com.allalin.articlelibrary.data.room.models.style;

import com.google.gson.annotations.SerializedName;

public final class TWXTextLine {

    @SerializedName("layout")
    private TWXTextLayout layout;

    @SerializedName("style")
    private TWXTextStyle style;

    @SerializedName("text")
    private String text;

    public final TWXTextLayout getLayout() {
        return this.layout;
    }

    public final TWXTextStyle getStyle() {
        return this.style;
    }

    public final String getText() {
        return this.text;
    }

    public final void setLayout(TWXTextLayout layout) {
        this.layout = layout;
    }

    public final void setStyle(TWXTextStyle style) {
        this.style = style;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
