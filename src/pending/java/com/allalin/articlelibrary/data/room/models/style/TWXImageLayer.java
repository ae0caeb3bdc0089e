package com.allalin.articlelibrary.data.room.models.style;

import i5.i;

import q4.b_2;

/**
 * Image layer. contentMode starts as "scaleToFill" when not set. The other fields stay null until
 * they are assigned.
 */
public final class TWXImageLayer extends TWXBaseLayer {

    @b_2("backgroundColor")
    private TWXColor backgroundColor;

    @b_2("contentMode")
    private String contentMode = "scaleToFill";

    @b_2("image")
    private String image;

    @b_2("padding")
    private TWXInsets padding;

    public final TWXColor getBackgroundColor() {
        return this.backgroundColor;
    }

    public final String getContentMode() {
        return this.contentMode;
    }

    public final String getImage() {
        return this.image;
    }

    public final TWXInsets getPadding() {
        return this.padding;
    }

    public final void setBackgroundColor(TWXColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public final void setContentMode(String contentMode) {
        // Unlike the other setters here, this one passes its argument to i.f before storing it.
        i.f(contentMode, "<set-?>");
        this.contentMode = contentMode;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setPadding(TWXInsets padding) {
        this.padding = padding;
    }
}
