package com.allalin.articlelibrary.data.room.models.style;

import q4.b_2;

/**
 * Base for image, line and text layers. relativeSize defaults to 1.0 when a layer leaves it unset.
 */
public class TWXBaseLayer {

    @b_2("relativeSize")
    private double relativeSize = 1.0;

    @b_2("position")
    private String position;

    public final String getPosition() {
        return this.position;
    }

    public final double getRelativeSize() {
        return this.relativeSize;
    }

    public final void setPosition(String position) {
        this.position = position;
    }

    public final void setRelativeSize(double value) {
        this.relativeSize = value;
    }
}
