/*
 * Groups int constants named like string resources, each set to a fixed hexadecimal literal. As
 * static final ints with literal values they are compile-time constants. Code compiled against
 * them copies the values in, so changing one here does not reach callers that are already compiled
 * until they are rebuilt. They can also serve as switch case labels.
 */
package app.util3;

public final class StringResources {

    /**
     * The abc_ constants from here through abc_toolbar_collapse_description take consecutive
     * values, one apart, in the same order as their names.
     */
    public static final int abc_action_bar_home_description=0x7f11000b;

    public static final int abc_action_bar_up_description=0x7f11000c;

    public static final int abc_action_menu_overflow_description=0x7f11000d;

    public static final int abc_action_mode_done=0x7f11000e;

    public static final int abc_activity_chooser_view_see_all=0x7f11000f;

    public static final int abc_activitychooserview_choose_application=0x7f110010;

    public static final int abc_capital_off=0x7f110011;

    public static final int abc_capital_on=0x7f110012;

    public static final int abc_menu_alt_shortcut_label=0x7f110013;

    public static final int abc_menu_ctrl_shortcut_label=0x7f110014;

    public static final int abc_menu_delete_shortcut_label=0x7f110015;

    public static final int abc_menu_enter_shortcut_label=0x7f110016;

    public static final int abc_menu_function_shortcut_label=0x7f110017;

    public static final int abc_menu_meta_shortcut_label=0x7f110018;

    public static final int abc_menu_shift_shortcut_label=0x7f110019;

    public static final int abc_menu_space_shortcut_label=0x7f11001a;

    public static final int abc_menu_sym_shortcut_label=0x7f11001b;

    public static final int abc_prepend_shortcut_label=0x7f11001c;

    public static final int abc_search_hint=0x7f11001d;

    public static final int abc_searchview_description_clear=0x7f11001e;

    public static final int abc_searchview_description_query=0x7f11001f;

    public static final int abc_searchview_description_search=0x7f110020;

    public static final int abc_searchview_description_submit=0x7f110021;

    public static final int abc_searchview_description_voice=0x7f110022;

    public static final int abc_shareactionprovider_share_with=0x7f110023;

    public static final int abc_shareactionprovider_share_with_application=0x7f110024;

    public static final int abc_toolbar_collapse_description=0x7f110025;

    /**
     * The entries from here on do not continue that run, and declaration order is not value order
     * here: search_menu_title is larger than ep_error_unknown_http_method, which follows it.
     */
    public static final int app_name=0x7f11002b;

    public static final int search_menu_title=0x7f1102c4;

    public static final int ep_error_unknown_http_method=0x7f110105;

    public static final int status_bar_notification_info_overflow=0x7f110330;

    /**
     * The util_general_ constants take 22 consecutive values, one apart, in ASCII order of their
     * names, so DateWithoutYear comes before date and yesterday is last.
     */
    public static final int util_general_DateWithoutYear=0x7f1103b0;

    public static final int util_general_date=0x7f1103b1;

    public static final int util_general_day=0x7f1103b2;

    public static final int util_general_dayBeforeYesterday=0x7f1103b3;

    public static final int util_general_daysAgo=0x7f1103b4;

    public static final int util_general_friday=0x7f1103b5;

    public static final int util_general_just=0x7f1103b6;

    public static final int util_general_monday=0x7f1103b7;

    public static final int util_general_month=0x7f1103b8;

    public static final int util_general_monthsAgo=0x7f1103b9;

    public static final int util_general_saturday=0x7f1103ba;

    public static final int util_general_simpleDate=0x7f1103bb;

    public static final int util_general_sunday=0x7f1103bc;

    public static final int util_general_thursday=0x7f1103bd;

    public static final int util_general_time=0x7f1103be;

    public static final int util_general_timeWithoutDate=0x7f1103bf;

    public static final int util_general_today=0x7f1103c0;

    public static final int util_general_tuesday=0x7f1103c1;

    public static final int util_general_wednesday=0x7f1103c2;

    public static final int util_general_year=0x7f1103c3;

    public static final int util_general_yearsAgo=0x7f1103c4;

    public static final int util_general_yesterday=0x7f1103c5;
}
