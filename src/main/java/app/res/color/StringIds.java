/*
 * Holds a table of named int ids as public static final fields, with no methods and no mutable
 * state. 612 fields carry their value in the declaration, which makes them compile-time constants
 * that a compiler copies into any class reading them; the other 42 are declared blank and get
 * their values in the static block at the end. Values rise as the declarations go down but skip
 * numbers in many places, so each id must be reached by its field name and never computed from
 * another id. No field holds text; a field's only content is its number.
 */
package app.res.color;

/** String resource ids. */
public final class StringIds {
  /**
   * Lowest value in the table. Declared with a constant initializer, so it is a constant variable:
   * a class compiled against it holds 2131820555 directly, may use it as a switch case label or an
   * annotation element, and does not trigger initialization of StringIds when reading it. Changing
   * the number here reaches such a class only once that class is recompiled.
   */
  public static final int abc_action_bar_home_description = 2131820555;
  /**
   * One above the field before it (2131820556 − 2131820555 = 1). That step of one holds through
   * action_settings at 2131820582, after which album jumps by three, so neighbouring names do not
   * promise neighbouring values.
   */
  public static final int abc_action_bar_up_description = 2131820556;
  public static final int abc_action_menu_overflow_description = 2131820557;
  public static final int abc_action_mode_done = 2131820558;
  public static final int abc_activity_chooser_view_see_all = 2131820559;
  public static final int abc_activitychooserview_choose_application = 2131820560;
  public static final int abc_capital_off = 2131820561;
  public static final int abc_capital_on = 2131820562;
  public static final int abc_menu_alt_shortcut_label = 2131820563;
  public static final int abc_menu_ctrl_shortcut_label = 2131820564;
  public static final int abc_menu_delete_shortcut_label = 2131820565;
  public static final int abc_menu_enter_shortcut_label = 2131820566;
  public static final int abc_menu_function_shortcut_label = 2131820567;
  public static final int abc_menu_meta_shortcut_label = 2131820568;
  public static final int abc_menu_shift_shortcut_label = 2131820569;
  public static final int abc_menu_space_shortcut_label = 2131820570;
  public static final int abc_menu_sym_shortcut_label = 2131820571;
  public static final int abc_prepend_shortcut_label = 2131820572;
  public static final int abc_search_hint = 2131820573;
  public static final int abc_searchview_description_clear = 2131820574;
  public static final int abc_searchview_description_query = 2131820575;
  public static final int abc_searchview_description_search = 2131820576;
  public static final int abc_searchview_description_submit = 2131820577;
  public static final int abc_searchview_description_voice = 2131820578;
  public static final int abc_shareactionprovider_share_with = 2131820579;
  public static final int abc_shareactionprovider_share_with_application = 2131820580;
  public static final int abc_toolbar_collapse_description = 2131820581;
  public static final int action_settings = 2131820582;
  /**
   * 2131820583 and 2131820584 fall between action_settings and this field, and no name in this
   * class maps to them.
   */
  public static final int album = 2131820585;
  public static final int android_toast_willQuit = 2131820586;
  public static final int app_name = 2131820587;
  public static final int appbar_scrolling_view_behavior = 2131820588;
  /**
   * Jumps from 2131820588 on appbar_scrolling_view_behavior to 2131820632, leaving the 43 values
   * 2131820589 to 2131820631 unnamed here; the auth_ fields that follow then climb by one per
   * field up to auth_user_policy at 2131820670.
   */
  public static final int apply_invite_dialog_desc_item_mark = 2131820632;
  public static final int apply_invite_dialog_title_hint = 2131820633;
  public static final int auth_admit = 2131820634;
  public static final int auth_admit_user_policy = 2131820635;
  public static final int auth_admit_user_policy_operator = 2131820636;
  public static final int auth_agree_one_key_login = 2131820637;
  public static final int auth_bind_mobile = 2131820638;
  public static final int auth_bind_mobile_hint = 2131820639;
  public static final int auth_change_mobile = 2131820640;
  public static final int auth_choose_country_and_code = 2131820641;
  public static final int auth_click_image_to_change = 2131820642;
  public static final int auth_input_binded_old_phone_number = 2131820643;
  public static final int auth_input_binded_phone_number = 2131820644;
  public static final int auth_input_new_password_plz_with_more_than_8_chars = 2131820645;
  public static final int auth_input_new_phone_num_plz = 2131820646;
  public static final int auth_input_old_phone_num_plz = 2131820647;
  public static final int auth_input_password_plz = 2131820648;
  public static final int auth_input_phone_num_plz = 2131820649;
  public static final int auth_input_sms_code = 2131820650;
  public static final int auth_input_sms_code_plz = 2131820651;
  public static final int auth_invalid_token = 2131820652;
  public static final int auth_login = 2131820653;
  public static final int auth_login_by_operator = 2131820654;
  public static final int auth_login_by_password = 2131820655;
  public static final int auth_new_account_will_be_created_after_verify_phone_number_if_it_doesnt_registered_before = 2131820656;
  public static final int auth_personal_data_protect_1 = 2131820657;
  public static final int auth_personal_data_protect_2 = 2131820658;
  public static final int auth_personal_data_protect_title = 2131820659;
  public static final int auth_personal_welcome_lorriren = 2131820660;
  public static final int auth_privacy_policy = 2131820661;
  public static final int auth_quick_login = 2131820662;
  public static final int auth_reject = 2131820663;
  public static final int auth_resend = 2131820664;
  public static final int auth_reset_password = 2131820665;
  public static final int auth_send_sms_code = 2131820666;
  public static final int auth_set_new_password = 2131820667;
  public static final int auth_set_new_password_plz = 2131820668;
  public static final int auth_sms_code_has_sent_to_phone = 2131820669;
  public static final int auth_user_policy = 2131820670;
  /**
   * 2131820685 follows auth_user_policy's 2131820670, so 14 values are skipped; backup_remind just
   * below skips one more, 2131820686.
   */
  public static final int backup_and_sync = 2131820685;
  public static final int backup_remind = 2131820687;
  public static final int bind_mobile_go_certification = 2131820688;
  public static final int bind_mobile_no_mobile = 2131820689;
  public static final int bind_real_name = 2131820690;
  public static final int bottom_sheet_behavior = 2131820692;
  public static final int bottomsheet_action_expand_halfway = 2131820693;
  public static final int bubble_txt = 2131820696;
  public static final int button_try_click = 2131820697;
  public static final int camera_permission_guide = 2131820698;
  public static final int cancellation_policy = 2131820701;
  public static final int cancellation_policy_to_user = 2131820702;
  public static final int character_counter_content_description = 2131820703;
  public static final int character_counter_overflowed_content_description = 2131820704;
  public static final int character_counter_pattern = 2131820705;
  /**
   * Resumes at 2131820714 after character_counter_pattern's 2131820705, with the eight values
   * between them unnamed. A test of whether a number is one of these ids therefore cannot be a
   * range check between the lowest and highest values; it has to compare against the fields
   * themselves.
   */
  public static final int check_in_center = 2131820714;
  public static final int chip_text = 2131820715;
  public static final int clean_tools = 2131820716;
  public static final int clean_tools_best = 2131820717;
  public static final int clean_tools_delete_choice = 2131820718;
  public static final int clean_tools_entry_card_free_size = 2131820719;
  public static final int clean_tools_entry_header_asset_size = 2131820720;
  public static final int clean_tools_entry_header_free_size = 2131820721;
  public static final int clean_tools_no_asset = 2131820722;
  public static final int clean_tools_no_asset_clean = 2131820723;
  public static final int clean_tools_processing = 2131820724;
  public static final int clean_tools_save_all = 2131820725;
  public static final int clear_text_end_icon_content_description = 2131820726;
  public static final int click_to_check = 2131820727;
  public static final int cloud_folder = 2131820728;
  public static final int cognition_popup_btn = 2131820729;
  public static final int cognition_popup_tv1 = 2131820730;
  public static final int cognition_popup_tv2 = 2131820731;
  public static final int comment_failure = 2131820732;
  public static final int comment_server_text_error = 2131820733;
  public static final int comment_success = 2131820734;
  public static final int communicate_encourage = 2131820735;
  public static final int communicate_question = 2131820736;
  public static final int communicate_roast = 2131820737;
  public static final int communicate_words = 2131820738;
  /**
   * From here to data_status_indicator_uploading_and_downloading, 28 fields take the 28
   * consecutive values 2131820741 to 2131820768, so inside this group each field is exactly one
   * above the field before it.
   */
  public static final int data_status_indicator_all_tasks_complete = 2131820741;
  public static final int data_status_indicator_backup_error = 2131820742;
  public static final int data_status_indicator_backup_fail = 2131820743;
  public static final int data_status_indicator_cloud_quota_no_enough = 2131820744;
  public static final int data_status_indicator_data_syncing = 2131820745;
  public static final int data_status_indicator_data_syncing_err = 2131820746;
  public static final int data_status_indicator_down = 2131820747;
  public static final int data_status_indicator_download_error = 2131820748;
  public static final int data_status_indicator_download_fail = 2131820749;
  public static final int data_status_indicator_download_holding = 2131820750;
  public static final int data_status_indicator_downloading = 2131820751;
  public static final int data_status_indicator_exceed_quota_err = 2131820752;
  public static final int data_status_indicator_file_too_large_err = 2131820753;
  public static final int data_status_indicator_holding = 2131820754;
  public static final int data_status_indicator_manage_transmit = 2131820755;
  public static final int data_status_indicator_no_backup = 2131820756;
  public static final int data_status_indicator_number_download_failed = 2131820757;
  public static final int data_status_indicator_number_left = 2131820758;
  public static final int data_status_indicator_number_transmit_failed = 2131820759;
  public static final int data_status_indicator_number_upload_failed = 2131820760;
  public static final int data_status_indicator_plz_wait_for_syncing_complete = 2131820761;
  public static final int data_status_indicator_transmit_error = 2131820762;
  public static final int data_status_indicator_transmit_fail = 2131820763;
  public static final int data_status_indicator_up_and_down = 2131820764;
  public static final int data_status_indicator_upgrade_vip_level = 2131820765;
  public static final int data_status_indicator_upload_holding = 2131820766;
  public static final int data_status_indicator_uploading = 2131820767;
  public static final int data_status_indicator_uploading_and_downloading = 2131820768;
  /**
   * Declared final with no initializer, a blank final that the static block has to assign exactly
   * once; the compiler rejects the class if that assignment is missing or doubled. Not being a
   * constant variable, it cannot serve as a switch case label or an annotation element value, and
   * each read from another class goes through the field at run time, initializing StringIds first
   * if that has not happened yet.
   */
  public static final int deep_backup_album_goto;
  public static final int deep_backup_album_subtitle;
  public static final int deep_backup_album_title;
  /**
   * The favorite triple is assigned 2131820774 to 2131820776 in the static block, right after the
   * album triple's 2131820771 to 2131820773; the six together sit between 2131820768 above and
   * 2131820777 below, leaving 2131820769 and 2131820770 unnamed.
   */
  public static final int deep_backup_favorite_goto;
  public static final int deep_backup_favorite_subtitle;
  public static final int deep_backup_favorite_title;
  /**
   * Back to inline values with 2131820777, one past the last block-assigned deep_backup value.
   * Nothing checks that values stay distinct: the compiler accepts two fields with one value, ==
   * would then be unable to tell the two names apart, and a switch using both as case labels would
   * fail to compile with a duplicate label.
   */
  public static final int define_roundedimageview = 2131820777;
  public static final int desc_backup = 2131820778;
  public static final int desc_free = 2131820779;
  public static final int desc_image = 2131820780;
  public static final int desc_video = 2131820781;
  public static final int download_complete_count = 2131820782;
  public static final int download_complete_file_not_exist = 2131820783;
  public static final int download_error_list_info_mixed = 2131820784;
  public static final int download_error_list_info_only_photos = 2131820785;
  public static final int download_error_list_info_only_videos = 2131820786;
  public static final int download_running_count = 2131820787;
  public static final int download_toast_download_count = 2131820788;
  public static final int download_toast_download_failed = 2131820789;
  public static final int download_toast_download_success = 2131820790;
  public static final int dummy_button = 2131820791;
  public static final int empty_view_desc_child_album_frag = 2131820792;
  public static final int empty_view_desc_create_new_album = 2131820793;
  /**
   * Starts at 2131820795, one past the unnamed 2131820794; from here to feed_publish_photos the 87
   * fields take 87 consecutive values, 2131820795 to 2131820881.
   */
  public static final int ep5_album_tool_favorite = 2131820795;
  public static final int ep5_album_tool_favorite_entry = 2131820796;
  public static final int ep5_album_tool_hide = 2131820797;
  public static final int ep5_album_tool_hide_entry = 2131820798;
  public static final int ep5_album_tool_recycler = 2131820799;
  public static final int ep5_album_tool_recycler_entry = 2131820800;
  public static final int ep5_album_tool_secure = 2131820801;
  public static final int ep5_album_tool_secure_entry = 2131820802;
  public static final int ep5_my_tool_ic_entry = 2131820803;
  public static final int ep5_photo_title = 2131820804;
  public static final int ep_error_unknown_http_method = 2131820805;
  public static final int error_icon_content_description = 2131820806;
  /**
   * Its value 2131820807 lies between error_icon_content_description (2131820806) and
   * exo_controls_cc_disabled_description (2131820808), so declaration order here follows the
   * values rather than the spelling of the names.
   */
  public static final int lorriren_privacy_policy = 2131820807;
  /**
   * The exo_ fields take 51 consecutive values, 2131820808 to 2131820858, and
   * exposed_dropdown_menu_content_description continues the run at 2131820859 without a gap.
   */
  public static final int exo_controls_cc_disabled_description = 2131820808;
  public static final int exo_controls_cc_enabled_description = 2131820809;
  public static final int exo_controls_custom_playback_speed = 2131820810;
  public static final int exo_controls_fastforward_description = 2131820811;
  public static final int exo_controls_fullscreen_enter_description = 2131820812;
  public static final int exo_controls_fullscreen_exit_description = 2131820813;
  public static final int exo_controls_hide = 2131820814;
  public static final int exo_controls_next_description = 2131820815;
  public static final int exo_controls_overflow_hide_description = 2131820816;
  public static final int exo_controls_overflow_show_description = 2131820817;
  public static final int exo_controls_pause_description = 2131820818;
  public static final int exo_controls_play_description = 2131820819;
  public static final int exo_controls_playback_speed = 2131820820;
  public static final int exo_controls_playback_speed_normal = 2131820821;
  public static final int exo_controls_previous_description = 2131820822;
  public static final int exo_controls_repeat_all_description = 2131820823;
  public static final int exo_controls_repeat_off_description = 2131820824;
  public static final int exo_controls_repeat_one_description = 2131820825;
  public static final int exo_controls_rewind_description = 2131820826;
  public static final int exo_controls_seek_bar_description = 2131820827;
  public static final int exo_controls_settings_description = 2131820828;
  public static final int exo_controls_show = 2131820829;
  public static final int exo_controls_shuffle_off_description = 2131820830;
  public static final int exo_controls_shuffle_on_description = 2131820831;
  public static final int exo_controls_stop_description = 2131820832;
  public static final int exo_controls_time_placeholder = 2131820833;
  public static final int exo_controls_vr_description = 2131820834;
  public static final int exo_download_completed = 2131820835;
  public static final int exo_download_description = 2131820836;
  public static final int exo_download_downloading = 2131820837;
  public static final int exo_download_failed = 2131820838;
  public static final int exo_download_notification_channel_name = 2131820839;
  public static final int exo_download_removing = 2131820840;
  public static final int exo_item_list = 2131820841;
  public static final int exo_track_bitrate = 2131820842;
  public static final int exo_track_mono = 2131820843;
  public static final int exo_track_resolution = 2131820844;
  public static final int exo_track_role_alternate = 2131820845;
  public static final int exo_track_role_closed_captions = 2131820846;
  public static final int exo_track_role_commentary = 2131820847;
  public static final int exo_track_role_supplementary = 2131820848;
  public static final int exo_track_selection_auto = 2131820849;
  public static final int exo_track_selection_none = 2131820850;
  public static final int exo_track_selection_title_audio = 2131820851;
  public static final int exo_track_selection_title_text = 2131820852;
  public static final int exo_track_selection_title_video = 2131820853;
  public static final int exo_track_stereo = 2131820854;
  public static final int exo_track_surround = 2131820855;
  /**
   * Comes right after exo_track_surround (2131820855) with 2131820856 because a name sorts before
   * any longer name that begins with it; the 7_point_1 field follows with 2131820857.
   */
  public static final int exo_track_surround_5_point_1 = 2131820856;
  public static final int exo_track_surround_7_point_1 = 2131820857;
  public static final int exo_track_unknown = 2131820858;
  public static final int exposed_dropdown_menu_content_description = 2131820859;
  public static final int fab_transformation_scrim_behavior = 2131820860;
  public static final int fab_transformation_sheet_behavior = 2131820861;
  public static final int fast_arrange = 2131820862;
  public static final int fast_arrange_delete_confirm_delete_all = 2131820863;
  public static final int fast_arrange_delete_confirm_delete_checked = 2131820864;
  public static final int fast_arrange_delete_confirm_recover_all = 2131820865;
  public static final int fast_arrange_delete_confirm_recover_checked = 2131820866;
  public static final int fast_arrange_progress_arranged = 2131820867;
  public static final int fast_arrange_progress_unArranged = 2131820868;
  public static final int fast_arrange_toolbar_title = 2131820869;
  public static final int fast_arrange_toolbar_undo = 2131820870;
  public static final int fast_arrange_toolbar_wait_delete = 2131820871;
  public static final int feed_add_photos = 2131820872;
  public static final int feed_and_photos_no_data = 2131820873;
  public static final int feed_input_caption = 2131820874;
  public static final int feed_input_your_comment = 2131820875;
  public static final int feed_no_data = 2131820876;
  public static final int feed_post = 2131820877;
  public static final int feed_post_error = 2131820878;
  public static final int feed_posting = 2131820879;
  public static final int feed_prefix_reply_to = 2131820880;
  public static final int feed_publish_photos = 2131820881;
  public static final int general_I_see = 2131820885;
  public static final int general_album = 2131820886;
  public static final int general_all = 2131820887;
  public static final int general_backup = 2131820888;
  public static final int general_cancel = 2131820889;
  public static final int general_categories = 2131820890;
  public static final int general_category = 2131820891;
  public static final int general_china = 2131820892;
  public static final int general_clear = 2131820893;
  public static final int general_cloud_status = 2131820894;
  public static final int general_confirm = 2131820895;
  /**
   * Blank like the deep_backup fields; the static block gives it 2131820896, exactly between
   * general_confirm (2131820895) and general_copied_to_clipboard (2131820897). general_confirm can
   * be a switch case label but this field cannot, so code that must tell the two apart in one
   * branch structure has to compare this one with ==.
   */
  public static final int general_confirm2;
  public static final int general_copied_to_clipboard = 2131820897;
  public static final int general_data_load_failed = 2131820898;
  public static final int general_day = 2131820899;
  public static final int general_delete = 2131820900;
  public static final int general_device_folder = 2131820901;
  public static final int general_douyin = 2131820902;
  public static final int general_download_file_size = 2131820903;
  public static final int general_female = 2131820904;
  public static final int general_finish = 2131820905;
  public static final int general_gif = 2131820906;
  public static final int general_goto_detail = 2131820907;
  public static final int general_goto_settings = 2131820908;
  public static final int general_is_cving = 2131820909;
  public static final int general_library = 2131820910;
  /**
   * Reading this field from another class initializes StringIds, which runs the static block,
   * before the value 2131820911 comes back. Reading an inline constant such as general_library
   * (2131820910) does not, since that value is already part of the reading class.
   */
  public static final int general_loading;
  public static final int general_local_and_cloud_status = 2131820912;
  public static final int general_local_status = 2131820913;
  public static final int general_location = 2131820914;
  public static final int general_male = 2131820915;
  public static final int general_month = 2131820916;
  public static final int general_more = 2131820917;
  public static final int general_next_step = 2131820918;
  public static final int general_not_upload = 2131820919;
  public static final int general_people = 2131820920;
  public static final int general_qq = 2131820921;
  public static final int general_qq_zone = 2131820922;
  public static final int general_screenshot = 2131820923;
  public static final int general_see = 2131820924;
  public static final int general_see_more = 2131820925;
  public static final int general_story = 2131820926;
  public static final int general_unknown = 2131820927;
  public static final int general_upgrade_vip_level = 2131820928;
  public static final int general_upload = 2131820929;
  public static final int general_video = 2131820930;
  public static final int general_wechat = 2131820931;
  public static final int general_wechat_moment = 2131820932;
  public static final int general_wrong_password = 2131820933;
  public static final int general_year = 2131820934;
  public static final int hello_blank_fragment = 2131820935;
  public static final int hide_bottom_view_on_scroll_behavior = 2131820936;
  /**
   * 2131820964 follows hide_bottom_view_on_scroll_behavior's 2131820936, so 27 values are unnamed;
   * the next large jump, from item_view_role_description (2131820975) to lib_all (2131821027),
   * skips 51 more.
   */
  public static final int icon_content_description = 2131820964;
  public static final int image_effect_title = 2131820965;
  public static final int image_quality_title = 2131820966;
  public static final int image_tools_music_story = 2131820967;
  public static final int image_tools_title = 2131820968;
  public static final int immediate_invite = 2131820969;
  public static final int init_permission_guide = 2131820971;
  public static final int intelli_creation_is_making = 2131820972;
  public static final int intelligent_creation = 2131820973;
  public static final int item_view_role_description = 2131820975;
  /**
   * From lib_all to the last library_ field, 37 fields hold the 37 consecutive values 2131821027
   * to 2131821063; lib_ names sort before library_ names because the underscore has a lower
   * character code than r.
   */
  public static final int lib_all = 2131821027;
  public static final int lib_backup = 2131821028;
  public static final int lib_backup_status = 2131821029;
  public static final int lib_cloud_only = 2131821030;
  public static final int lib_create_time = 2131821031;
  public static final int lib_easy_to_sort_out_albums = 2131821032;
  public static final int lib_hide_photos_which_added_to_album = 2131821033;
  public static final int lib_local_only = 2131821034;
  public static final int lib_mime_type = 2131821035;
  public static final int lib_mixed = 2131821036;
  public static final int lib_no_backup = 2131821037;
  public static final int lib_order_by = 2131821038;
  public static final int lib_photo_only = 2131821039;
  public static final int lib_photo_status = 2131821040;
  public static final int lib_state_backup_doing = 2131821041;
  public static final int lib_state_backup_done = 2131821042;
  public static final int lib_state_backup_failed = 2131821043;
  public static final int lib_state_backup_pause = 2131821044;
  public static final int lib_state_backup_unavailable = 2131821045;
  public static final int lib_state_backup_waiting = 2131821046;
  public static final int lib_state_no_backup_count = 2131821047;
  public static final int lib_state_no_backup_yet = 2131821048;
  public static final int lib_upload_time = 2131821049;
  public static final int lib_video_only = 2131821050;
  public static final int lib_view_by = 2131821051;
  public static final int lib_view_by_daily = 2131821052;
  public static final int lib_view_by_monthly = 2131821053;
  public static final int lib_view_by_yearly = 2131821054;
  public static final int library_roundedimageview_author = 2131821055;
  public static final int library_roundedimageview_authorWebsite = 2131821056;
  public static final int library_roundedimageview_isOpenSource = 2131821057;
  public static final int library_roundedimageview_libraryDescription = 2131821058;
  public static final int library_roundedimageview_libraryName = 2131821059;
  public static final int library_roundedimageview_libraryVersion = 2131821060;
  public static final int library_roundedimageview_libraryWebsite = 2131821061;
  public static final int library_roundedimageview_licenseId = 2131821062;
  public static final int library_roundedimageview_repositoryLink = 2131821063;
  public static final int local_folder = 2131821065;
  public static final int make_video_title = 2131821066;
  public static final int material_clock_display_divider = 2131821067;
  public static final int material_clock_toggle_content_description = 2131821068;
  public static final int material_hour_selection = 2131821069;
  public static final int material_hour_suffix = 2131821070;
  public static final int material_minute_selection = 2131821071;
  public static final int material_minute_suffix = 2131821072;
  public static final int material_motion_easing_accelerated = 2131821073;
  public static final int material_motion_easing_decelerated = 2131821074;
  public static final int material_motion_easing_emphasized = 2131821075;
  public static final int material_motion_easing_linear = 2131821076;
  public static final int material_motion_easing_standard = 2131821077;
  public static final int material_slider_range_end = 2131821078;
  public static final int material_slider_range_start = 2131821079;
  public static final int material_timepicker_am = 2131821080;
  public static final int material_timepicker_clock_mode_description = 2131821081;
  public static final int material_timepicker_hour = 2131821082;
  public static final int material_timepicker_minute = 2131821083;
  public static final int material_timepicker_pm = 2131821084;
  public static final int material_timepicker_select_time = 2131821085;
  public static final int material_timepicker_text_input_mode_description = 2131821086;
  /**
   * 2131821119 follows material_timepicker_text_input_mode_description's 2131821086, leaving 32
   * values unnamed.
   */
  public static final int moment_ep5 = 2131821119;
  public static final int moment_latest_moment = 2131821120;
  public static final int moment_my_memory = 2131821121;
  public static final int moment_wonderful = 2131821122;
  /**
   * The mtrl_ fields take 35 consecutive values, 2131821123 to 2131821157; the next field,
   * one_key_backup, is at 2131821159 and leaves 2131821158 unnamed.
   */
  public static final int mtrl_badge_numberless_content_description = 2131821123;
  public static final int mtrl_chip_close_icon_content_description = 2131821124;
  public static final int mtrl_exceed_max_badge_number_content_description = 2131821125;
  public static final int mtrl_exceed_max_badge_number_suffix = 2131821126;
  public static final int mtrl_picker_a11y_next_month = 2131821127;
  public static final int mtrl_picker_a11y_prev_month = 2131821128;
  public static final int mtrl_picker_announce_current_selection = 2131821129;
  public static final int mtrl_picker_cancel = 2131821130;
  public static final int mtrl_picker_confirm = 2131821131;
  public static final int mtrl_picker_date_header_selected = 2131821132;
  public static final int mtrl_picker_date_header_title = 2131821133;
  public static final int mtrl_picker_date_header_unselected = 2131821134;
  public static final int mtrl_picker_day_of_week_column_header = 2131821135;
  public static final int mtrl_picker_invalid_format = 2131821136;
  public static final int mtrl_picker_invalid_format_example = 2131821137;
  public static final int mtrl_picker_invalid_format_use = 2131821138;
  public static final int mtrl_picker_invalid_range = 2131821139;
  public static final int mtrl_picker_navigate_to_year_description = 2131821140;
  public static final int mtrl_picker_out_of_range = 2131821141;
  public static final int mtrl_picker_range_header_only_end_selected = 2131821142;
  public static final int mtrl_picker_range_header_only_start_selected = 2131821143;
  public static final int mtrl_picker_range_header_selected = 2131821144;
  public static final int mtrl_picker_range_header_title = 2131821145;
  public static final int mtrl_picker_range_header_unselected = 2131821146;
  public static final int mtrl_picker_save = 2131821147;
  public static final int mtrl_picker_text_input_date_hint = 2131821148;
  public static final int mtrl_picker_text_input_date_range_end_hint = 2131821149;
  public static final int mtrl_picker_text_input_date_range_start_hint = 2131821150;
  public static final int mtrl_picker_text_input_day_abbr = 2131821151;
  public static final int mtrl_picker_text_input_month_abbr = 2131821152;
  public static final int mtrl_picker_text_input_year_abbr = 2131821153;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821154;
  public static final int mtrl_picker_toggle_to_day_selection = 2131821155;
  public static final int mtrl_picker_toggle_to_text_input_mode = 2131821156;
  public static final int mtrl_picker_toggle_to_year_selection = 2131821157;
  public static final int one_key_backup = 2131821159;
  public static final int password_toggle_content_description = 2131821161;
  public static final int path_password_eye = 2131821162;
  public static final int path_password_eye_mask_strike_through = 2131821163;
  public static final int path_password_eye_mask_visible = 2131821164;
  public static final int path_password_strike_through = 2131821165;
  public static final int people_hide_people = 2131821166;
  public static final int people_is_people_cving = 2131821167;
  public static final int people_merge_or_hide = 2131821168;
  public static final int people_no_name = 2131821169;
  /**
   * Follows people_no_name (2131821169) after a gap of five unnamed values, and
   * photo_lib_assets_amount below follows this field after a gap of nine, 2131821176 to
   * 2131821184.
   */
  public static final int permission_dialog = 2131821175;
  public static final int photo_lib_assets_amount = 2131821185;
  public static final int photo_lib_whitelist_header_subtitle = 2131821186;
  public static final int photo_lib_whitelist_header_title = 2131821187;
  public static final int photo_lib_whitelist_title = 2131821188;
  public static final int photo_movie_best_photo_size = 2131821189;
  public static final int photo_movie_edit_photos = 2131821190;
  /**
   * The only photo_movie_ field without an inline value; the static block gives it 2131821191,
   * between photo_movie_edit_photos (2131821190) and photo_movie_make_the_same (2131821192). Its
   * inline neighbours are copied into the classes that read them, while this one is read from the
   * field, so a new value here reaches already-compiled readers without recompiling them, unlike a
   * new value for either neighbour.
   */
  public static final int photo_movie_generating;
  public static final int photo_movie_make_the_same = 2131821192;
  public static final int photo_movie_make_video = 2131821193;
  public static final int photo_movie_none = 2131821194;
  public static final int photo_movie_save_movie = 2131821195;
  public static final int photo_movie_save_movie_progress = 2131821196;
  public static final int photo_movie_save_movie_success = 2131821197;
  public static final int photo_movie_share_movie_progress = 2131821198;
  public static final int photo_movie_upload_more_photos_generate_your_own_stories = 2131821199;
  public static final int pick_max_photo_selected_support = 2131821201;
  public static final int pick_photo_has_selected = 2131821202;
  public static final int pick_select_photo = 2131821203;
  public static final int preview_expand_text = 2131821204;
  public static final int preview_icon_add_to_album = 2131821205;
  public static final int preview_icon_add_to_space = 2131821206;
  public static final int preview_icon_back_up = 2131821207;
  public static final int preview_icon_decrypt = 2131821208;
  public static final int preview_icon_delete = 2131821209;
  public static final int preview_icon_delete_from_album = 2131821210;
  public static final int preview_icon_download = 2131821211;
  public static final int preview_icon_edit = 2131821212;
  public static final int preview_icon_encrypt = 2131821213;
  public static final int preview_icon_favorite = 2131821214;
  public static final int preview_icon_has_back_up = 2131821215;
  public static final int preview_icon_has_download = 2131821216;
  public static final int preview_icon_hidden = 2131821217;
  public static final int preview_icon_info = 2131821218;
  public static final int preview_icon_is_favorite = 2131821219;
  public static final int preview_icon_photo_movie = 2131821220;
  public static final int preview_icon_share = 2131821221;
  public static final int preview_icon_slide_more = 2131821222;
  public static final int preview_icon_unhidden = 2131821223;
  public static final int preview_memo_content_text = 2131821224;
  public static final int preview_related_album = 2131821225;
  public static final int preview_related_people = 2131821226;
  public static final int preview_related_story = 2131821227;
  public static final int preview_show_original_image = 2131821228;
  public static final int produce_story_movie = 2131821229;
  public static final int qrcode_data_time = 2131821233;
  public static final int question_and_feedback = 2131821234;
  public static final int rating_do_better = 2131821235;
  public static final int rating_encourage = 2131821236;
  public static final int re_pick_photos = 2131821237;
  public static final int re_verify = 2131821238;
  public static final int recycler_empty = 2131821239;
  public static final int recycler_photos_will_be_deleted_in_x_days = 2131821240;
  public static final int save_fail = 2131821241;
  public static final int save_success = 2131821242;
  public static final int save_to_phone = 2131821243;
  public static final int scan_qr_code = 2131821244;
  /**
   * Sorts before search_hint_both because a name comes before any longer name that starts with it,
   * and the values follow the same order, 2131821246 then 2131821247; 2131821245 above it is
   * unnamed.
   */
  public static final int search = 2131821246;
  public static final int search_hint_both = 2131821247;
  public static final int search_hint_cving = 2131821248;
  public static final int search_hint_syncing = 2131821249;
  public static final int search_history = 2131821250;
  public static final int search_input_hint = 2131821251;
  public static final int search_menu_title = 2131821252;
  public static final int search_photo_count = 2131821253;
  public static final int search_result_empty = 2131821254;
  public static final int secret_forget_password = 2131821255;
  public static final int secret_input_password_again = 2131821256;
  public static final int secret_password_exceeded = 2131821257;
  public static final int secret_password_is_different_from_before = 2131821258;
  public static final int secret_password_is_set_of_4_numbers = 2131821259;
  public static final int secret_please_remember_your_password = 2131821260;
  public static final int secret_set_password = 2131821261;
  public static final int secret_set_password_success = 2131821262;
  public static final int secret_settings = 2131821263;
  public static final int secret_try_password_again = 2131821264;
  public static final int secret_use_finger_print = 2131821265;
  public static final int settings_backup_cancel = 2131821267;
  public static final int settings_backup_complete = 2131821268;
  public static final int settings_backup_detail_info = 2131821269;
  public static final int settings_backup_not_open = 2131821270;
  public static final int settings_backup_pause_for_not_enough_capacity = 2131821271;
  public static final int settings_backup_pause_for_wait_wifi = 2131821272;
  public static final int settings_backup_postpone = 2131821273;
  public static final int settings_backup_start = 2131821274;
  public static final int settings_doing_backup = 2131821275;
  public static final int settings_local_backup_done = 2131821276;
  public static final int settings_local_not_backup = 2131821277;
  public static final int settings_not_enough_quota = 2131821278;
  public static final int share_after_save = 2131821279;
  public static final int share_delete_album_permission_denied = 2131821281;
  public static final int share_delete_photo_permission_denied = 2131821282;
  public static final int share_delete_photo_permission_denied_continue_operation = 2131821283;
  public static final int share_fail = 2131821284;
  public static final int share_invite_code_message = 2131821286;
  public static final int share_invite_members = 2131821287;
  public static final int share_is_cving_share_more_photos = 2131821288;
  public static final int share_owner_name = 2131821293;
  public static final int share_rename_album_permission_denied = 2131821294;
  public static final int share_space_already_stream_member = 2131821295;
  public static final int share_space_does_not_exist = 2131821296;
  public static final int share_space_info_preview_created_by = 2131821297;
  public static final int share_space_info_preview_member_count = 2131821298;
  public static final int share_space_info_preview_shared_count = 2131821299;
  public static final int share_space_info_preview_title = 2131821300;
  /**
   * 2131821311 follows share_space_info_preview_title's 2131821300, so ten values are skipped
   * between the two share_ runs.
   */
  public static final int share_title = 2131821311;
  public static final int share_to_douyin = 2131821312;
  public static final int share_to_qq = 2131821313;
  public static final int share_to_wx = 2131821314;
  public static final int sharing_alert_didNotAddWechat_title = 2131821317;
  public static final int sharing_general_share = 2131821318;
  public static final int sharing_only_support_single_video = 2131821319;
  public static final int sharing_toast_didNotShare_title = 2131821320;
  public static final int sharing_toast_douYinIsNotInstalled = 2131821321;
  public static final int sharing_toast_qqIsNotInstalled = 2131821322;
  public static final int sharing_toast_qqZoneIsNotInstalled = 2131821323;
  public static final int sharing_video_and_photo_at_same_time_not_support = 2131821324;
  public static final int smart_album_gif = 2131821325;
  public static final int smart_album_hide = 2131821326;
  public static final int smart_album_local_all = 2131821327;
  public static final int smart_album_no_backup = 2131821328;
  public static final int smart_album_recycle = 2131821329;
  public static final int smart_album_screenshot = 2131821330;
  public static final int smart_album_video = 2131821331;
  public static final int space_rule = 2131821335;
  /**
   * 2131821360 follows space_rule's 2131821335, skipping 24 values; each step from here to
   * sync_error_message (2131821378) skips again, by three, five and then seven values.
   */
  public static final int status_bar_notification_info_overflow = 2131821360;
  public static final int string_feed_post = 2131821364;
  public static final int string_post_feed_qrcode = 2131821370;
  public static final int sync_error_message = 2131821378;
  public static final int sync_hint_title = 2131821379;
  public static final int sync_is_syncing = 2131821380;
  public static final int sync_local_data_sync = 2131821381;
  public static final int sync_state = 2131821382;
  public static final int sync_state_message = 2131821383;
  public static final int sync_syncingNotification_description = 2131821384;
  public static final int sync_validate = 2131821385;
  public static final int tags_detail_debug_info = 2131821387;
  public static final int tags_detail_device = 2131821388;
  public static final int tags_detail_file_path = 2131821389;
  public static final int tags_detail_location = 2131821390;
  public static final int tags_detail_size = 2131821391;
  public static final int tags_detail_storage = 2131821392;
  public static final int tags_detail_storage_cloud = 2131821393;
  public static final int tags_detail_storage_local = 2131821394;
  public static final int tags_detail_taken_time = 2131821395;
  public static final int tags_type_detail = 2131821396;
  public static final int tags_type_related_album = 2131821397;
  public static final int temporary_no_invite = 2131821398;
  public static final int tip_network_error = 2131821399;
  public static final int tips_scan_code = 2131821400;
  public static final int tips_title = 2131821401;
  public static final int title_activity_asset_detail = 2131821402;
  public static final int title_activity_asset_entry_detail = 2131821403;
  public static final int title_activity_folders = 2131821405;
  public static final int tools_free_disk = 2131821408;
  public static final int tools_free_disk_finish = 2131821409;
  public static final int tools_free_disk_long_hint = 2131821410;
  public static final int tools_free_disk_long_hint_nothing_to_free = 2131821411;
  public static final int tools_free_disk_with_size = 2131821412;
  public static final int tools_is_running_free_disk_task = 2131821413;
  public static final int tools_no_backup = 2131821414;
  public static final int topbar_backup_pause = 2131821415;
  public static final int transmission_bottom_view_cancel = 2131821416;
  public static final int transmission_bottom_view_delete = 2131821417;
  /**
   * First blank final of the user_reminder fields; the static block gives it 2131821451, after
   * transmission_bottom_view_delete's 2131821417, so 33 values are unnamed. From here to
   * verify_sms (2131821512) inline and block-assigned values together run without a gap.
   */
  public static final int user_reminder_alert_bind_mobile_goto;
  public static final int user_reminder_alert_bind_mobile_subtitle;
  public static final int user_reminder_alert_bind_mobile_title;
  /**
   * An inline constant between two block-assigned triples: a switch may list this field as a case
   * label but not user_reminder_alert_bind_mobile_title, whose value 2131821453 is one lower.
   */
  public static final int user_reminder_alert_close = 2131821454;
  public static final int user_reminder_alert_goto_btn = 2131821455;
  public static final int user_reminder_alert_space_goto;
  public static final int user_reminder_alert_space_subtitle;
  public static final int user_reminder_alert_space_title;
  public static final int user_reminder_bubble_goto_btn = 2131821459;
  /**
   * Twelve consecutive blank finals forming four goto, subtitle, title sets; within each name stem
   * that order follows from g sorting before s and s before t, and the static block assigns them
   * 2131821460 to 2131821471 in the same order.
   */
  public static final int user_reminder_main_page_passive_expire_goto;
  public static final int user_reminder_main_page_passive_expire_subtitle;
  public static final int user_reminder_main_page_passive_expire_title;
  public static final int user_reminder_main_page_passive_file_goto;
  public static final int user_reminder_main_page_passive_file_subtitle;
  public static final int user_reminder_main_page_passive_file_title;
  public static final int user_reminder_main_page_passive_space_goto;
  public static final int user_reminder_main_page_passive_space_subtitle;
  public static final int user_reminder_main_page_passive_space_title;
  public static final int user_reminder_main_page_passive_vip_goto;
  public static final int user_reminder_main_page_passive_vip_subtitle;
  public static final int user_reminder_main_page_passive_vip_title;
  /**
   * The one field of the main_page_passive_vip set with an inline value, 2131821472, right after
   * user_reminder_main_page_passive_vip_title's 2131821471 from the static block; title sorts
   * before today_expire_title because i comes before o. This field can be a switch case label,
   * while the other three fields of the set need == comparisons.
   */
  public static final int user_reminder_main_page_passive_vip_today_expire_title = 2131821472;
  /**
   * Fifteen blank finals follow, five sets of three, which the static block assigns 2131821473 to
   * 2131821487 without a gap.
   */
  public static final int user_reminder_positive_file_goto;
  public static final int user_reminder_positive_file_subtitle;
  public static final int user_reminder_positive_file_title;
  public static final int user_reminder_positive_space_goto;
  public static final int user_reminder_positive_space_subtitle;
  public static final int user_reminder_positive_space_title;
  public static final int user_reminder_recycler_passive_vip_goto;
  public static final int user_reminder_recycler_passive_vip_subtitle;
  public static final int user_reminder_recycler_passive_vip_title;
  public static final int user_reminder_transmission_passive_file_goto;
  public static final int user_reminder_transmission_passive_file_subtitle;
  public static final int user_reminder_transmission_passive_file_title;
  public static final int user_reminder_transmission_passive_space_goto;
  public static final int user_reminder_transmission_passive_space_subtitle;
  public static final int user_reminder_transmission_passive_space_title;
  /**
   * Placed before util_general_date since the uppercase D has a lower character code than the
   * lowercase d; its value 2131821488 is one above the last block-assigned id, 2131821487.
   */
  public static final int util_general_DateWithoutYear = 2131821488;
  public static final int util_general_date = 2131821489;
  public static final int util_general_day = 2131821490;
  public static final int util_general_dayBeforeYesterday = 2131821491;
  public static final int util_general_daysAgo = 2131821492;
  public static final int util_general_friday = 2131821493;
  public static final int util_general_just = 2131821494;
  public static final int util_general_monday = 2131821495;
  public static final int util_general_month = 2131821496;
  public static final int util_general_monthsAgo = 2131821497;
  public static final int util_general_saturday = 2131821498;
  public static final int util_general_simpleDate = 2131821499;
  public static final int util_general_sunday = 2131821500;
  public static final int util_general_thursday = 2131821501;
  public static final int util_general_time = 2131821502;
  public static final int util_general_timeWithoutDate = 2131821503;
  public static final int util_general_today = 2131821504;
  public static final int util_general_tuesday = 2131821505;
  public static final int util_general_wednesday = 2131821506;
  public static final int util_general_year = 2131821507;
  public static final int util_general_yearsAgo = 2131821508;
  public static final int util_general_yesterday = 2131821509;
  public static final int verify_hint_text = 2131821510;
  public static final int verify_psw = 2131821511;
  public static final int verify_sms = 2131821512;
  /**
   * 2131821514 follows verify_sms's 2131821512, the first skipped value since
   * user_reminder_alert_bind_mobile_goto: 2131821513 has no field.
   */
  public static final int vip_auto_renewal_cancel = 2131821514;
  public static final int vip_auto_renewal_entry = 2131821515;
  public static final int vip_auto_renewal_no_data = 2131821516;
  public static final int vip_auto_renewal_title = 2131821517;
  public static final int vip_payment_history_default_title = 2131821518;
  public static final int vip_payment_history_entry = 2131821519;
  public static final int vip_payment_history_no_data = 2131821520;
  public static final int vip_payment_history_title = 2131821521;
  /**
   * Highest value in the table, 967 above the lowest, 2131820555. The 654 fields share those 968
   * possible values, so 314 numbers in the span belong to no field. Int's maximum 2147483647
   * leaves 15662125 above this value; a larger literal would fail to compile rather than wrap.
   */
  public static final int vip_title = 2131821522;

  // Assigned here so these ids are not compile-time constants.
  static {
    // Java initializes StringIds under a lock, so another thread reading any of these fields
    // during initialization waits until this block has finished instead of seeing the default 0.
    // The assignments follow the declaration order above, though Java only requires that each
    // blank final be assigned once here.
    deep_backup_album_goto = 2131820771;
    deep_backup_album_subtitle = 2131820772;
    deep_backup_album_title = 2131820773;
    deep_backup_favorite_goto = 2131820774;
    deep_backup_favorite_subtitle = 2131820775;
    deep_backup_favorite_title = 2131820776;
    // Fills the single value 2131820896 left between general_confirm and
    // general_copied_to_clipboard. No statement in this block can throw an exception of its own,
    // since each stores a literal into an int field.
    general_confirm2 = 2131820896;
    general_loading = 2131820911;
    photo_movie_generating = 2131821191;
    // The user_reminder assignments come in goto, subtitle, title triples on three consecutive
    // values, here 2131821451 to 2131821453; the inline user_reminder_alert_close (2131821454) and
    // user_reminder_alert_goto_btn (2131821455) sit between this triple and the alert_space triple
    // starting at 2131821456.
    user_reminder_alert_bind_mobile_goto = 2131821451;
    user_reminder_alert_bind_mobile_subtitle = 2131821452;
    user_reminder_alert_bind_mobile_title = 2131821453;
    user_reminder_alert_space_goto = 2131821456;
    user_reminder_alert_space_subtitle = 2131821457;
    user_reminder_alert_space_title = 2131821458;
    // Four triples assigned back to back, 2131821460 through 2131821471, with no inline field
    // among them; user_reminder_bubble_goto_btn (2131821459) comes just before and the vip
    // today_expire title (2131821472) just after.
    user_reminder_main_page_passive_expire_goto = 2131821460;
    user_reminder_main_page_passive_expire_subtitle = 2131821461;
    user_reminder_main_page_passive_expire_title = 2131821462;
    user_reminder_main_page_passive_file_goto = 2131821463;
    user_reminder_main_page_passive_file_subtitle = 2131821464;
    user_reminder_main_page_passive_file_title = 2131821465;
    user_reminder_main_page_passive_space_goto = 2131821466;
    user_reminder_main_page_passive_space_subtitle = 2131821467;
    user_reminder_main_page_passive_space_title = 2131821468;
    user_reminder_main_page_passive_vip_goto = 2131821469;
    user_reminder_main_page_passive_vip_subtitle = 2131821470;
    user_reminder_main_page_passive_vip_title = 2131821471;
    // Resumes at 2131821473, one past the inline today_expire title, so the block-assigned and
    // inline values interleave without overlap.
    user_reminder_positive_file_goto = 2131821473;
    user_reminder_positive_file_subtitle = 2131821474;
    user_reminder_positive_file_title = 2131821475;
    user_reminder_positive_space_goto = 2131821476;
    user_reminder_positive_space_subtitle = 2131821477;
    user_reminder_positive_space_title = 2131821478;
    user_reminder_recycler_passive_vip_goto = 2131821479;
    user_reminder_recycler_passive_vip_subtitle = 2131821480;
    user_reminder_recycler_passive_vip_title = 2131821481;
    // The last triples end at 2131821487, one below util_general_DateWithoutYear's inline
    // 2131821488, closing the run of block-assigned ids.
    user_reminder_transmission_passive_file_goto = 2131821482;
    user_reminder_transmission_passive_file_subtitle = 2131821483;
    user_reminder_transmission_passive_file_title = 2131821484;
    user_reminder_transmission_passive_space_goto = 2131821485;
    user_reminder_transmission_passive_space_subtitle = 2131821486;
    user_reminder_transmission_passive_space_title = 2131821487;
  }
}
