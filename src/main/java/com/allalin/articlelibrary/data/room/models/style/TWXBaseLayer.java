/*
 * Holds the fields shared by the image, line and text layer classes: a relative size and a
 * position, which Gson fills from JSON keys of the same names.
 */
package com.allalin.articlelibrary.data.room.models.style;

import com.google.gson.annotations.SerializedName;

public class TWXBaseLayer {

    /**
     * Starts at 1.0, and Gson leaves that value in place when the key is missing, because the
     * class has a no-argument constructor that runs this initializer.
     */
    @SerializedName("relativeSize")
    private double relativeSize = 1.0;

    @SerializedName("position")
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
