/*
 * Moves the database from schema 12 directly to 16 in one step. It creates item_styles, drops
 * cell_styles, then passes content_items to the helper's alterTable with the target table
 * definition and a list of column names that the new definition does not contain. Last, it drops
 * and recreates the three content_items indices, so they exist on whatever table holds that name
 * after the rebuild.
 */
package com.allalin.articlelibrary.data.room.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.allalin.articlelibrary.data.room.migrations.helper.TWXSQLiteHelper;

import kotlin.jvm.internal.Intrinsics;

public final class TWXMigration12To16 extends Migration {

    public TWXMigration12To16() {
        // Room applies this object for an upgrade path that goes from version 12 straight to 16.
        super(12, 16);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Throws before any SQL runs if Room passes a null database, so this call then makes no
        // partial change.
        Intrinsics.checkNotNullParameter(db, "db");

        // Add tables
        db.execSQL("CREATE TABLE IF NOT EXISTS `item_styles` (`id` TEXT NOT NULL, `coll_span` REAL NOT NULL, `project_id` TEXT, `row_span` REAL NOT NULL, `row_height` REAL NOT NULL, `background_color` TEXT, `image_layers` TEXT, `text_layers` TEXT, `line_layers` TEXT, `status_layers` TEXT, `toc_style` TEXT, PRIMARY KEY(`id`))");

        // Drop tables
        db.execSQL("DROP TABLE cell_styles");

        // Migrate content items
        TWXSQLiteHelper.INSTANCE.alterTable(db, "content_items", "CREATE TABLE IF NOT EXISTS `content_items` (`id` TEXT NOT NULL, `project_id` TEXT, `collection_id` TEXT, `cell_style_id` TEXT, `target_content_item_id` TEXT, `target_collection_id` TEXT, `name` TEXT, `title` TEXT, `article_url` TEXT, `sharing_text` TEXT, `is_free` INTEGER NOT NULL, `is_most_recent` INTEGER NOT NULL, `product_identifier` TEXT, `content_size` INTEGER NOT NULL, `content_version` INTEGER NOT NULL, `last_visit` INTEGER, `show_in_toc` INTEGER NOT NULL, `show_in_browse` INTEGER NOT NULL, `show_in_detail` INTEGER NOT NULL, `has_content` INTEGER NOT NULL, `content_data` TEXT, `content_url_string` TEXT, `content_type` TEXT, `content_template` TEXT, `text_library` TEXT, `image_library` TEXT, `disk_usage` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL, `purchase_title` TEXT, `purchase_info` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`project_id`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )",
                new String[]{"author", "category", "tagline", "cover_image_url", "toc_image_url", "created_on", "published_on", "title_text", "subtitle_text", "toc_title_text", "toc_subtitle_text", "cover_image_url_offine", "search_title_text", "search_subitle_text", "status"});

        // Drop indices
        db.execSQL("DROP INDEX IF EXISTS collection_item");
        // Each drop uses IF EXISTS, so this step succeeds whether or not the index survived the
        // table rebuild above.
        db.execSQL("DROP INDEX IF EXISTS cell_style_item");
        db.execSQL("DROP INDEX IF EXISTS project_item");

        // CREATE INDEX has no IF NOT EXISTS here, so the drops above must run first; otherwise an
        // existing index with the same name would make these statements fail.
        String sql2 = "CREATE INDEX collection_item ON content_items('collection_id');";
        String sql3 = "CREATE INDEX project_item ON content_items('project_id');";
        String sql4 = "CREATE INDEX cell_style_item ON content_items('cell_style_id');";

        // Recreate indices
        db.execSQL(sql2);
        db.execSQL(sql3);
        db.execSQL(sql4);


    }
}
