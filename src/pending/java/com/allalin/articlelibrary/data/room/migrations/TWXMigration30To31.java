package com.allalin.articlelibrary.data.room.migrations;

import E1.a_2;

import i5.i;

public final class TWXMigration30To31 extends a_2 {
    public TWXMigration30To31() {
        super(30, 31);
    }

    @Override
    public void migrate(L1.a_2 db) {
        i.f(db, "db");
        // Existing projects get 0 in this required column.
        db.s("ALTER TABLE `projects` ADD COLUMN `prompt_for_app_updates` INTEGER NOT NULL DEFAULT 0");

    }
}
