/*
 * Converts each row of a Room query chosen by the caller into a TWXProject, for use as a paged
 * data source. The constructor forwards the query, the database and the watched tables to
 * LimitOffsetDataSource, which executes the query page by page and calls convertRows with the
 * statement for each page. convertRows resolves all column positions by name once, then loops over
 * the rows. For each row it reads every column with a type-specific getter and collects one
 * TWXProject. Nothing is remembered between calls.
 */
package com.allalin.articlelibrary.data.room.dao;

import androidx.room.util.SQLiteStatementUtil;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.allalin.articlelibrary.data.room.converter.DateTypeConverter;
import com.allalin.articlelibrary.data.room.models.TWXProject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.internal.Intrinsics;

/**
 * Declares no fields. The selection and ordering of projects come only from the SQL of the query
 * given to the constructor; this class only maps the rows that query produces.
 */
public final class ProjectSearchDataSource extends LimitOffsetDataSource {
    public ProjectSearchDataSource(RoomSQLiteQuery sourceQuery, RoomDatabase database, String[] tables) {
        // The superclass expects the database before the query, so the arguments are reordered
        // relative to this constructor's signature. Passing false as the in-transaction flag means
        // page queries run without a surrounding transaction. Changes to any table named in tables
        // invalidate the source so that it reloads.
        super(database, sourceQuery, false, tables);
    }

    // Maps every row of the search result to a TWXProject.
    @Override
    public List<TWXProject> convertRows(SQLiteStatement statement) {
        // Fails fast with an exception naming the parameter if the statement is null, before any
        // column lookup is done.
        Intrinsics.checkNotNullParameter(statement, "statement");
        // Looking columns up by name lets the query list these columns in any order or include
        // others. A missing name makes getColumnIndexOrThrow throw, so the whole call fails before
        // any row is read. All the indices are found once here and reused for every row in the
        // loop.
        int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
        int titleFontIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_font_id");
        int isFavouriteColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_favourite");
        int lastVisitColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "last_visit");
        int qrCodeUriColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "qrCodeUri");
        int nameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
        int modeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mode");
        int jsonEtagColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "json_etag");
        int resourceEtagColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "resource_etag");
        int titleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
        int subscriptionTypeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subscription_type");
        int summaryColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "summary");
        int logoUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "logo_url");
        int navBarForegroundColorColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nav_bar_foreground_color");
        int navBarBackgroundColorColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nav_bar_background_color");
        int navBarTintColorColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nav_bar_tint_color");
        int appTintColorColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "app_tint_color");
        int supportEmailColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "support_email");
        int promptForAppStoreRatingColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prompt_for_app_store_rating");
        int promptForAppUpdatesColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prompt_for_app_updates");
        int allowSocialSharingColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "allow_social_sharing");
        int googleAnalyticsKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "google_analytics_key");
        int nextFullReloadColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "next_full_reload");
        int supportedOrientationsColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "supported_orientations");
        int entitlementsUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_url");
        int entitlementsUrlStyleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_url_style");
        int entitlementsAutoLogoutColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_auto_logout");
        int entitlementsLoginTitleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_login_title");
        int entitlementsLogoutTitleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_logout_title");
        int entitlementTokenColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlement_token");
        int titleFontSizeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_font_size");
        int offlineModeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "offline_mode");
        int privacyPolicyButtonTitleColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "privacy_policy_button_title");
        int privacyPolicyUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "privacy_policy_url");
        int keepAllDataOfflineColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "keep_all_data_offline");
        int entitlementsLoginDescriptionColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_login_description");
        int entitlementsLogoutDescriptionColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_logout_description");
        int searchCellStyleIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "search_cell_style_id");
        int searchCollectionStyleIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "search_collection_style_id");
        int downloadsCellStyleIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloads_cell_style_id");
        int downloadsCollectionStyleIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloads_collection_style_id");
        int libraryCellStyleIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "library_cell_style_id");
        int libraryCollectionStyleIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "library_collection_style_id");
        int useHamburgerMenuColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "use_hamburger_menu");
        int hamburgerMenuWidthColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hamburger_menu_width");
        int hamburgerMenuHeightColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hamburger_menu_height");
        int ownerColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "owner");
        int showUnpublishedColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "show_unpublished");
        int blurWhenInBackgroundColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "blur_when_in_background");
        int savePdfReadPositionColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "save_pdf_read_position");
        // Created empty, so when the statement has no rows the method returns an empty list, never
        // null.
        List<TWXProject> list = new ArrayList<>();
        // Each step advances one row and returns false after the last. Appending in step order
        // preserves whatever ordering the query's SQL imposes.
        while (statement.step()) {
            // Unlike the other text columns, id has no isNull branch; getText's result is passed
            // on unchanged.
            String id = statement.getText(idColumn);
            // For every optional text column, isNull is checked before getText, so a SQL NULL
            // becomes a Java null in the built object.
            String titleFontId = statement.isNull(titleFontIdColumn) ? null : statement.getText(titleFontIdColumn);
            // Boolean columns hold integers: the long is cast to int and tested against zero, so 0
            // yields false and 1 yields true, as does any value whose low 32 bits are not all
            // zero. Without an isNull test, SQLite's reading of NULL as 0 makes a NULL flag false.
            // The remaining boolean columns follow the same rule.
            boolean isFavourite = (int) statement.getLong(isFavouriteColumn) != 0;
            // The date column holds a long. It is boxed, or null when the column is NULL, and
            // DateTypeConverter.toDate produces the Date that is used. next_full_reload below goes
            // through the same steps.
            Date lastVisit = DateTypeConverter.toDate(statement.isNull(lastVisitColumn) ? null : Long.valueOf(statement.getLong(lastVisitColumn)));
            String qrCodeUri = statement.isNull(qrCodeUriColumn) ? null : statement.getText(qrCodeUriColumn);
            String name = statement.isNull(nameColumn) ? null : statement.getText(nameColumn);
            String mode = statement.isNull(modeColumn) ? null : statement.getText(modeColumn);
            String jsonEtag = statement.isNull(jsonEtagColumn) ? null : statement.getText(jsonEtagColumn);
            String resourceEtag = statement.isNull(resourceEtagColumn) ? null : statement.getText(resourceEtagColumn);
            String title = statement.isNull(titleColumn) ? null : statement.getText(titleColumn);
            String subscriptionType = statement.isNull(subscriptionTypeColumn) ? null : statement.getText(subscriptionTypeColumn);
            String summary = statement.isNull(summaryColumn) ? null : statement.getText(summaryColumn);
            String logoUrl = statement.isNull(logoUrlColumn) ? null : statement.getText(logoUrlColumn);
            String navBarForegroundColor = statement.isNull(navBarForegroundColorColumn) ? null : statement.getText(navBarForegroundColorColumn);
            String navBarBackgroundColor = statement.isNull(navBarBackgroundColorColumn) ? null : statement.getText(navBarBackgroundColorColumn);
            String navBarTintColor = statement.isNull(navBarTintColorColumn) ? null : statement.getText(navBarTintColorColumn);
            String appTintColor = statement.isNull(appTintColorColumn) ? null : statement.getText(appTintColorColumn);
            String supportEmail = statement.isNull(supportEmailColumn) ? null : statement.getText(supportEmailColumn);
            boolean promptForAppStoreRating = (int) statement.getLong(promptForAppStoreRatingColumn) != 0;
            boolean promptForAppUpdates = (int) statement.getLong(promptForAppUpdatesColumn) != 0;
            boolean allowSocialSharing = (int) statement.getLong(allowSocialSharingColumn) != 0;
            String googleAnalyticsKey = statement.isNull(googleAnalyticsKeyColumn) ? null : statement.getText(googleAnalyticsKeyColumn);
            Date nextFullReload = DateTypeConverter.toDate(statement.isNull(nextFullReloadColumn) ? null : Long.valueOf(statement.getLong(nextFullReloadColumn)));
            String supportedOrientations = statement.isNull(supportedOrientationsColumn) ? null : statement.getText(supportedOrientationsColumn);
            String entitlementsUrl = statement.isNull(entitlementsUrlColumn) ? null : statement.getText(entitlementsUrlColumn);
            String entitlementsUrlStyle = statement.isNull(entitlementsUrlStyleColumn) ? null : statement.getText(entitlementsUrlStyleColumn);
            boolean entitlementsAutoLogout = (int) statement.getLong(entitlementsAutoLogoutColumn) != 0;
            String entitlementsLoginTitle = statement.isNull(entitlementsLoginTitleColumn) ? null : statement.getText(entitlementsLoginTitleColumn);
            String entitlementsLogoutTitle = statement.isNull(entitlementsLogoutTitleColumn) ? null : statement.getText(entitlementsLogoutTitleColumn);
            String entitlementToken = statement.isNull(entitlementTokenColumn) ? null : statement.getText(entitlementTokenColumn);
            // getDouble is narrowed to float, so 17.5 is kept exactly while 0.1 is rounded to the
            // nearest float. No isNull test is made, so NULL arrives as 0.0.
            float titleFontSize = (float) statement.getDouble(titleFontSizeColumn);
            boolean offlineMode = (int) statement.getLong(offlineModeColumn) != 0;
            String privacyPolicyButtonTitle = statement.isNull(privacyPolicyButtonTitleColumn) ? null : statement.getText(privacyPolicyButtonTitleColumn);
            String privacyPolicyUrl = statement.isNull(privacyPolicyUrlColumn) ? null : statement.getText(privacyPolicyUrlColumn);
            boolean keepAllDataOffline = (int) statement.getLong(keepAllDataOfflineColumn) != 0;
            String entitlementsLoginDescription = statement.isNull(entitlementsLoginDescriptionColumn) ? null : statement.getText(entitlementsLoginDescriptionColumn);
            String entitlementsLogoutDescription = statement.isNull(entitlementsLogoutDescriptionColumn) ? null : statement.getText(entitlementsLogoutDescriptionColumn);
            String searchCellStyleId = statement.isNull(searchCellStyleIdColumn) ? null : statement.getText(searchCellStyleIdColumn);
            String searchCollectionStyleId = statement.isNull(searchCollectionStyleIdColumn) ? null : statement.getText(searchCollectionStyleIdColumn);
            String downloadsCellStyleId = statement.isNull(downloadsCellStyleIdColumn) ? null : statement.getText(downloadsCellStyleIdColumn);
            String downloadsCollectionStyleId = statement.isNull(downloadsCollectionStyleIdColumn) ? null : statement.getText(downloadsCollectionStyleIdColumn);
            String libraryCellStyleId = statement.isNull(libraryCellStyleIdColumn) ? null : statement.getText(libraryCellStyleIdColumn);
            String libraryCollectionStyleId = statement.isNull(libraryCollectionStyleIdColumn) ? null : statement.getText(libraryCollectionStyleIdColumn);
            boolean useHamburgerMenu = (int) statement.getLong(useHamburgerMenuColumn) != 0;
            // Width and height get the same double-to-float narrowing, and the same NULL-as-0.0
            // reading, as the title font size.
            float hamburgerMenuWidth = (float) statement.getDouble(hamburgerMenuWidthColumn);
            float hamburgerMenuHeight = (float) statement.getDouble(hamburgerMenuHeightColumn);
            String owner = statement.isNull(ownerColumn) ? null : statement.getText(ownerColumn);
            boolean showUnpublished = (int) statement.getLong(showUnpublishedColumn) != 0;
            boolean blurWhenInBackground = (int) statement.getLong(blurWhenInBackgroundColumn) != 0;
            boolean savePdfReadPosition = (int) statement.getLong(savePdfReadPositionColumn) != 0;
            // Arguments are matched to TWXProject's constructor by position only, so their order
            // must track that constructor's parameter list. Two same-typed neighbours in swapped
            // order would compile and silently fill the wrong fields.
            list.add(new TWXProject(id, titleFontId, isFavourite, lastVisit, qrCodeUri, name, mode, jsonEtag, resourceEtag,
                    title, subscriptionType, summary, logoUrl, navBarForegroundColor, navBarBackgroundColor, navBarTintColor,
                    appTintColor, supportEmail, promptForAppStoreRating, promptForAppUpdates, allowSocialSharing,
                    googleAnalyticsKey, nextFullReload, supportedOrientations, entitlementsUrl, entitlementsUrlStyle,
                    entitlementsAutoLogout, entitlementsLoginTitle, entitlementsLogoutTitle, entitlementToken, titleFontSize,
                    offlineMode, privacyPolicyButtonTitle, privacyPolicyUrl, keepAllDataOffline, entitlementsLoginDescription,
                    entitlementsLogoutDescription, searchCellStyleId, searchCollectionStyleId, downloadsCellStyleId,
                    downloadsCollectionStyleId, libraryCellStyleId, libraryCollectionStyleId, useHamburgerMenu,
                    hamburgerMenuWidth, hamburgerMenuHeight, owner, showUnpublished, blurWhenInBackground,
                    savePdfReadPosition));
        }
        // Contains exactly one TWXProject per row stepped in this call, in the order the rows were
        // read.
        return list;
    }
}
