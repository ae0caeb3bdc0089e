package com.allalin.articlelibrary.data.room.dao;

import h5.l_2;

/**
 * Carries only the DAO; kind 0 orders by last visit, any other kind returns all items.
 */
public final class ContentItemImplDispatcher implements l_2 {
    public final int kind;
    public final TWXContentItemDao_Impl impl;

    public ContentItemImplDispatcher(TWXContentItemDao_Impl impl, int kind) {
        this.kind = kind;
        this.impl = impl;
    }

    @Override
    public final Object a(Object input) {
        switch (kind) {
            case 0:
                return TWXContentItemDao_Impl.queryItemsByLastVisited(impl, (K1.a_2) input);
        }
        return TWXContentItemDao_Impl.queryAllItems(impl, (K1.a_2) input);
    }
}
