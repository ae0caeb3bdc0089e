/*
 * Adds save_pdf_read_position to projects as NOT NULL DEFAULT 0. Rows already present read 0, and
 * SQLite requires the default for a NOT NULL column added this way.
 */
package com.allalin.articlelibrary.data.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class TWXMigration26To27 extends Migration {
    public TWXMigration26To27() {
        super(26, 27);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL(
                "ALTER TABLE `projects` ADD COLUMN `save_pdf_read_position` INTEGER NOT NULL DEFAULT 0");

    }
}
