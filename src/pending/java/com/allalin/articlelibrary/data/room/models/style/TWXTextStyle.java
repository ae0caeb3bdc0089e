package com.allalin.articlelibrary.data.room.models.style;

import i5.i;

import q4.b_2;

/**
 * Style of a text line. Primitive fields carry defaults (lineHeightMultiple 1.0, textTransform
 * "none", border flags false). Object fields stay null until they are set.
 */
public final class TWXTextStyle {

    @b_2("backgroundColor")
    private TWXColor backgroundColor;

    @b_2("borderColor")
    private TWXColor borderColor;

    /**
     * Boxed, so null means no width was given, as opposed to 0.0.
     */
    @b_2("borderWidth")
    private Double borderWidth;

    @b_2("font")
    private TWXFontStyle font;

    /**
     * Field names carry an "is" prefix while the stored keys do not. Renaming a field leaves the
     * stored key unchanged.
     */
    @b_2("hasBottomBorder")
    private boolean isHasBottomBorder;

    @b_2("hasLeftBorder")
    private boolean isHasLeftBorder;

    @b_2("hasRightBorder")
    private boolean isHasRightBorder;

    @b_2("hasTopBorder")
    private boolean isHasTopBorder;

    @b_2("textAlignment")
    private String textAlignment;

    @b_2("textColor")
    private TWXColor textColor;

    /**
     * A multiple, so 1.0 keeps the font's own line height.
     */
    @b_2("lineHeightMultiple")
    private double lineHeightMultiple = 1.0;

    @b_2("textTransform")
    private String textTransform = "none";

    public final TWXColor getBackgroundColor() {
        return this.backgroundColor;
    }

    public final TWXColor getBorderColor() {
        return this.borderColor;
    }

    public final Double getBorderWidth() {
        return this.borderWidth;
    }

    public final TWXFontStyle getFont() {
        return this.font;
    }

    public final double getLineHeightMultiple() {
        return this.lineHeightMultiple;
    }

    public final String getTextAlignment() {
        return this.textAlignment;
    }

    public final TWXColor getTextColor() {
        return this.textColor;
    }

    public final String getTextTransform() {
        return this.textTransform;
    }

    public final boolean isHasBottomBorder() {
        return this.isHasBottomBorder;
    }

    public final boolean isHasLeftBorder() {
        return this.isHasLeftBorder;
    }

    public final boolean isHasRightBorder() {
        return this.isHasRightBorder;
    }

    public final boolean isHasTopBorder() {
        return this.isHasTopBorder;
    }

    public final void setBackgroundColor(TWXColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public final void setBorderColor(TWXColor borderColor) {
        this.borderColor = borderColor;
    }

    public final void setBorderWidth(Double borderWidth) {
        this.borderWidth = borderWidth;
    }

    public final void setFont(TWXFontStyle font) {
        this.font = font;
    }

    public final void setHasBottomBorder(boolean hasBottomBorder) {
        this.isHasBottomBorder = hasBottomBorder;
    }

    public final void setHasLeftBorder(boolean hasLeftBorder) {
        this.isHasLeftBorder = hasLeftBorder;
    }

    public final void setHasRightBorder(boolean hasRightBorder) {
        this.isHasRightBorder = hasRightBorder;
    }

    public final void setHasTopBorder(boolean hasTopBorder) {
        this.isHasTopBorder = hasTopBorder;
    }

    public final void setLineHeightMultiple(double value) {
        this.lineHeightMultiple = value;
    }

    public final void setTextAlignment(String textAlignment) {
        this.textAlignment = textAlignment;
    }

    public final void setTextColor(TWXColor textColor) {
        this.textColor = textColor;
    }

    public final void setTextTransform(String textTransform) {
        // Like TWXImageLayer.setContentMode, this setter passes its argument to i.f before storing
        // it. The other setters store their argument directly.
        i.f(textTransform, "<set-?>");
        this.textTransform = textTransform;
    }
}
