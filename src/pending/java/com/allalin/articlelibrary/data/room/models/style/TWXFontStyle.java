package com.allalin.articlelibrary.data.room.models.style;

import q4.b_2;

/**
 * Font size defaults to 16.0 when not set. id may be null.
 */
public final class TWXFontStyle {

    @b_2("id")
    private String id;

    @b_2("size")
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
