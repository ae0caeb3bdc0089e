/*
 * Adds prompt_for_app_updates to projects as NOT NULL DEFAULT 0. Each existing project reads 0,
 * and SQLite needs the default to add a NOT NULL column.
 */
package com.allalin.articlelibrary.data.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class TWXMigration30To31 extends Migration {
    public TWXMigration30To31() {
        super(30, 31);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("ALTER TABLE `projects` ADD COLUMN `prompt_for_app_updates` INTEGER NOT NULL DEFAULT 0");

    }
}
