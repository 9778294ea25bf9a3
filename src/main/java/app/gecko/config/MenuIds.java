/*
 * Holds one compile-time int constant naming the search menu's resource id.
 */
package app.gecko.config;

/**
 * 功能介绍：菜单
 */
public final class MenuIds {
    public static final int search_menu = 2131623982;
}
