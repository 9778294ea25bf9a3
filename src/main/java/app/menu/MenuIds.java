/*
 * Named int constants for menu definitions. As static final primitives with constant initializers,
 * they are inlined into the classes that use them, so a changed value reaches a caller only when
 * that caller is recompiled. Every value is distinct, so each value maps back to exactly one name.
 */
package app.menu;

public final class MenuIds {

	public static final int fragment_album_bottom_menu = 2131623936;
	public static final int fragment_recycler_bottom_menu = 2131623945;
	public static final int menu_album = 2131623947;
	public static final int menu_asset_detail = 2131623949;
	public static final int menu_attribute_collect = 2131623950;
	public static final int menu_bottom_cloud_photo_lib = 2131623951;
	public static final int menu_bottom_one_key_backup = 2131623952;
	public static final int menu_bottom_photo_lib = 2131623953;
	public static final int menu_bottom_photo_no_backup = 2131623954;
	public static final int menu_bottom_preview = 2131623955;
	public static final int menu_bottom_share_photo_album = 2131623959;
	public static final int menu_bottom_share_photo_lib = 2131623960;
	public static final int menu_bottom_share_preview = 2131623961;
	public static final int menu_bottom_share_preview_album = 2131623962;
	public static final int menu_more = 2131623969;
	public static final int menu_multi_select = 2131623971;
	public static final int menu_people_select = 2131623972;
	public static final int menu_template_browser = 2131623980;
	public static final int preview_fragment_album_bottom_menu = 2131623981;
	public static final int template_preview_menu = 2131623983;
}
