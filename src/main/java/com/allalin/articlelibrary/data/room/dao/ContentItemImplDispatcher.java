/*
 * Binds a TWXContentItemDao_Impl into a one-argument Kotlin function that casts its argument to
 * SQLiteConnection and calls one of two static DAO queries: kind 0 selects
 * queryItemsByLastVisited, and every other kind falls through to queryAllItems.
 */
package com.allalin.articlelibrary.data.room.dao;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

public final class ContentItemImplDispatcher implements Function1 {
    public final int kind;
    public final TWXContentItemDao_Impl impl;

    public ContentItemImplDispatcher(TWXContentItemDao_Impl impl, int kind) {
        this.kind = kind;
        this.impl = impl;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0:
                return TWXContentItemDao_Impl.queryItemsByLastVisited(impl, (SQLiteConnection) input);
        }
        return TWXContentItemDao_Impl.queryAllItems(impl, (SQLiteConnection) input);
    }
}
