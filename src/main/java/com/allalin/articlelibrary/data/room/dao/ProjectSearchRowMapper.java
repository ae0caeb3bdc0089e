/*
 * Turns the rows of a project query into TWXProject objects for a limit/offset paged data source.
 * convertRows first resolves every column position by name. It then steps through the statement
 * and reads each of the fifty columns with the conversion its type needs: nullable text through an
 * isNull check, flags from integers, timestamps through DateTypeConverter, and sizes from doubles
 * narrowed to float. The values go to the TWXProject constructor by position, so the column reads,
 * their order and that constructor's parameter list must change together.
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

public final class ProjectSearchRowMapper extends LimitOffsetDataSource {
    /**
     * The parameter named __query holds the RoomDatabase and __db holds the query. They are passed
     * to the superclass in database-then-query order, with false for the in-transaction flag and
     * then the given table names.
     */
    public ProjectSearchRowMapper(RoomSQLiteQuery __db, RoomDatabase __query, String [] tempTableNames) {
        super(__query, __db, false, tempTableNames);
    }

    /**
     * Reads the statement from its current position to the end and produces one TWXProject per
     * row, in row order. An empty result set yields an empty list rather than null. The statement
     * is only read here, not closed or reset, so that is left to the caller.
     */
    @Override
    public List<TWXProject> convertRows(SQLiteStatement statement) {
        // All column positions are looked up once, before the loop, so each row costs only indexed
        // reads. getColumnIndexOrThrow throws if a name is absent from the result, so the query
        // must select every one of these fifty columns even when callers need fewer.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
        final int _cursorIndexOfTitleFontId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_font_id");
        final int _cursorIndexOfIsFavourite = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_favourite");
        final int _cursorIndexOfLastVisit = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "last_visit");
        // Column names are matched exactly as written, so qrCodeUri keeps its camel case while the
        // others are snake case. Renaming any column in the schema means changing its literal here
        // too.
        final int _cursorIndexOfQrCodeUri = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "qrCodeUri");
        final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
        final int _cursorIndexOfMode = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mode");
        final int _cursorIndexOfJsonEtag = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "json_etag");
        final int _cursorIndexOfResourceEtag = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "resource_etag");
        final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
        final int _cursorIndexOfSubscriptionType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subscription_type");
        final int _cursorIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "summary");
        final int _cursorIndexOfLogoUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "logo_url");
        final int _cursorIndexOfNavBarForegroundColor = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nav_bar_foreground_color");
        final int _cursorIndexOfNavBarBackgroundColor = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nav_bar_background_color");
        final int _cursorIndexOfNavBarTintColor = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nav_bar_tint_color");
        final int _cursorIndexOfAppTintColor = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "app_tint_color");
        final int _cursorIndexOfSupportEmail = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "support_email");
        final int _cursorIndexOfPromptForAppStoreRating = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prompt_for_app_store_rating");
        final int _cursorIndexOfPromptForAppUpdates = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "prompt_for_app_updates");
        final int _cursorIndexOfAllowSocialSharing = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "allow_social_sharing");
        final int _cursorIndexOfGoogleAnalyticsKey = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "google_analytics_key");
        final int _cursorIndexOfNextFullReload = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "next_full_reload");
        final int _cursorIndexOfSupportedOrientations = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "supported_orientations");
        final int _cursorIndexOfEntitlementsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_url");
        final int _cursorIndexOfEntitlementsUrlStyle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_url_style");
        final int _cursorIndexOfEntitlementsAutoLogout = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_auto_logout");
        final int _cursorIndexOfEntitlementsLoginTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_login_title");
        final int _cursorIndexOfEntitlementsLogoutTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_logout_title");
        final int _cursorIndexOfEntitlementToken = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlement_token");
        final int _cursorIndexOfTitleFontSize = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title_font_size");
        final int _cursorIndexOfOfflineMode = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "offline_mode");
        final int _cursorIndexOfPrivacyPolicyButtonTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "privacy_policy_button_title");
        final int _cursorIndexOfPrivacyPolicyUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "privacy_policy_url");
        final int _cursorIndexOfKeepAllDataOffline = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "keep_all_data_offline");
        final int _cursorIndexOfEntitlementsLoginDescription = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_login_description");
        final int _cursorIndexOfEntitlementsLogoutDescription = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "entitlements_logout_description");
        final int _cursorIndexOfSearchCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "search_cell_style_id");
        final int _cursorIndexOfSearchCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "search_collection_style_id");
        final int _cursorIndexOfDownloadsCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloads_cell_style_id");
        final int _cursorIndexOfDownloadsCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloads_collection_style_id");
        final int _cursorIndexOfLibraryCellStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "library_cell_style_id");
        final int _cursorIndexOfLibraryCollectionStyleId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "library_collection_style_id");
        final int _cursorIndexOfUseHamburgerMenu = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "use_hamburger_menu");
        final int _cursorIndexOfHamburgerMenuWidth = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hamburger_menu_width");
        final int _cursorIndexOfHamburgerMenuHeight = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hamburger_menu_height");
        final int _cursorIndexOfOwner = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "owner");
        final int _cursorIndexOfShowUnpublished = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "show_unpublished");
        final int _cursorIndexOfBlurWhenInBackground = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "blur_when_in_background");
        final int _cursorIndexOfSavePdfReadPosition = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "save_pdf_read_position");
        // The ArrayList is filled in row order, so the list keeps whatever ordering the query
        // produced.
        final List<TWXProject> _result = new ArrayList<TWXProject>();
        // step advances one row per call and returns false once the rows run out, which ends the
        // loop; the loop itself puts no limit on the row count.
        while (statement.step()) {
            // Each column gets a final local that is assigned exactly once per iteration, so a
            // missed branch fails to compile rather than carrying a value over from the previous
            // row.
            final String _item;
            // id is read with getText and no isNull check, unlike every other text column, so the
            // TWXProject id parameter receives the value exactly as the statement returns it.
            _item = statement.getText(_cursorIndexOfId);
            final String _item_1;
            // Nullable text columns all follow one pattern: isNull is tested first and a SQL NULL
            // becomes a Java null; otherwise getText returns the stored string. For example, a row
            // with no title font gives _item_1 = null rather than an empty string.
            if (statement.isNull(_cursorIndexOfTitleFontId)) {
                _item_1 = null;
            } else {
                _item_1 = statement.getText(_cursorIndexOfTitleFontId);
            }
            final boolean _item_2;
            final int _tmp;
            // Flags are stored as integers, read with getLong, narrowed to int and compared with
            // zero. A stored 1 gives true, 0 gives false, and any other nonzero value such as 5
            // also gives true. The narrowing keeps only the low 32 bits, so 4294967296 becomes 0
            // and reads as false.
            _tmp = (int) (statement.getLong(_cursorIndexOfIsFavourite));
            _item_2 = _tmp != 0;
            final Date _item_3;
            final Long _tmp_1;
            // Timestamps go through a boxed Long so that a SQL NULL stays null instead of becoming
            // 0. For a stored 1000 the Long holds 1000, and DateTypeConverter.toDate decides the
            // resulting Date, including what a null maps to.
            if (statement.isNull(_cursorIndexOfLastVisit)) {
                _tmp_1 = null;
            } else {
                _tmp_1 = statement.getLong(_cursorIndexOfLastVisit);
            }
            _item_3 = DateTypeConverter.toDate(_tmp_1);
            final String _item_4;
            if (statement.isNull(_cursorIndexOfQrCodeUri)) {
                _item_4 = null;
            } else {
                _item_4 = statement.getText(_cursorIndexOfQrCodeUri);
            }
            final String _item_5;
            if (statement.isNull(_cursorIndexOfName)) {
                _item_5 = null;
            } else {
                _item_5 = statement.getText(_cursorIndexOfName);
            }
            final String _item_6;
            if (statement.isNull(_cursorIndexOfMode)) {
                _item_6 = null;
            } else {
                _item_6 = statement.getText(_cursorIndexOfMode);
            }
            final String _item_7;
            if (statement.isNull(_cursorIndexOfJsonEtag)) {
                _item_7 = null;
            } else {
                _item_7 = statement.getText(_cursorIndexOfJsonEtag);
            }
            final String _item_8;
            if (statement.isNull(_cursorIndexOfResourceEtag)) {
                _item_8 = null;
            } else {
                _item_8 = statement.getText(_cursorIndexOfResourceEtag);
            }
            final String _item_9;
            if (statement.isNull(_cursorIndexOfTitle)) {
                _item_9 = null;
            } else {
                _item_9 = statement.getText(_cursorIndexOfTitle);
            }
            final String _item_10;
            if (statement.isNull(_cursorIndexOfSubscriptionType)) {
                _item_10 = null;
            } else {
                _item_10 = statement.getText(_cursorIndexOfSubscriptionType);
            }
            final String _item_11;
            if (statement.isNull(_cursorIndexOfSummary)) {
                _item_11 = null;
            } else {
                _item_11 = statement.getText(_cursorIndexOfSummary);
            }
            final String _item_12;
            if (statement.isNull(_cursorIndexOfLogoUrl)) {
                _item_12 = null;
            } else {
                _item_12 = statement.getText(_cursorIndexOfLogoUrl);
            }
            final String _item_13;
            // The four colour columns are kept as the stored strings; no colour parsing happens
            // here, so a malformed value reaches TWXProject unchanged.
            if (statement.isNull(_cursorIndexOfNavBarForegroundColor)) {
                _item_13 = null;
            } else {
                _item_13 = statement.getText(_cursorIndexOfNavBarForegroundColor);
            }
            final String _item_14;
            if (statement.isNull(_cursorIndexOfNavBarBackgroundColor)) {
                _item_14 = null;
            } else {
                _item_14 = statement.getText(_cursorIndexOfNavBarBackgroundColor);
            }
            final String _item_15;
            if (statement.isNull(_cursorIndexOfNavBarTintColor)) {
                _item_15 = null;
            } else {
                _item_15 = statement.getText(_cursorIndexOfNavBarTintColor);
            }
            final String _item_16;
            if (statement.isNull(_cursorIndexOfAppTintColor)) {
                _item_16 = null;
            } else {
                _item_16 = statement.getText(_cursorIndexOfAppTintColor);
            }
            final String _item_17;
            if (statement.isNull(_cursorIndexOfSupportEmail)) {
                _item_17 = null;
            } else {
                _item_17 = statement.getText(_cursorIndexOfSupportEmail);
            }
            final boolean _item_18;
            final int _tmp_2;
            // The rating prompt, update prompt and social sharing flags use the same nonzero test
            // as is_favourite, with no isNull check, so each arrives as a plain boolean.
            _tmp_2 = (int) (statement.getLong(_cursorIndexOfPromptForAppStoreRating));
            _item_18 = _tmp_2 != 0;
            final boolean _item_19;
            final int _tmp_3;
            _tmp_3 = (int) (statement.getLong(_cursorIndexOfPromptForAppUpdates));
            _item_19 = _tmp_3 != 0;
            final boolean _item_20;
            final int _tmp_4;
            _tmp_4 = (int) (statement.getLong(_cursorIndexOfAllowSocialSharing));
            _item_20 = _tmp_4 != 0;
            final String _item_21;
            if (statement.isNull(_cursorIndexOfGoogleAnalyticsKey)) {
                _item_21 = null;
            } else {
                _item_21 = statement.getText(_cursorIndexOfGoogleAnalyticsKey);
            }
            final Date _item_22;
            final Long _tmp_5;
            if (statement.isNull(_cursorIndexOfNextFullReload)) {
                _tmp_5 = null;
            } else {
                _tmp_5 = statement.getLong(_cursorIndexOfNextFullReload);
            }
            // next_full_reload is converted the same way as last_visit, so both Date fields share
            // DateTypeConverter's handling of null and of the stored number.
            _item_22 = DateTypeConverter.toDate(_tmp_5);
            final String _item_23;
            // supported_orientations stays as the stored text; it is not split or parsed into
            // separate values at this point.
            if (statement.isNull(_cursorIndexOfSupportedOrientations)) {
                _item_23 = null;
            } else {
                _item_23 = statement.getText(_cursorIndexOfSupportedOrientations);
            }
            final String _item_24;
            if (statement.isNull(_cursorIndexOfEntitlementsUrl)) {
                _item_24 = null;
            } else {
                _item_24 = statement.getText(_cursorIndexOfEntitlementsUrl);
            }
            final String _item_25;
            if (statement.isNull(_cursorIndexOfEntitlementsUrlStyle)) {
                _item_25 = null;
            } else {
                _item_25 = statement.getText(_cursorIndexOfEntitlementsUrlStyle);
            }
            final boolean _item_26;
            final int _tmp_6;
            _tmp_6 = (int) (statement.getLong(_cursorIndexOfEntitlementsAutoLogout));
            _item_26 = _tmp_6 != 0;
            final String _item_27;
            if (statement.isNull(_cursorIndexOfEntitlementsLoginTitle)) {
                _item_27 = null;
            } else {
                _item_27 = statement.getText(_cursorIndexOfEntitlementsLoginTitle);
            }
            final String _item_28;
            if (statement.isNull(_cursorIndexOfEntitlementsLogoutTitle)) {
                _item_28 = null;
            } else {
                _item_28 = statement.getText(_cursorIndexOfEntitlementsLogoutTitle);
            }
            final String _item_29;
            // entitlement_token is copied as text like any other nullable column; nothing here
            // decodes or checks it.
            if (statement.isNull(_cursorIndexOfEntitlementToken)) {
                _item_29 = null;
            } else {
                _item_29 = statement.getText(_cursorIndexOfEntitlementToken);
            }
            final float _item_30;
            // Sizes are read as double and narrowed to float, which rounds to the nearest float:
            // 16.5 stays exactly 16.5, while 0.1 becomes about 0.100000001.
            _item_30 = (float) (statement.getDouble(_cursorIndexOfTitleFontSize));
            final boolean _item_31;
            final int _tmp_7;
            _tmp_7 = (int) (statement.getLong(_cursorIndexOfOfflineMode));
            _item_31 = _tmp_7 != 0;
            final String _item_32;
            if (statement.isNull(_cursorIndexOfPrivacyPolicyButtonTitle)) {
                _item_32 = null;
            } else {
                _item_32 = statement.getText(_cursorIndexOfPrivacyPolicyButtonTitle);
            }
            final String _item_33;
            if (statement.isNull(_cursorIndexOfPrivacyPolicyUrl)) {
                _item_33 = null;
            } else {
                _item_33 = statement.getText(_cursorIndexOfPrivacyPolicyUrl);
            }
            final boolean _item_34;
            final int _tmp_8;
            // keep_all_data_offline and offline_mode are separate columns read into separate
            // booleans, _item_34 and _item_31, so neither is derived from the other here.
            _tmp_8 = (int) (statement.getLong(_cursorIndexOfKeepAllDataOffline));
            _item_34 = _tmp_8 != 0;
            final String _item_35;
            if (statement.isNull(_cursorIndexOfEntitlementsLoginDescription)) {
                _item_35 = null;
            } else {
                _item_35 = statement.getText(_cursorIndexOfEntitlementsLoginDescription);
            }
            final String _item_36;
            if (statement.isNull(_cursorIndexOfEntitlementsLogoutDescription)) {
                _item_36 = null;
            } else {
                _item_36 = statement.getText(_cursorIndexOfEntitlementsLogoutDescription);
            }
            // The six style id columns for search, downloads and library cells and collections are
            // each kept as nullable strings; only the ids are copied, and the styles they refer to
            // are not looked up here.
            final String _item_37;
            if (statement.isNull(_cursorIndexOfSearchCellStyleId)) {
                _item_37 = null;
            } else {
                _item_37 = statement.getText(_cursorIndexOfSearchCellStyleId);
            }
            final String _item_38;
            if (statement.isNull(_cursorIndexOfSearchCollectionStyleId)) {
                _item_38 = null;
            } else {
                _item_38 = statement.getText(_cursorIndexOfSearchCollectionStyleId);
            }
            final String _item_39;
            if (statement.isNull(_cursorIndexOfDownloadsCellStyleId)) {
                _item_39 = null;
            } else {
                _item_39 = statement.getText(_cursorIndexOfDownloadsCellStyleId);
            }
            final String _item_40;
            if (statement.isNull(_cursorIndexOfDownloadsCollectionStyleId)) {
                _item_40 = null;
            } else {
                _item_40 = statement.getText(_cursorIndexOfDownloadsCollectionStyleId);
            }
            final String _item_41;
            if (statement.isNull(_cursorIndexOfLibraryCellStyleId)) {
                _item_41 = null;
            } else {
                _item_41 = statement.getText(_cursorIndexOfLibraryCellStyleId);
            }
            final String _item_42;
            if (statement.isNull(_cursorIndexOfLibraryCollectionStyleId)) {
                _item_42 = null;
            } else {
                _item_42 = statement.getText(_cursorIndexOfLibraryCollectionStyleId);
            }
            final boolean _item_43;
            final int _tmp_9;
            // use_hamburger_menu only sets a boolean here; the width and height below are read for
            // every row, whatever this flag holds.
            _tmp_9 = (int) (statement.getLong(_cursorIndexOfUseHamburgerMenu));
            _item_43 = _tmp_9 != 0;
            final float _item_44;
            // Width and height use the same double-to-float narrowing as title_font_size and have
            // no null check, so every row supplies a float for both.
            _item_44 = (float) (statement.getDouble(_cursorIndexOfHamburgerMenuWidth));
            final float _item_45;
            _item_45 = (float) (statement.getDouble(_cursorIndexOfHamburgerMenuHeight));
            final String _item_46;
            if (statement.isNull(_cursorIndexOfOwner)) {
                _item_46 = null;
            } else {
                _item_46 = statement.getText(_cursorIndexOfOwner);
            }
            final boolean _item_47;
            final int _tmp_10;
            // show_unpublished, blur_when_in_background and save_pdf_read_position close the row
            // as three more nonzero-tested flags, the last values read before construction.
            _tmp_10 = (int) (statement.getLong(_cursorIndexOfShowUnpublished));
            _item_47 = _tmp_10 != 0;
            final boolean _item_48;
            final int _tmp_11;
            _tmp_11 = (int) (statement.getLong(_cursorIndexOfBlurWhenInBackground));
            _item_48 = _tmp_11 != 0;
            final boolean _item_49;
            final int _tmp_12;
            _tmp_12 = (int) (statement.getLong(_cursorIndexOfSavePdfReadPosition));
            _item_49 = _tmp_12 != 0;
            // TWXProject is built from all fifty values by position, in lookup order, from _item
            // for id through _item_49 for save_pdf_read_position. Inserting or swapping a
            // parameter in that constructor would misassign same-typed values without a compile
            // error, because most neighbours are Strings.
            _result.add(new TWXProject(_item,_item_1,_item_2,_item_3,_item_4,_item_5,_item_6,_item_7,_item_8,_item_9,_item_10,_item_11,_item_12,_item_13,_item_14,_item_15,_item_16,_item_17,_item_18,_item_19,_item_20,_item_21,_item_22,_item_23,_item_24,_item_25,_item_26,_item_27,_item_28,_item_29,_item_30,_item_31,_item_32,_item_33,_item_34,_item_35,_item_36,_item_37,_item_38,_item_39,_item_40,_item_41,_item_42,_item_43,_item_44,_item_45,_item_46,_item_47,_item_48,_item_49));
        }
        // A fresh ArrayList is built on each call and returned as is, so callers may keep or
        // modify it without affecting later conversions.
        return _result;
    }
}
