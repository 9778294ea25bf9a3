package g.a.e0;

/**
 * Stand-in for the channel-reader library's cache (under its shrunk name; no registry serves that
 * library): a is the channel text read from the installed package, b whether it has been read.
 */
public final class b {
    public static volatile String a;
    public static volatile boolean b;

    private b() {
    }
}
