/*
 * Holds fixed int identifiers and no logic, one public static final field per name. Names are
 * listed in character-code order, uppercase REQUEST_ entries before lowercase ones, and the values
 * rise strictly with that order, so every value here is distinct. Placing a new entry between its
 * neighbours by both name and value keeps both orders intact.
 */
package app.ui.network;

/**
 * Each field is a compile-time constant, so Java copies its value into the code that reads it; a
 * changed value reaches callers only after they are recompiled.
 */
public final class ResourceIds {
    /**
     * The eleven REQUEST_PERMISSION_ entries take the consecutive values 2131820544 through
     * 2131820554.
     */
    public static final int REQUEST_PERMISSION_DENIED_DESCRIPTION = 2131820544;
    public static final int REQUEST_PERMISSION_DESCRIPT_CALENDAR = 2131820545;
    public static final int REQUEST_PERMISSION_DESCRIPT_CAMERA = 2131820546;
    public static final int REQUEST_PERMISSION_DESCRIPT_CONTACT = 2131820547;
    public static final int REQUEST_PERMISSION_DESCRIPT_EXTERNAL_STORAGE = 2131820548;
    public static final int REQUEST_PERMISSION_DESCRIPT_EXTERNAL_STORAGE_SPACE = 2131820549;
    public static final int REQUEST_PERMISSION_DESCRIPT_LOCATION = 2131820550;
    public static final int REQUEST_PERMISSION_DESCRIPT_LOCATION_INFO = 2131820551;
    public static final int REQUEST_PERMISSION_DESCRIPT_READ_PHONE_STATE = 2131820552;
    public static final int REQUEST_PERMISSION_DESCRIPT_RECORD_AUDIO = 2131820553;
    public static final int REQUEST_PERMISSION_DESCRIPT_SMS = 2131820554;
    /**
     * abc_ entries run from 2131820555 to 2131820562, then resume at 2131820573 after ten skipped
     * values. Because of gaps like this, code cannot get one id by adding an offset to another.
     */
    public static final int abc_action_bar_home_description = 2131820555;
    public static final int abc_action_bar_up_description = 2131820556;
    public static final int abc_action_menu_overflow_description = 2131820557;
    public static final int abc_action_mode_done = 2131820558;
    public static final int abc_activity_chooser_view_see_all = 2131820559;
    public static final int abc_activitychooserview_choose_application = 2131820560;
    public static final int abc_capital_off = 2131820561;
    public static final int abc_capital_on = 2131820562;
    public static final int abc_search_hint = 2131820573;
    public static final int abc_searchview_description_clear = 2131820574;
    public static final int abc_searchview_description_query = 2131820575;
    public static final int abc_searchview_description_search = 2131820576;
    public static final int abc_searchview_description_submit = 2131820577;
    public static final int abc_searchview_description_voice = 2131820578;
    public static final int abc_shareactionprovider_share_with = 2131820579;
    public static final int abc_shareactionprovider_share_with_application = 2131820580;
    public static final int abc_toolbar_collapse_description = 2131820581;
    /**
     * app_name sits alone at 2131820587; 2131820588 is not assigned here, which separates it from
     * the appdownloader_ run.
     */
    public static final int app_name = 2131820587;
    /**
     * The 43 appdownloader_ entries form one unbroken run, 2131820589 through 2131820631.
     */
    public static final int appdownloader_button_cancel_download = 2131820589;
    public static final int appdownloader_button_queue_for_wifi = 2131820590;
    public static final int appdownloader_button_start_now = 2131820591;
    public static final int appdownloader_download_percent = 2131820592;
    public static final int appdownloader_download_remaining = 2131820593;
    public static final int appdownloader_download_unknown_title = 2131820594;
    public static final int appdownloader_duration_hours = 2131820595;
    public static final int appdownloader_duration_minutes = 2131820596;
    public static final int appdownloader_duration_seconds = 2131820597;
    public static final int appdownloader_jump_unknown_source = 2131820598;
    public static final int appdownloader_label_cancel = 2131820599;
    public static final int appdownloader_label_ok = 2131820600;
    public static final int appdownloader_notification_download = 2131820601;
    public static final int appdownloader_notification_download_complete_open = 2131820602;
    public static final int appdownloader_notification_download_complete_with_install = 2131820603;
    public static final int appdownloader_notification_download_complete_without_install = 2131820604;
    public static final int appdownloader_notification_download_continue = 2131820605;
    public static final int appdownloader_notification_download_delete = 2131820606;
    public static final int appdownloader_notification_download_failed = 2131820607;
    public static final int appdownloader_notification_download_install = 2131820608;
    public static final int appdownloader_notification_download_open = 2131820609;
    public static final int appdownloader_notification_download_pause = 2131820610;
    public static final int appdownloader_notification_download_restart = 2131820611;
    public static final int appdownloader_notification_download_resume = 2131820612;
    public static final int appdownloader_notification_download_space_failed = 2131820613;
    public static final int appdownloader_notification_download_waiting_net = 2131820614;
    public static final int appdownloader_notification_download_waiting_wifi = 2131820615;
    public static final int appdownloader_notification_downloading = 2131820616;
    public static final int appdownloader_notification_install_finished_open = 2131820617;
    public static final int appdownloader_notification_need_wifi_for_size = 2131820618;
    public static final int appdownloader_notification_paused_in_background = 2131820619;
    public static final int appdownloader_notification_pausing = 2131820620;
    public static final int appdownloader_notification_prepare = 2131820621;
    public static final int appdownloader_notification_request_btn_no = 2131820622;
    public static final int appdownloader_notification_request_btn_yes = 2131820623;
    public static final int appdownloader_notification_request_message = 2131820624;
    public static final int appdownloader_notification_request_title = 2131820625;
    public static final int appdownloader_notification_waiting_download_complete_handler = 2131820626;
    public static final int appdownloader_tip = 2131820627;
    public static final int appdownloader_wifi_recommended_body = 2131820628;
    public static final int appdownloader_wifi_recommended_title = 2131820629;
    public static final int appdownloader_wifi_required_body = 2131820630;
    public static final int appdownloader_wifi_required_title = 2131820631;
    /**
     * cancel is 68 above the last appdownloader_ value, at 2131820699.
     */
    public static final int cancel = 2131820699;
    /**
     * The eight check_dialog_ entries are consecutive, 2131820706 to 2131820713; confirm follows
     * at 2131820740.
     */
    public static final int check_dialog_btn = 2131820706;
    public static final int check_dialog_confirm = 2131820707;
    public static final int check_dialog_content_dot = 2131820708;
    public static final int check_dialog_error_message = 2131820709;
    public static final int check_dialog_error_title = 2131820710;
    public static final int check_dialog_none_message = 2131820711;
    public static final int check_dialog_none_title = 2131820712;
    public static final int check_dialog_title = 2131820713;
    public static final int confirm = 2131820740;
    /**
     * hours_ago and just_now are not adjacent: 2131820963, then 2131820976, with the label_update_
     * run starting two above that.
     */
    public static final int hours_ago = 2131820963;
    public static final int just_now = 2131820976;
    /**
     * The fourteen label_update_ and label_updating entries span 2131820978 to 2131820991 without
     * gaps.
     */
    public static final int label_update = 2131820978;
    public static final int label_update_exit = 2131820979;
    public static final int label_update_immediately = 2131820980;
    public static final int label_update_install = 2131820981;
    public static final int label_update_later = 2131820982;
    public static final int label_update_now = 2131820983;
    public static final int label_update_open = 2131820984;
    public static final int label_update_open_desc = 2131820985;
    public static final int label_update_open_desc_old = 2131820986;
    public static final int label_update_open_download = 2131820987;
    public static final int label_update_open_exit = 2131820988;
    public static final int label_update_open_later = 2131820989;
    public static final int label_update_open_title = 2131820990;
    public static final int label_updating = 2131820991;
    /**
     * minutes_ago, at 2131821092, lies 101 above label_updating.
     */
    public static final int minutes_ago = 2131821092;
    /**
     * The permission_ entries skip 2131821173 and 2131821175, so thirteen names cover the fifteen
     * values from 2131821170 to 2131821184.
     */
    public static final int permission_camera_tip = 2131821170;
    public static final int permission_cancel = 2131821171;
    public static final int permission_contacts_tip = 2131821172;
    public static final int permission_device_id_tip = 2131821174;
    public static final int permission_go_to_settings = 2131821176;
    public static final int permission_location_tip = 2131821177;
    public static final int permission_microphone_tip = 2131821178;
    public static final int permission_multi_tip = 2131821179;
    public static final int permission_pre_tip_device_id = 2131821180;
    public static final int permission_pre_tip_location = 2131821181;
    public static final int permission_pre_title = 2131821182;
    public static final int permission_request = 2131821183;
    public static final int permission_storage_tip = 2131821184;
    /**
     * search_menu_title stands alone at 2131821252, between the permission_ and ss_error_ runs.
     */
    public static final int search_menu_title = 2131821252;
    /**
     * The ss_error_ entries, the ssl_ entries and status_bar_notification_info_overflow form one
     * gapless run of 25 values, 2131821336 to 2131821360, so only the names mark where one prefix
     * ends and the next begins.
     */
    public static final int ss_error_api_error = 2131821336;
    public static final int ss_error_connect_timeout = 2131821337;
    public static final int ss_error_network_error = 2131821338;
    public static final int ss_error_network_timeout = 2131821339;
    public static final int ss_error_no_connections = 2131821340;
    public static final int ss_error_server_error = 2131821341;
    public static final int ss_error_service_unavailable = 2131821342;
    public static final int ss_error_unknown = 2131821343;
    /**
     * ssl_ entries start at 2131821344, right after ss_error_unknown, because the underscore in
     * ss_ sorts before the letter l by character code.
     */
    public static final int ssl_download_fail = 2131821344;
    public static final int ssl_notify_avail_fmt = 2131821345;
    public static final int ssl_notify_avail_ticker = 2131821346;
    public static final int ssl_notify_download_fmt = 2131821347;
    public static final int ssl_notify_ready_fmt = 2131821348;
    public static final int ssl_notify_ready_ticker = 2131821349;
    public static final int ssl_update_avail_fmt = 2131821350;
    public static final int ssl_update_back = 2131821351;
    public static final int ssl_update_install = 2131821352;
    public static final int ssl_update_none = 2131821353;
    public static final int ssl_update_ready_fmt = 2131821354;
    public static final int ssl_update_stop = 2131821355;
    public static final int ssl_update_title = 2131821356;
    public static final int ssl_update_unknown_size = 2131821357;
    public static final int ssl_update_update = 2131821358;
    public static final int ssl_update_whatsnew = 2131821359;
    public static final int status_bar_notification_info_overflow = 2131821360;
    /**
     * The ten update_ entries close the class with consecutive values 2131821418 to 2131821427,
     * the largest in it.
     */
    public static final int update_already_download_hint = 2131821418;
    public static final int update_download = 2131821419;
    public static final int update_downloading = 2131821420;
    public static final int update_downloading_bg = 2131821421;
    public static final int update_info = 2131821422;
    public static final int update_install = 2131821423;
    /**
     * The four update_title_ entries sort as alpha, force, normal, open_alpha, matching the rising
     * values 2131821424 to 2131821427.
     */
    public static final int update_title_alpha = 2131821424;
    public static final int update_title_force = 2131821425;
    public static final int update_title_normal = 2131821426;
    public static final int update_title_open_alpha = 2131821427;
}
