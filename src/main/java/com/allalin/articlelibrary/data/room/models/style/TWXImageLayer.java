/*
 * Extends the base layer with what an image layer needs: an image string, an optional background
 * color, padding insets and a content mode. Gson fills all fields, including the inherited size
 * and position, directly from one JSON object.
 */
package com.allalin.articlelibrary.data.room.models.style;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class TWXImageLayer extends TWXBaseLayer {

    @SerializedName("backgroundColor")
    private TWXColor backgroundColor;

    /**
     * Defaults to "scaleToFill" when the JSON lacks this key, but an explicit JSON null is written
     * straight to the field by Gson, which does not go through setContentMode, so the field can
     * still end up null.
     */
    @SerializedName("contentMode")
    private String contentMode = "scaleToFill";

    @SerializedName("image")
    private String image;

    @SerializedName("padding")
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
        // Unlike the other setters here, this one passes its argument to Intrinsics.checkNotNullParameter before storing it.
        Intrinsics.checkNotNullParameter(contentMode, "<set-?>");
        // checkNotNullParameter throws on a null argument, so a null never reaches the field
        // through this setter.
        this.contentMode = contentMode;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setPadding(TWXInsets padding) {
        this.padding = padding;
    }
}
