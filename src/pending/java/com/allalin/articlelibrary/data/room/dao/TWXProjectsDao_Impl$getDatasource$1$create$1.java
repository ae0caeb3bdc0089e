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
 * Paging source that turns query rows into TWXProject objects for the given tables; the tables
 * array names the tables the source depends on.
 */
public final class TWXProjectsDao_Impl$getDatasource$1$create$1 extends F1.c_2<TWXProject> {
    public TWXProjectsDao_Impl$getDatasource$1$create$1(P_2 query, J_2 database, String[] tables) {
        // The super call takes the database before the query, the reverse of this constructor's
        // order. Keep that order if either signature changes.
        super(database, query, false, tables);
    }

    @Override
    public List<TWXProject> convertRows(K1.c_2 statement) {
        // Column indexes are looked up by name once per call, before the loop, so the reader does
        // not depend on column order in the query and each row reuses the same index values.
        int idIndex = h2_2.d(statement, "id");
        int titleFontIdIndex = h2_2.d(statement, "title_font_id");
        int isFavouriteIndex = h2_2.d(statement, "is_favourite");
        int lastVisitIndex = h2_2.d(statement, "last_visit");
        int qrCodeUriIndex = h2_2.d(statement, "qrCodeUri");
        int nameIndex = h2_2.d(statement, "name");
        int modeIndex = h2_2.d(statement, "mode");
        int jsonEtagIndex = h2_2.d(statement, "json_etag");
        int resourceEtagIndex = h2_2.d(statement, "resource_etag");
        int titleIndex = h2_2.d(statement, "title");
        int subscriptionTypeIndex = h2_2.d(statement, "subscription_type");
        int summaryIndex = h2_2.d(statement, "summary");
        int logoUrlIndex = h2_2.d(statement, "logo_url");
        int navBarForegroundColorIndex = h2_2.d(statement, "nav_bar_foreground_color");
        int navBarBackgroundColorIndex = h2_2.d(statement, "nav_bar_background_color");
        int navBarTintColorIndex = h2_2.d(statement, "nav_bar_tint_color");
        int appTintColorIndex = h2_2.d(statement, "app_tint_color");
        int supportEmailIndex = h2_2.d(statement, "support_email");
        int promptForAppStoreRatingIndex = h2_2.d(statement, "prompt_for_app_store_rating");
        int promptForAppUpdatesIndex = h2_2.d(statement, "prompt_for_app_updates");
        int allowSocialSharingIndex = h2_2.d(statement, "allow_social_sharing");
        int googleAnalyticsKeyIndex = h2_2.d(statement, "google_analytics_key");
        int nextFullReloadIndex = h2_2.d(statement, "next_full_reload");
        int supportedOrientationsIndex = h2_2.d(statement, "supported_orientations");
        int entitlementsUrlIndex = h2_2.d(statement, "entitlements_url");
        int entitlementsUrlStyleIndex = h2_2.d(statement, "entitlements_url_style");
        int entitlementsAutoLogoutIndex = h2_2.d(statement, "entitlements_auto_logout");
        int entitlementsLoginTitleIndex = h2_2.d(statement, "entitlements_login_title");
        int entitlementsLogoutTitleIndex = h2_2.d(statement, "entitlements_logout_title");
        int entitlementTokenIndex = h2_2.d(statement, "entitlement_token");
        int titleFontSizeIndex = h2_2.d(statement, "title_font_size");
        int offlineModeIndex = h2_2.d(statement, "offline_mode");
        int privacyPolicyButtonTitleIndex = h2_2.d(statement, "privacy_policy_button_title");
        int privacyPolicyUrlIndex = h2_2.d(statement, "privacy_policy_url");
        int keepAllDataOfflineIndex = h2_2.d(statement, "keep_all_data_offline");
        int entitlementsLoginDescriptionIndex = h2_2.d(statement, "entitlements_login_description");
        int entitlementsLogoutDescriptionIndex = h2_2.d(statement, "entitlements_logout_description");
        int searchCellStyleIdIndex = h2_2.d(statement, "search_cell_style_id");
        int searchCollectionStyleIdIndex = h2_2.d(statement, "search_collection_style_id");
        int downloadsCellStyleIdIndex = h2_2.d(statement, "downloads_cell_style_id");
        int downloadsCollectionStyleIdIndex = h2_2.d(statement, "downloads_collection_style_id");
        int libraryCellStyleIdIndex = h2_2.d(statement, "library_cell_style_id");
        int libraryCollectionStyleIdIndex = h2_2.d(statement, "library_collection_style_id");
        int useHamburgerMenuIndex = h2_2.d(statement, "use_hamburger_menu");
        int hamburgerMenuWidthIndex = h2_2.d(statement, "hamburger_menu_width");
        int hamburgerMenuHeightIndex = h2_2.d(statement, "hamburger_menu_height");
        int ownerIndex = h2_2.d(statement, "owner");
        int showUnpublishedIndex = h2_2.d(statement, "show_unpublished");
        int blurWhenInBackgroundIndex = h2_2.d(statement, "blur_when_in_background");
        int savePdfReadPositionIndex = h2_2.d(statement, "save_pdf_read_position");
        // An empty result set gives an empty list, not null.
        List<TWXProject> _result = new ArrayList<TWXProject>();
        // Each step advances to the next row; the loop ends once the rows are used up.
        while (statement.U()) {
            final String _tmpId;
            // The id is read without a null check, matching the writer, which always binds it.
            _tmpId = statement.p(idIndex);
            final String _tmpTitleFontId;
            // Nullable text columns are checked for SQL NULL first and give null in that case, so
            // a stored NULL never turns into a string.
            if (statement.P(titleFontIdIndex)) {
                _tmpTitleFontId = null;
            } else {
                _tmpTitleFontId = statement.p(titleFontIdIndex);
            }
            final boolean _tmpIsFavourite;
            final int _tmp;
            // Booleans come back as longs narrowed to int; any nonzero value reads as true, so 1
            // gives true and 0 gives false.
            _tmp = (int) (statement.H(isFavouriteIndex));
            _tmpIsFavourite = _tmp != 0;
            final Date _tmpLastVisit;
            final Long _tmp_1;
            // A NULL date column gives a null Long, and the converter turns it into the Date
            // field. A stored number goes through the same converter used when writing.
            if (statement.P(lastVisitIndex)) {
                _tmp_1 = null;
            } else {
                _tmp_1 = statement.H(lastVisitIndex);
            }
            _tmpLastVisit = DateTypeConverter.toDate(_tmp_1);
            final String _tmpLastRecievedUri;
            // The qrCodeUri column feeds the field that the writer reads through
            // getLastRecievedUri, so the value written at position 5 comes back here.
            if (statement.P(qrCodeUriIndex)) {
                _tmpLastRecievedUri = null;
            } else {
                _tmpLastRecievedUri = statement.p(qrCodeUriIndex);
            }
            final String _tmpName;
            if (statement.P(nameIndex)) {
                _tmpName = null;
            } else {
                _tmpName = statement.p(nameIndex);
            }
            final String _tmpMode;
            if (statement.P(modeIndex)) {
                _tmpMode = null;
            } else {
                _tmpMode = statement.p(modeIndex);
            }
            final String _tmpJsonEtag;
            if (statement.P(jsonEtagIndex)) {
                _tmpJsonEtag = null;
            } else {
                _tmpJsonEtag = statement.p(jsonEtagIndex);
            }
            final String _tmpResourceEtag;
            if (statement.P(resourceEtagIndex)) {
                _tmpResourceEtag = null;
            } else {
                _tmpResourceEtag = statement.p(resourceEtagIndex);
            }
            final String _tmpTitle;
            if (statement.P(titleIndex)) {
                _tmpTitle = null;
            } else {
                _tmpTitle = statement.p(titleIndex);
            }
            final String _tmpSubscriptionType;
            if (statement.P(subscriptionTypeIndex)) {
                _tmpSubscriptionType = null;
            } else {
                _tmpSubscriptionType = statement.p(subscriptionTypeIndex);
            }
            final String _tmpSummary;
            if (statement.P(summaryIndex)) {
                _tmpSummary = null;
            } else {
                _tmpSummary = statement.p(summaryIndex);
            }
            final String _tmpLogoUrl;
            if (statement.P(logoUrlIndex)) {
                _tmpLogoUrl = null;
            } else {
                _tmpLogoUrl = statement.p(logoUrlIndex);
            }
            final String _tmpNavBarForegroundColor;
            if (statement.P(navBarForegroundColorIndex)) {
                _tmpNavBarForegroundColor = null;
            } else {
                _tmpNavBarForegroundColor = statement.p(navBarForegroundColorIndex);
            }
            final String _tmpNavBarBackgroundColor;
            if (statement.P(navBarBackgroundColorIndex)) {
                _tmpNavBarBackgroundColor = null;
            } else {
                _tmpNavBarBackgroundColor = statement.p(navBarBackgroundColorIndex);
            }
            final String _tmpNavBarTintColor;
            if (statement.P(navBarTintColorIndex)) {
                _tmpNavBarTintColor = null;
            } else {
                _tmpNavBarTintColor = statement.p(navBarTintColorIndex);
            }
            final String _tmpAppTintColor;
            if (statement.P(appTintColorIndex)) {
                _tmpAppTintColor = null;
            } else {
                _tmpAppTintColor = statement.p(appTintColorIndex);
            }
            final String _tmpSupportEmail;
            if (statement.P(supportEmailIndex)) {
                _tmpSupportEmail = null;
            } else {
                _tmpSupportEmail = statement.p(supportEmailIndex);
            }
            final boolean _tmpPromptForAppStoreRating;
            final int _tmp_2;
            _tmp_2 = (int) (statement.H(promptForAppStoreRatingIndex));
            _tmpPromptForAppStoreRating = _tmp_2 != 0;
            final boolean _tmpPromptForAppUpdates;
            final int _tmp_3;
            _tmp_3 = (int) (statement.H(promptForAppUpdatesIndex));
            _tmpPromptForAppUpdates = _tmp_3 != 0;
            final boolean _tmpAllowSocialSharing;
            final int _tmp_4;
            _tmp_4 = (int) (statement.H(allowSocialSharingIndex));
            _tmpAllowSocialSharing = _tmp_4 != 0;
            final String _tmpGoogleAnalyticsKey;
            if (statement.P(googleAnalyticsKeyIndex)) {
                _tmpGoogleAnalyticsKey = null;
            } else {
                _tmpGoogleAnalyticsKey = statement.p(googleAnalyticsKeyIndex);
            }
            // Same NULL handling as the last visit date: a missing next reload time stays missing
            // and does not become a zero timestamp.
            final Date _tmpNextFullReload;
            final Long _tmp_5;
            if (statement.P(nextFullReloadIndex)) {
                _tmp_5 = null;
            } else {
                _tmp_5 = statement.H(nextFullReloadIndex);
            }
            _tmpNextFullReload = DateTypeConverter.toDate(_tmp_5);
            final String _tmpSupportedOrientations;
            if (statement.P(supportedOrientationsIndex)) {
                _tmpSupportedOrientations = null;
            } else {
                _tmpSupportedOrientations = statement.p(supportedOrientationsIndex);
            }
            final String _tmpEntitlementsUrl;
            if (statement.P(entitlementsUrlIndex)) {
                _tmpEntitlementsUrl = null;
            } else {
                _tmpEntitlementsUrl = statement.p(entitlementsUrlIndex);
            }
            final String _tmpEntitlementsUrlStyle;
            if (statement.P(entitlementsUrlStyleIndex)) {
                _tmpEntitlementsUrlStyle = null;
            } else {
                _tmpEntitlementsUrlStyle = statement.p(entitlementsUrlStyleIndex);
            }
            final boolean _tmpEntitlementsAutoLogout;
            final int _tmp_6;
            _tmp_6 = (int) (statement.H(entitlementsAutoLogoutIndex));
            _tmpEntitlementsAutoLogout = _tmp_6 != 0;
            final String _tmpEntitlementsLoginTitle;
            if (statement.P(entitlementsLoginTitleIndex)) {
                _tmpEntitlementsLoginTitle = null;
            } else {
                _tmpEntitlementsLoginTitle = statement.p(entitlementsLoginTitleIndex);
            }
            final String _tmpEntitlementsLogoutTitle;
            if (statement.P(entitlementsLogoutTitleIndex)) {
                _tmpEntitlementsLogoutTitle = null;
            } else {
                _tmpEntitlementsLogoutTitle = statement.p(entitlementsLogoutTitleIndex);
            }
            final String _tmpEntitlementToken;
            if (statement.P(entitlementTokenIndex)) {
                _tmpEntitlementToken = null;
            } else {
                _tmpEntitlementToken = statement.p(entitlementTokenIndex);
            }
            final float _tmpTitleFontSize;
            // Float columns are read as doubles and narrowed to float with no NULL check, matching
            // the writer, which always stores a number.
            _tmpTitleFontSize = (float) (statement.z(titleFontSizeIndex));
            final boolean _tmpOfflineMode;
            final int _tmp_7;
            _tmp_7 = (int) (statement.H(offlineModeIndex));
            _tmpOfflineMode = _tmp_7 != 0;
            final String _tmpPrivacyPolicyButtonTitle;
            if (statement.P(privacyPolicyButtonTitleIndex)) {
                _tmpPrivacyPolicyButtonTitle = null;
            } else {
                _tmpPrivacyPolicyButtonTitle = statement.p(privacyPolicyButtonTitleIndex);
            }
            final String _tmpPrivacyPolicyUrl;
            if (statement.P(privacyPolicyUrlIndex)) {
                _tmpPrivacyPolicyUrl = null;
            } else {
                _tmpPrivacyPolicyUrl = statement.p(privacyPolicyUrlIndex);
            }
            final boolean _tmpKeepAllDataOffline;
            final int _tmp_8;
            _tmp_8 = (int) (statement.H(keepAllDataOfflineIndex));
            _tmpKeepAllDataOffline = _tmp_8 != 0;
            final String _tmpEntitlementsLoginDescription;
            if (statement.P(entitlementsLoginDescriptionIndex)) {
                _tmpEntitlementsLoginDescription = null;
            } else {
                _tmpEntitlementsLoginDescription = statement.p(entitlementsLoginDescriptionIndex);
            }
            final String _tmpEntitlementsLogoutDescription;
            if (statement.P(entitlementsLogoutDescriptionIndex)) {
                _tmpEntitlementsLogoutDescription = null;
            } else {
                _tmpEntitlementsLogoutDescription = statement.p(entitlementsLogoutDescriptionIndex);
            }
            final String _tmpSearchCellStyleId;
            if (statement.P(searchCellStyleIdIndex)) {
                _tmpSearchCellStyleId = null;
            } else {
                _tmpSearchCellStyleId = statement.p(searchCellStyleIdIndex);
            }
            final String _tmpSearchCollectionStyleId;
            if (statement.P(searchCollectionStyleIdIndex)) {
                _tmpSearchCollectionStyleId = null;
            } else {
                _tmpSearchCollectionStyleId = statement.p(searchCollectionStyleIdIndex);
            }
            final String _tmpDownloadsCellStyleId;
            if (statement.P(downloadsCellStyleIdIndex)) {
                _tmpDownloadsCellStyleId = null;
            } else {
                _tmpDownloadsCellStyleId = statement.p(downloadsCellStyleIdIndex);
            }
            final String _tmpDownloadsCollectionStyleId;
            if (statement.P(downloadsCollectionStyleIdIndex)) {
                _tmpDownloadsCollectionStyleId = null;
            } else {
                _tmpDownloadsCollectionStyleId = statement.p(downloadsCollectionStyleIdIndex);
            }
            final String _tmpLibraryCellStyleId;
            if (statement.P(libraryCellStyleIdIndex)) {
                _tmpLibraryCellStyleId = null;
            } else {
                _tmpLibraryCellStyleId = statement.p(libraryCellStyleIdIndex);
            }
            final String _tmpLibraryCollectionStyleId;
            if (statement.P(libraryCollectionStyleIdIndex)) {
                _tmpLibraryCollectionStyleId = null;
            } else {
                _tmpLibraryCollectionStyleId = statement.p(libraryCollectionStyleIdIndex);
            }
            final boolean _tmpUseHamburgerMenu;
            final int _tmp_9;
            _tmp_9 = (int) (statement.H(useHamburgerMenuIndex));
            _tmpUseHamburgerMenu = _tmp_9 != 0;
            final float _tmpHamburgerMenuWidth;
            // Width and height are read the same way as the title font size, as doubles narrowed
            // to float.
            _tmpHamburgerMenuWidth = (float) (statement.z(hamburgerMenuWidthIndex));
            final float _tmpHamburgerMenuHeight;
            _tmpHamburgerMenuHeight = (float) (statement.z(hamburgerMenuHeightIndex));
            final String _tmpOwner;
            if (statement.P(ownerIndex)) {
                _tmpOwner = null;
            } else {
                _tmpOwner = statement.p(ownerIndex);
            }
            final boolean _tmpShowUnpublished;
            final int _tmp_10;
            _tmp_10 = (int) (statement.H(showUnpublishedIndex));
            _tmpShowUnpublished = _tmp_10 != 0;
            final boolean _tmpBlurWhenInBackground;
            final int _tmp_11;
            _tmp_11 = (int) (statement.H(blurWhenInBackgroundIndex));
            _tmpBlurWhenInBackground = _tmp_11 != 0;
            final boolean _tmpSavePdfReadPosition;
            final int _tmp_12;
            _tmp_12 = (int) (statement.H(savePdfReadPositionIndex));
            _tmpSavePdfReadPosition = _tmp_12 != 0;
            final TWXProject _item;
            // The constructor arguments are positional; their order must match the TWXProject
            // constructor exactly. A swap between two fields of the same type, such as two style
            // ids or two colors, would compile but store values in the wrong fields.
            _item = new TWXProject(_tmpId, _tmpTitleFontId, _tmpIsFavourite, _tmpLastVisit, _tmpLastRecievedUri, _tmpName, _tmpMode, _tmpJsonEtag, _tmpResourceEtag, _tmpTitle, _tmpSubscriptionType, _tmpSummary, _tmpLogoUrl, _tmpNavBarForegroundColor, _tmpNavBarBackgroundColor, _tmpNavBarTintColor, _tmpAppTintColor, _tmpSupportEmail, _tmpPromptForAppStoreRating, _tmpPromptForAppUpdates, _tmpAllowSocialSharing, _tmpGoogleAnalyticsKey, _tmpNextFullReload, _tmpSupportedOrientations, _tmpEntitlementsUrl, _tmpEntitlementsUrlStyle, _tmpEntitlementsAutoLogout, _tmpEntitlementsLoginTitle, _tmpEntitlementsLogoutTitle, _tmpEntitlementToken, _tmpTitleFontSize, _tmpOfflineMode, _tmpPrivacyPolicyButtonTitle, _tmpPrivacyPolicyUrl, _tmpKeepAllDataOffline, _tmpEntitlementsLoginDescription, _tmpEntitlementsLogoutDescription, _tmpSearchCellStyleId, _tmpSearchCollectionStyleId, _tmpDownloadsCellStyleId, _tmpDownloadsCollectionStyleId, _tmpLibraryCellStyleId, _tmpLibraryCollectionStyleId, _tmpUseHamburgerMenu, _tmpHamburgerMenuWidth, _tmpHamburgerMenuHeight, _tmpOwner, _tmpShowUnpublished, _tmpBlurWhenInBackground, _tmpSavePdfReadPosition);
            _result.add(_item);
        }
        // The list holds one project per row, in the order the query returned them.
        return _result;
    }

}
