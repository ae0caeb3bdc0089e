package com.allalin.articlelibrary.data.room.dao;

import h5.l_2;

/**
 * Runs a single-id content item query chosen by kind.
 */
public final class ContentItemIdDispatcher implements l_2 {
    public final int kind;
    public final String id;
    public final TWXContentItemDao_Impl impl;

    public ContentItemIdDispatcher(String id, TWXContentItemDao_Impl impl, int kind) {
        this.kind = kind;
        this.id = id;
        this.impl = impl;
    }

    @Override
    public final Object a(Object input) {
        // Kinds 0 to 3 select a query; any other kind looks the item up by id.
        switch (kind) {
            case 0:
                return TWXContentItemDao_Impl.queryAllFromProject(id, impl, (K1.a_2) input);
            case 1:
                return TWXContentItemDao_Impl.queryByProductIdentifierQuery(id, impl, (K1.a_2) input);
            case 2:
                return TWXContentItemDao_Impl.queryByName(id, impl, (K1.a_2) input);
            case 3:
                return TWXContentItemDao_Impl.queryAllByProjectIdQuery(id, impl, (K1.a_2) input);
        }
        return TWXContentItemDao_Impl.queryById(id, impl, (K1.a_2) input);
    }
}
