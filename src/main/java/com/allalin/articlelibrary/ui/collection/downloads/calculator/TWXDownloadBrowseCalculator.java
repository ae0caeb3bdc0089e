/*
 * Supplies a layout calculator for the downloads browse list, holding the item list given through
 * setItems and one cell style fixed at construction. Every position gets that same style, and an
 * item is kept on screen when its content type contains "webviewer" in any letter case.
 */
package com.allalin.articlelibrary.ui.collection.downloads.calculator;

import android.content.Context;

import com.allalin.articlelibrary.data.room.interfaces.TWXIStyle;
import com.allalin.articlelibrary.data.room.models.relation.TWXContentItemWithRelation;
import com.allalin.articlelibrary.ui.collection.base.calculator.TWXNewBaseCalculator;

import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

/**
 * Calculator for downloads browse.
 */
public final class TWXDownloadBrowseCalculator extends TWXNewBaseCalculator {
    /**
     * The list with items we are processing.
     */
    private List<TWXContentItemWithRelation> items;
    /**
     * Set once in the constructor and returned unchanged for each position by getItemStyle.
     */
    private final TWXIStyle cellStyle;

    public TWXDownloadBrowseCalculator(Context context, TWXIStyle cellStyle) {
        super(context);
        this.cellStyle = cellStyle;
    }

    @Override
    public boolean keepOnScreen(int position) {
        boolean bool;
        // A position outside the list gives false. Inside it, the content type is lowercased with
        // the default locale before the search, so "WebViewerArticle" gives true.
        if (position >= 0 && position < this.items.size()) {
            bool = StringsKt.contains(this.items.get(position).getItem().getContentType().toLowerCase(Locale.getDefault()), "webviewer", false);
        } else {
            bool = false;
        }
        return bool;
    }

    @Override
    public TWXIStyle getItemStyle(int position) {
        return this.cellStyle;
    }

    public final List<TWXContentItemWithRelation> getItems() {
        return items;
    }

    public final void setItems(List<TWXContentItemWithRelation> items) {
        this.items = items;
    }
}
