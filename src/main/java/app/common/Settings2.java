/*
 * Holds a mutable global tag and flag in unsynchronized static fields.
 */
package app.common;

public class Settings2 {
    public static String tag;
    public static boolean enabled;
}
