/*
 * Holds integer resource ids as static final constants. Most ids are given directly at their
 * declaration, and a group of the permission-description ids is assigned in the static block.
 */
package app.res;

public final class ResourceIds {

    // resource constants
    public static final int cancel = 2131820699;
    /**
     * Ids given directly at declaration are compile-time constants, so the compiler copies their
     * values into any class that uses them.
     */
    public static final int confirm = 2131820740;
    public static final int just_now = 2131820976;
    public static final int minutes_ago = 2131821092;
    public static final int hours_ago = 2131820963;
    public static final int permission_request = 2131821183;
    public static final int permission_multi_tip = 2131821179;
    public static final int permission_storage_tip = 2131821184;
    public static final int permission_device_id_tip = 2131821174;
    public static final int permission_location_tip = 2131821177;
    public static final int permission_camera_tip = 2131821170;
    public static final int permission_microphone_tip = 2131821178;
    public static final int permission_contacts_tip = 2131821172;
    public static final int permission_pre_tip_device_id = 2131821180;
    public static final int permission_pre_tip_location = 2131821181;
    public static final int permission_pre_title = 2131821182;
    public static final int permission_go_to_settings = 2131821176;
    public static final int permission_cancel = 2131821171;

    /**
     * Only some REQUEST_PERMISSION_DESCRIPT ids are given here; the ones left blank are set in the
     * static block.
     */
    public static final int REQUEST_PERMISSION_DESCRIPT_CALENDAR = 2131820545;
    /**
     * This is a blank final, so it is not a compile-time constant. It cannot be a switch case
     * label, and classes that use it read it at run time.
     */
    public static final int REQUEST_PERMISSION_DESCRIPT_CAMERA;
    public static final int REQUEST_PERMISSION_DESCRIPT_CONTACT;
    public static final int REQUEST_PERMISSION_DENIED_DESCRIPTION = 2131820544;
    public static final int REQUEST_PERMISSION_DESCRIPT_EXTERNAL_STORAGE;
    public static final int REQUEST_PERMISSION_DESCRIPT_EXTERNAL_STORAGE_SPACE = 2131820549;
    public static final int REQUEST_PERMISSION_DESCRIPT_LOCATION = 2131820550;
    public static final int REQUEST_PERMISSION_DESCRIPT_LOCATION_INFO;
    public static final int REQUEST_PERMISSION_DESCRIPT_READ_PHONE_STATE;
    public static final int REQUEST_PERMISSION_DESCRIPT_RECORD_AUDIO;
    public static final int REQUEST_PERMISSION_DESCRIPT_SMS;

    //abc
    public static final int abc_action_bar_home_description = 2131820555;
    /**
     * A plain integer block like the ones above, with no behavior attached.
     */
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
    public static final int search_menu_title = 2131821252;
    public static final int status_bar_notification_info_overflow = 2131821360;

    static {
        // Each blank final must be assigned exactly once here, or the class does not compile.
        REQUEST_PERMISSION_DESCRIPT_CAMERA = 2131820546;
        REQUEST_PERMISSION_DESCRIPT_CONTACT = 2131820547;
        REQUEST_PERMISSION_DESCRIPT_EXTERNAL_STORAGE = 2131820548;
        REQUEST_PERMISSION_DESCRIPT_LOCATION_INFO = 2131820551;
        REQUEST_PERMISSION_DESCRIPT_READ_PHONE_STATE = 2131820552;
        REQUEST_PERMISSION_DESCRIPT_RECORD_AUDIO = 2131820553;
        REQUEST_PERMISSION_DESCRIPT_SMS = 2131820554;
    }

}
