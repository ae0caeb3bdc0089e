/*
 * Shared constants: button dimensions, collection view mode names, the default tint colour, an
 * index file name, preference keys, a preload suffix and a fixed UUID string. A private
 * constructor and a single INSTANCE make this a static holder.
 */
package com.allalin.articlelibrary.util;

public final class TWXAppConstants {

    private TWXAppConstants() {
    }

    public static final TWXAppConstants INSTANCE = new TWXAppConstants();

    public static final int K_BUTTON_HEIGHT             = 44;
    public static final int K_BUTTON_WIDTH              = 300;
    /**
     * The two collection view mode names.
     */
    public static final String K_COLLECTION_VIEW_MODE_BROWSE = "browse";
    public static final String K_COLLECTION_VIEW_MODE_DETAIL = "detail";

    /**
     * Hex colour string in #RRGGBB form.
     */
    public static final String K_DEFAULT_APP_TINT_COLOR = "#007AFF";

    public static final String K_INDEX_FILE_NAME        = "index.html";
    public static final String K_PREFERENCE_ALLOW_ANALYTICS = "kPreferenceAllowAnalytics";
    public static final String K_PREFERENCE_LAST_REPORT_PROBLEM_EMAIL = "kPreferenceLastReportAProblemEmail";
    public static final String K_PREFERENCE_SHOULD_SIMULATE_APP_PURCHASES = "kshouldSimulateAppPurchases";
    /**
     * Suffix string for names derived with "_preload".
     */
    public static final String K_PRELOAD_SUFFIX = "_preload";
    public static final String K_PUSH_NOTIFICATION_TOKEN = "kPushNotificationToken";

    public static final String K_SETTINGS_CHECKSUM = "kSettingsChecksum";
    public static final String K_SYSTEM_BAR_HEIGHT = "kSystemBarHeight";

    public static final String K_TEXT_STYLE_LIGHT       = "light";
    public static final String K_TWIXL_UUID = "C39320802F864F28A704D1AE7D2D80C8";
    public static final String K_TWX_PREVIEW_PUBLICATION = "twxPreviewPublication";

}
