/*
 * Implements an interface that has no methods, so the class only keeps a non-null RoomDatabase and
 * has a companion that reports an empty converter list.
 */
package com.allalin.articlelibrary.data.room.dao.items;

import kotlin.collections.EmptyList;

import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.reflect.KClass;

public final class TWXDetailDao_Impl implements TWXDetailDao {

    public static final Companion Companion = new Companion(null);
    private final RoomDatabase __db;

    public TWXDetailDao_Impl(RoomDatabase __db) {
        // Rejects a null database when the object is built.
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.__db = __db;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        /**
         * Always returns the empty Kotlin list; nothing else in this class uses a converter.
         */
        public final List<KClass<?>> getRequiredConverters() {
            return EmptyList.INSTANCE;
        }
    }
}
