package com.allalin.articlelibrary.data.room.dao.items;

import U4.t_2;

import androidx.room.J_2;

import i5.e_2;
import i5.i;

import java.util.List;

import o5.b_2;

public final class TWXDetailDao_Impl implements TWXDetailDao {

    public static final Companion Companion = new Companion(null);
    private final J_2 __db;

    /**
     * The database must not be null; the check fails fast before the field is stored.
     */
    public TWXDetailDao_Impl(J_2 __db) {
        i.f(__db, "__db");
        this.__db = __db;
    }

    public static final class Companion {
        public Companion(e_2 marker) {
            this();
        }

        private Companion() {}

        /**
         * Returns the shared converter list used when the database is assembled; this DAO adds
         * none of its own.
         */
        public final List<b_2> getRequiredConverters() {
            return t_2.a;
        }
    }
}
