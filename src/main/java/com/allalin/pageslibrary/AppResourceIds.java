/*
 * Holds the integer resource identifiers that this library's code reads at run time, grouped into
 * nested holder classes by resource kind. The binding classes use the id values to find child
 * views and the layout values to inflate. The styleable indices select entries of the PlayerView
 * attribute array. None of the holders can be instantiated, and every member is a static field
 * that is read directly.
 */
package com.allalin.pageslibrary;

/**
 * Outer holder with a private constructor and only nested classes, so no instance of it or of any
 * nested class can be created from outside.
 */
public final class AppResourceIds {
  private AppResourceIds () { }

  /**
   * Color resource ids. Each field here and in the sibling holders is a public static int that is
   * not final, so its value is not a compile-time constant and cannot serve as a switch case
   * label.
   */
  public static final class color {
    private color () { }

    public static int exo_edit_mode_background_color = 0x7f060072;

    public static int exo_error_message_background_color = 0x7f060073;

    public static int video_control_color = 0x7f06036a;
  }

  /**
   * Dimension resource ids; each value names a dimension resource and is not itself a size in
   * pixels.
   */
  public static final class dimen {
    private dimen () { }

    public static int dot_diameter = 0x7f070093;

    public static int indicator_height = 0x7f0700c1;

    public static int padding_indicator = 0x7f070344;

    public static int render_space_low_memory = 0x7f07034d;
  }

  public static final class drawable {
    private drawable () { }

    public static int close_button = 0x7f08012c;

    public static int empty_drawable = 0x7f08016d;

    public static int exo_player_bar = 0x7f0801a6;

    public static int ic_aspect_ratio = 0x7f0801f0;

    public static int ic_close = 0x7f0801fa;

    public static int ic_fill_screen = 0x7f080200;

    public static int ic_fullscreen = 0x7f080201;

    public static int ic_fullscreen_exit = 0x7f080202;

    public static int left_drawable = 0x7f08022c;

    public static int line_drawable = 0x7f08022d;

    public static int right_drawable = 0x7f08037e;
  }

  /**
   * View ids passed to ViewBindings.findChildViewById by LayoutExoplayerControlViewsBinding.bind.
   * A control layout that lacks any id bind requires makes bind throw a NullPointerException
   * naming that id.
   */
  public static final class id {
    private id () { }

    /**
     * LayoutExoplayerControlViewsBinding.bind casts the view found under this id to
     * AppCompatImageView.
     */
    public static int exo_fullscreen_mode = 0x7f0a0114;

    /**
     * Although its name matches the media3 control ids, the binding looks this one up here rather
     * than in androidx.media3.ui.R.
     */
    public static int exo_position = 0x7f0a0122;

    public static int img_close = 0x7f0a017f;

    public static int img_fill_size = 0x7f0a0181;

    public static int img_fit_size = 0x7f0a0182;

    public static int txt_debug_info = 0x7f0a04c1;

    public static int video_player_view = 0x7f0a04cd;

    public static int view_close = 0x7f0a04cf;

    public static int view_fit = 0x7f0a04d0;
  }

  /**
   * Layout resource ids handed to LayoutInflater.inflate, one for each of the three binding
   * classes.
   */
  public static final class layout {
    private layout () { }

    public static int layout_exoplayer_control_views = 0x7f0d0059;

    public static int layout_video_loading_progess = 0x7f0d0064;

    public static int simple_exo_player = 0x7f0d00fb;
  }

  /**
   * String resource ids; each one names a text entry, and the text itself must be fetched through
   * Resources or Context.
   */
  public static final class string {
    private string () { }

    public static int app_name = 0x7f130043;

    public static int close_button = 0x7f130060;

    public static int error_download_not_available = 0x7f130092;

    public static int img_fill_size_icon = 0x7f13014b;

    public static int img_fit_size_icon = 0x7f13014c;

    public static int items_pager = 0x7f130150;

    public static int menu_more_item_cert = 0x7f13017e;

    public static int pause_icon = 0x7f1301df;

    public static int play_icon = 0x7f1301f1;

    public static int the_sdcard_not_exist_toast = 0x7f1302d4;

    public static int the_user_refuse_the_permission_toast = 0x7f1302d6;
  }

  public static final class style {
    private style () { }

    public static int AppTheme_Button = 0x7f14000d;

    public static int AppTheme_Description = 0x7f14000e;

    public static int AppTheme_MainTitle = 0x7f14000f;

    public static int AppTheme_Title = 0x7f140015;
  }

  /**
   * Attribute data for the PlayerView styleable. The PlayerView array holds the attribute ids, and
   * each PlayerView_* field is a position in that array, which is also the position of that
   * attribute in a TypedArray obtained with it.
   */
  public static final class styleable {
    private styleable () { }

    /**
     * Indices run from 0 to 51 without gaps, one for each entry of the 52-element PlayerView
     * array; inserting or removing an attribute shifts every later index along with the array.
     */
    public static int PlayerView_ad_marker_color = 0;

    public static int PlayerView_ad_marker_width = 1;

    public static int PlayerView_animation_enabled = 2;

    public static int PlayerView_artwork_display_mode = 3;

    public static int PlayerView_auto_show = 4;

    public static int PlayerView_bar_gravity = 5;

    public static int PlayerView_bar_height = 6;

    public static int PlayerView_buffered_color = 7;

    public static int PlayerView_controller_layout_id = 8;

    public static int PlayerView_default_artwork = 9;

    public static int PlayerView_fastforward_icon = 10;

    public static int PlayerView_fullscreen_enter_icon = 11;

    public static int PlayerView_fullscreen_exit_icon = 12;

    public static int PlayerView_hide_during_ads = 13;

    public static int PlayerView_hide_on_touch = 14;

    public static int PlayerView_image_display_mode = 15;

    public static int PlayerView_keep_content_on_player_reset = 16;

    public static int PlayerView_next_icon = 17;

    public static int PlayerView_pause_icon = 18;

    public static int PlayerView_play_icon = 19;

    public static int PlayerView_played_ad_marker_color = 20;

    public static int PlayerView_played_color = 21;

    public static int PlayerView_player_layout_id = 22;

    public static int PlayerView_previous_icon = 23;

    public static int PlayerView_repeat_all_icon = 24;

    public static int PlayerView_repeat_off_icon = 25;

    public static int PlayerView_repeat_one_icon = 26;

    public static int PlayerView_repeat_toggle_modes = 27;

    /**
     * Example: index 28 selects the 29th entry of PlayerView, which is the first value on the
     * eighth line of four, so a TypedArray read at 28 gives the resize mode attribute.
     */
    public static int PlayerView_resize_mode = 28;

    public static int PlayerView_rewind_icon = 29;

    public static int PlayerView_scrubber_color = 30;

    public static int PlayerView_scrubber_disabled_size = 31;

    public static int PlayerView_scrubber_dragged_size = 32;

    public static int PlayerView_scrubber_drawable = 33;

    public static int PlayerView_scrubber_enabled_size = 34;

    public static int PlayerView_show_buffering = 35;

    public static int PlayerView_show_shuffle_button = 36;

    public static int PlayerView_show_subtitle_button = 37;

    public static int PlayerView_show_timeout = 38;

    public static int PlayerView_show_vr_button = 39;

    public static int PlayerView_shuffle_off_icon = 40;

    public static int PlayerView_shuffle_on_icon = 41;

    public static int PlayerView_shutter_background_color = 42;

    public static int PlayerView_subtitle_off_icon = 43;

    public static int PlayerView_subtitle_on_icon = 44;

    public static int PlayerView_surface_type = 45;

    public static int PlayerView_time_bar_min_update_interval = 46;

    public static int PlayerView_touch_target_height = 47;

    public static int PlayerView_unplayed_color = 48;

    public static int PlayerView_use_artwork = 49;

    public static int PlayerView_use_controller = 50;

    public static int PlayerView_vr_icon = 51;

    /**
     * Attribute ids in ascending numeric order, 52 entries laid out four per line. Position n
     * pairs with the PlayerView_* field whose value is n, so the array and the fields must be
     * edited together.
     */
    public static int[] PlayerView = {
      0x7f04002a, 0x7f04002b, 0x7f04003f, 0x7f040045,
      0x7f040051, 0x7f040070, 0x7f040071, 0x7f04009a,
      0x7f040160, 0x7f04018e, 0x7f0401ff, 0x7f040237,
      0x7f040238, 0x7f040255, 0x7f040256, 0x7f040273,
      0x7f0402a2, 0x7f0403a2, 0x7f0403c4, 0x7f0403d1,
      0x7f0403d2, 0x7f0403d3, 0x7f0403d4, 0x7f0403eb,
      0x7f040404, 0x7f040405, 0x7f040406, 0x7f040407,
      0x7f040408, 0x7f04040a, 0x7f040415, 0x7f040416,
      0x7f040417, 0x7f040418, 0x7f040419, 0x7f040455,
      0x7f04045a, 0x7f04045b, 0x7f04045c, 0x7f04045d,
      0x7f04045f, 0x7f040460, 0x7f040461, 0x7f0404a4,
      0x7f0404a5, 0x7f0404ad, 0x7f040532, 0x7f040552,
      0x7f04056b, 0x7f040572, 0x7f040573, 0x7f04057e
    };
  }
}
