/*
 * Pairs a font id with a size, both mapped by Gson; size begins at 16.0, which remains when the
 * JSON has no size key, while id stays null in that case.
 */
package com.allalin.articlelibrary.data.room.models.style;

import com.google.gson.annotations.SerializedName;

public final class TWXFontStyle {

    @SerializedName("id")
    private String id;

    @SerializedName("size")
    private double size = 16.0;

    public final String getId() {
        return this.id;
    }

    public final double getSize() {
        return this.size;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setSize(double value) {
        this.size = value;
    }
}
