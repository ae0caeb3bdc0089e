/*
 * Writes a TWXProject into the projects table as one row, replacing any row it conflicts with.
 * createQuery gives the INSERT OR REPLACE text with fifty columns and fifty placeholders. bind
 * fills those placeholders from the entity's getters in the same order, so the SQL and the bind
 * calls must change together. Nullable strings and dates go through a null test and bindNull,
 * flags are written as 1 or 0, and float sizes are written as doubles. ProjectsDataSource reads
 * the same columns back.
 */
package com.allalin.articlelibrary.data.room.dao;

import com.allalin.articlelibrary.data.room.converter.DateTypeConverter;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

/**
 * Holds no state; the base class prepares the statement from createQuery and calls bind for each
 * entity inserted.
 */
public final class TWXProjectInsertAdapter extends EntityInsertAdapter<TWXProject> {
    /**
     * OR REPLACE turns a write that conflicts with an existing row into an overwrite. SQLite
     * deletes the conflicting row and inserts the new one, so every column is replaced rather than
     * merged, including is_favourite and last_visit.
     */
    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `projects` (`id`,`title_font_id`,`is_favourite`,`last_visit`,`qrCodeUri`,`name`,`mode`,`json_etag`,`resource_etag`,`title`,`subscription_type`,`summary`,`logo_url`,`nav_bar_foreground_color`,`nav_bar_background_color`,`nav_bar_tint_color`,`app_tint_color`,`support_email`,`prompt_for_app_store_rating`,`prompt_for_app_updates`,`allow_social_sharing`,`google_analytics_key`,`next_full_reload`,`supported_orientations`,`entitlements_url`,`entitlements_url_style`,`entitlements_auto_logout`,`entitlements_login_title`,`entitlements_logout_title`,`entitlement_token`,`title_font_size`,`offline_mode`,`privacy_policy_button_title`,`privacy_policy_url`,`keep_all_data_offline`,`entitlements_login_description`,`entitlements_logout_description`,`search_cell_style_id`,`search_collection_style_id`,`downloads_cell_style_id`,`downloads_collection_style_id`,`library_cell_style_id`,`library_collection_style_id`,`use_hamburger_menu`,`hamburger_menu_width`,`hamburger_menu_height`,`owner`,`show_unpublished`,`blur_when_in_background`,`save_pdf_read_position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Placeholder indexes are 1-based and follow the column list in createQuery, so index 1 is id,
     * 5 is qrCodeUri and 50 is save_pdf_read_position. Adding a column means adding it to that
     * list, adding a ? to VALUES and adding a bind call with the matching index.
     */
    @Override
    public void bind(SQLiteStatement statement, TWXProject entity) {
        // id is bound with no null branch, so the entity is expected to carry an id.
        statement.bindText(1, entity.getId());

        // Each nullable text value is tested before binding, so a null getter result stores SQL
        // NULL in its column instead of being handed to bindText.
        if (entity.getTitleFontId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, entity.getTitleFontId());
        }

        // Booleans are stored as integers, true as 1 and false as 0, the form that
        // ProjectsDataSource turns back into booleans by comparing with zero.
        statement.bindLong(3, entity.isFavourite() ? 1 : 0);

        // The Date is first turned into a boxed Long by DateTypeConverter.toLong; a null Long
        // becomes SQL NULL and any other value is bound as a number, matching the nullable Long
        // path used on read.
        Long lastVisitMillis = DateTypeConverter.toLong(entity.getLastVisit());
        if (lastVisitMillis == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, lastVisitMillis);
        }

        // The value from getLastRecievedUri is stored in the qrCodeUri column, at position 5.
        if (entity.getLastRecievedUri() == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, entity.getLastRecievedUri());
        }

        if (entity.getName() == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, entity.getName());
        }

        if (entity.getMode() == null) {
            statement.bindNull(7);
        } else {
            statement.bindText(7, entity.getMode());
        }

        if (entity.getJsonEtag() == null) {
            statement.bindNull(8);
        } else {
            statement.bindText(8, entity.getJsonEtag());
        }

        if (entity.getResourceEtag() == null) {
            statement.bindNull(9);
        } else {
            statement.bindText(9, entity.getResourceEtag());
        }

        if (entity.getTitle() == null) {
            statement.bindNull(10);
        } else {
            statement.bindText(10, entity.getTitle());
        }

        if (entity.getSubscriptionType() == null) {
            statement.bindNull(11);
        } else {
            statement.bindText(11, entity.getSubscriptionType());
        }

        if (entity.getSummary() == null) {
            statement.bindNull(12);
        } else {
            statement.bindText(12, entity.getSummary());
        }

        if (entity.getLogoUrl() == null) {
            statement.bindNull(13);
        } else {
            statement.bindText(13, entity.getLogoUrl());
        }

        if (entity.getNavBarForegroundColor() == null) {
            statement.bindNull(14);
        } else {
            statement.bindText(14, entity.getNavBarForegroundColor());
        }

        if (entity.getNavBarBackgroundColor() == null) {
            statement.bindNull(15);
        } else {
            statement.bindText(15, entity.getNavBarBackgroundColor());
        }

        if (entity.getNavBarTintColor() == null) {
            statement.bindNull(16);
        } else {
            statement.bindText(16, entity.getNavBarTintColor());
        }

        if (entity.getAppTintColor() == null) {
            statement.bindNull(17);
        } else {
            statement.bindText(17, entity.getAppTintColor());
        }

        if (entity.getSupportEmail() == null) {
            statement.bindNull(18);
        } else {
            statement.bindText(18, entity.getSupportEmail());
        }

        // Three flags in a row, at positions 19 to 21, each written as 1 or 0.
        statement.bindLong(19, entity.getPromptForAppStoreRating() ? 1 : 0);
        statement.bindLong(20, entity.getPromptForAppUpdates() ? 1 : 0);
        statement.bindLong(21, entity.getAllowSocialSharing() ? 1 : 0);

        if (entity.getGoogleAnalyticsKey() == null) {
            statement.bindNull(22);
        } else {
            statement.bindText(22, entity.getGoogleAnalyticsKey());
        }

        // next_full_reload follows the same Date-to-Long path as last_visit.
        Long nextFullReloadMillis = DateTypeConverter.toLong(entity.getNextFullReload());
        if (nextFullReloadMillis == null) {
            statement.bindNull(23);
        } else {
            statement.bindLong(23, nextFullReloadMillis);
        }

        if (entity.getSupportedOrientations() == null) {
            statement.bindNull(24);
        } else {
            statement.bindText(24, entity.getSupportedOrientations());
        }

        if (entity.getEntitlementsUrl() == null) {
            statement.bindNull(25);
        } else {
            statement.bindText(25, entity.getEntitlementsUrl());
        }

        if (entity.getEntitlementsUrlStyle() == null) {
            statement.bindNull(26);
        } else {
            statement.bindText(26, entity.getEntitlementsUrlStyle());
        }

        statement.bindLong(27, entity.getEntitlementsAutoLogout() ? 1 : 0);

        if (entity.getEntitlementsLoginTitle() == null) {
            statement.bindNull(28);
        } else {
            statement.bindText(28, entity.getEntitlementsLoginTitle());
        }

        if (entity.getEntitlementsLogoutTitle() == null) {
            statement.bindNull(29);
        } else {
            statement.bindText(29, entity.getEntitlementsLogoutTitle());
        }

        if (entity.getEntitlementToken() == null) {
            statement.bindNull(30);
        } else {
            statement.bindText(30, entity.getEntitlementToken());
        }

        // title_font_size is a float widened to double for bindDouble. The widening is exact, so
        // reading the value as a double and narrowing it back to float returns the original float.
        statement.bindDouble(31, entity.getTitleFontSize());
        statement.bindLong(32, entity.getOfflineMode() ? 1 : 0);

        if (entity.getPrivacyPolicyButtonTitle() == null) {
            statement.bindNull(33);
        } else {
            statement.bindText(33, entity.getPrivacyPolicyButtonTitle());
        }

        if (entity.getPrivacyPolicyUrl() == null) {
            statement.bindNull(34);
        } else {
            statement.bindText(34, entity.getPrivacyPolicyUrl());
        }

        statement.bindLong(35, entity.getKeepAllDataOffline() ? 1 : 0);

        if (entity.getEntitlementsLoginDescription() == null) {
            statement.bindNull(36);
        } else {
            statement.bindText(36, entity.getEntitlementsLoginDescription());
        }

        if (entity.getEntitlementsLogoutDescription() == null) {
            statement.bindNull(37);
        } else {
            statement.bindText(37, entity.getEntitlementsLogoutDescription());
        }

        if (entity.getSearchCellStyleId() == null) {
            statement.bindNull(38);
        } else {
            statement.bindText(38, entity.getSearchCellStyleId());
        }

        if (entity.getSearchCollectionStyleId() == null) {
            statement.bindNull(39);
        } else {
            statement.bindText(39, entity.getSearchCollectionStyleId());
        }

        if (entity.getDownloadsCellStyleId() == null) {
            statement.bindNull(40);
        } else {
            statement.bindText(40, entity.getDownloadsCellStyleId());
        }

        if (entity.getDownloadsCollectionStyleId() == null) {
            statement.bindNull(41);
        } else {
            statement.bindText(41, entity.getDownloadsCollectionStyleId());
        }

        if (entity.getLibraryCellStyleId() == null) {
            statement.bindNull(42);
        } else {
            statement.bindText(42, entity.getLibraryCellStyleId());
        }

        if (entity.getLibraryCollectionStyleId() == null) {
            statement.bindNull(43);
        } else {
            statement.bindText(43, entity.getLibraryCollectionStyleId());
        }

        statement.bindLong(44, entity.getUseHamburgerMenu() ? 1 : 0);
        // Menu width and height are widened to double in the same way as the font size.
        statement.bindDouble(45, entity.getHamburgerMenuWidth());
        statement.bindDouble(46, entity.getHamburgerMenuHeight());

        if (entity.getOwner() == null) {
            statement.bindNull(47);
        } else {
            statement.bindText(47, entity.getOwner());
        }

        statement.bindLong(48, entity.getShowUnpublished() ? 1 : 0);
        statement.bindLong(49, entity.getBlurWhenInBackground() ? 1 : 0);
        // This last bind fills placeholder 50, which matches the fiftieth column, so all fifty
        // placeholders are set before the statement runs.
        statement.bindLong(50, entity.getSavePdfReadPosition() ? 1 : 0);
    }

}
