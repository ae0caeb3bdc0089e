package com.allalin.articlelibrary.data.room.dao;

import com.allalin.articlelibrary.data.room.converter.DateTypeConverter;
import com.allalin.articlelibrary.data.room.models.TWXProject;

/**
 * Insert adapter for the projects table. A row whose id already exists is replaced whole, so every
 * column is rewritten from the entity and none keeps its old value.
 */
public final class TWXProjectsDao_Impl$1 extends androidx.room.d_2<TWXProject> {
    @Override
    public String createQuery() {
        // The column list and the fifty placeholders must stay in the same order as the positions
        // bound in bind; adding a column means adding a name here, a placeholder here and a bind
        // call at the matching index.
        return "INSERT OR REPLACE INTO `projects` (`id`,`title_font_id`,`is_favourite`,`last_visit`,`qrCodeUri`,`name`,`mode`,`json_etag`,`resource_etag`,`title`,`subscription_type`,`summary`,`logo_url`,`nav_bar_foreground_color`,`nav_bar_background_color`,`nav_bar_tint_color`,`app_tint_color`,`support_email`,`prompt_for_app_store_rating`,`prompt_for_app_updates`,`allow_social_sharing`,`google_analytics_key`,`next_full_reload`,`supported_orientations`,`entitlements_url`,`entitlements_url_style`,`entitlements_auto_logout`,`entitlements_login_title`,`entitlements_logout_title`,`entitlement_token`,`title_font_size`,`offline_mode`,`privacy_policy_button_title`,`privacy_policy_url`,`keep_all_data_offline`,`entitlements_login_description`,`entitlements_logout_description`,`search_cell_style_id`,`search_collection_style_id`,`downloads_cell_style_id`,`downloads_collection_style_id`,`library_cell_style_id`,`library_collection_style_id`,`use_hamburger_menu`,`hamburger_menu_width`,`hamburger_menu_height`,`owner`,`show_unpublished`,`blur_when_in_background`,`save_pdf_read_position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(K1.c_2 statement, TWXProject entity) {
        // Positions are one-based, as in SQLite. The id is bound with no null check, so the entity
        // must always carry an id.
        statement.I(1, entity.getId());

        // Nullable text fields follow one pattern: null binds SQL NULL, otherwise the string is
        // bound at the same position.
        if (entity.getTitleFontId() == null) {
            statement.h(2);
        } else {
            statement.I(2, entity.getTitleFontId());
        }

        // Booleans are stored as integers, true as 1 and false as 0; the reader maps any nonzero
        // value back to true.
        statement.k(3, entity.isFavourite() ? 1 : 0);

        // The date is stored as a long through the shared converter; a null date or a null result
        // from the converter binds NULL rather than a number.
        Long lastVisitMillis = DateTypeConverter.toLong(entity.getLastVisit());
        if (lastVisitMillis == null) {
            statement.h(4);
        } else {
            statement.k(4, lastVisitMillis);
        }

        // The getter name and the column name differ here, but position 5 is the qrCodeUri column
        // in the insert statement.
        if (entity.getLastRecievedUri() == null) {
            statement.h(5);
        } else {
            statement.I(5, entity.getLastRecievedUri());
        }

        if (entity.getName() == null) {
            statement.h(6);
        } else {
            statement.I(6, entity.getName());
        }

        if (entity.getMode() == null) {
            statement.h(7);
        } else {
            statement.I(7, entity.getMode());
        }

        if (entity.getJsonEtag() == null) {
            statement.h(8);
        } else {
            statement.I(8, entity.getJsonEtag());
        }

        if (entity.getResourceEtag() == null) {
            statement.h(9);
        } else {
            statement.I(9, entity.getResourceEtag());
        }

        if (entity.getTitle() == null) {
            statement.h(10);
        } else {
            statement.I(10, entity.getTitle());
        }

        if (entity.getSubscriptionType() == null) {
            statement.h(11);
        } else {
            statement.I(11, entity.getSubscriptionType());
        }

        if (entity.getSummary() == null) {
            statement.h(12);
        } else {
            statement.I(12, entity.getSummary());
        }

        if (entity.getLogoUrl() == null) {
            statement.h(13);
        } else {
            statement.I(13, entity.getLogoUrl());
        }

        if (entity.getNavBarForegroundColor() == null) {
            statement.h(14);
        } else {
            statement.I(14, entity.getNavBarForegroundColor());
        }

        if (entity.getNavBarBackgroundColor() == null) {
            statement.h(15);
        } else {
            statement.I(15, entity.getNavBarBackgroundColor());
        }

        if (entity.getNavBarTintColor() == null) {
            statement.h(16);
        } else {
            statement.I(16, entity.getNavBarTintColor());
        }

        if (entity.getAppTintColor() == null) {
            statement.h(17);
        } else {
            statement.I(17, entity.getAppTintColor());
        }

        if (entity.getSupportEmail() == null) {
            statement.h(18);
        } else {
            statement.I(18, entity.getSupportEmail());
        }

        statement.k(19, entity.getPromptForAppStoreRating() ? 1 : 0);
        statement.k(20, entity.getPromptForAppUpdates() ? 1 : 0);
        statement.k(21, entity.getAllowSocialSharing() ? 1 : 0);

        if (entity.getGoogleAnalyticsKey() == null) {
            statement.h(22);
        } else {
            statement.I(22, entity.getGoogleAnalyticsKey());
        }

        // Same date handling as position 4: a missing next reload time is stored as NULL, not as
        // zero.
        Long nextFullReloadMillis = DateTypeConverter.toLong(entity.getNextFullReload());
        if (nextFullReloadMillis == null) {
            statement.h(23);
        } else {
            statement.k(23, nextFullReloadMillis);
        }

        if (entity.getSupportedOrientations() == null) {
            statement.h(24);
        } else {
            statement.I(24, entity.getSupportedOrientations());
        }

        if (entity.getEntitlementsUrl() == null) {
            statement.h(25);
        } else {
            statement.I(25, entity.getEntitlementsUrl());
        }

        if (entity.getEntitlementsUrlStyle() == null) {
            statement.h(26);
        } else {
            statement.I(26, entity.getEntitlementsUrlStyle());
        }

        statement.k(27, entity.getEntitlementsAutoLogout() ? 1 : 0);

        if (entity.getEntitlementsLoginTitle() == null) {
            statement.h(28);
        } else {
            statement.I(28, entity.getEntitlementsLoginTitle());
        }

        if (entity.getEntitlementsLogoutTitle() == null) {
            statement.h(29);
        } else {
            statement.I(29, entity.getEntitlementsLogoutTitle());
        }

        if (entity.getEntitlementToken() == null) {
            statement.h(30);
        } else {
            statement.I(30, entity.getEntitlementToken());
        }

        // Float fields have no null branch, so they are always written as numbers.
        statement.i(31, entity.getTitleFontSize());
        statement.k(32, entity.getOfflineMode() ? 1 : 0);

        if (entity.getPrivacyPolicyButtonTitle() == null) {
            statement.h(33);
        } else {
            statement.I(33, entity.getPrivacyPolicyButtonTitle());
        }

        if (entity.getPrivacyPolicyUrl() == null) {
            statement.h(34);
        } else {
            statement.I(34, entity.getPrivacyPolicyUrl());
        }

        statement.k(35, entity.getKeepAllDataOffline() ? 1 : 0);

        if (entity.getEntitlementsLoginDescription() == null) {
            statement.h(36);
        } else {
            statement.I(36, entity.getEntitlementsLoginDescription());
        }

        if (entity.getEntitlementsLogoutDescription() == null) {
            statement.h(37);
        } else {
            statement.I(37, entity.getEntitlementsLogoutDescription());
        }

        if (entity.getSearchCellStyleId() == null) {
            statement.h(38);
        } else {
            statement.I(38, entity.getSearchCellStyleId());
        }

        if (entity.getSearchCollectionStyleId() == null) {
            statement.h(39);
        } else {
            statement.I(39, entity.getSearchCollectionStyleId());
        }

        if (entity.getDownloadsCellStyleId() == null) {
            statement.h(40);
        } else {
            statement.I(40, entity.getDownloadsCellStyleId());
        }

        if (entity.getDownloadsCollectionStyleId() == null) {
            statement.h(41);
        } else {
            statement.I(41, entity.getDownloadsCollectionStyleId());
        }

        if (entity.getLibraryCellStyleId() == null) {
            statement.h(42);
        } else {
            statement.I(42, entity.getLibraryCellStyleId());
        }

        if (entity.getLibraryCollectionStyleId() == null) {
            statement.h(43);
        } else {
            statement.I(43, entity.getLibraryCollectionStyleId());
        }

        // Positions 44 to 46 must match the hamburger menu columns in the statement: one boolean
        // as integer and two floats.
        statement.k(44, entity.getUseHamburgerMenu() ? 1 : 0);
        statement.i(45, entity.getHamburgerMenuWidth());
        statement.i(46, entity.getHamburgerMenuHeight());

        if (entity.getOwner() == null) {
            statement.h(47);
        } else {
            statement.I(47, entity.getOwner());
        }

        // The last three flags fill positions 48 to 50, the last placeholders in the statement, so
        // the bound count matches the fifty columns.
        statement.k(48, entity.getShowUnpublished() ? 1 : 0);
        statement.k(49, entity.getBlurWhenInBackground() ? 1 : 0);
        statement.k(50, entity.getSavePdfReadPosition() ? 1 : 0);
    }

}
