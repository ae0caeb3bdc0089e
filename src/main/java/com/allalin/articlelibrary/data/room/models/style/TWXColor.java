/*
 * Describes a color as a hex string plus an alpha value, both read from JSON by Gson; alpha starts
 * at 1.0 and keeps that value when the JSON omits it.
 */
package com.allalin.articlelibrary.data.room.models.style;

import com.google.gson.annotations.SerializedName;

public final class TWXColor {

    @SerializedName("alpha")
    private double alpha = 1.0;

    @SerializedName("hex")
    private String hex;

    public final double getAlpha() {
        return this.alpha;
    }

    public final String getHex() {
        return this.hex;
    }

    public final void setAlpha(double value) {
        this.alpha = value;
    }

    public final void setHex(String hex) {
        this.hex = hex;
    }
}
