/*
 * Layout calculator for the browse collection that reads per-position data from a list of content
 * item relations set through setItems. keepOnScreen flags positions whose content type contains
 * webviewer, and getItemStyle supplies the first style of the relation at a position.
 */
package com.allalin.articlelibrary.ui.collection.browse.calculator;

import android.content.Context;

import com.allalin.articlelibrary.data.room.interfaces.TWXIStyle;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.relation.TWXContentItemWithRelation;
import com.allalin.articlelibrary.ui.collection.base.calculator.TWXNewBaseCalculator;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class TWXNewBrowseCalculator extends TWXNewBaseCalculator {

    private List<TWXContentItemWithRelation> items;

    public TWXNewBrowseCalculator(Context context) {
        super(context);
    }

    @Override
    public boolean keepOnScreen(int location) {
        boolean keep = false;

        // setItems must run first: a null list throws NullPointerException, while an out-of-range
        // location just returns false.
        if (location >= 0 && location < Objects.requireNonNull(this.items).size()) {
            TWXContentItem item = this.items.get(location).getItem();
            Intrinsics.checkNotNull(item);
            String string = item.getContentType();
            Intrinsics.checkNotNull(string);
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
            // Lowercasing with the default locale makes the match case-insensitive: a type of
            // WebViewer-Article becomes webviewer-article and keeps the position, while Article
            // does not.
            String s = string.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(s, "toLowerCase(...)");
            keep = StringsKt.contains(s, "webviewer", false);
        }

        return keep;
    }

    @Override
    public TWXIStyle getItemStyle(int location) {
        // A null list, an out-of-range location, or a null or empty style list all yield null
        // instead of throwing.
        if (this.items != null && location >= 0 && location < this.items.size() && this.items.get(location).getItemStyle() != null && !Objects.requireNonNull(this.items.get(location).getItemStyle()).isEmpty()) {
            return Objects.requireNonNull(this.items.get(location).getItemStyle()).get(0);
        }
        return null;
    }

    public final List<TWXContentItemWithRelation> getItems() {
        return this.items;
    }

    public final void setItems(List<TWXContentItemWithRelation> items) {
        this.items = items;
    }
}
