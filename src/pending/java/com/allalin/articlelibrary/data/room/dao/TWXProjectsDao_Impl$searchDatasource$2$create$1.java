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
 * Second paging source over the same project columns; it mirrors the first row for row, so keep
 * the two in step.
 */
public final class TWXProjectsDao_Impl$searchDatasource$2$create$1 extends F1.c_2 {
    public TWXProjectsDao_Impl$searchDatasource$2$create$1(P_2 sourceQuery, J_2 database, String[] tables) {
        // The superclass takes the database first and the query second, the reverse of this
        // constructor's parameters.
        super(database, sourceQuery, false, tables);
    }

    // Maps every row of the search result to a TWXProject.
    @Override
    public List<TWXProject> convertRows(K1.c_2 statement) {
        i5.i.f(statement, "statement");
        // Indexes are resolved by column name before iterating, so reordering the query's columns
        // does not break the reads below.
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
        // Loops until no row is left; with no matches the method returns an empty list.
        while (statement.U()) {
            // Read with no null check, so every matching row must carry an id.
            String id = statement.p(idColumn);
            String titleFontId = statement.P(titleFontIdColumn) ? null : statement.p(titleFontIdColumn);
            // Any nonzero stored value maps to true; only 0 maps to false.
            boolean isFavourite = (int) statement.H(isFavouriteColumn) != 0;
            // A null timestamp column becomes a null Date; a non-null one is passed to the
            // converter as a Long.
            Date lastVisit = DateTypeConverter.toDate(statement.P(lastVisitColumn) ? null : Long.valueOf(statement.H(lastVisitColumn)));
            // Nullable text columns are checked before reading so that a null stays null.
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
            // These flags have no null check, so a null column yields whatever integer the read
            // returns for it.
            boolean promptForAppStoreRating = (int) statement.H(promptForAppStoreRatingColumn) != 0;
            boolean promptForAppUpdates = (int) statement.H(promptForAppUpdatesColumn) != 0;
            boolean allowSocialSharing = (int) statement.H(allowSocialSharingColumn) != 0;
            String googleAnalyticsKey = statement.P(googleAnalyticsKeyColumn) ? null : statement.p(googleAnalyticsKeyColumn);
            // Null-preserving date conversion, as for the last visit time.
            Date nextFullReload = DateTypeConverter.toDate(statement.P(nextFullReloadColumn) ? null : Long.valueOf(statement.H(nextFullReloadColumn)));
            String supportedOrientations = statement.P(supportedOrientationsColumn) ? null : statement.p(supportedOrientationsColumn);
            String entitlementsUrl = statement.P(entitlementsUrlColumn) ? null : statement.p(entitlementsUrlColumn);
            String entitlementsUrlStyle = statement.P(entitlementsUrlStyleColumn) ? null : statement.p(entitlementsUrlStyleColumn);
            boolean entitlementsAutoLogout = (int) statement.H(entitlementsAutoLogoutColumn) != 0;
            String entitlementsLoginTitle = statement.P(entitlementsLoginTitleColumn) ? null : statement.p(entitlementsLoginTitleColumn);
            String entitlementsLogoutTitle = statement.P(entitlementsLogoutTitleColumn) ? null : statement.p(entitlementsLogoutTitleColumn);
            String entitlementToken = statement.P(entitlementTokenColumn) ? null : statement.p(entitlementTokenColumn);
            // Stored as a real number, read as double and cast down to float, with no null check.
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
            // Width and height are narrowed to float the same way as the font size.
            float hamburgerMenuWidth = (float) statement.z(hamburgerMenuWidthColumn);
            float hamburgerMenuHeight = (float) statement.z(hamburgerMenuHeightColumn);
            String owner = statement.P(ownerColumn) ? null : statement.p(ownerColumn);
            boolean showUnpublished = (int) statement.H(showUnpublishedColumn) != 0;
            boolean blurWhenInBackground = (int) statement.H(blurWhenInBackgroundColumn) != 0;
            boolean savePdfReadPosition = (int) statement.H(savePdfReadPositionColumn) != 0;
            // Argument order has to follow the TWXProject constructor; adjacent Strings and
            // booleans can be swapped without a compile error.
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
        // The list keeps the order of the underlying query.
        return list;
    }
}
