/*
 * Reads and writes the projects table of a Room database, turning each result row into a
 * TWXProject and each write into one adapter call or one DELETE statement. Blocking operations
 * give DBUtil.performBlocking a callback that receives a SQLiteConnection. That callback goes
 * through a public static bridge, which supplies a fixed SQL string to a private worker that
 * prepares, binds, steps and closes a statement. getLastVisitedLiveData hands the same
 * last-visited query to the invalidation tracker so it can be recomputed as the table changes. The
 * paging methods bind their arguments into one pooled RoomSQLiteQuery up front and return a
 * DataSource.Factory whose create() wraps that statement. Every worker closes its statement in a
 * finally block and passes failures out unchanged through rethrow.
 */
package com.allalin.articlelibrary.data.room.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import kotlin.Unit;

import androidx.paging.DataSource.Factory;


import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.InvalidationTracker;

import com.allalin.articlelibrary.data.room.TWXDatabase_Impl;
import com.allalin.articlelibrary.data.room.converter.DateTypeConverter;
import com.allalin.articlelibrary.data.room.models.TWXProject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import kotlin.collections.EmptyList;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.paging.LimitOffsetDataSource;
import kotlin.reflect.KClass;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Holds one RoomDatabase and two entity adapters for the life of the DAO. Only insert and remove
 * go through the adapters. Every other operation prepares its own SQL on the connection that
 * DBUtil.performBlocking or the invalidation tracker supplies, so changing a read never touches
 * adapter code.
 */
public final class TWXProjectsDao_Impl implements TWXProjectsDao {
    /**
     * Static holder for getRequiredConverters. The single instance is created when the class
     * loads, and its constructor is private, so callers reach the method only through this field.
     */
    public static final Companion Companion = new Companion();
    /**
     * The one database every operation runs against. The performBlocking calls, the invalidation
     * tracker behind getLastVisitedLiveData and the RoomDatabase captured by each paging factory
     * all come from this reference.
     */
    private final RoomDatabase db;
    /**
     * Read only by insert$lambda$0, which passes it the connection and the whole item array in one
     * call.
     */
    private final EntityInsertAdapter insertAdapter;
    /**
     * Read only by remove$lambda$1, for a single project at a time. clearAll does not use it and
     * runs its own DELETE statement instead.
     */
    private final EntityDeleteOrUpdateAdapter deleteAdapter;

    /**
     * Stores the database and creates new adapter instances for this DAO. Nothing is queried here,
     * so construction does no database work, and the first connection is taken only when an
     * operation runs.
     */
    public TWXProjectsDao_Impl(RoomDatabase database) {
        this.db = database;
        // Both adapters are created once here and reused by every later insert or remove call on
        // this DAO instance.
        this.insertAdapter = new TWXProjectInsertAdapter();
        this.deleteAdapter = new TWXProjectDeleteAdapter();
    }

    /**
     * Returns only after performBlocking has run the callback, so the calling thread waits for the
     * write to finish. Any exception thrown by the adapter reaches the caller through this same
     * call.
     */
    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public void insert(final TWXProject... items) {
        // Writes pass (false, true) to DBUtil.performBlocking and reads pass (true, false). Keep that pairing when
        // adding a method, so it runs on the same path as its siblings. All the given items go to
        // the adapter in one callback.
        DBUtil.performBlocking(this.db, false, true, _connection -> insertProjects(this, items, _connection));
    }

    /**
     * Deletes one project through the delete adapter on the write path. Which row is matched is
     * decided inside the adapter, not by any SQL written in this file.
     */
    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public void remove(final TWXProject project) {
        // The lambda captures both this and the project, so the static removeProject bridge can
        // reach this instance's deleteAdapter from inside the callback.
        DBUtil.performBlocking(this.db, false, true, _connection -> removeProject(this, project, _connection));
    }

    /**
     * Empties the projects table with a single DELETE. No adapter and no entity is involved, and
     * calling it on a table that is already empty is not an error.
     */
    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public void clearAll() {
        // Only the connection is needed, so deleteAll is static and the lambda captures nothing
        // from this object. The write pairing asks performBlocking for a writable connection
        // inside a transaction.
        DBUtil.performBlocking(this.db, false, true, _connection -> deleteAll(_connection));
    }

    /**
     * Returns every row as a TWXProject. On an empty table the result is an empty list and never
     * null, because getAll$lambda$2 creates its ArrayList before it steps any row.
     */
    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public List<TWXProject> getAll() {
        return _privateGetAll();
    }

    /**
     * Blocks until the whole table has been read into memory. Every row becomes a TWXProject
     * before this returns, so the cost grows with the row count.
     */
    private List<TWXProject> _privateGetAll() {
        // The raw List cast narrows the callback's generic result. The worker adds only TWXProject
        // elements, so the cast holds as long as queryAll keeps that mapping. The (true, false)
        // flags ask for a read-only connection with no transaction around the single SELECT.
        return (List) DBUtil.performBlocking(this.db, true, false, _connection -> queryAll(_connection));
    }

    /**
     * Returns the row with the greatest last_visit, or null when the table has no rows.
     */
    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public TWXProject getLastVisitedProject() {
        return _privateGetLastVisitedProject();
    }

    private TWXProject _privateGetLastVisitedProject() {
        // Uses the read pairing, and the LIMIT 1 in queryLastVisitedProject means at most one row
        // is stepped. SQLite sorts NULL below every other value, so DESC puts NULL dates last.
        // With last_visit values 100, NULL and 250, the row holding 250 is returned. A NULL row is
        // chosen only when every last_visit is NULL.
        return (TWXProject) DBUtil.performBlocking(this.db, true, false, _connection -> queryLastVisitedProject(_connection));
    }

    /**
     * Raw LiveData type. Observers receive the TWXProject or null values produced by
     * queryLastVisitedForLiveData.
     */
    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public LiveData getLastVisitedLiveData() {
        return _privateGetLastVisitedLiveData();
    }

    private LiveData _privateGetLastVisitedLiveData() {
        // Tracked on the projects table through the invalidation tracker.
        InvalidationTracker invalidationTracker = this.db.getInvalidationTracker();
        // This array has to name every table the callback reads. If the query ever joined another
        // table without listing it here, observers would not be refreshed when only that other
        // table changed.
        String[] tableNames = {"projects"};
        // The table names are handed to the invalidation tracker before the observable is built
        // over the same array.
        // The query callback is the same one-row "last visited" query as getLastVisitedProject. An
        // empty table delivers null to observers.
        return invalidationTracker.createLiveData(tableNames, false,
                _connection -> queryLastVisitedForLiveData(_connection));
    }

    /**
     * Exposes the whole projects table to paging, without any filter.
     */
    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public Factory getDatasource() {
        return _privateGetDatasource();
    }

    /**
     * The statement is acquired here, once for each getDatasource call, and not inside create().
     * Everything create() returns shares it.
     */
    private Factory _privateGetDatasource() {
        // There is no ORDER BY, so rows come back in whatever order SQLite scans them. That order
        // is not guaranteed to stay the same between queries.
        final String _sql = "SELECT * FROM projects";
        final TreeMap treeMap = RoomSQLiteQuery.queryPool;
        // The zero matches the number of placeholders in the SQL. acquire takes a pooled
        // RoomSQLiteQuery sized for that argument count.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Copied to a final local so the anonymous Factory can capture it.
        final RoomDatabase __db = this.db;
        // Paging calls create() again each time an earlier data source is invalidated. Each call
        // here wraps the same statement object acquired above and does not acquire a new one.
        return new Factory() {
            @Override
            public LimitOffsetDataSource create() {
                // The table array names the table whose changes concern the new data source, so it
                // must stay in line with the FROM clause of the statement.
                return new ProjectsDataSource(statement, __db, new String[]{"projects"});
            }
        };
    }

    /**
     * Returns the first row whose id equals the argument, mapped to a TWXProject, or null when no
     * row matches. It runs on the read-only path.
     */
    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public TWXProject getProjectById(String id) {
        // A null id is bound as NULL, and id=NULL is never true in SQL. So a null argument returns
        // null, the same as an id that does not exist.
        return (TWXProject) DBUtil.performBlocking(this.db, true, false, _connection -> queryProjectById(id, _connection));
    }

    /**
     * Free-text search over all projects, matching title, summary and id and listing the most
     * recently visited first.
     */
    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public Factory searchDatasource(String query) {
        // Each LIKE pattern is built in SQL by putting a wildcard on each side of the bound text.
        // The query "news" gives '%news%', so "Daily News" matches, because SQLite LIKE ignores
        // ASCII case by default. A percent sign or underscore typed by the user also acts as a
        // wildcard. An empty query gives '%%', which matches any non-NULL value.
        final String _sql = "SELECT * FROM projects p WHERE (title LIKE '%' || ? || '%' OR summary LIKE '%' || ? || '%' OR id LIKE '%' || ? || '%')   ORDER BY  last_visit DESC";
        final TreeMap treeMap = RoomSQLiteQuery.queryPool;
        // Three arguments, one per placeholder, and all three receive the same text.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 3);
        // A null query binds NULL to every placeholder. Concatenating with NULL yields NULL, and
        // LIKE NULL is never true, so a null search returns no rows rather than every row.
        if (query == null) {
            statement.bindNull(1);
        } else {
            // Bind indexes are 1-based, so the first placeholder in the SQL is index 1.
            statement.bindString(1, query);
        }
        // The same null test is repeated for the second and third placeholders, because each
        // occurrence in the SQL needs its own bind.
        if (query == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, query);
        }
        if (query == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, query);
        }
        // The statement is fully bound from this point, so every data source built by create()
        // runs the same search.
        final RoomDatabase __db = this.db;
        return new Factory() {
            @Override
            public LimitOffsetDataSource create() {
                // Builds a new data source on each call, over the shared statement and the same
                // database.
                return new ProjectSearchDataSource(statement, __db, new String[]{"projects"});
            }
        };
    }

    /**
     * Search limited to one owner and one favourite state, sorted by title.
     */
    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public Factory searchDatasource(String owner, boolean isFavourite, String query) {
        // The placeholders are, in order: 1 owner, 2 to 4 the search text, 5 is_favourite. The
        // bind calls below follow that order, so moving a clause in the SQL means renumbering the
        // binds. For example, owner "o1", favourite true and query "a" run owner='o1' AND (title
        // LIKE '%a%' OR ...) AND is_favourite=1.
        final String _sql = "SELECT * FROM projects p WHERE owner=? AND (title LIKE '%' || ? || '%' OR summary LIKE '%' || ? || '%' OR id LIKE '%' || ? || '%')  AND is_favourite=? ORDER BY lower(trim(title)) ASC";
        final TreeMap treeMap = RoomSQLiteQuery.queryPool;
        // Five arguments match the five placeholders, one more than the owner-only overload
        // because of is_favourite.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 5);
        // A null owner binds NULL, and owner=NULL is never true in SQL, so no rows come back
        // whatever the other arguments are.
        if (owner == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, owner);
        }
        // Positions 2 to 4 carry the search text, since owner already took position 1.
        if (query == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, query);
        }
        if (query == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, query);
        }
        if (query == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, query);
        }
        // The boolean is bound as an integer, 1 for true and 0 for false. This matches the row
        // mappers, which read is_favourite back as true when it is non-zero.
        statement.bindLong(5, isFavourite ? 1L : 0L);
        final RoomDatabase __db = this.db;
        return new Factory() {
            @Override
            public LimitOffsetDataSource create() {
                return new ProjectOwnerSearchDataSource(statement, __db, new String[]{"projects"});
            }
        };
    }

    /**
     * Uses the same owner filter and text match as the previous overload but has no favourite
     * condition, so favourite and non-favourite projects appear together.
     */
    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public Factory searchDatasource(String owner, String query) {
        // Titles are compared after trim and lower. So "  beta" sorts after "Alpha", whereas the
        // raw leading spaces would sort it first. SQLite's lower folds ASCII letters only by
        // default. With ASC, rows with a NULL title come first, because SQLite sorts NULL below
        // every other value.
        final String _sql = "SELECT * FROM projects p WHERE owner=? AND (title LIKE '%' || ? || '%' OR summary LIKE '%' || ? || '%' OR id LIKE '%' || ? || '%')   ORDER BY  lower(trim(title)) ASC";
        final TreeMap treeMap = RoomSQLiteQuery.queryPool;
        // Four arguments: the owner plus three copies of the search text.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 4);
        if (owner == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, owner);
        }
        if (query == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, query);
        }
        if (query == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, query);
        }
        if (query == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, query);
        }
        // There is no is_favourite bind here, because this SQL has no fifth placeholder.
        final RoomDatabase __db = this.db;
        return new Factory() {
            @Override
            public LimitOffsetDataSource create() {
                // This overload's factory builds a ProjectSearchRowMapper, where the previous one
                // builds a ProjectOwnerSearchDataSource. Both are returned as
                // LimitOffsetDataSource.
                return new ProjectSearchRowMapper(statement, __db, new String[]{"projects"});
            }
        };
    }

    /**
     * Nested class, reached through the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * This lists the type converters the database must supply for this DAO. Whatever EmptyList.INSTANCE
         * holds is returned as is.
         */
        public final List<KClass<?>> getRequiredConverters() {
            // No converter class is listed, even though the row mapping in this file calls
            // DateTypeConverter.toDate directly as a static method.
            return EmptyList.INSTANCE;
        }
    }

    /**
     * Public static bridges like this one pair a fixed SQL string with the private worker that
     * runs it, so each lambda in the DAO methods is a single call. The SQL text lives only here,
     * and the worker reads the columns it needs by name from whatever that statement returns.
     */
    public static List queryAll(SQLiteConnection connection) {
        return getAll$lambda$2("SELECT * FROM projects", connection);
    }

    /**
     * The id is bound inside the worker after prepare, so this SQL keeps its single placeholder.
     */
    public static TWXProject queryProjectById(String id, SQLiteConnection connection) {
        return getProjectById$lambda$3("SELECT * FROM projects WHERE id=?", id, connection);
    }

    /**
     * This uses the same SQL and the same row mapping as queryLastVisitedForLiveData, but through
     * a separate worker. A change to either the query or the mapping must be copied to the other
     * so the blocking and observable results stay alike.
     */
    public static TWXProject queryLastVisitedProject(SQLiteConnection connection) {
        return getLastVisitedProject$lambda$4("SELECT * FROM projects ORDER BY last_visit DESC LIMIT 1", connection);
    }

    /**
     * The statement has no WHERE clause, so it removes every row of projects.
     */
    public static Unit deleteAll(SQLiteConnection connection) {
        return clearAll$lambda$6("DELETE FROM projects", connection);
    }

    /**
     * Takes the DAO instance as an argument because the adapter it needs is an instance field,
     * while this helper is static.
     */
    public static Unit insertProjects(TWXProjectsDao_Impl impl, TWXProject[] projects, SQLiteConnection connection) {
        return insert$lambda$0(impl, projects, connection);
    }

    /**
     * As with insertProjects, the instance is passed in so the static helper can reach
     * deleteAdapter.
     */
    public static Unit removeProject(TWXProjectsDao_Impl impl, TWXProject project, SQLiteConnection connection) {
        return remove$lambda$1(impl, project, connection);
    }

    /**
     * The invalidation tracker calls this each time the LiveData computes its value, supplying the
     * connection to use.
     */
    public static TWXProject queryLastVisitedForLiveData(SQLiteConnection connection) {
        return getLastVisitedLiveData$lambda$5("SELECT * FROM projects ORDER BY last_visit DESC LIMIT 1", connection);
    }

    private static Unit insert$lambda$0(TWXProjectsDao_Impl this$0, TWXProject[] $items, SQLiteConnection it) {
        // All items go through the adapter in a single callback, so they share the one call to
        // DBUtil.performBlocking made by insert.
        this$0.insertAdapter.insert(it, $items);
        // Unit.INSTANCE is returned only because the callback must produce a value. Writes carry no
        // result.
        return Unit.INSTANCE;
    }

    /**
     * Deletes through the adapter on the connection supplied by the write call in remove.
     */
    private static Unit remove$lambda$1(TWXProjectsDao_Impl this$0, TWXProject $project, SQLiteConnection it) {
        // Any result from handle is dropped, so the caller of remove cannot tell whether a row was
        // matched.
        this$0.deleteAdapter.handle(it, $project);
        return Unit.INSTANCE;
    }

    /**
     * Prepares, steps once and closes. A DELETE returns no rows, so the boolean from step() is not
     * used.
     */
    private static Unit clearAll$lambda$6(String _sql, SQLiteConnection _connection) {
        try {
            // prepare sits outside the inner try. If it throws, there is no statement to close,
            // and the outer catch rethrows at once.
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // The DELETE runs during this single step.
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                // Closing in finally releases the statement both on the normal return and on any
                // exception thrown by step.
                _stmt.close();
            }
        } catch (Throwable undeclared) {
            // The same throwable object is rethrown, not wrapped, so callers see the original
            // exception type, checked or unchecked.
            throw rethrow(undeclared);
        }
    }

    /**
     * Runs SELECT * FROM projects and maps every row. The 50 column positions are looked up by
     * name once, before the loop, and each row reuses them, so the mapping does not depend on the
     * table's column order.
     */
    private static List getAll$lambda$2(String _sql, SQLiteConnection _connection) {
        try {
            // Prepared on the connection passed in. The finally below closes it whatever happens
            // during the lookups or the mapping.
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // getColumnIndexOrThrow fails when the result has no column by that name. A
                // renamed or dropped column therefore stops the whole read here, before any row is
                // built.
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfTitleFontId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_font_id");
                int _columnIndexOfIsFavourite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_favourite");
                int _columnIndexOfLastVisit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_visit");
                int _columnIndexOfQrCodeUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "qrCodeUri");
                int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                int _columnIndexOfMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mode");
                int _columnIndexOfJsonEtag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json_etag");
                int _columnIndexOfResourceEtag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resource_etag");
                int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                int _columnIndexOfSubscriptionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscription_type");
                int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
                int _columnIndexOfLogoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logo_url");
                int _columnIndexOfNavBarForegroundColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nav_bar_foreground_color");
                int _columnIndexOfNavBarBackgroundColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nav_bar_background_color");
                int _columnIndexOfNavBarTintColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nav_bar_tint_color");
                int _columnIndexOfAppTintColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "app_tint_color");
                int _columnIndexOfSupportEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_email");
                int _columnIndexOfPromptForAppStoreRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prompt_for_app_store_rating");
                int _columnIndexOfPromptForAppUpdates = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prompt_for_app_updates");
                int _columnIndexOfAllowSocialSharing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "allow_social_sharing");
                int _columnIndexOfGoogleAnalyticsKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_analytics_key");
                int _columnIndexOfNextFullReload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "next_full_reload");
                int _columnIndexOfSupportedOrientations = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supported_orientations");
                int _columnIndexOfEntitlementsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_url");
                int _columnIndexOfEntitlementsUrlStyle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_url_style");
                int _columnIndexOfEntitlementsAutoLogout = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_auto_logout");
                int _columnIndexOfEntitlementsLoginTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_login_title");
                int _columnIndexOfEntitlementsLogoutTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_logout_title");
                int _columnIndexOfEntitlementToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlement_token");
                int _columnIndexOfTitleFontSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_font_size");
                int _columnIndexOfOfflineMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offline_mode");
                int _columnIndexOfPrivacyPolicyButtonTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "privacy_policy_button_title");
                int _columnIndexOfPrivacyPolicyUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "privacy_policy_url");
                int _columnIndexOfKeepAllDataOffline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "keep_all_data_offline");
                int _columnIndexOfEntitlementsLoginDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_login_description");
                int _columnIndexOfEntitlementsLogoutDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_logout_description");
                int _columnIndexOfSearchCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_cell_style_id");
                int _columnIndexOfSearchCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_collection_style_id");
                int _columnIndexOfDownloadsCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloads_cell_style_id");
                int _columnIndexOfDownloadsCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloads_collection_style_id");
                int _columnIndexOfLibraryCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "library_cell_style_id");
                int _columnIndexOfLibraryCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "library_collection_style_id");
                int _columnIndexOfUseHamburgerMenu = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "use_hamburger_menu");
                int _columnIndexOfHamburgerMenuWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hamburger_menu_width");
                int _columnIndexOfHamburgerMenuHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hamburger_menu_height");
                int _columnIndexOfOwner = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "owner");
                int _columnIndexOfShowUnpublished = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_unpublished");
                int _columnIndexOfBlurWhenInBackground = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blur_when_in_background");
                int _columnIndexOfSavePdfReadPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "save_pdf_read_position");
                // Created before stepping, so a table with no rows returns this empty list.
                List _result = new ArrayList();
                // Each pass of the loop advances one row. step() returns false once the rows run
                // out, which ends the loop.
                while (_stmt.step()) {
                    // id is read with no isNull check, unlike the nullable text columns that
                    // follow it.
                    String _tmpId = _stmt.getText(_columnIndexOfId);
                    // Nullable text columns are tested with isNull first, so SQL NULL becomes Java
                    // null instead of whatever getText returns for it.
                    String _tmpTitleFontId = _stmt.isNull(_columnIndexOfTitleFontId) ? null : _stmt.getText(_columnIndexOfTitleFontId);
                    // Booleans are stored as integers and read as true when non-zero. A stored 0
                    // gives false, and 1 or 2 gives true.
                    boolean _tmpIsFavourite = ((int) _stmt.getLong(_columnIndexOfIsFavourite)) != 0;
                    // Dates are stored as a long. A NULL column reaches DateTypeConverter.toDate
                    // as a null Long, and that converter decides which Date, if any, comes back
                    // for it.
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_columnIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfLastVisit)));
                    String _tmpQrCodeUri = _stmt.isNull(_columnIndexOfQrCodeUri) ? null : _stmt.getText(_columnIndexOfQrCodeUri);
                    String _tmpName = _stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName);
                    String _tmpMode = _stmt.isNull(_columnIndexOfMode) ? null : _stmt.getText(_columnIndexOfMode);
                    String _tmpJsonEtag = _stmt.isNull(_columnIndexOfJsonEtag) ? null : _stmt.getText(_columnIndexOfJsonEtag);
                    String _tmpResourceEtag = _stmt.isNull(_columnIndexOfResourceEtag) ? null : _stmt.getText(_columnIndexOfResourceEtag);
                    String _tmpTitle = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getText(_columnIndexOfTitle);
                    String _tmpSubscriptionType = _stmt.isNull(_columnIndexOfSubscriptionType) ? null : _stmt.getText(_columnIndexOfSubscriptionType);
                    String _tmpSummary = _stmt.isNull(_columnIndexOfSummary) ? null : _stmt.getText(_columnIndexOfSummary);
                    String _tmpLogoUrl = _stmt.isNull(_columnIndexOfLogoUrl) ? null : _stmt.getText(_columnIndexOfLogoUrl);
                    String _tmpNavBarForegroundColor = _stmt.isNull(_columnIndexOfNavBarForegroundColor) ? null : _stmt.getText(_columnIndexOfNavBarForegroundColor);
                    String _tmpNavBarBackgroundColor = _stmt.isNull(_columnIndexOfNavBarBackgroundColor) ? null : _stmt.getText(_columnIndexOfNavBarBackgroundColor);
                    String _tmpNavBarTintColor = _stmt.isNull(_columnIndexOfNavBarTintColor) ? null : _stmt.getText(_columnIndexOfNavBarTintColor);
                    String _tmpAppTintColor = _stmt.isNull(_columnIndexOfAppTintColor) ? null : _stmt.getText(_columnIndexOfAppTintColor);
                    String _tmpSupportEmail = _stmt.isNull(_columnIndexOfSupportEmail) ? null : _stmt.getText(_columnIndexOfSupportEmail);
                    // Boolean columns such as this one are never tested with isNull, unlike the
                    // text columns around them.
                    boolean _tmpPromptForAppStoreRating = ((int) _stmt.getLong(_columnIndexOfPromptForAppStoreRating)) != 0;
                    boolean _tmpPromptForAppUpdates = ((int) _stmt.getLong(_columnIndexOfPromptForAppUpdates)) != 0;
                    boolean _tmpAllowSocialSharing = ((int) _stmt.getLong(_columnIndexOfAllowSocialSharing)) != 0;
                    String _tmpGoogleAnalyticsKey = _stmt.isNull(_columnIndexOfGoogleAnalyticsKey) ? null : _stmt.getText(_columnIndexOfGoogleAnalyticsKey);
                    // Second date column, converted the same way as last_visit.
                    Date _tmpNextFullReload = DateTypeConverter.toDate(_stmt.isNull(_columnIndexOfNextFullReload) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfNextFullReload)));
                    String _tmpSupportedOrientations = _stmt.isNull(_columnIndexOfSupportedOrientations) ? null : _stmt.getText(_columnIndexOfSupportedOrientations);
                    String _tmpEntitlementsUrl = _stmt.isNull(_columnIndexOfEntitlementsUrl) ? null : _stmt.getText(_columnIndexOfEntitlementsUrl);
                    String _tmpEntitlementsUrlStyle = _stmt.isNull(_columnIndexOfEntitlementsUrlStyle) ? null : _stmt.getText(_columnIndexOfEntitlementsUrlStyle);
                    boolean _tmpEntitlementsAutoLogout = ((int) _stmt.getLong(_columnIndexOfEntitlementsAutoLogout)) != 0;
                    String _tmpEntitlementsLoginTitle = _stmt.isNull(_columnIndexOfEntitlementsLoginTitle) ? null : _stmt.getText(_columnIndexOfEntitlementsLoginTitle);
                    String _tmpEntitlementsLogoutTitle = _stmt.isNull(_columnIndexOfEntitlementsLogoutTitle) ? null : _stmt.getText(_columnIndexOfEntitlementsLogoutTitle);
                    String _tmpEntitlementToken = _stmt.isNull(_columnIndexOfEntitlementToken) ? null : _stmt.getText(_columnIndexOfEntitlementToken);
                    // Float columns are read as double and narrowed to float, with no isNull check
                    // before the read.
                    float _tmpTitleFontSize = (float) _stmt.getDouble(_columnIndexOfTitleFontSize);
                    boolean _tmpOfflineMode = ((int) _stmt.getLong(_columnIndexOfOfflineMode)) != 0;
                    String _tmpPrivacyPolicyButtonTitle = _stmt.isNull(_columnIndexOfPrivacyPolicyButtonTitle) ? null : _stmt.getText(_columnIndexOfPrivacyPolicyButtonTitle);
                    String _tmpPrivacyPolicyUrl = _stmt.isNull(_columnIndexOfPrivacyPolicyUrl) ? null : _stmt.getText(_columnIndexOfPrivacyPolicyUrl);
                    boolean _tmpKeepAllDataOffline = ((int) _stmt.getLong(_columnIndexOfKeepAllDataOffline)) != 0;
                    String _tmpEntitlementsLoginDescription = _stmt.isNull(_columnIndexOfEntitlementsLoginDescription) ? null : _stmt.getText(_columnIndexOfEntitlementsLoginDescription);
                    String _tmpEntitlementsLogoutDescription = _stmt.isNull(_columnIndexOfEntitlementsLogoutDescription) ? null : _stmt.getText(_columnIndexOfEntitlementsLogoutDescription);
                    String _tmpSearchCellStyleId = _stmt.isNull(_columnIndexOfSearchCellStyleId) ? null : _stmt.getText(_columnIndexOfSearchCellStyleId);
                    String _tmpSearchCollectionStyleId = _stmt.isNull(_columnIndexOfSearchCollectionStyleId) ? null : _stmt.getText(_columnIndexOfSearchCollectionStyleId);
                    String _tmpDownloadsCellStyleId = _stmt.isNull(_columnIndexOfDownloadsCellStyleId) ? null : _stmt.getText(_columnIndexOfDownloadsCellStyleId);
                    String _tmpDownloadsCollectionStyleId = _stmt.isNull(_columnIndexOfDownloadsCollectionStyleId) ? null : _stmt.getText(_columnIndexOfDownloadsCollectionStyleId);
                    String _tmpLibraryCellStyleId = _stmt.isNull(_columnIndexOfLibraryCellStyleId) ? null : _stmt.getText(_columnIndexOfLibraryCellStyleId);
                    String _tmpLibraryCollectionStyleId = _stmt.isNull(_columnIndexOfLibraryCollectionStyleId) ? null : _stmt.getText(_columnIndexOfLibraryCollectionStyleId);
                    boolean _tmpUseHamburgerMenu = ((int) _stmt.getLong(_columnIndexOfUseHamburgerMenu)) != 0;
                    // Width and height are narrowed to float the same way as title_font_size. A
                    // stored 0.1 comes back as the nearest float, about 0.10000000149, so exact
                    // double values are not kept.
                    float _tmpHamburgerMenuWidth = (float) _stmt.getDouble(_columnIndexOfHamburgerMenuWidth);
                    float _tmpHamburgerMenuHeight = (float) _stmt.getDouble(_columnIndexOfHamburgerMenuHeight);
                    String _tmpOwner = _stmt.isNull(_columnIndexOfOwner) ? null : _stmt.getText(_columnIndexOfOwner);
                    boolean _tmpShowUnpublished = ((int) _stmt.getLong(_columnIndexOfShowUnpublished)) != 0;
                    boolean _tmpBlurWhenInBackground = ((int) _stmt.getLong(_columnIndexOfBlurWhenInBackground)) != 0;
                    boolean _tmpSavePdfReadPosition = ((int) _stmt.getLong(_columnIndexOfSavePdfReadPosition)) != 0;
                    // The 50 values go to the constructor by position, in the order TWXProject
                    // declares its parameters. Swapping two arguments of the same type, such as
                    // two Strings, still compiles but fills the wrong fields. Any change to that
                    // constructor has to be mirrored here and in the three single-row workers
                    // below.
                    TWXProject _item = new TWXProject(_tmpId, _tmpTitleFontId, _tmpIsFavourite, _tmpLastVisit, _tmpQrCodeUri, _tmpName, _tmpMode, _tmpJsonEtag, _tmpResourceEtag, _tmpTitle, _tmpSubscriptionType, _tmpSummary, _tmpLogoUrl, _tmpNavBarForegroundColor, _tmpNavBarBackgroundColor, _tmpNavBarTintColor, _tmpAppTintColor, _tmpSupportEmail, _tmpPromptForAppStoreRating, _tmpPromptForAppUpdates, _tmpAllowSocialSharing, _tmpGoogleAnalyticsKey, _tmpNextFullReload, _tmpSupportedOrientations, _tmpEntitlementsUrl, _tmpEntitlementsUrlStyle, _tmpEntitlementsAutoLogout, _tmpEntitlementsLoginTitle, _tmpEntitlementsLogoutTitle, _tmpEntitlementToken, _tmpTitleFontSize, _tmpOfflineMode, _tmpPrivacyPolicyButtonTitle, _tmpPrivacyPolicyUrl, _tmpKeepAllDataOffline, _tmpEntitlementsLoginDescription, _tmpEntitlementsLogoutDescription, _tmpSearchCellStyleId, _tmpSearchCollectionStyleId, _tmpDownloadsCellStyleId, _tmpDownloadsCollectionStyleId, _tmpLibraryCellStyleId, _tmpLibraryCollectionStyleId, _tmpUseHamburgerMenu, _tmpHamburgerMenuWidth, _tmpHamburgerMenuHeight, _tmpOwner, _tmpShowUnpublished, _tmpBlurWhenInBackground, _tmpSavePdfReadPosition);
                    _result.add(_item);
                }
                // Returned before the finally block closes the statement. The list holds only
                // TWXProject objects built from values already read, so it stays usable after the
                // statement is closed.
                return _result;
            } finally {
                _stmt.close();
            }
        } catch (Throwable undeclared) {
            // Same rethrow path as clearAll$lambda$6. getAll therefore surfaces the original
            // failure from prepare, from a column lookup or from a row read.
            throw rethrow(undeclared);
        }
    }

    /**
     * Maps at most one row, because the SQL ends in LIMIT 1 and only one step() is made. The
     * column lookups and per-column reads are the same as in getAll$lambda$2.
     */
    private static TWXProject getLastVisitedProject$lambda$4(String _sql, SQLiteConnection _connection) {
        try {
            // Assigned on both branches below, so the single return that follows always has a
            // value.
            TWXProject _result;
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfTitleFontId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_font_id");
                int _columnIndexOfIsFavourite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_favourite");
                int _columnIndexOfLastVisit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_visit");
                int _columnIndexOfQrCodeUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "qrCodeUri");
                int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                int _columnIndexOfMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mode");
                int _columnIndexOfJsonEtag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json_etag");
                int _columnIndexOfResourceEtag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resource_etag");
                int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                int _columnIndexOfSubscriptionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscription_type");
                int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
                int _columnIndexOfLogoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logo_url");
                int _columnIndexOfNavBarForegroundColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nav_bar_foreground_color");
                int _columnIndexOfNavBarBackgroundColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nav_bar_background_color");
                int _columnIndexOfNavBarTintColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nav_bar_tint_color");
                int _columnIndexOfAppTintColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "app_tint_color");
                int _columnIndexOfSupportEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_email");
                int _columnIndexOfPromptForAppStoreRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prompt_for_app_store_rating");
                int _columnIndexOfPromptForAppUpdates = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prompt_for_app_updates");
                int _columnIndexOfAllowSocialSharing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "allow_social_sharing");
                int _columnIndexOfGoogleAnalyticsKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_analytics_key");
                int _columnIndexOfNextFullReload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "next_full_reload");
                int _columnIndexOfSupportedOrientations = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supported_orientations");
                int _columnIndexOfEntitlementsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_url");
                int _columnIndexOfEntitlementsUrlStyle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_url_style");
                int _columnIndexOfEntitlementsAutoLogout = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_auto_logout");
                int _columnIndexOfEntitlementsLoginTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_login_title");
                int _columnIndexOfEntitlementsLogoutTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_logout_title");
                int _columnIndexOfEntitlementToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlement_token");
                int _columnIndexOfTitleFontSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_font_size");
                int _columnIndexOfOfflineMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offline_mode");
                int _columnIndexOfPrivacyPolicyButtonTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "privacy_policy_button_title");
                int _columnIndexOfPrivacyPolicyUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "privacy_policy_url");
                int _columnIndexOfKeepAllDataOffline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "keep_all_data_offline");
                int _columnIndexOfEntitlementsLoginDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_login_description");
                int _columnIndexOfEntitlementsLogoutDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_logout_description");
                int _columnIndexOfSearchCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_cell_style_id");
                int _columnIndexOfSearchCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_collection_style_id");
                int _columnIndexOfDownloadsCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloads_cell_style_id");
                int _columnIndexOfDownloadsCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloads_collection_style_id");
                int _columnIndexOfLibraryCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "library_cell_style_id");
                int _columnIndexOfLibraryCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "library_collection_style_id");
                int _columnIndexOfUseHamburgerMenu = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "use_hamburger_menu");
                int _columnIndexOfHamburgerMenuWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hamburger_menu_width");
                int _columnIndexOfHamburgerMenuHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hamburger_menu_height");
                int _columnIndexOfOwner = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "owner");
                int _columnIndexOfShowUnpublished = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_unpublished");
                int _columnIndexOfBlurWhenInBackground = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blur_when_in_background");
                int _columnIndexOfSavePdfReadPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "save_pdf_read_position");
                // A false step means the table is empty, which the else branch handles.
                if (_stmt.step()) {
                    String _tmpId = _stmt.getText(_columnIndexOfId);
                    String _tmpTitleFontId = _stmt.isNull(_columnIndexOfTitleFontId) ? null : _stmt.getText(_columnIndexOfTitleFontId);
                    boolean _tmpIsFavourite = ((int) _stmt.getLong(_columnIndexOfIsFavourite)) != 0;
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_columnIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfLastVisit)));
                    String _tmpQrCodeUri = _stmt.isNull(_columnIndexOfQrCodeUri) ? null : _stmt.getText(_columnIndexOfQrCodeUri);
                    String _tmpName = _stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName);
                    String _tmpMode = _stmt.isNull(_columnIndexOfMode) ? null : _stmt.getText(_columnIndexOfMode);
                    String _tmpJsonEtag = _stmt.isNull(_columnIndexOfJsonEtag) ? null : _stmt.getText(_columnIndexOfJsonEtag);
                    String _tmpResourceEtag = _stmt.isNull(_columnIndexOfResourceEtag) ? null : _stmt.getText(_columnIndexOfResourceEtag);
                    String _tmpTitle = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getText(_columnIndexOfTitle);
                    String _tmpSubscriptionType = _stmt.isNull(_columnIndexOfSubscriptionType) ? null : _stmt.getText(_columnIndexOfSubscriptionType);
                    String _tmpSummary = _stmt.isNull(_columnIndexOfSummary) ? null : _stmt.getText(_columnIndexOfSummary);
                    String _tmpLogoUrl = _stmt.isNull(_columnIndexOfLogoUrl) ? null : _stmt.getText(_columnIndexOfLogoUrl);
                    String _tmpNavBarForegroundColor = _stmt.isNull(_columnIndexOfNavBarForegroundColor) ? null : _stmt.getText(_columnIndexOfNavBarForegroundColor);
                    String _tmpNavBarBackgroundColor = _stmt.isNull(_columnIndexOfNavBarBackgroundColor) ? null : _stmt.getText(_columnIndexOfNavBarBackgroundColor);
                    String _tmpNavBarTintColor = _stmt.isNull(_columnIndexOfNavBarTintColor) ? null : _stmt.getText(_columnIndexOfNavBarTintColor);
                    String _tmpAppTintColor = _stmt.isNull(_columnIndexOfAppTintColor) ? null : _stmt.getText(_columnIndexOfAppTintColor);
                    String _tmpSupportEmail = _stmt.isNull(_columnIndexOfSupportEmail) ? null : _stmt.getText(_columnIndexOfSupportEmail);
                    boolean _tmpPromptForAppStoreRating = ((int) _stmt.getLong(_columnIndexOfPromptForAppStoreRating)) != 0;
                    boolean _tmpPromptForAppUpdates = ((int) _stmt.getLong(_columnIndexOfPromptForAppUpdates)) != 0;
                    boolean _tmpAllowSocialSharing = ((int) _stmt.getLong(_columnIndexOfAllowSocialSharing)) != 0;
                    String _tmpGoogleAnalyticsKey = _stmt.isNull(_columnIndexOfGoogleAnalyticsKey) ? null : _stmt.getText(_columnIndexOfGoogleAnalyticsKey);
                    Date _tmpNextFullReload = DateTypeConverter.toDate(_stmt.isNull(_columnIndexOfNextFullReload) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfNextFullReload)));
                    String _tmpSupportedOrientations = _stmt.isNull(_columnIndexOfSupportedOrientations) ? null : _stmt.getText(_columnIndexOfSupportedOrientations);
                    String _tmpEntitlementsUrl = _stmt.isNull(_columnIndexOfEntitlementsUrl) ? null : _stmt.getText(_columnIndexOfEntitlementsUrl);
                    String _tmpEntitlementsUrlStyle = _stmt.isNull(_columnIndexOfEntitlementsUrlStyle) ? null : _stmt.getText(_columnIndexOfEntitlementsUrlStyle);
                    boolean _tmpEntitlementsAutoLogout = ((int) _stmt.getLong(_columnIndexOfEntitlementsAutoLogout)) != 0;
                    String _tmpEntitlementsLoginTitle = _stmt.isNull(_columnIndexOfEntitlementsLoginTitle) ? null : _stmt.getText(_columnIndexOfEntitlementsLoginTitle);
                    String _tmpEntitlementsLogoutTitle = _stmt.isNull(_columnIndexOfEntitlementsLogoutTitle) ? null : _stmt.getText(_columnIndexOfEntitlementsLogoutTitle);
                    String _tmpEntitlementToken = _stmt.isNull(_columnIndexOfEntitlementToken) ? null : _stmt.getText(_columnIndexOfEntitlementToken);
                    float _tmpTitleFontSize = (float) _stmt.getDouble(_columnIndexOfTitleFontSize);
                    boolean _tmpOfflineMode = ((int) _stmt.getLong(_columnIndexOfOfflineMode)) != 0;
                    String _tmpPrivacyPolicyButtonTitle = _stmt.isNull(_columnIndexOfPrivacyPolicyButtonTitle) ? null : _stmt.getText(_columnIndexOfPrivacyPolicyButtonTitle);
                    String _tmpPrivacyPolicyUrl = _stmt.isNull(_columnIndexOfPrivacyPolicyUrl) ? null : _stmt.getText(_columnIndexOfPrivacyPolicyUrl);
                    boolean _tmpKeepAllDataOffline = ((int) _stmt.getLong(_columnIndexOfKeepAllDataOffline)) != 0;
                    String _tmpEntitlementsLoginDescription = _stmt.isNull(_columnIndexOfEntitlementsLoginDescription) ? null : _stmt.getText(_columnIndexOfEntitlementsLoginDescription);
                    String _tmpEntitlementsLogoutDescription = _stmt.isNull(_columnIndexOfEntitlementsLogoutDescription) ? null : _stmt.getText(_columnIndexOfEntitlementsLogoutDescription);
                    String _tmpSearchCellStyleId = _stmt.isNull(_columnIndexOfSearchCellStyleId) ? null : _stmt.getText(_columnIndexOfSearchCellStyleId);
                    String _tmpSearchCollectionStyleId = _stmt.isNull(_columnIndexOfSearchCollectionStyleId) ? null : _stmt.getText(_columnIndexOfSearchCollectionStyleId);
                    String _tmpDownloadsCellStyleId = _stmt.isNull(_columnIndexOfDownloadsCellStyleId) ? null : _stmt.getText(_columnIndexOfDownloadsCellStyleId);
                    String _tmpDownloadsCollectionStyleId = _stmt.isNull(_columnIndexOfDownloadsCollectionStyleId) ? null : _stmt.getText(_columnIndexOfDownloadsCollectionStyleId);
                    String _tmpLibraryCellStyleId = _stmt.isNull(_columnIndexOfLibraryCellStyleId) ? null : _stmt.getText(_columnIndexOfLibraryCellStyleId);
                    String _tmpLibraryCollectionStyleId = _stmt.isNull(_columnIndexOfLibraryCollectionStyleId) ? null : _stmt.getText(_columnIndexOfLibraryCollectionStyleId);
                    boolean _tmpUseHamburgerMenu = ((int) _stmt.getLong(_columnIndexOfUseHamburgerMenu)) != 0;
                    float _tmpHamburgerMenuWidth = (float) _stmt.getDouble(_columnIndexOfHamburgerMenuWidth);
                    float _tmpHamburgerMenuHeight = (float) _stmt.getDouble(_columnIndexOfHamburgerMenuHeight);
                    String _tmpOwner = _stmt.isNull(_columnIndexOfOwner) ? null : _stmt.getText(_columnIndexOfOwner);
                    boolean _tmpShowUnpublished = ((int) _stmt.getLong(_columnIndexOfShowUnpublished)) != 0;
                    boolean _tmpBlurWhenInBackground = ((int) _stmt.getLong(_columnIndexOfBlurWhenInBackground)) != 0;
                    boolean _tmpSavePdfReadPosition = ((int) _stmt.getLong(_columnIndexOfSavePdfReadPosition)) != 0;
                    _result = new TWXProject(_tmpId, _tmpTitleFontId, _tmpIsFavourite, _tmpLastVisit, _tmpQrCodeUri, _tmpName, _tmpMode, _tmpJsonEtag, _tmpResourceEtag, _tmpTitle, _tmpSubscriptionType, _tmpSummary, _tmpLogoUrl, _tmpNavBarForegroundColor, _tmpNavBarBackgroundColor, _tmpNavBarTintColor, _tmpAppTintColor, _tmpSupportEmail, _tmpPromptForAppStoreRating, _tmpPromptForAppUpdates, _tmpAllowSocialSharing, _tmpGoogleAnalyticsKey, _tmpNextFullReload, _tmpSupportedOrientations, _tmpEntitlementsUrl, _tmpEntitlementsUrlStyle, _tmpEntitlementsAutoLogout, _tmpEntitlementsLoginTitle, _tmpEntitlementsLogoutTitle, _tmpEntitlementToken, _tmpTitleFontSize, _tmpOfflineMode, _tmpPrivacyPolicyButtonTitle, _tmpPrivacyPolicyUrl, _tmpKeepAllDataOffline, _tmpEntitlementsLoginDescription, _tmpEntitlementsLogoutDescription, _tmpSearchCellStyleId, _tmpSearchCollectionStyleId, _tmpDownloadsCellStyleId, _tmpDownloadsCollectionStyleId, _tmpLibraryCellStyleId, _tmpLibraryCollectionStyleId, _tmpUseHamburgerMenu, _tmpHamburgerMenuWidth, _tmpHamburgerMenuHeight, _tmpOwner, _tmpShowUnpublished, _tmpBlurWhenInBackground, _tmpSavePdfReadPosition);
                } else {
                    // No row was found, and getLastVisitedProject passes this null on to its
                    // caller.
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Single-row lookup by id. Only the first step() is taken, so if several rows ever shared an
     * id, the row SQLite returns first is the one mapped.
     */
    private static TWXProject getProjectById$lambda$3(String _sql, String id, SQLiteConnection _connection) {
        try {
            TWXProject _result;
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // The bind must happen before the first step(). Index 1 fills the only
                // placeholder, in WHERE id=?.
                if (id == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, id);
                }
                // Looking up columns after binding works because it depends on the prepared
                // statement's result columns, not on the bound value.
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfTitleFontId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_font_id");
                int _columnIndexOfIsFavourite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_favourite");
                int _columnIndexOfLastVisit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_visit");
                int _columnIndexOfQrCodeUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "qrCodeUri");
                int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                int _columnIndexOfMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mode");
                int _columnIndexOfJsonEtag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json_etag");
                int _columnIndexOfResourceEtag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resource_etag");
                int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                int _columnIndexOfSubscriptionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscription_type");
                int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
                int _columnIndexOfLogoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logo_url");
                int _columnIndexOfNavBarForegroundColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nav_bar_foreground_color");
                int _columnIndexOfNavBarBackgroundColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nav_bar_background_color");
                int _columnIndexOfNavBarTintColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nav_bar_tint_color");
                int _columnIndexOfAppTintColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "app_tint_color");
                int _columnIndexOfSupportEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_email");
                int _columnIndexOfPromptForAppStoreRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prompt_for_app_store_rating");
                int _columnIndexOfPromptForAppUpdates = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prompt_for_app_updates");
                int _columnIndexOfAllowSocialSharing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "allow_social_sharing");
                int _columnIndexOfGoogleAnalyticsKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_analytics_key");
                int _columnIndexOfNextFullReload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "next_full_reload");
                int _columnIndexOfSupportedOrientations = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supported_orientations");
                int _columnIndexOfEntitlementsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_url");
                int _columnIndexOfEntitlementsUrlStyle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_url_style");
                int _columnIndexOfEntitlementsAutoLogout = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_auto_logout");
                int _columnIndexOfEntitlementsLoginTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_login_title");
                int _columnIndexOfEntitlementsLogoutTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_logout_title");
                int _columnIndexOfEntitlementToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlement_token");
                int _columnIndexOfTitleFontSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_font_size");
                int _columnIndexOfOfflineMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offline_mode");
                int _columnIndexOfPrivacyPolicyButtonTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "privacy_policy_button_title");
                int _columnIndexOfPrivacyPolicyUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "privacy_policy_url");
                int _columnIndexOfKeepAllDataOffline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "keep_all_data_offline");
                int _columnIndexOfEntitlementsLoginDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_login_description");
                int _columnIndexOfEntitlementsLogoutDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_logout_description");
                int _columnIndexOfSearchCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_cell_style_id");
                int _columnIndexOfSearchCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_collection_style_id");
                int _columnIndexOfDownloadsCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloads_cell_style_id");
                int _columnIndexOfDownloadsCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloads_collection_style_id");
                int _columnIndexOfLibraryCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "library_cell_style_id");
                int _columnIndexOfLibraryCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "library_collection_style_id");
                int _columnIndexOfUseHamburgerMenu = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "use_hamburger_menu");
                int _columnIndexOfHamburgerMenuWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hamburger_menu_width");
                int _columnIndexOfHamburgerMenuHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hamburger_menu_height");
                int _columnIndexOfOwner = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "owner");
                int _columnIndexOfShowUnpublished = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_unpublished");
                int _columnIndexOfBlurWhenInBackground = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blur_when_in_background");
                int _columnIndexOfSavePdfReadPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "save_pdf_read_position");
                // When no row matches the id, including the null-id case, control goes to the else
                // branch and the result is null.
                if (_stmt.step()) {
                    String _tmpId = _stmt.getText(_columnIndexOfId);
                    String _tmpTitleFontId = _stmt.isNull(_columnIndexOfTitleFontId) ? null : _stmt.getText(_columnIndexOfTitleFontId);
                    boolean _tmpIsFavourite = ((int) _stmt.getLong(_columnIndexOfIsFavourite)) != 0;
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_columnIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfLastVisit)));
                    String _tmpQrCodeUri = _stmt.isNull(_columnIndexOfQrCodeUri) ? null : _stmt.getText(_columnIndexOfQrCodeUri);
                    String _tmpName = _stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName);
                    String _tmpMode = _stmt.isNull(_columnIndexOfMode) ? null : _stmt.getText(_columnIndexOfMode);
                    String _tmpJsonEtag = _stmt.isNull(_columnIndexOfJsonEtag) ? null : _stmt.getText(_columnIndexOfJsonEtag);
                    String _tmpResourceEtag = _stmt.isNull(_columnIndexOfResourceEtag) ? null : _stmt.getText(_columnIndexOfResourceEtag);
                    String _tmpTitle = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getText(_columnIndexOfTitle);
                    String _tmpSubscriptionType = _stmt.isNull(_columnIndexOfSubscriptionType) ? null : _stmt.getText(_columnIndexOfSubscriptionType);
                    String _tmpSummary = _stmt.isNull(_columnIndexOfSummary) ? null : _stmt.getText(_columnIndexOfSummary);
                    String _tmpLogoUrl = _stmt.isNull(_columnIndexOfLogoUrl) ? null : _stmt.getText(_columnIndexOfLogoUrl);
                    String _tmpNavBarForegroundColor = _stmt.isNull(_columnIndexOfNavBarForegroundColor) ? null : _stmt.getText(_columnIndexOfNavBarForegroundColor);
                    String _tmpNavBarBackgroundColor = _stmt.isNull(_columnIndexOfNavBarBackgroundColor) ? null : _stmt.getText(_columnIndexOfNavBarBackgroundColor);
                    String _tmpNavBarTintColor = _stmt.isNull(_columnIndexOfNavBarTintColor) ? null : _stmt.getText(_columnIndexOfNavBarTintColor);
                    String _tmpAppTintColor = _stmt.isNull(_columnIndexOfAppTintColor) ? null : _stmt.getText(_columnIndexOfAppTintColor);
                    String _tmpSupportEmail = _stmt.isNull(_columnIndexOfSupportEmail) ? null : _stmt.getText(_columnIndexOfSupportEmail);
                    boolean _tmpPromptForAppStoreRating = ((int) _stmt.getLong(_columnIndexOfPromptForAppStoreRating)) != 0;
                    boolean _tmpPromptForAppUpdates = ((int) _stmt.getLong(_columnIndexOfPromptForAppUpdates)) != 0;
                    boolean _tmpAllowSocialSharing = ((int) _stmt.getLong(_columnIndexOfAllowSocialSharing)) != 0;
                    String _tmpGoogleAnalyticsKey = _stmt.isNull(_columnIndexOfGoogleAnalyticsKey) ? null : _stmt.getText(_columnIndexOfGoogleAnalyticsKey);
                    Date _tmpNextFullReload = DateTypeConverter.toDate(_stmt.isNull(_columnIndexOfNextFullReload) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfNextFullReload)));
                    String _tmpSupportedOrientations = _stmt.isNull(_columnIndexOfSupportedOrientations) ? null : _stmt.getText(_columnIndexOfSupportedOrientations);
                    String _tmpEntitlementsUrl = _stmt.isNull(_columnIndexOfEntitlementsUrl) ? null : _stmt.getText(_columnIndexOfEntitlementsUrl);
                    String _tmpEntitlementsUrlStyle = _stmt.isNull(_columnIndexOfEntitlementsUrlStyle) ? null : _stmt.getText(_columnIndexOfEntitlementsUrlStyle);
                    boolean _tmpEntitlementsAutoLogout = ((int) _stmt.getLong(_columnIndexOfEntitlementsAutoLogout)) != 0;
                    String _tmpEntitlementsLoginTitle = _stmt.isNull(_columnIndexOfEntitlementsLoginTitle) ? null : _stmt.getText(_columnIndexOfEntitlementsLoginTitle);
                    String _tmpEntitlementsLogoutTitle = _stmt.isNull(_columnIndexOfEntitlementsLogoutTitle) ? null : _stmt.getText(_columnIndexOfEntitlementsLogoutTitle);
                    String _tmpEntitlementToken = _stmt.isNull(_columnIndexOfEntitlementToken) ? null : _stmt.getText(_columnIndexOfEntitlementToken);
                    float _tmpTitleFontSize = (float) _stmt.getDouble(_columnIndexOfTitleFontSize);
                    boolean _tmpOfflineMode = ((int) _stmt.getLong(_columnIndexOfOfflineMode)) != 0;
                    String _tmpPrivacyPolicyButtonTitle = _stmt.isNull(_columnIndexOfPrivacyPolicyButtonTitle) ? null : _stmt.getText(_columnIndexOfPrivacyPolicyButtonTitle);
                    String _tmpPrivacyPolicyUrl = _stmt.isNull(_columnIndexOfPrivacyPolicyUrl) ? null : _stmt.getText(_columnIndexOfPrivacyPolicyUrl);
                    boolean _tmpKeepAllDataOffline = ((int) _stmt.getLong(_columnIndexOfKeepAllDataOffline)) != 0;
                    String _tmpEntitlementsLoginDescription = _stmt.isNull(_columnIndexOfEntitlementsLoginDescription) ? null : _stmt.getText(_columnIndexOfEntitlementsLoginDescription);
                    String _tmpEntitlementsLogoutDescription = _stmt.isNull(_columnIndexOfEntitlementsLogoutDescription) ? null : _stmt.getText(_columnIndexOfEntitlementsLogoutDescription);
                    String _tmpSearchCellStyleId = _stmt.isNull(_columnIndexOfSearchCellStyleId) ? null : _stmt.getText(_columnIndexOfSearchCellStyleId);
                    String _tmpSearchCollectionStyleId = _stmt.isNull(_columnIndexOfSearchCollectionStyleId) ? null : _stmt.getText(_columnIndexOfSearchCollectionStyleId);
                    String _tmpDownloadsCellStyleId = _stmt.isNull(_columnIndexOfDownloadsCellStyleId) ? null : _stmt.getText(_columnIndexOfDownloadsCellStyleId);
                    String _tmpDownloadsCollectionStyleId = _stmt.isNull(_columnIndexOfDownloadsCollectionStyleId) ? null : _stmt.getText(_columnIndexOfDownloadsCollectionStyleId);
                    String _tmpLibraryCellStyleId = _stmt.isNull(_columnIndexOfLibraryCellStyleId) ? null : _stmt.getText(_columnIndexOfLibraryCellStyleId);
                    String _tmpLibraryCollectionStyleId = _stmt.isNull(_columnIndexOfLibraryCollectionStyleId) ? null : _stmt.getText(_columnIndexOfLibraryCollectionStyleId);
                    boolean _tmpUseHamburgerMenu = ((int) _stmt.getLong(_columnIndexOfUseHamburgerMenu)) != 0;
                    float _tmpHamburgerMenuWidth = (float) _stmt.getDouble(_columnIndexOfHamburgerMenuWidth);
                    float _tmpHamburgerMenuHeight = (float) _stmt.getDouble(_columnIndexOfHamburgerMenuHeight);
                    String _tmpOwner = _stmt.isNull(_columnIndexOfOwner) ? null : _stmt.getText(_columnIndexOfOwner);
                    boolean _tmpShowUnpublished = ((int) _stmt.getLong(_columnIndexOfShowUnpublished)) != 0;
                    boolean _tmpBlurWhenInBackground = ((int) _stmt.getLong(_columnIndexOfBlurWhenInBackground)) != 0;
                    boolean _tmpSavePdfReadPosition = ((int) _stmt.getLong(_columnIndexOfSavePdfReadPosition)) != 0;
                    _result = new TWXProject(_tmpId, _tmpTitleFontId, _tmpIsFavourite, _tmpLastVisit, _tmpQrCodeUri, _tmpName, _tmpMode, _tmpJsonEtag, _tmpResourceEtag, _tmpTitle, _tmpSubscriptionType, _tmpSummary, _tmpLogoUrl, _tmpNavBarForegroundColor, _tmpNavBarBackgroundColor, _tmpNavBarTintColor, _tmpAppTintColor, _tmpSupportEmail, _tmpPromptForAppStoreRating, _tmpPromptForAppUpdates, _tmpAllowSocialSharing, _tmpGoogleAnalyticsKey, _tmpNextFullReload, _tmpSupportedOrientations, _tmpEntitlementsUrl, _tmpEntitlementsUrlStyle, _tmpEntitlementsAutoLogout, _tmpEntitlementsLoginTitle, _tmpEntitlementsLogoutTitle, _tmpEntitlementToken, _tmpTitleFontSize, _tmpOfflineMode, _tmpPrivacyPolicyButtonTitle, _tmpPrivacyPolicyUrl, _tmpKeepAllDataOffline, _tmpEntitlementsLoginDescription, _tmpEntitlementsLogoutDescription, _tmpSearchCellStyleId, _tmpSearchCollectionStyleId, _tmpDownloadsCellStyleId, _tmpDownloadsCollectionStyleId, _tmpLibraryCellStyleId, _tmpLibraryCollectionStyleId, _tmpUseHamburgerMenu, _tmpHamburgerMenuWidth, _tmpHamburgerMenuHeight, _tmpOwner, _tmpShowUnpublished, _tmpBlurWhenInBackground, _tmpSavePdfReadPosition);
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Worker for the LiveData. It prepares and closes its own statement on every call, so nothing
     * is held open between recomputes.
     */
    private static TWXProject getLastVisitedLiveData$lambda$5(String _sql, SQLiteConnection _connection) {
        try {
            TWXProject _result;
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfTitleFontId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_font_id");
                int _columnIndexOfIsFavourite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_favourite");
                int _columnIndexOfLastVisit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_visit");
                int _columnIndexOfQrCodeUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "qrCodeUri");
                int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                int _columnIndexOfMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mode");
                int _columnIndexOfJsonEtag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "json_etag");
                int _columnIndexOfResourceEtag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resource_etag");
                int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                int _columnIndexOfSubscriptionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscription_type");
                int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
                int _columnIndexOfLogoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logo_url");
                int _columnIndexOfNavBarForegroundColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nav_bar_foreground_color");
                int _columnIndexOfNavBarBackgroundColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nav_bar_background_color");
                int _columnIndexOfNavBarTintColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nav_bar_tint_color");
                int _columnIndexOfAppTintColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "app_tint_color");
                int _columnIndexOfSupportEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_email");
                int _columnIndexOfPromptForAppStoreRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prompt_for_app_store_rating");
                int _columnIndexOfPromptForAppUpdates = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prompt_for_app_updates");
                int _columnIndexOfAllowSocialSharing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "allow_social_sharing");
                int _columnIndexOfGoogleAnalyticsKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "google_analytics_key");
                int _columnIndexOfNextFullReload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "next_full_reload");
                int _columnIndexOfSupportedOrientations = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "supported_orientations");
                int _columnIndexOfEntitlementsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_url");
                int _columnIndexOfEntitlementsUrlStyle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_url_style");
                int _columnIndexOfEntitlementsAutoLogout = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_auto_logout");
                int _columnIndexOfEntitlementsLoginTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_login_title");
                int _columnIndexOfEntitlementsLogoutTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_logout_title");
                int _columnIndexOfEntitlementToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlement_token");
                int _columnIndexOfTitleFontSize = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title_font_size");
                int _columnIndexOfOfflineMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offline_mode");
                int _columnIndexOfPrivacyPolicyButtonTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "privacy_policy_button_title");
                int _columnIndexOfPrivacyPolicyUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "privacy_policy_url");
                int _columnIndexOfKeepAllDataOffline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "keep_all_data_offline");
                int _columnIndexOfEntitlementsLoginDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_login_description");
                int _columnIndexOfEntitlementsLogoutDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "entitlements_logout_description");
                int _columnIndexOfSearchCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_cell_style_id");
                int _columnIndexOfSearchCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "search_collection_style_id");
                int _columnIndexOfDownloadsCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloads_cell_style_id");
                int _columnIndexOfDownloadsCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloads_collection_style_id");
                int _columnIndexOfLibraryCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "library_cell_style_id");
                int _columnIndexOfLibraryCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "library_collection_style_id");
                int _columnIndexOfUseHamburgerMenu = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "use_hamburger_menu");
                int _columnIndexOfHamburgerMenuWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hamburger_menu_width");
                int _columnIndexOfHamburgerMenuHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hamburger_menu_height");
                int _columnIndexOfOwner = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "owner");
                int _columnIndexOfShowUnpublished = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_unpublished");
                int _columnIndexOfBlurWhenInBackground = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "blur_when_in_background");
                int _columnIndexOfSavePdfReadPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "save_pdf_read_position");
                // Same single-step read as getLastVisitedProject$lambda$4, so both paths report
                // the same row for the same table contents.
                if (_stmt.step()) {
                    String _tmpId = _stmt.getText(_columnIndexOfId);
                    String _tmpTitleFontId = _stmt.isNull(_columnIndexOfTitleFontId) ? null : _stmt.getText(_columnIndexOfTitleFontId);
                    boolean _tmpIsFavourite = ((int) _stmt.getLong(_columnIndexOfIsFavourite)) != 0;
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.isNull(_columnIndexOfLastVisit) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfLastVisit)));
                    String _tmpQrCodeUri = _stmt.isNull(_columnIndexOfQrCodeUri) ? null : _stmt.getText(_columnIndexOfQrCodeUri);
                    String _tmpName = _stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName);
                    String _tmpMode = _stmt.isNull(_columnIndexOfMode) ? null : _stmt.getText(_columnIndexOfMode);
                    String _tmpJsonEtag = _stmt.isNull(_columnIndexOfJsonEtag) ? null : _stmt.getText(_columnIndexOfJsonEtag);
                    String _tmpResourceEtag = _stmt.isNull(_columnIndexOfResourceEtag) ? null : _stmt.getText(_columnIndexOfResourceEtag);
                    String _tmpTitle = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getText(_columnIndexOfTitle);
                    String _tmpSubscriptionType = _stmt.isNull(_columnIndexOfSubscriptionType) ? null : _stmt.getText(_columnIndexOfSubscriptionType);
                    String _tmpSummary = _stmt.isNull(_columnIndexOfSummary) ? null : _stmt.getText(_columnIndexOfSummary);
                    String _tmpLogoUrl = _stmt.isNull(_columnIndexOfLogoUrl) ? null : _stmt.getText(_columnIndexOfLogoUrl);
                    String _tmpNavBarForegroundColor = _stmt.isNull(_columnIndexOfNavBarForegroundColor) ? null : _stmt.getText(_columnIndexOfNavBarForegroundColor);
                    String _tmpNavBarBackgroundColor = _stmt.isNull(_columnIndexOfNavBarBackgroundColor) ? null : _stmt.getText(_columnIndexOfNavBarBackgroundColor);
                    String _tmpNavBarTintColor = _stmt.isNull(_columnIndexOfNavBarTintColor) ? null : _stmt.getText(_columnIndexOfNavBarTintColor);
                    String _tmpAppTintColor = _stmt.isNull(_columnIndexOfAppTintColor) ? null : _stmt.getText(_columnIndexOfAppTintColor);
                    String _tmpSupportEmail = _stmt.isNull(_columnIndexOfSupportEmail) ? null : _stmt.getText(_columnIndexOfSupportEmail);
                    boolean _tmpPromptForAppStoreRating = ((int) _stmt.getLong(_columnIndexOfPromptForAppStoreRating)) != 0;
                    boolean _tmpPromptForAppUpdates = ((int) _stmt.getLong(_columnIndexOfPromptForAppUpdates)) != 0;
                    boolean _tmpAllowSocialSharing = ((int) _stmt.getLong(_columnIndexOfAllowSocialSharing)) != 0;
                    String _tmpGoogleAnalyticsKey = _stmt.isNull(_columnIndexOfGoogleAnalyticsKey) ? null : _stmt.getText(_columnIndexOfGoogleAnalyticsKey);
                    Date _tmpNextFullReload = DateTypeConverter.toDate(_stmt.isNull(_columnIndexOfNextFullReload) ? null : Long.valueOf(_stmt.getLong(_columnIndexOfNextFullReload)));
                    String _tmpSupportedOrientations = _stmt.isNull(_columnIndexOfSupportedOrientations) ? null : _stmt.getText(_columnIndexOfSupportedOrientations);
                    String _tmpEntitlementsUrl = _stmt.isNull(_columnIndexOfEntitlementsUrl) ? null : _stmt.getText(_columnIndexOfEntitlementsUrl);
                    String _tmpEntitlementsUrlStyle = _stmt.isNull(_columnIndexOfEntitlementsUrlStyle) ? null : _stmt.getText(_columnIndexOfEntitlementsUrlStyle);
                    boolean _tmpEntitlementsAutoLogout = ((int) _stmt.getLong(_columnIndexOfEntitlementsAutoLogout)) != 0;
                    String _tmpEntitlementsLoginTitle = _stmt.isNull(_columnIndexOfEntitlementsLoginTitle) ? null : _stmt.getText(_columnIndexOfEntitlementsLoginTitle);
                    String _tmpEntitlementsLogoutTitle = _stmt.isNull(_columnIndexOfEntitlementsLogoutTitle) ? null : _stmt.getText(_columnIndexOfEntitlementsLogoutTitle);
                    String _tmpEntitlementToken = _stmt.isNull(_columnIndexOfEntitlementToken) ? null : _stmt.getText(_columnIndexOfEntitlementToken);
                    float _tmpTitleFontSize = (float) _stmt.getDouble(_columnIndexOfTitleFontSize);
                    boolean _tmpOfflineMode = ((int) _stmt.getLong(_columnIndexOfOfflineMode)) != 0;
                    String _tmpPrivacyPolicyButtonTitle = _stmt.isNull(_columnIndexOfPrivacyPolicyButtonTitle) ? null : _stmt.getText(_columnIndexOfPrivacyPolicyButtonTitle);
                    String _tmpPrivacyPolicyUrl = _stmt.isNull(_columnIndexOfPrivacyPolicyUrl) ? null : _stmt.getText(_columnIndexOfPrivacyPolicyUrl);
                    boolean _tmpKeepAllDataOffline = ((int) _stmt.getLong(_columnIndexOfKeepAllDataOffline)) != 0;
                    String _tmpEntitlementsLoginDescription = _stmt.isNull(_columnIndexOfEntitlementsLoginDescription) ? null : _stmt.getText(_columnIndexOfEntitlementsLoginDescription);
                    String _tmpEntitlementsLogoutDescription = _stmt.isNull(_columnIndexOfEntitlementsLogoutDescription) ? null : _stmt.getText(_columnIndexOfEntitlementsLogoutDescription);
                    String _tmpSearchCellStyleId = _stmt.isNull(_columnIndexOfSearchCellStyleId) ? null : _stmt.getText(_columnIndexOfSearchCellStyleId);
                    String _tmpSearchCollectionStyleId = _stmt.isNull(_columnIndexOfSearchCollectionStyleId) ? null : _stmt.getText(_columnIndexOfSearchCollectionStyleId);
                    String _tmpDownloadsCellStyleId = _stmt.isNull(_columnIndexOfDownloadsCellStyleId) ? null : _stmt.getText(_columnIndexOfDownloadsCellStyleId);
                    String _tmpDownloadsCollectionStyleId = _stmt.isNull(_columnIndexOfDownloadsCollectionStyleId) ? null : _stmt.getText(_columnIndexOfDownloadsCollectionStyleId);
                    String _tmpLibraryCellStyleId = _stmt.isNull(_columnIndexOfLibraryCellStyleId) ? null : _stmt.getText(_columnIndexOfLibraryCellStyleId);
                    String _tmpLibraryCollectionStyleId = _stmt.isNull(_columnIndexOfLibraryCollectionStyleId) ? null : _stmt.getText(_columnIndexOfLibraryCollectionStyleId);
                    boolean _tmpUseHamburgerMenu = ((int) _stmt.getLong(_columnIndexOfUseHamburgerMenu)) != 0;
                    float _tmpHamburgerMenuWidth = (float) _stmt.getDouble(_columnIndexOfHamburgerMenuWidth);
                    float _tmpHamburgerMenuHeight = (float) _stmt.getDouble(_columnIndexOfHamburgerMenuHeight);
                    String _tmpOwner = _stmt.isNull(_columnIndexOfOwner) ? null : _stmt.getText(_columnIndexOfOwner);
                    boolean _tmpShowUnpublished = ((int) _stmt.getLong(_columnIndexOfShowUnpublished)) != 0;
                    boolean _tmpBlurWhenInBackground = ((int) _stmt.getLong(_columnIndexOfBlurWhenInBackground)) != 0;
                    boolean _tmpSavePdfReadPosition = ((int) _stmt.getLong(_columnIndexOfSavePdfReadPosition)) != 0;
                    _result = new TWXProject(_tmpId, _tmpTitleFontId, _tmpIsFavourite, _tmpLastVisit, _tmpQrCodeUri, _tmpName, _tmpMode, _tmpJsonEtag, _tmpResourceEtag, _tmpTitle, _tmpSubscriptionType, _tmpSummary, _tmpLogoUrl, _tmpNavBarForegroundColor, _tmpNavBarBackgroundColor, _tmpNavBarTintColor, _tmpAppTintColor, _tmpSupportEmail, _tmpPromptForAppStoreRating, _tmpPromptForAppUpdates, _tmpAllowSocialSharing, _tmpGoogleAnalyticsKey, _tmpNextFullReload, _tmpSupportedOrientations, _tmpEntitlementsUrl, _tmpEntitlementsUrlStyle, _tmpEntitlementsAutoLogout, _tmpEntitlementsLoginTitle, _tmpEntitlementsLogoutTitle, _tmpEntitlementToken, _tmpTitleFontSize, _tmpOfflineMode, _tmpPrivacyPolicyButtonTitle, _tmpPrivacyPolicyUrl, _tmpKeepAllDataOffline, _tmpEntitlementsLoginDescription, _tmpEntitlementsLogoutDescription, _tmpSearchCellStyleId, _tmpSearchCollectionStyleId, _tmpDownloadsCellStyleId, _tmpDownloadsCollectionStyleId, _tmpLibraryCellStyleId, _tmpLibraryCollectionStyleId, _tmpUseHamburgerMenu, _tmpHamburgerMenuWidth, _tmpHamburgerMenuHeight, _tmpOwner, _tmpShowUnpublished, _tmpBlurWhenInBackground, _tmpSavePdfReadPosition);
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it as a checked exception.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, this cast is not checked at run time, and the original throwable is
        // thrown unchanged. The method never returns normally. Its RuntimeException return type
        // lets call sites write "throw rethrow(x)", so the compiler accepts that the catch block
        // ends there.
        throw (T) thrown;
    }
}
