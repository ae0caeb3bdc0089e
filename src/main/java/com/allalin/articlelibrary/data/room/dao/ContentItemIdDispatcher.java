/*
 * Packages an id string and a TWXContentItemDao_Impl as a one-argument Kotlin function. Each
 * invoke casts its argument to SQLiteConnection and passes id, DAO and connection to the static
 * TWXContentItemDao_Impl query that kind picks, returning that call's result unchanged.
 */
package com.allalin.articlelibrary.data.room.dao;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

public final class ContentItemIdDispatcher implements Function1 {
    public final int kind;
    public final String id;
    public final TWXContentItemDao_Impl impl;

    public ContentItemIdDispatcher(String id, TWXContentItemDao_Impl impl, int kind) {
        this.kind = kind;
        this.id = id;
        this.impl = impl;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0:
                return TWXContentItemDao_Impl.queryAllFromProject(id, impl, (SQLiteConnection) input);
            case 1:
                return TWXContentItemDao_Impl.queryByProductIdentifierQuery(id, impl, (SQLiteConnection) input);
            case 2:
                return TWXContentItemDao_Impl.queryByName(id, impl, (SQLiteConnection) input);
            case 3:
                return TWXContentItemDao_Impl.queryAllByProjectIdQuery(id, impl, (SQLiteConnection) input);
        }
        // Any kind outside 0 to 3 comes here, so kind 4 and kind -1 both end up in queryById.
        return TWXContentItemDao_Impl.queryById(id, impl, (SQLiteConnection) input);
    }
}
