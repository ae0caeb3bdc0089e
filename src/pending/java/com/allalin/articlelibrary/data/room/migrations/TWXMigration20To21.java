package com.allalin.articlelibrary.data.room.migrations;

import E1.a_2;

import i5.i;

public final class TWXMigration20To21 extends a_2 {
    public TWXMigration20To21() {
        super(20, 21);
    }

    @Override
    public void migrate(L1.a_2 db) {
        i.f(db, "db");

        // The column is nullable, and existing collections get 0.
        db.s("ALTER TABLE `collections` ADD COLUMN `created_on` INTEGER DEFAULT 0");

    }
}
