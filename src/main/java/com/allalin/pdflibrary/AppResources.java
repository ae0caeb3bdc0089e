/*
 * Groups integer resource identifiers by resource kind, one nested holder class per kind, so other
 * code refers to them as AppResources.layout.toc_item or AppResources.id.page_number. The binding
 * classes in this package read the layout and id groups. Each inflate call passes one layout entry
 * to LayoutInflater, and each bind call passes id entries to ViewBindings.findChildViewById. The
 * values are plain public static ints, not final constants. So they cannot be used as switch case
 * labels, and any code that can see the class can reassign them.
 */
package com.allalin.pdflibrary;

public final class AppResources {

    /**
     * Colour resource identifiers, referenced by name so callers never hard-code the numbers.
     */
    public static final class color {
        public static int background = 2131099677;
        public static int black = 2131099682;
        public static int dark_gray = 2131099711;
        public static int focusColor = 2131099767;
        public static int gray = 2131099770;
        public static int highlightColor = 2131099771;
        public static int light_gray = 2131099779;
        public static int textToolbar = 2131100471;
        public static int toolbarColor = 2131100472;
        public static int white = 2131100523;

        /**
         * Private constructors here and in every sibling holder keep these classes from being
         * instantiated; they exist only to namespace static fields.
         */
        private color() {
        }
    }

    public static final class dimen {
        public static int max_width_toc_item = 2131165806;
        public static int text_margin = 2131166041;

        private dimen() {
        }
    }

    /**
     * Drawable resource identifiers, for any API that expects an image resource id rather than an
     * image object.
     */
    public static final class drawable {
        public static int bubble_animation = 2131231013;
        public static int ic_arrow_back = 2131231212;
        public static int ic_close = 2131231226;
        public static int ic_menu_share = 2131231243;
        public static int ic_overview = 2131231248;
        public static int ic_pause = 2131231249;
        public static int ic_play = 2131231251;
        public static int ic_search = 2131231253;
        public static int ic_toc_2 = 2131231260;
        public static int roundedcornertoc = 2131231617;

        private drawable() {
        }
    }

    /**
     * View ids looked up by the bind methods. imageView and page_number are shared by the three
     * page item layouts, and page_number also by the search layout, because an id only has to be
     * unique within the inflated tree being searched.
     */
    public static final class id {
        public static int action_cancel = 2131361852;
        public static int action_overview = 2131361862;
        public static int action_search = 2131361863;
        public static int action_share = 2131361864;
        public static int action_toc = 2131361866;
        public static int container = 2131361978;
        public static int fragment_manager = 2131362136;
        public static int imageView = 2131362172;
        public static int img_container = 2131362176;
        public static int img_page = 2131362179;
        public static int list = 2131362213;
        public static int nothing_found_text = 2131362444;
        public static int page_number = 2131362472;
        public static int page_numbering = 2131362473;
        public static int page_text = 2131362474;
        public static int pdfviewer = 2131362568;
        public static int progressBar = 2131362579;
        public static int tocView = 2131362980;
        public static int txt_page = 2131363011;
        public static int txt_title = 2131363012;

        private id() {
        }
    }

    /**
     * Each of these seven layouts is inflated by exactly one binding class in this package, and
     * that class's bind method then expects its child ids to be present.
     */
    public static final class layout {
        public static int fragment_page_item_center = 2131558472;
        public static int fragment_page_item_left = 2131558473;
        public static int fragment_page_item_right = 2131558474;
        public static int fragment_page_list = 2131558475;
        public static int fragment_pdf_reader = 2131558476;
        public static int fragment_pdf_search = 2131558477;
        public static int toc_item = 2131558655;

        private layout() {
        }
    }

    public static final class menu {
        public static int pdfview = 2131689472;

        private menu() {
        }
    }

    /**
     * String resource identifiers; Android resolves each to text at runtime, so the wording can
     * change per locale while the id stays the same.
     */
    public static final class string {
        public static int action_downloads = 2131951646;
        public static int action_library = 2131951647;
        public static int action_overview_string = 2131951648;
        public static int action_play = 2131951649;
        public static int action_search = 2131951650;
        public static int action_share_string = 2131951651;
        public static int action_stoc_string = 2131951652;
        public static int close_button = 2131951712;
        public static int default_app_icon = 2131951744;
        public static int default_page_number = 2131951745;
        public static int image_selected = 2131951946;
        public static int info_button = 2131951950;
        public static int language_speech_not_suported = 2131951953;
        public static int menu_more_item_cert = 2131951998;
        public static int pdf_cancel = 2131952109;
        public static int pdf_error = 2131952111;
        public static int pdf_your_search_result_n_was_empty = 2131952112;
        public static int search_button = 2131952301;
        public static int the_sdcard_not_exist_toast = 2131952340;
        public static int the_user_refuse_the_permission_toast = 2131952342;
        public static int txt_page = 2131952344;
        public static int viewer_thumbnail = 2131952351;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme_Button = 2132017165;
        public static int AppTheme_Description = 2132017166;
        public static int AppTheme_MainTitle = 2132017167;
        public static int AppTheme_Title = 2132017173;

        private style() {
        }
    }

    /**
     * Not instantiable; the class is only a namespace for the nested holders.
     */
    private AppResources() {
    }
}
