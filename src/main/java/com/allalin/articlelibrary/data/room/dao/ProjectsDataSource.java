/*
 * Turns the rows of a projects query into TWXProject objects for a paged list, one page at a time.
 * The Room paging base class runs the LIMIT/OFFSET query and passes each page's statement to
 * convertRows. convertRows looks up every column index by name, then steps through the rows and
 * rebuilds each project field by field. Text columns keep SQL NULL as Java null, integer flags
 * become booleans, and stored longs become Dates through DateTypeConverter. Real columns become
 * floats. The fifty columns read here are the same fifty that TWXProjectInsertAdapter writes, so a
 * project written there is read back field for field.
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

/**
 * Serves TWXProject rows by limit and offset; it keeps no state of its own beyond what the base
 * class holds, and each page is decoded afresh by convertRows.
 */
public final class ProjectsDataSource extends LimitOffsetDataSource<TWXProject> {
    /**
     * The caller supplies the prepared query and the database; tables lists the tables whose
     * writes invalidate pages already loaded, so it needs to cover every table the query reads.
     */
    public ProjectsDataSource(RoomSQLiteQuery query, RoomDatabase database, String[] tables) {
        // Arguments are reordered to fit the base constructor; false is the base class's flag for
        // running each page load inside a transaction, so loads here run without one.
        super(database, query, false, tables);
    }

    /**
     * Decodes every remaining row of one page's statement into a new list. The query must select
     * all fifty named columns, in any order, because positions are looked up by name rather than
     * assumed.
     */
    @Override
    public List<TWXProject> convertRows(SQLiteStatement statement) {
        // All indexes are resolved once, before the loop, so each row costs only positional reads;
        // getColumnIndexOrThrow throws when a name is absent from the result, so a query that
        // leaves out a column fails before any row is read rather than filling the wrong fields.
        int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
        int titleFontIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_font_id");
        int isFavouriteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_favourite");
        int lastVisitIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "last_visit");
        int qrCodeUriIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "qrCodeUri");
        int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
        int modeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mode");
        int jsonEtagIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "json_etag");
        int resourceEtagIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "resource_etag");
        int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
        int subscriptionTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subscription_type");
        int summaryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "summary");
        int logoUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "logo_url");
        int navBarForegroundColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nav_bar_foreground_color");
        int navBarBackgroundColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nav_bar_background_color");
        int navBarTintColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nav_bar_tint_color");
        int appTintColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "app_tint_color");
        int supportEmailIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "support_email");
        int promptForAppStoreRatingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prompt_for_app_store_rating");
        int promptForAppUpdatesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prompt_for_app_updates");
        int allowSocialSharingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "allow_social_sharing");
        int googleAnalyticsKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "google_analytics_key");
        int nextFullReloadIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "next_full_reload");
        int supportedOrientationsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "supported_orientations");
        int entitlementsUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_url");
        int entitlementsUrlStyleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_url_style");
        int entitlementsAutoLogoutIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_auto_logout");
        int entitlementsLoginTitleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_login_title");
        int entitlementsLogoutTitleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_logout_title");
        int entitlementTokenIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlement_token");
        int titleFontSizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_font_size");
        int offlineModeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "offline_mode");
        int privacyPolicyButtonTitleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "privacy_policy_button_title");
        int privacyPolicyUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "privacy_policy_url");
        int keepAllDataOfflineIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "keep_all_data_offline");
        int entitlementsLoginDescriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_login_description");
        int entitlementsLogoutDescriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_logout_description");
        int searchCellStyleIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "search_cell_style_id");
        int searchCollectionStyleIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "search_collection_style_id");
        int downloadsCellStyleIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloads_cell_style_id");
        int downloadsCollectionStyleIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloads_collection_style_id");
        int libraryCellStyleIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "library_cell_style_id");
        int libraryCollectionStyleIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "library_collection_style_id");
        int useHamburgerMenuIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "use_hamburger_menu");
        int hamburgerMenuWidthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hamburger_menu_width");
        int hamburgerMenuHeightIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hamburger_menu_height");
        int ownerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "owner");
        int showUnpublishedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "show_unpublished");
        int blurWhenInBackgroundIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "blur_when_in_background");
        int savePdfReadPositionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "save_pdf_read_position");
        // Rows are appended in the order the statement yields them, so the page keeps the query's
        // own ordering; a page with no rows gives an empty list, never null.
        List<TWXProject> _result = new ArrayList<TWXProject>();
        // step moves to the next row and returns false once the rows run out; every read below
        // uses the current row, so nothing else in the loop may advance the statement.
        while (statement.step()) {
            final String _tmpId;
            // id is read with no null test, unlike the other text columns, so each row is expected
            // to carry an id; it is also the value the delete adapter matches on.
            _tmpId = statement.getText(idIndex);
            final String _tmpTitleFontId;
            // Nullable text columns all follow this pattern: isNull is tested first and only a
            // non-NULL value is read as text, so an SQL NULL comes back as Java null.
            if (statement.isNull(titleFontIdIndex)) {
                _tmpTitleFontId = null;
            } else {
                _tmpTitleFontId = statement.getText(titleFontIdIndex);
            }
            final boolean _tmpIsFavourite;
            // Flags are stored as integers: the value is read as a long, narrowed to int and
            // compared with zero, so a stored 1 gives true and 0 gives false. There is no null
            // test, so these columns are expected always to hold a number.
            final int _tmp;
            _tmp = (int) (statement.getLong(isFavouriteIndex));
            _tmpIsFavourite = _tmp != 0;
            final Date _tmpLastVisit;
            // Date columns pass through a boxed Long so that SQL NULL stays null instead of
            // turning into 0; a NULL last_visit hands null to the converter, while a stored 0
            // hands it 0L.
            final Long _tmp_1;
            if (statement.isNull(lastVisitIndex)) {
                _tmp_1 = null;
            } else {
                _tmp_1 = statement.getLong(lastVisitIndex);
            }
            // DateTypeConverter.toDate does the conversion. The insert adapter writes this column
            // through DateTypeConverter.toLong, so any change to how dates are stored has to be
            // made in that class to keep reading and writing matched.
            _tmpLastVisit = DateTypeConverter.toDate(_tmp_1);
            final String _tmpLastRecievedUri;
            // The qrCodeUri column feeds _tmpLastRecievedUri, the fifth constructor argument; the
            // insert adapter fills that column from getLastRecievedUri, so the column and the
            // property carry different names for the same value.
            if (statement.isNull(qrCodeUriIndex)) {
                _tmpLastRecievedUri = null;
            } else {
                _tmpLastRecievedUri = statement.getText(qrCodeUriIndex);
            }
            final String _tmpName;
            if (statement.isNull(nameIndex)) {
                _tmpName = null;
            } else {
                _tmpName = statement.getText(nameIndex);
            }
            final String _tmpMode;
            if (statement.isNull(modeIndex)) {
                _tmpMode = null;
            } else {
                _tmpMode = statement.getText(modeIndex);
            }
            final String _tmpJsonEtag;
            if (statement.isNull(jsonEtagIndex)) {
                _tmpJsonEtag = null;
            } else {
                _tmpJsonEtag = statement.getText(jsonEtagIndex);
            }
            final String _tmpResourceEtag;
            if (statement.isNull(resourceEtagIndex)) {
                _tmpResourceEtag = null;
            } else {
                _tmpResourceEtag = statement.getText(resourceEtagIndex);
            }
            final String _tmpTitle;
            if (statement.isNull(titleIndex)) {
                _tmpTitle = null;
            } else {
                _tmpTitle = statement.getText(titleIndex);
            }
            final String _tmpSubscriptionType;
            if (statement.isNull(subscriptionTypeIndex)) {
                _tmpSubscriptionType = null;
            } else {
                _tmpSubscriptionType = statement.getText(subscriptionTypeIndex);
            }
            final String _tmpSummary;
            if (statement.isNull(summaryIndex)) {
                _tmpSummary = null;
            } else {
                _tmpSummary = statement.getText(summaryIndex);
            }
            final String _tmpLogoUrl;
            if (statement.isNull(logoUrlIndex)) {
                _tmpLogoUrl = null;
            } else {
                _tmpLogoUrl = statement.getText(logoUrlIndex);
            }
            final String _tmpNavBarForegroundColor;
            if (statement.isNull(navBarForegroundColorIndex)) {
                _tmpNavBarForegroundColor = null;
            } else {
                _tmpNavBarForegroundColor = statement.getText(navBarForegroundColorIndex);
            }
            final String _tmpNavBarBackgroundColor;
            if (statement.isNull(navBarBackgroundColorIndex)) {
                _tmpNavBarBackgroundColor = null;
            } else {
                _tmpNavBarBackgroundColor = statement.getText(navBarBackgroundColorIndex);
            }
            final String _tmpNavBarTintColor;
            if (statement.isNull(navBarTintColorIndex)) {
                _tmpNavBarTintColor = null;
            } else {
                _tmpNavBarTintColor = statement.getText(navBarTintColorIndex);
            }
            final String _tmpAppTintColor;
            if (statement.isNull(appTintColorIndex)) {
                _tmpAppTintColor = null;
            } else {
                _tmpAppTintColor = statement.getText(appTintColorIndex);
            }
            final String _tmpSupportEmail;
            if (statement.isNull(supportEmailIndex)) {
                _tmpSupportEmail = null;
            } else {
                _tmpSupportEmail = statement.getText(supportEmailIndex);
            }
            final boolean _tmpPromptForAppStoreRating;
            final int _tmp_2;
            // Decoded the same way as is_favourite, with 0 as false and any other surviving value
            // as true.
            _tmp_2 = (int) (statement.getLong(promptForAppStoreRatingIndex));
            _tmpPromptForAppStoreRating = _tmp_2 != 0;
            final boolean _tmpPromptForAppUpdates;
            final int _tmp_3;
            _tmp_3 = (int) (statement.getLong(promptForAppUpdatesIndex));
            _tmpPromptForAppUpdates = _tmp_3 != 0;
            final boolean _tmpAllowSocialSharing;
            final int _tmp_4;
            _tmp_4 = (int) (statement.getLong(allowSocialSharingIndex));
            _tmpAllowSocialSharing = _tmp_4 != 0;
            final String _tmpGoogleAnalyticsKey;
            if (statement.isNull(googleAnalyticsKeyIndex)) {
                _tmpGoogleAnalyticsKey = null;
            } else {
                _tmpGoogleAnalyticsKey = statement.getText(googleAnalyticsKeyIndex);
            }
            // next_full_reload is decoded exactly like last_visit, through a nullable Long and
            // DateTypeConverter.toDate.
            final Date _tmpNextFullReload;
            final Long _tmp_5;
            if (statement.isNull(nextFullReloadIndex)) {
                _tmp_5 = null;
            } else {
                _tmp_5 = statement.getLong(nextFullReloadIndex);
            }
            _tmpNextFullReload = DateTypeConverter.toDate(_tmp_5);
            final String _tmpSupportedOrientations;
            if (statement.isNull(supportedOrientationsIndex)) {
                _tmpSupportedOrientations = null;
            } else {
                _tmpSupportedOrientations = statement.getText(supportedOrientationsIndex);
            }
            final String _tmpEntitlementsUrl;
            if (statement.isNull(entitlementsUrlIndex)) {
                _tmpEntitlementsUrl = null;
            } else {
                _tmpEntitlementsUrl = statement.getText(entitlementsUrlIndex);
            }
            final String _tmpEntitlementsUrlStyle;
            if (statement.isNull(entitlementsUrlStyleIndex)) {
                _tmpEntitlementsUrlStyle = null;
            } else {
                _tmpEntitlementsUrlStyle = statement.getText(entitlementsUrlStyleIndex);
            }
            final boolean _tmpEntitlementsAutoLogout;
            final int _tmp_6;
            _tmp_6 = (int) (statement.getLong(entitlementsAutoLogoutIndex));
            _tmpEntitlementsAutoLogout = _tmp_6 != 0;
            final String _tmpEntitlementsLoginTitle;
            if (statement.isNull(entitlementsLoginTitleIndex)) {
                _tmpEntitlementsLoginTitle = null;
            } else {
                _tmpEntitlementsLoginTitle = statement.getText(entitlementsLoginTitleIndex);
            }
            final String _tmpEntitlementsLogoutTitle;
            if (statement.isNull(entitlementsLogoutTitleIndex)) {
                _tmpEntitlementsLogoutTitle = null;
            } else {
                _tmpEntitlementsLogoutTitle = statement.getText(entitlementsLogoutTitleIndex);
            }
            final String _tmpEntitlementToken;
            if (statement.isNull(entitlementTokenIndex)) {
                _tmpEntitlementToken = null;
            } else {
                _tmpEntitlementToken = statement.getText(entitlementTokenIndex);
            }
            final float _tmpTitleFontSize;
            // Real columns are read as double and narrowed to float, the width the constructor
            // takes; a stored 17.0 becomes 17.0f, while a value with more precision than a float
            // holds is rounded. There is no null test, so the column is expected to hold a number.
            _tmpTitleFontSize = (float) (statement.getDouble(titleFontSizeIndex));
            final boolean _tmpOfflineMode;
            final int _tmp_7;
            _tmp_7 = (int) (statement.getLong(offlineModeIndex));
            _tmpOfflineMode = _tmp_7 != 0;
            final String _tmpPrivacyPolicyButtonTitle;
            if (statement.isNull(privacyPolicyButtonTitleIndex)) {
                _tmpPrivacyPolicyButtonTitle = null;
            } else {
                _tmpPrivacyPolicyButtonTitle = statement.getText(privacyPolicyButtonTitleIndex);
            }
            final String _tmpPrivacyPolicyUrl;
            if (statement.isNull(privacyPolicyUrlIndex)) {
                _tmpPrivacyPolicyUrl = null;
            } else {
                _tmpPrivacyPolicyUrl = statement.getText(privacyPolicyUrlIndex);
            }
            final boolean _tmpKeepAllDataOffline;
            final int _tmp_8;
            _tmp_8 = (int) (statement.getLong(keepAllDataOfflineIndex));
            _tmpKeepAllDataOffline = _tmp_8 != 0;
            final String _tmpEntitlementsLoginDescription;
            if (statement.isNull(entitlementsLoginDescriptionIndex)) {
                _tmpEntitlementsLoginDescription = null;
            } else {
                _tmpEntitlementsLoginDescription = statement.getText(entitlementsLoginDescriptionIndex);
            }
            final String _tmpEntitlementsLogoutDescription;
            if (statement.isNull(entitlementsLogoutDescriptionIndex)) {
                _tmpEntitlementsLogoutDescription = null;
            } else {
                _tmpEntitlementsLogoutDescription = statement.getText(entitlementsLogoutDescriptionIndex);
            }
            final String _tmpSearchCellStyleId;
            if (statement.isNull(searchCellStyleIdIndex)) {
                _tmpSearchCellStyleId = null;
            } else {
                _tmpSearchCellStyleId = statement.getText(searchCellStyleIdIndex);
            }
            final String _tmpSearchCollectionStyleId;
            if (statement.isNull(searchCollectionStyleIdIndex)) {
                _tmpSearchCollectionStyleId = null;
            } else {
                _tmpSearchCollectionStyleId = statement.getText(searchCollectionStyleIdIndex);
            }
            final String _tmpDownloadsCellStyleId;
            if (statement.isNull(downloadsCellStyleIdIndex)) {
                _tmpDownloadsCellStyleId = null;
            } else {
                _tmpDownloadsCellStyleId = statement.getText(downloadsCellStyleIdIndex);
            }
            final String _tmpDownloadsCollectionStyleId;
            if (statement.isNull(downloadsCollectionStyleIdIndex)) {
                _tmpDownloadsCollectionStyleId = null;
            } else {
                _tmpDownloadsCollectionStyleId = statement.getText(downloadsCollectionStyleIdIndex);
            }
            final String _tmpLibraryCellStyleId;
            if (statement.isNull(libraryCellStyleIdIndex)) {
                _tmpLibraryCellStyleId = null;
            } else {
                _tmpLibraryCellStyleId = statement.getText(libraryCellStyleIdIndex);
            }
            final String _tmpLibraryCollectionStyleId;
            if (statement.isNull(libraryCollectionStyleIdIndex)) {
                _tmpLibraryCollectionStyleId = null;
            } else {
                _tmpLibraryCollectionStyleId = statement.getText(libraryCollectionStyleIdIndex);
            }
            final boolean _tmpUseHamburgerMenu;
            final int _tmp_9;
            _tmp_9 = (int) (statement.getLong(useHamburgerMenuIndex));
            _tmpUseHamburgerMenu = _tmp_9 != 0;
            final float _tmpHamburgerMenuWidth;
            // Menu width and height use the same double-to-float narrowing as title_font_size.
            _tmpHamburgerMenuWidth = (float) (statement.getDouble(hamburgerMenuWidthIndex));
            final float _tmpHamburgerMenuHeight;
            _tmpHamburgerMenuHeight = (float) (statement.getDouble(hamburgerMenuHeightIndex));
            final String _tmpOwner;
            if (statement.isNull(ownerIndex)) {
                _tmpOwner = null;
            } else {
                _tmpOwner = statement.getText(ownerIndex);
            }
            final boolean _tmpShowUnpublished;
            final int _tmp_10;
            _tmp_10 = (int) (statement.getLong(showUnpublishedIndex));
            _tmpShowUnpublished = _tmp_10 != 0;
            final boolean _tmpBlurWhenInBackground;
            final int _tmp_11;
            _tmp_11 = (int) (statement.getLong(blurWhenInBackgroundIndex));
            _tmpBlurWhenInBackground = _tmp_11 != 0;
            final boolean _tmpSavePdfReadPosition;
            final int _tmp_12;
            _tmp_12 = (int) (statement.getLong(savePdfReadPositionIndex));
            _tmpSavePdfReadPosition = _tmp_12 != 0;
            // The fifty values are passed by position, so their order must match the TWXProject
            // constructor's parameter order exactly. Many neighbouring values share a type, such
            // as the runs of String colours and style ids, so a swap would still compile and would
            // put values into the wrong fields without any error.
            final TWXProject _item;
            _item = new TWXProject(_tmpId, _tmpTitleFontId, _tmpIsFavourite, _tmpLastVisit, _tmpLastRecievedUri, _tmpName, _tmpMode, _tmpJsonEtag, _tmpResourceEtag, _tmpTitle, _tmpSubscriptionType, _tmpSummary, _tmpLogoUrl, _tmpNavBarForegroundColor, _tmpNavBarBackgroundColor, _tmpNavBarTintColor, _tmpAppTintColor, _tmpSupportEmail, _tmpPromptForAppStoreRating, _tmpPromptForAppUpdates, _tmpAllowSocialSharing, _tmpGoogleAnalyticsKey, _tmpNextFullReload, _tmpSupportedOrientations, _tmpEntitlementsUrl, _tmpEntitlementsUrlStyle, _tmpEntitlementsAutoLogout, _tmpEntitlementsLoginTitle, _tmpEntitlementsLogoutTitle, _tmpEntitlementToken, _tmpTitleFontSize, _tmpOfflineMode, _tmpPrivacyPolicyButtonTitle, _tmpPrivacyPolicyUrl, _tmpKeepAllDataOffline, _tmpEntitlementsLoginDescription, _tmpEntitlementsLogoutDescription, _tmpSearchCellStyleId, _tmpSearchCollectionStyleId, _tmpDownloadsCellStyleId, _tmpDownloadsCollectionStyleId, _tmpLibraryCellStyleId, _tmpLibraryCollectionStyleId, _tmpUseHamburgerMenu, _tmpHamburgerMenuWidth, _tmpHamburgerMenuHeight, _tmpOwner, _tmpShowUnpublished, _tmpBlurWhenInBackground, _tmpSavePdfReadPosition);
            // An item is added only after all fifty reads for its row have succeeded, so a read
            // that throws ends the page before a half-built project enters the list.
            _result.add(_item);
        }
        // The list holds one TWXProject for each row that was stepped through.
        return _result;
    }

}
