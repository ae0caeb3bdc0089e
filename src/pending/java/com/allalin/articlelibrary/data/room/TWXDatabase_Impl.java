package com.allalin.articlelibrary.data.room;

import H1.i;
import H1.j_2;
import H1.k_2;
import H1.l_2;

import S2.k2_2;
import S2.u2_2;
import S2.v3_2;

import T4.c_2;

import androidx.room.L_2;
import androidx.room.M_2;
import androidx.room.p_2;

import com.allalin.articlelibrary.data.room.dao.TWXAnalyticsDao;
import com.allalin.articlelibrary.data.room.dao.TWXAnalyticsDao_Impl;
import com.allalin.articlelibrary.data.room.dao.TWXAnalyticsDataDao;
import com.allalin.articlelibrary.data.room.dao.TWXAnalyticsDataDao_Impl;
import com.allalin.articlelibrary.data.room.dao.TWXCollectionStyleDao;
import com.allalin.articlelibrary.data.room.dao.TWXCollectionStyleDao_Impl;
import com.allalin.articlelibrary.data.room.dao.TWXCollectionsDao;
import com.allalin.articlelibrary.data.room.dao.TWXCollectionsDao_Impl;
import com.allalin.articlelibrary.data.room.dao.TWXContentItemDao;
import com.allalin.articlelibrary.data.room.dao.TWXContentItemDao_Impl;
import com.allalin.articlelibrary.data.room.dao.TWXDurationDao;
import com.allalin.articlelibrary.data.room.dao.TWXDurationDao_Impl;
import com.allalin.articlelibrary.data.room.dao.TWXFontsDao;
import com.allalin.articlelibrary.data.room.dao.TWXFontsDao_Impl;
import com.allalin.articlelibrary.data.room.dao.TWXNewItemStyleDao;
import com.allalin.articlelibrary.data.room.dao.TWXNewItemStyleDao_Impl;
import com.allalin.articlelibrary.data.room.dao.TWXProjectsDao;
import com.allalin.articlelibrary.data.room.dao.TWXProjectsDao_Impl;
import com.allalin.articlelibrary.data.room.dao.items.TWXBrowseDao;
import com.allalin.articlelibrary.data.room.dao.items.TWXBrowseDao_Impl;
import com.allalin.articlelibrary.data.room.dao.items.TWXDetailDao;
import com.allalin.articlelibrary.data.room.dao.items.TWXDetailDao_Impl;
import com.allalin.articlelibrary.data.room.dao.items.TWXSearchDao;
import com.allalin.articlelibrary.data.room.dao.items.TWXSearchDao_Impl;

import i5.q_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import o5.b_2;

import q5.n_2;

public final class TWXDatabase_Impl extends TWXDatabase {
  // Each DAO is created lazily on first access.
  private final c_2 _tWXProjectsDao = new T4.i(() -> newProjectsDao(this));

  private final c_2 _tWXCollectionStyleDao = new T4.i(() -> newCollectionStyleDao(this));

  private final c_2 _tWXNewItemStyleDao = new T4.i(() -> newItemStyleDao(this));

  private final c_2 _tWXCollectionsDao = new T4.i(() -> newCollectionsDao(this));

  private final c_2 _tWXFontsDao = new T4.i(() -> newFontsDao(this));

  private final c_2 _tWXDurationDao = new T4.i(() -> newDurationDao(this));

  private final c_2 _tWXContentItemDao = new T4.i(() -> newContentItemDao(this));

  private final c_2 _tWXSearchDao = new T4.i(() -> newSearchDao(this));

  private final c_2 _tWXBrowseDao = new T4.i(() -> newBrowseDao(this));

  private final c_2 _tWXDetailDao = new T4.i(() -> newDetailDao(this));

  private final c_2 _tWXAnalyticsDataDao = new T4.i(() -> newAnalyticsDataDao(this));

  private final c_2 _tWXAnalyticsDao = new T4.i(() -> newAnalyticsDao(this));

  @Override
  public M_2 createOpenDelegate() {
    // The two strings after the first argument must stay in step with the schema below. The first
    // string is also written into room_master_table at the end of createAllTables, so a change to
    // any table, column, index or key must update both places together.
    final M_2 _openDelegate = new M_2(31, "14cf347fa5e951c5e47390b876be1fb1", "b4f79f090bdbf8c27f57b0998eee6c98") {
      @Override
      public void createAllTables(final K1.a_2 connection) {
        u2_2.a("CREATE TABLE IF NOT EXISTS `analytics_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT, `provider` TEXT, `event` TEXT, `session_id` TEXT)", connection);
        u2_2.a("CREATE TABLE IF NOT EXISTS `analytics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT, `event` TEXT, `session_id` TEXT)", connection);
        // project_id may be NULL, and a NULL value is not checked against projects.
        // collection_style_id, paid_collection_id and preview_collection_id have no foreign key at
        // all.
        u2_2.a("CREATE TABLE IF NOT EXISTS `collections` (`id` TEXT NOT NULL, `paid_collection_id` TEXT, `preview_collection_id` TEXT, `collection_style_id` TEXT, `project_id` TEXT, `name` TEXT, `title` TEXT, `is_free` INTEGER, `is_most_recent` INTEGER NOT NULL, `is_root` INTEGER NOT NULL, `requires_entitlements` INTEGER NOT NULL, `product_identifier` TEXT, `sort_mode` TEXT, `open_collection_as` TEXT, `previous_open_collection_as` TEXT, `sort_order` INTEGER NOT NULL, `purchase_title` TEXT, `purchase_info` TEXT, `is_offline` INTEGER NOT NULL, `is_atomic` INTEGER NOT NULL, `published_on` INTEGER, `created_on` INTEGER, `is_hamburger_menu` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`project_id`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )", connection);
        // Indexed so lookups by project, and foreign-key checks on projects deletes, avoid a full
        // table scan. The index names must match the names checked in onValidateSchema.
        u2_2.a("CREATE INDEX IF NOT EXISTS `project_coll` ON `collections` (`project_id`)", connection);
        u2_2.a("CREATE INDEX IF NOT EXISTS `collection_style_coll` ON `collections` (`collection_style_id`)", connection);
        u2_2.a("CREATE TABLE IF NOT EXISTS `collection_styles` (`id` TEXT NOT NULL, `project_id` TEXT, `number_of_columns` INTEGER NOT NULL, `allow_swiping_in_detail_view` INTEGER NOT NULL, `show_scrollbars` INTEGER NOT NULL, `padding_top` REAL NOT NULL, `padding_right` REAL NOT NULL, `padding_bottom` REAL NOT NULL, `padding_left` REAL NOT NULL, `spacing_horizontal` INTEGER NOT NULL, `spacing_vertical` INTEGER NOT NULL, `scroll_direction` TEXT, `background_color` TEXT, `text_color` TEXT, `background_image` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`project_id`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )", connection);
        u2_2.a("CREATE INDEX IF NOT EXISTS `project_col_style` ON `collection_styles` (`project_id`)", connection);
        // Only project_id is a foreign key here. collection_id, cell_style_id and the target_*
        // columns are plain text with no referential check, though collection_id and cell_style_id
        // are indexed below.
        u2_2.a("CREATE TABLE IF NOT EXISTS `content_items` (`id` TEXT NOT NULL, `project_id` TEXT, `collection_id` TEXT, `cell_style_id` TEXT, `target_content_item_id` TEXT, `target_collection_id` TEXT, `name` TEXT, `title` TEXT, `article_url` TEXT, `sharing_text` TEXT, `is_free` INTEGER NOT NULL, `is_most_recent` INTEGER NOT NULL, `product_identifier` TEXT, `content_size` INTEGER NOT NULL, `content_version` INTEGER NOT NULL, `last_visit` INTEGER, `show_in_toc` INTEGER NOT NULL, `show_in_browse` INTEGER NOT NULL, `show_in_detail` INTEGER NOT NULL, `has_content` INTEGER NOT NULL, `content_data` TEXT, `content_url_string` TEXT, `content_type` TEXT, `content_template` TEXT, `text_library` TEXT, `image_library` TEXT, `preview_image_library` TEXT, `disk_usage` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL, `purchase_title` TEXT, `purchase_info` TEXT, `published_on` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`project_id`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )", connection);
        u2_2.a("CREATE INDEX IF NOT EXISTS `project_item` ON `content_items` (`project_id`)", connection);
        u2_2.a("CREATE INDEX IF NOT EXISTS `cell_style_item` ON `content_items` (`cell_style_id`)", connection);
        u2_2.a("CREATE INDEX IF NOT EXISTS `collection_item` ON `content_items` (`collection_id`)", connection);
        // The table name is spelled "costum_fonts" everywhere: here, in the drop list, in
        // validation, in the tracker and in clearAllTables. Correcting the spelling in one place
        // only would make validation fail against existing files. This table and item_styles have
        // a project_id column but no foreign key or index on it.
        u2_2.a("CREATE TABLE IF NOT EXISTS `costum_fonts` (`id` TEXT NOT NULL, `font_type` TEXT, `checksum` TEXT, `project_id` TEXT, PRIMARY KEY(`id`))", connection);
        u2_2.a("CREATE TABLE IF NOT EXISTS `durations` (`id` TEXT NOT NULL, `project_id` TEXT, `title` TEXT, `summary` TEXT, `product_identifier` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`project_id`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )", connection);
        u2_2.a("CREATE INDEX IF NOT EXISTS `project_dur` ON `durations` (`project_id`)", connection);
        // projects is created after the tables that reference it. SQLite allows that, because
        // foreign-key targets are only resolved when rows are written.
        u2_2.a("CREATE TABLE IF NOT EXISTS `projects` (`id` TEXT NOT NULL, `title_font_id` TEXT, `is_favourite` INTEGER NOT NULL, `last_visit` INTEGER, `qrCodeUri` TEXT, `name` TEXT, `mode` TEXT, `json_etag` TEXT, `resource_etag` TEXT, `title` TEXT, `subscription_type` TEXT, `summary` TEXT, `logo_url` TEXT, `nav_bar_foreground_color` TEXT, `nav_bar_background_color` TEXT, `nav_bar_tint_color` TEXT, `app_tint_color` TEXT, `support_email` TEXT, `prompt_for_app_store_rating` INTEGER NOT NULL, `prompt_for_app_updates` INTEGER NOT NULL, `allow_social_sharing` INTEGER NOT NULL, `google_analytics_key` TEXT, `next_full_reload` INTEGER, `supported_orientations` TEXT, `entitlements_url` TEXT, `entitlements_url_style` TEXT, `entitlements_auto_logout` INTEGER NOT NULL, `entitlements_login_title` TEXT, `entitlements_logout_title` TEXT, `entitlement_token` TEXT, `title_font_size` REAL NOT NULL, `offline_mode` INTEGER NOT NULL, `privacy_policy_button_title` TEXT, `privacy_policy_url` TEXT, `keep_all_data_offline` INTEGER NOT NULL, `entitlements_login_description` TEXT, `entitlements_logout_description` TEXT, `search_cell_style_id` TEXT, `search_collection_style_id` TEXT, `downloads_cell_style_id` TEXT, `downloads_collection_style_id` TEXT, `library_cell_style_id` TEXT, `library_collection_style_id` TEXT, `use_hamburger_menu` INTEGER NOT NULL, `hamburger_menu_width` REAL NOT NULL, `hamburger_menu_height` REAL NOT NULL, `owner` TEXT, `show_unpublished` INTEGER NOT NULL, `blur_when_in_background` INTEGER NOT NULL, `save_pdf_read_position` INTEGER NOT NULL, PRIMARY KEY(`id`))", connection);
        u2_2.a("CREATE TABLE IF NOT EXISTS `item_styles` (`id` TEXT NOT NULL, `coll_span` REAL NOT NULL, `project_id` TEXT, `row_span` REAL NOT NULL, `row_height` REAL NOT NULL, `background_color` TEXT, `image_layers` TEXT, `text_layers` TEXT, `line_layers` TEXT, `status_layers` TEXT, `toc_style` TEXT, PRIMARY KEY(`id`))", connection);
        // room_master_table is the one table not listed in dropAllTables, the invalidation tracker
        // or clearAllTables.
        u2_2.a("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", connection);
        // The row key 42 and the hash string are fixed values. The hash must be the same as the
        // first string passed to the M_2 constructor above.
        u2_2.a("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '14cf347fa5e951c5e47390b876be1fb1')", connection);
      }

      @Override
      public void dropAllTables(final K1.a_2 connection) {
        u2_2.a("DROP TABLE IF EXISTS `analytics_data`", connection);
        u2_2.a("DROP TABLE IF EXISTS `analytics`", connection);
        u2_2.a("DROP TABLE IF EXISTS `collections`", connection);
        u2_2.a("DROP TABLE IF EXISTS `collection_styles`", connection);
        u2_2.a("DROP TABLE IF EXISTS `content_items`", connection);
        u2_2.a("DROP TABLE IF EXISTS `costum_fonts`", connection);
        u2_2.a("DROP TABLE IF EXISTS `durations`", connection);
        u2_2.a("DROP TABLE IF EXISTS `projects`", connection);
        u2_2.a("DROP TABLE IF EXISTS `item_styles`", connection);
      }

      @Override
      public void onCreate(final K1.a_2 connection) {
      }

      @Override
      public void onOpen(final K1.a_2 connection) {
        // SQLite starts each connection with foreign-key enforcement off, so this runs on every
        // open. Without it, the project_id references to projects would not be checked. While it
        // is on, deleting a project that rows in collections, collection_styles, content_items or
        // durations still point to fails, because those keys use NO ACTION and do not cascade.
        u2_2.a("PRAGMA foreign_keys = ON", connection);
        TWXDatabase_Impl.this.internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(final K1.a_2 connection) {
        // Drop the FTS content sync triggers before migrating.
        V4.c_2 triggerNames = v3_2.b();
        // Every trigger in the file is listed here, not only this schema's. The prefix check below
        // decides which of them get dropped.
        K1.c_2 statement = connection.b0("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (statement.U()) {
            triggerNames.add(statement.p(0));
          }
        } catch (Throwable e) {
          try {
            throw e;
          } finally {
            n0.c_2.a(statement, e);
          }
        }
        // This is the normal path: the same call runs with no error once every row has been read.
        // It must come before the drop loop below.
        n0.c_2.a(statement, null);
        // The loop walks the list built from the collected names, not the live query result.
        ListIterator iterator = v3_2.a(triggerNames).listIterator(0);
        while (iterator.hasNext()) {
          String triggerName = (String) iterator.next();
          // Only triggers whose names carry the "room_fts_content_sync_" prefix are dropped. Any
          // other trigger in the file survives migration.
          if (n_2.m(triggerName, "room_fts_content_sync_", false)) {
            // "IF EXISTS" keeps a repeated or already-dropped name from raising an error. The name
            // is appended unquoted, so it must not contain characters that need quoting.
            u2_2.a("DROP TRIGGER IF EXISTS ".concat(triggerName), connection);
          }
        }
      }

      @Override
      public void onPostMigrate(final K1.a_2 connection) {
      }

      @Override
      public L_2 onValidateSchema(
          final K1.a_2 connection) {
        // LinkedHashMap and LinkedHashSet keep insertion order, so the Expected text in the
        // message lists columns, keys and indexes in the same order as they are declared here.
        final Map<String, i> _columnsAnalyticsData = new LinkedHashMap<String, i>();
        // The id column is the only one built with 1 as the first argument. Every other column
        // uses 0. This follows the PRIMARY KEY(id) clause in createAllTables.
        _columnsAnalyticsData.put("id", new i(1, 1, "id", "INTEGER", null, true));
        _columnsAnalyticsData.put("json", new i(0, 1, "json", "TEXT", null, false));
        _columnsAnalyticsData.put("provider", new i(0, 1, "provider", "TEXT", null, false));
        _columnsAnalyticsData.put("event", new i(0, 1, "event", "TEXT", null, false));
        _columnsAnalyticsData.put("session_id", new i(0, 1, "session_id", "TEXT", null, false));
        // An empty set still takes part in the comparison: a table found with a foreign key or
        // index that is not listed here counts as a mismatch.
        final Set<j_2> _foreignKeysAnalyticsData = new LinkedHashSet<j_2>();
        final Set<k_2> _indicesAnalyticsData = new LinkedHashSet<k_2>();
        final l_2 _infoAnalyticsData = new l_2("analytics_data", _columnsAnalyticsData, _foreignKeysAnalyticsData, _indicesAnalyticsData);
        final l_2 _existingAnalyticsData = k2_2.b("analytics_data", connection);
        if (!_infoAnalyticsData.equals(_existingAnalyticsData)) {
          // The message names the table and the model class tied to it, then prints the Expected
          // and Found descriptions in full. The false argument goes with every mismatch result.
          // Only the final return uses true.
          return new L_2("analytics_data(com.allalin.articlelibrary.data.room.models.TWXAnalyticsData).\n"
                  + " Expected:\n" + _infoAnalyticsData + "\n"
                  + " Found:\n" + _existingAnalyticsData, false);
        }
        final Map<String, i> _columnsAnalytics = new LinkedHashMap<String, i>();
        _columnsAnalytics.put("id", new i(1, 1, "id", "INTEGER", null, true));
        _columnsAnalytics.put("json", new i(0, 1, "json", "TEXT", null, false));
        _columnsAnalytics.put("event", new i(0, 1, "event", "TEXT", null, false));
        _columnsAnalytics.put("session_id", new i(0, 1, "session_id", "TEXT", null, false));
        final Set<j_2> _foreignKeysAnalytics = new LinkedHashSet<j_2>();
        final Set<k_2> _indicesAnalytics = new LinkedHashSet<k_2>();
        final l_2 _infoAnalytics = new l_2("analytics", _columnsAnalytics, _foreignKeysAnalytics, _indicesAnalytics);
        final l_2 _existingAnalytics = k2_2.b("analytics", connection);
        if (!_infoAnalytics.equals(_existingAnalytics)) {
          return new L_2("analytics(com.allalin.articlelibrary.data.room.models.TWXAnalytics).\n"
                  + " Expected:\n" + _infoAnalytics + "\n"
                  + " Found:\n" + _existingAnalytics, false);
        }
        final Map<String, i> _columnsCollections = new LinkedHashMap<String, i>();
        _columnsCollections.put("id", new i(1, 1, "id", "TEXT", null, true));
        _columnsCollections.put("paid_collection_id", new i(0, 1, "paid_collection_id", "TEXT", null, false));
        _columnsCollections.put("preview_collection_id", new i(0, 1, "preview_collection_id", "TEXT", null, false));
        _columnsCollections.put("collection_style_id", new i(0, 1, "collection_style_id", "TEXT", null, false));
        _columnsCollections.put("project_id", new i(0, 1, "project_id", "TEXT", null, false));
        _columnsCollections.put("name", new i(0, 1, "name", "TEXT", null, false));
        _columnsCollections.put("title", new i(0, 1, "title", "TEXT", null, false));
        // collections.is_free is nullable, unlike content_items.is_free, which is NOT NULL. This
        // matches the two CREATE statements, and each entry must keep its own setting.
        _columnsCollections.put("is_free", new i(0, 1, "is_free", "INTEGER", null, false));
        _columnsCollections.put("is_most_recent", new i(0, 1, "is_most_recent", "INTEGER", null, true));
        _columnsCollections.put("is_root", new i(0, 1, "is_root", "INTEGER", null, true));
        _columnsCollections.put("requires_entitlements", new i(0, 1, "requires_entitlements", "INTEGER", null, true));
        _columnsCollections.put("product_identifier", new i(0, 1, "product_identifier", "TEXT", null, false));
        _columnsCollections.put("sort_mode", new i(0, 1, "sort_mode", "TEXT", null, false));
        _columnsCollections.put("open_collection_as", new i(0, 1, "open_collection_as", "TEXT", null, false));
        _columnsCollections.put("previous_open_collection_as", new i(0, 1, "previous_open_collection_as", "TEXT", null, false));
        _columnsCollections.put("sort_order", new i(0, 1, "sort_order", "INTEGER", null, true));
        _columnsCollections.put("purchase_title", new i(0, 1, "purchase_title", "TEXT", null, false));
        _columnsCollections.put("purchase_info", new i(0, 1, "purchase_info", "TEXT", null, false));
        _columnsCollections.put("is_offline", new i(0, 1, "is_offline", "INTEGER", null, true));
        _columnsCollections.put("is_atomic", new i(0, 1, "is_atomic", "INTEGER", null, true));
        _columnsCollections.put("published_on", new i(0, 1, "published_on", "INTEGER", null, false));
        _columnsCollections.put("created_on", new i(0, 1, "created_on", "INTEGER", null, false));
        _columnsCollections.put("is_hamburger_menu", new i(0, 1, "is_hamburger_menu", "INTEGER", null, true));
        final Set<j_2> _foreignKeysCollections = new LinkedHashSet<j_2>();
        // The strings "NO ACTION" and the column lists must match the CREATE TABLE clause exactly.
        // A change to ON DELETE in createAllTables needs the same change here.
        _foreignKeysCollections.add(new j_2("projects", "NO ACTION", "NO ACTION", v3_2.c("project_id"), v3_2.c("id")));
        final Set<k_2> _indicesCollections = new LinkedHashSet<k_2>();
        // "ASC" is listed for each indexed column even though the CREATE INDEX statements give no
        // order. It must stay in step with the index names and columns declared above.
        _indicesCollections.add(new k_2("project_coll", false, v3_2.c("project_id"), v3_2.c("ASC")));
        _indicesCollections.add(new k_2("collection_style_coll", false, v3_2.c("collection_style_id"), v3_2.c("ASC")));
        final l_2 _infoCollections = new l_2("collections", _columnsCollections, _foreignKeysCollections, _indicesCollections);
        final l_2 _existingCollections = k2_2.b("collections", connection);
        if (!_infoCollections.equals(_existingCollections)) {
          return new L_2("collections(com.allalin.articlelibrary.data.room.models.TWXCollection).\n"
                  + " Expected:\n" + _infoCollections + "\n"
                  + " Found:\n" + _existingCollections, false);
        }
        final Map<String, i> _columnsCollectionStyles = new LinkedHashMap<String, i>();
        _columnsCollectionStyles.put("id", new i(1, 1, "id", "TEXT", null, true));
        _columnsCollectionStyles.put("project_id", new i(0, 1, "project_id", "TEXT", null, false));
        _columnsCollectionStyles.put("number_of_columns", new i(0, 1, "number_of_columns", "INTEGER", null, true));
        _columnsCollectionStyles.put("allow_swiping_in_detail_view", new i(0, 1, "allow_swiping_in_detail_view", "INTEGER", null, true));
        _columnsCollectionStyles.put("show_scrollbars", new i(0, 1, "show_scrollbars", "INTEGER", null, true));
        _columnsCollectionStyles.put("padding_top", new i(0, 1, "padding_top", "REAL", null, true));
        _columnsCollectionStyles.put("padding_right", new i(0, 1, "padding_right", "REAL", null, true));
        _columnsCollectionStyles.put("padding_bottom", new i(0, 1, "padding_bottom", "REAL", null, true));
        _columnsCollectionStyles.put("padding_left", new i(0, 1, "padding_left", "REAL", null, true));
        _columnsCollectionStyles.put("spacing_horizontal", new i(0, 1, "spacing_horizontal", "INTEGER", null, true));
        _columnsCollectionStyles.put("spacing_vertical", new i(0, 1, "spacing_vertical", "INTEGER", null, true));
        _columnsCollectionStyles.put("scroll_direction", new i(0, 1, "scroll_direction", "TEXT", null, false));
        _columnsCollectionStyles.put("background_color", new i(0, 1, "background_color", "TEXT", null, false));
        _columnsCollectionStyles.put("text_color", new i(0, 1, "text_color", "TEXT", null, false));
        _columnsCollectionStyles.put("background_image", new i(0, 1, "background_image", "TEXT", null, false));
        final Set<j_2> _foreignKeysCollectionStyles = new LinkedHashSet<j_2>();
        _foreignKeysCollectionStyles.add(new j_2("projects", "NO ACTION", "NO ACTION", v3_2.c("project_id"), v3_2.c("id")));
        final Set<k_2> _indicesCollectionStyles = new LinkedHashSet<k_2>();
        _indicesCollectionStyles.add(new k_2("project_col_style", false, v3_2.c("project_id"), v3_2.c("ASC")));
        final l_2 _infoCollectionStyles = new l_2("collection_styles", _columnsCollectionStyles, _foreignKeysCollectionStyles, _indicesCollectionStyles);
        final l_2 _existingCollectionStyles = k2_2.b("collection_styles", connection);
        if (!_infoCollectionStyles.equals(_existingCollectionStyles)) {
          return new L_2("collection_styles(com.allalin.articlelibrary.data.room.models.TWXCollectionStyle).\n"
                  + " Expected:\n" + _infoCollectionStyles + "\n"
                  + " Found:\n" + _existingCollectionStyles, false);
        }
        final Map<String, i> _columnsContentItems = new LinkedHashMap<String, i>();
        _columnsContentItems.put("id", new i(1, 1, "id", "TEXT", null, true));
        _columnsContentItems.put("project_id", new i(0, 1, "project_id", "TEXT", null, false));
        _columnsContentItems.put("collection_id", new i(0, 1, "collection_id", "TEXT", null, false));
        _columnsContentItems.put("cell_style_id", new i(0, 1, "cell_style_id", "TEXT", null, false));
        _columnsContentItems.put("target_content_item_id", new i(0, 1, "target_content_item_id", "TEXT", null, false));
        _columnsContentItems.put("target_collection_id", new i(0, 1, "target_collection_id", "TEXT", null, false));
        _columnsContentItems.put("name", new i(0, 1, "name", "TEXT", null, false));
        _columnsContentItems.put("title", new i(0, 1, "title", "TEXT", null, false));
        _columnsContentItems.put("article_url", new i(0, 1, "article_url", "TEXT", null, false));
        _columnsContentItems.put("sharing_text", new i(0, 1, "sharing_text", "TEXT", null, false));
        _columnsContentItems.put("is_free", new i(0, 1, "is_free", "INTEGER", null, true));
        _columnsContentItems.put("is_most_recent", new i(0, 1, "is_most_recent", "INTEGER", null, true));
        _columnsContentItems.put("product_identifier", new i(0, 1, "product_identifier", "TEXT", null, false));
        _columnsContentItems.put("content_size", new i(0, 1, "content_size", "INTEGER", null, true));
        _columnsContentItems.put("content_version", new i(0, 1, "content_version", "INTEGER", null, true));
        _columnsContentItems.put("last_visit", new i(0, 1, "last_visit", "INTEGER", null, false));
        _columnsContentItems.put("show_in_toc", new i(0, 1, "show_in_toc", "INTEGER", null, true));
        _columnsContentItems.put("show_in_browse", new i(0, 1, "show_in_browse", "INTEGER", null, true));
        _columnsContentItems.put("show_in_detail", new i(0, 1, "show_in_detail", "INTEGER", null, true));
        _columnsContentItems.put("has_content", new i(0, 1, "has_content", "INTEGER", null, true));
        _columnsContentItems.put("content_data", new i(0, 1, "content_data", "TEXT", null, false));
        _columnsContentItems.put("content_url_string", new i(0, 1, "content_url_string", "TEXT", null, false));
        _columnsContentItems.put("content_type", new i(0, 1, "content_type", "TEXT", null, false));
        _columnsContentItems.put("content_template", new i(0, 1, "content_template", "TEXT", null, false));
        _columnsContentItems.put("text_library", new i(0, 1, "text_library", "TEXT", null, false));
        _columnsContentItems.put("image_library", new i(0, 1, "image_library", "TEXT", null, false));
        _columnsContentItems.put("preview_image_library", new i(0, 1, "preview_image_library", "TEXT", null, false));
        _columnsContentItems.put("disk_usage", new i(0, 1, "disk_usage", "INTEGER", null, true));
        _columnsContentItems.put("sort_order", new i(0, 1, "sort_order", "INTEGER", null, true));
        _columnsContentItems.put("purchase_title", new i(0, 1, "purchase_title", "TEXT", null, false));
        _columnsContentItems.put("purchase_info", new i(0, 1, "purchase_info", "TEXT", null, false));
        _columnsContentItems.put("published_on", new i(0, 1, "published_on", "INTEGER", null, false));
        final Set<j_2> _foreignKeysContentItems = new LinkedHashSet<j_2>();
        _foreignKeysContentItems.add(new j_2("projects", "NO ACTION", "NO ACTION", v3_2.c("project_id"), v3_2.c("id")));
        final Set<k_2> _indicesContentItems = new LinkedHashSet<k_2>();
        _indicesContentItems.add(new k_2("project_item", false, v3_2.c("project_id"), v3_2.c("ASC")));
        _indicesContentItems.add(new k_2("cell_style_item", false, v3_2.c("cell_style_id"), v3_2.c("ASC")));
        _indicesContentItems.add(new k_2("collection_item", false, v3_2.c("collection_id"), v3_2.c("ASC")));
        final l_2 _infoContentItems = new l_2("content_items", _columnsContentItems, _foreignKeysContentItems, _indicesContentItems);
        final l_2 _existingContentItems = k2_2.b("content_items", connection);
        if (!_infoContentItems.equals(_existingContentItems)) {
          return new L_2("content_items(com.allalin.articlelibrary.data.room.models.TWXContentItem).\n"
                  + " Expected:\n" + _infoContentItems + "\n"
                  + " Found:\n" + _existingContentItems, false);
        }
        // Here the variable names and the model class spell the name "Custom", but the table
        // string must stay "costum_fonts".
        final Map<String, i> _columnsCostumFonts = new LinkedHashMap<String, i>();
        _columnsCostumFonts.put("id", new i(1, 1, "id", "TEXT", null, true));
        _columnsCostumFonts.put("font_type", new i(0, 1, "font_type", "TEXT", null, false));
        _columnsCostumFonts.put("checksum", new i(0, 1, "checksum", "TEXT", null, false));
        _columnsCostumFonts.put("project_id", new i(0, 1, "project_id", "TEXT", null, false));
        final Set<j_2> _foreignKeysCostumFonts = new LinkedHashSet<j_2>();
        final Set<k_2> _indicesCostumFonts = new LinkedHashSet<k_2>();
        final l_2 _infoCostumFonts = new l_2("costum_fonts", _columnsCostumFonts, _foreignKeysCostumFonts, _indicesCostumFonts);
        final l_2 _existingCostumFonts = k2_2.b("costum_fonts", connection);
        if (!_infoCostumFonts.equals(_existingCostumFonts)) {
          return new L_2("costum_fonts(com.allalin.articlelibrary.data.room.models.TWXCustomFont).\n"
                  + " Expected:\n" + _infoCostumFonts + "\n"
                  + " Found:\n" + _existingCostumFonts, false);
        }
        final Map<String, i> _columnsDurations = new LinkedHashMap<String, i>();
        _columnsDurations.put("id", new i(1, 1, "id", "TEXT", null, true));
        _columnsDurations.put("project_id", new i(0, 1, "project_id", "TEXT", null, false));
        _columnsDurations.put("title", new i(0, 1, "title", "TEXT", null, false));
        _columnsDurations.put("summary", new i(0, 1, "summary", "TEXT", null, false));
        _columnsDurations.put("product_identifier", new i(0, 1, "product_identifier", "TEXT", null, false));
        final Set<j_2> _foreignKeysDurations = new LinkedHashSet<j_2>();
        _foreignKeysDurations.add(new j_2("projects", "NO ACTION", "NO ACTION", v3_2.c("project_id"), v3_2.c("id")));
        final Set<k_2> _indicesDurations = new LinkedHashSet<k_2>();
        _indicesDurations.add(new k_2("project_dur", false, v3_2.c("project_id"), v3_2.c("ASC")));
        final l_2 _infoDurations = new l_2("durations", _columnsDurations, _foreignKeysDurations, _indicesDurations);
        final l_2 _existingDurations = k2_2.b("durations", connection);
        if (!_infoDurations.equals(_existingDurations)) {
          return new L_2("durations(com.allalin.articlelibrary.data.room.models.TWXDuration).\n"
                  + " Expected:\n" + _infoDurations + "\n"
                  + " Found:\n" + _existingDurations, false);
        }
        final Map<String, i> _columnsProjects = new LinkedHashMap<String, i>();
        _columnsProjects.put("id", new i(1, 1, "id", "TEXT", null, true));
        _columnsProjects.put("title_font_id", new i(0, 1, "title_font_id", "TEXT", null, false));
        _columnsProjects.put("is_favourite", new i(0, 1, "is_favourite", "INTEGER", null, true));
        _columnsProjects.put("last_visit", new i(0, 1, "last_visit", "INTEGER", null, false));
        _columnsProjects.put("qrCodeUri", new i(0, 1, "qrCodeUri", "TEXT", null, false));
        _columnsProjects.put("name", new i(0, 1, "name", "TEXT", null, false));
        _columnsProjects.put("mode", new i(0, 1, "mode", "TEXT", null, false));
        _columnsProjects.put("json_etag", new i(0, 1, "json_etag", "TEXT", null, false));
        _columnsProjects.put("resource_etag", new i(0, 1, "resource_etag", "TEXT", null, false));
        _columnsProjects.put("title", new i(0, 1, "title", "TEXT", null, false));
        _columnsProjects.put("subscription_type", new i(0, 1, "subscription_type", "TEXT", null, false));
        _columnsProjects.put("summary", new i(0, 1, "summary", "TEXT", null, false));
        _columnsProjects.put("logo_url", new i(0, 1, "logo_url", "TEXT", null, false));
        _columnsProjects.put("nav_bar_foreground_color", new i(0, 1, "nav_bar_foreground_color", "TEXT", null, false));
        _columnsProjects.put("nav_bar_background_color", new i(0, 1, "nav_bar_background_color", "TEXT", null, false));
        _columnsProjects.put("nav_bar_tint_color", new i(0, 1, "nav_bar_tint_color", "TEXT", null, false));
        _columnsProjects.put("app_tint_color", new i(0, 1, "app_tint_color", "TEXT", null, false));
        _columnsProjects.put("support_email", new i(0, 1, "support_email", "TEXT", null, false));
        _columnsProjects.put("prompt_for_app_store_rating", new i(0, 1, "prompt_for_app_store_rating", "INTEGER", null, true));
        _columnsProjects.put("prompt_for_app_updates", new i(0, 1, "prompt_for_app_updates", "INTEGER", null, true));
        _columnsProjects.put("allow_social_sharing", new i(0, 1, "allow_social_sharing", "INTEGER", null, true));
        _columnsProjects.put("google_analytics_key", new i(0, 1, "google_analytics_key", "TEXT", null, false));
        _columnsProjects.put("next_full_reload", new i(0, 1, "next_full_reload", "INTEGER", null, false));
        _columnsProjects.put("supported_orientations", new i(0, 1, "supported_orientations", "TEXT", null, false));
        _columnsProjects.put("entitlements_url", new i(0, 1, "entitlements_url", "TEXT", null, false));
        _columnsProjects.put("entitlements_url_style", new i(0, 1, "entitlements_url_style", "TEXT", null, false));
        _columnsProjects.put("entitlements_auto_logout", new i(0, 1, "entitlements_auto_logout", "INTEGER", null, true));
        _columnsProjects.put("entitlements_login_title", new i(0, 1, "entitlements_login_title", "TEXT", null, false));
        _columnsProjects.put("entitlements_logout_title", new i(0, 1, "entitlements_logout_title", "TEXT", null, false));
        _columnsProjects.put("entitlement_token", new i(0, 1, "entitlement_token", "TEXT", null, false));
        _columnsProjects.put("title_font_size", new i(0, 1, "title_font_size", "REAL", null, true));
        _columnsProjects.put("offline_mode", new i(0, 1, "offline_mode", "INTEGER", null, true));
        _columnsProjects.put("privacy_policy_button_title", new i(0, 1, "privacy_policy_button_title", "TEXT", null, false));
        _columnsProjects.put("privacy_policy_url", new i(0, 1, "privacy_policy_url", "TEXT", null, false));
        _columnsProjects.put("keep_all_data_offline", new i(0, 1, "keep_all_data_offline", "INTEGER", null, true));
        _columnsProjects.put("entitlements_login_description", new i(0, 1, "entitlements_login_description", "TEXT", null, false));
        _columnsProjects.put("entitlements_logout_description", new i(0, 1, "entitlements_logout_description", "TEXT", null, false));
        _columnsProjects.put("search_cell_style_id", new i(0, 1, "search_cell_style_id", "TEXT", null, false));
        _columnsProjects.put("search_collection_style_id", new i(0, 1, "search_collection_style_id", "TEXT", null, false));
        _columnsProjects.put("downloads_cell_style_id", new i(0, 1, "downloads_cell_style_id", "TEXT", null, false));
        _columnsProjects.put("downloads_collection_style_id", new i(0, 1, "downloads_collection_style_id", "TEXT", null, false));
        _columnsProjects.put("library_cell_style_id", new i(0, 1, "library_cell_style_id", "TEXT", null, false));
        _columnsProjects.put("library_collection_style_id", new i(0, 1, "library_collection_style_id", "TEXT", null, false));
        _columnsProjects.put("use_hamburger_menu", new i(0, 1, "use_hamburger_menu", "INTEGER", null, true));
        _columnsProjects.put("hamburger_menu_width", new i(0, 1, "hamburger_menu_width", "REAL", null, true));
        _columnsProjects.put("hamburger_menu_height", new i(0, 1, "hamburger_menu_height", "REAL", null, true));
        _columnsProjects.put("owner", new i(0, 1, "owner", "TEXT", null, false));
        _columnsProjects.put("show_unpublished", new i(0, 1, "show_unpublished", "INTEGER", null, true));
        _columnsProjects.put("blur_when_in_background", new i(0, 1, "blur_when_in_background", "INTEGER", null, true));
        _columnsProjects.put("save_pdf_read_position", new i(0, 1, "save_pdf_read_position", "INTEGER", null, true));
        final Set<j_2> _foreignKeysProjects = new LinkedHashSet<j_2>();
        final Set<k_2> _indicesProjects = new LinkedHashSet<k_2>();
        final l_2 _infoProjects = new l_2("projects", _columnsProjects, _foreignKeysProjects, _indicesProjects);
        final l_2 _existingProjects = k2_2.b("projects", connection);
        if (!_infoProjects.equals(_existingProjects)) {
          return new L_2("projects(com.allalin.articlelibrary.data.room.models.TWXProject).\n"
                  + " Expected:\n" + _infoProjects + "\n"
                  + " Found:\n" + _existingProjects, false);
        }
        final Map<String, i> _columnsItemStyles = new LinkedHashMap<String, i>();
        _columnsItemStyles.put("id", new i(1, 1, "id", "TEXT", null, true));
        _columnsItemStyles.put("coll_span", new i(0, 1, "coll_span", "REAL", null, true));
        _columnsItemStyles.put("project_id", new i(0, 1, "project_id", "TEXT", null, false));
        _columnsItemStyles.put("row_span", new i(0, 1, "row_span", "REAL", null, true));
        _columnsItemStyles.put("row_height", new i(0, 1, "row_height", "REAL", null, true));
        _columnsItemStyles.put("background_color", new i(0, 1, "background_color", "TEXT", null, false));
        _columnsItemStyles.put("image_layers", new i(0, 1, "image_layers", "TEXT", null, false));
        _columnsItemStyles.put("text_layers", new i(0, 1, "text_layers", "TEXT", null, false));
        _columnsItemStyles.put("line_layers", new i(0, 1, "line_layers", "TEXT", null, false));
        _columnsItemStyles.put("status_layers", new i(0, 1, "status_layers", "TEXT", null, false));
        _columnsItemStyles.put("toc_style", new i(0, 1, "toc_style", "TEXT", null, false));
        final Set<j_2> _foreignKeysItemStyles = new LinkedHashSet<j_2>();
        final Set<k_2> _indicesItemStyles = new LinkedHashSet<k_2>();
        final l_2 _infoItemStyles = new l_2("item_styles", _columnsItemStyles, _foreignKeysItemStyles, _indicesItemStyles);
        final l_2 _existingItemStyles = k2_2.b("item_styles", connection);
        if (!_infoItemStyles.equals(_existingItemStyles)) {
          return new L_2("item_styles(com.allalin.articlelibrary.data.room.models.TWXItemStyle).\n"
                  + " Expected:\n" + _infoItemStyles + "\n"
                  + " Found:\n" + _existingItemStyles, false);
        }
        // Reached only when all nine tables matched, and it carries no message.
        return new L_2(null, true);
      }
    };
    return _openDelegate;
  }

  @Override
  public p_2 createInvalidationTracker() {
    // Both maps are empty: this schema has no shadow tables and no views. Only the nine named
    // tables are tracked.
    final Map<String, String> _shadowTablesMap = new LinkedHashMap<String, String>();
    final Map<String, Set<String>> _viewTables = new LinkedHashMap<String, Set<String>>();
    // The table list must name every table a DAO reads from. A table missing from it would not be
    // reported as changed.
    return new p_2(this, _shadowTablesMap, _viewTables, "analytics_data","analytics","collections","collection_styles","content_items","costum_fonts","durations","projects","item_styles");
  }

  @Override
  public void clearAllTables() {
    // The same nine tables are listed as in dropAllTables. room_master_table is not cleared, so
    // the stored identity row stays in place.
    performClear(true, "analytics_data", "analytics", "collections", "collection_styles", "content_items", "costum_fonts", "durations", "projects", "item_styles");
  }

  @Override
  public Map<b_2, List<b_2>> getRequiredTypeConverterClasses(
      ) {
    // There is one entry per DAO interface, keyed by that interface's class. Each value is the
    // list its implementation reports as required.
    final Map<b_2, List<b_2>> _typeConvertersMap = new LinkedHashMap<b_2, List<b_2>>();
    _typeConvertersMap.put(q_2.a(TWXProjectsDao.class), TWXProjectsDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(q_2.a(TWXCollectionStyleDao.class), TWXCollectionStyleDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(q_2.a(TWXNewItemStyleDao.class), TWXNewItemStyleDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(q_2.a(TWXCollectionsDao.class), TWXCollectionsDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(q_2.a(TWXFontsDao.class), TWXFontsDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(q_2.a(TWXDurationDao.class), TWXDurationDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(q_2.a(TWXContentItemDao.class), TWXContentItemDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(q_2.a(TWXSearchDao.class), TWXSearchDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(q_2.a(TWXBrowseDao.class), TWXBrowseDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(q_2.a(TWXDetailDao.class), TWXDetailDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(q_2.a(TWXAnalyticsDataDao.class), TWXAnalyticsDataDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(q_2.a(TWXAnalyticsDao.class), TWXAnalyticsDao_Impl.Companion.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<b_2> getRequiredAutoMigrationSpecClasses(
      ) {
    // The set is empty, so no automatic migration specs are declared.
    final Set<b_2> _autoMigrationSpecsSet = new LinkedHashSet<b_2>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<E1.a_2> createAutoMigrations(
      final Map<b_2, Object> autoMigrationSpecs) {
    // The list is empty, so no automatic migrations exist. Version changes go through onPreMigrate
    // and whatever migrations are registered elsewhere.
    final List<E1.a_2> _autoMigrations = new ArrayList<E1.a_2>();
    return _autoMigrations;
  }

  /**
   * The factories below each build a new implementation bound to this database. Each field's lazy
   * wrapper calls its factory on first use.
   */
  private static final TWXAnalyticsDao_Impl newAnalyticsDao(final TWXDatabase_Impl impl) {
    return new TWXAnalyticsDao_Impl(impl);
  }

  private static final TWXAnalyticsDataDao_Impl newAnalyticsDataDao(final TWXDatabase_Impl impl) {
    return new TWXAnalyticsDataDao_Impl(impl);
  }

  private static final TWXBrowseDao_Impl newBrowseDao(final TWXDatabase_Impl impl) {
    return new TWXBrowseDao_Impl(impl);
  }

  private static final TWXCollectionStyleDao_Impl newCollectionStyleDao(final TWXDatabase_Impl impl) {
    return new TWXCollectionStyleDao_Impl(impl);
  }

  private static final TWXCollectionsDao_Impl newCollectionsDao(final TWXDatabase_Impl impl) {
    return new TWXCollectionsDao_Impl(impl);
  }

  private static final TWXContentItemDao_Impl newContentItemDao(final TWXDatabase_Impl impl) {
    return new TWXContentItemDao_Impl(impl);
  }

  private static final TWXDetailDao_Impl newDetailDao(final TWXDatabase_Impl impl) {
    return new TWXDetailDao_Impl(impl);
  }

  private static final TWXDurationDao_Impl newDurationDao(final TWXDatabase_Impl impl) {
    return new TWXDurationDao_Impl(impl);
  }

  private static final TWXFontsDao_Impl newFontsDao(final TWXDatabase_Impl impl) {
    return new TWXFontsDao_Impl(impl);
  }

  private static final TWXNewItemStyleDao_Impl newItemStyleDao(final TWXDatabase_Impl impl) {
    return new TWXNewItemStyleDao_Impl(impl);
  }

  private static final TWXProjectsDao_Impl newProjectsDao(final TWXDatabase_Impl impl) {
    return new TWXProjectsDao_Impl(impl);
  }

  private static final TWXSearchDao_Impl newSearchDao(final TWXDatabase_Impl impl) {
    return new TWXSearchDao_Impl(impl);
  }

  @Override
  public TWXProjectsDao projectsDao() {
    // The cast matches the factory behind this field, newProjectsDao. Pointing a field at the
    // wrong factory would fail here with a ClassCastException, not at construction.
    return (TWXProjectsDao) _tWXProjectsDao.getValue();
  }

  @Override
  public TWXCollectionStyleDao collectionStyleDao() {
    return (TWXCollectionStyleDao) _tWXCollectionStyleDao.getValue();
  }

  @Override
  public TWXNewItemStyleDao itemStyleDao() {
    // This accessor is named itemStyleDao but returns TWXNewItemStyleDao, built by
    // newItemStyleDao.
    return (TWXNewItemStyleDao) _tWXNewItemStyleDao.getValue();
  }

  @Override
  public TWXCollectionsDao collectionsDao() {
    return (TWXCollectionsDao) _tWXCollectionsDao.getValue();
  }

  @Override
  public TWXFontsDao fontsDao() {
    return (TWXFontsDao) _tWXFontsDao.getValue();
  }

  @Override
  public TWXDurationDao durationDao() {
    return (TWXDurationDao) _tWXDurationDao.getValue();
  }

  @Override
  public TWXContentItemDao itemDao() {
    // itemDao returns the DAO for content items, built by newContentItemDao.
    return (TWXContentItemDao) _tWXContentItemDao.getValue();
  }

  @Override
  public TWXSearchDao searchDao() {
    return (TWXSearchDao) _tWXSearchDao.getValue();
  }

  @Override
  public TWXBrowseDao browseDao() {
    return (TWXBrowseDao) _tWXBrowseDao.getValue();
  }

  @Override
  public TWXDetailDao detailDao() {
    return (TWXDetailDao) _tWXDetailDao.getValue();
  }

  @Override
  public TWXAnalyticsDataDao analyticsData() {
    return (TWXAnalyticsDataDao) _tWXAnalyticsDataDao.getValue();
  }

  @Override
  public TWXAnalyticsDao analytics() {
    return (TWXAnalyticsDao) _tWXAnalyticsDao.getValue();
  }
}
