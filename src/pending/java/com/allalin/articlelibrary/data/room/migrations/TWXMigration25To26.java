package com.allalin.articlelibrary.data.room.migrations;

import E1.a_2;

import i5.i;

public final class TWXMigration25To26 extends a_2 {
    public TWXMigration25To26() {
        super(25, 26);
    }

    @Override
    public void migrate(L1.a_2 db) {
        i.f(db, "db");
        // Both library style ids are nullable and are NULL for existing projects.
        db.s("ALTER TABLE `projects` ADD COLUMN `library_cell_style_id` TEXT DEFAULT NULL");
        db.s("ALTER TABLE `projects` ADD COLUMN `library_collection_style_id` TEXT DEFAULT NULL");

    }
}
