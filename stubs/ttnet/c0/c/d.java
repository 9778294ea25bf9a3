package c0.c;

/**
 * Stand-in for the network SDK's api-monitor slot (under its shrunk name; no registry serves that
 * SDK): a() is the one slot, whose field a holds the app's monitor.
 */
public final class d {
    private static final d INSTANCE = new d();

    public Object a;

    public static d a() {
        return INSTANCE;
    }
}
