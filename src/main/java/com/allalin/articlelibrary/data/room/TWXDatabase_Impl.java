/*
 * Builds and opens the app's SQLite database at schema version 31 with nine tables, and hands out
 * one data-access object per kind of record. createOpenDelegate returns callbacks that the Room
 * runtime calls to create, drop, validate and prepare the tables when the file is created, opened
 * or migrated. onOpen turns on foreign keys before it attaches the invalidation tracker to the
 * connection. The nine table names appear in five places that must agree: the CREATE statements,
 * the DROP statements, the validation maps, the tracker's table list and the clearAllTables list.
 * Every DAO is built lazily through a static factory, shares this database instance and is cached
 * for the life of the object.
 */
package com.allalin.articlelibrary.data.room;

import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.room.util.TableInfo;

import androidx.room.util.SchemaInfoUtilKt;
import androidx.sqlite.SQLite;
import kotlin.collections.CollectionsKt;

import kotlin.Lazy;

import androidx.room.RoomOpenDelegate.ValidationResult;
import androidx.room.RoomOpenDelegate;
import androidx.room.InvalidationTracker;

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

import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import kotlin.reflect.KClass;

import kotlin.text.StringsKt;

/**
 * Concrete database behind TWXDatabase, identified by the version number and hash strings given to
 * its open delegate. A change to any table, column, index or key must appear the same way in
 * createAllTables, dropAllTables and onValidateSchema, or a correctly created file will fail
 * validation on the next open.
 */
public final class TWXDatabase_Impl extends TWXDatabase {
  // Each DAO is created lazily on first access.
  private final Lazy _tWXProjectsDao = kotlin.LazyKt.lazy(() -> newProjectsDao(this));

  private final Lazy _tWXCollectionStyleDao = kotlin.LazyKt.lazy(() -> newCollectionStyleDao(this));

  /**
   * Holds the TWXNewItemStyleDao that itemStyleDao returns; it is built by newItemStyleDao,
   * despite the difference in names.
   */
  private final Lazy _tWXNewItemStyleDao = kotlin.LazyKt.lazy(() -> newItemStyleDao(this));

  private final Lazy _tWXCollectionsDao = kotlin.LazyKt.lazy(() -> newCollectionsDao(this));

  private final Lazy _tWXFontsDao = kotlin.LazyKt.lazy(() -> newFontsDao(this));

  private final Lazy _tWXDurationDao = kotlin.LazyKt.lazy(() -> newDurationDao(this));

  /**
   * Backs itemDao, which returns the content item DAO.
   */
  private final Lazy _tWXContentItemDao = kotlin.LazyKt.lazy(() -> newContentItemDao(this));

  /**
   * The search, browse and detail DAOs come from the items subpackage but are created and cached
   * the same way as the others, with this database passed to each one.
   */
  private final Lazy _tWXSearchDao = kotlin.LazyKt.lazy(() -> newSearchDao(this));

  private final Lazy _tWXBrowseDao = kotlin.LazyKt.lazy(() -> newBrowseDao(this));

  private final Lazy _tWXDetailDao = kotlin.LazyKt.lazy(() -> newDetailDao(this));

  /**
   * The two analytics DAOs are exposed through analyticsData() and analytics() rather than through
   * methods ending in Dao.
   */
  private final Lazy _tWXAnalyticsDataDao = kotlin.LazyKt.lazy(() -> newAnalyticsDataDao(this));

  private final Lazy _tWXAnalyticsDao = kotlin.LazyKt.lazy(() -> newAnalyticsDao(this));

  @Override
  public RoomOpenDelegate createOpenDelegate() {
    // 31 is the schema version. The first string must equal the identity_hash value that
    // createAllTables writes into room_master_table, because Room compares the stored value with
    // it when it opens an existing file.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(31, "14cf347fa5e951c5e47390b876be1fb1", "b455c26da4201d71ef3ec004e016533e") {
      @Override
      public void createAllTables(final androidx.sqlite.SQLiteConnection connection) {
        // With AUTOINCREMENT, SQLite keeps a counter in sqlite_sequence, so ids of deleted rows
        // are not handed out again. Inserting a null id lets SQLite assign the next value.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `analytics_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT, `provider` TEXT, `event` TEXT, `session_id` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `analytics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT, `event` TEXT, `session_id` TEXT)");
        // References projects, which is created further down. SQLite accepts a foreign key to a
        // table that does not exist yet and checks it only when rows change, so the order of these
        // statements does not matter. is_free is the only flag left nullable here.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `collections` (`id` TEXT NOT NULL, `paid_collection_id` TEXT, `preview_collection_id` TEXT, `collection_style_id` TEXT, `project_id` TEXT, `name` TEXT, `title` TEXT, `is_free` INTEGER, `is_most_recent` INTEGER NOT NULL, `is_root` INTEGER NOT NULL, `requires_entitlements` INTEGER NOT NULL, `product_identifier` TEXT, `sort_mode` TEXT, `open_collection_as` TEXT, `previous_open_collection_as` TEXT, `sort_order` INTEGER NOT NULL, `purchase_title` TEXT, `purchase_info` TEXT, `is_offline` INTEGER NOT NULL, `is_atomic` INTEGER NOT NULL, `published_on` INTEGER, `created_on` INTEGER, `is_hamburger_menu` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`project_id`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Non-unique index on the child key. Besides lookups by project, it serves the check that
        // SQLite runs on collections when a projects row is deleted or its id changes.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `project_coll` ON `collections` (`project_id`)");
        // collection_style_id is indexed but has no FOREIGN KEY clause, so SQLite accepts any text
        // in it, including the id of a style that does not exist.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `collection_style_coll` ON `collections` (`collection_style_id`)");
        // The four paddings are REAL and both spacings are INTEGER, all NOT NULL. onValidateSchema
        // must repeat these exact types and flags.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `collection_styles` (`id` TEXT NOT NULL, `project_id` TEXT, `number_of_columns` INTEGER NOT NULL, `allow_swiping_in_detail_view` INTEGER NOT NULL, `show_scrollbars` INTEGER NOT NULL, `padding_top` REAL NOT NULL, `padding_right` REAL NOT NULL, `padding_bottom` REAL NOT NULL, `padding_left` REAL NOT NULL, `spacing_horizontal` INTEGER NOT NULL, `spacing_vertical` INTEGER NOT NULL, `scroll_direction` TEXT, `background_color` TEXT, `text_color` TEXT, `background_image` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`project_id`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `project_col_style` ON `collection_styles` (`project_id`)");
        // Only project_id is enforced as a foreign key. collection_id, cell_style_id and the two
        // target ids are plain text to SQLite. Unlike in collections, is_free here is NOT NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `content_items` (`id` TEXT NOT NULL, `project_id` TEXT, `collection_id` TEXT, `cell_style_id` TEXT, `target_content_item_id` TEXT, `target_collection_id` TEXT, `name` TEXT, `title` TEXT, `article_url` TEXT, `sharing_text` TEXT, `is_free` INTEGER NOT NULL, `is_most_recent` INTEGER NOT NULL, `product_identifier` TEXT, `content_size` INTEGER NOT NULL, `content_version` INTEGER NOT NULL, `last_visit` INTEGER, `show_in_toc` INTEGER NOT NULL, `show_in_browse` INTEGER NOT NULL, `show_in_detail` INTEGER NOT NULL, `has_content` INTEGER NOT NULL, `content_data` TEXT, `content_url_string` TEXT, `content_type` TEXT, `content_template` TEXT, `text_library` TEXT, `image_library` TEXT, `preview_image_library` TEXT, `disk_usage` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL, `purchase_title` TEXT, `purchase_info` TEXT, `published_on` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`project_id`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Three single-column indexes follow, on project_id, cell_style_id and collection_id. Each
        // one must also be listed in the validation set for content_items.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `project_item` ON `content_items` (`project_id`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `cell_style_item` ON `content_items` (`cell_style_id`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `collection_item` ON `content_items` (`collection_id`)");
        // Holds a project_id with neither a FOREIGN KEY clause nor an index, so font rows are
        // never checked against projects and do not block project deletes.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `costum_fonts` (`id` TEXT NOT NULL, `font_type` TEXT, `checksum` TEXT, `project_id` TEXT, PRIMARY KEY(`id`))");
        // Another child of projects. Its project_dur index below serves the same foreign key
        // checks as the indexes on the other child tables.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `durations` (`id` TEXT NOT NULL, `project_id` TEXT, `title` TEXT, `summary` TEXT, `product_identifier` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`project_id`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `project_dur` ON `durations` (`project_id`)");
        // Four tables point here through project_id: collections, collection_styles, content_items
        // and durations. Once onOpen enables enforcement, the NO ACTION rule makes deleting a
        // project that still has such rows fail.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `projects` (`id` TEXT NOT NULL, `title_font_id` TEXT, `is_favourite` INTEGER NOT NULL, `last_visit` INTEGER, `qrCodeUri` TEXT, `name` TEXT, `mode` TEXT, `json_etag` TEXT, `resource_etag` TEXT, `title` TEXT, `subscription_type` TEXT, `summary` TEXT, `logo_url` TEXT, `nav_bar_foreground_color` TEXT, `nav_bar_background_color` TEXT, `nav_bar_tint_color` TEXT, `app_tint_color` TEXT, `support_email` TEXT, `prompt_for_app_store_rating` INTEGER NOT NULL, `prompt_for_app_updates` INTEGER NOT NULL, `allow_social_sharing` INTEGER NOT NULL, `google_analytics_key` TEXT, `next_full_reload` INTEGER, `supported_orientations` TEXT, `entitlements_url` TEXT, `entitlements_url_style` TEXT, `entitlements_auto_logout` INTEGER NOT NULL, `entitlements_login_title` TEXT, `entitlements_logout_title` TEXT, `entitlement_token` TEXT, `title_font_size` REAL NOT NULL, `offline_mode` INTEGER NOT NULL, `privacy_policy_button_title` TEXT, `privacy_policy_url` TEXT, `keep_all_data_offline` INTEGER NOT NULL, `entitlements_login_description` TEXT, `entitlements_logout_description` TEXT, `search_cell_style_id` TEXT, `search_collection_style_id` TEXT, `downloads_cell_style_id` TEXT, `downloads_collection_style_id` TEXT, `library_cell_style_id` TEXT, `library_collection_style_id` TEXT, `use_hamburger_menu` INTEGER NOT NULL, `hamburger_menu_width` REAL NOT NULL, `hamburger_menu_height` REAL NOT NULL, `owner` TEXT, `show_unpublished` INTEGER NOT NULL, `blur_when_in_background` INTEGER NOT NULL, `save_pdf_read_position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // No foreign key: project_id here is plain text, like in costum_fonts. The span and height
        // columns are REAL and NOT NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `item_styles` (`id` TEXT NOT NULL, `coll_span` REAL NOT NULL, `project_id` TEXT, `row_span` REAL NOT NULL, `row_height` REAL NOT NULL, `background_color` TEXT, `image_layers` TEXT, `text_layers` TEXT, `line_layers` TEXT, `status_layers` TEXT, `toc_style` TEXT, PRIMARY KEY(`id`))");
        // Bookkeeping table that dropAllTables leaves in place. It holds a single row, keyed by
        // the fixed id used just below.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row key 42 and the hash string are fixed values. The hash must be the same as the
        // first string passed to the RoomOpenDelegate constructor above.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '14cf347fa5e951c5e47390b876be1fb1')");
      }

      @Override
      public void dropAllTables(final androidx.sqlite.SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `analytics_data`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `analytics`");
        // The three project children in the middle of this list, and durations after it, all go
        // before projects. That order keeps the parent's removal from meeting rows that still
        // point to it.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `collections`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `collection_styles`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `content_items`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `costum_fonts`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `durations`");
        // projects is dropped only after every table that references it. When foreign keys are
        // enforced, SQLite's DROP TABLE on a parent first deletes its rows, and that delete would
        // fail if child rows still pointed to them.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `projects`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `item_styles`");
      }

      @Override
      public void onCreate(final androidx.sqlite.SQLiteConnection connection) {
      }

      @Override
      public void onOpen(final androidx.sqlite.SQLiteConnection connection) {
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        // Attaches the tracker built by createInvalidationTracker to this connection, so that
        // later writes to the nine tables can be reported to observers.
        TWXDatabase_Impl.this.internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(final androidx.sqlite.SQLiteConnection connection) {
        // Drop the FTS content sync triggers before migrating.
        List triggerNames = CollectionsKt.createListBuilder();
        // Lists every trigger in the file, whatever table it belongs to. The name filter is
        // applied later, in Kotlin, not in SQL.
        androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (statement.step()) {
            // Column 0 is the only column selected, so it holds the trigger's name.
            triggerNames.add(statement.getText(0));
          }
        } catch (Throwable e) {
          try {
            throw e;
          } finally {
            kotlin.jdk7.AutoCloseableKt.closeFinally(statement, e);
          }
        }
        // Reached only when every row was read. Closing with a null cause lets an error from close
        // itself propagate as usual.
        kotlin.jdk7.AutoCloseableKt.closeFinally(statement, null);
        // build turns the builder into a read-only list. Iterating from index 0 walks the names in
        // the order the query returned them.
        ListIterator iterator = CollectionsKt.build(triggerNames).listIterator(0);
        while (iterator.hasNext()) {
          String triggerName = (String) iterator.next();
          // The prefix test is case-sensitive, because ignoreCase is false. A trigger named
          // room_fts_content_sync_notes_BEFORE_UPDATE is dropped, while
          // Room_Fts_Content_Sync_notes or any trigger with another name is kept.
          if (StringsKt.startsWith(triggerName, "room_fts_content_sync_", false)) {
            // IF EXISTS keeps this step from failing if the trigger is already gone when the
            // statement runs.
            SQLite.execSQL(connection, "DROP TRIGGER IF EXISTS ".concat(triggerName));
          }
        }
      }

      @Override
      public void onPostMigrate(final androidx.sqlite.SQLiteConnection connection) {
      }

      @Override
      public ValidationResult onValidateSchema(
          final androidx.sqlite.SQLiteConnection connection) {
        final Map<String, Column> _columnsAnalyticsData = new LinkedHashMap<String, Column>();
        // Column arguments are name, declared type, NOT NULL flag, primary-key position, default
        // value and one more value that every column here shares. Position 1 marks the single key
        // column and 0 marks every other column. No column declares a default.
        _columnsAnalyticsData.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        _columnsAnalyticsData.put("json", new Column("json", "TEXT", false, 0, null, 1));
        _columnsAnalyticsData.put("provider", new Column("provider", "TEXT", false, 0, null, 1));
        _columnsAnalyticsData.put("event", new Column("event", "TEXT", false, 0, null, 1));
        _columnsAnalyticsData.put("session_id", new Column("session_id", "TEXT", false, 0, null, 1));
        // Empty sets: the live analytics_data table must have no foreign keys and no indexes, as
        // in its CREATE statement.
        final Set<ForeignKey> _foreignKeysAnalyticsData = new LinkedHashSet<ForeignKey>();
        final Set<Index> _indicesAnalyticsData = new LinkedHashSet<Index>();
        final TableInfo _infoAnalyticsData = new TableInfo("analytics_data", _columnsAnalyticsData, _foreignKeysAnalyticsData, _indicesAnalyticsData);
        final TableInfo _existingAnalyticsData = SchemaInfoUtilKt.readTableInfo(connection, "analytics_data");
        // On a mismatch the method returns at once. The message names the table and its model
        // class and prints the expected and found descriptions; the tables after this one are not
        // checked.
        if (!_infoAnalyticsData.equals(_existingAnalyticsData)) {
          return new ValidationResult(false, "analytics_data(com.allalin.articlelibrary.data.room.models.TWXAnalyticsData).\n"
                  + " Expected:\n" + _infoAnalyticsData + "\n"
                  + " Found:\n" + _existingAnalyticsData);
        }
        // Same shape as analytics_data without the provider column. Adding a column to either
        // table needs the same change in its CREATE statement.
        final Map<String, Column> _columnsAnalytics = new LinkedHashMap<String, Column>();
        _columnsAnalytics.put("id", new Column("id", "INTEGER", true, 1, null, 1));
        _columnsAnalytics.put("json", new Column("json", "TEXT", false, 0, null, 1));
        _columnsAnalytics.put("event", new Column("event", "TEXT", false, 0, null, 1));
        _columnsAnalytics.put("session_id", new Column("session_id", "TEXT", false, 0, null, 1));
        final Set<ForeignKey> _foreignKeysAnalytics = new LinkedHashSet<ForeignKey>();
        final Set<Index> _indicesAnalytics = new LinkedHashSet<Index>();
        final TableInfo _infoAnalytics = new TableInfo("analytics", _columnsAnalytics, _foreignKeysAnalytics, _indicesAnalytics);
        final TableInfo _existingAnalytics = SchemaInfoUtilKt.readTableInfo(connection, "analytics");
        if (!_infoAnalytics.equals(_existingAnalytics)) {
          return new ValidationResult(false, "analytics(com.allalin.articlelibrary.data.room.models.TWXAnalytics).\n"
                  + " Expected:\n" + _infoAnalytics + "\n"
                  + " Found:\n" + _existingAnalytics);
        }
        final Map<String, Column> _columnsCollections = new LinkedHashMap<String, Column>();
        _columnsCollections.put("id", new Column("id", "TEXT", true, 1, null, 1));
        _columnsCollections.put("paid_collection_id", new Column("paid_collection_id", "TEXT", false, 0, null, 1));
        _columnsCollections.put("preview_collection_id", new Column("preview_collection_id", "TEXT", false, 0, null, 1));
        _columnsCollections.put("collection_style_id", new Column("collection_style_id", "TEXT", false, 0, null, 1));
        _columnsCollections.put("project_id", new Column("project_id", "TEXT", false, 0, null, 1));
        _columnsCollections.put("name", new Column("name", "TEXT", false, 0, null, 1));
        _columnsCollections.put("title", new Column("title", "TEXT", false, 0, null, 1));
        // is_free is marked nullable (false) because the collections DDL has no NOT NULL on it.
        // The same column in content_items is checked as NOT NULL.
        _columnsCollections.put("is_free", new Column("is_free", "INTEGER", false, 0, null, 1));
        _columnsCollections.put("is_most_recent", new Column("is_most_recent", "INTEGER", true, 0, null, 1));
        _columnsCollections.put("is_root", new Column("is_root", "INTEGER", true, 0, null, 1));
        _columnsCollections.put("requires_entitlements", new Column("requires_entitlements", "INTEGER", true, 0, null, 1));
        _columnsCollections.put("product_identifier", new Column("product_identifier", "TEXT", false, 0, null, 1));
        _columnsCollections.put("sort_mode", new Column("sort_mode", "TEXT", false, 0, null, 1));
        _columnsCollections.put("open_collection_as", new Column("open_collection_as", "TEXT", false, 0, null, 1));
        _columnsCollections.put("previous_open_collection_as", new Column("previous_open_collection_as", "TEXT", false, 0, null, 1));
        _columnsCollections.put("sort_order", new Column("sort_order", "INTEGER", true, 0, null, 1));
        _columnsCollections.put("purchase_title", new Column("purchase_title", "TEXT", false, 0, null, 1));
        _columnsCollections.put("purchase_info", new Column("purchase_info", "TEXT", false, 0, null, 1));
        _columnsCollections.put("is_offline", new Column("is_offline", "INTEGER", true, 0, null, 1));
        _columnsCollections.put("is_atomic", new Column("is_atomic", "INTEGER", true, 0, null, 1));
        _columnsCollections.put("published_on", new Column("published_on", "INTEGER", false, 0, null, 1));
        _columnsCollections.put("created_on", new Column("created_on", "INTEGER", false, 0, null, 1));
        // Last of 23 columns. A file whose collections table lacks it yields 22 found against 23
        // expected, so equals fails and validation stops at collections.
        _columnsCollections.put("is_hamburger_menu", new Column("is_hamburger_menu", "INTEGER", true, 0, null, 1));
        final Set<ForeignKey> _foreignKeysCollections = new LinkedHashSet<ForeignKey>();
        // ForeignKey arguments are parent table, on-delete action, on-update action, child columns
        // and parent columns. Both actions must read NO ACTION to match the clause in the CREATE
        // statement.
        _foreignKeysCollections.add(new ForeignKey("projects", "NO ACTION", "NO ACTION", CollectionsKt.listOf("project_id"), CollectionsKt.listOf("id")));
        final Set<Index> _indicesCollections = new LinkedHashSet<Index>();
        // Index arguments are name, unique flag, columns and sort orders. unique is false because
        // the DDL uses plain CREATE INDEX, and ASC is what SQLite reports for a column indexed
        // without a direction.
        _indicesCollections.add(new Index("project_coll", false, CollectionsKt.listOf("project_id"), CollectionsKt.listOf("ASC")));
        _indicesCollections.add(new Index("collection_style_coll", false, CollectionsKt.listOf("collection_style_id"), CollectionsKt.listOf("ASC")));
        final TableInfo _infoCollections = new TableInfo("collections", _columnsCollections, _foreignKeysCollections, _indicesCollections);
        final TableInfo _existingCollections = SchemaInfoUtilKt.readTableInfo(connection, "collections");
        if (!_infoCollections.equals(_existingCollections)) {
          return new ValidationResult(false, "collections(com.allalin.articlelibrary.data.room.models.TWXCollection).\n"
                  + " Expected:\n" + _infoCollections + "\n"
                  + " Found:\n" + _existingCollections);
        }
        final Map<String, Column> _columnsCollectionStyles = new LinkedHashMap<String, Column>();
        _columnsCollectionStyles.put("id", new Column("id", "TEXT", true, 1, null, 1));
        _columnsCollectionStyles.put("project_id", new Column("project_id", "TEXT", false, 0, null, 1));
        _columnsCollectionStyles.put("number_of_columns", new Column("number_of_columns", "INTEGER", true, 0, null, 1));
        _columnsCollectionStyles.put("allow_swiping_in_detail_view", new Column("allow_swiping_in_detail_view", "INTEGER", true, 0, null, 1));
        _columnsCollectionStyles.put("show_scrollbars", new Column("show_scrollbars", "INTEGER", true, 0, null, 1));
        // REAL with NOT NULL for the four paddings. A REAL column found as INTEGER would fail the
        // comparison even though the column names match.
        _columnsCollectionStyles.put("padding_top", new Column("padding_top", "REAL", true, 0, null, 1));
        _columnsCollectionStyles.put("padding_right", new Column("padding_right", "REAL", true, 0, null, 1));
        _columnsCollectionStyles.put("padding_bottom", new Column("padding_bottom", "REAL", true, 0, null, 1));
        _columnsCollectionStyles.put("padding_left", new Column("padding_left", "REAL", true, 0, null, 1));
        _columnsCollectionStyles.put("spacing_horizontal", new Column("spacing_horizontal", "INTEGER", true, 0, null, 1));
        _columnsCollectionStyles.put("spacing_vertical", new Column("spacing_vertical", "INTEGER", true, 0, null, 1));
        _columnsCollectionStyles.put("scroll_direction", new Column("scroll_direction", "TEXT", false, 0, null, 1));
        _columnsCollectionStyles.put("background_color", new Column("background_color", "TEXT", false, 0, null, 1));
        _columnsCollectionStyles.put("text_color", new Column("text_color", "TEXT", false, 0, null, 1));
        _columnsCollectionStyles.put("background_image", new Column("background_image", "TEXT", false, 0, null, 1));
        final Set<ForeignKey> _foreignKeysCollectionStyles = new LinkedHashSet<ForeignKey>();
        // This is the only foreign key of collection_styles. project_col_style, listed next, is
        // the only index of that table.
        _foreignKeysCollectionStyles.add(new ForeignKey("projects", "NO ACTION", "NO ACTION", CollectionsKt.listOf("project_id"), CollectionsKt.listOf("id")));
        final Set<Index> _indicesCollectionStyles = new LinkedHashSet<Index>();
        _indicesCollectionStyles.add(new Index("project_col_style", false, CollectionsKt.listOf("project_id"), CollectionsKt.listOf("ASC")));
        final TableInfo _infoCollectionStyles = new TableInfo("collection_styles", _columnsCollectionStyles, _foreignKeysCollectionStyles, _indicesCollectionStyles);
        final TableInfo _existingCollectionStyles = SchemaInfoUtilKt.readTableInfo(connection, "collection_styles");
        if (!_infoCollectionStyles.equals(_existingCollectionStyles)) {
          return new ValidationResult(false, "collection_styles(com.allalin.articlelibrary.data.room.models.TWXCollectionStyle).\n"
                  + " Expected:\n" + _infoCollectionStyles + "\n"
                  + " Found:\n" + _existingCollectionStyles);
        }
        final Map<String, Column> _columnsContentItems = new LinkedHashMap<String, Column>();
        _columnsContentItems.put("id", new Column("id", "TEXT", true, 1, null, 1));
        _columnsContentItems.put("project_id", new Column("project_id", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("collection_id", new Column("collection_id", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("cell_style_id", new Column("cell_style_id", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("target_content_item_id", new Column("target_content_item_id", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("target_collection_id", new Column("target_collection_id", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("name", new Column("name", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("title", new Column("title", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("article_url", new Column("article_url", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("sharing_text", new Column("sharing_text", "TEXT", false, 0, null, 1));
        // true here, matching the NOT NULL that content_items puts on is_free. This is the one
        // column whose flag differs from the column of the same name in collections.
        _columnsContentItems.put("is_free", new Column("is_free", "INTEGER", true, 0, null, 1));
        _columnsContentItems.put("is_most_recent", new Column("is_most_recent", "INTEGER", true, 0, null, 1));
        _columnsContentItems.put("product_identifier", new Column("product_identifier", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("content_size", new Column("content_size", "INTEGER", true, 0, null, 1));
        _columnsContentItems.put("content_version", new Column("content_version", "INTEGER", true, 0, null, 1));
        _columnsContentItems.put("last_visit", new Column("last_visit", "INTEGER", false, 0, null, 1));
        _columnsContentItems.put("show_in_toc", new Column("show_in_toc", "INTEGER", true, 0, null, 1));
        _columnsContentItems.put("show_in_browse", new Column("show_in_browse", "INTEGER", true, 0, null, 1));
        _columnsContentItems.put("show_in_detail", new Column("show_in_detail", "INTEGER", true, 0, null, 1));
        _columnsContentItems.put("has_content", new Column("has_content", "INTEGER", true, 0, null, 1));
        _columnsContentItems.put("content_data", new Column("content_data", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("content_url_string", new Column("content_url_string", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("content_type", new Column("content_type", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("content_template", new Column("content_template", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("text_library", new Column("text_library", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("image_library", new Column("image_library", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("preview_image_library", new Column("preview_image_library", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("disk_usage", new Column("disk_usage", "INTEGER", true, 0, null, 1));
        _columnsContentItems.put("sort_order", new Column("sort_order", "INTEGER", true, 0, null, 1));
        _columnsContentItems.put("purchase_title", new Column("purchase_title", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("purchase_info", new Column("purchase_info", "TEXT", false, 0, null, 1));
        _columnsContentItems.put("published_on", new Column("published_on", "INTEGER", false, 0, null, 1));
        final Set<ForeignKey> _foreignKeysContentItems = new LinkedHashSet<ForeignKey>();
        // Only project_id is listed; collection_id and cell_style_id are indexed below but carry
        // no key, as in the DDL.
        _foreignKeysContentItems.add(new ForeignKey("projects", "NO ACTION", "NO ACTION", CollectionsKt.listOf("project_id"), CollectionsKt.listOf("id")));
        final Set<Index> _indicesContentItems = new LinkedHashSet<Index>();
        _indicesContentItems.add(new Index("project_item", false, CollectionsKt.listOf("project_id"), CollectionsKt.listOf("ASC")));
        _indicesContentItems.add(new Index("cell_style_item", false, CollectionsKt.listOf("cell_style_id"), CollectionsKt.listOf("ASC")));
        // Three index entries, matching the three CREATE INDEX statements for content_items. A
        // missing or renamed index there would fail this check.
        _indicesContentItems.add(new Index("collection_item", false, CollectionsKt.listOf("collection_id"), CollectionsKt.listOf("ASC")));
        final TableInfo _infoContentItems = new TableInfo("content_items", _columnsContentItems, _foreignKeysContentItems, _indicesContentItems);
        final TableInfo _existingContentItems = SchemaInfoUtilKt.readTableInfo(connection, "content_items");
        if (!_infoContentItems.equals(_existingContentItems)) {
          return new ValidationResult(false, "content_items(com.allalin.articlelibrary.data.room.models.TWXContentItem).\n"
                  + " Expected:\n" + _infoContentItems + "\n"
                  + " Found:\n" + _existingContentItems);
        }
        final Map<String, Column> _columnsCostumFonts = new LinkedHashMap<String, Column>();
        _columnsCostumFonts.put("id", new Column("id", "TEXT", true, 1, null, 1));
        _columnsCostumFonts.put("font_type", new Column("font_type", "TEXT", false, 0, null, 1));
        _columnsCostumFonts.put("checksum", new Column("checksum", "TEXT", false, 0, null, 1));
        _columnsCostumFonts.put("project_id", new Column("project_id", "TEXT", false, 0, null, 1));
        // Empty although the table has a project_id column, because its CREATE statement declares
        // no foreign key.
        final Set<ForeignKey> _foreignKeysCostumFonts = new LinkedHashSet<ForeignKey>();
        final Set<Index> _indicesCostumFonts = new LinkedHashSet<Index>();
        final TableInfo _infoCostumFonts = new TableInfo("costum_fonts", _columnsCostumFonts, _foreignKeysCostumFonts, _indicesCostumFonts);
        final TableInfo _existingCostumFonts = SchemaInfoUtilKt.readTableInfo(connection, "costum_fonts");
        if (!_infoCostumFonts.equals(_existingCostumFonts)) {
          return new ValidationResult(false, "costum_fonts(com.allalin.articlelibrary.data.room.models.TWXCustomFont).\n"
                  + " Expected:\n" + _infoCostumFonts + "\n"
                  + " Found:\n" + _existingCostumFonts);
        }
        final Map<String, Column> _columnsDurations = new LinkedHashMap<String, Column>();
        _columnsDurations.put("id", new Column("id", "TEXT", true, 1, null, 1));
        _columnsDurations.put("project_id", new Column("project_id", "TEXT", false, 0, null, 1));
        _columnsDurations.put("title", new Column("title", "TEXT", false, 0, null, 1));
        _columnsDurations.put("summary", new Column("summary", "TEXT", false, 0, null, 1));
        _columnsDurations.put("product_identifier", new Column("product_identifier", "TEXT", false, 0, null, 1));
        final Set<ForeignKey> _foreignKeysDurations = new LinkedHashSet<ForeignKey>();
        // Same single key to projects as the other child tables, backed by the project_dur index.
        _foreignKeysDurations.add(new ForeignKey("projects", "NO ACTION", "NO ACTION", CollectionsKt.listOf("project_id"), CollectionsKt.listOf("id")));
        final Set<Index> _indicesDurations = new LinkedHashSet<Index>();
        _indicesDurations.add(new Index("project_dur", false, CollectionsKt.listOf("project_id"), CollectionsKt.listOf("ASC")));
        final TableInfo _infoDurations = new TableInfo("durations", _columnsDurations, _foreignKeysDurations, _indicesDurations);
        final TableInfo _existingDurations = SchemaInfoUtilKt.readTableInfo(connection, "durations");
        if (!_infoDurations.equals(_existingDurations)) {
          return new ValidationResult(false, "durations(com.allalin.articlelibrary.data.room.models.TWXDuration).\n"
                  + " Expected:\n" + _infoDurations + "\n"
                  + " Found:\n" + _existingDurations);
        }
        final Map<String, Column> _columnsProjects = new LinkedHashMap<String, Column>();
        // The projects table is the largest map. Every column listed here must match the CREATE
        // statement in name, type and NOT NULL flag.
        _columnsProjects.put("id", new Column("id", "TEXT", true, 1, null, 1));
        _columnsProjects.put("title_font_id", new Column("title_font_id", "TEXT", false, 0, null, 1));
        _columnsProjects.put("is_favourite", new Column("is_favourite", "INTEGER", true, 0, null, 1));
        _columnsProjects.put("last_visit", new Column("last_visit", "INTEGER", false, 0, null, 1));
        _columnsProjects.put("qrCodeUri", new Column("qrCodeUri", "TEXT", false, 0, null, 1));
        _columnsProjects.put("name", new Column("name", "TEXT", false, 0, null, 1));
        _columnsProjects.put("mode", new Column("mode", "TEXT", false, 0, null, 1));
        _columnsProjects.put("json_etag", new Column("json_etag", "TEXT", false, 0, null, 1));
        _columnsProjects.put("resource_etag", new Column("resource_etag", "TEXT", false, 0, null, 1));
        _columnsProjects.put("title", new Column("title", "TEXT", false, 0, null, 1));
        _columnsProjects.put("subscription_type", new Column("subscription_type", "TEXT", false, 0, null, 1));
        _columnsProjects.put("summary", new Column("summary", "TEXT", false, 0, null, 1));
        _columnsProjects.put("logo_url", new Column("logo_url", "TEXT", false, 0, null, 1));
        _columnsProjects.put("nav_bar_foreground_color", new Column("nav_bar_foreground_color", "TEXT", false, 0, null, 1));
        _columnsProjects.put("nav_bar_background_color", new Column("nav_bar_background_color", "TEXT", false, 0, null, 1));
        _columnsProjects.put("nav_bar_tint_color", new Column("nav_bar_tint_color", "TEXT", false, 0, null, 1));
        _columnsProjects.put("app_tint_color", new Column("app_tint_color", "TEXT", false, 0, null, 1));
        _columnsProjects.put("support_email", new Column("support_email", "TEXT", false, 0, null, 1));
        _columnsProjects.put("prompt_for_app_store_rating", new Column("prompt_for_app_store_rating", "INTEGER", true, 0, null, 1));
        _columnsProjects.put("prompt_for_app_updates", new Column("prompt_for_app_updates", "INTEGER", true, 0, null, 1));
        _columnsProjects.put("allow_social_sharing", new Column("allow_social_sharing", "INTEGER", true, 0, null, 1));
        _columnsProjects.put("google_analytics_key", new Column("google_analytics_key", "TEXT", false, 0, null, 1));
        _columnsProjects.put("next_full_reload", new Column("next_full_reload", "INTEGER", false, 0, null, 1));
        _columnsProjects.put("supported_orientations", new Column("supported_orientations", "TEXT", false, 0, null, 1));
        _columnsProjects.put("entitlements_url", new Column("entitlements_url", "TEXT", false, 0, null, 1));
        _columnsProjects.put("entitlements_url_style", new Column("entitlements_url_style", "TEXT", false, 0, null, 1));
        _columnsProjects.put("entitlements_auto_logout", new Column("entitlements_auto_logout", "INTEGER", true, 0, null, 1));
        _columnsProjects.put("entitlements_login_title", new Column("entitlements_login_title", "TEXT", false, 0, null, 1));
        _columnsProjects.put("entitlements_logout_title", new Column("entitlements_logout_title", "TEXT", false, 0, null, 1));
        _columnsProjects.put("entitlement_token", new Column("entitlement_token", "TEXT", false, 0, null, 1));
        // title_font_size, like the two hamburger menu sizes further down, is REAL and NOT NULL.
        // Their validation entries must keep that type and flag.
        _columnsProjects.put("title_font_size", new Column("title_font_size", "REAL", true, 0, null, 1));
        _columnsProjects.put("offline_mode", new Column("offline_mode", "INTEGER", true, 0, null, 1));
        _columnsProjects.put("privacy_policy_button_title", new Column("privacy_policy_button_title", "TEXT", false, 0, null, 1));
        _columnsProjects.put("privacy_policy_url", new Column("privacy_policy_url", "TEXT", false, 0, null, 1));
        _columnsProjects.put("keep_all_data_offline", new Column("keep_all_data_offline", "INTEGER", true, 0, null, 1));
        _columnsProjects.put("entitlements_login_description", new Column("entitlements_login_description", "TEXT", false, 0, null, 1));
        _columnsProjects.put("entitlements_logout_description", new Column("entitlements_logout_description", "TEXT", false, 0, null, 1));
        _columnsProjects.put("search_cell_style_id", new Column("search_cell_style_id", "TEXT", false, 0, null, 1));
        _columnsProjects.put("search_collection_style_id", new Column("search_collection_style_id", "TEXT", false, 0, null, 1));
        _columnsProjects.put("downloads_cell_style_id", new Column("downloads_cell_style_id", "TEXT", false, 0, null, 1));
        _columnsProjects.put("downloads_collection_style_id", new Column("downloads_collection_style_id", "TEXT", false, 0, null, 1));
        _columnsProjects.put("library_cell_style_id", new Column("library_cell_style_id", "TEXT", false, 0, null, 1));
        _columnsProjects.put("library_collection_style_id", new Column("library_collection_style_id", "TEXT", false, 0, null, 1));
        _columnsProjects.put("use_hamburger_menu", new Column("use_hamburger_menu", "INTEGER", true, 0, null, 1));
        _columnsProjects.put("hamburger_menu_width", new Column("hamburger_menu_width", "REAL", true, 0, null, 1));
        _columnsProjects.put("hamburger_menu_height", new Column("hamburger_menu_height", "REAL", true, 0, null, 1));
        _columnsProjects.put("owner", new Column("owner", "TEXT", false, 0, null, 1));
        _columnsProjects.put("show_unpublished", new Column("show_unpublished", "INTEGER", true, 0, null, 1));
        _columnsProjects.put("blur_when_in_background", new Column("blur_when_in_background", "INTEGER", true, 0, null, 1));
        _columnsProjects.put("save_pdf_read_position", new Column("save_pdf_read_position", "INTEGER", true, 0, null, 1));
        // Empty: a parent table lists no keys of its own. The links from child tables are checked
        // on those children.
        final Set<ForeignKey> _foreignKeysProjects = new LinkedHashSet<ForeignKey>();
        final Set<Index> _indicesProjects = new LinkedHashSet<Index>();
        final TableInfo _infoProjects = new TableInfo("projects", _columnsProjects, _foreignKeysProjects, _indicesProjects);
        final TableInfo _existingProjects = SchemaInfoUtilKt.readTableInfo(connection, "projects");
        if (!_infoProjects.equals(_existingProjects)) {
          return new ValidationResult(false, "projects(com.allalin.articlelibrary.data.room.models.TWXProject).\n"
                  + " Expected:\n" + _infoProjects + "\n"
                  + " Found:\n" + _existingProjects);
        }
        final Map<String, Column> _columnsItemStyles = new LinkedHashMap<String, Column>();
        _columnsItemStyles.put("id", new Column("id", "TEXT", true, 1, null, 1));
        // coll_span, row_span and row_height are REAL and NOT NULL. project_id stays nullable text
        // with no key.
        _columnsItemStyles.put("coll_span", new Column("coll_span", "REAL", true, 0, null, 1));
        _columnsItemStyles.put("project_id", new Column("project_id", "TEXT", false, 0, null, 1));
        _columnsItemStyles.put("row_span", new Column("row_span", "REAL", true, 0, null, 1));
        _columnsItemStyles.put("row_height", new Column("row_height", "REAL", true, 0, null, 1));
        _columnsItemStyles.put("background_color", new Column("background_color", "TEXT", false, 0, null, 1));
        _columnsItemStyles.put("image_layers", new Column("image_layers", "TEXT", false, 0, null, 1));
        _columnsItemStyles.put("text_layers", new Column("text_layers", "TEXT", false, 0, null, 1));
        _columnsItemStyles.put("line_layers", new Column("line_layers", "TEXT", false, 0, null, 1));
        _columnsItemStyles.put("status_layers", new Column("status_layers", "TEXT", false, 0, null, 1));
        _columnsItemStyles.put("toc_style", new Column("toc_style", "TEXT", false, 0, null, 1));
        final Set<ForeignKey> _foreignKeysItemStyles = new LinkedHashSet<ForeignKey>();
        final Set<Index> _indicesItemStyles = new LinkedHashSet<Index>();
        final TableInfo _infoItemStyles = new TableInfo("item_styles", _columnsItemStyles, _foreignKeysItemStyles, _indicesItemStyles);
        // The last table checked. Reaching the return after this block means all nine tables
        // matched.
        final TableInfo _existingItemStyles = SchemaInfoUtilKt.readTableInfo(connection, "item_styles");
        if (!_infoItemStyles.equals(_existingItemStyles)) {
          return new ValidationResult(false, "item_styles(com.allalin.articlelibrary.data.room.models.TWXItemStyle).\n"
                  + " Expected:\n" + _infoItemStyles + "\n"
                  + " Found:\n" + _existingItemStyles);
        }
        // Success carries a null message; only failures explain themselves.
        return new ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new LinkedHashMap<String, String>();
    final Map<String, Set<String>> _viewTables = new LinkedHashMap<String, Set<String>>();
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "analytics_data","analytics","collections","collection_styles","content_items","costum_fonts","durations","projects","item_styles");
  }

  @Override
  public void clearAllTables() {
    // true reports that the schema declares foreign keys, so the base class takes them into
    // account while deleting rows from tables such as collections that reference projects.
    performClear(true, "analytics_data", "analytics", "collections", "collection_styles", "content_items", "costum_fonts", "durations", "projects", "item_styles");
  }

  @Override
  public Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses(
      ) {
    final Map<KClass<?>, List<KClass<?>>> _typeConvertersMap = new LinkedHashMap<KClass<?>, List<KClass<?>>>();
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(TWXProjectsDao.class), TWXProjectsDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(TWXCollectionStyleDao.class), TWXCollectionStyleDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(TWXNewItemStyleDao.class), TWXNewItemStyleDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(TWXCollectionsDao.class), TWXCollectionsDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(TWXFontsDao.class), TWXFontsDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(TWXDurationDao.class), TWXDurationDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(TWXContentItemDao.class), TWXContentItemDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(TWXSearchDao.class), TWXSearchDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(TWXBrowseDao.class), TWXBrowseDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(TWXDetailDao.class), TWXDetailDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(TWXAnalyticsDataDao.class), TWXAnalyticsDataDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(TWXAnalyticsDao.class), TWXAnalyticsDao_Impl.Companion.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<KClass<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses(
      ) {
    final Set<KClass<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new LinkedHashSet<KClass<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<androidx.room.migration.Migration> createAutoMigrations(
      final Map<KClass<? extends androidx.room.migration.AutoMigrationSpec>, ? extends androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    final List<androidx.room.migration.Migration> _autoMigrations = new ArrayList<androidx.room.migration.Migration>();
    return _autoMigrations;
  }

  /**
   * Each static factory builds a new, separate implementation bound to the given database. In this
   * class only the lazy fields call them, so a direct call produces an instance outside the cache.
   */
  static final TWXAnalyticsDao_Impl newAnalyticsDao(final TWXDatabase_Impl impl) {
    return new TWXAnalyticsDao_Impl(impl);
  }

  static final TWXAnalyticsDataDao_Impl newAnalyticsDataDao(final TWXDatabase_Impl impl) {
    return new TWXAnalyticsDataDao_Impl(impl);
  }

  static final TWXBrowseDao_Impl newBrowseDao(final TWXDatabase_Impl impl) {
    return new TWXBrowseDao_Impl(impl);
  }

  static final TWXCollectionStyleDao_Impl newCollectionStyleDao(final TWXDatabase_Impl impl) {
    return new TWXCollectionStyleDao_Impl(impl);
  }

  static final TWXCollectionsDao_Impl newCollectionsDao(final TWXDatabase_Impl impl) {
    return new TWXCollectionsDao_Impl(impl);
  }

  static final TWXContentItemDao_Impl newContentItemDao(final TWXDatabase_Impl impl) {
    return new TWXContentItemDao_Impl(impl);
  }

  static final TWXDetailDao_Impl newDetailDao(final TWXDatabase_Impl impl) {
    return new TWXDetailDao_Impl(impl);
  }

  static final TWXDurationDao_Impl newDurationDao(final TWXDatabase_Impl impl) {
    return new TWXDurationDao_Impl(impl);
  }

  static final TWXFontsDao_Impl newFontsDao(final TWXDatabase_Impl impl) {
    return new TWXFontsDao_Impl(impl);
  }

  /**
   * Builds the TWXNewItemStyleDao_Impl that backs itemStyleDao; the factory name drops the New.
   */
  static final TWXNewItemStyleDao_Impl newItemStyleDao(final TWXDatabase_Impl impl) {
    return new TWXNewItemStyleDao_Impl(impl);
  }

  static final TWXProjectsDao_Impl newProjectsDao(final TWXDatabase_Impl impl) {
    return new TWXProjectsDao_Impl(impl);
  }

  static final TWXSearchDao_Impl newSearchDao(final TWXDatabase_Impl impl) {
    return new TWXSearchDao_Impl(impl);
  }

  @Override
  public TWXProjectsDao projectsDao() {
    // The first call runs newProjectsDao and caches the result; later calls return the same
    // object. The cast is needed because the field is a raw Lazy.
    return (TWXProjectsDao) _tWXProjectsDao.getValue();
  }

  @Override
  public TWXCollectionStyleDao collectionStyleDao() {
    return (TWXCollectionStyleDao) _tWXCollectionStyleDao.getValue();
  }

  @Override
  public TWXNewItemStyleDao itemStyleDao() {
    // Returns the TWXNewItemStyleDao type even though the method is named itemStyleDao.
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
    // Returns the content item DAO under the shorter name itemDao.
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

  /**
   * Returns the DAO built by newAnalyticsDataDao, cached like the others.
   */
  @Override
  public TWXAnalyticsDataDao analyticsData() {
    return (TWXAnalyticsDataDao) _tWXAnalyticsDataDao.getValue();
  }

  @Override
  public TWXAnalyticsDao analytics() {
    // Last accessor. The same cached TWXAnalyticsDao_Impl comes back on every call for the life of
    // this database object.
    return (TWXAnalyticsDao) _tWXAnalyticsDao.getValue();
  }
}
