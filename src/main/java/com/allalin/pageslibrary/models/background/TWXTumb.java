/*
 * Describes a background element whose start offset is stored unscaled and converted to pixels on
 * request; its elevation is always -1.
 */
package com.allalin.pageslibrary.models.background;

import kotlin.math.MathKt;

import com.allalin.pageslibrary.models.TWXMediaHolder;
import com.allalin.pageslibrary.models.TWXTwixlElement;

/**
 * Element used in background view
 */
public final class TWXTumb extends TWXTwixlElement {

    /**
     * Unscaled offset, 0.0 until setStartY is called.
     */
    private double startY;

    private TWXMediaHolder parent;

    public TWXTumb(String id, double width, double height, double x, double y) {
        super(id, width, height, x, y, false);
    }

    @Override
    public int getElevation(TWXMediaHolder mediaHolder) {
        return -1;
    }

    /**
     * Multiplies by the scale and rounds to the nearest whole value before narrowing to int, so
     * startY 10.4 at scale 1.5 gives 15.6, which becomes 16.
     */
    public int getStartY(double scale) {
        return (int) MathKt.roundToLong((startY * scale));
    }

    public void setStartY(double startY) {
        this.startY = startY;
    }

    public TWXMediaHolder getParent() {
        return parent;
    }

    public void setParent(TWXMediaHolder parent) {
        this.parent = parent;
    }
}
