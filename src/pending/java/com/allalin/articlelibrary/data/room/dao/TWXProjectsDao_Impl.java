package com.allalin.articlelibrary.data.room.dao;

import S2.K_2;
import S2.h2_2;

import T4.k_2;

import app.refresh.u_2;

import X2.I0_2;

import androidx.lifecycle.I;
import androidx.room.J_2;
import androidx.room.O_2;
import androidx.room.P_2;
import androidx.room.p_2;

import com.allalin.articlelibrary.data.room.TWXDatabase_Impl;
import com.allalin.articlelibrary.data.room.converter.DateTypeConverter;
import com.allalin.articlelibrary.data.room.models.TWXProject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import U4.t_2;

/**
 * Data access for the "projects" table. Every read maps all fifty columns into a TWXProject by
 * column name, and every operation runs through the database held in db.
 */
public final class TWXProjectsDao_Impl implements TWXProjectsDao {
    public static final Companion Companion = new Companion();
    private final J_2 db;
    private final androidx.room.d_2 insertAdapter;
    private final androidx.room.c_2 deleteAdapter;

    /**
     * Both adapters are built once here and reused by every insert and remove call on this DAO
     * instance.
     */
    public TWXProjectsDao_Impl(J_2 database) {
        this.db = database;
        this.insertAdapter = new TWXProjectsDao_Impl$1();
        this.deleteAdapter = new TWXProjectsDao_Impl$2();
    }

    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public void insert(final TWXProject... items) {
        // Writes pass (false, true) to K_2.b and reads pass (true, false). Keep that pairing when
        // adding a method, so it runs on the same path as its siblings. All the given items go to
        // the adapter in one callback.
        K_2.b(this.db, false, true, _connection -> insertProjects(this, items, _connection));
    }

    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public void remove(final TWXProject project) {
        // The delete adapter matches the row using the fields of the given project. Passing a
        // project with no stored row changes nothing.
        K_2.b(this.db, false, true, _connection -> removeProject(this, project, _connection));
    }

    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public void clearAll() {
        // This empties the whole table in one statement. LiveData observers of the table see it as
        // a change and re-query, which yields null.
        K_2.b(this.db, false, true, _connection -> deleteAll(_connection));
    }

    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public List<TWXProject> getAll() {
        // This returns a new list on each call. The list is empty, not null, when the table has no
        // rows.
        return _privateGetAll();
    }

    private List<TWXProject> _privateGetAll() {
        return (List) K_2.b(this.db, true, false, _connection -> queryAll(_connection));
    }

    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public TWXProject getLastVisitedProject() {
        // The result is null when the table is empty. Among equal last_visit values, the row
        // picked is whatever SQLite returns first.
        return _privateGetLastVisitedProject();
    }

    private TWXProject _privateGetLastVisitedProject() {
        return (TWXProject) K_2.b(this.db, true, false, _connection -> queryLastVisitedProject(_connection));
    }

    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public I getLastVisitedLiveData() {
        return _privateGetLastVisitedLiveData();
    }

    /**
     * The observable re-runs its query whenever the "projects" table changes. The names in
     * tableNames must therefore match the table read in the SQL, or updates are missed.
     */
    private I _privateGetLastVisitedLiveData() {
        // Tracked on the projects table through the invalidation tracker.
        p_2 invalidationTracker = this.db.getInvalidationTracker();
        String[] tableNames = {"projects"};
        // The table names are handed to the invalidation tracker before the observable is built
        // over the same array.
        invalidationTracker.c.h(tableNames);
        I0_2 container = invalidationTracker.h;
        // The query callback is the same one-row "last visited" query as getLastVisitedProject. An
        // empty table delivers null to observers.
        return new androidx.room.K_2((TWXDatabase_Impl) container.a, container, tableNames,
                _connection -> queryLastVisitedForLiveData(_connection));
    }

    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public u_2 getDatasource() {
        return _privateGetDatasource();
    }

    /**
     * The statement is prepared once, when this method is called. Every source made by create()
     * shares it, so each one runs the same SQL.
     */
    private u_2 _privateGetDatasource() {
        final String _sql = "SELECT * FROM projects";
        final TreeMap treeMap = P_2.i_2;
        final P_2 statement = O_2.a(0, _sql);
        final J_2 __db = this.db;
        return new u_2() {
            @Override
            public F1.c_2 create() {
                // Each create() call returns a new paging source watching "projects". A change to
                // that table lets the caller ask for a fresh source.
                return new TWXProjectsDao_Impl$getDatasource$1$create$1(statement, __db, new String[]{"projects"});
            }
        };
    }

    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public TWXProject getProjectById(String id) {
        return (TWXProject) K_2.b(this.db, true, false, _connection -> queryProjectById(id, _connection));
    }

    /**
     * This search has no owner filter and lists the most recent visits first. The single query
     * string fills all three placeholders, so it is matched against title, summary and id.
     */
    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public u_2 searchDatasource(String query) {
        // The pattern is '%' || ? || '%', a substring match. For "abc" it becomes '%abc%'. In
        // SQLite, NULL concatenated with text is NULL, and LIKE NULL matches nothing, so a null
        // query returns no rows. An empty string becomes '%%' and matches every non-null value.
        final String _sql = "SELECT * FROM projects p WHERE (title LIKE '%' || ? || '%' OR summary LIKE '%' || ? || '%' OR id LIKE '%' || ? || '%')   ORDER BY  last_visit DESC";
        final TreeMap treeMap = P_2.i_2;
        // The count 3 must equal the number of ? marks in _sql. Bind indices are 1-based and
        // follow the order of the marks.
        final P_2 statement = O_2.a(3, _sql);
        // The three bind blocks repeat because SQLite numbers each ? separately. The same value
        // has to be bound at 1, 2 and 3.
        if (query == null) {
            statement.h(1);
        } else {
            statement.t(1, query);
        }
        if (query == null) {
            statement.h(2);
        } else {
            statement.t(2, query);
        }
        if (query == null) {
            statement.h(3);
        } else {
            statement.t(3, query);
        }
        final J_2 __db = this.db;
        return new u_2() {
            @Override
            public F1.c_2 create() {
                return new TWXProjectsDao_Impl$searchDatasource$2$create$1(statement, __db, new String[]{"projects"});
            }
        };
    }

    /**
     * This search is limited to one owner and to the favourite flag, and sorts by title. Five
     * placeholders are used, in order: owner, then query three times, then is_favourite.
     */
    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public u_2 searchDatasource(String owner, boolean isFavourite, String query) {
        // The sort uses lower(trim(title)), so "  Beta" sorts as "beta", before "Gamma". A NULL
        // title sorts first under ASC. A null owner binds NULL, and owner=NULL is never true, so
        // no rows come back.
        final String _sql = "SELECT * FROM projects p WHERE owner=? AND (title LIKE '%' || ? || '%' OR summary LIKE '%' || ? || '%' OR id LIKE '%' || ? || '%')  AND is_favourite=? ORDER BY lower(trim(title)) ASC";
        final TreeMap treeMap = P_2.i_2;
        // The count 5 must match the five ? marks. If the SQL changes, the bind indices below must
        // shift with it.
        final P_2 statement = O_2.a(5, _sql);
        if (owner == null) {
            statement.h(1);
        } else {
            statement.t(1, owner);
        }
        if (query == null) {
            statement.h(2);
        } else {
            statement.t(2, query);
        }
        if (query == null) {
            statement.h(3);
        } else {
            statement.t(3, query);
        }
        if (query == null) {
            statement.h(4);
        } else {
            statement.t(4, query);
        }
        // is_favourite is stored as an integer, so true binds 1 and false binds 0. The filter
        // matches only rows stored with exactly those values.
        statement.k(5, isFavourite ? 1L : 0L);
        final J_2 __db = this.db;
        return new u_2() {
            @Override
            public F1.c_2 create() {
                return new TWXProjectsDao_Impl$searchDatasource$1$create$1(statement, __db, new String[]{"projects"});
            }
        };
    }

    /**
     * This is the same as the owner search above but without the favourite filter, so the count is
     * 4 with query at indices 2 to 4.
     */
    @Override // com.allalin.articlelibrary.data.room.dao.TWXProjectsDao
    public u_2 searchDatasource(String owner, String query) {
        // A null owner or a null query yields an empty result, for the same NULL-comparison
        // reasons as the other searches.
        final String _sql = "SELECT * FROM projects p WHERE owner=? AND (title LIKE '%' || ? || '%' OR summary LIKE '%' || ? || '%' OR id LIKE '%' || ? || '%')   ORDER BY  lower(trim(title)) ASC";
        final TreeMap treeMap = P_2.i_2;
        final P_2 statement = O_2.a(4, _sql);
        if (owner == null) {
            statement.h(1);
        } else {
            statement.t(1, owner);
        }
        if (query == null) {
            statement.h(2);
        } else {
            statement.t(2, query);
        }
        if (query == null) {
            statement.h(3);
        } else {
            statement.t(3, query);
        }
        if (query == null) {
            statement.h(4);
        } else {
            statement.t(4, query);
        }
        final J_2 __db = this.db;
        return new u_2() {
            @Override
            public F1.c_2 create() {
                return new TWXProjectsDao_Impl$searchDatasource$3$create$1(statement, __db, new String[]{"projects"});
            }
        };
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * This lists the type converters the database must supply for this DAO. Whatever t_2.a
         * holds is returned as is.
         */
        public final List<o5.b_2> getRequiredConverters() {
            return t_2.a;
        }
    }

    /**
     * The static entry points below only pair each query with its SQL text. The SQL string lives
     * here, not in the lambda bodies.
     */
    public static List queryAll(K1.a_2 connection) {
        return getAll$lambda$2("SELECT * FROM projects", connection);
    }

    public static TWXProject queryProjectById(String id, K1.a_2 connection) {
        return getProjectById$lambda$3("SELECT * FROM projects WHERE id=?", id, connection);
    }

    public static TWXProject queryLastVisitedProject(K1.a_2 connection) {
        // LIMIT 1 together with the if/else in the reader gives at most one project, or null.
        return getLastVisitedProject$lambda$4("SELECT * FROM projects ORDER BY last_visit DESC LIMIT 1", connection);
    }

    public static k_2 deleteAll(K1.a_2 connection) {
        return clearAll$lambda$6("DELETE FROM projects", connection);
    }

    public static k_2 insertProjects(TWXProjectsDao_Impl impl, TWXProject[] projects, K1.a_2 connection) {
        return insert$lambda$0(impl, projects, connection);
    }

    public static k_2 removeProject(TWXProjectsDao_Impl impl, TWXProject project, K1.a_2 connection) {
        return remove$lambda$1(impl, project, connection);
    }

    /**
     * This SQL must stay identical to queryLastVisitedProject, so the LiveData and the direct read
     * agree on which project is "last visited".
     */
    public static TWXProject queryLastVisitedForLiveData(K1.a_2 connection) {
        return getLastVisitedLiveData$lambda$5("SELECT * FROM projects ORDER BY last_visit DESC LIMIT 1", connection);
    }

    private static k_2 insert$lambda$0(TWXProjectsDao_Impl this$0, TWXProject[] $items, K1.a_2 it) {
        // All items go through the adapter in a single callback, so they share the one call to
        // K_2.b made by insert.
        this$0.insertAdapter.insert(it, $items);
        // k_2.a is returned only because the callback must produce a value. Writes carry no
        // result.
        return k_2.a;
    }

    private static k_2 remove$lambda$1(TWXProjectsDao_Impl this$0, TWXProject $project, K1.a_2 it) {
        this$0.deleteAdapter.handle(it, $project);
        return k_2.a;
    }

    /**
     * U() is called once to step the DELETE, which runs it. No rows are read back.
     */
    private static k_2 clearAll$lambda$6(String _sql, K1.a_2 _connection) {
        try {
            final K1.c_2 _stmt = _connection.b0(_sql);
            try {
                // The return value of U() is ignored. A DELETE yields no result rows.
                _stmt.U();
                return k_2.a;
            } finally {
                // The statement is closed in finally, so it is released even when the step throws.
                _stmt.close();
            }
        } catch (Throwable undeclared) {
            // Any failure, including checked exceptions, leaves unchanged through rethrow without
            // being wrapped.
            throw rethrow(undeclared);
        }
    }

    private static List getAll$lambda$2(String _sql, K1.a_2 _connection) {
        try {
            final K1.c_2 _stmt = _connection.b0(_sql);
            try {
                // Columns are found by name, not by position. SELECT * therefore works whatever
                // order the table declares its columns in. The indices are looked up once, before
                // the loop, and reused for every row.
                int _columnIndexOfId = h2_2.d(_stmt, "id");
                int _columnIndexOfTitleFontId = h2_2.d(_stmt, "title_font_id");
                int _columnIndexOfIsFavourite = h2_2.d(_stmt, "is_favourite");
                int _columnIndexOfLastVisit = h2_2.d(_stmt, "last_visit");
                int _columnIndexOfQrCodeUri = h2_2.d(_stmt, "qrCodeUri");
                int _columnIndexOfName = h2_2.d(_stmt, "name");
                int _columnIndexOfMode = h2_2.d(_stmt, "mode");
                int _columnIndexOfJsonEtag = h2_2.d(_stmt, "json_etag");
                int _columnIndexOfResourceEtag = h2_2.d(_stmt, "resource_etag");
                int _columnIndexOfTitle = h2_2.d(_stmt, "title");
                int _columnIndexOfSubscriptionType = h2_2.d(_stmt, "subscription_type");
                int _columnIndexOfSummary = h2_2.d(_stmt, "summary");
                int _columnIndexOfLogoUrl = h2_2.d(_stmt, "logo_url");
                int _columnIndexOfNavBarForegroundColor = h2_2.d(_stmt, "nav_bar_foreground_color");
                int _columnIndexOfNavBarBackgroundColor = h2_2.d(_stmt, "nav_bar_background_color");
                int _columnIndexOfNavBarTintColor = h2_2.d(_stmt, "nav_bar_tint_color");
                int _columnIndexOfAppTintColor = h2_2.d(_stmt, "app_tint_color");
                int _columnIndexOfSupportEmail = h2_2.d(_stmt, "support_email");
                int _columnIndexOfPromptForAppStoreRating = h2_2.d(_stmt, "prompt_for_app_store_rating");
                int _columnIndexOfPromptForAppUpdates = h2_2.d(_stmt, "prompt_for_app_updates");
                int _columnIndexOfAllowSocialSharing = h2_2.d(_stmt, "allow_social_sharing");
                int _columnIndexOfGoogleAnalyticsKey = h2_2.d(_stmt, "google_analytics_key");
                int _columnIndexOfNextFullReload = h2_2.d(_stmt, "next_full_reload");
                int _columnIndexOfSupportedOrientations = h2_2.d(_stmt, "supported_orientations");
                int _columnIndexOfEntitlementsUrl = h2_2.d(_stmt, "entitlements_url");
                int _columnIndexOfEntitlementsUrlStyle = h2_2.d(_stmt, "entitlements_url_style");
                int _columnIndexOfEntitlementsAutoLogout = h2_2.d(_stmt, "entitlements_auto_logout");
                int _columnIndexOfEntitlementsLoginTitle = h2_2.d(_stmt, "entitlements_login_title");
                int _columnIndexOfEntitlementsLogoutTitle = h2_2.d(_stmt, "entitlements_logout_title");
                int _columnIndexOfEntitlementToken = h2_2.d(_stmt, "entitlement_token");
                int _columnIndexOfTitleFontSize = h2_2.d(_stmt, "title_font_size");
                int _columnIndexOfOfflineMode = h2_2.d(_stmt, "offline_mode");
                int _columnIndexOfPrivacyPolicyButtonTitle = h2_2.d(_stmt, "privacy_policy_button_title");
                int _columnIndexOfPrivacyPolicyUrl = h2_2.d(_stmt, "privacy_policy_url");
                int _columnIndexOfKeepAllDataOffline = h2_2.d(_stmt, "keep_all_data_offline");
                int _columnIndexOfEntitlementsLoginDescription = h2_2.d(_stmt, "entitlements_login_description");
                int _columnIndexOfEntitlementsLogoutDescription = h2_2.d(_stmt, "entitlements_logout_description");
                int _columnIndexOfSearchCellStyleId = h2_2.d(_stmt, "search_cell_style_id");
                int _columnIndexOfSearchCollectionStyleId = h2_2.d(_stmt, "search_collection_style_id");
                int _columnIndexOfDownloadsCellStyleId = h2_2.d(_stmt, "downloads_cell_style_id");
                int _columnIndexOfDownloadsCollectionStyleId = h2_2.d(_stmt, "downloads_collection_style_id");
                int _columnIndexOfLibraryCellStyleId = h2_2.d(_stmt, "library_cell_style_id");
                int _columnIndexOfLibraryCollectionStyleId = h2_2.d(_stmt, "library_collection_style_id");
                int _columnIndexOfUseHamburgerMenu = h2_2.d(_stmt, "use_hamburger_menu");
                int _columnIndexOfHamburgerMenuWidth = h2_2.d(_stmt, "hamburger_menu_width");
                int _columnIndexOfHamburgerMenuHeight = h2_2.d(_stmt, "hamburger_menu_height");
                int _columnIndexOfOwner = h2_2.d(_stmt, "owner");
                int _columnIndexOfShowUnpublished = h2_2.d(_stmt, "show_unpublished");
                int _columnIndexOfBlurWhenInBackground = h2_2.d(_stmt, "blur_when_in_background");
                int _columnIndexOfSavePdfReadPosition = h2_2.d(_stmt, "save_pdf_read_position");
                // One TWXProject is added for each row that U() steps onto. The loop ends when U()
                // returns false.
                List _result = new ArrayList();
                while (_stmt.U()) {
                    // id is read with no NULL check, unlike the text columns after it. Rows are
                    // expected always to hold an id.
                    String _tmpId = _stmt.p(_columnIndexOfId);
                    // For each nullable text column, P() tests for SQL NULL first, so NULL becomes
                    // a Java null and not a read of a missing value.
                    String _tmpTitleFontId = _stmt.P(_columnIndexOfTitleFontId) ? null : _stmt.p(_columnIndexOfTitleFontId);
                    // Boolean columns are stored as integers. Any non-zero value is true, so 2
                    // reads as true and 0 as false.
                    boolean _tmpIsFavourite = ((int) _stmt.H(_columnIndexOfIsFavourite)) != 0;
                    // A NULL timestamp becomes a null Long before conversion. The converter
                    // receives null and not 0.
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.P(_columnIndexOfLastVisit) ? null : Long.valueOf(_stmt.H(_columnIndexOfLastVisit)));
                    String _tmpQrCodeUri = _stmt.P(_columnIndexOfQrCodeUri) ? null : _stmt.p(_columnIndexOfQrCodeUri);
                    String _tmpName = _stmt.P(_columnIndexOfName) ? null : _stmt.p(_columnIndexOfName);
                    String _tmpMode = _stmt.P(_columnIndexOfMode) ? null : _stmt.p(_columnIndexOfMode);
                    String _tmpJsonEtag = _stmt.P(_columnIndexOfJsonEtag) ? null : _stmt.p(_columnIndexOfJsonEtag);
                    String _tmpResourceEtag = _stmt.P(_columnIndexOfResourceEtag) ? null : _stmt.p(_columnIndexOfResourceEtag);
                    String _tmpTitle = _stmt.P(_columnIndexOfTitle) ? null : _stmt.p(_columnIndexOfTitle);
                    String _tmpSubscriptionType = _stmt.P(_columnIndexOfSubscriptionType) ? null : _stmt.p(_columnIndexOfSubscriptionType);
                    String _tmpSummary = _stmt.P(_columnIndexOfSummary) ? null : _stmt.p(_columnIndexOfSummary);
                    String _tmpLogoUrl = _stmt.P(_columnIndexOfLogoUrl) ? null : _stmt.p(_columnIndexOfLogoUrl);
                    String _tmpNavBarForegroundColor = _stmt.P(_columnIndexOfNavBarForegroundColor) ? null : _stmt.p(_columnIndexOfNavBarForegroundColor);
                    String _tmpNavBarBackgroundColor = _stmt.P(_columnIndexOfNavBarBackgroundColor) ? null : _stmt.p(_columnIndexOfNavBarBackgroundColor);
                    String _tmpNavBarTintColor = _stmt.P(_columnIndexOfNavBarTintColor) ? null : _stmt.p(_columnIndexOfNavBarTintColor);
                    String _tmpAppTintColor = _stmt.P(_columnIndexOfAppTintColor) ? null : _stmt.p(_columnIndexOfAppTintColor);
                    String _tmpSupportEmail = _stmt.P(_columnIndexOfSupportEmail) ? null : _stmt.p(_columnIndexOfSupportEmail);
                    boolean _tmpPromptForAppStoreRating = ((int) _stmt.H(_columnIndexOfPromptForAppStoreRating)) != 0;
                    boolean _tmpPromptForAppUpdates = ((int) _stmt.H(_columnIndexOfPromptForAppUpdates)) != 0;
                    boolean _tmpAllowSocialSharing = ((int) _stmt.H(_columnIndexOfAllowSocialSharing)) != 0;
                    String _tmpGoogleAnalyticsKey = _stmt.P(_columnIndexOfGoogleAnalyticsKey) ? null : _stmt.p(_columnIndexOfGoogleAnalyticsKey);
                    Date _tmpNextFullReload = DateTypeConverter.toDate(_stmt.P(_columnIndexOfNextFullReload) ? null : Long.valueOf(_stmt.H(_columnIndexOfNextFullReload)));
                    String _tmpSupportedOrientations = _stmt.P(_columnIndexOfSupportedOrientations) ? null : _stmt.p(_columnIndexOfSupportedOrientations);
                    String _tmpEntitlementsUrl = _stmt.P(_columnIndexOfEntitlementsUrl) ? null : _stmt.p(_columnIndexOfEntitlementsUrl);
                    String _tmpEntitlementsUrlStyle = _stmt.P(_columnIndexOfEntitlementsUrlStyle) ? null : _stmt.p(_columnIndexOfEntitlementsUrlStyle);
                    boolean _tmpEntitlementsAutoLogout = ((int) _stmt.H(_columnIndexOfEntitlementsAutoLogout)) != 0;
                    String _tmpEntitlementsLoginTitle = _stmt.P(_columnIndexOfEntitlementsLoginTitle) ? null : _stmt.p(_columnIndexOfEntitlementsLoginTitle);
                    String _tmpEntitlementsLogoutTitle = _stmt.P(_columnIndexOfEntitlementsLogoutTitle) ? null : _stmt.p(_columnIndexOfEntitlementsLogoutTitle);
                    String _tmpEntitlementToken = _stmt.P(_columnIndexOfEntitlementToken) ? null : _stmt.p(_columnIndexOfEntitlementToken);
                    // Real columns are read as double and narrowed to float. For example, 12.5
                    // stays 12.5, but values beyond float precision lose digits.
                    float _tmpTitleFontSize = (float) _stmt.z(_columnIndexOfTitleFontSize);
                    boolean _tmpOfflineMode = ((int) _stmt.H(_columnIndexOfOfflineMode)) != 0;
                    String _tmpPrivacyPolicyButtonTitle = _stmt.P(_columnIndexOfPrivacyPolicyButtonTitle) ? null : _stmt.p(_columnIndexOfPrivacyPolicyButtonTitle);
                    String _tmpPrivacyPolicyUrl = _stmt.P(_columnIndexOfPrivacyPolicyUrl) ? null : _stmt.p(_columnIndexOfPrivacyPolicyUrl);
                    boolean _tmpKeepAllDataOffline = ((int) _stmt.H(_columnIndexOfKeepAllDataOffline)) != 0;
                    String _tmpEntitlementsLoginDescription = _stmt.P(_columnIndexOfEntitlementsLoginDescription) ? null : _stmt.p(_columnIndexOfEntitlementsLoginDescription);
                    String _tmpEntitlementsLogoutDescription = _stmt.P(_columnIndexOfEntitlementsLogoutDescription) ? null : _stmt.p(_columnIndexOfEntitlementsLogoutDescription);
                    String _tmpSearchCellStyleId = _stmt.P(_columnIndexOfSearchCellStyleId) ? null : _stmt.p(_columnIndexOfSearchCellStyleId);
                    String _tmpSearchCollectionStyleId = _stmt.P(_columnIndexOfSearchCollectionStyleId) ? null : _stmt.p(_columnIndexOfSearchCollectionStyleId);
                    String _tmpDownloadsCellStyleId = _stmt.P(_columnIndexOfDownloadsCellStyleId) ? null : _stmt.p(_columnIndexOfDownloadsCellStyleId);
                    String _tmpDownloadsCollectionStyleId = _stmt.P(_columnIndexOfDownloadsCollectionStyleId) ? null : _stmt.p(_columnIndexOfDownloadsCollectionStyleId);
                    String _tmpLibraryCellStyleId = _stmt.P(_columnIndexOfLibraryCellStyleId) ? null : _stmt.p(_columnIndexOfLibraryCellStyleId);
                    String _tmpLibraryCollectionStyleId = _stmt.P(_columnIndexOfLibraryCollectionStyleId) ? null : _stmt.p(_columnIndexOfLibraryCollectionStyleId);
                    boolean _tmpUseHamburgerMenu = ((int) _stmt.H(_columnIndexOfUseHamburgerMenu)) != 0;
                    float _tmpHamburgerMenuWidth = (float) _stmt.z(_columnIndexOfHamburgerMenuWidth);
                    float _tmpHamburgerMenuHeight = (float) _stmt.z(_columnIndexOfHamburgerMenuHeight);
                    String _tmpOwner = _stmt.P(_columnIndexOfOwner) ? null : _stmt.p(_columnIndexOfOwner);
                    boolean _tmpShowUnpublished = ((int) _stmt.H(_columnIndexOfShowUnpublished)) != 0;
                    boolean _tmpBlurWhenInBackground = ((int) _stmt.H(_columnIndexOfBlurWhenInBackground)) != 0;
                    boolean _tmpSavePdfReadPosition = ((int) _stmt.H(_columnIndexOfSavePdfReadPosition)) != 0;
                    // The constructor arguments follow the TWXProject parameter order, not the
                    // column order. A new column needs a matching argument in the same position in
                    // all four readers.
                    TWXProject _item = new TWXProject(_tmpId, _tmpTitleFontId, _tmpIsFavourite, _tmpLastVisit, _tmpQrCodeUri, _tmpName, _tmpMode, _tmpJsonEtag, _tmpResourceEtag, _tmpTitle, _tmpSubscriptionType, _tmpSummary, _tmpLogoUrl, _tmpNavBarForegroundColor, _tmpNavBarBackgroundColor, _tmpNavBarTintColor, _tmpAppTintColor, _tmpSupportEmail, _tmpPromptForAppStoreRating, _tmpPromptForAppUpdates, _tmpAllowSocialSharing, _tmpGoogleAnalyticsKey, _tmpNextFullReload, _tmpSupportedOrientations, _tmpEntitlementsUrl, _tmpEntitlementsUrlStyle, _tmpEntitlementsAutoLogout, _tmpEntitlementsLoginTitle, _tmpEntitlementsLogoutTitle, _tmpEntitlementToken, _tmpTitleFontSize, _tmpOfflineMode, _tmpPrivacyPolicyButtonTitle, _tmpPrivacyPolicyUrl, _tmpKeepAllDataOffline, _tmpEntitlementsLoginDescription, _tmpEntitlementsLogoutDescription, _tmpSearchCellStyleId, _tmpSearchCollectionStyleId, _tmpDownloadsCellStyleId, _tmpDownloadsCollectionStyleId, _tmpLibraryCellStyleId, _tmpLibraryCollectionStyleId, _tmpUseHamburgerMenu, _tmpHamburgerMenuWidth, _tmpHamburgerMenuHeight, _tmpOwner, _tmpShowUnpublished, _tmpBlurWhenInBackground, _tmpSavePdfReadPosition);
                    _result.add(_item);
                }
                // The list is returned even when empty. Callers get an empty list, never null, for
                // an empty table.
                return _result;
            } finally {
                // The statement is closed in finally on both the normal and the failing path.
                _stmt.close();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * This is the reader for the single "last visited" row. The mapping is the same as getAll, but
     * U() is called once in an if, not in a loop.
     */
    private static TWXProject getLastVisitedProject$lambda$4(String _sql, K1.a_2 _connection) {
        try {
            TWXProject _result;
            final K1.c_2 _stmt = _connection.b0(_sql);
            try {
                int _columnIndexOfId = h2_2.d(_stmt, "id");
                int _columnIndexOfTitleFontId = h2_2.d(_stmt, "title_font_id");
                int _columnIndexOfIsFavourite = h2_2.d(_stmt, "is_favourite");
                int _columnIndexOfLastVisit = h2_2.d(_stmt, "last_visit");
                int _columnIndexOfQrCodeUri = h2_2.d(_stmt, "qrCodeUri");
                int _columnIndexOfName = h2_2.d(_stmt, "name");
                int _columnIndexOfMode = h2_2.d(_stmt, "mode");
                int _columnIndexOfJsonEtag = h2_2.d(_stmt, "json_etag");
                int _columnIndexOfResourceEtag = h2_2.d(_stmt, "resource_etag");
                int _columnIndexOfTitle = h2_2.d(_stmt, "title");
                int _columnIndexOfSubscriptionType = h2_2.d(_stmt, "subscription_type");
                int _columnIndexOfSummary = h2_2.d(_stmt, "summary");
                int _columnIndexOfLogoUrl = h2_2.d(_stmt, "logo_url");
                int _columnIndexOfNavBarForegroundColor = h2_2.d(_stmt, "nav_bar_foreground_color");
                int _columnIndexOfNavBarBackgroundColor = h2_2.d(_stmt, "nav_bar_background_color");
                int _columnIndexOfNavBarTintColor = h2_2.d(_stmt, "nav_bar_tint_color");
                int _columnIndexOfAppTintColor = h2_2.d(_stmt, "app_tint_color");
                int _columnIndexOfSupportEmail = h2_2.d(_stmt, "support_email");
                int _columnIndexOfPromptForAppStoreRating = h2_2.d(_stmt, "prompt_for_app_store_rating");
                int _columnIndexOfPromptForAppUpdates = h2_2.d(_stmt, "prompt_for_app_updates");
                int _columnIndexOfAllowSocialSharing = h2_2.d(_stmt, "allow_social_sharing");
                int _columnIndexOfGoogleAnalyticsKey = h2_2.d(_stmt, "google_analytics_key");
                int _columnIndexOfNextFullReload = h2_2.d(_stmt, "next_full_reload");
                int _columnIndexOfSupportedOrientations = h2_2.d(_stmt, "supported_orientations");
                int _columnIndexOfEntitlementsUrl = h2_2.d(_stmt, "entitlements_url");
                int _columnIndexOfEntitlementsUrlStyle = h2_2.d(_stmt, "entitlements_url_style");
                int _columnIndexOfEntitlementsAutoLogout = h2_2.d(_stmt, "entitlements_auto_logout");
                int _columnIndexOfEntitlementsLoginTitle = h2_2.d(_stmt, "entitlements_login_title");
                int _columnIndexOfEntitlementsLogoutTitle = h2_2.d(_stmt, "entitlements_logout_title");
                int _columnIndexOfEntitlementToken = h2_2.d(_stmt, "entitlement_token");
                int _columnIndexOfTitleFontSize = h2_2.d(_stmt, "title_font_size");
                int _columnIndexOfOfflineMode = h2_2.d(_stmt, "offline_mode");
                int _columnIndexOfPrivacyPolicyButtonTitle = h2_2.d(_stmt, "privacy_policy_button_title");
                int _columnIndexOfPrivacyPolicyUrl = h2_2.d(_stmt, "privacy_policy_url");
                int _columnIndexOfKeepAllDataOffline = h2_2.d(_stmt, "keep_all_data_offline");
                int _columnIndexOfEntitlementsLoginDescription = h2_2.d(_stmt, "entitlements_login_description");
                int _columnIndexOfEntitlementsLogoutDescription = h2_2.d(_stmt, "entitlements_logout_description");
                int _columnIndexOfSearchCellStyleId = h2_2.d(_stmt, "search_cell_style_id");
                int _columnIndexOfSearchCollectionStyleId = h2_2.d(_stmt, "search_collection_style_id");
                int _columnIndexOfDownloadsCellStyleId = h2_2.d(_stmt, "downloads_cell_style_id");
                int _columnIndexOfDownloadsCollectionStyleId = h2_2.d(_stmt, "downloads_collection_style_id");
                int _columnIndexOfLibraryCellStyleId = h2_2.d(_stmt, "library_cell_style_id");
                int _columnIndexOfLibraryCollectionStyleId = h2_2.d(_stmt, "library_collection_style_id");
                int _columnIndexOfUseHamburgerMenu = h2_2.d(_stmt, "use_hamburger_menu");
                int _columnIndexOfHamburgerMenuWidth = h2_2.d(_stmt, "hamburger_menu_width");
                int _columnIndexOfHamburgerMenuHeight = h2_2.d(_stmt, "hamburger_menu_height");
                int _columnIndexOfOwner = h2_2.d(_stmt, "owner");
                int _columnIndexOfShowUnpublished = h2_2.d(_stmt, "show_unpublished");
                int _columnIndexOfBlurWhenInBackground = h2_2.d(_stmt, "blur_when_in_background");
                int _columnIndexOfSavePdfReadPosition = h2_2.d(_stmt, "save_pdf_read_position");
                // Only the first row is read. With LIMIT 1 there is at most one. If there is none,
                // the method returns null.
                if (_stmt.U()) {
                    String _tmpId = _stmt.p(_columnIndexOfId);
                    String _tmpTitleFontId = _stmt.P(_columnIndexOfTitleFontId) ? null : _stmt.p(_columnIndexOfTitleFontId);
                    boolean _tmpIsFavourite = ((int) _stmt.H(_columnIndexOfIsFavourite)) != 0;
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.P(_columnIndexOfLastVisit) ? null : Long.valueOf(_stmt.H(_columnIndexOfLastVisit)));
                    String _tmpQrCodeUri = _stmt.P(_columnIndexOfQrCodeUri) ? null : _stmt.p(_columnIndexOfQrCodeUri);
                    String _tmpName = _stmt.P(_columnIndexOfName) ? null : _stmt.p(_columnIndexOfName);
                    String _tmpMode = _stmt.P(_columnIndexOfMode) ? null : _stmt.p(_columnIndexOfMode);
                    String _tmpJsonEtag = _stmt.P(_columnIndexOfJsonEtag) ? null : _stmt.p(_columnIndexOfJsonEtag);
                    String _tmpResourceEtag = _stmt.P(_columnIndexOfResourceEtag) ? null : _stmt.p(_columnIndexOfResourceEtag);
                    String _tmpTitle = _stmt.P(_columnIndexOfTitle) ? null : _stmt.p(_columnIndexOfTitle);
                    String _tmpSubscriptionType = _stmt.P(_columnIndexOfSubscriptionType) ? null : _stmt.p(_columnIndexOfSubscriptionType);
                    String _tmpSummary = _stmt.P(_columnIndexOfSummary) ? null : _stmt.p(_columnIndexOfSummary);
                    String _tmpLogoUrl = _stmt.P(_columnIndexOfLogoUrl) ? null : _stmt.p(_columnIndexOfLogoUrl);
                    String _tmpNavBarForegroundColor = _stmt.P(_columnIndexOfNavBarForegroundColor) ? null : _stmt.p(_columnIndexOfNavBarForegroundColor);
                    String _tmpNavBarBackgroundColor = _stmt.P(_columnIndexOfNavBarBackgroundColor) ? null : _stmt.p(_columnIndexOfNavBarBackgroundColor);
                    String _tmpNavBarTintColor = _stmt.P(_columnIndexOfNavBarTintColor) ? null : _stmt.p(_columnIndexOfNavBarTintColor);
                    String _tmpAppTintColor = _stmt.P(_columnIndexOfAppTintColor) ? null : _stmt.p(_columnIndexOfAppTintColor);
                    String _tmpSupportEmail = _stmt.P(_columnIndexOfSupportEmail) ? null : _stmt.p(_columnIndexOfSupportEmail);
                    boolean _tmpPromptForAppStoreRating = ((int) _stmt.H(_columnIndexOfPromptForAppStoreRating)) != 0;
                    boolean _tmpPromptForAppUpdates = ((int) _stmt.H(_columnIndexOfPromptForAppUpdates)) != 0;
                    boolean _tmpAllowSocialSharing = ((int) _stmt.H(_columnIndexOfAllowSocialSharing)) != 0;
                    String _tmpGoogleAnalyticsKey = _stmt.P(_columnIndexOfGoogleAnalyticsKey) ? null : _stmt.p(_columnIndexOfGoogleAnalyticsKey);
                    Date _tmpNextFullReload = DateTypeConverter.toDate(_stmt.P(_columnIndexOfNextFullReload) ? null : Long.valueOf(_stmt.H(_columnIndexOfNextFullReload)));
                    String _tmpSupportedOrientations = _stmt.P(_columnIndexOfSupportedOrientations) ? null : _stmt.p(_columnIndexOfSupportedOrientations);
                    String _tmpEntitlementsUrl = _stmt.P(_columnIndexOfEntitlementsUrl) ? null : _stmt.p(_columnIndexOfEntitlementsUrl);
                    String _tmpEntitlementsUrlStyle = _stmt.P(_columnIndexOfEntitlementsUrlStyle) ? null : _stmt.p(_columnIndexOfEntitlementsUrlStyle);
                    boolean _tmpEntitlementsAutoLogout = ((int) _stmt.H(_columnIndexOfEntitlementsAutoLogout)) != 0;
                    String _tmpEntitlementsLoginTitle = _stmt.P(_columnIndexOfEntitlementsLoginTitle) ? null : _stmt.p(_columnIndexOfEntitlementsLoginTitle);
                    String _tmpEntitlementsLogoutTitle = _stmt.P(_columnIndexOfEntitlementsLogoutTitle) ? null : _stmt.p(_columnIndexOfEntitlementsLogoutTitle);
                    String _tmpEntitlementToken = _stmt.P(_columnIndexOfEntitlementToken) ? null : _stmt.p(_columnIndexOfEntitlementToken);
                    float _tmpTitleFontSize = (float) _stmt.z(_columnIndexOfTitleFontSize);
                    boolean _tmpOfflineMode = ((int) _stmt.H(_columnIndexOfOfflineMode)) != 0;
                    String _tmpPrivacyPolicyButtonTitle = _stmt.P(_columnIndexOfPrivacyPolicyButtonTitle) ? null : _stmt.p(_columnIndexOfPrivacyPolicyButtonTitle);
                    String _tmpPrivacyPolicyUrl = _stmt.P(_columnIndexOfPrivacyPolicyUrl) ? null : _stmt.p(_columnIndexOfPrivacyPolicyUrl);
                    boolean _tmpKeepAllDataOffline = ((int) _stmt.H(_columnIndexOfKeepAllDataOffline)) != 0;
                    String _tmpEntitlementsLoginDescription = _stmt.P(_columnIndexOfEntitlementsLoginDescription) ? null : _stmt.p(_columnIndexOfEntitlementsLoginDescription);
                    String _tmpEntitlementsLogoutDescription = _stmt.P(_columnIndexOfEntitlementsLogoutDescription) ? null : _stmt.p(_columnIndexOfEntitlementsLogoutDescription);
                    String _tmpSearchCellStyleId = _stmt.P(_columnIndexOfSearchCellStyleId) ? null : _stmt.p(_columnIndexOfSearchCellStyleId);
                    String _tmpSearchCollectionStyleId = _stmt.P(_columnIndexOfSearchCollectionStyleId) ? null : _stmt.p(_columnIndexOfSearchCollectionStyleId);
                    String _tmpDownloadsCellStyleId = _stmt.P(_columnIndexOfDownloadsCellStyleId) ? null : _stmt.p(_columnIndexOfDownloadsCellStyleId);
                    String _tmpDownloadsCollectionStyleId = _stmt.P(_columnIndexOfDownloadsCollectionStyleId) ? null : _stmt.p(_columnIndexOfDownloadsCollectionStyleId);
                    String _tmpLibraryCellStyleId = _stmt.P(_columnIndexOfLibraryCellStyleId) ? null : _stmt.p(_columnIndexOfLibraryCellStyleId);
                    String _tmpLibraryCollectionStyleId = _stmt.P(_columnIndexOfLibraryCollectionStyleId) ? null : _stmt.p(_columnIndexOfLibraryCollectionStyleId);
                    boolean _tmpUseHamburgerMenu = ((int) _stmt.H(_columnIndexOfUseHamburgerMenu)) != 0;
                    float _tmpHamburgerMenuWidth = (float) _stmt.z(_columnIndexOfHamburgerMenuWidth);
                    float _tmpHamburgerMenuHeight = (float) _stmt.z(_columnIndexOfHamburgerMenuHeight);
                    String _tmpOwner = _stmt.P(_columnIndexOfOwner) ? null : _stmt.p(_columnIndexOfOwner);
                    boolean _tmpShowUnpublished = ((int) _stmt.H(_columnIndexOfShowUnpublished)) != 0;
                    boolean _tmpBlurWhenInBackground = ((int) _stmt.H(_columnIndexOfBlurWhenInBackground)) != 0;
                    boolean _tmpSavePdfReadPosition = ((int) _stmt.H(_columnIndexOfSavePdfReadPosition)) != 0;
                    _result = new TWXProject(_tmpId, _tmpTitleFontId, _tmpIsFavourite, _tmpLastVisit, _tmpQrCodeUri, _tmpName, _tmpMode, _tmpJsonEtag, _tmpResourceEtag, _tmpTitle, _tmpSubscriptionType, _tmpSummary, _tmpLogoUrl, _tmpNavBarForegroundColor, _tmpNavBarBackgroundColor, _tmpNavBarTintColor, _tmpAppTintColor, _tmpSupportEmail, _tmpPromptForAppStoreRating, _tmpPromptForAppUpdates, _tmpAllowSocialSharing, _tmpGoogleAnalyticsKey, _tmpNextFullReload, _tmpSupportedOrientations, _tmpEntitlementsUrl, _tmpEntitlementsUrlStyle, _tmpEntitlementsAutoLogout, _tmpEntitlementsLoginTitle, _tmpEntitlementsLogoutTitle, _tmpEntitlementToken, _tmpTitleFontSize, _tmpOfflineMode, _tmpPrivacyPolicyButtonTitle, _tmpPrivacyPolicyUrl, _tmpKeepAllDataOffline, _tmpEntitlementsLoginDescription, _tmpEntitlementsLogoutDescription, _tmpSearchCellStyleId, _tmpSearchCollectionStyleId, _tmpDownloadsCellStyleId, _tmpDownloadsCollectionStyleId, _tmpLibraryCellStyleId, _tmpLibraryCollectionStyleId, _tmpUseHamburgerMenu, _tmpHamburgerMenuWidth, _tmpHamburgerMenuHeight, _tmpOwner, _tmpShowUnpublished, _tmpBlurWhenInBackground, _tmpSavePdfReadPosition);
                } else {
                    // An empty table gives null here, not an exception.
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
     * This looks up one project by its id. A null id binds NULL, and id=NULL matches no row, so
     * the result is null.
     */
    private static TWXProject getProjectById$lambda$3(String _sql, String id, K1.a_2 _connection) {
        try {
            TWXProject _result;
            final K1.c_2 _stmt = _connection.b0(_sql);
            try {
                // The bind must happen before U() steps the statement. Binding after the first
                // step would not affect the row already read.
                if (id == null) {
                    _stmt.h(1);
                } else {
                    // The id is bound at index 1, the only placeholder in "SELECT * FROM projects
                    // WHERE id=?".
                    _stmt.I(1, id);
                }
                int _columnIndexOfId = h2_2.d(_stmt, "id");
                int _columnIndexOfTitleFontId = h2_2.d(_stmt, "title_font_id");
                int _columnIndexOfIsFavourite = h2_2.d(_stmt, "is_favourite");
                int _columnIndexOfLastVisit = h2_2.d(_stmt, "last_visit");
                int _columnIndexOfQrCodeUri = h2_2.d(_stmt, "qrCodeUri");
                int _columnIndexOfName = h2_2.d(_stmt, "name");
                int _columnIndexOfMode = h2_2.d(_stmt, "mode");
                int _columnIndexOfJsonEtag = h2_2.d(_stmt, "json_etag");
                int _columnIndexOfResourceEtag = h2_2.d(_stmt, "resource_etag");
                int _columnIndexOfTitle = h2_2.d(_stmt, "title");
                int _columnIndexOfSubscriptionType = h2_2.d(_stmt, "subscription_type");
                int _columnIndexOfSummary = h2_2.d(_stmt, "summary");
                int _columnIndexOfLogoUrl = h2_2.d(_stmt, "logo_url");
                int _columnIndexOfNavBarForegroundColor = h2_2.d(_stmt, "nav_bar_foreground_color");
                int _columnIndexOfNavBarBackgroundColor = h2_2.d(_stmt, "nav_bar_background_color");
                int _columnIndexOfNavBarTintColor = h2_2.d(_stmt, "nav_bar_tint_color");
                int _columnIndexOfAppTintColor = h2_2.d(_stmt, "app_tint_color");
                int _columnIndexOfSupportEmail = h2_2.d(_stmt, "support_email");
                int _columnIndexOfPromptForAppStoreRating = h2_2.d(_stmt, "prompt_for_app_store_rating");
                int _columnIndexOfPromptForAppUpdates = h2_2.d(_stmt, "prompt_for_app_updates");
                int _columnIndexOfAllowSocialSharing = h2_2.d(_stmt, "allow_social_sharing");
                int _columnIndexOfGoogleAnalyticsKey = h2_2.d(_stmt, "google_analytics_key");
                int _columnIndexOfNextFullReload = h2_2.d(_stmt, "next_full_reload");
                int _columnIndexOfSupportedOrientations = h2_2.d(_stmt, "supported_orientations");
                int _columnIndexOfEntitlementsUrl = h2_2.d(_stmt, "entitlements_url");
                int _columnIndexOfEntitlementsUrlStyle = h2_2.d(_stmt, "entitlements_url_style");
                int _columnIndexOfEntitlementsAutoLogout = h2_2.d(_stmt, "entitlements_auto_logout");
                int _columnIndexOfEntitlementsLoginTitle = h2_2.d(_stmt, "entitlements_login_title");
                int _columnIndexOfEntitlementsLogoutTitle = h2_2.d(_stmt, "entitlements_logout_title");
                int _columnIndexOfEntitlementToken = h2_2.d(_stmt, "entitlement_token");
                int _columnIndexOfTitleFontSize = h2_2.d(_stmt, "title_font_size");
                int _columnIndexOfOfflineMode = h2_2.d(_stmt, "offline_mode");
                int _columnIndexOfPrivacyPolicyButtonTitle = h2_2.d(_stmt, "privacy_policy_button_title");
                int _columnIndexOfPrivacyPolicyUrl = h2_2.d(_stmt, "privacy_policy_url");
                int _columnIndexOfKeepAllDataOffline = h2_2.d(_stmt, "keep_all_data_offline");
                int _columnIndexOfEntitlementsLoginDescription = h2_2.d(_stmt, "entitlements_login_description");
                int _columnIndexOfEntitlementsLogoutDescription = h2_2.d(_stmt, "entitlements_logout_description");
                int _columnIndexOfSearchCellStyleId = h2_2.d(_stmt, "search_cell_style_id");
                int _columnIndexOfSearchCollectionStyleId = h2_2.d(_stmt, "search_collection_style_id");
                int _columnIndexOfDownloadsCellStyleId = h2_2.d(_stmt, "downloads_cell_style_id");
                int _columnIndexOfDownloadsCollectionStyleId = h2_2.d(_stmt, "downloads_collection_style_id");
                int _columnIndexOfLibraryCellStyleId = h2_2.d(_stmt, "library_cell_style_id");
                int _columnIndexOfLibraryCollectionStyleId = h2_2.d(_stmt, "library_collection_style_id");
                int _columnIndexOfUseHamburgerMenu = h2_2.d(_stmt, "use_hamburger_menu");
                int _columnIndexOfHamburgerMenuWidth = h2_2.d(_stmt, "hamburger_menu_width");
                int _columnIndexOfHamburgerMenuHeight = h2_2.d(_stmt, "hamburger_menu_height");
                int _columnIndexOfOwner = h2_2.d(_stmt, "owner");
                int _columnIndexOfShowUnpublished = h2_2.d(_stmt, "show_unpublished");
                int _columnIndexOfBlurWhenInBackground = h2_2.d(_stmt, "blur_when_in_background");
                int _columnIndexOfSavePdfReadPosition = h2_2.d(_stmt, "save_pdf_read_position");
                // If more than one row shared an id, only the first would be mapped. Any further
                // rows are ignored.
                if (_stmt.U()) {
                    String _tmpId = _stmt.p(_columnIndexOfId);
                    String _tmpTitleFontId = _stmt.P(_columnIndexOfTitleFontId) ? null : _stmt.p(_columnIndexOfTitleFontId);
                    boolean _tmpIsFavourite = ((int) _stmt.H(_columnIndexOfIsFavourite)) != 0;
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.P(_columnIndexOfLastVisit) ? null : Long.valueOf(_stmt.H(_columnIndexOfLastVisit)));
                    String _tmpQrCodeUri = _stmt.P(_columnIndexOfQrCodeUri) ? null : _stmt.p(_columnIndexOfQrCodeUri);
                    String _tmpName = _stmt.P(_columnIndexOfName) ? null : _stmt.p(_columnIndexOfName);
                    String _tmpMode = _stmt.P(_columnIndexOfMode) ? null : _stmt.p(_columnIndexOfMode);
                    String _tmpJsonEtag = _stmt.P(_columnIndexOfJsonEtag) ? null : _stmt.p(_columnIndexOfJsonEtag);
                    String _tmpResourceEtag = _stmt.P(_columnIndexOfResourceEtag) ? null : _stmt.p(_columnIndexOfResourceEtag);
                    String _tmpTitle = _stmt.P(_columnIndexOfTitle) ? null : _stmt.p(_columnIndexOfTitle);
                    String _tmpSubscriptionType = _stmt.P(_columnIndexOfSubscriptionType) ? null : _stmt.p(_columnIndexOfSubscriptionType);
                    String _tmpSummary = _stmt.P(_columnIndexOfSummary) ? null : _stmt.p(_columnIndexOfSummary);
                    String _tmpLogoUrl = _stmt.P(_columnIndexOfLogoUrl) ? null : _stmt.p(_columnIndexOfLogoUrl);
                    String _tmpNavBarForegroundColor = _stmt.P(_columnIndexOfNavBarForegroundColor) ? null : _stmt.p(_columnIndexOfNavBarForegroundColor);
                    String _tmpNavBarBackgroundColor = _stmt.P(_columnIndexOfNavBarBackgroundColor) ? null : _stmt.p(_columnIndexOfNavBarBackgroundColor);
                    String _tmpNavBarTintColor = _stmt.P(_columnIndexOfNavBarTintColor) ? null : _stmt.p(_columnIndexOfNavBarTintColor);
                    String _tmpAppTintColor = _stmt.P(_columnIndexOfAppTintColor) ? null : _stmt.p(_columnIndexOfAppTintColor);
                    String _tmpSupportEmail = _stmt.P(_columnIndexOfSupportEmail) ? null : _stmt.p(_columnIndexOfSupportEmail);
                    boolean _tmpPromptForAppStoreRating = ((int) _stmt.H(_columnIndexOfPromptForAppStoreRating)) != 0;
                    boolean _tmpPromptForAppUpdates = ((int) _stmt.H(_columnIndexOfPromptForAppUpdates)) != 0;
                    boolean _tmpAllowSocialSharing = ((int) _stmt.H(_columnIndexOfAllowSocialSharing)) != 0;
                    String _tmpGoogleAnalyticsKey = _stmt.P(_columnIndexOfGoogleAnalyticsKey) ? null : _stmt.p(_columnIndexOfGoogleAnalyticsKey);
                    Date _tmpNextFullReload = DateTypeConverter.toDate(_stmt.P(_columnIndexOfNextFullReload) ? null : Long.valueOf(_stmt.H(_columnIndexOfNextFullReload)));
                    String _tmpSupportedOrientations = _stmt.P(_columnIndexOfSupportedOrientations) ? null : _stmt.p(_columnIndexOfSupportedOrientations);
                    String _tmpEntitlementsUrl = _stmt.P(_columnIndexOfEntitlementsUrl) ? null : _stmt.p(_columnIndexOfEntitlementsUrl);
                    String _tmpEntitlementsUrlStyle = _stmt.P(_columnIndexOfEntitlementsUrlStyle) ? null : _stmt.p(_columnIndexOfEntitlementsUrlStyle);
                    boolean _tmpEntitlementsAutoLogout = ((int) _stmt.H(_columnIndexOfEntitlementsAutoLogout)) != 0;
                    String _tmpEntitlementsLoginTitle = _stmt.P(_columnIndexOfEntitlementsLoginTitle) ? null : _stmt.p(_columnIndexOfEntitlementsLoginTitle);
                    String _tmpEntitlementsLogoutTitle = _stmt.P(_columnIndexOfEntitlementsLogoutTitle) ? null : _stmt.p(_columnIndexOfEntitlementsLogoutTitle);
                    String _tmpEntitlementToken = _stmt.P(_columnIndexOfEntitlementToken) ? null : _stmt.p(_columnIndexOfEntitlementToken);
                    float _tmpTitleFontSize = (float) _stmt.z(_columnIndexOfTitleFontSize);
                    boolean _tmpOfflineMode = ((int) _stmt.H(_columnIndexOfOfflineMode)) != 0;
                    String _tmpPrivacyPolicyButtonTitle = _stmt.P(_columnIndexOfPrivacyPolicyButtonTitle) ? null : _stmt.p(_columnIndexOfPrivacyPolicyButtonTitle);
                    String _tmpPrivacyPolicyUrl = _stmt.P(_columnIndexOfPrivacyPolicyUrl) ? null : _stmt.p(_columnIndexOfPrivacyPolicyUrl);
                    boolean _tmpKeepAllDataOffline = ((int) _stmt.H(_columnIndexOfKeepAllDataOffline)) != 0;
                    String _tmpEntitlementsLoginDescription = _stmt.P(_columnIndexOfEntitlementsLoginDescription) ? null : _stmt.p(_columnIndexOfEntitlementsLoginDescription);
                    String _tmpEntitlementsLogoutDescription = _stmt.P(_columnIndexOfEntitlementsLogoutDescription) ? null : _stmt.p(_columnIndexOfEntitlementsLogoutDescription);
                    String _tmpSearchCellStyleId = _stmt.P(_columnIndexOfSearchCellStyleId) ? null : _stmt.p(_columnIndexOfSearchCellStyleId);
                    String _tmpSearchCollectionStyleId = _stmt.P(_columnIndexOfSearchCollectionStyleId) ? null : _stmt.p(_columnIndexOfSearchCollectionStyleId);
                    String _tmpDownloadsCellStyleId = _stmt.P(_columnIndexOfDownloadsCellStyleId) ? null : _stmt.p(_columnIndexOfDownloadsCellStyleId);
                    String _tmpDownloadsCollectionStyleId = _stmt.P(_columnIndexOfDownloadsCollectionStyleId) ? null : _stmt.p(_columnIndexOfDownloadsCollectionStyleId);
                    String _tmpLibraryCellStyleId = _stmt.P(_columnIndexOfLibraryCellStyleId) ? null : _stmt.p(_columnIndexOfLibraryCellStyleId);
                    String _tmpLibraryCollectionStyleId = _stmt.P(_columnIndexOfLibraryCollectionStyleId) ? null : _stmt.p(_columnIndexOfLibraryCollectionStyleId);
                    boolean _tmpUseHamburgerMenu = ((int) _stmt.H(_columnIndexOfUseHamburgerMenu)) != 0;
                    float _tmpHamburgerMenuWidth = (float) _stmt.z(_columnIndexOfHamburgerMenuWidth);
                    float _tmpHamburgerMenuHeight = (float) _stmt.z(_columnIndexOfHamburgerMenuHeight);
                    String _tmpOwner = _stmt.P(_columnIndexOfOwner) ? null : _stmt.p(_columnIndexOfOwner);
                    boolean _tmpShowUnpublished = ((int) _stmt.H(_columnIndexOfShowUnpublished)) != 0;
                    boolean _tmpBlurWhenInBackground = ((int) _stmt.H(_columnIndexOfBlurWhenInBackground)) != 0;
                    boolean _tmpSavePdfReadPosition = ((int) _stmt.H(_columnIndexOfSavePdfReadPosition)) != 0;
                    _result = new TWXProject(_tmpId, _tmpTitleFontId, _tmpIsFavourite, _tmpLastVisit, _tmpQrCodeUri, _tmpName, _tmpMode, _tmpJsonEtag, _tmpResourceEtag, _tmpTitle, _tmpSubscriptionType, _tmpSummary, _tmpLogoUrl, _tmpNavBarForegroundColor, _tmpNavBarBackgroundColor, _tmpNavBarTintColor, _tmpAppTintColor, _tmpSupportEmail, _tmpPromptForAppStoreRating, _tmpPromptForAppUpdates, _tmpAllowSocialSharing, _tmpGoogleAnalyticsKey, _tmpNextFullReload, _tmpSupportedOrientations, _tmpEntitlementsUrl, _tmpEntitlementsUrlStyle, _tmpEntitlementsAutoLogout, _tmpEntitlementsLoginTitle, _tmpEntitlementsLogoutTitle, _tmpEntitlementToken, _tmpTitleFontSize, _tmpOfflineMode, _tmpPrivacyPolicyButtonTitle, _tmpPrivacyPolicyUrl, _tmpKeepAllDataOffline, _tmpEntitlementsLoginDescription, _tmpEntitlementsLogoutDescription, _tmpSearchCellStyleId, _tmpSearchCollectionStyleId, _tmpDownloadsCellStyleId, _tmpDownloadsCollectionStyleId, _tmpLibraryCellStyleId, _tmpLibraryCollectionStyleId, _tmpUseHamburgerMenu, _tmpHamburgerMenuWidth, _tmpHamburgerMenuHeight, _tmpOwner, _tmpShowUnpublished, _tmpBlurWhenInBackground, _tmpSavePdfReadPosition);
                } else {
                    // An unknown id yields null, so callers must check for null.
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
     * This reader backs the LiveData. It runs again on each change to "projects" and must map the
     * row exactly as getLastVisitedProject does.
     */
    private static TWXProject getLastVisitedLiveData$lambda$5(String _sql, K1.a_2 _connection) {
        try {
            TWXProject _result;
            final K1.c_2 _stmt = _connection.b0(_sql);
            try {
                int _columnIndexOfId = h2_2.d(_stmt, "id");
                int _columnIndexOfTitleFontId = h2_2.d(_stmt, "title_font_id");
                int _columnIndexOfIsFavourite = h2_2.d(_stmt, "is_favourite");
                int _columnIndexOfLastVisit = h2_2.d(_stmt, "last_visit");
                int _columnIndexOfQrCodeUri = h2_2.d(_stmt, "qrCodeUri");
                int _columnIndexOfName = h2_2.d(_stmt, "name");
                int _columnIndexOfMode = h2_2.d(_stmt, "mode");
                int _columnIndexOfJsonEtag = h2_2.d(_stmt, "json_etag");
                int _columnIndexOfResourceEtag = h2_2.d(_stmt, "resource_etag");
                int _columnIndexOfTitle = h2_2.d(_stmt, "title");
                int _columnIndexOfSubscriptionType = h2_2.d(_stmt, "subscription_type");
                int _columnIndexOfSummary = h2_2.d(_stmt, "summary");
                int _columnIndexOfLogoUrl = h2_2.d(_stmt, "logo_url");
                int _columnIndexOfNavBarForegroundColor = h2_2.d(_stmt, "nav_bar_foreground_color");
                int _columnIndexOfNavBarBackgroundColor = h2_2.d(_stmt, "nav_bar_background_color");
                int _columnIndexOfNavBarTintColor = h2_2.d(_stmt, "nav_bar_tint_color");
                int _columnIndexOfAppTintColor = h2_2.d(_stmt, "app_tint_color");
                int _columnIndexOfSupportEmail = h2_2.d(_stmt, "support_email");
                int _columnIndexOfPromptForAppStoreRating = h2_2.d(_stmt, "prompt_for_app_store_rating");
                int _columnIndexOfPromptForAppUpdates = h2_2.d(_stmt, "prompt_for_app_updates");
                int _columnIndexOfAllowSocialSharing = h2_2.d(_stmt, "allow_social_sharing");
                int _columnIndexOfGoogleAnalyticsKey = h2_2.d(_stmt, "google_analytics_key");
                int _columnIndexOfNextFullReload = h2_2.d(_stmt, "next_full_reload");
                int _columnIndexOfSupportedOrientations = h2_2.d(_stmt, "supported_orientations");
                int _columnIndexOfEntitlementsUrl = h2_2.d(_stmt, "entitlements_url");
                int _columnIndexOfEntitlementsUrlStyle = h2_2.d(_stmt, "entitlements_url_style");
                int _columnIndexOfEntitlementsAutoLogout = h2_2.d(_stmt, "entitlements_auto_logout");
                int _columnIndexOfEntitlementsLoginTitle = h2_2.d(_stmt, "entitlements_login_title");
                int _columnIndexOfEntitlementsLogoutTitle = h2_2.d(_stmt, "entitlements_logout_title");
                int _columnIndexOfEntitlementToken = h2_2.d(_stmt, "entitlement_token");
                int _columnIndexOfTitleFontSize = h2_2.d(_stmt, "title_font_size");
                int _columnIndexOfOfflineMode = h2_2.d(_stmt, "offline_mode");
                int _columnIndexOfPrivacyPolicyButtonTitle = h2_2.d(_stmt, "privacy_policy_button_title");
                int _columnIndexOfPrivacyPolicyUrl = h2_2.d(_stmt, "privacy_policy_url");
                int _columnIndexOfKeepAllDataOffline = h2_2.d(_stmt, "keep_all_data_offline");
                int _columnIndexOfEntitlementsLoginDescription = h2_2.d(_stmt, "entitlements_login_description");
                int _columnIndexOfEntitlementsLogoutDescription = h2_2.d(_stmt, "entitlements_logout_description");
                int _columnIndexOfSearchCellStyleId = h2_2.d(_stmt, "search_cell_style_id");
                int _columnIndexOfSearchCollectionStyleId = h2_2.d(_stmt, "search_collection_style_id");
                int _columnIndexOfDownloadsCellStyleId = h2_2.d(_stmt, "downloads_cell_style_id");
                int _columnIndexOfDownloadsCollectionStyleId = h2_2.d(_stmt, "downloads_collection_style_id");
                int _columnIndexOfLibraryCellStyleId = h2_2.d(_stmt, "library_cell_style_id");
                int _columnIndexOfLibraryCollectionStyleId = h2_2.d(_stmt, "library_collection_style_id");
                int _columnIndexOfUseHamburgerMenu = h2_2.d(_stmt, "use_hamburger_menu");
                int _columnIndexOfHamburgerMenuWidth = h2_2.d(_stmt, "hamburger_menu_width");
                int _columnIndexOfHamburgerMenuHeight = h2_2.d(_stmt, "hamburger_menu_height");
                int _columnIndexOfOwner = h2_2.d(_stmt, "owner");
                int _columnIndexOfShowUnpublished = h2_2.d(_stmt, "show_unpublished");
                int _columnIndexOfBlurWhenInBackground = h2_2.d(_stmt, "blur_when_in_background");
                int _columnIndexOfSavePdfReadPosition = h2_2.d(_stmt, "save_pdf_read_position");
                if (_stmt.U()) {
                    String _tmpId = _stmt.p(_columnIndexOfId);
                    String _tmpTitleFontId = _stmt.P(_columnIndexOfTitleFontId) ? null : _stmt.p(_columnIndexOfTitleFontId);
                    boolean _tmpIsFavourite = ((int) _stmt.H(_columnIndexOfIsFavourite)) != 0;
                    Date _tmpLastVisit = DateTypeConverter.toDate(_stmt.P(_columnIndexOfLastVisit) ? null : Long.valueOf(_stmt.H(_columnIndexOfLastVisit)));
                    String _tmpQrCodeUri = _stmt.P(_columnIndexOfQrCodeUri) ? null : _stmt.p(_columnIndexOfQrCodeUri);
                    String _tmpName = _stmt.P(_columnIndexOfName) ? null : _stmt.p(_columnIndexOfName);
                    String _tmpMode = _stmt.P(_columnIndexOfMode) ? null : _stmt.p(_columnIndexOfMode);
                    String _tmpJsonEtag = _stmt.P(_columnIndexOfJsonEtag) ? null : _stmt.p(_columnIndexOfJsonEtag);
                    String _tmpResourceEtag = _stmt.P(_columnIndexOfResourceEtag) ? null : _stmt.p(_columnIndexOfResourceEtag);
                    String _tmpTitle = _stmt.P(_columnIndexOfTitle) ? null : _stmt.p(_columnIndexOfTitle);
                    String _tmpSubscriptionType = _stmt.P(_columnIndexOfSubscriptionType) ? null : _stmt.p(_columnIndexOfSubscriptionType);
                    String _tmpSummary = _stmt.P(_columnIndexOfSummary) ? null : _stmt.p(_columnIndexOfSummary);
                    String _tmpLogoUrl = _stmt.P(_columnIndexOfLogoUrl) ? null : _stmt.p(_columnIndexOfLogoUrl);
                    String _tmpNavBarForegroundColor = _stmt.P(_columnIndexOfNavBarForegroundColor) ? null : _stmt.p(_columnIndexOfNavBarForegroundColor);
                    String _tmpNavBarBackgroundColor = _stmt.P(_columnIndexOfNavBarBackgroundColor) ? null : _stmt.p(_columnIndexOfNavBarBackgroundColor);
                    String _tmpNavBarTintColor = _stmt.P(_columnIndexOfNavBarTintColor) ? null : _stmt.p(_columnIndexOfNavBarTintColor);
                    String _tmpAppTintColor = _stmt.P(_columnIndexOfAppTintColor) ? null : _stmt.p(_columnIndexOfAppTintColor);
                    String _tmpSupportEmail = _stmt.P(_columnIndexOfSupportEmail) ? null : _stmt.p(_columnIndexOfSupportEmail);
                    boolean _tmpPromptForAppStoreRating = ((int) _stmt.H(_columnIndexOfPromptForAppStoreRating)) != 0;
                    boolean _tmpPromptForAppUpdates = ((int) _stmt.H(_columnIndexOfPromptForAppUpdates)) != 0;
                    boolean _tmpAllowSocialSharing = ((int) _stmt.H(_columnIndexOfAllowSocialSharing)) != 0;
                    String _tmpGoogleAnalyticsKey = _stmt.P(_columnIndexOfGoogleAnalyticsKey) ? null : _stmt.p(_columnIndexOfGoogleAnalyticsKey);
                    Date _tmpNextFullReload = DateTypeConverter.toDate(_stmt.P(_columnIndexOfNextFullReload) ? null : Long.valueOf(_stmt.H(_columnIndexOfNextFullReload)));
                    String _tmpSupportedOrientations = _stmt.P(_columnIndexOfSupportedOrientations) ? null : _stmt.p(_columnIndexOfSupportedOrientations);
                    String _tmpEntitlementsUrl = _stmt.P(_columnIndexOfEntitlementsUrl) ? null : _stmt.p(_columnIndexOfEntitlementsUrl);
                    String _tmpEntitlementsUrlStyle = _stmt.P(_columnIndexOfEntitlementsUrlStyle) ? null : _stmt.p(_columnIndexOfEntitlementsUrlStyle);
                    boolean _tmpEntitlementsAutoLogout = ((int) _stmt.H(_columnIndexOfEntitlementsAutoLogout)) != 0;
                    String _tmpEntitlementsLoginTitle = _stmt.P(_columnIndexOfEntitlementsLoginTitle) ? null : _stmt.p(_columnIndexOfEntitlementsLoginTitle);
                    String _tmpEntitlementsLogoutTitle = _stmt.P(_columnIndexOfEntitlementsLogoutTitle) ? null : _stmt.p(_columnIndexOfEntitlementsLogoutTitle);
                    String _tmpEntitlementToken = _stmt.P(_columnIndexOfEntitlementToken) ? null : _stmt.p(_columnIndexOfEntitlementToken);
                    float _tmpTitleFontSize = (float) _stmt.z(_columnIndexOfTitleFontSize);
                    boolean _tmpOfflineMode = ((int) _stmt.H(_columnIndexOfOfflineMode)) != 0;
                    String _tmpPrivacyPolicyButtonTitle = _stmt.P(_columnIndexOfPrivacyPolicyButtonTitle) ? null : _stmt.p(_columnIndexOfPrivacyPolicyButtonTitle);
                    String _tmpPrivacyPolicyUrl = _stmt.P(_columnIndexOfPrivacyPolicyUrl) ? null : _stmt.p(_columnIndexOfPrivacyPolicyUrl);
                    boolean _tmpKeepAllDataOffline = ((int) _stmt.H(_columnIndexOfKeepAllDataOffline)) != 0;
                    String _tmpEntitlementsLoginDescription = _stmt.P(_columnIndexOfEntitlementsLoginDescription) ? null : _stmt.p(_columnIndexOfEntitlementsLoginDescription);
                    String _tmpEntitlementsLogoutDescription = _stmt.P(_columnIndexOfEntitlementsLogoutDescription) ? null : _stmt.p(_columnIndexOfEntitlementsLogoutDescription);
                    String _tmpSearchCellStyleId = _stmt.P(_columnIndexOfSearchCellStyleId) ? null : _stmt.p(_columnIndexOfSearchCellStyleId);
                    String _tmpSearchCollectionStyleId = _stmt.P(_columnIndexOfSearchCollectionStyleId) ? null : _stmt.p(_columnIndexOfSearchCollectionStyleId);
                    String _tmpDownloadsCellStyleId = _stmt.P(_columnIndexOfDownloadsCellStyleId) ? null : _stmt.p(_columnIndexOfDownloadsCellStyleId);
                    String _tmpDownloadsCollectionStyleId = _stmt.P(_columnIndexOfDownloadsCollectionStyleId) ? null : _stmt.p(_columnIndexOfDownloadsCollectionStyleId);
                    String _tmpLibraryCellStyleId = _stmt.P(_columnIndexOfLibraryCellStyleId) ? null : _stmt.p(_columnIndexOfLibraryCellStyleId);
                    String _tmpLibraryCollectionStyleId = _stmt.P(_columnIndexOfLibraryCollectionStyleId) ? null : _stmt.p(_columnIndexOfLibraryCollectionStyleId);
                    boolean _tmpUseHamburgerMenu = ((int) _stmt.H(_columnIndexOfUseHamburgerMenu)) != 0;
                    float _tmpHamburgerMenuWidth = (float) _stmt.z(_columnIndexOfHamburgerMenuWidth);
                    float _tmpHamburgerMenuHeight = (float) _stmt.z(_columnIndexOfHamburgerMenuHeight);
                    String _tmpOwner = _stmt.P(_columnIndexOfOwner) ? null : _stmt.p(_columnIndexOfOwner);
                    boolean _tmpShowUnpublished = ((int) _stmt.H(_columnIndexOfShowUnpublished)) != 0;
                    boolean _tmpBlurWhenInBackground = ((int) _stmt.H(_columnIndexOfBlurWhenInBackground)) != 0;
                    boolean _tmpSavePdfReadPosition = ((int) _stmt.H(_columnIndexOfSavePdfReadPosition)) != 0;
                    _result = new TWXProject(_tmpId, _tmpTitleFontId, _tmpIsFavourite, _tmpLastVisit, _tmpQrCodeUri, _tmpName, _tmpMode, _tmpJsonEtag, _tmpResourceEtag, _tmpTitle, _tmpSubscriptionType, _tmpSummary, _tmpLogoUrl, _tmpNavBarForegroundColor, _tmpNavBarBackgroundColor, _tmpNavBarTintColor, _tmpAppTintColor, _tmpSupportEmail, _tmpPromptForAppStoreRating, _tmpPromptForAppUpdates, _tmpAllowSocialSharing, _tmpGoogleAnalyticsKey, _tmpNextFullReload, _tmpSupportedOrientations, _tmpEntitlementsUrl, _tmpEntitlementsUrlStyle, _tmpEntitlementsAutoLogout, _tmpEntitlementsLoginTitle, _tmpEntitlementsLogoutTitle, _tmpEntitlementToken, _tmpTitleFontSize, _tmpOfflineMode, _tmpPrivacyPolicyButtonTitle, _tmpPrivacyPolicyUrl, _tmpKeepAllDataOffline, _tmpEntitlementsLoginDescription, _tmpEntitlementsLogoutDescription, _tmpSearchCellStyleId, _tmpSearchCollectionStyleId, _tmpDownloadsCellStyleId, _tmpDownloadsCollectionStyleId, _tmpLibraryCellStyleId, _tmpLibraryCollectionStyleId, _tmpUseHamburgerMenu, _tmpHamburgerMenuWidth, _tmpHamburgerMenuHeight, _tmpOwner, _tmpShowUnpublished, _tmpBlurWhenInBackground, _tmpSavePdfReadPosition);
                } else {
                    // Once the table has been cleared, observers receive null.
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
        // The cast to T is unchecked and erased at runtime. This lets a checked exception pass out
        // unchanged from methods that do not declare it. The method never returns normally, so
        // callers write "throw rethrow(...)" only to satisfy the compiler.
        throw (T) thrown;
    }
}
