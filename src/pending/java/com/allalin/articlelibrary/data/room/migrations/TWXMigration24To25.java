package com.allalin.articlelibrary.data.room.migrations;

import E1.a_2;

import i5.i;

public final class TWXMigration24To25 extends a_2 {
    public TWXMigration24To25() {
        super(24, 25);
    }

    @Override
    public void migrate(L1.a_2 db) {
        i.f(db, "db");
        // Existing projects start with 0, so the feature is off for them.
        db.s("ALTER TABLE `projects` ADD COLUMN `blur_when_in_background` INTEGER NOT NULL DEFAULT 0");

    }
}
