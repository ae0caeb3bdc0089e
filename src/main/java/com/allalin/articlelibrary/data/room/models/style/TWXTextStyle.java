/*
 * Carries the visual style of a text line: colors for the text, background and border, a font, a
 * border width and a flag for each border side, an alignment, a line height multiple and a text
 * transform. Gson maps each field from its JSON key, and the boolean fields, though named with an
 * "is" prefix in Java, map to keys such as "hasTopBorder". Defaults set here survive missing keys
 * because the class has a no-argument constructor.
 */
package com.allalin.articlelibrary.data.room.models.style;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class TWXTextStyle {

    @SerializedName("backgroundColor")
    private TWXColor backgroundColor;

    @SerializedName("borderColor")
    private TWXColor borderColor;

    /**
     * Boxed, so it is null when absent rather than 0; unboxing a null result throws
     * NullPointerException.
     */
    @SerializedName("borderWidth")
    private Double borderWidth;

    @SerializedName("font")
    private TWXFontStyle font;

    /**
     * Each border flag is false unless the JSON sets it, so by default every side flag is off.
     */
    @SerializedName("hasBottomBorder")
    private boolean isHasBottomBorder;

    @SerializedName("hasLeftBorder")
    private boolean isHasLeftBorder;

    @SerializedName("hasRightBorder")
    private boolean isHasRightBorder;

    @SerializedName("hasTopBorder")
    private boolean isHasTopBorder;

    /**
     * A free-form string with no default and no check here; it is null when absent.
     */
    @SerializedName("textAlignment")
    private String textAlignment;

    @SerializedName("textColor")
    private TWXColor textColor;

    /**
     * Starts at 1.0; Gson leaves that value in place when the key is missing or null, because it
     * does not assign null to primitive fields.
     */
    @SerializedName("lineHeightMultiple")
    private double lineHeightMultiple = 1.0;

    /**
     * Starts as "none", but a JSON null is assigned directly by Gson and skips the setter's null
     * check, so a deserialized style can still hold null here.
     */
    @SerializedName("textTransform")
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

    /**
     * The getters keep the "is" prefix of the field names, giving isHasBottomBorder, while the
     * setters drop it, giving setHasBottomBorder.
     */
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
        // Like TWXImageLayer.setContentMode, this setter passes its argument to Intrinsics.checkNotNullParameter before storing
        // it. The other setters store their argument directly.
        Intrinsics.checkNotNullParameter(textTransform, "<set-?>");
        this.textTransform = textTransform;
    }
}
