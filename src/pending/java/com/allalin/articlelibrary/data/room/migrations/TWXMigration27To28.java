package com.allalin.articlelibrary.data.room.migrations;

import E1.a_2;

import i5.i;

public final class TWXMigration27To28 extends a_2 {
    public TWXMigration27To28() {
        super(27, 28);
    }

    @Override
    public void migrate(L1.a_2 db) {
        i.f(db, "db");
        // Existing projects get 0 in this required column.
        db.s(
                "ALTER TABLE `projects` ADD COLUMN `audio_plays_in_background` INTEGER NOT NULL DEFAULT 0");

    }
}
