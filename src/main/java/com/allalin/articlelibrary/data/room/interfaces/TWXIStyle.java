package com.allalin.articlelibrary.data.room.interfaces;

/**
 * The size of a cell as the layout calculators read it. Spans count grid columns and rows; the row
 * height is in unscaled pixels.
 */
public interface TWXIStyle {
    /**
     * Spans are doubles, so a cell may cover part of a column or row.
     */
    double getColSpan();

    double getRowSpan();

    double getRowHeight();
}
