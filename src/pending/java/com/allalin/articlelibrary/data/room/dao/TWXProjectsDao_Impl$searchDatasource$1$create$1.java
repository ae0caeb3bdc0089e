package com.allalin.articlelibrary.data.room.dao;

import S2.h2_2;

import androidx.room.J_2;
import androidx.room.P_2;

import com.allalin.articlelibrary.data.room.converter.DateTypeConverter;
import com.allalin.articlelibrary.data.room.models.TWXProject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Paging source over a project search query; both this class and its twin map rows identically, so
 * a column added to TWXProject must be read in both.
 */
public final class TWXProjectsDao_Impl$searchDatasource$1$create$1 extends F1.c_2 {
    public TWXProjectsDao_Impl$searchDatasource$1$create$1(P_2 sourceQuery, J_2 database, String[] tables) {
        // Database and query are passed to the superclass in swapped order relative to this
        // constructor; the false flag and the table names go through unchanged.
        super(database, sourceQuery, false, tables);
    }

    // Maps every row of the search result to a TWXProject.
    @Override
    public List<TWXProject> convertRows(K1.c_2 statement) {
        i5.i.f(statement, "statement");
        // Column indexes are looked up by name once per batch, before the row loop, so the mapping
        // does not depend on the column order of the query.
        int idColumn = h2_2.d(statement, "id");
        int titleFontIdColumn = h2_2.d(statement, "title_font_id");
        int isFavouriteColumn = h2_2.d(statement, "is_favourite");
        int lastVisitColumn = h2_2.d(statement, "last_visit");
        int qrCodeUriColumn = h2_2.d(statement, "qrCodeUri");
        int nameColumn = h2_2.d(statement, "name");
        int modeColumn = h2_2.d(statement, "mode");
        int jsonEtagColumn = h2_2.d(statement, "json_etag");
        int resourceEtagColumn = h2_2.d(statement, "resource_etag");
        int titleColumn = h2_2.d(statement, "title");
        int subscriptionTypeColumn = h2_2.d(statement, "subscription_type");
        int summaryColumn = h2_2.d(statement, "summary");
        int logoUrlColumn = h2_2.d(statement, "logo_url");
        int navBarForegroundColorColumn = h2_2.d(statement, "nav_bar_foreground_color");
        int navBarBackgroundColorColumn = h2_2.d(statement, "nav_bar_background_color");
        int navBarTintColorColumn = h2_2.d(statement, "nav_bar_tint_color");
        int appTintColorColumn = h2_2.d(statement, "app_tint_color");
        int supportEmailColumn = h2_2.d(statement, "support_email");
        int promptForAppStoreRatingColumn = h2_2.d(statement, "prompt_for_app_store_rating");
        int promptForAppUpdatesColumn = h2_2.d(statement, "prompt_for_app_updates");
        int allowSocialSharingColumn = h2_2.d(statement, "allow_social_sharing");
        int googleAnalyticsKeyColumn = h2_2.d(statement, "google_analytics_key");
        int nextFullReloadColumn = h2_2.d(statement, "next_full_reload");
        int supportedOrientationsColumn = h2_2.d(statement, "supported_orientations");
        int entitlementsUrlColumn = h2_2.d(statement, "entitlements_url");
        int entitlementsUrlStyleColumn = h2_2.d(statement, "entitlements_url_style");
        int entitlementsAutoLogoutColumn = h2_2.d(statement, "entitlements_auto_logout");
        int entitlementsLoginTitleColumn = h2_2.d(statement, "entitlements_login_title");
        int entitlementsLogoutTitleColumn = h2_2.d(statement, "entitlements_logout_title");
        int entitlementTokenColumn = h2_2.d(statement, "entitlement_token");
        int titleFontSizeColumn = h2_2.d(statement, "title_font_size");
        int offlineModeColumn = h2_2.d(statement, "offline_mode");
        int privacyPolicyButtonTitleColumn = h2_2.d(statement, "privacy_policy_button_title");
        int privacyPolicyUrlColumn = h2_2.d(statement, "privacy_policy_url");
        int keepAllDataOfflineColumn = h2_2.d(statement, "keep_all_data_offline");
        int entitlementsLoginDescriptionColumn = h2_2.d(statement, "entitlements_login_description");
        int entitlementsLogoutDescriptionColumn = h2_2.d(statement, "entitlements_logout_description");
        int searchCellStyleIdColumn = h2_2.d(statement, "search_cell_style_id");
        int searchCollectionStyleIdColumn = h2_2.d(statement, "search_collection_style_id");
        int downloadsCellStyleIdColumn = h2_2.d(statement, "downloads_cell_style_id");
        int downloadsCollectionStyleIdColumn = h2_2.d(statement, "downloads_collection_style_id");
        int libraryCellStyleIdColumn = h2_2.d(statement, "library_cell_style_id");
        int libraryCollectionStyleIdColumn = h2_2.d(statement, "library_collection_style_id");
        int useHamburgerMenuColumn = h2_2.d(statement, "use_hamburger_menu");
        int hamburgerMenuWidthColumn = h2_2.d(statement, "hamburger_menu_width");
        int hamburgerMenuHeightColumn = h2_2.d(statement, "hamburger_menu_height");
        int ownerColumn = h2_2.d(statement, "owner");
        int showUnpublishedColumn = h2_2.d(statement, "show_unpublished");
        int blurWhenInBackgroundColumn = h2_2.d(statement, "blur_when_in_background");
        int savePdfReadPositionColumn = h2_2.d(statement, "save_pdf_read_position");
        List<TWXProject> list = new ArrayList<>();
        // Each call advances to the next row; an empty result skips the loop and returns an empty
        // list.
        while (statement.U()) {
            // The id is read without a null check, unlike every other text column, so the query
            // must always return a non-null id.
            String id = statement.p(idColumn);
            String titleFontId = statement.P(titleFontIdColumn) ? null : statement.p(titleFontIdColumn);
            // Flags are read as integers and narrowed to int; any nonzero value counts as true, so
            // 1 and 2 both give true and only 0 gives false.
            boolean isFavourite = (int) statement.H(isFavouriteColumn) != 0;
            // A null column becomes a null Long before conversion, so a missing visit time stays
            // null instead of turning into a zero timestamp.
            Date lastVisit = DateTypeConverter.toDate(statement.P(lastVisitColumn) ? null : Long.valueOf(statement.H(lastVisitColumn)));
            // The null check comes before the read, so a null text column is kept as null rather
            // than read as a string.
            String qrCodeUri = statement.P(qrCodeUriColumn) ? null : statement.p(qrCodeUriColumn);
            String name = statement.P(nameColumn) ? null : statement.p(nameColumn);
            String mode = statement.P(modeColumn) ? null : statement.p(modeColumn);
            String jsonEtag = statement.P(jsonEtagColumn) ? null : statement.p(jsonEtagColumn);
            String resourceEtag = statement.P(resourceEtagColumn) ? null : statement.p(resourceEtagColumn);
            String title = statement.P(titleColumn) ? null : statement.p(titleColumn);
            String subscriptionType = statement.P(subscriptionTypeColumn) ? null : statement.p(subscriptionTypeColumn);
            String summary = statement.P(summaryColumn) ? null : statement.p(summaryColumn);
            String logoUrl = statement.P(logoUrlColumn) ? null : statement.p(logoUrlColumn);
            String navBarForegroundColor = statement.P(navBarForegroundColorColumn) ? null : statement.p(navBarForegroundColorColumn);
            String navBarBackgroundColor = statement.P(navBarBackgroundColorColumn) ? null : statement.p(navBarBackgroundColorColumn);
            String navBarTintColor = statement.P(navBarTintColorColumn) ? null : statement.p(navBarTintColorColumn);
            String appTintColor = statement.P(appTintColorColumn) ? null : statement.p(appTintColorColumn);
            String supportEmail = statement.P(supportEmailColumn) ? null : statement.p(supportEmailColumn);
            // Boolean columns get no null check; if such a column is null, whatever integer the
            // read returns for it decides the flag.
            boolean promptForAppStoreRating = (int) statement.H(promptForAppStoreRatingColumn) != 0;
            boolean promptForAppUpdates = (int) statement.H(promptForAppUpdatesColumn) != 0;
            boolean allowSocialSharing = (int) statement.H(allowSocialSharingColumn) != 0;
            String googleAnalyticsKey = statement.P(googleAnalyticsKeyColumn) ? null : statement.p(googleAnalyticsKeyColumn);
            // Same null-preserving conversion as the last visit time.
            Date nextFullReload = DateTypeConverter.toDate(statement.P(nextFullReloadColumn) ? null : Long.valueOf(statement.H(nextFullReloadColumn)));
            String supportedOrientations = statement.P(supportedOrientationsColumn) ? null : statement.p(supportedOrientationsColumn);
            String entitlementsUrl = statement.P(entitlementsUrlColumn) ? null : statement.p(entitlementsUrlColumn);
            String entitlementsUrlStyle = statement.P(entitlementsUrlStyleColumn) ? null : statement.p(entitlementsUrlStyleColumn);
            boolean entitlementsAutoLogout = (int) statement.H(entitlementsAutoLogoutColumn) != 0;
            String entitlementsLoginTitle = statement.P(entitlementsLoginTitleColumn) ? null : statement.p(entitlementsLoginTitleColumn);
            String entitlementsLogoutTitle = statement.P(entitlementsLogoutTitleColumn) ? null : statement.p(entitlementsLogoutTitleColumn);
            String entitlementToken = statement.P(entitlementTokenColumn) ? null : statement.p(entitlementTokenColumn);
            // Float columns are read as double and narrowed, so precision beyond float is lost;
            // like the flags they have no null check.
            float titleFontSize = (float) statement.z(titleFontSizeColumn);
            boolean offlineMode = (int) statement.H(offlineModeColumn) != 0;
            String privacyPolicyButtonTitle = statement.P(privacyPolicyButtonTitleColumn) ? null : statement.p(privacyPolicyButtonTitleColumn);
            String privacyPolicyUrl = statement.P(privacyPolicyUrlColumn) ? null : statement.p(privacyPolicyUrlColumn);
            boolean keepAllDataOffline = (int) statement.H(keepAllDataOfflineColumn) != 0;
            String entitlementsLoginDescription = statement.P(entitlementsLoginDescriptionColumn) ? null : statement.p(entitlementsLoginDescriptionColumn);
            String entitlementsLogoutDescription = statement.P(entitlementsLogoutDescriptionColumn) ? null : statement.p(entitlementsLogoutDescriptionColumn);
            String searchCellStyleId = statement.P(searchCellStyleIdColumn) ? null : statement.p(searchCellStyleIdColumn);
            String searchCollectionStyleId = statement.P(searchCollectionStyleIdColumn) ? null : statement.p(searchCollectionStyleIdColumn);
            String downloadsCellStyleId = statement.P(downloadsCellStyleIdColumn) ? null : statement.p(downloadsCellStyleIdColumn);
            String downloadsCollectionStyleId = statement.P(downloadsCollectionStyleIdColumn) ? null : statement.p(downloadsCollectionStyleIdColumn);
            String libraryCellStyleId = statement.P(libraryCellStyleIdColumn) ? null : statement.p(libraryCellStyleIdColumn);
            String libraryCollectionStyleId = statement.P(libraryCollectionStyleIdColumn) ? null : statement.p(libraryCollectionStyleIdColumn);
            boolean useHamburgerMenu = (int) statement.H(useHamburgerMenuColumn) != 0;
            float hamburgerMenuWidth = (float) statement.z(hamburgerMenuWidthColumn);
            float hamburgerMenuHeight = (float) statement.z(hamburgerMenuHeightColumn);
            String owner = statement.P(ownerColumn) ? null : statement.p(ownerColumn);
            boolean showUnpublished = (int) statement.H(showUnpublishedColumn) != 0;
            boolean blurWhenInBackground = (int) statement.H(blurWhenInBackgroundColumn) != 0;
            boolean savePdfReadPosition = (int) statement.H(savePdfReadPositionColumn) != 0;
            // Arguments must match the TWXProject constructor order exactly; many neighbours share
            // a type, so a swap still compiles but scrambles fields.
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
        // Rows are returned in the order the query produced them.
        return list;
    }
}
