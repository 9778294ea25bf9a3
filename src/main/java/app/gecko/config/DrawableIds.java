/*
 * Holds the integer ids of drawable resources as named public constants, so other code can refer
 * to a drawable by name instead of by a bare number. Every field is a static final int set from a
 * literal, which makes each one a compile-time constant that the Java compiler copies into every
 * class that reads it; after a value here changes, those classes must be recompiled or they keep
 * the old number. The class has no methods and no state beyond these constants.
 */
package app.gecko.config;

/**
 * 功能介绍：drawable 资源的 ids
 */
public final class DrawableIds {

    /**
     * From here down to abc_vector_test the values rise with each line but not always by one:
     * 2131230793 is followed by 2131230795, so no value can be worked out from its neighbour and
     * each has to be copied exactly.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230790;
    public static final int abc_action_bar_item_background_material = 2131230791;
    public static final int abc_btn_borderless_material = 2131230792;
    public static final int abc_btn_check_material = 2131230793;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230795;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230796;
    public static final int abc_btn_colored_material = 2131230797;
    public static final int abc_btn_default_mtrl_shape = 2131230798;
    public static final int abc_btn_radio_material = 2131230799;
    /**
     * The radio pair repeats the pattern of the check pair above: 2131230799 is followed by
     * 2131230801, and the _000 and _015 entries after each jump hold adjacent values.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230801;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230802;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230803;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230804;
    public static final int abc_cab_background_internal_bg = 2131230805;
    public static final int abc_cab_background_top_material = 2131230806;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230807;
    public static final int abc_control_background_material = 2131230808;
    public static final int abc_dialog_material_background = 2131230809;
    public static final int abc_edit_text_material = 2131230810;
    /**
     * Because these are compile-time constants they can serve directly as case labels in a switch
     * over a drawable id; two fields holding the same value would then clash as duplicate labels,
     * and no two fields here share one.
     */
    public static final int abc_ic_ab_back_material = 2131230811;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230812;
    public static final int abc_ic_clear_material = 2131230813;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230814;
    public static final int abc_ic_go_search_api_material = 2131230815;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230816;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230817;
    public static final int abc_ic_menu_overflow_material = 2131230818;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230819;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230820;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230821;
    public static final int abc_ic_search_api_material = 2131230822;
    public static final int abc_ic_voice_search_api_material = 2131230823;
    public static final int abc_item_background_holo_dark = 2131230824;
    public static final int abc_item_background_holo_light = 2131230825;
    public static final int abc_list_divider_material = 2131230826;
    public static final int abc_list_divider_mtrl_alpha = 2131230827;
    public static final int abc_list_focused_holo = 2131230828;
    public static final int abc_list_longpressed_holo = 2131230829;
    public static final int abc_list_pressed_holo_dark = 2131230830;
    public static final int abc_list_pressed_holo_light = 2131230831;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230832;
    public static final int abc_list_selector_background_transition_holo_light = 2131230833;
    public static final int abc_list_selector_disabled_holo_dark = 2131230834;
    public static final int abc_list_selector_disabled_holo_light = 2131230835;
    public static final int abc_list_selector_holo_dark = 2131230836;
    public static final int abc_list_selector_holo_light = 2131230837;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230838;
    public static final int abc_popup_background_mtrl_mult = 2131230839;
    public static final int abc_ratingbar_indicator_material = 2131230840;
    public static final int abc_ratingbar_material = 2131230841;
    public static final int abc_ratingbar_small_material = 2131230842;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230843;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230844;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230845;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230846;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230847;
    public static final int abc_seekbar_thumb_material = 2131230848;
    public static final int abc_seekbar_tick_mark_material = 2131230849;
    public static final int abc_seekbar_track_material = 2131230850;
    public static final int abc_spinner_mtrl_am_alpha = 2131230851;
    public static final int abc_spinner_textfield_background_material = 2131230852;
    /**
     * The value jumps from 2131230852 to 2131230855 here, leaving two values in between with no
     * name in this class.
     */
    public static final int abc_switch_thumb_material = 2131230855;
    public static final int abc_switch_track_mtrl_alpha = 2131230856;
    public static final int abc_tab_indicator_material = 2131230857;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230858;
    public static final int abc_text_cursor_material = 2131230859;
    /**
     * Another jump, from 2131230859 to 2131230863, skips three values before the textfield entries
     * continue one apart.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230863;
    public static final int abc_textfield_default_mtrl_alpha = 2131230864;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230865;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230866;
    public static final int abc_textfield_search_material = 2131230867;
    public static final int abc_vector_test = 2131230868;
    /**
     * The six gecko_ constants take consecutive values 2131231136 through 2131231141, all above
     * abc_vector_test at 2131230868, so declaration order still matches ascending value at this
     * boundary.
     */
    public static final int gecko_btn_bag = 2131231136;
    public static final int gecko_icon_arrow_down = 2131231137;
    public static final int gecko_icon_file = 2131231138;
    public static final int gecko_icon_folder = 2131231139;
    public static final int gecko_icon_logo = 2131231140;
    public static final int gecko_item_bag = 2131231141;
    /**
     * The twelve notification entries from here to notify_panel_notification_icon_bg run without
     * gaps from 2131231591 to 2131231602.
     */
    public static final int notification_action_background = 2131231591;
    public static final int notification_bg = 2131231592;
    public static final int notification_bg_low = 2131231593;
    public static final int notification_bg_low_normal = 2131231594;
    public static final int notification_bg_low_pressed = 2131231595;
    public static final int notification_bg_normal = 2131231596;
    public static final int notification_bg_normal_pressed = 2131231597;
    public static final int notification_icon_background = 2131231598;
    public static final int notification_template_icon_bg = 2131231599;
    public static final int notification_template_icon_low_bg = 2131231600;
    public static final int notification_tile_bg = 2131231601;
    public static final int notify_panel_notification_icon_bg = 2131231602;
    /**
     * The tooltip pair, 2131231654 and 2131231655, holds the largest values in the class; a
     * constant added with a larger value keeps the ascending order only if it is placed after
     * them.
     */
    public static final int tooltip_frame_dark = 2131231654;
    public static final int tooltip_frame_light = 2131231655;
}
