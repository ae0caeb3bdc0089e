package com.allalin.articlelibrary.data.room.migrations;

import E1.a_2;

import i5.i;

public final class TWXMigration26To27 extends a_2 {
    public TWXMigration26To27() {
        super(26, 27);
    }

    @Override
    public void migrate(L1.a_2 db) {
        i.f(db, "db");
        // Existing projects get 0 in this required column.
        db.s(
                "ALTER TABLE `projects` ADD COLUMN `save_pdf_read_position` INTEGER NOT NULL DEFAULT 0");

    }
}
