package com.allalin.articlelibrary.data.room.dao;

import com.allalin.articlelibrary.data.room.models.TWXCollection;

import h5.l_2;

/**
 * Binds a collections DAO and an array of collections; kind 0 inserts, every other value deletes.
 */
public final class CollectionsDaoDispatcher implements l_2 {
    public final int kind;
    public final TWXCollectionsDao_Impl impl;
    public final TWXCollection[] collections;

    public CollectionsDaoDispatcher(TWXCollectionsDao_Impl impl, TWXCollection[] collections, int kind) {
        this.kind = kind;
        this.impl = impl;
        this.collections = collections;
    }

    @Override
    public final Object a(Object input) {
        switch (kind) {
            case 0:
                return TWXCollectionsDao_Impl.insertCollectionsLambda(impl, collections, (K1.a_2) input);
            // Any kind other than 0 deletes, so a mistyped kind removes data instead of failing.
            default:
                return TWXCollectionsDao_Impl.deleteCollectionsLambda(impl, collections, (K1.a_2) input);
        }
    }
}
