/*
 * Captures three strings and a TWXContentItemDao_Impl as a one-argument Kotlin function. Its
 * invoke casts the argument to SQLiteConnection and forwards everything to one of two static DAO
 * queries.
 */
package com.allalin.articlelibrary.data.room.dao;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

public final class ContentItemTripleDispatcher implements Function1 {
    public final int kind;
    public final String first;
    public final String second;
    public final String third;
    public final TWXContentItemDao_Impl impl;

    public ContentItemTripleDispatcher(String first, String second, String third,
            TWXContentItemDao_Impl impl, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.impl = impl;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0:
                // Kind 0 uses queryByCollectionAndId and any other kind uses
                // queryByProjectAndName. Both receive first, second and third in that order, so
                // the caller must build the dispatcher with the strings in the target method's
                // parameter order.
                return TWXContentItemDao_Impl.queryByCollectionAndId(first, second, third, impl, (SQLiteConnection) input);
            default:
                return TWXContentItemDao_Impl.queryByProjectAndName(first, second, third, impl, (SQLiteConnection) input);
        }
    }
}
