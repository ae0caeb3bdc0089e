package com.allalin.articlelibrary.data.room.migrations;

import E1.a_2;

import i5.i;

public final class TWXMigration21To22 extends a_2 {
    public TWXMigration21To22() {
        super(21, 22);
    }

    @Override
    public void migrate(L1.a_2 db) {
        i.f(db, "db");

        // The column is nullable here, and existing projects get 0.
        db.s("ALTER TABLE `projects` ADD COLUMN `show_unpublished` INTEGER DEFAULT 0");

    }
}
