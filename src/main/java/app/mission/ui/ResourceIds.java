/*
 * Holds named int constants in one final class, with no methods and no state that changes once the
 * class is initialized. Most fields get their value in their own declaration, which makes each a
 * constant variable: the compiler copies its number into any class that uses it. The blank finals
 * get their value in the static block at the end instead, so callers read them from this class at
 * run time, and reading one initializes the class. Names run in ASCII order, capitals before lower
 * case, and the values climb along that order with gaps, so a neighbour's value cannot be found by
 * adding one.
 */
package app.mission.ui;

/**
 * Only static members are declared, so every use goes through the class name; for example
 * ResourceIds.title yields 2131363529. Because the class is final, no subclass can add to or hide
 * these fields.
 */
public final class ResourceIds {
  /**
   * Capitalised names are separate fields from lower-case names with the same letters, because
   * Java names are case-sensitive. BOTTOM_END is 2131361793, while bottom further down is
   * 2131362007, so using one where the other was meant still compiles but gives a different
   * number.
   */
  public static final int BOTTOM_END = 2131361793;

  public static final int BOTTOM_START = 2131361794;

  /**
   * FILL is 2131361796 and the lower-case fill is 2131362482, a difference of 686. Which of the
   * two a caller names decides which number it receives. The compiler cannot catch a swap, because
   * both are plain ints.
   */
  public static final int FILL = 2131361796;

  public static final int NO_DEBUG = 2131361799;

  public static final int SHOW_ALL = 2131361802;

  public static final int SHOW_PATH = 2131361803;

  public static final int SHOW_PROGRESS = 2131361804;

  public static final int STROKE = 2131361805;

  /**
   * STROKE is 2131361805 and TOP_END is 2131361807, so 2131361806 is skipped. Arithmetic such as
   * STROKE + 1 lands on no field here, which is one concrete case of the gaps.
   */
  public static final int TOP_END = 2131361807;

  public static final int TOP_START = 2131361808;

  /**
   * accelerate is the first lower-case name. It comes after TOP_START, 2131361808, because in
   * ASCII every capital letter sorts before every lower-case letter, and the value 2131361812
   * follows that same order.
   */
  public static final int accelerate = 2131361812;

  public static final int accessibility_action_clickable_span = 2131361815;

  /**
   * The 32 accessibility_custom_action fields use the 32 numbers from 2131361816 to 2131361847
   * with no hole. They are numbered in text order of the suffix, not numeric order: _0 is
   * 2131361816, _1 is 2131361817 and _10 is 2131361818. So _0 + n gives _n only for n 0 and 1.
   */
  public static final int accessibility_custom_action_0 = 2131361816;

  public static final int accessibility_custom_action_1 = 2131361817;

  public static final int accessibility_custom_action_10 = 2131361818;

  public static final int accessibility_custom_action_11 = 2131361819;

  public static final int accessibility_custom_action_12 = 2131361820;

  public static final int accessibility_custom_action_13 = 2131361821;

  public static final int accessibility_custom_action_14 = 2131361822;

  public static final int accessibility_custom_action_15 = 2131361823;

  public static final int accessibility_custom_action_16 = 2131361824;

  public static final int accessibility_custom_action_17 = 2131361825;

  public static final int accessibility_custom_action_18 = 2131361826;

  public static final int accessibility_custom_action_19 = 2131361827;

  /**
   * Suffix _2 is 2131361828, which is _0 + 12, because the ten suffixes _10 to _19 sort before it
   * as text. Code that builds these values from an index would get _10 for n = 2, not _2.
   */
  public static final int accessibility_custom_action_2 = 2131361828;

  public static final int accessibility_custom_action_20 = 2131361829;

  public static final int accessibility_custom_action_21 = 2131361830;

  public static final int accessibility_custom_action_22 = 2131361831;

  public static final int accessibility_custom_action_23 = 2131361832;

  public static final int accessibility_custom_action_24 = 2131361833;

  public static final int accessibility_custom_action_25 = 2131361834;

  public static final int accessibility_custom_action_26 = 2131361835;

  public static final int accessibility_custom_action_27 = 2131361836;

  public static final int accessibility_custom_action_28 = 2131361837;

  public static final int accessibility_custom_action_29 = 2131361838;

  /**
   * Suffix _3 is 2131361839. It comes after _20 to _29 (2131361829 to 2131361838), for the same
   * text-order reason as _2.
   */
  public static final int accessibility_custom_action_3 = 2131361839;

  public static final int accessibility_custom_action_30 = 2131361840;

  public static final int accessibility_custom_action_31 = 2131361841;

  public static final int accessibility_custom_action_4 = 2131361842;

  public static final int accessibility_custom_action_5 = 2131361843;

  public static final int accessibility_custom_action_6 = 2131361844;

  public static final int accessibility_custom_action_7 = 2131361845;

  public static final int accessibility_custom_action_8 = 2131361846;

  /**
   * Suffix _9 is 2131361847, the last of the run. 2131361847 - 2131361816 = 31, so the run holds
   * exactly the 32 suffixes 0 to 31 with no hole inside it.
   */
  public static final int accessibility_custom_action_9 = 2131361847;

  /**
   * action is 2131361849, so the listing skips 2131361848 after the last custom-action value.
   */
  public static final int action = 2131361849;

  /**
   * action0, actionDown, actionDownUp and actionUp (2131361850 to 2131361853) sort before
   * action_bar (2131361854). Digits and capitals both come before the underscore in ASCII, and the
   * values follow that order.
   */
  public static final int action0 = 2131361850;

  public static final int actionDown = 2131361851;

  public static final int actionDownUp = 2131361852;

  public static final int actionUp = 2131361853;

  public static final int action_bar = 2131361854;

  public static final int action_bar_activity_content = 2131361855;

  public static final int action_bar_container = 2131361856;

  public static final int action_bar_root = 2131361857;

  public static final int action_bar_spinner = 2131361858;

  public static final int action_bar_subtitle = 2131361859;

  public static final int action_bar_title = 2131361860;

  /**
   * action_container is 2131361864, while action_bar_title just above is 2131361860. The three
   * numbers in between belong to no field in this listing.
   */
  public static final int action_container = 2131361864;

  public static final int action_context_bar = 2131361865;

  public static final int action_divider = 2131361866;

  public static final int action_image = 2131361868;

  public static final int action_layout = 2131361869;

  public static final int action_menu_divider = 2131361870;

  public static final int action_menu_presenter = 2131361871;

  public static final int action_mode_bar = 2131361872;

  public static final int action_mode_bar_stub = 2131361873;

  public static final int action_mode_bottom_menu = 2131361874;

  public static final int action_mode_close_button = 2131361875;

  /**
   * action_settings is 2131361877, while action_mode_close_button is 2131361875, so 2131361876 is
   * skipped here.
   */
  public static final int action_settings = 2131361877;

  public static final int action_text = 2131361878;

  public static final int actions = 2131361879;

  public static final int activity_chooser_view_content = 2131361880;

  public static final int add = 2131361881;

  public static final int add_button = 2131361883;

  public static final int add_to_album = 2131361884;

  public static final int add_to_favorite = 2131361885;

  public static final int add_to_hidden = 2131361886;

  public static final int add_to_my_space = 2131361887;

  public static final int add_to_space = 2131361888;

  public static final int adjacent = 2131361889;

  public static final int album_cover = 2131361894;

  public static final int album_rv = 2131361897;

  public static final int alertTitle = 2131361899;

  public static final int alignBounds = 2131361902;

  public static final int alignMargins = 2131361903;

  public static final int aligned = 2131361904;

  /**
   * all, allStates and all_coins take 2131361906, 2131361907 and 2131361908: a capital S sorts
   * before the underscore. The three names look close, but they are three distinct values.
   */
  public static final int all = 2131361906;

  public static final int allStates = 2131361907;

  public static final int all_coins = 2131361908;

  public static final int allsize_textview = 2131361909;

  public static final int alter_bg_primary_pick = 2131361910;

  public static final int always = 2131361911;

  public static final int animateToEnd = 2131361912;

  public static final int animateToStart = 2131361913;

  public static final int animation_view = 2131361914;

  public static final int antiClockwise = 2131361915;

  public static final int anticipate = 2131361916;

  /**
   * appsize_textview is 2131361930, while anticipate above is 2131361916. Thirteen numbers,
   * 2131361917 to 2131361929, are skipped, the widest gap in this stretch.
   */
  public static final int appsize_textview = 2131361930;

  public static final int arc = 2131361931;

  public static final int arrow = 2131361932;

  public static final int asConfigured = 2131361936;

  public static final int asset_detail = 2131361939;

  public static final int asset_filter_view = 2131361940;

  public static final int async = 2131361941;

  public static final int auto = 2131361946;

  public static final int autoComplete = 2131361947;

  public static final int autoCompleteToEnd = 2131361948;

  public static final int autoCompleteToStart = 2131361949;

  public static final int auto_backup_config = 2131361952;

  public static final int auto_backup_switch = 2131361953;

  public static final int automatic = 2131361956;

  public static final int avatar = 2131361957;

  public static final int background = 2131361960;

  public static final int backup = 2131361961;

  public static final int backup_asset = 2131361964;

  public static final int backup_complete = 2131361965;

  public static final int bannerArcView = 2131361974;

  public static final int bannerContainer = 2131361975;

  public static final int bannerDefaultImage = 2131361976;

  public static final int bannerTitle = 2131361977;

  public static final int bannerViewPager = 2131361978;

  /**
   * banner_tv_desc is a blank final: it has no value here and gets 2131361980 in the static block.
   * Java requires a blank static final to be assigned exactly once in a static initializer, so
   * adding another blank field without an assignment there fails to compile. Its value still falls
   * between bannerViewPager (2131361978) and barrier (2131361982), in line with its place in the
   * list.
   */
  public static final int banner_tv_desc;

  /**
   * banner_tv_goto gets 2131361981 in the static block, one past banner_tv_desc. Both are read
   * from this class at run time rather than copied into callers.
   */
  public static final int banner_tv_goto;

  public static final int barrier = 2131361982;

  public static final int base_preview_fragment = 2131361983;

  public static final int baseline = 2131361984;

  public static final int bestChoice = 2131361991;

  public static final int bg_mask = 2131361993;

  public static final int bg_one_red = 2131361994;

  public static final int bg_red = 2131361995;

  public static final int bg_second_red = 2131361996;

  public static final int bg_white = 2131361997;

  public static final int big_image_view = 2131362001;

  public static final int blocking = 2131362004;

  public static final int bottom = 2131362007;

  public static final int bottom_btn = 2131362009;

  public static final int bottom_progress = 2131362011;

  public static final int bottom_sheet = 2131362014;

  public static final int bottom_stub = 2131362015;

  public static final int bounce = 2131362018;

  public static final int btn = 2131362022;

  public static final int btn_backup = 2131362035;

  /**
   * btn_become_vip is not a constant variable, so it cannot be a switch case label or an
   * annotation element value, while btn_backup (2131362035) and btn_buy (2131362040) around it
   * can. Its value is 2131362036, assigned in the static block.
   */
  public static final int btn_become_vip;

  public static final int btn_buy = 2131362040;

  public static final int btn_cancel_select = 2131362045;

  /**
   * btn_checkin gets 2131362048 in the static block. When another class reads it, the JVM first
   * initializes ResourceIds if that has not happened yet. Reading an inline field such as
   * btn_clear_input does not do this, because that number is already copied into the caller.
   */
  public static final int btn_checkin;

  public static final int btn_clear_input = 2131362049;

  public static final int btn_close = 2131362054;

  public static final int btn_container = 2131362060;

  public static final int btn_jump_to = 2131362082;

  public static final int btn_negative = 2131362091;

  public static final int btn_ocr_display = 2131362093;

  public static final int btn_one = 2131362095;

  public static final int btn_one_key_backup = 2131362096;

  public static final int btn_positive = 2131362103;

  public static final int btn_preview = 2131362104;

  public static final int btn_show_original_image = 2131362121;

  public static final int btn_start = 2131362124;

  public static final int btn_stop = 2131362125;

  public static final int bubble_card = 2131362136;

  public static final int bubble_stretch = 2131362137;

  public static final int button = 2131362140;

  public static final int buttonPanel = 2131362144;

  public static final int button_view = 2131362151;

  public static final int cancel = 2131362153;

  public static final int cancel_action = 2131362154;

  public static final int cancel_bg = 2131362156;

  public static final int cancel_btn = 2131362157;

  public static final int cancel_button = 2131362158;

  public static final int cancel_imageview = 2131362160;

  public static final int card_layout_transmission = 2131362163;

  public static final int carryVelocity = 2131362164;

  public static final int category_cover = 2131362165;

  public static final int categorylist = 2131362166;

  public static final int center = 2131362167;

  public static final int centerCrop = 2131362168;

  public static final int centerInside = 2131362169;

  public static final int chain = 2131362172;

  /**
   * check_switch gets 2131362180 in the static block, below chain (2131362172) and checkbox
   * (2131362182). A change to its value there reaches callers without recompiling them, unlike the
   * inline fields.
   */
  public static final int check_switch;

  public static final int checkbox = 2131362182;

  public static final int checkbox_backup = 2131362183;

  public static final int checkbox_container = 2131362184;

  public static final int checked = 2131362185;

  public static final int chip = 2131362187;

  public static final int chip1 = 2131362188;

  public static final int chip2 = 2131362189;

  public static final int chip3 = 2131362190;

  public static final int chip_group = 2131362191;

  public static final int chronometer = 2131362193;

  public static final int circleIndicator = 2131362195;

  public static final int circle_center = 2131362196;

  public static final int clamp = 2131362201;

  public static final int clear = 2131362202;

  public static final int clear_text = 2131362204;

  public static final int clockwise = 2131362207;

  public static final int close_btn = 2131362208;

  public static final int closest = 2131362209;

  /**
   * coin1 to coin7 get the seven consecutive values 2131362215 to 2131362221 in the static block.
   * So coinN equals coin1 + (N - 1) for N from 1 to 7; for example coin1 + 4 = 2131362219 = coin5.
   */
  public static final int coin1;

  public static final int coin2;

  public static final int coin3;

  public static final int coin4;

  public static final int coin5;

  public static final int coin6;

  public static final int coin7;

  /**
   * coin_big is 2131362222, one past coin7 (2131362221). An index that runs past 7 with coin1 + (N
   * - 1) would land on this field rather than failing.
   */
  public static final int coin_big = 2131362222;

  /**
   * coin_img, coin_reward_num and coin_reward_unit get 2131362223 to 2131362225 in the static
   * block. The inline coin_small_1 follows at 2131362226, so blank and inline fields share one
   * unbroken run of numbers.
   */
  public static final int coin_img;

  public static final int coin_reward_num;

  public static final int coin_reward_unit;

  /**
   * coin_small_1 and coin_small_2 are 2131362226 and 2131362227. Being inline, both count as
   * compile-time constants, while coin_img just before them does not.
   */
  public static final int coin_small_1 = 2131362226;

  public static final int coin_small_2 = 2131362227;

  public static final int collapsible_container = 2131362229;

  public static final int collapsible_tv = 2131362231;

  public static final int confirm_button = 2131362242;

  public static final int constraint = 2131362243;

  /**
   * container gets 2131362245 in the static block. It sits between constraint (2131362243) and
   * container_checkbox_backup (2131362247), and 2131362246 is skipped.
   */
  public static final int container;

  public static final int container_checkbox_backup = 2131362247;

  /**
   * container_h5 gets 2131362248 in the static block. content (2131362250) follows, so 2131362249
   * is skipped.
   */
  public static final int container_h5;

  public static final int content = 2131362250;

  public static final int contentPanel = 2131362251;

  public static final int content_arrow = 2131362257;

  public static final int content_layout = 2131362258;

  public static final int content_text = 2131362259;

  public static final int content_textview = 2131362260;

  public static final int content_view = 2131362261;

  public static final int contiguous = 2131362263;

  public static final int continuousVelocity = 2131362264;

  public static final int coordinator = 2131362265;

  public static final int cos = 2131362267;

  public static final int counterclockwise = 2131362269;

  public static final int cover = 2131362271;

  public static final int currentState = 2131362279;

  public static final int custom = 2131362281;

  public static final int customPanel = 2131362282;

  public static final int custom_panel = 2131362283;

  public static final int cut = 2131362284;

  public static final int date_picker_actions = 2131362292;

  public static final int day = 2131362293;

  public static final int decelerate = 2131362305;

  public static final int decelerateAndComplete = 2131362306;

  public static final int decor_content_parent = 2131362307;

  public static final int decrypt = 2131362308;

  public static final int default_activity_button = 2131362309;

  public static final int delete = 2131362310;

  public static final int delete_album = 2131362311;

  public static final int delete_btn = 2131362312;

  public static final int delete_button = 2131362313;

  public static final int delete_forever = 2131362315;

  public static final int deltaRelative = 2131362316;

  public static final int description = 2131362319;

  public static final int design_bottom_sheet = 2131362321;

  public static final int design_menu_item_action_area = 2131362322;

  public static final int design_menu_item_action_area_stub = 2131362323;

  public static final int design_menu_item_text = 2131362324;

  public static final int design_navigation_view = 2131362325;

  public static final int detail_button = 2131362326;

  public static final int dialog_button = 2131362327;

  public static final int disable_add_to_hidden = 2131362336;

  public static final int disjoint = 2131362337;

  public static final int divider = 2131362338;

  public static final int down = 2131362342;

  public static final int download = 2131362343;

  public static final int download_info_progress = 2131362344;

  public static final int download_media = 2131362346;

  public static final int downloaded = 2131362347;

  public static final int dragAnticlockwise = 2131362350;

  public static final int dragArea = 2131362351;

  public static final int dragClockwise = 2131362352;

  public static final int dragDown = 2131362353;

  public static final int dragEnd = 2131362354;

  public static final int dragLeft = 2131362355;

  public static final int dragRight = 2131362356;

  public static final int dragStart = 2131362357;

  public static final int dragUp = 2131362358;

  public static final int dropdown_menu = 2131362359;

  public static final int easeIn = 2131362362;

  public static final int easeInOut = 2131362363;

  public static final int easeOut = 2131362364;

  public static final int east = 2131362365;

  public static final int edit = 2131362366;

  public static final int edit_mode_btn_hide = 2131362370;

  public static final int edit_mode_btn_merge = 2131362371;

  public static final int edit_mode_btn_unhide = 2131362372;

  public static final int edit_mode_btns = 2131362373;

  public static final int edit_query = 2131362376;

  public static final int eid = 2131362378;

  public static final int elastic = 2131362381;

  public static final int empty_view = 2131362382;

  public static final int enable_service_text = 2131362384;

  public static final int encrypt = 2131362385;

  public static final int end = 2131362386;

  public static final int endToStart = 2131362387;

  public static final int end_padder = 2131362388;

  public static final int enter_code = 2131362391;

  /**
   * ep5_banner_image (2131362394) sorts before ep_root (2131362397) because the digit 5 comes
   * before the underscore in ASCII.
   */
  public static final int ep5_banner_image = 2131362394;

  public static final int ep_root = 2131362397;

  public static final int exWebview = 2131362401;

  public static final int exif_info_view = 2131362402;

  /**
   * The 49 exo_ fields take every number from 2131362404 to 2131362452 in listing order;
   * 2131362452 - 2131362404 + 1 = 49. Any new field that sorts inside this block would shift
   * nothing here, because the values are fixed literals and do not depend on position.
   */
  public static final int exo_ad_overlay = 2131362404;

  public static final int exo_artwork = 2131362405;

  public static final int exo_audio_track = 2131362406;

  public static final int exo_basic_controls = 2131362407;

  public static final int exo_bottom_bar = 2131362408;

  public static final int exo_buffering = 2131362409;

  public static final int exo_center_controls = 2131362410;

  public static final int exo_check = 2131362411;

  public static final int exo_content_frame = 2131362412;

  public static final int exo_controller = 2131362413;

  public static final int exo_controller_placeholder = 2131362414;

  public static final int exo_controls_background = 2131362415;

  public static final int exo_duration = 2131362416;

  public static final int exo_error_message = 2131362417;

  public static final int exo_extra_controls = 2131362418;

  public static final int exo_extra_controls_scroll_view = 2131362419;

  public static final int exo_ffwd = 2131362420;

  public static final int exo_ffwd_with_amount = 2131362421;

  public static final int exo_fullscreen = 2131362422;

  public static final int exo_icon = 2131362423;

  public static final int exo_main_text = 2131362424;

  public static final int exo_minimal_controls = 2131362425;

  public static final int exo_minimal_fullscreen = 2131362426;

  public static final int exo_next = 2131362427;

  public static final int exo_overflow_hide = 2131362428;

  public static final int exo_overflow_show = 2131362429;

  public static final int exo_overlay = 2131362430;

  public static final int exo_pause = 2131362431;

  public static final int exo_play = 2131362432;

  public static final int exo_play_pause = 2131362433;

  public static final int exo_playback_speed = 2131362434;

  public static final int exo_position = 2131362435;

  public static final int exo_prev = 2131362436;

  public static final int exo_progress = 2131362437;

  public static final int exo_progress_placeholder = 2131362438;

  public static final int exo_repeat_toggle = 2131362439;

  public static final int exo_rew = 2131362440;

  public static final int exo_rew_with_amount = 2131362441;

  public static final int exo_settings = 2131362442;

  public static final int exo_settings_listview = 2131362443;

  public static final int exo_shuffle = 2131362444;

  public static final int exo_shutter = 2131362445;

  public static final int exo_sub_text = 2131362446;

  public static final int exo_subtitle = 2131362447;

  public static final int exo_subtitles = 2131362448;

  public static final int exo_text = 2131362449;

  public static final int exo_time = 2131362450;

  public static final int exo_track_selection_view = 2131362451;

  /**
   * exo_vr at 2131362452 closes the exo_ run. expand_activities_button takes the very next number,
   * 2131362453, so the prefix gives no gap that marks where the group ends.
   */
  public static final int exo_vr = 2131362452;

  public static final int expand_activities_button = 2131362453;

  public static final int expand_text = 2131362454;

  public static final int expanded_menu = 2131362455;

  public static final int fab = 2131362457;

  public static final int fade = 2131362461;

  /**
   * fake_banner gets 2131362462 in the static block, between fade (2131362461) and fake_space
   * (2131362465).
   */
  public static final int fake_banner;

  public static final int fake_space = 2131362465;

  public static final int fast_img = 2131362470;

  public static final int fast_scroller = 2131362471;

  public static final int favorite = 2131362472;

  public static final int feedback_red_dot = 2131362479;

  /**
   * fill is 2131362482 and filled is 2131362485: the names differ by one letter but the values are
   * three apart. The capitalised FILL near the top holds 2131361796.
   */
  public static final int fill = 2131362482;

  public static final int filled = 2131362485;

  public static final int fit = 2131362489;

  public static final int fitCenter = 2131362490;

  public static final int fitEnd = 2131362491;

  public static final int fitStart = 2131362492;

  public static final int fitXY = 2131362494;

  public static final int fixed = 2131362495;

  public static final int fixed_height = 2131362496;

  public static final int fixed_width = 2131362497;

  public static final int fl_custom_view = 2131362499;

  public static final int fl_line = 2131362501;

  public static final int fl_people = 2131362503;

  public static final int flip = 2131362505;

  public static final int floating = 2131362506;

  public static final int forever = 2131362513;

  public static final int fragment_container_view_tag = 2131362515;

  public static final int frame_layout = 2131362518;

  public static final int frame_layout_toolbar = 2131362521;

  public static final int frost = 2131362522;

  public static final int fullscreen_content_controls = 2131362523;

  public static final int function_rv = 2131362524;

  public static final int ghost_view = 2131362527;

  public static final int ghost_view_holder = 2131362528;

  public static final int gif_view = 2131362529;

  public static final int glide_custom_view_target_tag = 2131362531;

  public static final int go2_auto_backup_cotainer = 2131362532;

  public static final int gone = 2131362533;

  public static final int goto_auto_backup = 2131362537;

  public static final int goto_btn = 2131362538;

  public static final int grid = 2131362542;

  public static final int grid_container = 2131362543;

  public static final int group_divider = 2131362550;

  /**
   * guide_line_1 to guide_line_3 are 2131362557 to 2131362559, one apart. The unsuffixed guideline
   * is 2131362562, three past guide_line_3.
   */
  public static final int guide_line_1 = 2131362557;

  public static final int guide_line_2 = 2131362558;

  public static final int guide_line_3 = 2131362559;

  public static final int guideline = 2131362562;

  public static final int hardware = 2131362564;

  public static final int header_title = 2131362565;

  public static final int hidden = 2131362566;

  public static final int hide_edit_mode_btns = 2131362567;

  public static final int hms_message_text = 2131362571;

  public static final int hms_progress_bar = 2131362572;

  public static final int hms_progress_text = 2131362573;

  public static final int home = 2131362574;

  public static final int honorRequest = 2131362577;

  public static final int horizontal = 2131362578;

  public static final int horizontal_only = 2131362580;

  public static final int ic_arrow = 2131362581;

  public static final int ic_info = 2131362589;

  public static final int icon = 2131362594;

  public static final int icon_group = 2131362595;

  public static final int icon_mission_entry = 2131362596;

  public static final int ignore = 2131362615;

  public static final int ignoreRequest = 2131362616;

  public static final int image = 2131362618;

  public static final int image_big = 2131362622;

  public static final int image_view = 2131362633;

  public static final int img_backup = 2131362638;

  /**
   * img_close gets 2131362639 in the static block. img_desc (2131362643) follows, while the inline
   * img_backup (2131362638) and img_icon (2131362645) sit on either side.
   */
  public static final int img_close;

  public static final int img_desc;

  public static final int img_icon = 2131362645;

  public static final int img_indicator = 2131362646;

  public static final int img_selected = 2131362651;

  public static final int immediateStop = 2131362654;

  public static final int included = 2131362655;

  public static final int incomplete_media_view = 2131362656;

  public static final int index = 2131362657;

  public static final int indicator = 2131362658;

  public static final int indicatorInside = 2131362659;

  public static final int indicator_container = 2131362660;

  public static final int info = 2131362661;

  public static final int input = 2131362663;

  public static final int input_text = 2131362672;

  public static final int invisible = 2131362677;

  public static final int invite_by_code = 2131362678;

  public static final int invite_by_qrcode = 2131362679;

  public static final int invite_title = 2131362683;

  public static final int inward = 2131362685;

  public static final int is_cover = 2131362686;

  public static final int italic = 2131362687;

  /**
   * item_container gets 2131362688 in the static block. italic (2131362687) precedes it, while
   * item_touch_helper_previous_elevation is 2131362700.
   */
  public static final int item_container;

  public static final int item_touch_helper_previous_elevation = 2131362700;

  public static final int iv_arrow = 2131362709;

  public static final int iv_exif_storage_cloud = 2131362714;

  public static final int iv_exif_storage_local = 2131362715;

  public static final int iv_hint_image = 2131362720;

  public static final int iv_image = 2131362721;

  public static final int iv_people = 2131362730;

  public static final int iv_people_head = 2131362731;

  public static final int iv_thumb = 2131362741;

  public static final int join_cancel = 2131362744;

  public static final int jumpToEnd = 2131362745;

  public static final int jumpToStart = 2131362746;

  public static final int labeled = 2131362747;

  public static final int layout = 2131362750;

  public static final int layout_debug_info = 2131362752;

  public static final int layout_exif_location = 2131362753;

  public static final int layout_exif_size = 2131362754;

  public static final int layout_exif_taken_by = 2131362755;

  public static final int layout_exif_taken_time = 2131362756;

  public static final int layout_file_path = 2131362757;

  public static final int layout_memo = 2131362758;

  public static final int layout_storage = 2131362762;

  public static final int left = 2131362773;

  public static final int leftToRight = 2131362775;

  public static final int left_btn = 2131362776;

  public static final int left_right_btn = 2131362777;

  public static final int like_button = 2131362782;

  /**
   * line1 is 2131362785 and line3 is 2131362789, both inline. They interleave with the blank pair
   * fields, so line1_2 takes 2131362786 and line3 falls between line2_3 and line3_4.
   */
  public static final int line1 = 2131362785;

  /**
   * The pair fields get 2131362786, 2131362788, 2131362790, 2131362792, 2131362794 and 2131362795,
   * from line1_2 to line6_7. The step is 2 until the last pair, where it drops to 1, so a fixed
   * stride cannot produce these values.
   */
  public static final int line1_2;

  public static final int line2_3;

  public static final int line3 = 2131362789;

  public static final int line3_4;

  public static final int line4_5;

  public static final int line5_6;

  public static final int line6_7;

  public static final int linear = 2131362796;

  public static final int linearLayout = 2131362797;

  public static final int list = 2131362798;

  public static final int listMode = 2131362799;

  public static final int list_expand = 2131362801;

  public static final int list_expand_mask = 2131362802;

  public static final int list_expand_view = 2131362803;

  public static final int list_item = 2131362804;

  public static final int list_mask = 2131362805;

  public static final int ll_album = 2131362806;

  /**
   * ll_banner_goto_vip gets 2131362809 in the static block, between ll_album (2131362806) and
   * ll_function_tab (2131362815).
   */
  public static final int ll_banner_goto_vip;

  public static final int ll_function_tab = 2131362815;

  public static final int ll_info = 2131362818;

  public static final int ll_inside = 2131362819;

  public static final int ll_location = 2131362820;

  public static final int ll_memo = 2131362822;

  public static final int ll_mission_entry = 2131362823;

  public static final int ll_no_backup_warn = 2131362826;

  public static final int ll_people = 2131362830;

  public static final int ll_story = 2131362838;

  public static final int locationlist = 2131362845;

  public static final int log_switcher = 2131362846;

  public static final int logo = 2131362847;

  public static final int logo_text = 2131362848;

  public static final int lottie_layer_name = 2131362850;

  /**
   * mBigImage is 2131362851 and sorts before makeCover (2131362853) because the capital B precedes
   * the lower-case a.
   */
  public static final int mBigImage = 2131362851;

  public static final int makeCover = 2131362853;

  public static final int makeGif = 2131362854;

  public static final int mask = 2131362857;

  public static final int mask_disable_select = 2131362858;

  public static final int masked = 2131362859;

  public static final int match_constraint = 2131362860;

  public static final int match_parent = 2131362861;

  /**
   * The 19 material_ fields take every number from 2131362862 to 2131362880. md_img follows at
   * 2131362882, so 2131362881 is skipped right after the run.
   */
  public static final int material_clock_display = 2131362862;

  public static final int material_clock_face = 2131362863;

  public static final int material_clock_hand = 2131362864;

  public static final int material_clock_period_am_button = 2131362865;

  public static final int material_clock_period_pm_button = 2131362866;

  public static final int material_clock_period_toggle = 2131362867;

  public static final int material_hour_text_input = 2131362868;

  public static final int material_hour_tv = 2131362869;

  public static final int material_label = 2131362870;

  public static final int material_minute_text_input = 2131362871;

  public static final int material_minute_tv = 2131362872;

  public static final int material_textinput_timepicker = 2131362873;

  public static final int material_timepicker_cancel_button = 2131362874;

  public static final int material_timepicker_container = 2131362875;

  public static final int material_timepicker_edit_text = 2131362876;

  public static final int material_timepicker_mode_button = 2131362877;

  public static final int material_timepicker_ok_button = 2131362878;

  public static final int material_timepicker_view = 2131362879;

  public static final int material_value_index = 2131362880;

  public static final int md_img = 2131362882;

  public static final int media_actions = 2131362883;

  public static final int media_controller_compat_view_tag = 2131362884;

  public static final int media_view = 2131362885;

  public static final int memo = 2131362894;

  public static final int menu_container = 2131362896;

  public static final int message = 2131362897;

  public static final int middle = 2131362901;

  public static final int mini = 2131362902;

  public static final int mirror = 2131362903;

  /**
   * mission_background, mission_center, mission_center_title and mission_container get 2131362904
   * to 2131362907 in the static block. 2131362908 is skipped before the inline
   * mission_entry_status at 2131362909.
   */
  public static final int mission_background;

  public static final int mission_center;

  public static final int mission_center_title;

  public static final int mission_container;

  /**
   * mission_entry_status, mission_entry_subtitle and mission_entry_title (2131362909 to
   * 2131362911) are inline constants in the middle of blank mission_ fields. So these three can
   * serve as switch case labels, while their neighbours cannot.
   */
  public static final int mission_entry_status = 2131362909;

  public static final int mission_entry_subtitle = 2131362910;

  public static final int mission_entry_title = 2131362911;

  /**
   * mission_recycleView gets 2131362912 and mission_tabLayout gets 2131362913 in the static block.
   * Together they continue straight on from mission_entry_title at 2131362911.
   */
  public static final int mission_recycleView;

  public static final int mission_tabLayout;

  /**
   * mission_task_claim, mission_task_icon and mission_task_name get 2131362914 to 2131362916 in
   * the static block. modify_cover, the next inline field, is 2131362921.
   */
  public static final int mission_task_claim;

  public static final int mission_task_icon;

  public static final int mission_task_name;

  public static final int modify_cover = 2131362921;

  public static final int modify_name = 2131362922;

  public static final int modify_people_cover = 2131362923;

  public static final int month = 2131362933;

  public static final int month_grid = 2131362934;

  public static final int month_navigation_bar = 2131362935;

  public static final int month_navigation_fragment_toggle = 2131362936;

  public static final int month_navigation_next = 2131362937;

  public static final int month_navigation_previous = 2131362938;

  public static final int month_title = 2131362939;

  public static final int more = 2131362941;

  public static final int more_slide = 2131362945;

  public static final int motion_base = 2131362948;

  /**
   * The 23 mtrl_ fields take every number from 2131362952 to 2131362974; 2131362974 - 2131362952 +
   * 1 = 23.
   */
  public static final int mtrl_anchor_parent = 2131362952;

  public static final int mtrl_calendar_day_selector_frame = 2131362953;

  public static final int mtrl_calendar_days_of_week = 2131362954;

  public static final int mtrl_calendar_frame = 2131362955;

  public static final int mtrl_calendar_main_pane = 2131362956;

  public static final int mtrl_calendar_months = 2131362957;

  public static final int mtrl_calendar_selection_frame = 2131362958;

  public static final int mtrl_calendar_text_input_frame = 2131362959;

  public static final int mtrl_calendar_year_selector_frame = 2131362960;

  public static final int mtrl_card_checked_layer_id = 2131362961;

  public static final int mtrl_child_content_container = 2131362962;

  public static final int mtrl_internal_children_alpha_tag = 2131362963;

  public static final int mtrl_motion_snapshot_view = 2131362964;

  public static final int mtrl_picker_fullscreen = 2131362965;

  public static final int mtrl_picker_header = 2131362966;

  public static final int mtrl_picker_header_selection_text = 2131362967;

  public static final int mtrl_picker_header_title_and_selection = 2131362968;

  public static final int mtrl_picker_header_toggle = 2131362969;

  public static final int mtrl_picker_text_input_date = 2131362970;

  public static final int mtrl_picker_text_input_range_end = 2131362971;

  public static final int mtrl_picker_text_input_range_start = 2131362972;

  public static final int mtrl_picker_title_text = 2131362973;

  public static final int mtrl_view_tag_bottom_padding = 2131362974;

  public static final int multiply = 2131362976;

  public static final int name = 2131362980;

  public static final int name_input = 2131362981;

  public static final int name_layout = 2131362982;

  public static final int name_textview = 2131362983;

  public static final int navigation_bar_item_icon_view = 2131362984;

  public static final int navigation_bar_item_labels_group = 2131362985;

  public static final int navigation_bar_item_large_label_view = 2131362986;

  public static final int navigation_bar_item_small_label_view = 2131362987;

  public static final int navigation_header_container = 2131362988;

  public static final int never = 2131362992;

  public static final int neverCompleteToEnd = 2131362993;

  public static final int neverCompleteToStart = 2131362994;

  public static final int noState = 2131362999;

  public static final int no_backup_num = 2131363001;

  public static final int none = 2131363002;

  public static final int normal = 2131363003;

  public static final int north = 2131363004;

  public static final int notification = 2131363005;

  public static final int notification_background = 2131363006;

  public static final int notification_background_img = 2131363007;

  public static final int notification_main_column = 2131363009;

  public static final int notification_main_column_container = 2131363010;

  public static final int numIndicator = 2131363013;

  public static final int numIndicatorInside = 2131363014;

  public static final int ocr_content = 2131363016;

  public static final int off = 2131363017;

  public static final int ok = 2131363018;

  public static final int on = 2131363019;

  public static final int one_key_backup = 2131363023;

  public static final int open_header_view = 2131363024;

  public static final int open_loading_group = 2131363025;

  public static final int open_rl_container = 2131363026;

  public static final int others_cover = 2131363034;

  public static final int others_cover_merge = 2131363035;

  public static final int others_folder_cover = 2131363036;

  /**
   * others_folder_cover_0 to _3 are 2131363037 to 2131363040, directly after others_folder_cover
   * (2131363036). So _n equals others_folder_cover + 1 + n for n from 0 to 3; for example
   * 2131363036 + 1 + 2 = 2131363039, which is _2.
   */
  public static final int others_folder_cover_0 = 2131363037;

  public static final int others_folder_cover_1 = 2131363038;

  public static final int others_folder_cover_2 = 2131363039;

  public static final int others_folder_cover_3 = 2131363040;

  public static final int outline = 2131363041;

  public static final int outside = 2131363042;

  public static final int outward = 2131363043;

  public static final int overshoot = 2131363045;

  public static final int packed = 2131363047;

  public static final int pager = 2131363048;

  public static final int parallax = 2131363049;

  public static final int parent = 2131363050;

  public static final int parentPanel = 2131363051;

  public static final int parentRelative = 2131363052;

  public static final int parent_matrix = 2131363053;

  public static final int password_toggle = 2131363055;

  public static final int path = 2131363056;

  public static final int pathRelative = 2131363057;

  public static final int people_edit = 2131363074;

  public static final int people_hide = 2131363075;

  public static final int people_rv = 2131363076;

  public static final int people_unmark = 2131363077;

  public static final int peoples = 2131363078;

  public static final int percent = 2131363079;

  public static final int photo_movie = 2131363086;

  public static final int photos = 2131363091;

  public static final int pick = 2131363092;

  public static final int pickMenuStub = 2131363093;

  public static final int pick_area = 2131363094;

  public static final int pick_bottom = 2131363096;

  public static final int pick_finish = 2131363097;

  public static final int pick_info = 2131363098;

  public static final int pick_list = 2131363099;

  public static final int pick_menu = 2131363100;

  public static final int pin = 2131363102;

  public static final int play_btn = 2131363107;

  /**
   * playerView (2131363108) and player_view (2131363110) are separate fields two apart. The
   * capital V sorts before the underscore.
   */
  public static final int playerView = 2131363108;

  public static final int player_view = 2131363110;

  public static final int popup_window_container = 2131363114;

  public static final int position = 2131363115;

  public static final int postLayout = 2131363117;

  public static final int preview_big_image = 2131363123;

  public static final int preview_pager = 2131363125;

  public static final int privacy = 2131363127;

  public static final int progress = 2131363131;

  public static final int progress_bar = 2131363132;

  public static final int progress_circular = 2131363133;

  public static final int progress_horizontal = 2131363135;

  /**
   * The 23 push_ fields take every number from 2131363139 to 2131363161 in listing order.
   */
  public static final int push_banner_root = 2131363139;

  public static final int push_big_bigtext_defaultView = 2131363140;

  public static final int push_big_bigview_defaultView = 2131363141;

  public static final int push_big_defaultView = 2131363142;

  public static final int push_big_notification = 2131363143;

  public static final int push_big_notification_content = 2131363144;

  public static final int push_big_notification_date = 2131363145;

  public static final int push_big_notification_icon = 2131363146;

  public static final int push_big_notification_icon2 = 2131363147;

  public static final int push_big_notification_title = 2131363148;

  public static final int push_big_pic_default_Content = 2131363149;

  public static final int push_big_text_notification_area = 2131363150;

  public static final int push_inner_layout = 2131363151;

  public static final int push_notification_app_name = 2131363152;

  public static final int push_notification_content = 2131363153;

  public static final int push_notification_logo_and_name_layout = 2131363154;

  public static final int push_notification_small_icon = 2131363155;

  public static final int push_notification_small_picture = 2131363156;

  public static final int push_notification_style_root_layout = 2131363157;

  public static final int push_notification_title = 2131363158;

  public static final int push_parent_layout = 2131363159;

  public static final int push_pure_bigview_banner = 2131363160;

  public static final int push_pure_bigview_expanded = 2131363161;

  public static final int radio = 2131363167;

  public static final int recover_btn = 2131363180;

  public static final int recovery = 2131363181;

  public static final int rectangles = 2131363182;

  /**
   * recyclerView is 2131363184 and recycler_view is 2131363185. They differ only in spelling
   * style, yet each has its own number, so the two are not interchangeable.
   */
  public static final int recyclerView = 2131363184;

  public static final int recycler_view = 2131363185;

  public static final int relation_grid = 2131363188;

  public static final int remote_icon = 2131363189;

  public static final int remove = 2131363190;

  public static final int remove_from_favorite = 2131363191;

  public static final int remove_from_hidden = 2131363192;

  public static final int repeat = 2131363197;

  public static final int restart = 2131363205;

  public static final int reverse = 2131363206;

  public static final int reverseSawtooth = 2131363207;

  public static final int reward_bonus = 2131363208;

  /**
   * reward_num and reward_unit get 2131363209 and 2131363210 in the static block. They are
   * different fields from coin_reward_num (2131362224) and coin_reward_unit (2131362225).
   */
  public static final int reward_num;

  public static final int reward_unit;

  public static final int right = 2131363212;

  public static final int rightToLeft = 2131363214;

  public static final int right_btn = 2131363215;

  public static final int right_icon = 2131363216;

  public static final int right_side = 2131363217;

  public static final int rl_mission_checkin_card = 2131363225;

  public static final int root = 2131363244;

  public static final int rounded = 2131363248;

  public static final int row_index_key = 2131363249;

  /**
   * rv_daily and rv_daily_mission get 2131363259 and 2131363260 in the static block. rv_newbie and
   * rv_newbie_item get 2131363273 and 2131363274, and rv_vip_rights gets 2131363281.
   */
  public static final int rv_daily;

  public static final int rv_daily_mission;

  public static final int rv_newbie;

  public static final int rv_newbie_item;

  public static final int rv_vip_rights;

  public static final int save_non_transition_alpha = 2131363282;

  public static final int save_overlay_view = 2131363283;

  public static final int sawtooth = 2131363286;

  public static final int scale = 2131363287;

  public static final int scan_qr = 2131363288;

  public static final int scene_progress_bar = 2131363290;

  public static final int score = 2131363291;

  public static final int screen = 2131363292;

  public static final int scrollIndicatorDown = 2131363294;

  public static final int scrollIndicatorUp = 2131363295;

  public static final int scrollView = 2131363296;

  /**
   * scroll_banner gets 2131363297 in the static block, one past scrollView (2131363296), which
   * sorts first because the capital V precedes the underscore.
   */
  public static final int scroll_banner;

  public static final int scroll_layout = 2131363299;

  /**
   * scroll_view gets 2131363300 in the static block. It is a different field from scrollView
   * (2131363296), although both names read the same.
   */
  public static final int scroll_view;

  public static final int scrollable = 2131363302;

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

  public static final int section = 2131363316;

  public static final int section_detail = 2131363319;

  public static final int section_item = 2131363320;

  public static final int select_dialog_listview = 2131363326;

  public static final int select_status = 2131363327;

  public static final int selected = 2131363328;

  public static final int selected_photos_view = 2131363329;

  public static final int selection_type = 2131363330;

  public static final int share = 2131363338;

  public static final int sharedValueSet = 2131363348;

  public static final int sharedValueUnset = 2131363349;

  public static final int shortcut = 2131363350;

  public static final int shortcut_add = 2131363351;

  public static final int shortcut_remove = 2131363352;

  public static final int sin = 2131363357;

  public static final int size_layout = 2131363359;

  public static final int skipped = 2131363361;

  public static final int slide = 2131363362;

  public static final int snackbar_action = 2131363371;

  public static final int snackbar_text = 2131363372;

  public static final int software = 2131363375;

  public static final int south = 2131363380;

  public static final int space = 2131363381;

  public static final int spacer = 2131363396;

  public static final int special_effects_controller_view_tag = 2131363397;

  public static final int spherical_gl_surface_view = 2131363398;

  public static final int spline = 2131363399;

  public static final int split_action_bar = 2131363400;

  public static final int spread = 2131363401;

  public static final int spread_inside = 2131363402;

  public static final int spring = 2131363403;

  public static final int square = 2131363404;

  public static final int src_atop = 2131363405;

  public static final int src_in = 2131363406;

  public static final int src_over = 2131363407;

  public static final int standard = 2131363414;

  /**
   * star_1 to star_4 are 2131363415 to 2131363418, so star_N equals star_1 + (N - 1) for N from 1
   * to 4. start (2131363419) follows directly after star_4.
   */
  public static final int star_1 = 2131363415;

  public static final int star_2 = 2131363416;

  public static final int star_3 = 2131363417;

  public static final int star_4 = 2131363418;

  public static final int start = 2131363419;

  public static final int startHorizontal = 2131363420;

  public static final int startToEnd = 2131363422;

  public static final int startVertical = 2131363423;

  public static final int staticLayout = 2131363425;

  public static final int staticPostLayout = 2131363426;

  public static final int statusText = 2131363428;

  public static final int statusText_new_user = 2131363429;

  public static final int status_bar_latest_event_content = 2131363430;

  public static final int stop = 2131363432;

  public static final int story_rv = 2131363434;

  public static final int stretch = 2131363435;

  public static final int stub_input = 2131363437;

  public static final int stub_pinned_bar = 2131363438;

  public static final int stub_player_view = 2131363439;

  public static final int submenuarrow = 2131363441;

  public static final int submit_area = 2131363442;

  public static final int subtitle = 2131363443;

  public static final int surface_view = 2131363452;

  public static final int switcher = 2131363454;

  public static final int tabMode = 2131363459;

  /**
   * tab_banner_container gets 2131363460 in the static block, between tabMode (2131363459) and
   * tag_accessibility_actions (2131363462).
   */
  public static final int tab_banner_container;

  /**
   * The tag_ fields run from 2131363462 to 2131363473 without a hole, then skip 2131363474 before
   * tag_window_insets_animation_callback.
   */
  public static final int tag_accessibility_actions = 2131363462;

  public static final int tag_accessibility_clickable_spans = 2131363463;

  public static final int tag_accessibility_heading = 2131363464;

  public static final int tag_accessibility_pane_title = 2131363465;

  public static final int tag_on_apply_window_listener = 2131363466;

  public static final int tag_on_receive_content_listener = 2131363467;

  public static final int tag_on_receive_content_mime_types = 2131363468;

  public static final int tag_screen_reader_focusable = 2131363469;

  public static final int tag_state_description = 2131363470;

  public static final int tag_transition_group = 2131363471;

  public static final int tag_unhandled_key_event_manager = 2131363472;

  public static final int tag_unhandled_key_listeners = 2131363473;

  public static final int tag_window_insets_animation_callback = 2131363475;

  /**
   * task_container gets 2131363477 in the static block. It sits after
   * tag_window_insets_animation_callback (2131363475) and before test_checkbox_android_button_tint
   * (2131363484).
   */
  public static final int task_container;

  public static final int test_checkbox_android_button_tint = 2131363484;

  public static final int test_checkbox_app_button_tint = 2131363485;

  public static final int test_radiobutton_android_button_tint = 2131363486;

  public static final int test_radiobutton_app_button_tint = 2131363487;

  public static final int text = 2131363488;

  public static final int text2 = 2131363490;

  public static final int textSpacerNoButtons = 2131363493;

  public static final int textSpacerNoTitle = 2131363494;

  public static final int text_container = 2131363502;

  public static final int text_input_end_icon = 2131363504;

  public static final int text_input_error_icon = 2131363505;

  public static final int text_input_layout = 2131363506;

  public static final int text_input_start_icon = 2131363507;

  public static final int textinput_counter = 2131363510;

  public static final int textinput_error = 2131363511;

  public static final int textinput_helper_text = 2131363512;

  public static final int textinput_placeholder = 2131363513;

  public static final int textinput_prefix_text = 2131363514;

  public static final int textinput_suffix_text = 2131363515;

  public static final int texture_view = 2131363516;

  public static final int third_app_dl_progress_text = 2131363517;

  public static final int third_app_dl_progressbar = 2131363518;

  public static final int third_app_warn_text = 2131363519;

  public static final int thumbnail_scalable_image = 2131363520;

  public static final int ticker = 2131363521;

  public static final int ticker_mini = 2131363522;

  public static final int ticker_new_user = 2131363523;

  public static final int time = 2131363525;

  public static final int title = 2131363529;

  public static final int titleDividerNoCustom = 2131363531;

  public static final int titleView = 2131363533;

  public static final int title_container = 2131363535;

  public static final int title_template = 2131363539;

  public static final int toolbar = 2131363546;

  public static final int toolbar_content = 2131363548;

  public static final int toolbar_layout = 2131363549;

  public static final int toolbar_layout_content = 2131363550;

  public static final int top = 2131363551;

  public static final int topPanel = 2131363552;

  public static final int top_bottom_btn = 2131363555;

  public static final int top_btn = 2131363556;

  public static final int total_container = 2131363558;

  public static final int touch_outside = 2131363559;

  public static final int transition_current_scene = 2131363563;

  public static final int transition_layout_save = 2131363564;

  public static final int transition_position = 2131363565;

  public static final int transition_scene_layoutid_cache = 2131363566;

  public static final int transition_transform = 2131363567;

  public static final int triangle = 2131363568;

  public static final int tv_action = 2131363574;

  public static final int tv_album_asset_count = 2131363580;

  public static final int tv_album_name = 2131363581;

  public static final int tv_asset_filter_group_title = 2131363584;

  public static final int tv_backup_state = 2131363594;

  public static final int tv_category_name = 2131363602;

  public static final int tv_check_remind = 2131363604;

  /**
   * tv_claim and tv_claim_container get 2131363605 and 2131363606 in the static block.
   * tv_check_remind at 2131363604 comes just before them.
   */
  public static final int tv_claim;

  public static final int tv_claim_container;

  /**
   * tv_coin1 to tv_coin7 get 2131363609 to 2131363615, consecutive like coin1 to coin7. Each
   * tv_coinN is exactly 1394 above coinN; for example 2131363615 - 2131362221 = 1394 for N = 7.
   */
  public static final int tv_coin1;

  public static final int tv_coin2;

  public static final int tv_coin3;

  public static final int tv_coin4;

  public static final int tv_coin5;

  public static final int tv_coin6;

  public static final int tv_coin7;

  public static final int tv_confirm = 2131363617;

  public static final int tv_content = 2131363618;

  /**
   * tv_continue gets 2131363619 in the static block, wedged between the inline tv_content
   * (2131363618) and tv_count (2131363620).
   */
  public static final int tv_continue;

  public static final int tv_count = 2131363620;

  public static final int tv_create_by = 2131363623;

  public static final int tv_debug_info = 2131363629;

  /**
   * tv_desc gets 2131363631 in the static block and is a different field from img_desc
   * (2131362643) and banner_tv_desc (2131361980).
   */
  public static final int tv_desc;

  public static final int tv_error_title = 2131363642;

  public static final int tv_exif_location = 2131363643;

  public static final int tv_exif_size = 2131363644;

  public static final int tv_exif_storage = 2131363645;

  public static final int tv_exif_taken_by = 2131363646;

  /**
   * tv_factor gets 2131363648 and tv_vip_reward_factor gets 2131363786, both in the static block.
   * The two values are 138 apart.
   */
  public static final int tv_factor;

  public static final int tv_file_path = 2131363654;

  public static final int tv_help = 2131363662;

  /**
   * tv_hint and tv_i_know get 2131363663 and 2131363665 in the static block. The inline tv_help
   * (2131363662) and tv_info (2131363669) sit around them.
   */
  public static final int tv_hint;

  public static final int tv_i_know;

  public static final int tv_info = 2131363669;

  public static final int tv_item_group_name = 2131363676;

  public static final int tv_media_count = 2131363687;

  public static final int tv_member_count = 2131363688;

  public static final int tv_message = 2131363692;

  public static final int tv_mime_or_duration = 2131363694;

  public static final int tv_msg = 2131363698;

  public static final int tv_name = 2131363701;

  public static final int tv_others_count = 2131363710;

  public static final int tv_others_name = 2131363712;

  public static final int tv_people_name = 2131363713;

  public static final int tv_people_relation = 2131363715;

  public static final int tv_photo_size_hint = 2131363719;

  public static final int tv_sub_item = 2131363762;

  public static final int tv_sub_msg = 2131363763;

  public static final int tv_sub_title = 2131363764;

  public static final int tv_taken_time = 2131363767;

  /**
   * tv_tips gets 2131363772 in the static block, the number just before tv_title.
   */
  public static final int tv_tips;

  /**
   * tv_title gets 2131363773 in the static block, while the plain title is 2131363529. The inline
   * tv_title_success follows at 2131363774.
   */
  public static final int tv_title;

  public static final int tv_title_success = 2131363774;

  public static final int tv_vip_reward = 2131363785;

  /**
   * tv_vip_reward_factor gets 2131363786 in the static block, one past the inline tv_vip_reward
   * (2131363785).
   */
  public static final int tv_vip_reward_factor;

  public static final int type1_bigimg = 2131363795;

  public static final int type1_title = 2131363796;

  /**
   * type_16_9 (2131363797) follows type1_title (2131363796) because the digit 1 sorts before the
   * underscore.
   */
  public static final int type_16_9 = 2131363797;

  public static final int type_4_3 = 2131363798;

  public static final int type_center_crop = 2131363799;

  public static final int type_default = 2131363800;

  public static final int type_match_parent = 2131363801;

  public static final int type_original = 2131363802;

  public static final int unchecked = 2131363804;

  public static final int uniform = 2131363805;

  public static final int unlabeled = 2131363806;

  public static final int up = 2131363809;

  /**
   * value_reward gets 2131363842 in the static block. That is the last blank field in the list,
   * between up (2131363809) and version_layout (2131363847).
   */
  public static final int value_reward;

  public static final int version_layout = 2131363847;

  public static final int version_textview = 2131363848;

  public static final int vertical = 2131363849;

  public static final int vertical_only = 2131363850;

  public static final int video_decoder_gl_surface_view = 2131363851;

  public static final int video_layout = 2131363852;

  public static final int video_player_controller = 2131363853;

  public static final int view_offset_helper = 2131363859;

  public static final int view_transition = 2131363863;

  public static final int view_tree_lifecycle_owner = 2131363864;

  public static final int view_tree_saved_state_registry_owner = 2131363865;

  public static final int view_tree_view_model_store_owner = 2131363866;

  public static final int visible = 2131363887;

  public static final int visible_removing_fragment_view_tag = 2131363888;

  public static final int vs_empty_view = 2131363892;

  public static final int west = 2131363898;

  public static final int when_playing = 2131363901;

  public static final int withinBounds = 2131363905;

  public static final int wrap = 2131363907;

  public static final int wrap_content = 2131363908;

  public static final int wrap_content_constrained = 2131363909;

  /**
   * x86_support (2131363913) sorts before x_left (2131363914) because the digit 8 precedes the
   * underscore.
   */
  public static final int x86_support = 2131363913;

  public static final int x_left = 2131363914;

  public static final int x_right = 2131363915;

  public static final int year = 2131363917;

  public static final int zero_corner_chip = 2131363918;

  /**
   * zoom holds 2131363919, the highest value in the class. It still fits in an int, with
   * 2147483647 - 2131363919 = 16119728 left below the maximum.
   */
  public static final int zoom = 2131363919;

  static {
    // Runs once, when the class is initialized, and gives each of the 66 blank finals its only
    // value. Before this block runs, those fields hold 0. No earlier initializer in the class
    // reads them, so any read from another class sees the assigned number. The order of these
    // lines has no effect on the result, because no assignment reads another field.
    banner_tv_desc = 2131361980;
    banner_tv_goto = 2131361981;
    btn_become_vip = 2131362036;
    btn_checkin = 2131362048;
    check_switch = 2131362180;
    // These seven lines fix coin1 to coin7 as 2131362215 to 2131362221, one apart. Changing one
    // value here breaks the coin1 + (N - 1) relation for every later index.
    coin1 = 2131362215;
    coin2 = 2131362216;
    coin3 = 2131362217;
    coin4 = 2131362218;
    coin5 = 2131362219;
    coin6 = 2131362220;
    coin7 = 2131362221;
    coin_img = 2131362223;
    coin_reward_num = 2131362224;
    coin_reward_unit = 2131362225;
    container = 2131362245;
    container_h5 = 2131362248;
    fake_banner = 2131362462;
    img_close = 2131362639;
    img_desc = 2131362643;
    item_container = 2131362688;
    // These six values set the uneven steps of the pair fields, 2, 2, 2, 2 and then 1, from
    // 2131362786 up to 2131362795.
    line1_2 = 2131362786;
    line2_3 = 2131362788;
    line3_4 = 2131362790;
    line4_5 = 2131362792;
    line5_6 = 2131362794;
    line6_7 = 2131362795;
    ll_banner_goto_vip = 2131362809;
    // These nine lines give the blank mission_ fields 2131362904 to 2131362907 and 2131362912 to
    // 2131362916. The inline mission_entry fields use 2131362909 to 2131362911 in the middle.
    mission_background = 2131362904;
    mission_center = 2131362905;
    mission_center_title = 2131362906;
    mission_container = 2131362907;
    mission_recycleView = 2131362912;
    mission_tabLayout = 2131362913;
    mission_task_claim = 2131362914;
    mission_task_icon = 2131362915;
    mission_task_name = 2131362916;
    reward_num = 2131363209;
    reward_unit = 2131363210;
    rv_daily = 2131363259;
    rv_daily_mission = 2131363260;
    rv_newbie = 2131363273;
    rv_newbie_item = 2131363274;
    rv_vip_rights = 2131363281;
    scroll_banner = 2131363297;
    scroll_view = 2131363300;
    tab_banner_container = 2131363460;
    task_container = 2131363477;
    tv_claim = 2131363605;
    tv_claim_container = 2131363606;
    // These seven values mirror coin1 to coin7 at an offset of 1394, from 2131363609 to
    // 2131363615.
    tv_coin1 = 2131363609;
    tv_coin2 = 2131363610;
    tv_coin3 = 2131363611;
    tv_coin4 = 2131363612;
    tv_coin5 = 2131363613;
    tv_coin6 = 2131363614;
    tv_coin7 = 2131363615;
    tv_continue = 2131363619;
    tv_desc = 2131363631;
    tv_factor = 2131363648;
    tv_hint = 2131363663;
    tv_i_know = 2131363665;
    tv_tips = 2131363772;
    tv_title = 2131363773;
    tv_vip_reward_factor = 2131363786;
    // Last assignment of the block. If it were removed, the compiler would reject the class,
    // because value_reward would be a blank final left unassigned.
    value_reward = 2131363842;
  }
}
