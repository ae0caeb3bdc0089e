/*
 * Adds paid_collection_id and preview_collection_id to collections and preview_image_library to
 * content_items, in place with ALTER TABLE. All are nullable text defaulting to NULL, so existing
 * rows hold NULL in each.
 */
package com.allalin.articlelibrary.data.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class TWXMigration29To30 extends Migration {
    public TWXMigration29To30() {
        super(29, 30);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("ALTER TABLE `collections` ADD COLUMN `paid_collection_id` TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE `collections` ADD COLUMN `preview_collection_id` TEXT DEFAULT NULL");
        db.execSQL(
                "ALTER TABLE `content_items` ADD COLUMN `preview_image_library` TEXT DEFAULT NULL");
    }
}
