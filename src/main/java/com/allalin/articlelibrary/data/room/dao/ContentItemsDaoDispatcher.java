/*
 * Wraps a TWXContentItemDao_Impl and a TWXContentItem array as a one-argument Kotlin function that
 * casts its argument to SQLiteConnection and hands all three to a static DAO method.
 */
package com.allalin.articlelibrary.data.room.dao;

import com.allalin.articlelibrary.data.room.models.TWXContentItem;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

public final class ContentItemsDaoDispatcher implements Function1 {
    public final int kind;
    public final TWXContentItemDao_Impl impl;
    public final TWXContentItem[] items;

    public ContentItemsDaoDispatcher(TWXContentItemDao_Impl impl, TWXContentItem[] items, int kind) {
        this.kind = kind;
        this.impl = impl;
        this.items = items;
    }

    @Override
    public final Object invoke(Object input) {
        // Here kind 0 is deleteItemsQuery and the default is insertItemsQuery, which is the
        // reverse of the kind mapping in CollectionsDaoDispatcher.
        switch (kind) {
            case 0:
                return TWXContentItemDao_Impl.deleteItemsQuery(impl, items, (SQLiteConnection) input);
            default:
                return TWXContentItemDao_Impl.insertItemsQuery(impl, items, (SQLiteConnection) input);
        }
    }
}
