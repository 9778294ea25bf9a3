/*
 * Holds 315 named int constants as public static final fields of one final class with no methods,
 * so callers only read the fields. Every value has the high 16 bits 0x7f06, and the values rise as
 * the names rise in character-code order, with gaps. Nine fields are blank finals set by the
 * static block at the end. Only reading one of those makes the class initialise, and only those
 * are fetched at run time. All the others are compile-time constants that the compiler copies as
 * literals into each class that reads them.
 */
package app.res2;

/**
 * 颜色定义
 * */
public final class Color2 {
    /**
     * The first four names look like hex colour codes, but the fields hold 0x7f060000 to
     * 0x7f060003, not those colours. Uppercase names sort before lowercase ones in character-code
     * order, so these four come first.
     */
    public static final int DCDCDC = 0x7f060000;
    public static final int E4EFFF = 0x7f060001;
    public static final int F5F7FA = 0x7f060002;
    public static final int FF666666 = 0x7f060003;
    /**
     * The abc_ group runs from 0x7f060004 to 0x7f06001c in steps of one, with no skips: 25 fields
     * on 25 consecutive values.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060004;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060005;
    public static final int abc_btn_colored_borderless_text_material = 0x7f060006;
    public static final int abc_btn_colored_text_material = 0x7f060007;
    public static final int abc_color_highlight_material = 0x7f060008;
    public static final int abc_decor_view_status_guard = 0x7f060009;
    public static final int abc_decor_view_status_guard_light = 0x7f06000a;
    public static final int abc_hint_foreground_material_dark = 0x7f06000b;
    public static final int abc_hint_foreground_material_light = 0x7f06000c;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000d;
    public static final int abc_primary_text_disable_only_material_light = 0x7f06000e;
    public static final int abc_primary_text_material_dark = 0x7f06000f;
    public static final int abc_primary_text_material_light = 0x7f060010;
    public static final int abc_search_url_text = 0x7f060011;
    public static final int abc_search_url_text_normal = 0x7f060012;
    public static final int abc_search_url_text_pressed = 0x7f060013;
    public static final int abc_search_url_text_selected = 0x7f060014;
    public static final int abc_secondary_text_material_dark = 0x7f060015;
    public static final int abc_secondary_text_material_light = 0x7f060016;
    public static final int abc_tint_btn_checkable = 0x7f060017;
    public static final int abc_tint_default = 0x7f060018;
    public static final int abc_tint_edittext = 0x7f060019;
    public static final int abc_tint_seek_thumb = 0x7f06001a;
    public static final int abc_tint_spinner = 0x7f06001b;
    public static final int abc_tint_switch_track = 0x7f06001c;
    public static final int accent_material_dark = 0x7f06001d;
    public static final int accent_material_light = 0x7f06001e;
    public static final int androidx_core_ripple_material_light = 0x7f06001f;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f060020;
    /**
     * The sequence jumps from 0x7f060020 to 0x7f060028 here, and no field in this class takes
     * 0x7f060021 to 0x7f060027. So a value cannot be worked out from its neighbour's by adding
     * one.
     */
    public static final int asset_info_txt = 0x7f060028;
    public static final int aweme_loading_view_background = 0x7f060029;
    public static final int aweme_loading_view_text_color = 0x7f06002a;
    public static final int aweme_network_error_button_color = 0x7f06002b;
    public static final int aweme_network_error_content_color = 0x7f06002c;
    public static final int aweme_network_error_dialog_bg = 0x7f06002d;
    public static final int aweme_network_error_title_color = 0x7f06002e;
    /**
     * This field gets 0x7f06002f, ahead of background_floating_material_dark at 0x7f060030. The
     * names part at the eleventh character, where 'O' (0x4F) sorts before '_' (0x5F).
     */
    public static final int backgroundOfColorPrimaryText = 0x7f06002f;
    public static final int background_floating_material_dark = 0x7f060030;
    public static final int background_floating_material_light = 0x7f060031;
    public static final int background_material_dark = 0x7f060032;
    public static final int background_material_light = 0x7f060033;
    public static final int bg_background = 0x7f060034;
    public static final int bg_blue_gray_selector = 0x7f060035;
    public static final int bg_fab_collapse = 0x7f060036;
    public static final int bg_fab_expand = 0x7f060037;
    public static final int bg_line = 0x7f060038;
    public static final int bg_status_grey = 0x7f060039;
    public static final int bg_tab = 0x7f06003a;
    public static final int bg_tool_panel = 0x7f06003b;
    /**
     * This is a blank final that the static block sets to 0x7f06003c, between bg_tool_panel
     * (0x7f06003b) and blackA51 (0x7f06003d). It is not a constant expression, so other classes
     * read it from this class at run time, and the first such read initialises Color2. It also
     * cannot serve as a switch case label or an annotation value. A new value here reaches callers
     * without recompiling them, while a change to an inline constant does not.
     */
    public static final int black;
    /**
     * blackA51 (0x7f06003d) comes before black_overlay (0x7f06003f) because 'A' sorts before '_'.
     * No field takes 0x7f06003e.
     */
    public static final int blackA51 = 0x7f06003d;
    public static final int black_overlay = 0x7f06003f;
    public static final int bright_foreground_disabled_material_dark = 0x7f060040;
    public static final int bright_foreground_disabled_material_light = 0x7f060041;
    public static final int bright_foreground_inverse_material_dark = 0x7f060042;
    public static final int bright_foreground_inverse_material_light = 0x7f060043;
    public static final int bright_foreground_material_dark = 0x7f060044;
    public static final int bright_foreground_material_light = 0x7f060045;
    public static final int button_material_dark = 0x7f060046;
    public static final int button_material_light = 0x7f060047;
    /**
     * card_bg gets 0x7f060048, one below the cardview_ group starting at 0x7f060049, since '_'
     * (0x5F) sorts before 'v'.
     */
    public static final int card_bg = 0x7f060048;
    public static final int cardview_dark_background = 0x7f060049;
    public static final int cardview_light_background = 0x7f06004a;
    public static final int cardview_shadow_end_color = 0x7f06004b;
    public static final int cardview_shadow_start_color = 0x7f06004c;
    public static final int checkbox_themeable_attribute_color = 0x7f06004d;
    public static final int colorAccent = 0x7f06004e;
    public static final int colorBackground = 0x7f06004f;
    public static final int colorDivider = 0x7f060050;
    public static final int colorGrayBackground = 0x7f060051;
    public static final int colorOtherButton = 0x7f060052;
    /**
     * Blank final set to 0x7f060053 in the static block, between colorOtherButton (0x7f060052) and
     * colorPrimaryAlpha (0x7f060054). Code that reads it, unlike its inline neighbours, triggers
     * initialisation of Color2.
     */
    public static final int colorPrimary;
    public static final int colorPrimaryAlpha = 0x7f060054;
    public static final int colorPrimaryDark = 0x7f060055;
    public static final int colorSecondary1 = 0x7f060056;
    public static final int colorSecondary2 = 0x7f060057;
    public static final int colorTranslucentMasking = 0x7f060058;
    /**
     * The values skip from 0x7f060058 to 0x7f06005d at the start of the design_ group.
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f06005d;
    public static final int design_box_stroke_color = 0x7f06005e;
    public static final int design_dark_default_color_background = 0x7f06005f;
    public static final int design_dark_default_color_error = 0x7f060060;
    public static final int design_dark_default_color_on_background = 0x7f060061;
    public static final int design_dark_default_color_on_error = 0x7f060062;
    public static final int design_dark_default_color_on_primary = 0x7f060063;
    public static final int design_dark_default_color_on_secondary = 0x7f060064;
    public static final int design_dark_default_color_on_surface = 0x7f060065;
    public static final int design_dark_default_color_primary = 0x7f060066;
    public static final int design_dark_default_color_primary_dark = 0x7f060067;
    public static final int design_dark_default_color_primary_variant = 0x7f060068;
    public static final int design_dark_default_color_secondary = 0x7f060069;
    public static final int design_dark_default_color_secondary_variant = 0x7f06006a;
    public static final int design_dark_default_color_surface = 0x7f06006b;
    /**
     * The design_default_ group (0x7f06006c onward) follows design_dark_default_ (ending at
     * 0x7f06006b) because "da" sorts before "de".
     */
    public static final int design_default_color_background = 0x7f06006c;
    public static final int design_default_color_error = 0x7f06006d;
    public static final int design_default_color_on_background = 0x7f06006e;
    public static final int design_default_color_on_error = 0x7f06006f;
    public static final int design_default_color_on_primary = 0x7f060070;
    public static final int design_default_color_on_secondary = 0x7f060071;
    public static final int design_default_color_on_surface = 0x7f060072;
    public static final int design_default_color_primary = 0x7f060073;
    public static final int design_default_color_primary_dark = 0x7f060074;
    public static final int design_default_color_primary_variant = 0x7f060075;
    public static final int design_default_color_secondary = 0x7f060076;
    public static final int design_default_color_secondary_variant = 0x7f060077;
    public static final int design_default_color_surface = 0x7f060078;
    public static final int design_error = 0x7f060079;
    public static final int design_fab_shadow_end_color = 0x7f06007a;
    public static final int design_fab_shadow_mid_color = 0x7f06007b;
    public static final int design_fab_shadow_start_color = 0x7f06007c;
    public static final int design_fab_stroke_end_inner_color = 0x7f06007d;
    public static final int design_fab_stroke_end_outer_color = 0x7f06007e;
    public static final int design_fab_stroke_top_inner_color = 0x7f06007f;
    public static final int design_fab_stroke_top_outer_color = 0x7f060080;
    public static final int design_icon_tint = 0x7f060081;
    public static final int design_snackbar_background_color = 0x7f060082;
    public static final int dim_foreground_disabled_material_dark = 0x7f060083;
    public static final int dim_foreground_disabled_material_light = 0x7f060084;
    public static final int dim_foreground_material_dark = 0x7f060085;
    public static final int dim_foreground_material_light = 0x7f060086;
    /**
     * Declared before the disable_switch_ fields, but the static block gives it 0x7f06008b, above
     * their 0x7f060087 to 0x7f06008a. "disable_" sorts before "disabled" because '_' (0x5F) is
     * below 'd' (0x64). So declaration order and value order differ here.
     */
    public static final int disabled_primary_color;
    public static final int disable_switch_thumb_checked = 0x7f060087;
    public static final int disable_switch_thumb_unchecked = 0x7f060088;
    public static final int disable_switch_track_checked = 0x7f060089;
    public static final int disable_switch_track_unchecked = 0x7f06008a;
    public static final int dotNotSelected = 0x7f06008d;
    public static final int dotSelected = 0x7f06008e;
    /**
     * divider holds 0x7f06008c, below dotNotSelected (0x7f06008d) and dotSelected (0x7f06008e),
     * though it is declared after them. Its value follows "di" sorting before "do", not its place
     * in the file.
     */
    public static final int divider = 0x7f06008c;
    public static final int effect_image_preview_bottom = 0x7f06008f;
    /**
     * The three emui_color_gray_ fields get 0x7f060090, 0x7f060091 and 0x7f060092 for suffixes 1,
     * 10 and 7. The suffixes are compared as text, where "10" sorts before "7".
     */
    public static final int emui_color_gray_1 = 0x7f060090;
    public static final int emui_color_gray_10 = 0x7f060091;
    public static final int emui_color_gray_7 = 0x7f060092;
    public static final int enable_switch_thumb_checked = 0x7f060093;
    public static final int enable_switch_thumb_unchecked = 0x7f060094;
    public static final int enable_switch_track_checked = 0x7f060095;
    public static final int enable_switch_track_unchecked = 0x7f060096;
    /**
     * The values skip from 0x7f060096 to 0x7f06009c here.
     */
    public static final int error_color_material_dark = 0x7f06009c;
    public static final int error_color_material_light = 0x7f06009d;
    public static final int exo_black_opacity_60 = 0x7f06009e;
    public static final int exo_black_opacity_70 = 0x7f06009f;
    public static final int exo_bottom_bar_background = 0x7f0600a0;
    public static final int exo_edit_mode_background_color = 0x7f0600a1;
    public static final int exo_error_message_background_color = 0x7f0600a2;
    public static final int exo_styled_error_message_background = 0x7f0600a3;
    public static final int exo_white = 0x7f0600a4;
    public static final int exo_white_opacity_70 = 0x7f0600a5;
    public static final int font_tag_content = 0x7f0600a6;
    public static final int font_tag_title = 0x7f0600a7;
    public static final int foreground_material_dark = 0x7f0600a8;
    public static final int foreground_material_light = 0x7f0600a9;
    public static final int highlighted_text_material_dark = 0x7f0600b0;
    public static final int highlighted_text_material_light = 0x7f0600b1;
    public static final int ic_logo_background = 0x7f0600b2;
    public static final int imageBgColor = 0x7f0600b3;
    /**
     * lightElectricBlue jumps to 0x7f0600bb from imageBgColor's 0x7f0600b3, and loading_gray jumps
     * again to 0x7f0600be.
     */
    public static final int lightElectricBlue = 0x7f0600bb;
    public static final int loading_gray = 0x7f0600be;
    public static final int main_tab_bg = 0x7f0600bf;
    public static final int maskColorBlack = 0x7f0600c0;
    /**
     * Blank final set to 0x7f0600c1 in the static block, filling the slot between maskColorBlack
     * (0x7f0600c0) and maskColorEndDark (0x7f0600c2).
     */
    public static final int maskColorEndA30;
    public static final int maskColorEndDark = 0x7f0600c2;
    public static final int maskColorStart = 0x7f0600c3;
    public static final int maskColorWhite = 0x7f0600c4;
    public static final int material_blue_grey_800 = 0x7f0600c5;
    public static final int material_blue_grey_900 = 0x7f0600c6;
    public static final int material_blue_grey_950 = 0x7f0600c7;
    public static final int material_cursor_color = 0x7f0600c8;
    public static final int material_deep_teal_200 = 0x7f0600c9;
    public static final int material_deep_teal_500 = 0x7f0600ca;
    /**
     * material_grey_100, 300 and 50 get 0x7f0600cb, 0x7f0600cc and 0x7f0600cd. The numbers in the
     * names are compared as text, so "50" follows "300".
     */
    public static final int material_grey_100 = 0x7f0600cb;
    public static final int material_grey_300 = 0x7f0600cc;
    public static final int material_grey_50 = 0x7f0600cd;
    public static final int material_grey_600 = 0x7f0600ce;
    public static final int material_grey_800 = 0x7f0600cf;
    public static final int material_grey_850 = 0x7f0600d0;
    public static final int material_grey_900 = 0x7f0600d1;
    public static final int material_on_background_disabled = 0x7f0600d2;
    public static final int material_on_background_emphasis_high_type = 0x7f0600d3;
    public static final int material_on_background_emphasis_medium = 0x7f0600d4;
    public static final int material_on_primary_disabled = 0x7f0600d5;
    public static final int material_on_primary_emphasis_high_type = 0x7f0600d6;
    public static final int material_on_primary_emphasis_medium = 0x7f0600d7;
    public static final int material_on_surface_disabled = 0x7f0600d8;
    public static final int material_on_surface_emphasis_high_type = 0x7f0600d9;
    public static final int material_on_surface_emphasis_medium = 0x7f0600da;
    public static final int material_on_surface_stroke = 0x7f0600db;
    public static final int material_slider_active_tick_marks_color = 0x7f0600dc;
    public static final int material_slider_active_track_color = 0x7f0600dd;
    public static final int material_slider_halo_color = 0x7f0600de;
    public static final int material_slider_inactive_tick_marks_color = 0x7f0600df;
    public static final int material_slider_inactive_track_color = 0x7f0600e0;
    public static final int material_slider_thumb_color = 0x7f0600e1;
    public static final int material_timepicker_button_background = 0x7f0600e2;
    public static final int material_timepicker_button_stroke = 0x7f0600e3;
    public static final int material_timepicker_clock_text_color = 0x7f0600e4;
    public static final int material_timepicker_clockface = 0x7f0600e5;
    public static final int material_timepicker_modebutton_tint = 0x7f0600e6;
    /**
     * The mtrl_ group starts at 0x7f0600f2, skipping 0x7f0600e7 to 0x7f0600f1 after the last
     * material_ field.
     */
    public static final int mtrl_btn_bg_color_selector = 0x7f0600f2;
    public static final int mtrl_btn_ripple_color = 0x7f0600f3;
    public static final int mtrl_btn_stroke_color_selector = 0x7f0600f4;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0600f5;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f0600f6;
    public static final int mtrl_btn_text_color_disabled = 0x7f0600f7;
    public static final int mtrl_btn_text_color_selector = 0x7f0600f8;
    public static final int mtrl_btn_transparent_bg_color = 0x7f0600f9;
    public static final int mtrl_calendar_item_stroke_color = 0x7f0600fa;
    public static final int mtrl_calendar_selected_range = 0x7f0600fb;
    public static final int mtrl_card_view_foreground = 0x7f0600fc;
    public static final int mtrl_card_view_ripple = 0x7f0600fd;
    public static final int mtrl_chip_background_color = 0x7f0600fe;
    public static final int mtrl_chip_close_icon_tint = 0x7f0600ff;
    public static final int mtrl_chip_surface_color = 0x7f060100;
    public static final int mtrl_chip_text_color = 0x7f060101;
    public static final int mtrl_choice_chip_background_color = 0x7f060102;
    public static final int mtrl_choice_chip_ripple_color = 0x7f060103;
    public static final int mtrl_choice_chip_text_color = 0x7f060104;
    public static final int mtrl_error = 0x7f060105;
    public static final int mtrl_fab_bg_color_selector = 0x7f060106;
    public static final int mtrl_fab_icon_text_color_selector = 0x7f060107;
    public static final int mtrl_fab_ripple_color = 0x7f060108;
    public static final int mtrl_filled_background_color = 0x7f060109;
    public static final int mtrl_filled_icon_tint = 0x7f06010a;
    public static final int mtrl_filled_stroke_color = 0x7f06010b;
    public static final int mtrl_indicator_text_color = 0x7f06010c;
    public static final int mtrl_navigation_bar_colored_item_tint = 0x7f06010d;
    public static final int mtrl_navigation_bar_colored_ripple_color = 0x7f06010e;
    public static final int mtrl_navigation_bar_item_tint = 0x7f06010f;
    public static final int mtrl_navigation_bar_ripple_color = 0x7f060110;
    public static final int mtrl_navigation_item_background_color = 0x7f060111;
    public static final int mtrl_navigation_item_icon_tint = 0x7f060112;
    public static final int mtrl_navigation_item_text_color = 0x7f060113;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f060114;
    public static final int mtrl_on_surface_ripple_color = 0x7f060115;
    public static final int mtrl_outlined_icon_tint = 0x7f060116;
    public static final int mtrl_outlined_stroke_color = 0x7f060117;
    public static final int mtrl_popupmenu_overlay_color = 0x7f060118;
    public static final int mtrl_scrim_color = 0x7f060119;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f06011a;
    public static final int mtrl_tabs_icon_color_selector = 0x7f06011b;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f06011c;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f06011d;
    public static final int mtrl_tabs_ripple_color = 0x7f06011e;
    /**
     * mtrl_text_btn_text_color_selector (0x7f06011f) precedes the mtrl_textinput_ fields
     * (0x7f060120 onward) because '_' sorts before 'i'.
     */
    public static final int mtrl_text_btn_text_color_selector = 0x7f06011f;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f060120;
    public static final int mtrl_textinput_disabled_color = 0x7f060121;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f060122;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f060123;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060124;
    public static final int notification_action_color_filter = 0x7f060126;
    public static final int notification_icon_bg_color = 0x7f060127;
    public static final int notification_material_background_media_default_color = 0x7f060128;
    public static final int primary_dark_material_dark = 0x7f060129;
    public static final int primary_dark_material_light = 0x7f06012a;
    public static final int primary_material_dark = 0x7f06012b;
    public static final int primary_material_light = 0x7f06012c;
    public static final int primary_text_default_material_dark = 0x7f06012d;
    public static final int primary_text_default_material_light = 0x7f06012e;
    public static final int primary_text_disabled_material_dark = 0x7f06012f;
    public static final int primary_text_disabled_material_light = 0x7f060130;
    public static final int radiobutton_themeable_attribute_color = 0x7f060134;
    public static final int ripple_material_dark = 0x7f060136;
    public static final int ripple_material_light = 0x7f060137;
    public static final int secondary_text_default_material_dark = 0x7f060138;
    public static final int secondary_text_default_material_light = 0x7f060139;
    public static final int secondary_text_disabled_material_dark = 0x7f06013a;
    public static final int secondary_text_disabled_material_light = 0x7f06013b;
    public static final int settings_fragment_bg = 0x7f06013c;
    public static final int share_guide = 0x7f06013d;
    public static final int share_guide_transparent = 0x7f06013e;
    public static final int share_success_publish = 0x7f06013f;
    public static final int share_top_bar_gray = 0x7f060140;
    public static final int share_top_bar_unread_message = 0x7f060141;
    public static final int smart_album_divider = 0x7f060142;
    public static final int smart_album_empty_folder_background = 0x7f060143;
    public static final int spring_poster_divider = 0x7f060144;
    public static final int spring_poster_text = 0x7f060145;
    /**
     * This is the widest gap in the class: from spring_poster_text at 0x7f060145 to 0x7f060218,
     * 211 values that no field here takes.
     */
    public static final int standard_cancel_btn = 0x7f060218;
    public static final int standard_close_btn = 0x7f060219;
    /**
     * Blank final that the static block sets to 0x7f06021a, between standard_close_btn
     * (0x7f060219) and switch_thumb_disabled_material_dark (0x7f06021b).
     */
    public static final int status_text_color_no_back_up;
    public static final int switch_thumb_disabled_material_dark = 0x7f06021b;
    public static final int switch_thumb_disabled_material_light = 0x7f06021c;
    /**
     * No field takes 0x7f06021d, so the switch_thumb_material_ pair starts at 0x7f06021e.
     */
    public static final int switch_thumb_material_dark = 0x7f06021e;
    public static final int switch_thumb_material_light = 0x7f06021f;
    public static final int switch_thumb_normal_material_dark = 0x7f060220;
    public static final int switch_thumb_normal_material_light = 0x7f060221;
    /**
     * test jumps to 0x7f060226 after switch_thumb_normal_material_light at 0x7f060221.
     */
    public static final int test = 0x7f060226;
    public static final int test_mtrl_calendar_day = 0x7f060227;
    public static final int test_mtrl_calendar_day_selected = 0x7f060228;
    public static final int textColorDescription = 0x7f060229;
    /**
     * textColorGray (0x7f06022a) and textColorPrimary (0x7f06022b) are both set in the static
     * block. Comparing them with == at run time works, but neither can be a case label.
     */
    public static final int textColorGray;
    public static final int textColorPrimary;
    public static final int textColorRed = 0x7f06022c;
    public static final int textColorRedAlpha = 0x7f06022d;
    /**
     * No field takes 0x7f06022e, so textColorSecondary1 gets 0x7f06022f. The blank final
     * textColorSecondary2 is then set to 0x7f060230.
     */
    public static final int textColorSecondary1 = 0x7f06022f;
    public static final int textColorSecondary2;
    public static final int tooltip_background_dark = 0x7f060231;
    public static final int tooltip_background_light = 0x7f060232;
    public static final int top_status_bar_warning_background = 0x7f060233;
    public static final int top_status_bar_warning_icon = 0x7f060234;
    public static final int top_status_bar_warning_text = 0x7f060235;
    public static final int translucent_background = 0x7f060236;
    public static final int transmission_error_red = 0x7f060237;
    public static final int transmission_running_gray = 0x7f060238;
    public static final int transmission_unable_orange = 0x7f060239;
    /**
     * transparent gets 0x7f06023a, after the transmission_ fields, because "transp" sorts after
     * "transm".
     */
    public static final int transparent = 0x7f06023a;
    /**
     * The values skip 0x7f06023b to 0x7f06023d before the upsdk_ group.
     */
    public static final int upsdk_color_gray_1 = 0x7f06023e;
    public static final int upsdk_color_gray_10 = 0x7f06023f;
    public static final int upsdk_color_gray_7 = 0x7f060240;
    /**
     * Blank final, last in the static block, set to 0x7f060245 after upsdk_color_gray_7's
     * 0x7f060240, so 0x7f060241 to 0x7f060244 go unused.
     */
    public static final int white;
    public static final int white_60_transparent = 0x7f060246;
    public static final int whitelist_folder_desc = 0x7f060247;
    public static final int whitelist_folder_name = 0x7f060248;
    /**
     * 0x7f060249 is the highest value in the class. The whitelist_ fields follow
     * white_60_transparent because 'l' sorts after '_'.
     */
    public static final int whitelist_header_subtitle = 0x7f060249;

    static {
        // Runs once when Color2 is initialised, assigning in textual order. Java requires each
        // blank static final to be definitely assigned exactly once here. Leaving one out or
        // assigning one twice fails to compile, so a new blank final field needs a line in this
        // block. Each of the nine values fills a slot that the inline constants leave free.
        black = 0x7f06003c;
        colorPrimary = 0x7f060053;
        disabled_primary_color = 0x7f06008b;
        maskColorEndA30 = 0x7f0600c1;
        status_text_color_no_back_up = 0x7f06021a;
        textColorGray = 0x7f06022a;
        textColorPrimary = 0x7f06022b;
        textColorSecondary2 = 0x7f060230;
        white = 0x7f060245;
    }
}
