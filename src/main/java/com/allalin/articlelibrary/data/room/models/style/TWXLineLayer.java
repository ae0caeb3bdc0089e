/*
 * Extends the base layer with a line's color, position, width and padding, each mapped by Gson
 * from a JSON key of the same name.
 */
package com.allalin.articlelibrary.data.room.models.style;

import com.google.gson.annotations.SerializedName;

public final class TWXLineLayer extends TWXBaseLayer {

    @SerializedName("lineColor")
    private TWXColor lineColor;

    @SerializedName("linePosition")
    private String linePosition;

    /**
     * Starts at 1.0 and keeps that value when the JSON gives no width or a null one, because Gson
     * does not assign null to primitive fields.
     */
    @SerializedName("lineWidth")
    private double lineWidth = 1.0;

    /**
     * Like lineColor, this stays null when the key is missing, because no default instance is
     * built.
     */
    @SerializedName("padding")
    private TWXInsets padding;

    public final TWXColor getLineColor() {
        return this.lineColor;
    }

    public final String getLinePosition() {
        return this.linePosition;
    }

    public final double getLineWidth() {
        return this.lineWidth;
    }

    public final TWXInsets getPadding() {
        return this.padding;
    }

    public final void setLineColor(TWXColor lineColor) {
        this.lineColor = lineColor;
    }

    public final void setLinePosition(String linePosition) {
        this.linePosition = linePosition;
    }

    public final void setLineWidth(double value) {
        this.lineWidth = value;
    }

    public final void setPadding(TWXInsets padding) {
        this.padding = padding;
    }
}
