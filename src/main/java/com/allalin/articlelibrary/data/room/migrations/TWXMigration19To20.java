/*
 * Adds nullable columns in place with ALTER TABLE, with no table rebuild: published_on dates on
 * collections and content_items, a background_image on collection_styles, and two style ids on
 * projects.
 */
package com.allalin.articlelibrary.data.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class TWXMigration19To20 extends Migration {
    public TWXMigration19To20() {
        super(19, 20);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        // Existing rows read 0 for published_on. New inserts that pass NULL keep NULL, since the
        // column has no NOT NULL.
        db.execSQL("ALTER TABLE `collections` ADD COLUMN `published_on` INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE `content_items` ADD COLUMN `published_on` INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE `collection_styles` ADD COLUMN `background_image` TEXT");
        db.execSQL(
                "ALTER TABLE `projects` ADD COLUMN `downloads_cell_style_id` TEXT DEFAULT NULL");
        db.execSQL(
                "ALTER TABLE `projects` ADD COLUMN `downloads_collection_style_id` TEXT DEFAULT NULL");

    }
}
