package com.allalin.articlelibrary.data.room.models.style;

import q4.b_2;

/**
 * Line layer. lineWidth defaults to 1.0. The color, position and padding stay null until they are
 * assigned.
 */
public final class TWXLineLayer extends TWXBaseLayer {

    @b_2("lineColor")
    private TWXColor lineColor;

    @b_2("linePosition")
    private String linePosition;

    @b_2("lineWidth")
    private double lineWidth = 1.0;

    @b_2("padding")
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
