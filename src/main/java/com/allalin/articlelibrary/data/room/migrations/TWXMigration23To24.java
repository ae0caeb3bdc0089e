/*
 * Creates the analytics table, whose id SQLite assigns itself, with json, event and session_id
 * text columns. Unlike analytics_data it has no provider column, and analytics_data is left as it
 * is.
 */
package com.allalin.articlelibrary.data.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class TWXMigration23To24 extends Migration {
    public TWXMigration23To24() {
        super(23, 24);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        db.execSQL(
                "CREATE TABLE IF NOT EXISTS  `analytics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT, `event` TEXT, `session_id` TEXT)");
    }
}
