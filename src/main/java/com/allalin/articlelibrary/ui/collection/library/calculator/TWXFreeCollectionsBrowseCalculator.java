/*
 * Gives every cell the single style passed in, and reports which list positions must stay on
 * screen by reading the content type of items supplied through setItems.
 */
package com.allalin.articlelibrary.ui.collection.library.calculator;

import android.content.Context;

import com.allalin.articlelibrary.data.room.interfaces.TWXIStyle;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.relation.TWXContentItemWithRelation;
import com.allalin.articlelibrary.ui.collection.base.calculator.TWXNewBaseCalculator;

import java.util.List;

public final class TWXFreeCollectionsBrowseCalculator extends TWXNewBaseCalculator {

    private final TWXIStyle cellStyle;

    public TWXFreeCollectionsBrowseCalculator(Context context, TWXIStyle style) {
        super(context);
        this.cellStyle = style;
    }

    @Override
    public TWXIStyle getItemStyle(int i) {
        return cellStyle;
    }

    /**
     * Returns true only for an in-range position whose content type, lowercased, contains
     * "webviewer". For example "WebViewer-Full" gives true, while -1 or items.size() gives false.
     * Relies on setItems having been called first.
     */
    @Override
    public boolean keepOnScreen(int position) {
        if (position >= 0 && position < items.size()) {
            TWXContentItem contentItem = items.get(position).getItem();
            return contentItem.getContentType().toLowerCase().contains("webviewer");
        }
        return false;
    }

    private List<TWXContentItemWithRelation> items;

    public final List<TWXContentItemWithRelation> getItems() {
        return items;
    }

    public final void setItems(List<TWXContentItemWithRelation> items) {
        this.items = items;
    }
}
