/*
 * Holds three int constants with high bits 0x7f0f, and ic_logo is set in the static block.
 */
package app.res2;

/**
 * 图标mipmap定义
 * */
public final class Mipmap {
    public static final int ic_logo;
    public static final int ic_logo_foreground = 0x7f0f0012;
    public static final int ic_logo_round = 0x7f0f0013;

    static {
        ic_logo = 0x7f0f0010;
    }
}
