package com.allalin.articlelibrary.data.room.migrations;

import E1.a_2;

import i5.i;

public final class TWXMigration19To20 extends a_2 {
    public TWXMigration19To20() {
        super(19, 20);
    }

    @Override
    public void migrate(L1.a_2 db) {
        i.f(db, "db");

        // No NOT NULL is given, so these published_on columns allow NULL while existing rows get
        // 0.
        db.s("ALTER TABLE `collections` ADD COLUMN `published_on` INTEGER DEFAULT 0");
        db.s("ALTER TABLE `content_items` ADD COLUMN `published_on` INTEGER DEFAULT 0");
        db.s("ALTER TABLE `collection_styles` ADD COLUMN `background_image` TEXT");
        // DEFAULT NULL leaves existing projects without a downloads style until one is written.
        db.s(
                "ALTER TABLE `projects` ADD COLUMN `downloads_cell_style_id` TEXT DEFAULT NULL");
        db.s(
                "ALTER TABLE `projects` ADD COLUMN `downloads_collection_style_id` TEXT DEFAULT NULL");

    }
}
