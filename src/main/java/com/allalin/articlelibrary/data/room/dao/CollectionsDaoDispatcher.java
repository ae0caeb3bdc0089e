/*
 * Wraps a TWXCollectionsDao_Impl and a TWXCollection array as a one-argument Kotlin function. Each
 * invoke passes both, plus its argument cast to SQLiteConnection, to one of two static
 * TWXCollectionsDao_Impl methods, and kind chooses which one.
 */
package com.allalin.articlelibrary.data.room.dao;

import com.allalin.articlelibrary.data.room.models.TWXCollection;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

public final class CollectionsDaoDispatcher implements Function1 {
    public final int kind;
    public final TWXCollectionsDao_Impl impl;
    public final TWXCollection[] collections;

    public CollectionsDaoDispatcher(TWXCollectionsDao_Impl impl, TWXCollection[] collections, int kind) {
        this.kind = kind;
        this.impl = impl;
        this.collections = collections;
    }

    @Override
    public final Object invoke(Object input) {
        // Kind 0 calls insertCollectionsLambda; every other value, negative ones included, calls
        // deleteCollectionsLambda.
        switch (kind) {
            case 0:
                return TWXCollectionsDao_Impl.insertCollectionsLambda(impl, collections, (SQLiteConnection) input);
            default:
                return TWXCollectionsDao_Impl.deleteCollectionsLambda(impl, collections, (SQLiteConnection) input);
        }
    }
}
