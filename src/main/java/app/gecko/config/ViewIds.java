/*
 * Holds the integer ids of views as named public static final int constants, with no methods or
 * state. As compile-time constants their values are copied into every class that reads them, so
 * changing one means recompiling those classes. The constants form two runs, each rising in value:
 * the first from action_bar to wrap_content, the second from accessKey to version. The second run
 * starts below the first and the two interleave, so declaration order is not value order across
 * the whole class.
 */
package app.gecko.config;

/**
 * 功能介绍：控件的ids
 */
public final class ViewIds {
    /**
     * Values in this first run grow with each line but with gaps, for example action_bar_title at
     * 2131361860 is followed by action_container at 2131361864, so a value cannot be derived from
     * its position.
     */
    public static final int action_bar = 2131361854;
    public static final int action_bar_activity_content = 2131361855;
    public static final int action_bar_container = 2131361856;
    public static final int action_bar_root = 2131361857;
    public static final int action_bar_spinner = 2131361858;
    public static final int action_bar_subtitle = 2131361859;
    public static final int action_bar_title = 2131361860;
    public static final int action_container = 2131361864;
    public static final int action_context_bar = 2131361865;
    public static final int action_divider = 2131361866;
    public static final int action_image = 2131361868;
    public static final int action_menu_divider = 2131361870;
    public static final int action_menu_presenter = 2131361871;
    public static final int action_mode_bar = 2131361872;
    public static final int action_mode_bar_stub = 2131361873;
    public static final int action_mode_close_button = 2131361875;
    public static final int action_text = 2131361878;
    public static final int actions = 2131361879;
    public static final int activity_chooser_view_content = 2131361880;
    public static final int add = 2131361881;
    public static final int alertTitle = 2131361899;
    /**
     * Gaps can be wide: async at 2131361941 and blocking at 2131362004 are 63 apart.
     */
    public static final int async = 2131361941;
    public static final int blocking = 2131362004;
    public static final int bottom = 2131362007;
    public static final int buttonPanel = 2131362144;
    public static final int checkbox = 2131362182;
    public static final int chronometer = 2131362193;
    public static final int contentPanel = 2131362251;
    public static final int custom = 2131362281;
    public static final int customPanel = 2131362282;
    public static final int decor_content_parent = 2131362307;
    public static final int default_activity_button = 2131362309;
    public static final int edit_query = 2131362376;
    public static final int end = 2131362386;
    public static final int expand_activities_button = 2131362453;
    public static final int expanded_menu = 2131362455;
    public static final int forever = 2131362513;
    public static final int gone = 2131362533;
    public static final int group_divider = 2131362550;
    public static final int home = 2131362574;
    public static final int icon = 2131362594;
    public static final int icon_group = 2131362595;
    public static final int info_content = 2131362662;
    public static final int invisible = 2131362677;
    public static final int italic = 2131362687;
    public static final int left = 2131362773;
    public static final int line1 = 2131362785;
    public static final int line3 = 2131362789;
    public static final int listMode = 2131362799;
    public static final int list_item = 2131362804;
    public static final int message = 2131362897;
    public static final int multiply = 2131362976;
    public static final int none = 2131363002;
    public static final int normal = 2131363003;
    /**
     * The notification entries are not consecutive either: 2131363006, then 2131363009 and
     * 2131363010.
     */
    public static final int notification_background = 2131363006;
    public static final int notification_main_column = 2131363009;
    public static final int notification_main_column_container = 2131363010;
    public static final int packed = 2131363047;
    public static final int parent = 2131363050;
    public static final int parentPanel = 2131363051;
    public static final int percent = 2131363079;
    public static final int progress_circular = 2131363133;
    public static final int progress_horizontal = 2131363135;
    public static final int radio = 2131363167;
    public static final int right = 2131363212;
    public static final int right_icon = 2131363216;
    public static final int right_side = 2131363217;
    public static final int screen = 2131363292;
    public static final int scrollIndicatorDown = 2131363294;
    public static final int scrollIndicatorUp = 2131363295;
    public static final int scrollView = 2131363296;
    /**
     * The search_ entries run from 2131363305 to 2131363315, skipping 2131363307; the plain search
     * constant in the second run sits at 2131363303, just below them, though it is declared much
     * further down.
     */
    public static final int search_badge = 2131363305;
    public static final int search_bar = 2131363306;
    public static final int search_button = 2131363308;
    public static final int search_close_btn = 2131363309;
    public static final int search_edit_frame = 2131363310;
    public static final int search_go_btn = 2131363311;
    public static final int search_mag_icon = 2131363312;
    public static final int search_plate = 2131363313;
    public static final int search_src_text = 2131363314;
    public static final int search_voice_btn = 2131363315;
    public static final int select_dialog_listview = 2131363326;
    public static final int shortcut = 2131363350;
    public static final int spacer = 2131363396;
    public static final int split_action_bar = 2131363400;
    public static final int spread = 2131363401;
    public static final int spread_inside = 2131363402;
    public static final int src_atop = 2131363405;
    public static final int src_in = 2131363406;
    public static final int src_over = 2131363407;
    public static final int start = 2131363419;
    public static final int submenuarrow = 2131363441;
    public static final int submit_area = 2131363442;
    public static final int tabMode = 2131363459;
    public static final int tag_transition_group = 2131363471;
    public static final int tag_unhandled_key_event_manager = 2131363472;
    public static final int tag_unhandled_key_listeners = 2131363473;
    public static final int text2 = 2131363490;
    public static final int textSpacerNoButtons = 2131363493;
    public static final int textSpacerNoTitle = 2131363494;
    public static final int time = 2131363525;
    public static final int title = 2131363529;
    public static final int titleDividerNoCustom = 2131363531;
    public static final int title_template = 2131363539;
    public static final int top = 2131363551;
    public static final int topPanel = 2131363552;
    /**
     * Between topPanel at 2131363552 and uniform at 2131363805 lie 253 values with no name in this
     * class.
     */
    public static final int uniform = 2131363805;
    public static final int up = 2131363809;
    public static final int wrap = 2131363907;
    /**
     * wrap_content, at 2131363908, holds the largest value in the class.
     */
    public static final int wrap_content = 2131363908;
    /**
     * The second run starts here at 2131361813, 41 below action_bar, and its values fall between
     * those of the first run rather than after them.
     */
    public static final int accessKey = 2131361813;
    public static final int accessKeySelect = 2131361814;
    public static final int channel = 2131362174;
    /**
     * Some ids here sit one away from first-run ids declared far apart: content 2131362250 and
     * contentPanel 2131362251, info 2131362661 and info_content 2131362662, listView 2131362800
     * and listMode 2131362799.
     */
    public static final int content = 2131362250;
    public static final int duration = 2131362361;
    public static final int file = 2131362481;
    public static final int format = 2131362514;
    public static final int image = 2131362618;
    public static final int index = 2131362657;
    public static final int info = 2131362661;
    public static final int iv_file_icon = 2131362717;
    public static final int listView = 2131362800;
    public static final int ll_file_ts = 2131362814;
    public static final int method = 2131362900;
    public static final int nd_tv_info = 2131362990;
    public static final int netLog = 2131362991;
    public static final int nrl_tv_info = 2131363012;
    public static final int requestBody = 2131363199;
    public static final int response = 2131363204;
    public static final int search = 2131363303;
    public static final int startTime = 2131363421;
    public static final int sv_content = 2131363453;
    public static final int text = 2131363488;
    public static final int tv = 2131363571;
    /**
     * The four tv_file_ constants are 2131363652, 2131363653, 2131363655 and 2131363656, skipping
     * 2131363654 between content and size.
     */
    public static final int tv_file_active = 2131363652;
    public static final int tv_file_content = 2131363653;
    public static final int tv_file_size = 2131363655;
    public static final int tv_file_time = 2131363656;
    /**
     * The three tv_lf_ constants take consecutive values 2131363681 to 2131363683.
     */
    public static final int tv_lf_info = 2131363681;
    public static final int tv_lf_path = 2131363682;
    public static final int tv_lf_tips = 2131363683;
    /**
     * update, updateAll and updateTarget take consecutive values 2131363812 to 2131363814, and
     * version at 2131363846 closes the second run with its largest value.
     */
    public static final int update = 2131363812;
    public static final int updateAll = 2131363813;
    public static final int updateTarget = 2131363814;
    public static final int url = 2131363833;
    public static final int version = 2131363846;
}
