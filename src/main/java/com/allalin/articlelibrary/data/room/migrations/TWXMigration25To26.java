/*
 * Adds library_cell_style_id and library_collection_style_id to projects in place with ALTER
 * TABLE, as nullable text columns defaulting to NULL, so existing rows hold NULL in both.
 */
package com.allalin.articlelibrary.data.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class TWXMigration25To26 extends Migration {
    public TWXMigration25To26() {
        super(25, 26);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("ALTER TABLE `projects` ADD COLUMN `library_cell_style_id` TEXT DEFAULT NULL");
        db.execSQL("ALTER TABLE `projects` ADD COLUMN `library_collection_style_id` TEXT DEFAULT NULL");

    }
}
