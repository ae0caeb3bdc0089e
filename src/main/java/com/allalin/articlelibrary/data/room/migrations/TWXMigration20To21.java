/*
 * Adds a nullable created_on integer to collections with ALTER TABLE; rows already present read 0
 * from the default.
 */
package com.allalin.articlelibrary.data.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class TWXMigration20To21 extends Migration {
    public TWXMigration20To21() {
        super(20, 21);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        db.execSQL("ALTER TABLE `collections` ADD COLUMN `created_on` INTEGER DEFAULT 0");

    }
}
