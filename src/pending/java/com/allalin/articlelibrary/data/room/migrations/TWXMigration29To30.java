package com.allalin.articlelibrary.data.room.migrations;

import E1.a_2;

import i5.i;

public final class TWXMigration29To30 extends a_2 {
    public TWXMigration29To30() {
        super(29, 30);
    }

    @Override
    public void migrate(L1.a_2 db) {
        i.f(db, "db");
        // Both collection ids are nullable and start as NULL.
        db.s("ALTER TABLE `collections` ADD COLUMN `paid_collection_id` TEXT DEFAULT NULL");
        db.s("ALTER TABLE `collections` ADD COLUMN `preview_collection_id` TEXT DEFAULT NULL");
        // Existing content items get NULL in this column.
        db.s(
                "ALTER TABLE `content_items` ADD COLUMN `preview_image_library` TEXT DEFAULT NULL");
    }
}
