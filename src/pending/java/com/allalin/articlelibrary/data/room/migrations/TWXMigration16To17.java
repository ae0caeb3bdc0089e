package com.allalin.articlelibrary.data.room.migrations;

import E1.a_2;

import i5.i;

/**
 * Replaces the analytics_views and analytics_sessions tables with the single analytics_data table.
 */
public final class TWXMigration16To17 extends a_2 {
    public TWXMigration16To17() {
        super(16, 17);
    }

    @Override
    public void migrate(L1.a_2 db) {
        i.f(db, "db");
        db.s("CREATE TABLE IF NOT EXISTS  `analytics_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT, `provider` TEXT, `event` TEXT, `session_id` TEXT)");

        // Neither DROP uses IF EXISTS, so both tables must exist at version 16.
        db.s("DROP TABLE `analytics_views`");
        db.s("DROP TABLE `analytics_sessions`");
    }
}
