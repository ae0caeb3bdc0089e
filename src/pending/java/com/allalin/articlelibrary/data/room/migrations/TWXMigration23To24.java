package com.allalin.articlelibrary.data.room.migrations;

import E1.a_2;

import i5.i;

public final class TWXMigration23To24 extends a_2 {
    public TWXMigration23To24() {
        super(23, 24);
    }

    @Override
    public void migrate(L1.a_2 db) {
        i.f(db, "db");

        // The analytics table is added alongside analytics_data. Unlike analytics_data, it has no
        // provider column.
        db.s(
                "CREATE TABLE IF NOT EXISTS  `analytics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT, `event` TEXT, `session_id` TEXT)");
    }
}
