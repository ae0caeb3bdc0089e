/*
 * Rebuilds projects at schema 29 by copy-and-swap, folding the columns added by ALTER TABLE in the
 * 22-to-23 through 26-to-27 steps into the declared definition. audio_plays_in_background is in
 * neither the new definition nor the select list, so it and its values are dropped. The library
 * style ids sit after the downloads ones, and the three flags come at the end.
 */
package com.allalin.articlelibrary.data.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class TWXMigration28To29 extends Migration {
    public TWXMigration28To29() {
        super(28, 29);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // show_unpublished, blur_when_in_background and save_pdf_read_position are NOT NULL here
        // with no default. The copy still works because earlier steps added them as NOT NULL
        // DEFAULT 0, so no old row holds NULL in them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `projectsnew` (`id` TEXT NOT NULL, `title_font_id` TEXT, `is_favourite` INTEGER NOT NULL, `last_visit` INTEGER, `qrCodeUri` TEXT, `name` TEXT, `mode` TEXT, `json_etag` TEXT, `resource_etag` TEXT, `title` TEXT, `subscription_type` TEXT, `summary` TEXT, `logo_url` TEXT, `nav_bar_foreground_color` TEXT, `nav_bar_background_color` TEXT, `nav_bar_tint_color` TEXT, `app_tint_color` TEXT, `support_email` TEXT, `prompt_for_app_store_rating` INTEGER NOT NULL, `allow_social_sharing` INTEGER NOT NULL, `google_analytics_key` TEXT, `next_full_reload` INTEGER, `supported_orientations` TEXT, `entitlements_url` TEXT, `entitlements_url_style` TEXT, `entitlements_auto_logout` INTEGER NOT NULL, `entitlements_login_title` TEXT, `entitlements_logout_title` TEXT, `entitlement_token` TEXT, `title_font_size` REAL NOT NULL, `offline_mode` INTEGER NOT NULL, `privacy_policy_button_title` TEXT, `privacy_policy_url` TEXT, `keep_all_data_offline` INTEGER NOT NULL, `entitlements_login_description` TEXT, `entitlements_logout_description` TEXT, `search_cell_style_id` TEXT, `search_collection_style_id` TEXT, `downloads_cell_style_id` TEXT, `downloads_collection_style_id` TEXT, `library_cell_style_id` TEXT, `library_collection_style_id` TEXT, `use_hamburger_menu` INTEGER NOT NULL, `hamburger_menu_width` REAL NOT NULL, `hamburger_menu_height` REAL NOT NULL, `owner` TEXT, `show_unpublished` INTEGER NOT NULL, `blur_when_in_background` INTEGER NOT NULL, `save_pdf_read_position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Values are matched by position, not by name; the select list repeats the CREATE order
        // exactly, so both must change together.
        db.execSQL("INSERT INTO `projectsnew` select `id`, `title_font_id`, `is_favourite`, `last_visit`, `qrCodeUri`, `name`, `mode`, `json_etag`, `resource_etag`, `title`, `subscription_type`, `summary`, `logo_url`, `nav_bar_foreground_color`, `nav_bar_background_color`, `nav_bar_tint_color`, `app_tint_color`, `support_email`, `prompt_for_app_store_rating`, `allow_social_sharing`, `google_analytics_key`, `next_full_reload`, `supported_orientations`, `entitlements_url`, `entitlements_url_style`, `entitlements_auto_logout`, `entitlements_login_title`, `entitlements_logout_title`, `entitlement_token`, `title_font_size`, `offline_mode`, `privacy_policy_button_title`, `privacy_policy_url`, `keep_all_data_offline`, `entitlements_login_description`, `entitlements_logout_description`, `search_cell_style_id`, `search_collection_style_id`, `downloads_cell_style_id`, `downloads_collection_style_id`, `library_cell_style_id`, `library_collection_style_id`, `use_hamburger_menu`, `hamburger_menu_width`, `hamburger_menu_height`, `owner`, `show_unpublished`, `blur_when_in_background`, `save_pdf_read_position` FROM `projects`");
        // Enforcement is off only while projects is dropped, because content_items declares a
        // foreign key to it.
        db.execSQL("PRAGMA foreign_keys=off");
        db.execSQL("DROP TABLE projects");
        db.execSQL("PRAGMA foreign_keys=on");
        // The rename follows the drop because the name projects must be free first.
        db.execSQL("ALTER TABLE `projectsnew` RENAME TO `projects`");



    }
}
