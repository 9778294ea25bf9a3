/*
 * Holds a flat table of named int constants, each a public static final field, with no methods and
 * no shared mutable state. Names appear in ascending character-code order, and the values rise
 * strictly along with them, so no two fields share a value. Most fields are compile-time constants
 * fixed by their initializers. Eight are blank finals that get their values in the static block,
 * so they are read at run time, and the first read from another class triggers initialization of
 * ColorRes. Gaps in the numbering mark values that no field here holds.
 */
package app.mission.ui;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one; an
 * instance would carry no state, since every member is static.
 */
public final class ColorRes {
    /**
     * Uppercase letters sort before lowercase in character-code order, so these four names come
     * first and take the lowest values, 2131099648 to 2131099651. The run goes on one apart to
     * 2131099680 without a gap: 2131099680 minus 2131099648 is 32, so 33 fields fill it.
     */
    public static final int DCDCDC = 2131099648;
    public static final int E4EFFF = 2131099649;
    public static final int F5F7FA = 2131099650;
    public static final int FF666666 = 2131099651;
    public static final int abc_background_cache_hint_selector_material_dark = 2131099652;
    public static final int abc_background_cache_hint_selector_material_light = 2131099653;
    public static final int abc_btn_colored_borderless_text_material = 2131099654;
    public static final int abc_btn_colored_text_material = 2131099655;
    public static final int abc_color_highlight_material = 2131099656;
    public static final int abc_decor_view_status_guard = 2131099657;
    public static final int abc_decor_view_status_guard_light = 2131099658;
    public static final int abc_hint_foreground_material_dark = 2131099659;
    public static final int abc_hint_foreground_material_light = 2131099660;
    public static final int abc_primary_text_disable_only_material_dark = 2131099661;
    public static final int abc_primary_text_disable_only_material_light = 2131099662;
    public static final int abc_primary_text_material_dark = 2131099663;
    public static final int abc_primary_text_material_light = 2131099664;
    public static final int abc_search_url_text = 2131099665;
    public static final int abc_search_url_text_normal = 2131099666;
    public static final int abc_search_url_text_pressed = 2131099667;
    public static final int abc_search_url_text_selected = 2131099668;
    public static final int abc_secondary_text_material_dark = 2131099669;
    public static final int abc_secondary_text_material_light = 2131099670;
    public static final int abc_tint_btn_checkable = 2131099671;
    public static final int abc_tint_default = 2131099672;
    public static final int abc_tint_edittext = 2131099673;
    public static final int abc_tint_seek_thumb = 2131099674;
    public static final int abc_tint_spinner = 2131099675;
    public static final int abc_tint_switch_track = 2131099676;
    public static final int accent_material_dark = 2131099677;
    public static final int accent_material_light = 2131099678;
    public static final int androidx_core_ripple_material_light = 2131099679;
    public static final int androidx_core_secondary_text_default_material_light = 2131099680;
    /**
     * Numbering jumps here from 2131099680 to 2131099688, so 2131099681 to 2131099687 belong to no
     * field of this class; a value worked out by adding an offset to a neighbour's value can land
     * in such a gap, so fields should be read by name.
     */
    public static final int asset_info_txt = 2131099688;
    public static final int aweme_loading_view_background = 2131099689;
    public static final int aweme_loading_view_text_color = 2131099690;
    public static final int aweme_network_error_button_color = 2131099691;
    public static final int aweme_network_error_content_color = 2131099692;
    public static final int aweme_network_error_dialog_bg = 2131099693;
    public static final int aweme_network_error_title_color = 2131099694;
    /**
     * This field precedes background_floating_material_dark (2131099696) because 'O' is character
     * 79 and '_' is 95, so the camel-case name sorts first and gets 2131099695.
     */
    public static final int backgroundOfColorPrimaryText = 2131099695;
    public static final int background_floating_material_dark = 2131099696;
    public static final int background_floating_material_light = 2131099697;
    public static final int background_material_dark = 2131099698;
    public static final int background_material_light = 2131099699;
    public static final int bg_background = 2131099700;
    public static final int bg_blue_gray_selector = 2131099701;
    public static final int bg_fab_collapse = 2131099702;
    public static final int bg_fab_expand = 2131099703;
    public static final int bg_line = 2131099704;
    public static final int bg_status_grey = 2131099705;
    public static final int bg_tab = 2131099706;
    public static final int bg_tool_panel = 2131099707;
    public static final int black = 2131099708;
    /**
     * blackA51 sorts before black_overlay because 'A' (65) is below '_' (95). The next value,
     * 2131099710, is skipped, so black_overlay gets 2131099711.
     */
    public static final int blackA51 = 2131099709;
    public static final int black_overlay = 2131099711;
    public static final int bright_foreground_disabled_material_dark = 2131099712;
    public static final int bright_foreground_disabled_material_light = 2131099713;
    public static final int bright_foreground_inverse_material_dark = 2131099714;
    public static final int bright_foreground_inverse_material_light = 2131099715;
    public static final int bright_foreground_material_dark = 2131099716;
    public static final int bright_foreground_material_light = 2131099717;
    public static final int button_material_dark = 2131099718;
    public static final int button_material_light = 2131099719;
    public static final int card_bg = 2131099720;
    public static final int cardview_dark_background = 2131099721;
    public static final int cardview_light_background = 2131099722;
    public static final int cardview_shadow_end_color = 2131099723;
    public static final int cardview_shadow_start_color = 2131099724;
    public static final int checkbox_themeable_attribute_color = 2131099725;
    public static final int colorAccent = 2131099726;
    public static final int colorBackground = 2131099727;
    public static final int colorDivider = 2131099728;
    /**
     * Declared with no initializer, this blank final must be assigned exactly once in the static
     * block or the class will not compile. It gets 2131099729 there, between colorDivider at
     * 2131099728 and colorOtherButton at 2131099730. It is not a compile-time constant, so it
     * cannot serve as a switch case label or an annotation value.
     */
    public static final int colorGrayBackground;
    public static final int colorOtherButton = 2131099730;
    /**
     * Also a blank final, set to 2131099731 in the static block, between colorOtherButton
     * (2131099730) and colorPrimaryAlpha (2131099732). Its initialized neighbours have their
     * values copied into calling classes when those are compiled. This field is instead read at
     * run time, so a changed value reaches callers without recompiling them.
     */
    public static final int colorPrimary;
    public static final int colorPrimaryAlpha = 2131099732;
    public static final int colorPrimaryDark = 2131099733;
    public static final int colorSecondary1 = 2131099734;
    public static final int colorSecondary2 = 2131099735;
    public static final int colorTranslucentMasking = 2131099736;
    /**
     * The values skip from 2131099736 to 2131099741, leaving 2131099737 to 2131099740 without a
     * field here.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099741;
    public static final int design_box_stroke_color = 2131099742;
    public static final int design_dark_default_color_background = 2131099743;
    public static final int design_dark_default_color_error = 2131099744;
    public static final int design_dark_default_color_on_background = 2131099745;
    public static final int design_dark_default_color_on_error = 2131099746;
    public static final int design_dark_default_color_on_primary = 2131099747;
    public static final int design_dark_default_color_on_secondary = 2131099748;
    public static final int design_dark_default_color_on_surface = 2131099749;
    public static final int design_dark_default_color_primary = 2131099750;
    public static final int design_dark_default_color_primary_dark = 2131099751;
    public static final int design_dark_default_color_primary_variant = 2131099752;
    public static final int design_dark_default_color_secondary = 2131099753;
    public static final int design_dark_default_color_secondary_variant = 2131099754;
    public static final int design_dark_default_color_surface = 2131099755;
    public static final int design_default_color_background = 2131099756;
    public static final int design_default_color_error = 2131099757;
    public static final int design_default_color_on_background = 2131099758;
    public static final int design_default_color_on_error = 2131099759;
    public static final int design_default_color_on_primary = 2131099760;
    public static final int design_default_color_on_secondary = 2131099761;
    public static final int design_default_color_on_surface = 2131099762;
    public static final int design_default_color_primary = 2131099763;
    public static final int design_default_color_primary_dark = 2131099764;
    public static final int design_default_color_primary_variant = 2131099765;
    public static final int design_default_color_secondary = 2131099766;
    public static final int design_default_color_secondary_variant = 2131099767;
    public static final int design_default_color_surface = 2131099768;
    public static final int design_error = 2131099769;
    public static final int design_fab_shadow_end_color = 2131099770;
    public static final int design_fab_shadow_mid_color = 2131099771;
    public static final int design_fab_shadow_start_color = 2131099772;
    public static final int design_fab_stroke_end_inner_color = 2131099773;
    public static final int design_fab_stroke_end_outer_color = 2131099774;
    public static final int design_fab_stroke_top_inner_color = 2131099775;
    public static final int design_fab_stroke_top_outer_color = 2131099776;
    public static final int design_icon_tint = 2131099777;
    public static final int design_snackbar_background_color = 2131099778;
    public static final int dim_foreground_disabled_material_dark = 2131099779;
    public static final int dim_foreground_disabled_material_light = 2131099780;
    public static final int dim_foreground_material_dark = 2131099781;
    public static final int dim_foreground_material_light = 2131099782;
    public static final int disable_switch_thumb_checked = 2131099783;
    public static final int disable_switch_thumb_unchecked = 2131099784;
    public static final int disable_switch_track_checked = 2131099785;
    public static final int disable_switch_track_unchecked = 2131099786;
    public static final int disabled_primary_color = 2131099787;
    public static final int divider = 2131099788;
    public static final int dotNotSelected = 2131099789;
    public static final int dotSelected = 2131099790;
    public static final int effect_image_preview_bottom = 2131099791;
    /**
     * The three names ending in _1, _10 and _7 sort by character code, not by number: "1" precedes
     * "10", which precedes "7". That gives them 2131099792, 2131099793 and 2131099794.
     */
    public static final int emui_color_gray_1 = 2131099792;
    public static final int emui_color_gray_10 = 2131099793;
    public static final int emui_color_gray_7 = 2131099794;
    public static final int enable_switch_thumb_checked = 2131099795;
    public static final int enable_switch_thumb_unchecked = 2131099796;
    public static final int enable_switch_track_checked = 2131099797;
    public static final int enable_switch_track_unchecked = 2131099798;
    /**
     * A gap of five values, 2131099799 to 2131099803, separates enable_switch_track_unchecked from
     * this field.
     */
    public static final int error_color_material_dark = 2131099804;
    public static final int error_color_material_light = 2131099805;
    public static final int exo_black_opacity_60 = 2131099806;
    public static final int exo_black_opacity_70 = 2131099807;
    public static final int exo_bottom_bar_background = 2131099808;
    public static final int exo_edit_mode_background_color = 2131099809;
    public static final int exo_error_message_background_color = 2131099810;
    public static final int exo_styled_error_message_background = 2131099811;
    public static final int exo_white = 2131099812;
    public static final int exo_white_opacity_70 = 2131099813;
    public static final int font_tag_content = 2131099814;
    public static final int font_tag_title = 2131099815;
    public static final int foreground_material_dark = 2131099816;
    public static final int foreground_material_light = 2131099817;
    /**
     * Numbering skips 2131099818 to 2131099823 after foreground_material_light.
     */
    public static final int highlighted_text_material_dark = 2131099824;
    public static final int highlighted_text_material_light = 2131099825;
    public static final int ic_logo_background = 2131099826;
    public static final int imageBgColor = 2131099827;
    /**
     * This field sits after two gaps: 2131099828 to 2131099834 before it, and 2131099836 and
     * 2131099837 after it, before loading_gray at 2131099838.
     */
    public static final int lightElectricBlue = 2131099835;
    public static final int loading_gray = 2131099838;
    public static final int main_tab_bg = 2131099839;
    public static final int maskColorBlack = 2131099840;
    public static final int maskColorEndA30 = 2131099841;
    public static final int maskColorEndDark = 2131099842;
    public static final int maskColorStart = 2131099843;
    public static final int maskColorWhite = 2131099844;
    public static final int material_blue_grey_800 = 2131099845;
    public static final int material_blue_grey_900 = 2131099846;
    public static final int material_blue_grey_950 = 2131099847;
    public static final int material_cursor_color = 2131099848;
    public static final int material_deep_teal_200 = 2131099849;
    public static final int material_deep_teal_500 = 2131099850;
    public static final int material_grey_100 = 2131099851;
    public static final int material_grey_300 = 2131099852;
    /**
     * Character-code order puts material_grey_50 after material_grey_300, since '5' follows '3'.
     * It takes 2131099853, between 2131099852 and material_grey_600 at 2131099854.
     */
    public static final int material_grey_50 = 2131099853;
    public static final int material_grey_600 = 2131099854;
    public static final int material_grey_800 = 2131099855;
    public static final int material_grey_850 = 2131099856;
    public static final int material_grey_900 = 2131099857;
    public static final int material_on_background_disabled = 2131099858;
    public static final int material_on_background_emphasis_high_type = 2131099859;
    public static final int material_on_background_emphasis_medium = 2131099860;
    public static final int material_on_primary_disabled = 2131099861;
    public static final int material_on_primary_emphasis_high_type = 2131099862;
    public static final int material_on_primary_emphasis_medium = 2131099863;
    public static final int material_on_surface_disabled = 2131099864;
    public static final int material_on_surface_emphasis_high_type = 2131099865;
    public static final int material_on_surface_emphasis_medium = 2131099866;
    public static final int material_on_surface_stroke = 2131099867;
    public static final int material_slider_active_tick_marks_color = 2131099868;
    public static final int material_slider_active_track_color = 2131099869;
    public static final int material_slider_halo_color = 2131099870;
    public static final int material_slider_inactive_tick_marks_color = 2131099871;
    public static final int material_slider_inactive_track_color = 2131099872;
    public static final int material_slider_thumb_color = 2131099873;
    public static final int material_timepicker_button_background = 2131099874;
    public static final int material_timepicker_button_stroke = 2131099875;
    public static final int material_timepicker_clock_text_color = 2131099876;
    public static final int material_timepicker_clockface = 2131099877;
    public static final int material_timepicker_modebutton_tint = 2131099878;
    /**
     * The eleven mission_ fields run one apart from 2131099879 to 2131099889. Five of them are
     * declared without initializers and get their values in the static block, so the run has no
     * gap even though the declarations alone show some.
     */
    public static final int mission_become_vip = 2131099879;
    /**
     * Blank final; the static block assigns 2131099880, one above mission_become_vip.
     */
    public static final int mission_center_backpress;
    public static final int mission_center_reward_detail = 2131099881;
    /**
     * This field and the next two are blank finals. The static block assigns 2131099882,
     * 2131099883 and 2131099884, which fills the numbers between mission_center_reward_detail
     * (2131099881) and mission_goto_vip (2131099885).
     */
    public static final int mission_center_title;
    public static final int mission_checkin_line_gray;
    public static final int mission_checkin_line_orange;
    public static final int mission_goto_vip = 2131099885;
    public static final int mission_max_reward_text = 2131099886;
    public static final int mission_reward_bonus_end = 2131099887;
    public static final int mission_reward_bonus_start = 2131099888;
    /**
     * Blank final; the static block assigns 2131099889, between mission_reward_bonus_start
     * (2131099888) and mtrl_btn_bg_color_selector (2131099890).
     */
    public static final int mission_task_action_btn_claimed;
    public static final int mtrl_btn_bg_color_selector = 2131099890;
    public static final int mtrl_btn_ripple_color = 2131099891;
    public static final int mtrl_btn_stroke_color_selector = 2131099892;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131099893;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099894;
    public static final int mtrl_btn_text_color_disabled = 2131099895;
    public static final int mtrl_btn_text_color_selector = 2131099896;
    public static final int mtrl_btn_transparent_bg_color = 2131099897;
    public static final int mtrl_calendar_item_stroke_color = 2131099898;
    public static final int mtrl_calendar_selected_range = 2131099899;
    public static final int mtrl_card_view_foreground = 2131099900;
    public static final int mtrl_card_view_ripple = 2131099901;
    public static final int mtrl_chip_background_color = 2131099902;
    public static final int mtrl_chip_close_icon_tint = 2131099903;
    public static final int mtrl_chip_surface_color = 2131099904;
    public static final int mtrl_chip_text_color = 2131099905;
    public static final int mtrl_choice_chip_background_color = 2131099906;
    public static final int mtrl_choice_chip_ripple_color = 2131099907;
    public static final int mtrl_choice_chip_text_color = 2131099908;
    public static final int mtrl_error = 2131099909;
    public static final int mtrl_fab_bg_color_selector = 2131099910;
    public static final int mtrl_fab_icon_text_color_selector = 2131099911;
    public static final int mtrl_fab_ripple_color = 2131099912;
    public static final int mtrl_filled_background_color = 2131099913;
    public static final int mtrl_filled_icon_tint = 2131099914;
    public static final int mtrl_filled_stroke_color = 2131099915;
    public static final int mtrl_indicator_text_color = 2131099916;
    public static final int mtrl_navigation_bar_colored_item_tint = 2131099917;
    public static final int mtrl_navigation_bar_colored_ripple_color = 2131099918;
    public static final int mtrl_navigation_bar_item_tint = 2131099919;
    public static final int mtrl_navigation_bar_ripple_color = 2131099920;
    public static final int mtrl_navigation_item_background_color = 2131099921;
    public static final int mtrl_navigation_item_icon_tint = 2131099922;
    public static final int mtrl_navigation_item_text_color = 2131099923;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131099924;
    public static final int mtrl_on_surface_ripple_color = 2131099925;
    public static final int mtrl_outlined_icon_tint = 2131099926;
    public static final int mtrl_outlined_stroke_color = 2131099927;
    public static final int mtrl_popupmenu_overlay_color = 2131099928;
    public static final int mtrl_scrim_color = 2131099929;
    public static final int mtrl_tabs_colored_ripple_color = 2131099930;
    public static final int mtrl_tabs_icon_color_selector = 2131099931;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099932;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099933;
    public static final int mtrl_tabs_ripple_color = 2131099934;
    /**
     * mtrl_text_btn_text_color_selector sorts before the mtrl_textinput_ fields because '_' (95)
     * is below 'i' (105).
     */
    public static final int mtrl_text_btn_text_color_selector = 2131099935;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099936;
    public static final int mtrl_textinput_disabled_color = 2131099937;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099938;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131099939;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099940;
    /**
     * The value 2131099941 is skipped after the last mtrl_ field.
     */
    public static final int notification_action_color_filter = 2131099942;
    public static final int notification_icon_bg_color = 2131099943;
    public static final int notification_material_background_media_default_color = 2131099944;
    public static final int primary_dark_material_dark = 2131099945;
    public static final int primary_dark_material_light = 2131099946;
    public static final int primary_material_dark = 2131099947;
    public static final int primary_material_light = 2131099948;
    public static final int primary_text_default_material_dark = 2131099949;
    public static final int primary_text_default_material_light = 2131099950;
    public static final int primary_text_disabled_material_dark = 2131099951;
    public static final int primary_text_disabled_material_light = 2131099952;
    /**
     * Two gaps meet here: 2131099953 to 2131099955 come before this field and 2131099957 after it,
     * so ripple_material_dark starts at 2131099958.
     */
    public static final int radiobutton_themeable_attribute_color = 2131099956;
    public static final int ripple_material_dark = 2131099958;
    public static final int ripple_material_light = 2131099959;
    public static final int secondary_text_default_material_dark = 2131099960;
    public static final int secondary_text_default_material_light = 2131099961;
    public static final int secondary_text_disabled_material_dark = 2131099962;
    public static final int secondary_text_disabled_material_light = 2131099963;
    public static final int settings_fragment_bg = 2131099964;
    public static final int share_guide = 2131099965;
    public static final int share_guide_transparent = 2131099966;
    public static final int share_success_publish = 2131099967;
    public static final int share_top_bar_gray = 2131099968;
    public static final int share_top_bar_unread_message = 2131099969;
    public static final int smart_album_divider = 2131099970;
    public static final int smart_album_empty_folder_background = 2131099971;
    public static final int spring_poster_divider = 2131099972;
    public static final int spring_poster_text = 2131099973;
    /**
     * This is the widest jump in the list. spring_poster_text holds 2131099973 and this field
     * 2131100184, a difference of 211, so the 210 values between them belong to no field here.
     */
    public static final int standard_cancel_btn = 2131100184;
    public static final int standard_close_btn = 2131100185;
    public static final int status_text_color_no_back_up = 2131100186;
    public static final int switch_thumb_disabled_material_dark = 2131100187;
    public static final int switch_thumb_disabled_material_light = 2131100188;
    /**
     * 2131100189 is skipped between the disabled and plain switch_thumb_ fields.
     */
    public static final int switch_thumb_material_dark = 2131100190;
    public static final int switch_thumb_material_light = 2131100191;
    public static final int switch_thumb_normal_material_dark = 2131100192;
    public static final int switch_thumb_normal_material_light = 2131100193;
    /**
     * After switch_thumb_normal_material_light at 2131100193, the values 2131100194 to 2131100197
     * are skipped. These three take 2131100198 to 2131100200, and "test" sorts before "textColor"
     * because 's' precedes 'x'.
     */
    public static final int test = 2131100198;
    public static final int test_mtrl_calendar_day = 2131100199;
    public static final int test_mtrl_calendar_day_selected = 2131100200;
    public static final int textColorDescription = 2131100201;
    /**
     * Blank final; the static block assigns 2131100202, between textColorDescription (2131100201)
     * and textColorPrimary (2131100203).
     */
    public static final int textColorGray;
    public static final int textColorPrimary = 2131100203;
    public static final int textColorRed = 2131100204;
    public static final int textColorRedAlpha = 2131100205;
    /**
     * The value 2131100206 is skipped after textColorRedAlpha.
     */
    public static final int textColorSecondary1 = 2131100207;
    public static final int textColorSecondary2 = 2131100208;
    public static final int tooltip_background_dark = 2131100209;
    public static final int tooltip_background_light = 2131100210;
    public static final int top_status_bar_warning_background = 2131100211;
    public static final int top_status_bar_warning_icon = 2131100212;
    public static final int top_status_bar_warning_text = 2131100213;
    public static final int translucent_background = 2131100214;
    public static final int transmission_error_red = 2131100215;
    public static final int transmission_running_gray = 2131100216;
    public static final int transmission_unable_orange = 2131100217;
    public static final int transparent = 2131100218;
    /**
     * Numbering skips 2131100219 to 2131100221 after transparent.
     */
    public static final int upsdk_color_gray_1 = 2131100222;
    public static final int upsdk_color_gray_10 = 2131100223;
    public static final int upsdk_color_gray_7 = 2131100224;
    /**
     * After a gap of 2131100225 to 2131100228, the last five fields hold the highest values,
     * 2131100229 to 2131100233. "white_60_transparent" sorts before "whitelist_" because '_' (95)
     * is below 'l' (108).
     */
    public static final int white = 2131100229;
    public static final int white_60_transparent = 2131100230;
    public static final int whitelist_folder_desc = 2131100231;
    public static final int whitelist_folder_name = 2131100232;
    public static final int whitelist_header_subtitle = 2131100233;

    static {
        // Runs once, when the class is initialized, and gives each of the eight blank finals its
        // only value. No field is read here, so the order of these assignments does not change any
        // result. Each value slots into the gap that its neighbours' initializers leave, which
        // keeps the strictly rising order.
        colorGrayBackground = 2131099729;
        colorPrimary = 2131099731;
        mission_center_backpress = 2131099880;
        mission_center_title = 2131099882;
        mission_checkin_line_gray = 2131099883;
        mission_checkin_line_orange = 2131099884;
        mission_task_action_btn_claimed = 2131099889;
        // The last blank final assigned; once this block finishes, every field of the class holds
        // its final value.
        textColorGray = 2131100202;
    }
}
