/*
 * Moves the schema from 16 to 17 by creating the analytics_data table, whose id SQLite assigns
 * itself, and dropping analytics_views and analytics_sessions; no rows are copied from the dropped
 * tables into the new one.
 */
package com.allalin.articlelibrary.data.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class TWXMigration16To17 extends Migration {
    public TWXMigration16To17() {
        super(16, 17);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("CREATE TABLE IF NOT EXISTS  `analytics_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT, `provider` TEXT, `event` TEXT, `session_id` TEXT)");

        db.execSQL("DROP TABLE `analytics_views`");
        db.execSQL("DROP TABLE `analytics_sessions`");
    }
}
