/*
 * Holds four edge insets as boxed Double values mapped by Gson, so each edge is null when its key
 * is absent, which is different from an explicit 0. A caller that unboxes a getter result into a
 * double must check for null first, or the unboxing throws NullPointerException.
 */
package com.allalin.articlelibrary.data.room.models.style;

import com.google.gson.annotations.SerializedName;

public final class TWXInsets {

    @SerializedName("bottom")
    private Double bottom;

    @SerializedName("left")
    private Double left;

    @SerializedName("right")
    private Double right;

    @SerializedName("top")
    private Double top;

    public final Double getBottom() {
        return this.bottom;
    }

    public final Double getLeft() {
        return this.left;
    }

    public final Double getRight() {
        return this.right;
    }

    public final Double getTop() {
        return this.top;
    }

    public final void setBottom(Double bottom) {
        this.bottom = bottom;
    }

    public final void setLeft(Double left) {
        this.left = left;
    }

    public final void setRight(Double right) {
        this.right = right;
    }

    public final void setTop(Double top) {
        this.top = top;
    }
}
