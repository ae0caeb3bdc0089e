/*
 * Holds the fixed tile geometry of a page background: an integer position, the size of one split
 * piece, and how many times it repeats across and down, alongside the size and position kept by
 * the parent element. Transparency and the owning media holder can change after construction, and
 * the parent stays null until setParent is called. The background view holder reads transparency
 * to choose the bitmap format and priority of the download.
 */
package com.allalin.pageslibrary.models.background;

import com.allalin.pageslibrary.models.TWXMediaHolder;
import com.allalin.pageslibrary.models.TWXPage;
import com.allalin.pageslibrary.models.TWXScrollable;
import com.allalin.pageslibrary.models.TWXState;
import com.allalin.pageslibrary.models.TWXTwixlElement;

/**
 * Background image element used in background view
 */
public final class TWXBackgroundImage extends TWXTwixlElement {

    /**
     * Integer position fields kept apart from the double position passed to the parent element;
     * they are set once in the constructor and never change.
     */
    private final int x;
    private final int y;
    private final int splitWidth;
    private final int splitHeight;
    /**
     * Repeat counts of the tile, read back through getHorizontalTimes and getVerticalTimes.
     */
    private final int horizontalTimes;
    private final int verticalTimes;

    private boolean isTransparent;
    /**
     * Null until setParent is called.
     */
    private TWXMediaHolder parent;

    public TWXBackgroundImage(String id, double width, double height, double positionX, double positionY, int x, int y, int splitWidth, int splitHeight, int horizontalTimes, int verticalTimes) {
        super(id, width, height, positionX, positionY, false);
        this.x = x;
        this.y = y;
        this.splitWidth = splitWidth;
        this.splitHeight = splitHeight;
        this.horizontalTimes = horizontalTimes;
        this.verticalTimes = verticalTimes;
    }


    /**
     * Negative values for pages, states and scrollables keep the background beneath elements with
     * positive elevations. The checks run in order and the first match wins; any other holder,
     * including null, gets 0.
     */
    @Override
    public int getElevation(TWXMediaHolder mediaHolder) {

        if (mediaHolder instanceof TWXPage) {
            return -5;
        }
        if (mediaHolder instanceof TWXState) {
            return -1;
        }
        if (mediaHolder instanceof TWXScrollable) {
            return -3;
        }
        return 0;
    }

    /**
     * @return position x
     */
    public int getX() {
        return x;
    }

    /**
     * @return position y
     */
    public int getY() {
        return y;
    }

    /**
     * @return split width
     */
    public int getSplitWidth() {
        return splitWidth;
    }

    /**
     * @return split height
     */
    public int getSplitHeight() {
        return splitHeight;
    }

    /**
     * @return times the background is tiled horizontally
     */
    public int getHorizontalTimes() {
        return horizontalTimes;
    }

    /**
     * @return times the background is tiled vertically
     */
    public int getVerticalTimes() {
        return verticalTimes;
    }

    /**
     * @return true if transparent
     */
    public boolean isTransparent() {
        return isTransparent;
    }

    public void setTransparent(boolean isTransParent) {
        this.isTransparent = isTransParent;
    }

    /**
     * @return the media holder of this
     */
    public TWXMediaHolder getParent() {
        return parent;
    }

    public void setParent(TWXMediaHolder parent) {
        this.parent = parent;
    }

}
