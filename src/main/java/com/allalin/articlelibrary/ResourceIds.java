/*
 * Exposes a subset of this module's drawable, id, layout, string and style resource ids as
 * constants in nested holder classes. Callers read a value such as
 * ResourceIds.layout.layout_settings just as they would the matching R field. No method or state
 * links the holders.
 */
package com.allalin.articlelibrary;

/**
 * Resource ids of this module grouped by resource type, as in an Android R class. Each field reads
 * the generated R field of the same name, so it always matches the id aapt assigned.
 */
public final class ResourceIds {
    /**
     * Private constructors here and in every holder keep these classes from being instantiated, so
     * only their static fields are used.
     */
    private ResourceIds() {
    }

    /**
     * Each holder is a separate nested class, so the language initializes it, and reads its R
     * fields, only when one of its members is first accessed.
     */
    public static final class drawable {
        /**
         * A drawable without a field here must be read from R.drawable directly.
         */
        public static final int ic_fullscreen_exit = R.drawable.ic_fullscreen_exit;
        public static final int ic_phone = R.drawable.ic_phone;
        public static final int ic_settings = R.drawable.ic_settings;

        private drawable() {
        }
    }

    /**
     * View ids keep their exact resource names. progress_bar, progressBar and
     * progress_indicator_horizontal are separate entries, each copied from its own R.id field, so
     * the spellings are not interchangeable.
     */
    public static final class id {
        public static final int action_bar = R.id.action_bar;
        public static final int browseRelativeLayout = R.id.browseRelativeLayout;
        public static final int btn_close = R.id.btn_close;
        public static final int btn_settings = R.id.btn_settings;
        public static final int button = R.id.button;
        public static final int content_frame = R.id.content_frame;
        public static final int detailRelativeLayout = R.id.detailRelativeLayout;
        public static final int download_button = R.id.download_button;
        public static final int download_text_view = R.id.download_text_view;
        public static final int finalVisibility = R.id.finalVisibility;
        public static final int fragment_manager = R.id.fragment_manager;
        public static final int hamburgerContainer = R.id.hamburgerContainer;
        public static final int icon = R.id.icon;
        public static final int image_view = R.id.image_view;
        public static final int info_image = R.id.info_image;
        public static final int info_text = R.id.info_text;
        public static final int menuDivider = R.id.menuDivider;
        public static final int menuDrawerLayout = R.id.menuDrawerLayout;
        public static final int menuImage = R.id.menuImage;
        public static final int menuSubtitleview = R.id.menuSubtitleview;
        public static final int menuTextview = R.id.menuTextview;
        public static final int my_viewpager = R.id.my_viewpager;
        public static final int progress_bar = R.id.progress_bar;
        public static final int progress_indicator_horizontal = R.id.progress_indicator_horizontal;
        public static final int progressBar = R.id.progressBar;
        public static final int search_txt = R.id.search_txt;
        public static final int shimmer_view = R.id.shimmer_view;
        public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
        public static final int text_view = R.id.text_view;
        public static final int txt_description = R.id.txt_description;
        public static final int txt_title = R.id.txt_title;
        public static final int webview_overlay = R.id.webview_overlay;
        public static final int wvEntitlementsSignup = R.id.wvEntitlementsSignup;

        private id() {
        }
    }

    /**
     * Fifteen layout ids. layout_paywall, which DataBinderMapperImpl binds, has no field here, so
     * code that needs it reads R.layout.layout_paywall.
     */
    public static final class layout {
        public static final int activity_browse = R.layout.activity_browse;
        public static final int activity_detail = R.layout.activity_detail;
        public static final int activity_downloading = R.layout.activity_downloading;
        /**
         * activity_layout_dialog, layout_entitlements, layout_paywall_item,
         * layout_report_a_problem and layout_settings are also keys in DataBinderMapperImpl's
         * tables, so renaming one of these layouts changes both files.
         */
        public static final int activity_layout_dialog = R.layout.activity_layout_dialog;
        public static final int layout_detail_page = R.layout.layout_detail_page;
        public static final int layout_entitlements = R.layout.layout_entitlements;
        public static final int layout_error_item = R.layout.layout_error_item;
        public static final int layout_paywall_item = R.layout.layout_paywall_item;
        public static final int layout_progress = R.layout.layout_progress;
        public static final int layout_project_loading = R.layout.layout_project_loading;
        public static final int layout_report_a_problem = R.layout.layout_report_a_problem;
        public static final int layout_settings = R.layout.layout_settings;
        public static final int menu_toc_item_cell = R.layout.menu_toc_item_cell;
        public static final int search_view_layout = R.layout.search_view_layout;
        public static final int vertical_recycler_view = R.layout.vertical_recycler_view;

        private layout() {
        }
    }

    /**
     * These are string resource ids only; the text itself is read through a Context or Resources,
     * for example with getString and one of these values.
     */
    public static final class string {
        public static final int app_language = R.string.app_language;
        public static final int empty = R.string.empty;
        public static final int error_no_email_clients_registered = R.string.error_no_email_clients_registered;
        public static final int error_no_network_connection = R.string.error_no_network_connection;
        public static final int error_unsupported_url = R.string.error_unsupported_url;
        public static final int error_view_nothing_here = R.string.error_view_nothing_here;
        public static final int ok = R.string.ok;
        public static final int reload_button = R.string.reload_button;
        public static final int report_a_problem_email_subject = R.string.report_a_problem_email_subject;
        public static final int send_mail_button = R.string.send_mail_button;
        public static final int settings_push_notification_not_enabled = R.string.settings_push_notification_not_enabled;
        public static final int settings_register_test_device_title = R.string.settings_register_test_device_title;
        public static final int settings_title = R.string.settings_title;
        public static final int settings_unable_to_register_test_device = R.string.settings_unable_to_register_test_device;

        private string() {
        }
    }

    /**
     * Only one style is exposed; like the other holders, it copies the id and holds no theme data.
     */
    public static final class style {
        public static final int MaterialAlertDialog = R.style.MaterialAlertDialog;

        private style() {
        }
    }
}
