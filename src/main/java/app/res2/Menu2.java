/*
 * Holds 19 int constants that share the high 16 bits 0x7f0e and rise from 0x7f0e0000 as the names
 * rise, with gaps. Four of them are blank finals set in the static block. Only those four are read
 * at run time, and reading one initialises Menu2. The others are copied into callers as
 * compile-time literals.
 */
package app.res2;

/**
 * 菜单定义
 * */
public final class Menu2 {
    public static final int fragment_album_bottom_menu = 0x7f0e0000;
    public static final int fragment_recycler_bottom_menu = 0x7f0e0009;
    public static final int menu_album = 0x7f0e000b;
    public static final int menu_asset_detail = 0x7f0e000d;
    public static final int menu_attribute_collect = 0x7f0e000e;
    public static final int menu_bottom_cloud_photo_lib = 0x7f0e000f;
    public static final int menu_bottom_one_key_backup = 0x7f0e0010;
    public static final int menu_bottom_photo_lib = 0x7f0e0011;
    public static final int menu_bottom_photo_no_backup = 0x7f0e0012;
    /**
     * Set to 0x7f0e0013 in the static block, just after menu_bottom_photo_no_backup (0x7f0e0012).
     * It cannot be a switch case label.
     */
    public static final int menu_bottom_preview;
    public static final int menu_bottom_share_photo_album = 0x7f0e0017;
    public static final int menu_bottom_share_photo_lib = 0x7f0e0018;
    public static final int menu_bottom_share_preview = 0x7f0e0019;
    public static final int menu_bottom_share_preview_album = 0x7f0e001a;
    public static final int menu_more;
    public static final int menu_multi_select;
    public static final int menu_people_select;
    public static final int menu_template_browser = 0x7f0e002c;
    public static final int preview_fragment_album_bottom_menu = 0x7f0e002d;

    static {
        menu_bottom_preview = 0x7f0e0013;
        menu_more = 0x7f0e0021;
        menu_multi_select = 0x7f0e0023;
        menu_people_select = 0x7f0e0024;
    }
}
