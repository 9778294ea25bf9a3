/*
 * Holds a single public int constant that is compiled in as a fixed value.
 */
package g.channel;

public final class SystemChannel {
    public static final int system_default_channel = 2131821386;
}
