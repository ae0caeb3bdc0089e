/*
 * Adds audio_plays_in_background to projects as NOT NULL DEFAULT 0, so existing rows read 0. The
 * 28-to-29 rebuild of projects does not carry this column over.
 */
package com.allalin.articlelibrary.data.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class TWXMigration27To28 extends Migration {
    public TWXMigration27To28() {
        super(27, 28);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL(
                "ALTER TABLE `projects` ADD COLUMN `audio_plays_in_background` INTEGER NOT NULL DEFAULT 0");

    }
}
