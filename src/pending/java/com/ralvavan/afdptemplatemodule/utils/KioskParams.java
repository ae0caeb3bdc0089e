/*
 * Static read-only accessors for app configuration kept in Android resources, so each flag, URL,
 * mode, color or drawable can change per build or resource qualifier without touching callers. The
 * class holds no state: each resource-backed method reads the resource again through the given
 * Context, so results follow the current configuration, such as orientation. Most methods return a
 * resource value unchanged. A few combine two flags, turn a string into a presence test or tint a
 * drawable with a color resource. Two ignore the context and return a fixed value.
 */
package com.ralvavan.afdptemplatemodule.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ralvavan.afdptemplatemodule.R;

public class KioskParams {
    //Reader
    public static Drawable getActionBarTabIconClipping(Context context) {
        // A new fully transparent drawable on each call; the context and all resources are
        // ignored.
        return new ColorDrawable(Color.TRANSPARENT);
    }

    public static Drawable getClippingItemCheckedIcon(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.afdpkw_clipping_item_checked_selector);
        // MULTIPLY scales each color channel of the drawable by the filter color, so white areas
        // take the filter color and black areas stay black.
        drawable.setColorFilter(getClippingItemCheckedIconColorFilter(context), PorterDuff.Mode.MULTIPLY);
        return drawable;
    }

    public static int getClippingItemCheckedIconColorFilter(Context context) {
        return context.getResources().getColor(R.color.clipping_item_cheked_icon_colorfilter);
    }

    public static Drawable getClippingItemBackground(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.afdpkw_clipping_item_bacground_selector);
        // SRC_ATOP paints the half-transparent filter color only where the drawable is already
        // drawn, keeping the drawable's own transparency.
        drawable.setColorFilter(getClippingItemBackgroundColorFilter(context), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    public static int getClippingItemBackgroundColorFilter(Context context) {
        int colorClip = context.getResources().getColor(R.color.clipping_item_background_colorfilter);
        // The resource's alpha is discarded and replaced by 127, about half opacity. For example,
        // a resource color 0xFF3366CC becomes 0x7F3366CC.
        return Color.argb(127, Color.red(colorClip), Color.green(colorClip), Color.blue(colorClip));
    }

    public static boolean isPushEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.app_is_push_enable);
    }

    public static boolean isPushSettingsByTitleEnabled(Context context) {
        // Both flags must be true. With push disabled this returns false whatever the
        // title-settings flag says.
        return context.getResources().getBoolean(R.bool.app_is_push_enable) && context.getResources().getBoolean(R.bool.afsmt_is_push_settings_by_title_enable);
    }

    public static boolean isNavigationClippingTabEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.reader_clipping_enable);
    }

    public static boolean isReaderZoomEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.reader_zoom_enable);
    }

    public static boolean isIssueViewCoverVertical(Context context) {
        // Constant result; the context is unused, so no resource can switch covers to vertical.
        return false;
    }
    
    public static boolean isLandscape(Context context) {
        // True only for ORIENTATION_LANDSCAPE; portrait and undefined orientations give false. The
        // configuration is read at call time, so the result follows rotation.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isRestoreEnable(Context context) {
        return context.getResources().getBoolean(R.bool.app_is_restore_enable);
    }

    public static boolean isArchiveContentEnable(Context context) {
        return context.getResources().getBoolean(R.bool.app_is_archive_content_enable);
    }

    public static boolean doesAppContainStitch(Context context) {
        // Returns the app_contain_storemodel flag.
        return context.getResources().getBoolean(R.bool.app_contain_storemodel);
    }
    
    public static boolean isPaletteEnable(Context context) {
        return context.getResources().getBoolean(R.bool.app_is_palette_enable);
    }

    public static String getConnectionUrl(Context context) {
        return context.getResources().getString(R.string.afsmt_connection_url);
    }

    public static boolean isAccountEnable(Context context) {
        return context.getResources().getBoolean(R.bool.afsmt_account_enable);
    }

    public static boolean canCreateAccount(Context context) {
        return context.getResources().getBoolean(R.bool.afsmt_create_account_enable);
    }

    public static boolean isReaderFitInBestLayoutEnable(final Context context) {
        return context.getResources().getBoolean(R.bool.reader_fit_in_best_layout);
    }

    public static boolean isFullscreenReaderLocked(final Context context) {
        return context.getResources().getBoolean(R.bool.reader_lock_fullscreen);
    }

    public static boolean isTransitionDisabled(final Context context) {
        return context.getResources().getBoolean(R.bool.reader_disable_transition);
    }

    public static boolean isPlaceholderBackgroundEnable(final Context context) {
        return context.getResources().getBoolean(R.bool.placeholder_background_enable);
    }

    public static boolean isPurchaseConsumable(Context context) {
        return context.getResources().getBoolean(R.bool.app_consumable_purchase_enable);
    }

    public static boolean isAnalyticsEnable(Context context){
        // Returns the configured default for the analytics option, not any choice stored at
        // runtime.
        return context.getResources().getBoolean(R.bool.app_analytics_option_enable_default_value);
    }
    public static boolean isAnalyticsSettingsViewEnable (Context context){
     return context.getResources().getBoolean(R.bool.app_analytics_settings_view_enable);
    }
    public static boolean isAnalyticsPopupViewEnable(Context context){
        return context.getResources().getBoolean(R.bool.app_analytics_popup_view_enable);
    }
    public static boolean isTrackingUserIdEnable(Context context){
        return context.getResources().getBoolean(R.bool.app_is_tracking_id_enable);
    }
    /***
     * Checks the configuration to know if the password reset can be accessed through a link.
     * @param context Application context.
     * @return true if forgot password URL link is available
     */
    public static boolean canResetPasswordByURL(Context context) {
        // TextUtils.isEmpty is true for null or a zero-length string, so any non-empty value
        // enables the link, including one made only of spaces.
        return !TextUtils.isEmpty(context.getString(R.string.afsmt_forgot_password_url));
    }

    public static int getResetPasswordMode(Context context) {
        // Returns the raw integer from resources with no range check; callers must handle any
        // value.
        return context.getResources().getInteger(R.integer.afsmt_forgot_password_mode);
    }

    public static String getReaderGuiPath(Context context) {
        return context.getResources().getString(R.string.afsmt_reader_gui_path);
    }

    public static boolean hasLegalUrl(Context context) {
        // The same non-empty test as the forgot-password check: an empty string means no legal
        // link.
        return !TextUtils.isEmpty(context.getResources().getString(R.string.afsmt_legals_url));
    }

    public static boolean hasPrivacyPolicyUrl(Context context) {
        // Presence of a privacy policy link follows only from its string resource being non-empty.
        return !TextUtils.isEmpty(context.getResources().getString(R.string.afsmt_privacy_policy_url));
    }

    public static boolean canContactSupport(Context context) {
        // Support contact is offered when the help email string is non-empty; its format is not
        // checked.
        return !TextUtils.isEmpty(context.getResources().getString(R.string.afsmt_need_help_email));
    }

    public static boolean isFilterByTitle(Context context) {
        return context.getResources().getBoolean(R.bool.afsmt_filter_library_by_title);
    }

    public static String getLibraryFilter(Context context) {
        // Returns the filter options string unparsed; splitting or interpreting it is left to the
        // caller.
        return context.getResources().getString(R.string.afsmt_library_filter_options);
    }

    public static boolean isMenuEnable(final Context context) {
        return context.getResources().getBoolean(R.bool.app_is_enable_menu);
    }
}
