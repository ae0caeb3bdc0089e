/*
 * Adds blur_when_in_background to projects as NOT NULL DEFAULT 0, so every existing project reads
 * 0; SQLite needs that default to add a NOT NULL column.
 */
package com.allalin.articlelibrary.data.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class TWXMigration24To25 extends Migration {
    public TWXMigration24To25() {
        super(24, 25);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("ALTER TABLE `projects` ADD COLUMN `blur_when_in_background` INTEGER NOT NULL DEFAULT 0");

    }
}
