/*
 * Rebuilds the projects table at schema 18 by copy-and-swap: create projectsnew with the full
 * target definition, copy every row from projects into it, drop projects, and rename projectsnew
 * into its place. Columns of the old table that are not in the select list are discarded. Rows
 * whose values break a NOT NULL column of the new definition make the insert fail.
 */
package com.allalin.articlelibrary.data.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class TWXMigration17To18 extends Migration {
    public TWXMigration17To18() {
        super(17, 18);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        db.execSQL("CREATE TABLE IF NOT EXISTS `projectsnew` (`id` TEXT NOT NULL, `title_font_id` TEXT, `is_favourite` INTEGER NOT NULL, `last_visit` INTEGER, `qrCodeUri` TEXT, `name` TEXT, `mode` TEXT, `json_etag` TEXT, `resource_etag` TEXT, `title` TEXT, `subscription_type` TEXT, `summary` TEXT, `logo_url` TEXT, `nav_bar_foreground_color` TEXT, `nav_bar_background_color` TEXT, `nav_bar_tint_color` TEXT, `app_tint_color` TEXT, `support_email` TEXT, `prompt_for_app_store_rating` INTEGER NOT NULL, `allow_social_sharing` INTEGER NOT NULL, `google_analytics_key` TEXT, `next_full_reload` INTEGER, `supported_orientations` TEXT, `entitlements_url` TEXT, `entitlements_url_style` TEXT, `entitlements_auto_logout` INTEGER NOT NULL, `entitlements_login_title` TEXT, `entitlements_logout_title` TEXT, `entitlement_token` TEXT, `title_font_size` REAL NOT NULL, `offline_mode` INTEGER NOT NULL, `allow_collection_download` INTEGER NOT NULL, `privacy_policy_button_title` TEXT, `privacy_policy_url` TEXT, `keep_all_data_offline` INTEGER NOT NULL, `entitlements_login_description` TEXT, `entitlements_logout_description` TEXT, `search_cell_style_id` TEXT, `search_collection_style_id` TEXT, `use_hamburger_menu` INTEGER NOT NULL, `hamburger_menu_width` REAL NOT NULL, `hamburger_menu_height` REAL NOT NULL, `owner` TEXT, PRIMARY KEY(`id`))\n");
        // The insert names no target columns, so values land by position, and the select list must
        // stay in exactly the order the CREATE above declares. For example, moving owner before
        // name would write each owner into name.
        db.execSQL(
                "INSERT INTO `projectsnew` " + "select " + "`id`, " + "`title_font_id`, " +
                "`is_favourite`, " + "`last_visit`, " + "`qrCodeUri`, " + "`name`, " + "`mode`, " +
                "`json_etag`, " + "`resource_etag`, " + "`title`, " + "`subscription_type`, " +
                "`summary`, " + "`logo_url`, " + "`nav_bar_foreground_color`, " +
                "`nav_bar_background_color`, " + "`nav_bar_tint_color`, " + "`app_tint_color`, " +
                "`support_email`, " + "`prompt_for_app_store_rating`, " +
                "`allow_social_sharing`, " + "`google_analytics_key`, " + "`next_full_reload`, " +
                "`supported_orientations`, " + "`entitlements_url`, " +
                "`entitlements_url_style`, " + "`entitlements_auto_logout` , " +
                "`entitlements_login_title`, " + "`entitlements_logout_title`, " +
                "`entitlement_token`, " + "`title_font_size`, " + "`offline_mode`, " +
                "`allow_collection_download`, " + "`privacy_policy_button_title`, " +
                "`privacy_policy_url`, " + "`keep_all_data_offline`, " +
                "`entitlements_login_description`, " + "`entitlements_logout_description`, " +
                "`search_cell_style_id`, " + "`search_collection_style_id`, " +
                "`use_hamburger_menu`, " + "`hamburger_menu_width`, " +
                "`hamburger_menu_height`, " + "`owner`" + " FROM `projects`");
        // Foreign keys are turned off around the drop because content_items declares a foreign key
        // to projects; with enforcement on, dropping the parent table could fail on rows that
        // still reference it.
        db.execSQL("PRAGMA foreign_keys=off");
        db.execSQL("DROP TABLE projects");
        db.execSQL("PRAGMA foreign_keys=on");
        // The rename must come after the drop, because the name projects is taken until then.
        db.execSQL("ALTER TABLE projectsnew RENAME TO projects");

    }
}
