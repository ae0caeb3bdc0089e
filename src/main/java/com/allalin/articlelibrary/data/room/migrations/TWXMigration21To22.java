/*
 * Adds show_unpublished to projects as a nullable integer, and existing rows read 0. The 22-to-23
 * step rebuilds projects and adds this column again as NOT NULL.
 */
package com.allalin.articlelibrary.data.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class TWXMigration21To22 extends Migration {
    public TWXMigration21To22() {
        super(21, 22);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        db.execSQL("ALTER TABLE `projects` ADD COLUMN `show_unpublished` INTEGER DEFAULT 0");

    }
}
