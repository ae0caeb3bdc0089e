package com.allalin.articlelibrary.data.room.models.style;

import q4.b_2;

/**
 * Each side is a boxed Double, so null means "not given" and stays distinct from an explicit 0.0.
 * Readers must unbox with care.
 */
public final class TWXInsets {

    @b_2("bottom")
    private Double bottom;

    @b_2("left")
    private Double left;

    @b_2("right")
    private Double right;

    @b_2("top")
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
