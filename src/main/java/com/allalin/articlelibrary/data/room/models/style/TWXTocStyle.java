/*
 * Stores the text for a table-of-contents style identified by an id: title and subtitle strings,
 * each paired with its own transform string. All five fields are plain strings that Gson fills
 * from matching JSON keys and leaves null when a key is missing. Unlike TWXTextStyle, the
 * transforms have no "none" default, so callers reading them get null when the JSON omits them.
 */
package com.allalin.articlelibrary.data.room.models.style;

import com.google.gson.annotations.SerializedName;

public final class TWXTocStyle {

    @SerializedName("id")
    private String id;

    @SerializedName("tocSubtitleText")
    private String tocSubtitleText;

    @SerializedName("tocSubtitleTextTransform")
    private String tocSubtitleTextTransform;

    @SerializedName("tocTitleText")
    private String tocTitleText;

    @SerializedName("tocTitleTextTransform")
    private String tocTitleTextTransform;

    public final String getId() {
        return this.id;
    }

    public final String getTocSubtitleText() {
        return this.tocSubtitleText;
    }

    public final String getTocSubtitleTextTransform() {
        return this.tocSubtitleTextTransform;
    }

    public final String getTocTitleText() {
        return this.tocTitleText;
    }

    public final String getTocTitleTextTransform() {
        return this.tocTitleTextTransform;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setTocSubtitleText(String tocSubtitleText) {
        this.tocSubtitleText = tocSubtitleText;
    }

    public final void setTocSubtitleTextTransform(String tocSubtitleTextTransform) {
        this.tocSubtitleTextTransform = tocSubtitleTextTransform;
    }

    public final void setTocTitleText(String tocTitleText) {
        this.tocTitleText = tocTitleText;
    }

    public final void setTocTitleTextTransform(String tocTitleTextTransform) {
        this.tocTitleTextTransform = tocTitleTextTransform;
    }
}
