package com.allalin.articlelibrary.data.room.models.style;

import q4.b_2;

/**
 * One line of text and its layout and style. Any of the three may be null.
 */
public final class TWXTextLine {

    @b_2("layout")
    private TWXTextLayout layout;

    @b_2("style")
    private TWXTextStyle style;

    @b_2("text")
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
